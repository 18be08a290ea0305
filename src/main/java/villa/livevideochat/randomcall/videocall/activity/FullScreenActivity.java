/*
 * Shows the bundled terms page from the app's assets in a WebView with JavaScript enabled, and
 * keeps every followed link inside that view. The action bar's home arrow closes the screen.
 */
package villa.livevideochat.randomcall.videocall.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.handlers.AdLifecycleActivity;

import villa.livevideochat.randomcall.videocall.R;

public class FullScreenActivity extends AdLifecycleActivity {

    public WebView termsWebView;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreenactivity);

        // Some themes have no action bar, so it is checked before the up arrow and title are set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Terms & Conditions");
        }

        termsWebView = (WebView) findViewById(R.id.termsweb);
        termsWebView.loadUrl("file:///android_asset/fullscreen.html");

        termsWebView.getSettings().setJavaScriptEnabled(true);
        termsWebView.getSettings().setSaveFormData(true);
        termsWebView.getSettings().setBuiltInZoomControls(false);

        termsWebView.setWebViewClient(new TermsWebViewClient());
    }

    /**
     * Loads each clicked URL in the same WebView and returns true, so links never open in an
     * external browser.
     */
    public class TermsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the activity, and the item is still passed to the superclass afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
