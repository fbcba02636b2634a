/*
 * Sends the cart lines, shop, delivery type and chosen address to the server twice: once on
 * opening, to get a priced preview, and again on submit, to create the order. Both calls share one
 * body builder, post, which hands the parsed order to either show or paying. The address fields
 * start empty and zero and are filled only by the address screen's result, so the opening preview
 * is always sent without an address. paying then removes the ordered lines from the stored cart,
 * tells other screens to refresh and hands the order to the payment screen.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.model.CommonOrderItemBean;
import com.dorronor.common.model.ProductModle;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.CommonUtilsKt;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.MoneyFormatKt;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.gms.activity.ReceivingAddressGMSActivity;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.model.MessageEvent;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * Checkout of the cart lines it is handed ("pid[:spec]:count&attr,..."): delivery address, goods,
 * package and delivery fee, total; submitting creates the order and opens the pay screen.
 */
public class ConfirmOrderActivity extends AppCompatActivity {
    /**
     * Request code that lets onActivityResult tell the address picker's result apart from any
     * other.
     */
    private static final int REQUEST_ADDRESS = 0x12;
    private TextView tvAddress;
    private TextView tvShopName;
    private TextView tvTotal;
    private LinearLayout llGoods;
    private String products;
    private String shopId;
    private String address = "";
    private double lng;
    private double lat;

    public static Intent buindIntentForMultiPerson(Context context, String productList, String shopId, String peiType, int type, boolean multiPerson) {
        return new Intent(context, ConfirmOrderActivity.class).putExtra("products", productList).putExtra("shop_id", shopId)
                .putExtra("pei_type", peiType).putExtra("type", type).putExtra("multi_person", multiPerson);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        products = getIntent().getStringExtra("products");
        shopId = getIntent().getStringExtra("shop_id");
        tvAddress = findViewById(R.id.tv_address);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvTotal = findViewById(R.id.tv_total);
        llGoods = findViewById(R.id.ll_goods);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvAddress.setOnClickListener(v -> startActivityForResult(new Intent(this, ReceivingAddressGMSActivity.class), REQUEST_ADDRESS));
        // Submit sends the same fields again, now with whatever address was picked, to create the
        // order.
        findViewById(R.id.tv_submit).setOnClickListener(v -> post("client/waimai/order/create", this::paying));
        post("client/waimai/order/preinfo", this::show);
    }

    private interface OnOrder {
        void on(CommonOrderItemBean order);
    }

    /**
     * Builds the body from the current field values, so each call carries the latest picked
     * address; pei_type is read from the intent on every call rather than stored.
     */
    private void post(String path, OnOrder onOrder) {
        JsonObject json = new JsonObject();
        json.addProperty("shop_id", shopId);
        json.addProperty("products", products);
        json.addProperty("pei_type", getIntent().getStringExtra("pei_type"));
        json.addProperty("address", address);
        json.addProperty("lng", lng);
        json.addProperty("lat", lat);
        HttpUtils.postUrlWithBaseResponse(this, path, json.toString(), true, new OnRequestSuccess<BaseResponse<CommonOrderItemBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<CommonOrderItemBean> response) {
                // A non-zero error aborts the step: the message is shown and onOrder is never
                // called.
                if (response.error != 0) {
                    ToastUtil.show(response.message);
                    Utils.exit(ConfirmOrderActivity.this, String.valueOf(response.error));
                    // Lines that cannot be ordered at all leave nothing to confirm.
                    if (tvShopName.length() == 0) {
                        finish();
                    }
                } else {
                    onOrder.on(response.data);
                }
            }
        });
    }

    private void show(CommonOrderItemBean order) {
        tvShopName.setText(order.shop_title);
        llGoods.removeAllViews();
        double packagePrice = 0;
        // Only the first product group of the reply is listed. The package fee is summed here from
        // each line's package_price times its number, so package_price 1 on a line of 3 adds 3.
        // The delivery fee and the total are shown as the server gave them.
        for (ProductModle line : order.products.get(0).product) {
            double number = Utils.parseDouble(line.number);
            // The row price is the unit price times the quantity: price 12.5 with number 2 shows
            // 25.
            addRow(line.product_name + " x" + line.number, CommonUtilsKt.moneyFormat(Utils.parseDouble(line.price) * number));
            packagePrice += Utils.parseDouble(line.package_price) * number;
        }
        addRow(getString(R.string.包装费), CommonUtilsKt.moneyFormat(packagePrice));
        addRow(getString(R.string.配送费), MoneyFormatKt.moneyFormat(order.pei_amount));
        tvTotal.setText(getString(R.string.合计fm, MoneyFormatKt.moneyFormat(order.amount)));
    }

    private void addRow(String name, String price) {
        // Inflated with llGoods as parent but not attached, so the row's layout params apply and
        // addView attaches it exactly once.
        View row = LayoutInflater.from(this).inflate(R.layout.item_confirm_row, llGoods, false);
        ((TextView) row.findViewById(R.id.tv_name)).setText(name);
        ((TextView) row.findViewById(R.id.tv_price)).setText(price);
        llGoods.addView(row);
    }

    /** The ordered lines leave the cart; the new order is paid as the order list pays it. */
    private void paying(CommonOrderItemBean order) {
        // Each line "pid[:spec]:count&attr" is cut at '&' and then at its last ':' to drop the
        // count. For example, "12:3:2&x" gives "12:3" and "7:1&" gives "7", which is the form the
        // delete matches against product_id.
        for (String line : products.split(",")) {
            String productId = line.split("&")[0];
            DataSupport.deleteAll(Commodity.class, "shop_id = ? and product_id = ?", shopId, productId.substring(0, productId.lastIndexOf(':')));
        }
        // Once this shop's cart holds nothing more, the shop's cart record is cleared as well.
        if (SaveCommodityUtils.getShopCartCommCount(shopId) == 0) {
            SaveCommodityUtils.clearShopCart(shopId);
        }
        // ShopActivity and NewSearchActivity listen for this message and redraw their counts.
        EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
        // The countdown is an absolute time in milliseconds. pay_ltime is taken as minutes, turned
        // into seconds and added to dateline, then multiplied by 1000: pay_ltime 15 and dateline
        // 1000 give (900 + 1000) × 1000 = 1,900,000.
        startActivity(new Intent(this, ToPayNewActivity.class).putExtra(ToPayNewActivity.MONEY, Utils.parseDouble(order.amount))
                .putExtra(ToPayNewActivity.ORDER_ID, order.order_id).putExtra(ToPayNewActivity.FROM, ToPayNewActivity.TO_WAIMAI)
                .putExtra("countdownTime", (Utils.parseInt(order.pay_ltime) * 60 + Utils.parseLong(order.dateline)) * 1000));
        // Closed so that going back from payment does not return to a checkout that was already
        // submitted.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data keeps the previous address; lng and lat fall back to 0
        // if absent.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
            address = data.getStringExtra("address");
            lng = data.getDoubleExtra("lng", 0);
            lat = data.getDoubleExtra("lat", 0);
            tvAddress.setText(address);
        }
    }
}
