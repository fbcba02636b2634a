/*
 * Holds the saved-card list and lets one card travel in an Intent or Bundle as a Parcelable.
 * writeToParcel packs all eight strings into one array in a fixed order, and CREATOR reads them
 * back by the same indexes. The two sides must change together: a new field needs the same index
 * on both.
 */
package com.dorronor.waimai.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The user's saved cards (client/member/card/index). */
public class CreditCardMode {
    private String error;
    private List<DataBean> data;

    public String getError() {
        return error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private String card_id;
        private String card_type;
        private String card_name;
        private String card_number;
        private String exp_month;
        private String exp_year;
        private String cvc;
        private String fee;

        public String getCard_id() { return card_id; }
        public String getCard_type() { return card_type; }
        public String getCard_name() { return card_name; }
        public String getCard_number() { return card_number; }
        public String getExp_month() { return exp_month; }
        public String getExp_year() { return exp_year; }
        public String getCvc() { return cvc; }
        public String getFee() { return fee; }

        @Override
        public int describeContents() {
            // 0 because a card holds only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order: 0 card_id, 1 card_type, 2 card_name, 3 card_number, 4 exp_month, 5 exp_year,
            // 6 cvc, 7 fee. Null fields are written as null.
            dest.writeStringArray(new String[]{card_id, card_type, card_name, card_number, exp_month, exp_year, cvc, fee});
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // The array has as many entries as were written, so a parcel from writeToParcel
                // always fills indexes 0 to 7.
                String[] fields = in.createStringArray();
                DataBean card = new DataBean();
                card.card_id = fields[0];
                card.card_type = fields[1];
                card.card_name = fields[2];
                card.card_number = fields[3];
                card.exp_month = fields[4];
                card.exp_year = fields[5];
                card.cvc = fields[6];
                card.fee = fields[7];
                return card;
            }

            @Override
            public DataBean[] newArray(int size) {
                // Used by Parcel when it rebuilds arrays of cards.
                return new DataBean[size];
            }
        };
    }
}
