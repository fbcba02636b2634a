/*
 * Wires the listener's two methods to CallDialog's positive and negative buttons, passing null as
 * each button's first argument. setSettextcolor hands the tv_positive and tv_negative views to the
 * given callback so the caller can set their colours.
 */
package com.dorronor.common.dialog;

import android.content.Context;
import android.widget.TextView;

import com.dorronor.waimai.R;
import com.dorronor.waimai.dialog.CallDialog;

/** A yes/no question whose answers go to the listener; the caller may restyle the two buttons. */
public class TipDialog extends CallDialog {
    public interface setTipDialogCilck {
        void setPositiveListener();

        void setNegativeListener();
    }

    public interface TipPositiveAndtipNegativecolor {
        void settingAllcolor(TextView tipPositive, TextView tipNegative);
    }

    public TipDialog(Context context, setTipDialogCilck listener) {
        super(context);
        setPositiveButton(null, v -> listener.setPositiveListener());
        setNegativeButton(null, v -> listener.setNegativeListener());
    }

    public void setSettextcolor(TipPositiveAndtipNegativecolor color) {
        color.settingAllcolor(findViewById(R.id.tv_positive), findViewById(R.id.tv_negative));
    }
}
