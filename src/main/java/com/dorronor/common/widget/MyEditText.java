/*
 * An EditText whose input connection refuses committed text while a flag is true, and shows the
 * R.string.请先填写消费金额 toast instead. Callers clear the flag through setMoneyIsEmpty. The flag starts
 * true, so text commits from the input method are blocked until a caller clears it. Key events and
 * selection changes pass through unchanged.
 */
package com.dorronor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;

public class MyEditText extends EditText {
    /**
     * Read on every commitText; true blocks the text.
     */
    private boolean isEmpty = true;

    public MyEditText(Context context) {
        super(context);
    }


    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every connection handed to the input method is wrapped, so each commitText from it
        // passes the isEmpty check. Passing false means the wrapped target cannot be replaced
        // later.
        return new MoneyInputConnection(super.onCreateInputConnection(outAttrs), false);

    }


    public void setMoneyIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }


    class MoneyInputConnection extends InputConnectionWrapper implements InputConnection {
        public MoneyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }


        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            if (isEmpty) {
                ToastUtil.show(MyApplication.getContext().getString ( R.string.请先填写消费金额 ));
                // Returning false reports that the commit was not applied, and the text never
                // reaches the view.
                return false;
            }
            return super.commitText(text, newCursorPosition);
        }


        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }
    }
}
