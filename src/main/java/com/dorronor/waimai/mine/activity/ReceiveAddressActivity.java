/*
 * Shows the saved address list with an add form under it. onCreate wires the views and calls load,
 * which posts to client/member/addr/index and fills the adapter. Tapping the address text opens
 * the map picker. Its result fills that text and lat and lng. save sends these with the trimmed
 * name, phone and house to client/member/addr/create. A successful save clears the form and calls
 * load again, so the new address shows in the list.
 */
package com.dorronor.waimai.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.Data_AddAddress;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.gms.activity.ReceivingAddressGMSActivity;
import com.dorronor.waimai.home.adapter.RvMyLocationAdapter;
import com.google.gson.JsonObject;

/**
 * The user's saved addresses, and a form that adds one: the address itself is picked with
 * ReceivingAddressGMSActivity. Extra "is_mine": opened from the mine tab (default) or from the
 * address picker.
 */
public class ReceiveAddressActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult checks to know the answer comes from the address picker.
     */
    private static final int PICK_ADDRESS = 1;
    private RvMyLocationAdapter adapter;
    private EditText etName, etPhone, etHouse;
    private TextView tvAddress;
    /**
     * Both stay 0 until the picker returns a result.
     */
    private double lat, lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_address);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getBooleanExtra("is_mine", true)
                ? R.string.addr_list_title : R.string.addr_manage_title);
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        etHouse = findViewById(R.id.etHouse);
        tvAddress = findViewById(R.id.tvAddress);
        RecyclerView rvAddress = findViewById(R.id.rvAddress);
        adapter = new RvMyLocationAdapter(this);
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        rvAddress.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvAddress.setOnClickListener(v -> startActivityForResult(new Intent(this, ReceivingAddressGMSActivity.class), PICK_ADDRESS));
        findViewById(R.id.btSave).setOnClickListener(v -> save());
        load();
    }

    private void load() {
        // The body always asks for page "1", so only that page is loaded.
        HttpUtils.postUrlWithBaseResponse(this, "client/member/addr/index", "{\"page\":\"1\"}", false,
                new OnRequestSuccess<BaseResponse<Data_AddAddress>>() {
                    @Override
                    public void onSuccess(String url, BaseResponse<Data_AddAddress> response) {
                        // Error 0 means success and replaces the list with the returned items.
                        // Otherwise the message is shown and the current list is kept.
                        if (response.getError() == 0) {
                            adapter.setAddresses(response.getData().getItems());
                        } else {
                            ToastUtil.show(response.getMessage());
                        }
                    }
                });
    }

    private void save() {
        JsonObject json = new JsonObject();
        json.addProperty("contact", etName.getText().toString().trim());
        json.addProperty("mobile", etPhone.getText().toString().trim());
        // The address is sent as displayed, not trimmed.
        json.addProperty("addr", tvAddress.getText().toString());
        json.addProperty("house", etHouse.getText().toString().trim());
        json.addProperty("lat", lat);
        json.addProperty("lng", lng);
        HttpUtils.postUrlWithBaseResponse(this, "client/member/addr/create", json.toString(), true,
                new OnRequestSuccess<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(String url, BaseResponse<Object> response) {
                        // The server message is shown for both success and failure.
                        ToastUtil.show(response.getMessage());
                        if (response.getError() == 0) {
                            etName.setText("");
                            etPhone.setText("");
                            etHouse.setText("");
                            // Clearing the text does not reset lat and lng, so they keep the last
                            // picked coordinates.
                            tvAddress.setText("");
                            load();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request leaves the form unchanged.
        if (requestCode == PICK_ADDRESS && resultCode == RESULT_OK) {
            tvAddress.setText(data.getStringExtra("address"));
            // Missing extras give 0.
            lat = data.getDoubleExtra("lat", 0);
            lng = data.getDoubleExtra("lng", 0);
        }
    }
}
