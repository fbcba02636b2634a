/*
 * Builds the home screen from a server list of modules and reloads it when the location changes. A
 * Google location fix or an address picked in a search activity stores coordinates in Api.LON and
 * Api.LAT and calls requestModule. initModule turns that response into views in llModule and
 * registers list refresh callbacks, which onResume and onHiddenChanged replay. The scroll view and
 * app bar listeners share mAppBarOffset and isShouldCheng to move the background and shrink the
 * search bar. Barrage items pass through an unlimited channel and are shown one per ten seconds,
 * while a one-minute timer fetches more.
 */
package com.dorronor.waimai.home.fragment

import android.Manifest
import android.animation.AnimatorInflater
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorronor.common.model.HongbaoData
import com.dorronor.common.model.HpNewsRecommend
import com.dorronor.common.model.HpTimedRushBuyBean
import com.dorronor.common.model.NewsComponent
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.getStatusBarHeight
import com.dorronor.mall.activity.MallSearchActivity
import com.dorronor.mall.model.BaseItems
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.model.HpActivityBean
import com.dorronor.mall.model.HpBackgroundBean
import com.dorronor.mall.model.HpBannerBean
import com.dorronor.mall.model.HpBargainBean
import com.dorronor.mall.model.HpBarrageBean
import com.dorronor.mall.model.HpBarrageItemBean
import com.dorronor.mall.model.HpCategoryBean
import com.dorronor.mall.model.HpGoodsBean
import com.dorronor.mall.model.HpGroupBuyBean
import com.dorronor.mall.model.HpHeaderBean
import com.dorronor.mall.model.HpKeywordBean
import com.dorronor.mall.model.HpRecommendBean
import com.dorronor.mall.model.HpRecommendProduct
import com.dorronor.mall.model.HpRecommendShop
import com.dorronor.mall.model.HpRushBuyBean
import com.dorronor.mall.model.HpShopBean
import com.dorronor.mall.model.ShopListBean
import com.dorronor.mall.utils.HpJsonParser
import com.dorronor.mall.utils.HpModuleParser
import com.dorronor.waimai.MyApplication
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.MainActivity
import com.dorronor.waimai.activity.NewSearchActivity
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.activity.ShopCartActivity
import com.dorronor.waimai.dialog.RedPacketDialog
import com.dorronor.waimai.gms.GoogleUtil
import com.dorronor.waimai.gms.bean.GmsLocation
import com.dorronor.waimai.gms.location.IGMSLocationChengedListener
import com.dorronor.waimai.litepal.ShopCarOperator
import com.dorronor.waimai.model.AppProtocolMode
import com.dorronor.waimai.model.HomeGonggaoBean
import com.dorronor.waimai.model.HomeSameCityInfoRecommend
import com.dorronor.waimai.model.HomeShopItems
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.utils.MySystemDialogUtils
import com.dorronor.waimai.utils.ScreenUtils
import com.luck.picture.lib.permissions.RxPermissions
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_new_home.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The fragment is also a coroutine scope through MainScope, so launch runs on the main thread and
 * cancel() in onDestroy stops every coroutine it started. As the location listener, it receives
 * fixes, failures and permission denials from the Google location manager.
 */
class NewHomeFragment : Fragment(), NestedScrollView.OnScrollChangeListener, CoroutineScope by MainScope(),IGMSLocationChengedListener{
    private val TAG = NewHomeFragment::class.java.canonicalName
    /**
     * Toolbar height in pixels (44dp), set in configSearchBar. It stays 0 until a header module is
     * handled. The shop, goods and news parsers receive whatever value it holds when they run, so
     * their result depends on whether a header module came earlier in the list.
     */
    private var mHeight = 0
    private var rlSearchBar: RelativeLayout? = null
    private var rlSearchBox: RelativeLayout? = null
    private var rlAddress: RelativeLayout? = null
    /**
     * Assigned only in configSearchBar. onActivityResult writes to it inside try blocks, which
     * also catch the uninitialized-property exception thrown when no header module has been
     * rendered yet.
     */
    private lateinit var tvAddress: TextView
    /**
     * Restarts itself from onFinish, so once configBarrage starts it, it fetches barrage items
     * every 60 seconds until onDestroy cancels it.
     */
    private val mBarrageTimer = RequestBarrageTimer()
    /**
     * Set by the loginSuccess event and reset when consumed by onResume or onHiddenChanged(false),
     * so the red packet request runs once per login event.
     */
    private var loginFlag = false
    /**
     * Starts as "0". After an address result it holds the cityCode extra, or an empty string when
     * that extra is missing. It is passed on to configSearchBar.
     */
    private var mCityCode = "0"
    /**
     * Unlimited capacity means send never suspends, so the producer coroutines finish at once.
     * Items queue in arrival order, and the consumer in startShowBarrage drains them one at a
     * time.
     */
    private var barrageChannel: Channel<HpBarrageItemBean.ItemsBean> = Channel<HpBarrageItemBean.ItemsBean>(Channel.UNLIMITED)
    private var rxPermissions: RxPermissions? =null

