/*
 * Collects a display name and a gender before chat and saves them to preferences. On create it
 * fills the form from the saved "nm" and "gndr" values and loads an interstitial and a native ad.
 * Next checks the name and the spinner selection, shows the interstitial, and only in its
 * completion callback stores the profile and closes the screen. Pending ad work is cancelled
 * whenever the screen pauses or is destroyed.
 */
package villa.livevideochat.randomcall.videocall.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAdLayout;

import common.helper.PrefsHelper;

import java.util.ArrayList;

import app.handlers.AdLifecycleActivity;
import app.ads.InterstitialAdManager;
import app.ads.AdCallback;

import villa.livevideochat.randomcall.videocall.R;
import villa.livevideochat.randomcall.videocall.genderspinner.GenderSpinner;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

public class ChatProfileActivity extends AdLifecycleActivity {

    public EditText nameInput;
    public ImageView nextButton;
    public GenderSpinner genderSpinner;

    /**
     * Stored gender code: 1 for Male and 0 for Female, starting at 1 until a saved value or a
     * spinner pick changes it.
     */
    public int gender=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatprofileactivity);


        nameInput = findViewById(R.id.username);
        nextButton = findViewById(R.id.next);
        genderSpinner = findViewById(R.id.my_spinner);
        ArrayList<String> list = new ArrayList<String>();
        list.add("Male");
        list.add("Female");
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list);
        genderSpinner.setAdapter(aa);
        genderSpinner.setDownArrowTintColor(getResources().getColor(R.color.rvctext_color_bold));
        genderSpinner.setOnSpinnerItemClickListener(new GenderSpinner.OnSpinnerItemClickListener() {

            @Override
            public void onItemClick(int pos, Object itemAtPosition) {
                String name = (String) itemAtPosition;
                // Spinner position 0 ("Male") maps to 1 and position 1 ("Female") maps to 0; any
                // other position leaves the code unchanged.
                switch (pos) {
                    case 0:
                        gender = 1;
                        break;
                    case 1:
                        gender = 0;
                        break;
                }

            }
        });

        String name = PrefsHelper.getString(this, "nm", "");
        // Setting gender
        String gen = PrefsHelper.getString(this, "gndr", "2");
        // With the default "2", or any other value, neither branch runs, so no selection is set
        // and gender stays at its current value.
        if (gen.equals("1")) {
            gender = 1;
            genderSpinner.setSelection(0);
        } else if (gen.equals("0")) {
            gender = 0;
            genderSpinner.setSelection(1);
        }

        InterstitialAdManager.loadInterstitial(this);
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        LinearLayout adView = (LinearLayout) findViewById(R.id.admobNative);
        PrefsHelper.loadNativeAd(ChatProfileActivity.this, adView, nativeAdLayout);

        try {

            if (!TextUtils.isEmpty(name)) {
                nameInput.setText(name);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is not trimmed, so a name made only of spaces passes the empty check
                // below.
                String name = nameInput.getText().toString();

                // The name is checked before the gender, so only one alert is shown per tap.
                if (TextUtils.isEmpty(name)) {
                    MainApplication.appInstance.showAlert(ChatProfileActivity.this, "Enter Name", "Enter your original Name to create profile");
                } else if (!genderSpinner.isSelected()) {
                    MainApplication.appInstance.showAlert(ChatProfileActivity.this, "Select Gender", "Select your Gender to create profile");
                } else {

                    // Nothing is stored until onAdFinished runs.
                    InterstitialAdManager.showInterstitial(new AdCallback() {
                        @Override
                        public void onAdFinished() {

                            // Saves the name read at the moment of the tap, so edits made while
                            // the ad is showing are not stored.
                            PrefsHelper.putString(ChatProfileActivity.this, "nm", name);
                            PrefsHelper.putString(ChatProfileActivity.this, "gndr", gender + "");
                            // The country is always stored as "IN", whatever the user entered.
                            PrefsHelper.putString(ChatProfileActivity.this, "ctr", "IN");
                            finish();
                        }
                    },ChatProfileActivity.this);

                }

            }
        });

        nameInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Enter only hides the keyboard here, and the key is not passed on to the
                    // field.
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);

                    // Only the key-down event is consumed; the matching key-up returns false
                    // below.
                    return true;
                }
                return false;
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a scheduled ad step on the shared handler and closes its pending dialog, so
        // neither can outlive this screen.
        if (InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null) {
            InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
        }
        if (InterstitialAdManager.pendingDialog != null) {
            InterstitialAdManager.pendingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Repeats the onDestroy cleanup so a queued interstitial cannot appear while the screen is
        // in the background.
        if (InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null) {
            InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
        }
        if (InterstitialAdManager.pendingDialog != null) {
            InterstitialAdManager.pendingDialog.dismiss();
        }
    }


}
