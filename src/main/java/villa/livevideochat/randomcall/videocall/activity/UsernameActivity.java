/*
 * Collects a username and a gender, connects to the signalling server, then opens
 * VideoCallSpinActivity once the socket reports connected or the poll gives up. Tapping next
 * validates the input and checks the network. It then sets isSearching, disables the button and
 * shows the progress dialog. A Handler polls the Socket returned by SignalingClient.connect, first
 * after 1500 ms and then every 500 ms, counting in attempts up to maxAttempts. onPause and
 * onDestroy cancel the poll and dismiss the dialog, and onPause also resets the search state.
 */
package villa.livevideochat.randomcall.videocall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAdLayout;

import common.helper.PrefsHelper;

import io.socket.client.Socket;

import java.util.ArrayList;

import app.chat.SignalingClient;
import app.dialogs.LoginDialog;
import app.handlers.AdLifecycleActivity;

import villa.livevideochat.randomcall.videocall.R;
import villa.livevideochat.randomcall.videocall.genderspinner.GenderSpinner;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

public class UsernameActivity extends AdLifecycleActivity {

    /**
     * The poll counter starts at 1 and is reset to 1 after a give-up or on pause. With maxAttempts
     * at 6, one tap leads to at most six checks.
     */
    public int attempts =1;
    public int maxAttempts=6;

    /**
     * Set only by the spinner listener: Male maps to 1 and Female to 0. It stays 0, the field
     * default, if no item is clicked.
     */
    public int genderIndex;
    public GenderSpinner genderSpinner;
    public EditText usernameInput;
    public ImageView nextButton;
    /**
     * True while a connection poll is pending, so further taps on next return early.
     */
    public boolean isSearching = false;

