// Stands in for Android-PickerView's PickerOptions: the settings a TimePickerView is built from.
// type shows year, month, day, hours, minutes, seconds; cyclic makes the wheels wrap around.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class PickerOptions {
    public static final int TYPE_PICKER_TIME = 2;
    public Context context;
    public boolean[] type = {true, true, true, false, false, false};
    public boolean cyclic;
    public boolean isCenterLabel = true;
    public int dividerColor;
    public OnTimeSelectListener timeSelectListener;

    /**
     * buildType is ignored here; the library picks its layout by it.
     */
    public PickerOptions(int buildType) {
    }
}
