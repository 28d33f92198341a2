// Stand-in for the flexiblewidgets library (com.cynerix.flexiblewidgets.FlexibleSwitch), which is
// not served here.
package com.cynerix.flexiblewidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * A platform Switch whose change listener hears only the user's toggles (taps), not
 * setChecked calls made while binding rows.
 */
public class FlexibleSwitch extends Switch {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(boolean isChecked);
    }

    private OnSwitchChangeListener switchChangeListener;

    public FlexibleSwitch(Context context) {
        super(context);
    }

    public FlexibleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.switchChangeListener = listener;
    }

    @Override
    public void toggle() {
        boolean before = isChecked();
        super.toggle();
        if (switchChangeListener != null && isChecked() != before) {
            switchChangeListener.onSwitchChanged(isChecked());
        }
    }
}
