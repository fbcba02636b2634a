/*
 * Bridges calls from a WebView page to native screens. The page calls appNativeMethod with JSON
 * carrying function_name and params. getMethodParamType maps the name to a parameter type, Gson
 * builds the argument, and the call is posted to the main thread, where invokeMethod finds the
 * same-named method on this class by reflection. Each target forwards to the WebInterface given at
 * construction and does nothing when it is null. jsGobackBeforePage and appSetJSLocation work the
 * other way, calling page functions. A new bridge call needs a method here and a case whose
 * deserialized class equals that method's parameter class.
 */
package com.dorronor.mall.web;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorronor.common.model.ShareTypeBean;
import com.dorronor.common.model.WebPaymentJson;
import com.dorronor.mall.ToastUtil;
import com.dorronor.mall.web.pojo.GoodsInfoBean;
import com.dorronor.mall.web.pojo.NativMethodBean;
import com.dorronor.mall.web.pojo.NativOrderMethodBean;
import com.dorronor.mall.web.pojo.PaymentInfoBean;
import com.dorronor.mall.web.pojo.RightButtonConfigBean;
import com.dorronor.mall.web.pojo.ShopInfoBean;
import com.dorronor.mall.web.pojo.UrlBean;
import com.dorronor.mall.web.pojo.WebShareInfoBean;
import com.dorronor.waimai.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class BasicJSInterface {
    public static final String TAG = BasicJSInterface.class.getSimpleName();

    /**
     * One Gson instance is reused for every bridge call.
     */
    private final Gson gson = new Gson();
    private WebInterface webInterface;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread
     * appNativeMethod is called on.
     */
    private final Handler handler;

    public BasicJSInterface(WebInterface webInterface) {
        this.webInterface = webInterface;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Js调用的方法
     */
    @JavascriptInterface
    public void appNativeMethod(final String functionJson) {
        Log.e(TAG, functionJson);
        String methodName = getMethodName(functionJson);
        // TextUtils.isEmpty covers both a missing function_name, which getMethodName returns as
        // null, and an empty one. Either way nothing is invoked.
        if (TextUtils.isEmpty(methodName)) {
            ToastUtil.debugShow(R.string.方法名参数为null);
            return;
        }
        Log.e(TAG, "appNativeMethod: " + methodName);
        NativMethodBean nativMethodBean = gson.fromJson(functionJson, NativMethodBean.class);

        // A null type means the target takes no argument. Names missing from the switch also get
        // null, so they reach a no-argument method; appNativeLoginApp is called this way.
        final Type type = getMethodParamType(methodName);

        final Object param;
        if (type == null) {
            param = null;

        } else {
            param = gson.fromJson(nativMethodBean.params, type);
        }

        // JavascriptInterface methods are called on a WebView background thread. Parsing happens
        // there, and only the invocation moves to the main thread. Reflection failures, including
        // exceptions thrown inside the target, are printed and shown as a debug toast.
        handler.post(() -> {
            try {
                invokeMethod(methodName, param);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
                ToastUtil.debugShow(R.string.调用本地方法出错);
            }
        });
    }

    public void invokeMethod(String methodName, Object param) throws
            NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Lookup matches the runtime class of param exactly. Gson's ArrayList therefore fits an
        // ArrayList parameter but not a List one. getDeclaredMethod also searches only methods
        // declared by the runtime class itself.
        Class<?> clazz = getClass();
        final Method method;
        if (param != null)
            method = clazz.getDeclaredMethod(methodName, param.getClass());
        else
            method = clazz.getDeclaredMethod(methodName);
        // Needed because several targets, such as goodsDetail, are private.
        method.setAccessible(true);
        if (param == null) {
            method.invoke(this);
        } else {
            method.invoke(this, param);
        }
    }

    /**
     * @param methodName 方法名
     * @return 解析JSON时所使用的参数类型, 如不为null,则请匹配相应的javaBean对象
     */
    public Type getMethodParamType(final String methodName) {
        final Type type;
        switch (methodName) {
            case "appConfigNativeNavigationBarButton":
                type = new TypeToken<ArrayList<RightButtonConfigBean>>() {
                }.getType();
                break;
            case "appNativeShareInfo":
                type = new TypeToken<WebShareInfoBean>() {
                }.getType();
                break;
            case "appNativePayOrderWithInfo":
                type = new TypeToken<PaymentInfoBean>() {
                }.getType();
                break;
            case "appNativeGetLocation":
            // These names take no params and map to the no-argument overloads of invokeMethod.
            case "appNativeReloadWebViewCurrentPage":
            case "appNativeGoBackToHomePage":
            case "appNativeGoBackToNativePage":
                type = null;
                break;
            case "appNativePreviewImages":
                type = new TypeToken<ArrayList<String>>() {
                }.getType();
                break;
            case "appNativeLoadLinkUrl":
                type = new TypeToken<UrlBean>() {
                }.getType();
                break;
            case "appNativeOrderAction":
                type = new TypeToken<NativOrderMethodBean>() {
                }.getType();
                break;
            case "appNativePayByCode":
                type = new TypeToken<WebPaymentJson>() {
                }.getType();
                break;
            case "appNativePushToShopYellowPage":
                type = ShopInfoBean.class;
                break;
            case "appNativePushToShopHomePage":
                type = ShopInfoBean.class;
                break;
            case "appNativePushToProductDetail":
                type = GoodsInfoBean.class;
                break;
            case "appNativeShareWithType":
                type = ShareTypeBean.class;
                break;
            case "goodsDetail":
                type = GoodsInfoBean.class;
                break;
            case "appNativeSetTitle":
                type = String.class;
                break;
            default:
                type = null;
        }

        return type;
    }

    /**
     * Malformed JSON, a root that is not an object, or a non-primitive function_name throws here.
     * This is not caught, so the exception leaves appNativeMethod on the calling thread.
     */
    private String getMethodName(final String functionJson) {
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(functionJson).getAsJsonObject();
        JsonElement functionElement = jsonObject.get("function_name");
        return functionElement != null ? functionElement.getAsString() : null;
    }

    /**
     * Reached only through reflection, and only the product id is passed on, unlike
     * appNativePushToProductDetail, which passes the whole bean.
     */
    private void goodsDetail(GoodsInfoBean bean) {
        if (webInterface != null) {
            webInterface.goodsDetail(bean.getProduct_id());
        }
    }

    private void appNativePushToShopYellowPage(ShopInfoBean bean) {
        if (webInterface != null) {
            webInterface.appNativePushToShopYellowPage(bean);
        }
    }

    private void appNativeShareWithType(ShareTypeBean bean) {
        if (webInterface != null) {
            webInterface.appNativeShareWithType(bean);
        }
    }

    private void appNativePushToShopHomePage(ShopInfoBean bean) {
        if (webInterface != null) {
            webInterface.appNativePushToShopHomePage(bean);
        }
    }

    private void appNativePushToProductDetail(GoodsInfoBean bean) {
        if (webInterface != null) {
            webInterface.appNativePushToProductDetail(bean);
        }
    }

    private void appNativeOrderAction(NativOrderMethodBean bean) {
        Log.e(TAG, "appNativeOrderAction: " + bean.order_function);

        if (webInterface != null) {
            webInterface.mallOrderOperation(bean);
        }
    }

    /**
     * 配置右上角菜单按钮
     */
    public void appConfigNativeNavigationBarButton(final ArrayList<RightButtonConfigBean> list) {
        // The parsed list is handed over as is and may be empty.
        Log.e(TAG, "appConfigNativeNavigationBarButton: " + list.size());
        if (webInterface != null) {
            webInterface.configRightButton(list);
        }
    }

    /**
     * 分享
     */
    public void appNativeShareInfo(WebShareInfoBean bean) {
        // The bean is also checked because Gson yields null when the page sends no params.
        if (webInterface != null && bean != null) {
            webInterface.appNativeShareInfo(bean);
        }

        Log.e(TAG, "appNativeShareInfo: ");
    }

    public void appNativePayOrderWithInfo(PaymentInfoBean jsOrderInfo) {
        if (webInterface != null) {
            webInterface.appNativePayOrderWithInfo(jsOrderInfo);
        }
        Log.e(TAG, "appNativePayOrderWithInfo: ");
    }

    /**
     * 该方法不需传递任何参数
     */
    public void appNativeGoBackToNativePage() {
        // Invoked with no argument, because getMethodParamType returns null for this name.
        if (webInterface != null) {
            webInterface.appNativeGoBackToNativePage();
        }
        Log.e(TAG, "appNativeGoBackToNativePage: ");
    }

    /**
     * 返回首页函数: appNativeGoBackToHomePage
     */
    public void appNativeGoBackToHomePage() {
        if (webInterface != null) {
            webInterface.appNativeGoBackToHomePage();
        }
        Log.e(TAG, "appNativeGoBackToHomePage: ");
    }

    /**
     * 刷新当前页面
     */
    public void appNativeReloadWebViewCurrentPage() {
        if (webInterface != null) {
            webInterface.appNativeReloadWebViewCurrentPage();
        }
        Log.e(TAG, "appNativeReloadWebViewCurrentPage: ");
    }

    public void appNativeGetLocation() {

        if (webInterface != null) {

            webInterface.appNativeGetLocation();
        }

        Log.e(TAG, "appNativeGetLocation: ");

    }

    /**
     * 图片预览
     *
     * @param images 预览列表
     */
    public void appNativePreviewImages(ArrayList<String> images) {

        if (webInterface != null)

            webInterface.appNativePreviewImages(images);

        Log.e(TAG, "appNativePreviewImages: " + images.size());
    }

    /**
     * 加载Url
     */
    public void appNativeLoadLinkUrl(final UrlBean urlBean) {

        if (webInterface != null) {
            // Only the url field of the page's UrlBean is forwarded.
            webInterface.appNativeLoadLinkUrl(urlBean.url);
        }

        Log.e(TAG, "appNativeLoadLinkUrl: " + urlBean);
    }

    /**
     * Not listed in getMethodParamType, so the default null type makes invokeMethod call it with
     * no argument.
     */
    public void appNativeLoginApp() {
        if (webInterface != null) {
            webInterface.appNativeLoginApp();
        }
    }

    /**
     * 设置Title
     */
    public void appNativeSetTitle(String title) {
        if (webInterface != null) {
            webInterface.appNativeSetTitle(title);
        }
    }

    public void appNativePayByCode(WebPaymentJson paymentInfo) {
        if (webInterface != null && paymentInfo != null) {
            webInterface.appNativePayByCode(paymentInfo);
        }
    }

    /**
     * js执行该方法为页面返回
     */
    public void jsGobackBeforePage(WebView webView) {
        // This native-to-page call runs the page's jsGobackBeforePage and ignores its result. As a
        // WebView method it must be called on the UI thread.
        webView.evaluateJavascript("javascript:jsGobackBeforePage()", null);
    }

    /**
     * 将位置返回到ｗｅｂ页面
     */
    public void appSetJSLocation(WebView webView, String lon, String lat) {
        // lon and lat are inserted unquoted, so they must be numeric text: "116.4" and "39.9" give
        // appSetJSLocation(116.4,39.9).
        webView.evaluateJavascript(String.format("javascript:appSetJSLocation(%s,%s)", lon, lat), null);
    }
}
