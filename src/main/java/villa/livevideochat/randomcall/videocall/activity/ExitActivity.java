/*
 * Confirms leaving the app. "Yes" finishes the activity held in StartActivity.currentActivity, if
 * there is one, and then this screen; "no" finishes only this screen.
 */
package villa.livevideochat.randomcall.videocall.activity;

import android.os.Bundle;
import android.view.View;

import app.handlers.AdLifecycleActivity;

import villa.livevideochat.randomcall.videocall.R;

public class ExitActivity extends AdLifecycleActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exitactivity);

        findViewById(R.id.yesbutton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The static reference can be null, and then only this screen closes.
                if (StartActivity.currentActivity != null) {
                    StartActivity.currentActivity.finish();
                }
                finish();
            }
        });

        findViewById(R.id.nobutton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

}
