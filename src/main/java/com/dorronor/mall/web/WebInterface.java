/*
 * Callbacks that BasicJSInterface forwards page requests to, implemented by the screen hosting the
 * WebView. Calls that arrive through appNativeMethod are invoked on the main thread. Their
 * arguments are objects Gson built from the page's params, or nothing for the no-argument calls.
 */
package com.dorronor.mall.web;

import com.dorronor.common.model.ShareTypeBean;
import com.dorronor.common.model.WebPaymentJson;
import com.dorronor.mall.web.pojo.GoodsInfoBean;
import com.dorronor.mall.web.pojo.NativOrderMethodBean;
import com.dorronor.mall.web.pojo.PaymentInfoBean;
import com.dorronor.mall.web.pojo.RightButtonConfigBean;
import com.dorronor.mall.web.pojo.ShopInfoBean;
import com.dorronor.mall.web.pojo.WebShareInfoBean;

import java.util.List;

public interface WebInterface {

    /**
     * Receives the ArrayList parsed from appConfigNativeNavigationBarButton params, which may be
     * empty.
     */
    void configRightButton(List<RightButtonConfigBean> list);

    void appNativeShareInfo(WebShareInfoBean bean);

    void appNativePayOrderWithInfo(PaymentInfoBean paymentInfo);

    /**
     * 返回首页
     */
    void appNativeGoBackToHomePage();

    /**
     * 该方法不需传递任何参数
     */
    void appNativeGoBackToNativePage();

    /**
     * 刷新当前页面
     */
    void appNativeReloadWebViewCurrentPage();

    /**
     * 获取定位
     */
    void appNativeGetLocation();

    /**
     * Receives the image strings the page sent to appNativePreviewImages, as an ArrayList.
     */
    void appNativePreviewImages(List<String> urls);

    /**
     * 加载Url
     */
    void appNativeLoadLinkUrl(String url);

    /**
     * The page reaches this through appNativeLoginApp with no params, since getMethodParamType has
     * no case for it.
     */
    void appNativeLoginApp();

    /**
     * 设置Title
     */
    void appNativeSetTitle(String title);

    /**
     * BasicJSInterface calls this only with a non-null WebPaymentJson.
     */
    void appNativePayByCode(WebPaymentJson paymentInfo);

    /**
     * 订单操作
     */
    void mallOrderOperation(NativOrderMethodBean bean);

    /**
     * 店铺介绍
     */

    void appNativePushToShopYellowPage(ShopInfoBean bean);

    /**
     * 店铺主页
     */
    void appNativePushToShopHomePage(ShopInfoBean bean);

    /**
     * 商品详情
     */
    void appNativePushToProductDetail(GoodsInfoBean bean);

    /**
     * 分享
     *
     * @param bean 分享内容
     */
    void appNativeShareWithType(ShareTypeBean bean);

    /**
     * 商品详情
     */
    void goodsDetail(String productId);
}
