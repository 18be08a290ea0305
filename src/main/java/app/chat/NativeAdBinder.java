/*
 * Shows a native ad on screen once it loads. When the loaded ad is the one this listener was built
 * for, it hides the LinearLayout container, shows the ad layout and inflates fan_native_layout
 * into it. It then copies the ad's texts into the views, adds the ad-choices control and registers
 * the view for interaction. Errors, clicks, impressions and media downloads are ignored, so a
 * failed load leaves the container visible.
 */
package app.chat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

import villa.livevideochat.randomcall.videocall.R;

public class NativeAdBinder implements NativeAdListener {
    public final NativeAd nativeAd;
    public final Activity activity;
    public final LinearLayout container;
    public final NativeAdLayout adLayout;

    public NativeAdBinder(NativeAd nativeAd, Activity activity, LinearLayout container, NativeAdLayout adLayout) {
        this.nativeAd = nativeAd;
        this.activity = activity;
        this.container = container;
        this.adLayout = adLayout;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        NativeAd nativeAd = this.nativeAd;
        // Callbacks for any other ad instance, or a null one, are ignored.
        if (nativeAd != null && nativeAd == ad) {
            Activity activity = this.activity;
            LinearLayout linearLayout = this.container;
            NativeAdLayout nativeAdLayout = this.adLayout;
            // Drops any earlier view registration before the ad is registered on the new layout at
            // the end.
            nativeAd.unregisterView();

            linearLayout.setVisibility(View.GONE);
            nativeAdLayout.setVisibility(View.VISIBLE);

            // attachToRoot is false so the layout params come from nativeAdLayout; the view is
            // then added explicitly.
            LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fan_native_layout, nativeAdLayout, false);
            nativeAdLayout.addView(linearLayout2);

            LinearLayout linearLayout3 = linearLayout2.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, this.nativeAd, nativeAdLayout);
            // The choices container is emptied before the control goes in at index 0, so it holds
            // exactly one control.
            linearLayout3.removeAllViews();
            linearLayout3.addView(adOptionsView, 0);

            MediaView mediaView = linearLayout2.findViewById(R.id.native_ad_icon);
            TextView textView = linearLayout2.findViewById(R.id.native_ad_title);
            MediaView mediaView2 = linearLayout2.findViewById(R.id.native_ad_media);
            TextView textView2 = linearLayout2.findViewById(R.id.native_ad_social_context);
            TextView textView3 = linearLayout2.findViewById(R.id.native_ad_body);
            TextView textView4 = linearLayout2.findViewById(R.id.native_ad_sponsored_label);
            Button button = linearLayout2.findViewById(R.id.native_ad_call_to_action);

            textView.setText(this.nativeAd.getAdvertiserName());
            textView3.setText(this.nativeAd.getAdBodyText());
            textView2.setText(this.nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space in the layout; its text is set
            // either way.
            button.setVisibility(this.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            button.setText(this.nativeAd.getAdCallToAction());
            textView4.setText(this.nativeAd.getSponsoredTranslation());

            ArrayList<View> arrayList = new ArrayList<>();
            arrayList.add(textView);
            arrayList.add(button);
            // native_ad_media is passed as the media view and native_ad_icon as the icon. Only the
            // title and the button from the list respond to taps.
            this.nativeAd.registerViewForInteraction(linearLayout2, mediaView2, mediaView, arrayList);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
