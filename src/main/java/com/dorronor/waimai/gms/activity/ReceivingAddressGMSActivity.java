/*
 * Lets the user pick a delivery address and sends it back to the caller as "address", "lng" and
 * "lat" extras with RESULT_OK, then finishes. There are four sources of choices: the device's
 * current location and the nearby places, both delivered by the shared GMS location manager
 * through the listener callbacks; the logged-in user's saved addresses, fetched from the server on
 * every resume; and a Google place search started for a result. onGMSLocationChenged fills
 * mCurrentLocation and mNearLocations, and the click handlers read them, so the current-location
 * row does nothing until a first location has arrived.
 */
package com.dorronor.waimai.gms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.appbar.AppBarLayout;
import com.dorronor.common.model.AddressBean;
import com.dorronor.common.model.Data_AddAddress;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.Auth;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.gms.GoogleUtil;
import com.dorronor.waimai.gms.adapter.RvNearbyLocationGMSAdapter;
import com.dorronor.waimai.gms.bean.GmsLocation;
import com.dorronor.waimai.gms.location.IGMSLocationChengedListener;
import com.dorronor.waimai.home.adapter.RvMyLocationAdapter;
import com.dorronor.waimai.mine.activity.ReceiveAddressActivity;

import java.util.List;

import org.json.JSONObject;

public class ReceivingAddressGMSActivity extends AppCompatActivity implements IGMSLocationChengedListener, RvMyLocationAdapter.OnItemClickListener, RvNearbyLocationGMSAdapter.OnItemClickListener {

    private static final int REQUEST_SEARCH_ADDRESS = 0x100;
    /**
     * Request code passed to goSearchActivity and checked again in onActivityResult; both places
     * must use this same value or the search result is ignored.
     */
    private static final int SEARCH_ADDRESS = 257;

