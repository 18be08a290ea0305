/*
 * A FrameLayout wrapping one RepeatSelectionSpinner. Adapter, selection and arrow tint pass
 * straight through to the inner spinner. The SpinnerSelectionListener attached in the constructor
 * is given this whole view, with its public callback and flags. isSelected reports the
 * userSelected flag.
 */
package villa.livevideochat.randomcall.videocall.genderspinner;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.spinner.SpinnerSelectionListener;

/**
 * Gender picker of the two name screens: a RepeatSelectionSpinner whose selections reach the click
 * listener through SpinnerSelectionListener, which skips the first (setup) event.
 */
public class GenderSpinner extends FrameLayout {

    public interface OnSpinnerItemClickListener {
        void onItemClick(int position, Object item);
    }

    public interface SelectionCallback {
        void onSelected(int position, String item);
    }

    public RepeatSelectionSpinner spinnerView;
    /**
     * Null until setOnSpinnerItemClickListener is called.
     */
    public SelectionCallback callback;
    public boolean ready = false;
    public boolean userSelected = false;

    public GenderSpinner(Context context) {
        this(context, null);
    }

    public GenderSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner spinner gets null attrs, so XML attributes set on this layout stay with the
        // FrameLayout.
        spinnerView = new RepeatSelectionSpinner(context, null);
        addView(spinnerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        spinnerView.setOnItemSelectedListener(new SpinnerSelectionListener(this));
    }

    public void setAdapter(SpinnerAdapter adapter) {
        spinnerView.setAdapter(adapter);
    }

    public void setDownArrowTintColor(int color) {
        // The spinner's background holds the down arrow; the tint replaces its cleared colour.
        spinnerView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setOnSpinnerItemClickListener(OnSpinnerItemClickListener listener) {
        // A later call replaces the earlier listener; the item reaches it as the String the
        // callback receives.
        callback = listener::onItemClick;
    }

    public void setSelection(int position) {
        spinnerView.setSelection(position);
    }

    /**
     * True once a selection past the skipped first event has reached the callback.
     */
    @Override
    public boolean isSelected() {
        // Replaces View's own selected state: setSelected(true) doesn't change what this returns.
        return userSelected;
    }

    public static void setSelectedText(GenderSpinner spinner, String text) {
        // getSelectedView() is null when no row is shown, and instanceof then fails, so the text
        // is left alone.
        View selected = spinner.spinnerView.getSelectedView();
        if (selected instanceof TextView) {
            ((TextView) selected).setText(text);
        }
    }
}
