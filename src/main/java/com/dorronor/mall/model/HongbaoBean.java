/*
 * Holds one record as public string fields and adapts it to CouponsInterface. Its description text
 * uses the same format as CouponsBean, so both kinds can be shown in one list.
 */
package com.dorronor.mall.model;

import android.content.Context;

import com.dorronor.common.utils.Utils;
import com.dorronor.mall.adapter.CouponsInterface;
import com.dorronor.waimai.R;

import java.text.DecimalFormat;

public class HongbaoBean implements CouponsInterface {

    public String hongbao_id;
    public String uid;
    public String from;
    public String stime;
    public String ltime;
    public String limit_stime;
    public String limit_ltime;
    public String amount;
    public String is_canuse;
    public String reason;
    public String min_amount;
    public String limit_time_label;
    public String title;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription(Context context) {
        // min_amount takes the place of CouponsBean's order_amount. Of all the fields, only title,
        // min_amount, ltime and hongbao_id are read in this class.
        String min_amount_str = new DecimalFormat("#.##").format(Utils.parseDouble(min_amount));
        long ltimeSecond = Utils.parseLong(this.ltime);
        String ltimeStr = Utils.convertDate(ltimeSecond, "yyyy-MM-dd");
        return context.getString(R.string.满f, min_amount_str) +
                context.getString(R.string.rmb) +
                context.getString(R.string.mall_coupons_desc, ltimeStr);
    }

    @Override
    public String getUniqueId() {
        // hongbao_id is the identity exposed through CouponsInterface.
        return hongbao_id;
    }
}
