// Stands in for Android-PickerView's TimePickerView: a dialog with one wheel per shown field
// (year 1900-2100, month, day, hours, minutes, seconds), set to now. Its confirm button hands the
// picked date to the listener (a hidden day is the 1st, hidden time fields are now's); cancel
// just closes it. The divider colour and centre label of the options are not drawn.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
    private final PickerOptions options;

    public TimePickerView(PickerOptions options) {
        this.options = options;
    }

    /**
     * Shows an AlertDialog of NumberPickers, unlike the library, which inflates its own wheel
     * layout, by default over the activity's decor view.
     */
    public void show() {
        Calendar now = Calendar.getInstance();
        LinearLayout row = new LinearLayout(options.context);
        NumberPicker[] wheels = new NumberPicker[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            if (!options.type[i]) continue;
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setMinValue(RANGES[i][0]);
            wheel.setMaxValue(RANGES[i][1]);
            wheel.setValue(now.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            wheel.setWrapSelectorWheel(options.cyclic);
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1));
        }
        new AlertDialog.Builder(options.context)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Calendar picked = (Calendar) now.clone();
                    picked.set(Calendar.DAY_OF_MONTH, 1);
                    for (int i = 0; i < FIELDS.length; i++) {
                        if (wheels[i] != null) picked.set(FIELDS[i], wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
                    }
                    if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(picked.getTime(), null);
                })
                .show();
    }
}