    /**
     * This id comes from the com.shidouyx.waimai R class, and the onClick switch and the binding
     * class match on that same constant.
     */
    @BindView(com.shidouyx.waimai.R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_manager_address)
    TextView tvManagerAddress;
    @BindView(R.id.tv_city_name)
    TextView tvCityName;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.rl_search_bar)
    RelativeLayout rlSearchBar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_current_location)
    TextView tvCurrentLocation;
    @BindView(R.id.tv_relocation)
    TextView tvRelocation;
    @BindView(R.id.rl_current_location)
    RelativeLayout rlCurrentLocation;
    @BindView(R.id.tv_my_address)
    TextView tvMyAddress;
    @BindView(R.id.ll_my_receiving)
    LinearLayout llMyReceiving;
    @BindView(R.id.rv_my_receiving_address)
    RecyclerView rvMyAddress;
    @BindView(R.id.rv_nearby_address)
    RecyclerView rvNearbyAddress;

    RvMyLocationAdapter mMyAddressAdapter;
    RvNearbyLocationGMSAdapter mNearbyAdapter;


    /**
     * Null until the first successful location callback; rl_current_location clicks are ignored
     * while it is null.
     */
    private GmsLocation.Location mCurrentLocation;
    /**
     * The list last handed to mNearbyAdapter; relocation clears it before a new lookup.
     */
    private List<GmsLocation.Location> mNearLocations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving_address_gms);
        ButterKnife.bind(this);
        // Starts the first location lookup. A result comes back through onGMSLocationChenged, and
        // failure or a refused permission comes back through the other two listener methods.
        GoogleUtil.getInstance().getmGMSManager().getCurrentLocation(this, this);

        mNearbyAdapter = new RvNearbyLocationGMSAdapter(this);
        rvNearbyAddress.setAdapter(mNearbyAdapter);
        rvNearbyAddress.setLayoutManager(new LinearLayoutManager(this));
        rvNearbyAddress.setNestedScrollingEnabled(false);
        rvNearbyAddress.setHasFixedSize(true);
        mNearbyAdapter.setListener(this);

        mMyAddressAdapter = new RvMyLocationAdapter(this);
        rvMyAddress.setAdapter(mMyAddressAdapter);
        rvMyAddress.setLayoutManager(new LinearLayoutManager(this));
        rvMyAddress.setNestedScrollingEnabled(true);
        rvMyAddress.setHasFixedSize(true);
        mMyAddressAdapter.setListener(this);

        // An empty Api.TOKEN means there is no session, so the saved-address header is hidden;
        // requestReceivingAddress hides the whole saved-address block when the user is not logged
        // in.
        if (TextUtils.isEmpty(Api.TOKEN)) {
            tvMyAddress.setVisibility(View.GONE);
        } else
            tvMyAddress.setVisibility(View.VISIBLE);

    }

    @OnClick({com.shidouyx.waimai.R.id.iv_back, R.id.tv_manager_address, R.id.rl_search_bar, R.id.tv_relocation, R.id.rl_current_location, R.id.tv_city_name})
    public void onClick(View view) {

        // One Intent serves both as the launch intent for address management and as the result
        // intent for the current location, depending on the branch taken.
        Intent intent = new Intent();
        switch (view.getId()) {

            case com.shidouyx.waimai.R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_manager_address:
                // Address management needs a logged-in user; otherwise only a toast is shown and
                // nothing is started.
                if (Auth.hasLogin()) {
                    intent.setClass(this, ReceiveAddressActivity.class);
                    intent.putExtra("is_mine", false);
                    startActivity(intent);
                } else
                    Toast.makeText(this, R.string.str_login_try, Toast.LENGTH_LONG).show();
                break;

            case R.id.rl_search_bar:
                // Place search is only available with the Google map provider
                if (!MyApplication.MAP.equals(Api.GAODE))
                    GoogleUtil.getInstance().getmGMSManager().goSearchActivity(this, SEARCH_ADDRESS);
                break;

            // Shows the locating text and empties the nearby list before asking again, so places
            // from the old position are not shown while the new lookup runs.
            case R.id.tv_relocation:
                tvCurrentLocation.setText(getString(R.string.定位中));
                mNearbyAdapter.setData(null);
                if (mNearLocations != null)
                    mNearLocations.clear();
                GoogleUtil.getInstance().getmGMSManager().getCurrentLocation(this, this);
                break;
            case R.id.rl_current_location:
                if (mCurrentLocation != null) {
                    intent.putExtra("address", mCurrentLocation.poiName);
                    // Coordinates come straight from the location's latlng as doubles, the same
                    // extra types the other selection paths return.
                    intent.putExtra("lng", mCurrentLocation.latlng.longitude);
                    intent.putExtra("lat", mCurrentLocation.latlng.latitude);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestReceivingAddress();
    }

    /**
     * Posts page "1" only, so just the first page of saved addresses is listed. An error code
     * other than 0 leaves the current list unchanged, and any exception while building or sending
     * the request is only logged.
     */
    public void requestReceivingAddress() {
        try {
            if (Auth.hasLogin()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page", "1");
                HttpUtils.postUrlWithBaseResponse(this, "client/member/addr/index", jsonObject.toString(), true, new OnRequestSuccess<BaseResponse<Data_AddAddress>>() {
                    @Override
                    public void onSuccess(String s, BaseResponse<Data_AddAddress> response) {
                        super.onSuccess(s, response);
                        if (response.getError() == 0) {
                            mMyAddressAdapter.setAddresses(response.getData().getItems());
                        }
                    }
                });
            } else {
                llMyReceiving.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        }
    }


    @Override
    public void onGMSLocationChenged(GmsLocation data) {
        if (data != null) {
            mCurrentLocation = data.getCurrentLocation();
            mNearLocations = data.getNearLocation();
            tvCurrentLocation.setText(mCurrentLocation.poiName);
            mNearbyAdapter.setData(mNearLocations);
        }
    }

    @Override
    public void onGMSLocationFailure(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtil.show(R.string.定位失败);
    }

    @Override
    public void onGmsLocationPermisstionDenied() {
        ToastUtil.show(R.string.定位服务未开启);
    }

    @Override
    public void onItemClick(int position, AddressBean location) {
        Intent data = new Intent();
        data.putExtra("address", location.addr);
        data.putExtra("lng", Utils.parseDouble(location.lng));
        data.putExtra("lat", Utils.parseDouble(location.lat));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemClick(int position, GmsLocation.Location poi) {
        Intent data = new Intent();
        data.putExtra("address", poi.poiName);
        data.putExtra("lng", poi.latlng.longitude);
        data.putExtra("lat", poi.latlng.latitude);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the place search is handled. A null Place keeps the
        // activity open so the user can choose again.
        if (resultCode == RESULT_OK && requestCode == SEARCH_ADDRESS) {
            Place place = GoogleUtil.getInstance().getmGMSManager().getSearchResultPlace(resultCode, data);
            if (place != null) {
                Intent intent = new Intent();
                intent.putExtra("address", place.getName());
                intent.putExtra("lng", place.getLatLng().longitude);
                intent.putExtra("lat", place.getLatLng().latitude);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

}
