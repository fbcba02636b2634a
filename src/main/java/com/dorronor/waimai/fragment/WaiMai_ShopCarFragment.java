/*
 * Shows the locally stored cart for the first stored shop, lets the user select rows, change
 * counts, delete the selection and go on to order confirmation. initView inflates and binds the
 * views. initData wires the buttons and builds the list. onResume, and becoming visible again, run
 * doRefresh, which checks the shop's stored items through SaveCommodityUtils.checkShopCar and then
 * pulls the list to refresh. The refresh listener runs fetchShopCarInfo, which reads shops and
 * items from the local store on an io thread and fills the adapter on the main thread; count
 * changes reload through refreshPosition instead. Every pending load is disposed in onDestroyView.
 */
package com.dorronor.waimai.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ConfirmOrderActivity;
import com.dorronor.waimai.activity.GoodsDetailActivity;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.ShopCartActivity;
import com.dorronor.waimai.adapter.ShopCarAdapter;
import com.dorronor.waimai.adapter.ShopCarProductAdapter;
import com.dorronor.waimai.dialog.CallDialog;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.Shop;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.ShopCarInfoBean;
import com.dorronor.waimai.utils.ScreenUtils;
import com.dorronor.waimai.views.XLinearLayoutManager;
import com.dorronor.waimai.widget.MyLRecyclerView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;

