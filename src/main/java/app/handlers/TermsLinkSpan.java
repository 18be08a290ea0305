package app.handlers;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import villa.livevideochat.randomcall.videocall.activity.DesclaimerActivity;
import villa.livevideochat.randomcall.videocall.activity.FullScreenActivity;

/**
 * Clickable text span for DesclaimerActivity that, when tapped, starts FullScreenActivity from
 * that activity with an explicit intent carrying no extras, the same target that PrivacyLinkSpan
 * opens.
 */
public class TermsLinkSpan extends ClickableSpan {
    public final DesclaimerActivity activity;

    public TermsLinkSpan(DesclaimerActivity desclaimerActivity) {
        this.activity = desclaimerActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, FullScreenActivity.class));
    }
}
