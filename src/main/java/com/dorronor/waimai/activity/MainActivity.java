/*
 * Runs the app's main screen: a bottom bar whose children pick among four fragments in one
 * container, shown and hidden rather than replaced. Before any view exists it sets the interface
 * language from the stored choice. On creation it starts three network requests: one for WeChat
 * and payment settings, one for app info that then fetches the shop detail for the category and
 * cart fragments, and one for startup adverts saved to local storage. Intents can jump to the home
 * or cart tab, and a login result refreshes the home fragment.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dorronor.common.fragment.CommonOrderListFragment;
import com.dorronor.common.model.AdvBean;
import com.dorronor.common.model.Data_Get_WeChat;
import com.dorronor.common.model.Response_Get_WeChat;
import com.dorronor.common.model.Response_WaiMai_Home;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.Auth;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.model.HpCategoryBean;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.fragment.CategoryFragment;
import com.dorronor.waimai.fragment.WaiMai_ShopCarFragment;
import com.dorronor.waimai.home.fragment.NewHomeFragment;
import com.dorronor.waimai.language.LanguageType;
import com.dorronor.waimai.mine.fragment.NewMineFragment;
import com.dorronor.waimai.model.AppFooterBean;
import com.dorronor.waimai.utils.AppLanguageUtil;
import com.dorronor.waimai.utils.GsonConvertForRx;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public final static String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code that makes onActivityResult ask the home fragment to reload its data.
     */
    public static final int REQUEST_LOGIN = 0x100;
    @BindView(R.id.appbar_bottom)
    LinearLayout mBottomBar;
    @BindView(R.id.fl_placeholder)
    FrameLayout flPlaceholder;
    private FragmentManager mFragmentManager;
    /**
     * Tab fragments in bottom-bar order: entry i belongs to the bar's child i, so the bar must not
     * have more children than this list holds.
     */
    private List<Fragment> mFragments;
    /**
     * The fragment on screen now; switchFragment hides it and records the newly shown one here.
     */
    private Fragment mCurrentFragment;
    private Fragment mHomeFragment;
    private CompositeDisposable compositeDisposable;
    private ShopDetail mShopDetail;
    /**
     * Shop id from the app-info response, used to request the shop detail.
     */
    private String mShopId;


    @Override
    protected void attachBaseContext(Context newBase) {
        // The stored choice decides the language, also when the screen restarts after a change.
        checkLanguage();
        // checkLanguage has to run first, because Api.LANG is read right here, before onCreate has
        // run.
        String language = Api.LANG;
        super.attachBaseContext(AppLanguageUtil.attachBaseContext(newBase, language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks up the bar and placeholder
        // views in it.
        setContentView(R.layout.activity_main);

        checkLanguage();

        getWechat();

        ButterKnife.bind(this);

        compositeDisposable = new CompositeDisposable();

        mFragmentManager = getSupportFragmentManager();

        // Every bar child gets this activity as its click listener, and onClick maps the tapped
        // child's position to a fragment.
        for (int i = 0; i < mBottomBar.getChildCount(); i++) {
            View view = mBottomBar.getChildAt(i);
            view.setOnClickListener(this);
        }
        // The first child starts selected to match the home fragment added below.
        mBottomBar.getChildAt(0).setSelected(true);
        mFragments = new ArrayList<>();

        // This order must follow the bar's children; selectCategory, onNewIntent and
        // onActivityResult reach fragments by these fixed indices (0, 1, 2).
        mFragments.add(new NewHomeFragment());

        mFragments.add(new CategoryFragment());

        mFragments.add(new WaiMai_ShopCarFragment());

        mFragments.add(new NewMineFragment());

        mHomeFragment = mFragments.get(0);


        // Only the home fragment is added now; the others are added by switchFragment the first
        // time they are shown. commitAllowingStateLoss lets the commit go through even after state
        // was saved.
        mFragmentManager.beginTransaction().add(R.id.fl_container, mHomeFragment).
                commitAllowingStateLoss();
        mCurrentFragment = mHomeFragment;

        // Both requests run at once; initApp starts the shop-detail request from its own result.
        initApp();
        initAd();
    }

    //初始化系统语言环境，语言改变后，要把api接口中的语言类型也改变
    private void checkLanguage() {
        // 获取系统语言环境,1是英文...

        int mySelectLanguage = Hawk.get("my_select_language", LanguageType.LANGUAGE_CHINESE_SIMPLIFIED);

        // The default is Chinese when nothing is stored, so every value except LANGUAGE_EN,
        // including an unset one, selects "cn".
        if (mySelectLanguage == LanguageType.LANGUAGE_EN){
            Api.LANG = "en";//英文
            Log.d(TAG, "onCreate: 系统语言为英文...");
        }else {
            Api.LANG = "cn";//中文
            Log.d(TAG, "onCreate: 系统语言为中文...");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);//统计时长

        Log.d(TAG, "onResume: mainactivity 被显示了...");

    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);//统计时长

    }

    @Override
    protected void onDestroy() {
        compositeDisposable.clear();
        super.onDestroy();
    }


    /**
     * Switching from a fragment to itself makes no transaction, so calling this while home is
     * shown does nothing.
     */
    public void selectHomePage() {
        //显示首页
        switchFragment(mCurrentFragment, mHomeFragment);
    }

    public void selectCategory(HpCategoryBean.ContentBean category) {
        // performClick runs onClick, which highlights child 1 and shows the category fragment
        // before it is told which category to open.
        mBottomBar.getChildAt(1).performClick();
        Fragment fragment = mFragments.get(1);
        if (fragment instanceof CategoryFragment) {

            ((CategoryFragment) fragment).selectCate(category);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clicking child 2 rather than switching directly keeps the bar highlight and the shown
        // fragment in step.
        if ("com.android.app.home".equals(intent.getAction())) {
            selectHomePage();
        } else if ("com.android.app.shop_car".equals(intent.getAction())) {
            mBottomBar.getChildAt(2).performClick();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Posts to client/app/info on an IO thread, parses the body into BaseResponse<AppFooterBean>
     * and handles it on the main thread. Errors are only logged, and then no shop detail is
     * requested.
     */
    private void initApp() {
        compositeDisposable.add(HttpUtils.postWithObserver("client/app/info", "").
                map(new GsonConvertForRx<BaseResponse<AppFooterBean>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseResponse<AppFooterBean> response) -> {

                    response.data.getConfig();

                    // The shop id from this response is the only input to the shop-detail request,
                    // so that request always follows this one.
                    mShopId = response.data.getShopId();
                    requestShopDetail(mShopId);

                    Hawk.put("runOrderLink",response.data.paotui_order_link);

                }, e -> {
                    e.printStackTrace();
                    Log.e("error", e.getMessage() + "");
                }));
    }

    /**
     * Only when the response's error field equals "0" are the WeChat id and secret copied into
     * MyApplication and the platform config, wx_friendpay stored under wxFriend and stripe_secret
     * put in Api.publishableKey. Any parse failure, including a null error field, is caught and
     * printed, leaving the earlier values in place.
     */
    public void getWechat() {
        HttpUtils.postUrl(this, "client/data/get_wechat", null, false, new OnRequestSuccessCallback() {
            @Override
            public void onSuccess(String tag, String response) {
                try {
                    Gson g = new Gson();
                    Response_Get_WeChat r = g.fromJson(response, Response_Get_WeChat.class);
                    if (r.error.equals("0")) {
                        Data_Get_WeChat w = r.data;
                        MyApplication.WX_APP_ID = w.data.app_appid;
                        MyApplication.WX_APP_APPSECRET = w.data.app_appsecret;

                        PlatformConfig.setWeixin(w.data.app_appid, w.data.app_appsecret);
                        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                        Hawk.put("wxFriend", w.data.wx_friendpay);

                        Api.publishableKey = r.data.data.stripe_secret;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorAnimate() {

            }

            @Override
            public void onBeforeAnimate() {

            }
        });
    }

    private void initAd() {
        // Same pipeline as initApp, but for client/adv/start and consumed by a Reactive Streams
        // Subscriber that stores the items list under advkey.
        HttpUtils.postWithObserver("client/adv/start", "").
                map(new GsonConvertForRx<BaseResponse<AdvBean>>() {
                })
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<BaseResponse<AdvBean>>() {

            @Override
            public void onSubscribe(Subscription s) {

                // Without a request no item is ever delivered; Long.MAX_VALUE asks for all of them
                // with no limit.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(BaseResponse<AdvBean> response) {

                Hawk.put("advkey", response.getData().items);
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                Log.e("onError", "printStackTrace:" + t.getMessage());
            }

            @Override
            public void onComplete() {
                Log.e("initAd", "successful");
            }
        });

    }

    /**
     * 切换  同时间只能打开一个fragment ,订单的fragment打开的时候，需要做登陆判断。
     *
     * @param from 当前显示的fragment
     * @param to   要显示的fragment
     * @return 是否切换成功
     */
    private boolean switchFragment(Fragment from, Fragment to) {

        Log.e("switchFragment", "fragment");

        // to 是订单fragment时，判断是否已登录，未登录则去登录
        if (to instanceof CommonOrderListFragment) {
            if (!Auth.hasLogin()) {
                //需要去登录
                Intent intent = Utils.getLoginIntent(MainActivity.this);

                startActivity(intent);

                // Returns before any transaction, so the shown fragment and mCurrentFragment stay
                // as they were.
                return false;
            }

            // The same show/hide swap as below, placed here so it runs only once login is
            // confirmed.
            if (from != to) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (!to.isAdded()) {
                    transaction.add(R.id.fl_container, to);
                } else {
                    transaction.show(to);
                }
                if (from != null) {
                    transaction.hide(from);
                }
                transaction.commit();
                mCurrentFragment = to;
            }

            return true;
        }

        // Returns false when from and to are the same, so tapping the tab already shown makes no
        // transaction.
        if (from != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (to != null) {
                // Example: the first tap on child 2 from home adds the cart fragment and hides
                // home; a later tap on child 0 only shows home and hides cart, so each fragment's
                // state survives while hidden.
                if (!to.isAdded()) {
                    transaction.add(R.id.fl_container, to);
                } else {
                    transaction.show(to);
                }
                if (from != null) {
                    transaction.hide(from);
                }
            }

            transaction.commit();
            mCurrentFragment = to;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the launcher instead of finishing, so this activity and its fragments stay in
        // the task.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                Log.d(TAG, "onActivityResult:登录回调方法mainactivity...");
                // The cast relies on index 0 holding the NewHomeFragment added in onCreate.
                NewHomeFragment homeFragment= (NewHomeFragment) mFragments.get(0);
                homeFragment.refreshData();

                break;

            case 10010:{
                //uni回传返回的apptoken
                if (!TextUtils.isEmpty(Api.TOKEN)){
                    Log.d(TAG, "onActivityResult: 设置uni回传的apptoken...");
                    return;
                }
            }
        }

    }


    public void initialSuccessful() {
        // Hides the placeholder frame from the layout.
        flPlaceholder.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // index is the tapped child's position; each child is selected only when its position
        // equals it, so exactly one stays highlighted. Example: tapping the third child gives
        // index 2, clears the other highlights and shows mFragments.get(2).
        int index = mBottomBar.indexOfChild(v);
        for (int i = 0; i < mBottomBar.getChildCount(); i++) {
            View view = mBottomBar.getChildAt(i);
            view.setSelected(i == index);
        }
        switchFragment(mCurrentFragment, mFragments.get(index));
    }

    private void requestShopDetail(String shopId) {
        JSONObject jsonObject = new JSONObject();

        try {
            // A put failure is only printed, and the request still goes out with whatever the
            // object holds.
            jsonObject.put("shop_id", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "client/waimai/shop/detail";
        HttpUtils.postUrl(this, url, jsonObject.toString(), false, new OnRequestSuccessCallback() {
            @Override
            public void onSuccess(String tag, String response) {

                try {
                    Gson g = new Gson();
                    Response_WaiMai_Home r = g.fromJson(response, Response_WaiMai_Home.class);
                    if (r.error.equals("0")) {
                        // The detail goes into Api.shopDetail for global reads and into the
                        // category and cart fragments, which lack it until this response arrives.
                        mShopDetail = r.data.detail;
                        Api.shopDetail = mShopDetail;

                        for (Fragment f : mFragments) {
                            if (f instanceof CategoryFragment) {
                                // Runs once for each category fragment in the list, which is once
                                // with the list built in onCreate.
                                SaveCommodityUtils.addShopInfo(mShopDetail);
                                CategoryFragment catefragment = (CategoryFragment) f;
                                catefragment.setMShopDetail(mShopDetail);
                            } else if (f instanceof WaiMai_ShopCarFragment) {
                                WaiMai_ShopCarFragment shopcar = (WaiMai_ShopCarFragment) f;
                                shopcar.setShopDetail(mShopDetail);
                            }
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorAnimate() {
            }

            @Override
            public void onBeforeAnimate() {

            }
        });

    }



}
