/*
 * Puts a loaded banner into its container: once the ad loads, the container's current children are
 * removed and only the banner view is added. Clicks, errors and impressions are ignored, so a
 * failed load leaves the container as it was.
 */
package app.chat;

import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

public class BannerAdListener implements AdListener {
    public final LinearLayout container;
    public final AdView adView;

    public BannerAdListener(LinearLayout linearLayout, AdView adView) {
        this.container = linearLayout;
        this.adView = adView;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        this.container.removeAllViews();
        this.container.addView(this.adView);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
