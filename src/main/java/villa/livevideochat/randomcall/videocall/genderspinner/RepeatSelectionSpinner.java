/*
 * A spinner that also reports a selection of the position already selected, which AdapterView
 * alone doesn't announce; its background is blanked when it is created.
 */
package villa.livevideochat.randomcall.videocall.genderspinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class RepeatSelectionSpinner extends AppCompatSpinner {
    /**
     * Position from the last setSelection call, starting at 0.
     */
    public int selectedPosition = 0;

    public RepeatSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR mode erases the background whatever the colour, which hides the down arrow until
        // another colour filter replaces this one.
        getBackground().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        // Notify the listener again when the same position is selected twice
        if (position == getSelectedItemPosition() && selectedPosition == position)
            getOnItemSelectedListener().onItemSelected(null, null, position, 0);

        // Recorded after the check, so the check compares against the previous call.
        selectedPosition = position;
    }
}