    //存放更新-->适配器
    private val updateListListeners = ArrayList<UpdateListListener>()

    //搜索条的宽度，最终的宽度
    private var mSearchBarWidth = 0f
    //搜索条在顶部时的宽度，新的搜索条布局后取得
    private var mSearchBarFullWidth = 0

    //当前搜索地址的经纬度-->可能来源于定位，也可能来源于搜索地址结果
    private var mLng = 0.0
    /**
     * Both coordinates start at 0.0. A Google fix or a REQUEST_ADDRESS or REQUEST_ADDRESS_GMS
     * result overwrites them. The REQUEST_ADDR_SEARCH path updates only Api.LAT and Api.LON.
     */
    private var mLat = 0.0
    //搜索的地址
    private var selectAddress: String? = null

    /**
     * Place name written by gmsLocationSuccess and by the REQUEST_ADDRESS_GMS result.
     * configSearchBar copies it into tvAddress for any map setting other than GAODE, so the header
     * rendered after requestModule shows the new name.
     */
    private var mGmsCurrentLocation : String = ""

    /**
     * mAppBarOffset holds the last app bar offset, which is zero or negative. isShouldCheng lets the
     * app bar move the background only while the scroll view sits at the top.
     */
    private var mAppBarOffset = 0
    private var isShouldCheng = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life rather than its view's, and matched by
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancels the barrage producer and consumer coroutines started through launch, and the
        // barrage refill timer.
        cancel()
        mBarrageTimer.cancel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return layoutInflater.inflate(R.layout.fragment_new_home, container, false)
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        // The cart count refresh runs only while the cart button is visible. After initModule,
        // that is only when the response held a shop module whose from is not all.
        if (event.message == ShopActivity.REFRESH_COMMODITY) {
            if (fb_shop_car.isVisible) {
                updateCommodityCount()
            }
        } else if ("loginSuccess" == event.message) {
            // Only recorded here. The red packet request waits for onResume or for the fragment to
            // become visible.
            loginFlag = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Waits for the first layout pass so the padding helper runs with lyRoot laid out, then
        // removes itself so it runs once.
        lyRoot.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                ScreenUtils.setPaddingHeight(context, lyRoot)
                lyRoot.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // 112dp in pixels, for example 336px at density 3.0. onScrollChange never shrinks the
        // search bar below this.
        mSearchBarWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112F, resources.displayMetrics)
        // Only pull-to-refresh is used. Each refresh re-requests the whole module list, and
        // requestModule calls finishRefresh on success and on error.
        srlMain.setEnableLoadMore(false)
        srlMain.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestModule()
            }
        })
        nsvMain.setOnScrollChangeListener(this)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener{
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    // While the scroll view is at its top, the background follows the app bar.
                    // verticalOffset runs from 0 down to minus the collapsible range, so -120
                    // moves ivBackground up 120px, and that offset is kept for onScrollChange.
                    if (isShouldCheng){
                        Log.d("jyw","appbarlayout == "+appBarLayout+" --- p1== "+verticalOffset)
                        mAppBarOffset = verticalOffset
                        ivBackground.translationY = verticalOffset.toFloat()
                    }
            }
        })

        // With any map setting other than GAODE, a Google fix is requested at once. Its outcome
        // arrives through onGMSLocationChenged, onGMSLocationFailure or
        // onGmsLocationPermisstionDenied.
        if (!MyApplication.MAP.equals(Api.GAODE)){
            GoogleUtil.getInstance().getmGMSManager().getCurrentLocation(context,this)
        }

        // Manual address pick. The chosen place returns through onActivityResult with
        // REQUEST_ADDR_SEARCH.
        tv_locate.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                GoogleUtil.getInstance().getmGMSManager().goSearchActivity(this@NewHomeFragment, REQUEST_ADDR_SEARCH)
            }
        })

        // Requests the Google fix again, for example after onGMSLocationFailure has shown
        // location_failed.
        tv_reload.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                GoogleUtil.getInstance().getmGMSManager().getCurrentLocation(context,this@NewHomeFragment)
            }
        })

        // The barrage consumer starts before any module arrives. It suspends on the empty channel
        // until configBarrage or getBarrage sends items.
        startShowBarrage()
        // The protocol request does not wait for a location, so the privacy texts load even when
        // no fix arrives.
        requestProtocol()
    }


    override fun onGMSLocationChenged(gmsLocation: GmsLocation?) {
        Log.d("jyw","定位成功了...")
        // The casts and the !! below require the manager to deliver a non-null location with
        // coordinates and a poi name.
        mLng = gmsLocation?.currentLocation?.latlng?.longitude as Double
        mLat = gmsLocation?.currentLocation?.latlng?.latitude as Double
        var poiName: String = gmsLocation!!.currentLocation.poiName

        gmsLocationSuccess(mLat,mLng,poiName)
    }

    /**
     * Shared by a Google fix and a searched place. It hides the failure banner, stores the
     * coordinates in Api.LON and Api.LAT and keeps the name for the header, then reloads the
     * modules and asks for a red packet.
     */
    private fun gmsLocationSuccess(lat: Double, lng: Double, address: String){
            location_failed.visibility=View.GONE
            Api.LON=lng
            Api.LAT=lat
            mGmsCurrentLocation = address
            requestModule()
            requestRedPackage()
    }

    private fun requestProtocol(){
        // The response is handled on the main thread because initProtocol may show a dialog.
        // Errors are only logged.
        HttpUtils.postWithObserver("magic/privacy", "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            initProtocol(it)
        },Consumer {
            Log.e(TAG, it.message.toString())
        })
    }

    private fun initProtocol(protocolJson: String){
        var protocolMode  : AppProtocolMode = Gson().fromJson(protocolJson, AppProtocolMode::class.java)

        // Only error "0" counts as success. Any other response leaves the Api protocol fields as
        // they were.
        if (protocolMode.error.equals("0")){

            var bean = protocolMode.data
            Api.user_yinsi_protocol = bean.privacy_protocol
            Api.user_yinsi = bean.privacy_policy
            Api.user_protocol = bean.protocol

            try {
                // The Hawk flag makes the protocol dialog appear only until the flag is stored. It
                // is set right after the first show and is not cleared here.
                if( !Hawk.get<Boolean>("isshow_user_protocol", false)){
                    MySystemDialogUtils(activity).show()
                    Hawk.put("isshow_user_protocol", true)
                }
            } catch (e: Exception) {

            }
        }
    }

    override fun onGMSLocationFailure(throwable: Throwable?) {
        throwable?.stackTrace
        ToastUtil.show("Google location failure...")
        // Shows the failure banner, which holds the reload and manual locate buttons. MainActivity
        // then gets the same initialSuccessful call that initModule makes after a load.
        location_failed.visibility=View.VISIBLE

        var mainActivity = activity
        if (mainActivity is MainActivity){
            mainActivity.initialSuccessful()
        }
    }

    override fun onGmsLocationPermisstionDenied() {
        Log.e(TAG,"定位权限未打开")
        // The permission answer returns through onRequestPermissionsResult with
        // REQUEST_FINE_LOCATION.
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_FINE_LOCATION)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults)

         if (requestCode == REQUEST_FINE_LOCATION) {
             // A grant requests the fix again. A refusal shows the permission tip and finishes the
             // host activity.
             if (   grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                 GoogleUtil.getInstance().getmGMSManager().getCurrentLocation(context,this)
             } else {
                 val appName: String = getString(R.string.app_name)
                 ToastUtil.show(getString(R.string.permission_tip, appName))
                 activity?.finish()
             }
         }

    }

    private fun onLocationPermissionDenied() {
        val appName: String = getString(R.string.app_name)
        val dialog: AlertDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.定位权限)
            .setMessage(getString(R.string.permission_tip, appName))
            .setPositiveButton(R.string.手动定位) { di: DialogInterface, i: Int ->
                GoogleUtil.getInstance().getmGMSManager().goSearchActivity(this@NewHomeFragment, REQUEST_ADDR_SEARCH)
                di.dismiss()
            }
            .setCancelable(false)
            .create()
        // The button colour is set in the show listener because the dialog creates its buttons
        // only when it is shown.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        }
        dialog.show()
    }

    /**
     * Reloads the whole page. Errors from initModule are caught and printed, so the spinner still
     * stops and the failure banner is still hidden.
     */
    private fun requestModule() {
        HttpUtils.postWithObserver("client/index/index", "")
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                try {
                    initModule(it)
                }catch (e:Exception){
                    e.printStackTrace()
                }
                location_failed.visibility=View.GONE
                srlMain.finishRefresh()
            }, {
                   srlMain.finishRefresh()
                    Log.e(TAG, it.message.toString())
               })
    }

    /**
     * Rebuilds llModule from scratch. Each module, in order, either configures a fixed part of the
     * screen (header, background, barrage) or appends a view built by HpModuleParser. Null
     * wrappers, null module names and unmatched names are skipped.
     */
    private fun initModule(json: String) {

        val refreshView = llModule.findViewById<SmartRefreshLayout>(R.id.srlMain)
        // Ends any nested scroll in progress for both touch (0) and non-touch (1) types before the
        // children are removed.
        nsvMain.onStopNestedScroll(refreshView,0)
        nsvMain.onStopNestedScroll(refreshView,1)
        llModule.removeAllViews()
        // The old callbacks point at adapters of views just removed, so they are dropped before
        // new ones are added.
        updateListListeners.clear()
        val gson = Gson()
        // modules is the ordered wrapper list. mapList holds extra data by key (waimai, mall,
        // product, barrage), which some modules read alongside their own element.
        val modules = HpJsonParser.parse(json)
        val mapList = HpJsonParser.parseListItem(json)

        // Hidden up front, so the cart button shows only if this response has a shop module whose
        // from is not all.
        fb_shop_car.visibility = View.GONE
    loop@    for (wrapper in modules) {
            val module = wrapper?.module ?: continue@loop
            when (module) {
                "header" -> {
                    //渲染搜索栏、切换地址等
                    val searchBean = gson.fromJson(wrapper.element, HpHeaderBean::class.java)
                    configSearchBar(searchBean, mLng, mLat, mCityCode)
                }
                "background" -> {
                    //渲染背景
                    val backgroundBean = gson.fromJson(wrapper.element, HpBackgroundBean::class.java)
                    configBackground(backgroundBean)
                }
                "banner" -> {
                    //渲染广告banner
                    val bannerBean = gson.fromJson(wrapper.element, HpBannerBean::class.java)
                    llModule.addView(HpModuleParser.parseBanner(llModule, bannerBean))
                }
                "cate" -> {
                    val categoryBean = gson.fromJson(wrapper.element, HpCategoryBean::class.java)
                    // The click passes the chosen category to MainActivity. With any other host
                    // the safe cast gives null and the click does nothing.
                    val view = HpModuleParser.parseCategory(llModule, categoryBean) { category ->
                        (this@NewHomeFragment.context as? MainActivity)?.selectCategory(category)
                    }
                    llModule.addView(view)
                }
                "tuijian" -> {
                    //外卖推荐
                    val homeTuijianBean = gson.fromJson(wrapper.element, HpRecommendBean::class.java)
                    llModule.addView(HpModuleParser.parseRecommend(llModule, homeTuijianBean))
                }
                "waimai_shop" -> {
                    val recommendShop = gson.fromJson(wrapper.element, HpRecommendShop::class.java)
                    val view = HpModuleParser.parseRecommendShop(llModule, recommendShop)
                    (view as? RecyclerView)?.adapter?.let { adapter ->
                        updateListListeners.add(object : UpdateListListener {
                            override fun onUpdateList() {
                                adapter.notifyDataSetChanged()
                            }
                        })
                    }
                    llModule.addView(view)
                }
                "waimai_product" -> {
                    val recommendProduct = gson.fromJson(wrapper.element, HpRecommendProduct::class.java)
                    llModule.addView(HpModuleParser.parseRecommendProduct(llModule, recommendProduct))
                }
                "shop" -> {
                    // Both extra lists are optional. A missing key passes null to parseShop.
                    val homeShopItems = mapList["waimai"]?.let { gson.fromJson(it, HomeShopItems::class.java) }
                    val mallShopBean = mapList["mall"]?.let { gson.fromJson(it, ShopListBean::class.java) }
                    val shopBean = gson.fromJson(wrapper.element, HpShopBean::class.java)
                    if (shopBean.from != "all"){
                       // 显示购物车圆点
                        fb_shop_car.visibility = View.VISIBLE
                        updateCommodityCount()
                        fb_shop_car.setOnClickListener{
                            startActivity(Intent(context,ShopCartActivity::class.java))
                        }
                    }else{
                        // 隐藏购物车圆点
                        fb_shop_car.visibility = View.GONE
                    }

                    //店铺列表
                    val view = HpModuleParser.parseShop(llModule, shopBean, mHeight, getStatusBarHeight(requireActivity()), homeShopItems, mallShopBean)
                    val rvShops = view.findViewById<RecyclerView>(R.id.rvShops)
                    // The adapter is looked up each time the callback runs, not captured now, so
                    // an adapter set later is still refreshed. A missing rvShops makes the
                    // callback do nothing.
                    updateListListeners += object : UpdateListListener {
                        override fun onUpdateList() {
                            rvShops?.adapter?.notifyDataSetChanged()
                        }
                    }
                    llModule.addView(view)
                }
                "lifetuijian" -> {
                    val sameCityTuijianRecommend = gson.fromJson(wrapper.element, HomeSameCityInfoRecommend::class.java)
                    val sameCityView = HpModuleParser.parserSameCityTuijian(llModule, sameCityTuijianRecommend)
                    llModule.addView(sameCityView)
                }
                "product" -> {
                    val hotProductData = mapList["product"]?.let { gson.fromJson(it, GoodsBean::class.java) }
                    val goodProductBean = gson.fromJson(wrapper.element, HpGoodsBean::class.java)
                    // The hot product list is optional and comes from mapList under product.
                    llModule.addView(HpModuleParser.parseGoods(llModule, goodProductBean, mHeight, getStatusBarHeight(requireActivity()), hotProductData))
                }
                "newstuijian" -> {
                    val mpTuijianBean = gson.fromJson(wrapper.element, HpNewsRecommend::class.java)
                    llModule.addView(HpModuleParser.parseNewsRecommend(llModule, mpTuijianBean))
                }
                "xsqiang" -> {
                    val timedRushBuyBean = gson.fromJson(wrapper.element, HpTimedRushBuyBean::class.java)
                    // Only the timed rush buy is given srlMain. The plain qiang module uses the
                    // two-argument parser.
                    llModule.addView(HpModuleParser.parseRushBuy(llModule, timedRushBuyBean, srlMain))
                }
                "qiang" -> {
                    val rushBuyBean = gson.fromJson(wrapper.element, HpRushBuyBean::class.java)
                    llModule.addView(HpModuleParser.parseRushBuy(llModule, rushBuyBean))
                }
                "pintuan" -> {
                    val groupBuyBean = gson.fromJson(wrapper.element, HpGroupBuyBean::class.java)
                    llModule.addView(HpModuleParser.parseGroupBuy(llModule, groupBuyBean))
                }
                "barrage" -> {
                    val barrageBean = gson.fromJson(wrapper.element, HpBarrageBean::class.java)
                    // Barrage items come from mapList, not from the module element. Without a
                    // barrage key, only the logo setting and the timer are applied.
                    val barrageItems = mapList["barrage"]?.let {
                        gson.fromJson<BaseItems<HpBarrageItemBean.ItemsBean>>(it, object : TypeToken<BaseItems<HpBarrageItemBean.ItemsBean>>() {}.type)
                    }
                    configBarrage(barrageBean, barrageItems?.items)
                }
                "keyword" -> {
                    val keywordBean = gson.fromJson(wrapper.element, HpKeywordBean::class.java)
                    llModule.addView(HpModuleParser.parseHotSearchKey(llModule, keywordBean))
                }
                "cut" -> {
                    val cutBean = gson.fromJson(wrapper.element, HpBargainBean::class.java)
                    llModule.addView(HpModuleParser.parseBargain(llModule, cutBean))
                }
                "activity" -> {
                    val activityBean = gson.fromJson(wrapper.element, HpActivityBean::class.java)
                    llModule.addView(HpModuleParser.parseActivity(llModule, activityBean))
                }
                "news" -> {
                    val newsComponent = gson.fromJson(wrapper.element, NewsComponent::class.java)
                    llModule.addView(HpModuleParser.parseNewsComponent(llModule, newsComponent, mHeight, getStatusBarHeight(requireActivity())))
                }
                "gonggao" ->{
                    val homeGonggaoBean = gson.fromJson(wrapper.element, HomeGonggaoBean::class.java)
                    llModule.addView(HpModuleParser.parserGonggao(llModule,homeGonggaoBean))
                }
            }
        }
        // Reports a finished load to MainActivity. The same call follows a location failure.
        if (activity is MainActivity){
            var mainActivity = activity as MainActivity
            mainActivity.initialSuccessful()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume makes each registered adapter rebind its item views, and then handles a
        // pending login.
        updateListListeners.forEach {
            it.onUpdateList()
        }
        if (loginFlag) {
            onLoginStateChange(true)
            loginFlag = false
        }
    }

    /**
     * Showing or hiding the fragment does not call onResume, so becoming visible repeats
     * onResume's work.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e(TAG, "hidden:$hidden")
        if (!hidden) {
            updateListListeners.forEach {
                it.onUpdateList()
            }
            if (loginFlag) {
                onLoginStateChange(true)
                loginFlag = false
            }
        }
    }

    //用户登录
    private fun onLoginStateChange(loginState: Boolean) {
        // A false state does nothing.
        if (loginState) {
            requestRedPackage()
        }
    }

    private fun requestRedPackage() {
        HttpUtils.postUrlWithBaseResponse(
            context,
            "client/waimai/index/getTjHongbao",
            "",
            false,
            object : OnRequestSuccess<BaseResponse<HongbaoData?>>() {
                override fun onSuccess(url: String, data: BaseResponse<HongbaoData?>?) {
                    super.onSuccess(url, data)
                    data?.data?.hongBao?.let {
                        val items = it.items
                        // The dialog shows only when the response has a non-empty item list and
                        // the fragment still has a context, so requireContext does not throw after
                        // detach.
                        if (!items.isNullOrEmpty() && this@NewHomeFragment.context != null) {
                            RedPacketDialog(
                                requireContext(),
                                it
                            )
                                .show()
                        }
                    }
                }

                override fun onFailure(e: Exception?) {
                    super.onFailure(e)
                    e?.printStackTrace()
                }
            })
    }

    private fun configBackground(hpBackgroundBean: HpBackgroundBean) {
        if (!TextUtils.isEmpty(hpBackgroundBean.background_color)) {
            // An empty colour leaves the root background unchanged. A non-empty one is prefixed
            // with # before parsing, so it must be hex digits such as ff6600.
            lyRoot.setBackgroundColor(Color.parseColor("#" + hpBackgroundBean.background_color))
        }
        if (!TextUtils.isEmpty(hpBackgroundBean.background)) {
            Log.d("jyw","这是home页面返回的背景== "+hpBackgroundBean.background)
            val target: SimpleTarget<Bitmap> = object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    //处理 等比缩放
                    val bitmapDrawable = BitmapDrawable(resources, resource)
                    // Sizes ivBackground to the screen width while keeping the image ratio. A
                    // 750x500 image on a 1080px screen gives scale 0.667 and a height of 720px.
                    val scale =
                        bitmapDrawable.intrinsicHeight * 1.0f / bitmapDrawable.intrinsicWidth //缩放比例
                    val params = ivBackground.layoutParams
                    params.height = (scale * resources.displayMetrics.widthPixels).toInt()
                    ivBackground.layoutParams = params
                    ivBackground.setImageDrawable(bitmapDrawable)
                }
            }
            // Glide.with(this) ties the load to the fragment's lifecycle, and the target is called
            // on the main thread.
            Glide.with(this).asBitmap().load(hpBackgroundBean.background).into(target)
        }
    }

    /**
     * Replaces any earlier toolbar content with a fresh search_box_2 layout. It resets
     * mSearchBarFullWidth to 0 so the next scroll measures the new bar.
     */
    private fun configSearchBar(searchBean: HpHeaderBean, lng: Double, lat: Double, cityCode: String) {
        // 44dp in pixels, for example 132 at density 3.0. Other code reads mHeight; the toolbar's
        // minimum height is computed the same way.
        mHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44F, resources.displayMetrics).toInt()
        toolBarLayout.minimumHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44F, resources.displayMetrics).toInt()
        toolBarLayout.removeAllViews()
        val vRoot = LayoutInflater.from(context).inflate(R.layout.search_box_2, toolBarLayout, false)
        val tvSearch = vRoot.findViewById<TextView>(R.id.tv_search)
        val ivLocation = vRoot.findViewById<ImageView>(R.id.iv_location)
        val ivArrow = vRoot.findViewById<ImageView>(R.id.iv_arrow_down)
        tvAddress = vRoot.findViewById(R.id.tv_address)
        rlSearchBar = vRoot.findViewById(R.id.rl_search_bar)
        mSearchBarFullWidth = 0
        // Like configBackground, the server colour arrives without the leading #.
        tvAddress.setTextColor(Color.parseColor("#${searchBean.color}"))
        Glide.with(requireContext()).asBitmap().load(searchBean.arrowd).into(ivArrow)
        Glide.with(requireContext()).asBitmap().load(searchBean.location).into(ivLocation)
        tvSearch.text = searchBean.so_title
        if (!TextUtils.isEmpty(searchBean.background_color) && vRoot != null) {
            vRoot.setBackgroundColor(Utils.parseColor(searchBean.background_color))
        }
        vRoot?.let {
            toolBarLayout.addView(it)
        }
        // For any map setting but GAODE, the address text comes from mGmsCurrentLocation, and
        // tapping it opens the place search.
        if (!MyApplication.MAP.equals(Api.GAODE)){
            tvAddress.text = mGmsCurrentLocation
            tvAddress.setOnClickListener {
                GoogleUtil.getInstance().getmGMSManager().goSearchActivity(this@NewHomeFragment, REQUEST_ADDR_SEARCH)
            }
        }
        rlSearchBox?.setOnClickListener {
            when (searchBean.so) {
                "waimai" -> startActivity(
                    Intent().setClass(
                        requireContext(), NewSearchActivity::class.java
                    )
                )
                "mall" -> startActivity(
                    MallSearchActivity.buildIntent(
                        requireContext()
                    )
                )
                "life" -> startActivity(
                    MallSearchActivity.buildIntent(
                        requireContext()
                    )
                )
            }
        }

        // The search target is chosen by searchBean.so. waimai opens NewSearchActivity, mall and
        // life open MallSearchActivity, and any other value does nothing.
        rlSearchBar?.setOnClickListener {
          when (searchBean.so) {
                "waimai" -> startActivity(
                    Intent().setClass(
                        requireContext(), NewSearchActivity::class.java
                    )
                )
                "mall" -> startActivity(
                    MallSearchActivity.buildIntent(
                        requireContext()
                    )
                )
                "life" -> startActivity(
                    MallSearchActivity.buildIntent(
                        requireContext()
                    )
                )
            }
        }
    }

    /**
     * Runs on every scroll of nsvMain. It repositions the background, resizes the search bar and
     * may slide in the cart button.
     */
    override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        //处理searchBar动画
        Log.d("jyw","监听滚动Y的值=="+scrollY)
        var backgroundOffset = 0
        // At the top, the app bar offset is reset and the app bar listener takes over again. Below
        // the top, the background moves by scrollY plus the app bar collapse: scrollY 50 with
        // mAppBarOffset -120 gives backgroundOffset 170 and translationY -170.
        if (scrollY == 0){
            mAppBarOffset = 0
            isShouldCheng = true
            backgroundOffset = scrollY
        }else{
            backgroundOffset = scrollY - mAppBarOffset
            isShouldCheng = false
        }
        ivBackground.translationY = 0.0f - backgroundOffset
        if (rlSearchBar != null) {
            // The width at the top shrinks by scrollY over the toolbar height, but never below
            // 112dp. For example, with scrollY 66, a toolbar 132px tall and a bar 800px wide at
            // the top, the width becomes 400px; at scrollY 0 it is 800px again.
            val pctWidth = scrollY * 1F / toolBarLayout.height
            var params = rlSearchBar?.layoutParams
            // The first scroll after a new header records the bar's laid-out width as its full
            // width.
            if (mSearchBarFullWidth == 0) mSearchBarFullWidth = rlSearchBar!!.width
            params?.width=Math.max((1 - pctWidth) * mSearchBarFullWidth, mSearchBarWidth).toInt()
            // Changing layoutParams.width in place needs requestLayout for the new width to take
            // effect.
            rlSearchBar?.requestLayout()
        }
        //处理购物车悬浮按钮，越过200px时滑入一次
        if (scrollY > 200 && oldScrollY <= 200) {
            slideInShopCar()
        }
    }

    /**
     * Slides the cart button in from the right while fading it from half to full opacity over
     * 300ms. fillAfter keeps the end state.
     */
    private fun slideInShopCar() {
        //设置渐变效果
        val alphaAnimation = AlphaAnimation(0.5f, 1.0f)
        alphaAnimation.duration = 300



        // right holds the button's horizontal centre. With right 1000 and width 120 it is 940, so
        // on a 1080px screen the animation starts 140px to the right.
        val right = fb_shop_car.right - fb_shop_car.width / 2
        val screenW = ScreenUtils.getScreenSize(context).widthPixels
        val offsetX = screenW - right
        val translateAnimation = TranslateAnimation(offsetX.toFloat(), 0f, 0f, 0f)
        translateAnimation.duration = 300

        val animationSet = AnimationSet(true)
        animationSet.fillAfter = true
        animationSet.addAnimation(alphaAnimation)
        animationSet.addAnimation(translateAnimation)

        fb_shop_car.startAnimation(animationSet)
    }

    /**
     * show_face "1" shows ivLogo and any other value hides it. The items are queued before the
     * refill timer is started.
     */
    private fun configBarrage(barrageBean: HpBarrageBean, items: List<HpBarrageItemBean.ItemsBean>?) {
        ivLogo.visibility = if (barrageBean.show_face == "1") View.VISIBLE else View.GONE
        items?.let {
            appendBarrageToChannel(it)
        }
        mBarrageTimer.start()
    }

    private fun getBarrage() {
        // The raw JSON is parsed in map, before observeOn, so parsing happens before the switch to
        // the main thread. Failures are only printed.
        HttpUtils.postWithObserver("client/index/getBarrage", "")
            .map {
                Gson().fromJson<BaseResponse<HpBarrageItemBean>>(it, object : TypeToken<BaseResponse<HpBarrageItemBean>>() {}.type)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // A null item list queues nothing.
                it.data.items?.let { items -> appendBarrageToChannel(items) }
        }, Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * Each batch is sent from its own coroutine. Because the channel is unlimited, the sends
     * finish without suspending and batches keep their order.
     */
    private fun appendBarrageToChannel(items: List<HpBarrageItemBean.ItemsBean>) {
        launch {
            items.forEach { barrageChannel.send(it) }
        }
    }

    private fun startShowBarrage() {
        // Consumes one item at a time, at most one per ten seconds, and suspends while the channel
        // is empty. The loop ends when the scope is cancelled in onDestroy.
        launch {
            for (item in barrageChannel) {
                showBarrage(item)
                delay(10000)
            }
        }
    }

    /**
     * Shows one item. The show animator starts at once, and the hide animator starts with a 4000ms
     * delay.
     */
    private fun showBarrage(item: HpBarrageItemBean.ItemsBean) {
        if (lyBarrage.visibility != View.VISIBLE) lyBarrage.visibility = View.VISIBLE
        lyBarrage.clearAnimation()
        Glide.with(requireContext()).asBitmap().load(item.photo).into(ivLogo)
        tvBarrage.text = "${item.title} ${item.format_time}下了单›"
        AnimatorInflater.loadAnimator(context, R.animator.anim_obj_barrage_show).apply {
            setTarget(lyBarrage)
        }.start()
        AnimatorInflater.loadAnimator(context, R.animator.anim_obj_barrage_hide).apply {
            startDelay = 4000
            setTarget(lyBarrage)
        }.start()
    }

    /**
     * A 60-second countdown with an empty tick. onFinish restarts the same timer before fetching,
     * so fetches repeat every minute.
     */
    inner class RequestBarrageTimer : CountDownTimer(60 * 1000, 1000) {
        override fun onFinish() {
            mBarrageTimer.start()
            this@NewHomeFragment.getBarrage()
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }

    /**
     * Reads the cart count off the main thread and writes the badge on it. On error the badge
     * shows 0.
     */
    private fun updateCommodityCount() {
        val shopCarOperator = ShopCarOperator.getInstance()
        shopCarOperator.shopcarCommodityCount
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { integer -> tv_commodity_count.text = integer.toString() },
                Consumer { throwable ->
                    tv_commodity_count.text = 0.toString()
                    throwable.printStackTrace()
                })
    }

    /**
     * Public entry for the host to reload the modules without changing the location.
     */
    fun refreshData(){
        Log.d("jyw","home页面开始刷新数据了...")
        requestModule()
    }


    /**
     * Three address results. REQUEST_ADDRESS_GMS and REQUEST_ADDRESS store the returned address,
     * coordinates and city code, then reload. REQUEST_ADDR_SEARCH passes the result to the Google
     * manager and continues through gmsLocationSuccess.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_ADDRESS_GMS -> {
                if (resultCode ==  Activity.RESULT_OK) {
                    var address = data?.getStringExtra("address")
                    var cityCode = data?.getStringExtra("cityCode")
                    try {
                        // The cast throws when the address extra is missing, and tvAddress throws
                        // before a header module has set it. Both are caught, so the coordinates
                        // below are still applied.
                        mGmsCurrentLocation = address as String
                        tvAddress.text = address

                    }catch (e:Exception){
                        e.printStackTrace()
                    }

                    var lon = data?.getDoubleExtra("lng", 0.0)
                    var lat = data?.getDoubleExtra("lat", 0.0)
                    // A null intent makes the extras null, which fall back to 0.0 here. A missing
                    // extra already yields the 0.0 default.
                    mLng = lon ?:0.toDouble()
                    Api.LON=mLng
                    mLat = lat ?:0.toDouble()
                    Api.LAT =mLat
                    // An absent city code becomes an empty string, not the initial "0".
                    mCityCode = cityCode ?:""
                    requestModule()
                }
            }

            REQUEST_ADDR_SEARCH -> {
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG,"搜索地址返回了...")
                    var googleAutocomplete = GoogleUtil.getInstance().getmGMSManager().getSearchResultPlace(resultCode, data)
                    // Only a non-null place is used. Its name reaches tvAddress through
                    // mGmsCurrentLocation when the reloaded header is rendered.
                    if (googleAutocomplete != null) {
                        var lat = googleAutocomplete.latLng?.latitude
                        var lng = googleAutocomplete?.latLng?.longitude
                        gmsLocationSuccess(lat!!,lng!!,googleAutocomplete.name.toString())
                    }
                }
            }
            REQUEST_ADDRESS -> {
                if (resultCode == Activity.RESULT_OK) {
                    var address = data?.getStringExtra("address")
                    var cityCode = data?.getStringExtra("cityCode")
                    try {
                        // This branch keeps the text in selectAddress rather than
                        // mGmsCurrentLocation, and configSearchBar reads only the latter, so a new
                        // header render does not restore it.
                        selectAddress = address
                        tvAddress.text = address
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    var lon = data?.getDoubleExtra("lng", 0.0)
                    var lat = data?.getDoubleExtra("lat", 0.0)
                    mLng = lon ?:0.toDouble()
                    Api.LON=mLng
                    mLat = lat ?:0.toDouble()
                    Api.LAT =mLat
                    mCityCode = cityCode ?:""
                    requestModule()
                }
            }
        }
    }

    private fun searchPoi( lng: Double, lat: Double, cityCode: String) {
    }

    /**
     * Request codes for activity results and permission requests. Each value must differ so
     * onActivityResult and onRequestPermissionsResult can tell the replies apart.
     */
    companion object{
        private const val REQUEST_ADDRESS = 0x123
        private const val REQUEST_ADDRESS_GMS = 0x124
        private const val REQUEST_ADDR_SEARCH = 0x126
        private const val REQUEST_FINE_LOCATION = 0x125

    }
}
