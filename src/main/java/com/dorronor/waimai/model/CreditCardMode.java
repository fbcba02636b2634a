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
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringArray(new String[]{card_id, card_type, card_name, card_number, exp_month, exp_year, cvc, fee});
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                String[] v = in.createStringArray();
                DataBean b = new DataBean();
                b.card_id = v[0];
                b.card_type = v[1];
                b.card_name = v[2];
                b.card_number = v[3];
                b.exp_month = v[4];
                b.exp_year = v[5];
                b.cvc = v[6];
                b.fee = v[7];
                return b;
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