    public LoginDialog.LoginDialogBuilder progressDialog;
    public Handler handler;
    public Runnable pollRunnable;

    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.usernameactivity);
        progressDialog = new LoginDialog.LoginDialogBuilder(UsernameActivity.this);
        progressDialog.cancelable = false;

        nextButton = findViewById(R.id.next);

        usernameInput = this.findViewById(R.id.username);
        usernameInput.requestFocus();

        //----------needed for gender spinner----------//
        genderSpinner = (GenderSpinner) findViewById(R.id.my_spinner);
        final ArrayList<String> gender = new ArrayList<>();
        gender.add("Male");
        gender.add("Female");

        // Initializing an ArrayAdapter
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, gender);

        genderSpinner.setAdapter(arrayAdapter);
        genderSpinner.setDownArrowTintColor(getResources().getColor(R.color.rvctext_color_bold));

        genderSpinner.setOnSpinnerItemClickListener(new GenderSpinner.OnSpinnerItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // Positions follow the adapter order above. Position 0 "Male" gives 1, position 1
                // "Female" gives 0, and any other position leaves genderIndex unchanged.
                switch(position)
                {
                    case 0: //male
                        genderIndex = 1;
                        break;
                    case 1: //female
                        genderIndex = 0;
                        break;
                }
            }
        });
        //----------needed for gender spinner----------//

        usernameInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter only hides the keyboard and consumes the key down event by returning true,
                // so it does not trigger the next button. Key up and all other keys pass through.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager inputManager = (InputMethodManager) UsernameActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(UsernameActivity.this.usernameInput.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);

                    return true;
                }
                return false;
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order: empty username, then gender, then network, and each failure
                // shows an alert and stops. The text is not trimmed, so a name of only spaces
                // passes.
                if (UsernameActivity.this.usernameInput.getText().toString().equals("")) {
                    MainApplication.appInstance.showAlert(
                            UsernameActivity.this, "Username Requires", "Please enter username or nickname to meet the strangers.");
                } else if(!genderSpinner.isSelected()){
                    MainApplication.appInstance.showAlert(
                            UsernameActivity.this, "Select Gender", "Select your Gender");
                } else {

                    if (MainApplication.appInstance.isNetworkConnected()) {
                        // Second guard against repeat taps, covering a click that arrives before
                        // the button is disabled.
                        if (UsernameActivity.this.isSearching) {
                            return;
                        }
                        UsernameActivity.this.isSearching = true;
                        nextButton.setEnabled(false);
                        progressDialog.show();

                        // The returned object is captured once, and every poll run rechecks its
                        // connected(). A null result is treated as not ready.
                        final Socket connectResult =
                                SignalingClient.getInstance().connect(usernameInput.getText().toString(), UsernameActivity.this);
                        handler = new Handler();
                        pollRunnable = new Runnable() {
                            public void run() {
                                // Timing trace: each failed check while attempts < 6 bumps the
                                // counter and reschedules 500 ms later. Checks therefore happen at
                                // 1500, 2000, 2500, 3000, 3500 and 4000 ms before the poll gives
                                // up.
                                if (connectResult == null || !connectResult.connected()) {
                                    if (UsernameActivity.this.attempts < UsernameActivity.this.maxAttempts) {
                                        UsernameActivity.this.attempts = UsernameActivity.this.attempts + 1;
                                        UsernameActivity.this.handler.postDelayed(UsernameActivity.this.pollRunnable, 500);
                                        return;
                                    }
                                    // After the sixth failed check the counter is reset and
                                    // connect is called again without polling its result. The flow
                                    // then goes to VideoCallSpinActivity exactly as on success.
                                    UsernameActivity.this.attempts = 1;
                                    if (UsernameActivity.this.handler != null && UsernameActivity.this.pollRunnable != null) {
                                        UsernameActivity.this.handler.removeCallbacks(UsernameActivity.this.pollRunnable);
                                    }

                                    SignalingClient.getInstance().connect(usernameInput.getText().toString(), UsernameActivity.this);
                                    if(progressDialog != null)
                                        progressDialog.dismiss();
                                    UsernameActivity.this.isSearching = false;
                                    UsernameActivity.this.nextButton.setEnabled(true);

                                    Intent intent = new Intent(UsernameActivity.this, VideoCallSpinActivity.class);
                                    // The typed name goes to the next screen under the
                                    // "self_username" key.
                                    intent.putExtra("self_username", UsernameActivity.this.usernameInput.getText().toString());
                                    UsernameActivity.this.startActivity(intent);
                                    return;
                                }

                                // Connected path: same cleanup and navigation as the give-up
                                // branch.
                                if(progressDialog != null)
                                    progressDialog.dismiss();
                                UsernameActivity.this.isSearching = false;
                                UsernameActivity.this.nextButton.setEnabled(true);

                                Intent intent = new Intent(UsernameActivity.this, VideoCallSpinActivity.class);
                                intent.putExtra("self_username", UsernameActivity.this.usernameInput.getText().toString());
                                UsernameActivity.this.startActivity(intent);
                            }
                        };
                        // The first check runs 1500 ms after the tap; later checks are spaced by
                        // the 500 ms reschedule above.
                        handler.postDelayed(pollRunnable, 1500);

                    } else {
                        MainApplication.appInstance.showAlert(
                                UsernameActivity.this, "Internet Requires!", "Internet requires to get connected..");
                    }
                }
            }
        });
        // PrefsHelper receives both the LinearLayout container and the NativeAdLayout for the
        // native ad.
        NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        LinearLayout adView = (LinearLayout) findViewById(R.id.admobNative);
        PrefsHelper.loadNativeAd(this, adView, nativeAdLayout);
    }

    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending poll keeps it from starting VideoCallSpinActivity after this
        // activity is destroyed.
        if (this.handler != null && this.pollRunnable != null) {
            this.handler.removeCallbacks(this.pollRunnable);
        }
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    public void onPause() {
        // The button is re-enabled before pausing so the user can retry on return, with the full
        // poll again. Because the poll is cancelled below, no navigation happens from the
        // background.
        isSearching = false;
        attempts = 1;
        nextButton.setEnabled(true);
        super.onPause();
        // Runs after the state reset above, so a cancelled poll leaves the screen ready for a
        // fresh tap.
        if (this.handler != null && this.pollRunnable != null) {
            this.handler.removeCallbacks(this.pollRunnable);
        }
        if(progressDialog != null)
            progressDialog.dismiss();
    }
}