public class WaiMai_ShopCarFragment extends WaiMai_BaseFragment {
    private static final String TAG = "jyw";
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(com.shidouyx.waimai.R.id.iv_back)
    ImageView ivBack;
    @BindView(com.shidouyx.waimai.R.id.content_view)
    MyLRecyclerView shopcarList;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvSubTitle;
    @BindView(R.id.multiplestatusview)
    MultipleStatusView statusview;
    @BindView(R.id.btnCreate)
    Button btnCreate;
    @BindView(R.id.iv_selecte_all)
    ImageView ivSelecteAll;
    @BindView(R.id.ll_selecte_all)
    LinearLayout llSelecteAll;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tv_qisong)
    TextView tvqisong;
    @BindView(R.id.tv_peisong)
    TextView tvpeisong;
    /**
     * Set by calculateSelGoodsPrice: true when the selected total reaches the shop's minimum order
     * amount, or when nothing is selected and that minimum is zero or less.
     */
    boolean correctPrice = false;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ShopCarAdapter shopCarAdapter;
    /**
     * Id of the first stored shop, written by fetchShopCarInfo. It is empty when the store holds
     * no shop, and then select-all and checkout only show a message.
     */
    private String mCurrentShopId = "";
    /**
     * The running checkShopCar subscription. doRefresh disposes an unfinished one before starting
     * another, so only the latest result toasts and refreshes.
     */
    private Disposable subscribe;
    /** The cart loads under way; disposed with the views that they fill. */
    private final CompositeDisposable loads = new CompositeDisposable();
    /**
     * Holds the commodity rows and their selection; mLRecyclerViewAdapter wraps it for the list.
     */
    private ShopCarProductAdapter itemAdapter;
    private Unbinder unbinder;

    /**
     * Set from outside through setShopDetail; doRefresh does nothing until it is set.
     */
    private ShopDetail shopDetail;

    public void setShopDetail(ShopDetail shopDetail) {
        this.shopDetail = shopDetail;
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_waimai_shopcard, null);
        // The Unbinder is kept so that onDestroyView can null these fields once the view goes
        // away.
        unbinder = ButterKnife.bind(this, view);
        // The minimum-order and delivery-fee hints are built from the global Api values here, and
        // rebuilt each time the fragment becomes visible.
        tvqisong.setText(getString(R.string.rmb) + Api.min_amount + getString(R.string.起送));
        tvpeisong.setText(getString(R.string.rmb) + Api.freight + getString(R.string.配送费));
        return view;
    }

    @Override
    protected void initData() {

        // Outside the standalone cart activity the back arrow is hidden and ScreenUtils pads the
        // root instead.
        if (!(getActivity() instanceof ShopCartActivity)) {
            ivBack.setVisibility(View.GONE);
            ScreenUtils.setPaddingHeight(getContext(), llRoot);
        }
        ivBack.setOnClickListener((v) -> {
            getActivity().finish();
        });
        tvTitle.setText(getContext().getString(R.string.购物车));
        // The delete action starts hidden and is shown only while some row is selected.
        tvSubTitle.setVisibility(View.GONE);
        tvSubTitle.setText(R.string.删除);
        tvSubTitle.setOnClickListener((v) -> {
            // On confirm, itemAdapter.clearSelect runs, the list is pulled to reload, and
            // REFRESH_COMMODITY is posted on the event bus so other screens update their counts.
            new CallDialog(getActivity()).setMessage(getString(R.string.是否删除所选商品)).setNegativeButton(getContext().getString(R.string.取消), null).setPositiveButton(getContext().getString(R.string.删除),(vv)->{
                itemAdapter.clearSelect();
                shopcarList.refresh();
                EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
            }).show();

        });


        llSelecteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有选择的商店,选择按钮不能点击。
                if (TextUtils.isEmpty(mCurrentShopId)) {
                    ToastUtil.show(getString(R.string.暂无商品));
                    return;
                }
                //当前全选按钮是选中状态
                boolean lastSelecState = ivSelecteAll.isSelected();
                //如果当前全选状态是选中状态，那么下一状态就是不选中
                ivSelecteAll.setSelected(!lastSelecState);
                boolean selectState = ivSelecteAll.isSelected();
                //如果要做的是全选，那么就应该将全选按钮置为选中，吧商品也全部置为选择中。
                itemAdapter.selectAll(selectState);

                if (selectState){//全选
                    tvSubTitle.setVisibility(View.VISIBLE);//显示删除按钮
                }else{
                    tvSubTitle.setVisibility(View.GONE);
                }
                //刷新列表
                mLRecyclerViewAdapter.notifyDataSetChanged();
                //用当前的商店ID去计算总的价格。
                String goodsPrice = calculateSelGoodsPrice(mCurrentShopId);
                tvTotalPrice.setText(goodsPrice);
            }
        });
        initShopCartList();
        initRefresh();
        // Checkout needs a token (otherwise it opens login) and a non-null Api.shopDetail
        // (otherwise the click does nothing). It also needs a shop id and at least one selected
        // row. Only then is the product string passed to ConfirmOrderActivity.
        btnCreate.setOnClickListener((v) -> {
            if (!TextUtils.isEmpty(Api.TOKEN)) {
                if (Api.shopDetail != null) {
                    Collection<Commodity> commodities = itemAdapter.getSelectedCommodity().values();
                    //没选的商店ID，或者商品的个数为0，那么都不能这去结算。
                    if (TextUtils.isEmpty(mCurrentShopId) || commodities.size() == 0) {
                        ToastUtil.show(getString(R.string.暂未选择商品));
                        return;
                    }
                    // Both shop status fields must equal "1"; any other value shows the closed
                    // message instead of opening confirmation.
                    if ("1".equals(Api.shopDetail.yysj_status) && "1".equals(Api.shopDetail.yy_status)) {
                        //构造所有选择的商品。
                        StringBuilder formatProduct = formatProduct(commodities);
                        String productList = formatProduct.toString();
                        //直接跳转到确认订单。
                        startActivity(ConfirmOrderActivity.buindIntentForMultiPerson(getContext(), productList, Api.shopDetail.shop_id, Api.shopDetail.pei_type, 0, true));
                    } else {
                        //不相等的情况下,商家是打烊状态。
                        ToastUtil.show(R.string.已打烊);
                    }
                }
            } else {
                Utils.GoLogin(getContext());
            }
        });
    }

    /**
     * Joins the items as product_id:count&attr_name, separated by commas and with no trailing
     * comma. For example, product 12 ×2 with attr L and product 15 ×1 with attr M give
     * "12:2&L,15:1&M". An empty collection gives an empty builder.
     */
    private StringBuilder formatProduct(Collection<Commodity> commodities) {
        StringBuilder builder = new StringBuilder();
        //格式: Productid:count&attr_name,Productid:count&attr_name
        ArrayList<Commodity> commoditieslist = new ArrayList<>(commodities);

        for (int i = 0; i < commoditieslist.size(); i++) {
            Commodity commodity = commoditieslist.get(i);
            int count = commodity.getCount();
            builder.append(commodity.getProduct_id() + ":" + count + "&" + commodity.getAttr_name());
            if (i != commoditieslist.size() - 1) {
                builder.append(",");
            }
        }
        return builder;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume re-checks and reloads the cart, so changes made on other screens show up.
        doRefresh();
    }

    /**
     * 变为可见时刷新购物车和起送、配送费提示。
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //如果可见了，
        if (!hidden) {
            doRefresh();
            tvqisong.setText(getString(R.string.rmb) + Api.min_amount + getString(R.string.起送));
            tvpeisong.setText(getString(R.string.rmb) + Api.freight + getString(R.string.配送费));

        }
    }

    //刷新购物车数据。
    private void doRefresh() {
        // Without a shop detail there is no shop id to check, so nothing is reloaded.
        if (shopDetail == null) {
            return;
        }
        String check_pids = SaveCommodityUtils.formatCommodities(shopDetail.shop_id);
        // Nothing is stored for this shop, so no check is started: the list is reloaded as it is.
        if (TextUtils.isEmpty(check_pids)) {
            shopcarList.refresh();
            return;
        }

        // A check still in flight is dropped so its late result cannot toast or refresh after this
        // one.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        Log.e("WaiMai_ShopCarFragment", "checkShopCar: ");
        // A non-empty message from the check is shown as a long toast, and the list is reloaded in
        // either case; errors are only printed. The context is checked because the fragment may be
        // detached when the result arrives.
        subscribe = SaveCommodityUtils.checkShopCar(shopDetail.shop_id, shopDetail.title, check_pids)//
                .subscribe(s -> {
                    Context context = getContext();
                    if (!TextUtils.isEmpty(s) && context != null) {
                        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                    }
                    shopcarList.refresh();

                }, Throwable::printStackTrace);
    }


    private void initShopCartList() {

        // Created with no data; the loads fill it through clearData and addData.
        itemAdapter = new ShopCarProductAdapter(mContext, null);
        itemAdapter.setOnShopCartActionListener(new ShopCarProductAdapter.OnShopCartActionListener() {
            // Every selection toggle recomputes the total, syncs select-all with the rows, and
            // updates the delete action's visibility.
            @Override
            public void onGoodItemClicked(int position, Commodity commodity, boolean currentSelectState) {
                //选择/非选择的时候在这里监听。
                // The total is recomputed on every selection toggle.
                calculateTotalPrice(commodity);

                boolean selectAll = itemAdapter.isSelectAll();

                ivSelecteAll.setSelected(selectAll);

                //如果商品ID为空  或者   获取的集合为空   那么就不显示删除键。
                if (TextUtils.isEmpty(mCurrentShopId) || itemAdapter.getSelectedCommodity().size() == 0) {
                    tvSubTitle.setVisibility(View.GONE);
                } else {
                    tvSubTitle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onGoodItemAdd(int position, Commodity commodity, boolean selected) {
                Log.d(TAG, "onGoodItemAdd: 点击了添加产品...");
                if (commodity == null) {
                    return;
                }
                // Stock check against the stored count. For example, sale_sku 3 with 3 already
                // stored gives 3 < 4, so the add is refused with a toast.
                int goodsNum = SaveCommodityUtils.getGoodsNum(commodity.getShop_id(), commodity.getProduct_id());

                if (commodity.getSale_sku() < goodsNum + 1) {
                    Toast.makeText(getContext(), R.string.库存不足, Toast.LENGTH_SHORT).show();
                    return;
                }
                //点击购物车的
                boolean added = SaveCommodityUtils.addExistedCommodity(commodity, "-1");
                if (added) {
                    Log.d(TAG, "onGoodItemAdd: 添加完成...");
                    refreshPosition(position, commodity.getProduct_id(), selected);
                }
                EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));

            }

            @Override
            public void onGoodItemSub(int position, Commodity commodity, boolean selected) {
                if (commodity == null) {
                    return;
                }
                //点击购物车的
                boolean removed = SaveCommodityUtils.removeExistedCommodity(commodity);
                if (removed) {
                    Log.d(TAG, "onGoodItemSub: 减少...");
                    refreshPosition(position, commodity.getProduct_id(), selected);
                }
                EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));

            }

            @Override
            public void onGoodItemBindFinished(int position, Commodity commodity, boolean currentSelectState) {
                Log.d(TAG, "onGoodItemBindFinished: 绑定数据结束了..." + position);
                calculateTotalPrice(commodity);

                boolean selectAll = itemAdapter.isSelectAll();
                ivSelecteAll.setSelected(selectAll);
            }
        });

        // Tapping a row opens the goods detail for its product id.
        itemAdapter.setOnItemClickListener((position, item) -> {
            startActivity(GoodsDetailActivity.Companion.buildIntent(getContext(), item.getProduct_id()));
        });

        // The wrapper is what the list holds; data changes are announced on it or on itemAdapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(itemAdapter);

        shopcarList.setNestedScrollingEnabled(false);
        //设置适配器和布局管理器。
        shopcarList.setAdapter(mLRecyclerViewAdapter);
        shopcarList.setLayoutManager(new XLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.dp_1)
                .setColorResource(android.R.color.transparent)
                .build();

        shopcarList.addItemDecoration(divider);
        // The retry action of the empty status view does something only inside MainActivity, where
        // it calls selectCategory(null).
        statusview.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在空的时候，点击提示跳转。 跳转到首页。
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).selectCategory(null);
                }
            }
        });
    }

    /**
     * A null commodity means the cart is empty: it shows 0.00 and leaves correctPrice unchanged.
     * Otherwise the total comes from the selection.
     */
    private void calculateTotalPrice(Commodity commodity) {
        if (commodity == null) {
            tvTotalPrice.setText("0.00");
            return;
        }

        //得到每个选择商品的总钱
        String goodsPrice = calculateSelGoodsPrice(commodity.getShop_id());
        //设置总商品的价格
        tvTotalPrice.setText(goodsPrice);
    }

    /**
     * 返回选择商品的总钱
     */
    private String calculateSelGoodsPrice(String shopID) {
        //i.e. 起送费
        double beginDelivery = Utils.parseDouble(Api.shopDetail.min_amount);
        //得到选中的商品们，
        Collection<Commodity> value = itemAdapter.getSelectedCommodity().values();
        //如果没选中的商品，那么总金额就为0.00
        if (value == null | value.isEmpty()) {
            // With nothing selected, the minimum is met only when it is zero or less.
            correctPrice = beginDelivery <= 0;
            return "0.00";
        }
        ArrayList<Commodity> currentCommodities = new ArrayList<>(value);

        //用BigDecimal去算钱。
        Double totalPrice = 0.00d;
        //循环遍历所有选中的商品  : 商品被选中后，价格就会被累加。
        for (Commodity commodity : currentCommodities) {

            // Each line is (price + package price) × count. For example, "12.5" ×2 with package
            // 1.0 gives 27.0, and "3.3" ×1 with package 0 gives 3.3; the sum 30.3 shows as
            // "30.30", and with a minimum of 20 correctPrice becomes true.
            Double perPrice = Utils.parseDouble(commodity.getPrice()) * commodity.getCount() + commodity.getPackage_price() * commodity.getCount();
            // Adding through BigDecimal built from Double.toString keeps the running sum from
            // collecting binary-fraction error, such as 0.1 + 0.2 not giving 0.3.
            totalPrice = new BigDecimal(Double.toString(totalPrice)).add(new BigDecimal(Double.toString(perPrice))).doubleValue();
        }
        // "#0.00" always keeps at least one integer digit, so 0.5 shows as 0.50. DecimalFormat
        // rounds half-even by default.
        DecimalFormat df = new DecimalFormat("#0.00");
        String format = df.format(totalPrice);

        correctPrice = totalPrice >= beginDelivery;
        return format;
    }

    private void initRefresh() {
        //设置各种刷新的颜色
        shopcarList.setHeaderViewColor(R.color.themColor, R.color.themColor, R.color.mall_color_fafafa);
        shopcarList.setFooterViewColor(R.color.themColor, R.color.themColor, R.color.mall_color_fafafa);
        shopcarList.setFooterViewHint(MyApplication.getContext().getString(R.string.拼命加载中), MyApplication.getContext().getString(R.string.已经全部为你呈现了), MyApplication.getContext().getString(R.string.服务器无响应));

        //设置两种刷新方式。
        shopcarList.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        shopcarList.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);

        // Pull-to-refresh runs fetchShopCarInfo; the refresh() calls elsewhere in this class rely
        // on this listener to reload the data.
        shopcarList.setOnRefreshListener(() -> fetchShopCarInfo());
        shopcarList.setLoadMoreEnabled(false);//不需要加载更多
    }

    /**
     * Reads the store on an io thread and hands the result to the main thread. The list is added
     * to loads so onDestroyView can stop it before the views are unbound.
     */
    private void fetchShopCarInfo() {//从本地数据库中，取出所有的数据。  然后构建给可用的数据类
        loads.add(Flowable.create((FlowableOnSubscribe<List<Shop>>) e -> {
            List<Shop> shopCars = SaveCommodityUtils.getShopList();
            // An empty store takes the error path, which shows the empty status, a 0.00 total, an
            // unselected select-all and no delete action.
            if (shopCars == null || shopCars.size() == 0) {
                mCurrentShopId = "";
                e.onError(new IllegalArgumentException(getContext().getString(R.string.没有购物车数据)));
            } else {
                //在这里取出真实的shopid
                mCurrentShopId = shopCars.get(0).getShop_id();
                e.onNext(shopCars);
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER).flatMap((Function<List<Shop>, Publisher<Shop>>) Flowable::fromIterable).map(shop -> buildShopInfo(shop))
                .toList(ArrayList::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((datas) -> {
                    //解析成ShopCarInfoBean
                    statusview.showContent();
                    // Only the first shop's products are shown, matching mCurrentShopId.
                    if (datas != null && datas.size() > 0) {
                        //拿到某一个商店的商品集合。
                        List<Commodity> products = datas.get(0).getProducts();
                        //清空适配器数据。
                        itemAdapter.clearData();
                        //重新添加数据。
                        itemAdapter.addData(products);

                        // Select-all reflects whether the reloaded rows are all selected.
                        boolean selectAll = itemAdapter.isSelectAll();
                        ivSelecteAll.setSelected(selectAll);
                    }
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    // Ends the refresh spinner, passing the number of shops loaded.
                    shopcarList.refreshComplete(datas.size());
                }, e -> {
                    tvSubTitle.setVisibility(View.GONE);
                    statusview.showEmpty();
                    shopcarList.refreshComplete(0);
                    calculateTotalPrice(null);
                    ivSelecteAll.setSelected(false);
                    //找不到购物车，选择按钮，状态不能被选中。
                    e.printStackTrace();
                }));


    }

    /**
     * Same load as fetchShopCarInfo, used after a count change, but it leaves mCurrentShopId
     * alone. It then notifies the changed row, passes productId to updateSelection, and recomputes
     * the delete action and total.
     */
    public void refreshPosition(final int position, final String productId, final boolean currentSelectState) {//从本地数据库中，取出所有的数据。  然后构建给可用的数据类
        loads.add(Flowable.create((FlowableOnSubscribe<List<Shop>>) e -> {
            List<Shop> shopCars = SaveCommodityUtils.getShopList();
            if (shopCars == null || shopCars.size() == 0) {
                //为空，那么直接错误。
                e.onError(new IllegalArgumentException(getContext().getString(R.string.没有购物车数据)));
            } else {
                e.onNext(shopCars);
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .flatMap((Function<List<Shop>, Publisher<Shop>>) Flowable::fromIterable)
                .map(shop -> buildShopInfo(shop))
                .toList(ArrayList::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((datas) -> {
                    //解析成ShopCarInfoBean
                    statusview.showContent();
                    if (datas != null && datas.size() > 0) {
                        //拿到某一个商店的商品集合。
                        List<Commodity> products = datas.get(0).getProducts();
                        //清空适配器数据。
                        itemAdapter.clearData();
                        //重新添加数据。
                        itemAdapter.addData(products);
                    }

                    // Must run after addData, so the notified row and the selection update see the
                    // reloaded data.
                    itemAdapter.notifyItemChanged(position);
                    itemAdapter.updateSelection(productId);

                    shopcarList.refreshComplete(datas.size());
                    // The delete action shows only while something is selected.
                    tvSubTitle.setVisibility(itemAdapter.getSelectedCommodity().size() == 0 ? View.GONE : View.VISIBLE);
                    String goodsPrice = calculateSelGoodsPrice(null);
                    tvTotalPrice.setText(goodsPrice);
                }, e -> {
                    // When the last item was removed the store is empty: the empty status shows
                    // and the refresh ends.
                    tvSubTitle.setVisibility(View.GONE);
                    statusview.showEmpty();
                    shopcarList.refreshComplete(0);
                    e.printStackTrace();
                }));
    }

    /**
     * Runs on the io thread inside map, pairing each shop with its stored commodities.
     */
    private ShopCarInfoBean buildShopInfo(Shop shop) {
        //得到某家商店的所有商品。
        List<Commodity> shopCarGoods = SaveCommodityUtils.getCommodityList(shop.getShop_id(), "-1");
        return new ShopCarInfoBean(shop, shopCarGoods);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // What is still under way would refresh the views that are unbound here.
        loads.clear();
        if (subscribe != null) {
            subscribe.dispose();
        }
        // Unbound last, after the loads are stopped, so no callback touches a nulled view.
        unbinder.unbind();
    }
}
