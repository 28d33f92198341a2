/*
 * Builds an alert dialog around an inflated layout holding two number pickers for hours 0–23 and
 * zero-padded minutes 00–59, with localized OK and cancel buttons from MainActivity. build must
 * run before show or dismiss, which throw otherwise. getHour and getMinute read the pickers'
 * current values, so they also need build first. The same inflated view is reused across builds.
 */
package app.features;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import com.app.champion.pro.R;
import com.app.champion.pro.activities.MainActivity;

/*
    Implementation of two "numberpicker" to show a time dialog
 */
public class TimePickerDialog {
    private final MainActivity activity;
    private final View view;
    private AlertDialog dialog;
    private boolean built = false;

    private MaterialNumberPicker hourPicker;
    private MaterialNumberPicker minutePicker;

    public TimePickerDialog(MainActivity activity) {
        this.activity = activity;
        // Inflated once with no parent; each build reattaches this same view to a new dialog.
        this.view = LayoutInflater.from(activity)
                .inflate(R.layout.timepicker, null);
    }

    public void build(String title,
                      int hour, int minute,
                      DialogInterface.OnClickListener positive,
                      DialogInterface.OnClickListener negative) {
        var hours = new String[24];

        for (int i = 0; i < 24; i++) {
            // Hours are shown unpadded, so 7 appears as "7".
            hours[i] = "" + i;
        }

        var minutes = new String[60];
        for (int i = 0; i < 60; i++) {
            var str = String.format("%d", i);
            // Pads single-digit minutes, so 5 becomes "05" while 42 stays "42".
            if (str.length() == 1) str = String.format("0%s", str);

            minutes[i] = str;
        }

        // Out-of-range inputs fall back to 0, so minute 75 or -1 opens at 00.
        int minuteVal = minute;
        if (minuteVal < 0 || minuteVal >= 60) minuteVal = 0;

        int hourVal = hour;
        if (hourVal < 0 || hourVal >= 24) hourVal = 0;

        hourPicker = view.findViewById(R.id.timepicker_hours);
        hourPicker.setWrapSelectorWheel(true);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // Displayed values are indexed from the min value 0, so each array position equals the
        // picker value.
        hourPicker.setDisplayedValues(hours);
        hourPicker.setValue(hourVal);
        // Blocks focus on the picker's children, so its inner text field cannot take focus and the
        // value is chosen by scrolling.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        minutePicker = view.findViewById(R.id.timepicker_minutes);
        minutePicker.setWrapSelectorWheel(true);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setDisplayedValues(minutes);
        minutePicker.setValue(minuteVal);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        var builder = new AlertDialog.Builder(activity);
        // A dialog built before still holds the view, which can have only one parent.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        builder.setView(view);
        builder.setTitle(title);
        builder.setPositiveButton(activity.getLocalizedString("stepper_ok"), positive);
        builder.setNegativeButton(activity.getLocalizedString("dialog_cancel"), negative);

        built = true;
        dialog = builder.create();
    }

    public void dismiss() {
        if (!built) throw new IllegalStateException("Build picker before use");
        dialog.dismiss();
    }

    public void show() {
        if (!built) throw new IllegalStateException("Build picker before use");
        dialog.show();
    }

    /**
     * Returns the raw picker value, which equals the minute itself because values start at 0.
     */
    public int getMinute() { return minutePicker.getValue(); }
    public int getHour() { return hourPicker.getValue(); }
}
