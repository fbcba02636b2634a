package com.dorronor.waimai.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.model.ProductModle;

import java.io.Serializable;
import java.util.ArrayList;

/** Evaluating a takeaway order (extra "model": OrderInfoBean). Shell: issue 10 fills it. */
public class MerchantEvaluationActivity extends AppCompatActivity {

    public static class OrderInfoBean implements Serializable {
        public String order_id;
        public String shop_title;
        public String shop_logo;
        public String time;
        public String spend_number;
        public String jifen_total;
        public String pei_type;
        public ArrayList<ProductModle> products;
    }
}
