/*
 * Builds a titleless dialog from a layout with a title, a message and two buttons. Every setter
 * returns the dialog, so calls can be chained before show.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorronor.waimai.R;

/** A question with two buttons, set up in a chain and then shown; either button closes it. */
public class CallDialog extends Dialog {

    public CallDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        // Wires both buttons with no listener, so each one dismisses even if the caller never sets
        // it.
        setPositiveButton(null, null);
        setNegativeButton(null, null);
    }

    public CallDialog setTipTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        // The title is made visible only once one is set.
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public CallDialog setMessage(String message) {
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        return this;
    }

    public CallDialog setPositiveButton(String text, View.OnClickListener listener) {
        return button(R.id.tv_positive, text, listener);
    }

    public CallDialog setNegativeButton(String text, View.OnClickListener listener) {
        return button(R.id.tv_negative, text, listener);
    }

    /** A null text keeps the layout's word. */
    private CallDialog button(int id, String text, View.OnClickListener listener) {
        TextView button = findViewById(id);
        if (text != null) {
            button.setText(text);
        }
        // Dismisses before the listener runs, and a null listener only dismisses; each call
        // replaces the listener set before it.
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }
}
