// Stands in for Stripe's CardInputWidget: fields for the card number, the expiry (MM/YY) and the
// CVC. getPaymentMethodCard gives the card, or null unless the number passes the Luhn check
// (12-19 digits), the expiry is a month not yet past and the CVC has 3 or 4 digits. There is no
// postal code field, so its two setters change nothing.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.Calendar;
import java.util.Locale;

public class CardInputWidget extends LinearLayout {
    private final EditText number;
    private final EditText expiry;
    private final EditText cvc;

    public CardInputWidget(Context context) {
        this(context, null);
    }

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        number = field("1234 1234 1234 1234", 3);
        expiry = field("MM/YY", 1);
        cvc = field("CVC", 1);
    }

    private EditText field(String hint, int weight) {
        EditText e = new EditText(getContext());
        e.setHint(hint);
        e.setSingleLine();
        e.setInputType(InputType.TYPE_CLASS_PHONE);
        addView(e, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return e;
    }

    public void setCardNumber(String cardNumber) {
        number.setText(cardNumber);
    }

    public void setExpiryDate(int month, int year) {
        expiry.setText(String.format(Locale.US, "%02d/%02d", month, year % 100));
    }

    public void setCvcCode(String cvcCode) {
        cvc.setText(cvcCode);
    }

    public void setPostalCodeEnabled(boolean enabled) {
    }

    public void setPostalCodeRequired(boolean required) {
    }

    public PaymentMethodCreateParams.Card getPaymentMethodCard() {
        String n = number.getText().toString().replaceAll("[\\s-]", "");
        String[] exp = expiry.getText().toString().trim().split("/");
        String code = cvc.getText().toString().trim();
        // Checks ignore the brand; Stripe's widget wants, for example, 15 digits and a 4-digit CVC
        // for amex.
        if (!n.matches("\\d{12,19}") || !luhn(n) || !code.matches("\\d{3,4}")
                || exp.length != 2 || !exp[0].matches("\\d{1,2}") || !exp[1].matches("\\d{2}|\\d{4}")) return null;
        int month = Integer.parseInt(exp[0]);
        int year = Integer.parseInt(exp[1]) + (exp[1].length() == 2 ? 2000 : 0);
        Calendar now = Calendar.getInstance();
        if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) return null;
        return new PaymentMethodCreateParams.Card(n, month, year, code);
    }

    private static boolean luhn(String n) {
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1 && (d *= 2) > 9) d -= 9;
            sum += d;
        }
        return sum % 10 == 0;
    }
}
