/*
 * Shows the consent screen: a line of links above the button and a checkbox whose label also holds
 * a link. The accept button proceeds only when the box is checked. It then stores a flag in the
 * server config preferences under a CipherClient key, opens StartActivity and finishes, so back
 * does not return here.
 */
package villa.livevideochat.randomcall.videocall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.handlers.AdLifecycleActivity;
import app.handlers.PrivacyLinkSpan;
import app.handlers.TermsLinkSpan;

import net.idik.lib.cipher.so.CipherClient;

import villa.livevideochat.randomcall.videocall.R;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

public class DesclaimerActivity extends AdLifecycleActivity {

    public ImageView acceptButton;
    public TextView ruleText;
    public CheckBox confirmCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desclaimeractivity);

        acceptButton = (ImageView) findViewById(R.id.randomvc);
        ruleText = (TextView) findViewById(R.id.textviewforrule);
        confirmCheckBox = (CheckBox) findViewById(R.id.second_check);

        // Each span covers the text just appended: its start is the builder length minus the
        // appended length. Trace: the prefix has 58 characters, and "Terms of service" adds 16, so
        // the span runs from 58 to 74.
        SpannableStringBuilder ssb = new SpannableStringBuilder("By Clicking 'I Accept and Continue', you are agree to our ");

        String tncString = "Terms of service";

        ssb.append(tncString);
        ssb.setSpan(new PrivacyLinkSpan(DesclaimerActivity.this), ssb.length() - tncString.length(), ssb.length(), 0);
        ssb.append(" and ");
        String privacyString = "Privacy Policy";
        ssb.append(privacyString);
        ssb.setSpan(new PrivacyLinkSpan(DesclaimerActivity.this), ssb.length() - privacyString.length(), ssb.length(), 0);
        // LinkMovementMethod makes the spans respond to taps; without it the links render but do
        // nothing.
        ruleText.setMovementMethod(LinkMovementMethod.getInstance());
        ruleText.setText(ssb, TextView.BufferType.SPANNABLE);


        ssb = new SpannableStringBuilder("I Confirm that I'm atleast 18 years old and I will not share any prohibited content described in ");

        tncString = "Terms of use";

        ssb.append(tncString);
        ssb.setSpan(new TermsLinkSpan(DesclaimerActivity.this), ssb.length() - tncString.length(), ssb.length(), 0);
        // The checkbox gets the same movement method so the link inside its label can be tapped.
        confirmCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        confirmCheckBox.setText(ssb, TextView.BufferType.SPANNABLE);


        acceptButton
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // An unchecked box only shows a toast; nothing is stored and the screen
                        // stays.
                        if (confirmCheckBox.isChecked()!=true) {
                            Toast.makeText(DesclaimerActivity.this, "Please Check Condition", Toast.LENGTH_SHORT).show();
                        }else{
                            // apply writes to disk in the background, but the in-memory value is
                            // set at once, before StartActivity runs.
                            MainApplication.serverConfig.prefs.edit().putBoolean(CipherClient.tcondpar(), true).apply();
                            startActivity(new Intent(DesclaimerActivity.this, StartActivity.class));
                            finish();
                        }

                    }

                });


    }

}
