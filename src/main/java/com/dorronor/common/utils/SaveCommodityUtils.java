/*
 * Keeps a per-shop shopping cart in a LitePal database. Each Commodity row is keyed by product_id,
 * shopcart_name and orderingPersonId, and there is one Shop row per shop_id. Add and remove
 * methods change a row's count by one and recompute totalAmount and totalPackagePrice; increments
 * are checked against stock through getGoodsNum and sale_sku. Removing the last unit deletes the
 * row, and it can also delete the Shop row once the shop holds no units. Discount pricing walks
 * rows in descending diffprice order and charges the discounted price until the per-shop quota
 * from xiangouCountofShop runs out, then charges oldprice. checkShopCar posts the cart to the
 * server and reconciles stored rows with the reply; several overloads map an empty ordering-person
 * id to "-1" first.
 */
package com.dorronor.common.utils;

import android.content.ContentValues;
import android.text.TextUtils;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.fragment.SuperMarketFragmentKt;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.Shop;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.model.ShopCarCheckBean;
import com.dorronor.waimai.model.Type;
import com.dorronor.waimai.utils.GsonConvertForRx;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;


public class SaveCommodityUtils {

    /**
     * Maps shop_id to the quota string. It is process-wide static state that is filled only by
     * addShopInfo(ShopDetail) and read by getXianGou. It lives in memory, so it starts empty again
     * in a new process, and getXianGou then treats every shop as unlimited.
     */
    private static HashMap<String, String> xiangouCountofShop = new
            HashMap<>();

    /**
     * Serialises a shop's rows as "product_id:count&attr_name" entries joined by commas. For
     * example, product 12 with count 2 and attr "big" plus product 15 with count 1 and attr
     * "small" gives "12:2&big,15:1&small". A shop with no rows gives an empty string.
     */
    public static String formatCommodities(String shopId) {
        List<Commodity> list = getCommodityList(shopId);
        int size = list.size();
        StringBuilder sb = new StringBuilder();
        Commodity commodity;
        for (int i = 0; i < size; i++) {
            commodity = list.get(i);
            int count = commodity.getCount();
            sb.append(commodity.getProduct_id() + ":" + count + "&" + commodity.getAttr_name());
            // Places the separator only between entries, so the string never ends with a comma.
            if (i != size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Applies a cart-check response in three steps. Returned items are converted to Goods, with
     * spec products expanded per spec, and their fields are written back to stored rows. Error
     * products are deleted. The messages are then joined with a trailing comma, so ["a","b"] gives
     * "a,b," and no messages give "". The method reads baseResponse.data directly, so data must be
     * present.
     */
    public static String updateGoodsInfoForMarket(String shopId, String shopCartName, BaseResponse<ShopCarCheckBean> baseResponse) {
        ArrayList<Data_WaiMai_ShopDetail.DetailEntity> decreseProducts = baseResponse.data.getItems();
        if (decreseProducts != null && decreseProducts.size() > 0) {
            ArrayList<Goods> goods = transformProducts(decreseProducts, shopCartName);
            for (Goods product : goods) {
                // Uses "-1", the same id validateOrderingPersonId assigns to empty ids, so only
                // rows stored under the default ordering person are refreshed here.
                updateGoodsInfo(product, "-1");
            }
        }
        ArrayList<ShopCarCheckBean.ErrorProduct> errorProducts = baseResponse.data.getErrors();
        if (errorProducts != null && errorProducts.size() > 0) {
            for (ShopCarCheckBean.ErrorProduct errorProduct : errorProducts) {
                // This overload matches the commodity_id column, which holds the bare product id.
                // It therefore removes every spec variant, cart and person row of that product,
                // and it leaves the Shop row in place.
                deleteCommodity(shopId, errorProduct.getProduct_id());
            }
        }
        ArrayList<String> notes = baseResponse.data.getErrmsgs();
        StringBuilder noteMsg = new StringBuilder();
        if (notes != null && notes.size() > 0) {
            for (String note : notes) {
                noteMsg.append(note);
                noteMsg.append(",");
            }
        }
        return noteMsg.toString();
    }

    /**
     * Builds a JSON body with shop_id and products. A failing put is only printed, and the request
     * is still sent with whatever fields were set. The reply is parsed into
     * BaseResponse<ShopCarCheckBean> and passed through updateGoodsInfoForMarket. Both maps sit
     * before observeOn, so subscribers receive the message string on the Android main thread.
     */
    public static Flowable<String> checkShopCar(String shopId, String shopCartName, String products) {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("shop_id", shopId);
            paramObj.put("products", products);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.postWithObserver("client/waimai/shop/checkcart", paramObj.toString())
                .map(new GsonConvertForRx<BaseResponse<ShopCarCheckBean>>() {
                })
                .map(shopCarCheckBeanBaseResponse -> updateGoodsInfoForMarket(shopId, shopCartName, shopCarCheckBeanBaseResponse))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Returns an empty list for null or empty input. A product whose is_spec is "1" becomes one
     * Goods per spec, and any other product becomes a single Goods. For example, a product with
     * three specs plus one plain product yields four entries.
     */
    public static ArrayList<Goods> transformProducts(ArrayList<Data_WaiMai_ShopDetail.DetailEntity> products, String shopCartName) {
        ArrayList<Goods> goodsList = new ArrayList<>();

        if (products == null || products.isEmpty()) {
            return goodsList;
        }

        for (Data_WaiMai_ShopDetail.DetailEntity product : products) {
            Goods goods = SuperMarketFragmentKt.convertProductForMarket(product, "", shopCartName);
            if ("1".equals(goods.is_spec)) {
                List<Goods> specList = transformSpecGoods(goods);
                goodsList.addAll(specList);
            } else {
                goodsList.add(goods);
            }
        }
        return goodsList;
    }

    /**
     * Expands a spec product into one Goods per entry of productsEntity.specs, combining per-spec
     * values with fields copied from the parent product and goods. The method reads
     * goods.productsEntity without a check, so it must be non-null. When specs is null the result
     * is empty, and that product then contributes nothing to the list.
     */
    public static ArrayList<Goods> transformSpecGoods(Goods goods) {
        ArrayList<Goods> goodsList = new ArrayList<>();
        Data_WaiMai_ShopDetail.DetailEntity product = goods.productsEntity;
        List<Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity> specsList = goods.productsEntity.specs;
        List<Data_WaiMai_ShopDetail.DetailEntity.SpecificationEntity> specificationList = goods.productsEntity.specification;
        if (specsList != null) {
            for (int i = 0; i < specsList.size(); i++) {
                Goods f = new Goods();
                f.setIs_spec(product.is_spec);
                f.setIs_must(product.is_must);
                f.setPrice(specsList.get(i).price);
                // Gives each variant a composite id, for example product 88 with spec 5 becomes
                // "88:5". Each spec is therefore its own cart row, while productId keeps the bare
                // id that commodity_id later stores.
                f.setProduct_id(product.product_id + ":" + specsList.get(i).spec_id);
                f.setProductId(product.product_id);
                f.setProductsEntity(product);
                f.setPagePrice(specsList.get(i).package_price);
                f.setSale_sku(specsList.get(i).sale_sku);
                f.setShop_id(product.shop_id);
                f.setLogo(specsList.get(i).spec_photo);
                f.setSpec_id(specsList.get(i).spec_id);
                // Appends the spec name to the product title in parentheses, so title "Tea" with
                // spec "Large" shows as "Tea(Large)".
                f.setName(product.title + "(" + specsList.get(i).spec_name + ")");
                f.setShop_name(goods.getShop_name());
                f.setIs_discount(specsList.get(i).is_discount);
                f.setOldprice(specsList.get(i).oldprice);
                f.setDiffprice(specsList.get(i).diffprice);
                f.setTypeId(goods.typeId);
                f.setCate_id(goods.getCate_id());
                f.setCat_id(goods.getCat_id());
                f.setLimit_num(goods.getLimit_num());
                f.setIs_qiang(goods.getIs_qiang());
                goodsList.add(f);
            }
        }
        return goodsList;
    }

    /**
     * Ignores a null detail. It stores the quota only when it is non-empty, so an empty quota
     * keeps any earlier value for that shop, while a non-empty one replaces it.
     */
    public static void addShopInfo(ShopDetail shopDetail) {

        if (shopDetail == null) {
            return;
        }

        if (!TextUtils.isEmpty(shopDetail.quota)) {
            xiangouCountofShop.put(shopDetail.shop_id, shopDetail.quota);
        }
    }

    /**
     * Returns the stored quota as an int, using Integer.MAX_VALUE to mean no limit. That value is
     * returned when the entry is missing or empty, when it is "0", or when Utils.parseInt yields
     * 0. A quota of "5" returns 5.
     */
    public static int getXianGou(String shopId) {
        String quota = xiangouCountofShop.get(shopId);
        if (TextUtils.isEmpty(quota)) {
            return Integer.MAX_VALUE;
        } else {
            if ("0".equals(quota)) {
                return Integer.MAX_VALUE;
            }
            int count = Utils.parseInt(quota);
            return count == 0 ? Integer.MAX_VALUE : count;
        }
    }

    /**
     * Adds one unit to the first row matching shopcart_name and product_id for any ordering
     * person. The query result is read with get(0), so a matching row must already exist. Stock is
     * checked against getGoodsNum, which sums counts for the product across every cart and person
     * in the shop, and the add is refused when sale_sku is below that sum.
     */
    private static boolean modifyCommodityNum(Commodity commodity) {
        LogUtil.i("shopCartAttrName--->" + commodity.getShopcart_name());
        LogUtil.i("product_id--->" + commodity.getProduct_id());
        List<Commodity> list = DataSupport.where("shopcart_name = ?" + "and product_id=?", commodity.getShopcart_name
                (), commodity.getProduct_id()).find(Commodity.class);
        Commodity foundCommodity = list.get(0);
        int count = getGoodsNum(foundCommodity.getShop_id(), foundCommodity.getProduct_id());
        if (foundCommodity.getSale_sku() < count) {
            com.dorronor.mall.ToastUtil.show(MyApplication.getContext().getString(R.string.库存不足));
            return false;
        }
        // Totals are computed from the caller's commodity price and package price, not the stored
        // row's. For example, a stored count of 2 with price "3.5" gives totalAmount 10.5 and
        // count 3.
        foundCommodity.setTotalAmount((foundCommodity.getCount() + 1) * Double.parseDouble(commodity.getPrice()));
        foundCommodity.setTotalPackagePrice((foundCommodity.getCount() + 1) * commodity.getPackage_price());
        foundCommodity.setCount(foundCommodity.getCount() + 1);
        // The update's where clause has no person filter, so every row with this product and cart
        // receives these values. The returned flag comes from the loaded row, not from the number
        // of rows updated.
        foundCommodity.updateAll("product_id=? and shopcart_name=?", commodity.getProduct_id(), commodity
                .getShopcart_name());
        LogUtil.i("modifyCommodityNum--->" + foundCommodity.isSaved() + "\n commodity.getCount()--->" + foundCommodity
                .getCount() + "\nTotalAmount--->" + foundCommodity.getTotalAmount() + "\nTotalPackagePrice" +
                foundCommodity.getTotalPackagePrice());
        return foundCommodity.isSaved();
    }

    /**
     * For a discount product it first shows the over-quota warning. That warning never blocks the
     * increment.
     */
    public static boolean addExistedCommodity(Commodity commodity) {
        if ("1".equals(commodity.getIs_discount()))
            checkDiscountGoodsAmount(commodity.getShop_id());

        return modifyCommodityNum(commodity);
    }

    /**
     * Commodity rows are deleted only when exactly one Shop row was removed. If the shop had no
     * Shop row, or had duplicate Shop rows, its commodities stay.
     */
    public static void clearShopCart(String shopId) {
        int count = DataSupport.deleteAll(Shop.class, "shop_id=? ", shopId);
        if (count == 1) {
            DataSupport.deleteAll(Commodity.class, "shop_id = ?", shopId);
        }
    }

    /**
     * Empties both tables for every shop and every ordering person.
     */
    public static void clearAllShopCart() {
        DataSupport.deleteAll(Shop.class);
        DataSupport.deleteAll(Commodity.class);
    }

    /**
     * Deletes all rows with this product and cart, whatever their ordering person. The Shop row is
     * cleared only when exactly one row went and the shop's remaining unit total is 0. If two
     * persons' rows were deleted, the count is 2 and that cleanup is skipped.
     */
    public static int deleteCommodity(Commodity commodity) {
        int count = DataSupport.deleteAll(Commodity.class, "product_id=? and shopcart_name=?", commodity
                .getProduct_id(), commodity.getShopcart_name());
        if (count == 1 && getShopCartCommCount(commodity.getShop_id()) == 0) {
            clearShopCart(commodity.getShop_id());
        }

        return count;
    }

    public static List<Commodity> getCommodityList(String shopId) {
        return DataSupport.where("shop_id = ?", shopId).find(Commodity.class);
    }

    public static List<Commodity> getCommodityList(String shopId, String orderingPersonId) {
        return DataSupport.where("shop_id = ? and orderingPersonId = ?", shopId, orderingPersonId).find
                (Commodity.class);
    }

    public static List<Commodity> getCommodityList(String shopId, String product_id, String orderingPersonId) {
        return DataSupport.where("shop_id = ? and product_id = ? and orderingPersonId = ?", shopId, product_id, orderingPersonId).find(Commodity.class);
    }

    /**
     * A mutable pair that getCommodityPriceAfterDiscount uses to return two values: V holds the
     * price for the row and T holds the quota left after it.
     */
    static class MethodResult<V, T> {
        private V v;
        private T t;

        public MethodResult(V v, T t) {
            this.v = v;
            this.t = t;
        }

        public V getV() {
            return v;
        }

        public void setV(V v) {
            this.v = v;
        }

        public T getT() {
            return t;
        }

        public void setT(T t) {
            this.t = t;
        }
    }

    /**
     * Sorts the given list in place and writes totalPrice and oldTotalPrice on each element,
     * passing the remaining quota from row to row; a quota of 0 means unlimited. For example, with
     * quota 3, row A (count 2, price 10, old 15) costs 20 and leaves 1. Row B (count 2, price 8,
     * old 10) then costs 8 + 10 = 18 and leaves 0.
     */
    public static List<Commodity> caculateDiscountedPrice(List<Commodity> commodityList, int discountNum) {

        if (discountNum == 0) {
            discountNum = Integer.MAX_VALUE;
        }
        List<Commodity> sortedList = sortCommodityList(commodityList);

        for (int i = 0; i < sortedList.size(); i++) {
            Commodity commodity = sortedList.get(i);
            MethodResult<Double, Integer> rstBundle = getCommodityPriceAfterDiscount(commodity, discountNum);
            commodity.setTotalPrice(rstBundle.getV());
            commodity.setOldTotalPrice(commodity.getCount() * commodity.getOldprice());
            discountNum = rstBundle.getT();

        }
        // Returns the caller's own list object, which is now in sorted order.
        return commodityList;
    }

    /**
     * Sorts by diffprice, largest first, so the rows with the biggest savings consume the quota
     * first. Collections.sort mutates the caller's list, and its stable sort keeps equal-diffprice
     * rows in their existing order.
     */
    private static List<Commodity> sortCommodityList(List<Commodity> commodityList) {
        Collections.sort(commodityList, (o1, o2) -> {
            if (o1.getDiffprice() > o2.getDiffprice())
                return -1;
            else if (o1.getDiffprice() < o2.getDiffprice())
                return 1;
            return 0;
        });
        return commodityList;
    }

    /**
     * Produces the same largest-diffprice-first order in SQL, which
     * getShopCartTotalAmountAfterDiscount relies on.
     */
    public static List<Commodity> getSortedCommodityList(String shopId) {
        return DataSupport.where("shop_id = ?", shopId).order("diffprice desc").find(Commodity.class);
    }

    /**
     * Sums the count column over discount rows in the shop, across all carts and ordering persons.
     */
    public static int getDiscountGoodsAmount(String shopId) {

        return DataSupport.where("shop_id = ? and is_discount=?", shopId, "1").sum(Commodity.class, "count", Integer
                .class);

    }


    /**
     * Runs before one unit is added and warns when that unit would pass the quota. With quota 3
     * and 3 discounted units already stored, 2 < 3 triggers the warning, because the new unit
     * would be the fourth. With an unlimited quota the left side is MAX_VALUE - 1, so no realistic
     * count triggers it. The method only shows a toast.
     */
    private static void checkDiscountGoodsAmount(String shopId) {
        if (getXianGou(shopId) - 1 < getDiscountGoodsAmount(shopId)) {
            com.dorronor.mall.ToastUtil.show(R.string.超出限购的部分按照原价计算);
        }
    }

    /**
     * Adds one unit without an ordering-person scope. If a row with this cart and product exists,
     * its stock is refreshed and the row is incremented; otherwise a new row is saved. The Shop
     * row is created only when the shop had no commodity rows. When a new row is needed and
     * sale_sku is 0, it shows a toast and returns false. Double.parseDouble requires pagePrice and
     * price to be numeric.
     */
    @Deprecated
    public static boolean addCommodity(final Goods goods, String attrName, String shopCartName) {
        List<Commodity> list = getCommodityList(goods.shop_id);
        if ("1".equals(goods.is_discount)) {
            checkDiscountGoodsAmount(goods.shop_id);
        }
        if (list.size() == 0) {
            addShopInfo(goods);
        }
        for (int i = 0; i < list.size(); i++) {
            Commodity commodity = list.get(i);
            if (commodity.getShopcart_name().equals(shopCartName) && commodity.getProduct_id().equals(goods
                    .getProduct_id())) {
                // Refreshes sale_sku before modifyCommodityNum runs its stock check. That check
                // reads the stored row, so it then compares against the stock in goods rather than
                // an older value.
                commodity.setSale_sku(goods.sale_sku);

                commodity.updateAll("product_id=? and shopcart_name=?", commodity.getProduct_id(), commodity
                        .getShopcart_name());
                return modifyCommodityNum(commodity);
            }
        }
        if (goods.sale_sku == 0) {
            com.dorronor.mall.ToastUtil.show(goods.name + MyApplication.getContext().getString(R.string
                    .在购物车中的数量发生变化));
            return false;
        }
        Commodity commodity = new Commodity();
        commodity.setShop_id(goods.shop_id);
        commodity.setSpec_id(goods.spec_id);
        commodity.setProduct_id(goods.getProduct_id());
        commodity.setCommodity_id(goods.productId);
        commodity.setPrice(goods.price);
        commodity.setPackage_price(Double.parseDouble(goods.pagePrice));
        commodity.setSpec_photo(goods.logo);
        commodity.setSpec_name(goods.name);
        commodity.setAttr_name(attrName);
        commodity.setShopcart_name(shopCartName);
        commodity.setIs_spec(goods.is_spec);
        commodity.setSale_sku(goods.sale_sku);
        commodity.setIs_must(goods.getIs_must());
        commodity.setIs_discount(goods.is_discount);
        commodity.setOldprice(Utils.parseDouble(goods.oldprice));
        commodity.setDiffprice(Utils.parseDouble(goods.diffprice));
        LogUtil.i("addCommodity--->" + goods.getIs_must());

        // Resolves typeId for hot products from Api.GOOD_LIST. Once a listed entry is found,
        // goods.typeId is overwritten as well. A later non-matching hot id then copies that same
        // value again, so the order of the hot ids does not change the result.
        List<String> hotComms = ShopActivity.getHotComm();
        if (null != hotComms && hotComms.size() > 0) {
            for (int j = 0; j < hotComms.size(); j++) {
                if (goods.getProductId().equals(hotComms.get(j))) {
                    for (int m = 0; m < Api.GOOD_LIST.size(); m++) {
                        Goods listedGoods = Api.GOOD_LIST.get(m);
                        if (listedGoods.getProductId().equals(goods.getProductId())) {
                            goods.setTypeId(listedGoods.typeId);
                            commodity.setTypeId(listedGoods.typeId);
                        }
                    }

                } else {
                    commodity.setTypeId(goods.typeId);
                }
            }
        } else {
            commodity.setTypeId(goods.typeId);
        }


        // A new row starts at count 1, with totals equal to one unit price and one package price.
        commodity.setTotalAmount(Double.parseDouble(goods.price));
        commodity.setTotalPackagePrice(Double.parseDouble(goods.pagePrice));
        commodity.setCount(1);

        commodity.save();
        LogUtil.i("addCommodity--->" + commodity.isSaved());
        return commodity.isSaved();
    }


    /**
     * Adds one unit within the normalised ordering person's rows and ensures the Shop row exists,
     * since addShopInfo(Goods) returns early when it is already stored. An existing matching row
     * is incremented through the person-scoped modifyCommodityNum. Otherwise a fresh row with
     * count 1 is built, tagged with attr, cart and person, and saved.
     */
    public static boolean addCommodity(final Goods goods, String attrName, String shopCartName, String
            orderingPersonId) {
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        List<Commodity> list = getCommodityList(goods.shop_id, orderingPersonId);
        if ("1".equals(goods.is_discount)) {
            checkDiscountGoodsAmount(goods.shop_id);
        }
        addShopInfo(goods);
        for (int i = 0; i < list.size(); i++) {
            Commodity commodity = list.get(i);
            if (commodity.getShopcart_name().equals(shopCartName) && commodity.getProduct_id().equals(goods
                    .getProduct_id()) && commodity.getOrderingPersonId().equals(orderingPersonId)) {
                // Writes only sale_sku, leaving the other columns untouched. The where clause has
                // no person filter, so every person's row for this product and cart gets the new
                // stock value.
                ContentValues values = new ContentValues();
                values.put("sale_sku", goods.sale_sku);
                DataSupport.updateAll(Commodity.class, values, "product_id=? and shopcart_name=?", commodity
                        .getProduct_id(), commodity.getShopcart_name());
                return modifyCommodityNum(commodity, orderingPersonId);
            }
        }
        if (goods.sale_sku == 0) {
            // When stock is 0, it also takes one unit off an existing row with this cart and
            // product. That removal is not person-scoped, so it may touch another person's row.
            removeCommodity(goods, shopCartName);
            com.dorronor.mall.ToastUtil.show(goods.name + MyApplication.getContext().getString(R.string
                    .在购物车中的数量发生变化));
            return false;
        }
        Commodity commodity = buildCommodityByGoods(goods);
        commodity.setAttr_name(attrName);
        commodity.setShopcart_name(shopCartName);
        commodity.setOrderingPersonId(orderingPersonId);

        LogUtil.i("addCommodity--->" + goods.getIs_must());
        commodity.save();
        LogUtil.i("addCommodity--->" + commodity.isSaved());
        return commodity.isSaved();
    }

    /**
     * Refreshes product fields on each row for this shop, product and person, recomputing totals
     * from the new price times that row's count. The update itself filters by product and cart
     * only, so rows of other persons sharing them receive the same values.
     */
    public static void updateGoodsInfo(final Goods goods, String orderingPersonId) {
        List<Commodity> list = getCommodityList(goods.shop_id, goods.getProduct_id(), orderingPersonId);

        for (int i = 0; i < list.size(); i++) {
            Commodity commodity = list.get(i);

            DataSupport.updateAll(Commodity.class, buildUpdateInfo(goods, commodity), "product_id=? and " +
                    "shopcart_name=?", commodity.getProduct_id(), commodity.getShopcart_name());
        }
    }

    /**
     * Builds the column set for updateGoodsInfo. For example, price "4" with a stored count of 3
     * gives totalAmount 12. Count, attr, cart, person, typeId and is_discount are not written.
     */
    private static ContentValues buildUpdateInfo(Goods goods, Commodity commodity) {
        ContentValues values = new ContentValues();
        values.put("price", goods.price);
        values.put("package_price", Utils.parseDouble(goods.pagePrice));
        values.put("spec_photo", goods.logo);
        values.put("spec_name", goods.name);
        values.put("is_spec", goods.is_spec);
        values.put("sale_sku", goods.sale_sku);
        values.put("is_must", goods.getIs_must());

        values.put("oldprice", Utils.parseDouble(goods.oldprice));
        values.put("diffprice", Utils.parseDouble(goods.diffprice));

        values.put("totalAmount", Utils.parseDouble(goods.price) * commodity.getCount());
        values.put("totalPackagePrice", Utils.parseDouble(goods.pagePrice) * commodity.getCount());

        values.put("cate_id", goods.getCate_id());
        values.put("cat_id", goods.getCat_id());
        values.put("is_qiang", goods.getIs_qiang());
        values.put("limit_num", goods.getLimit_num());

        return values;
    }

    /**
     * In multi-person ordering it deletes only that person's rows and keeps the Shop row.
     * Otherwise it behaves like clearShopCart(shopId).
     */
    public static void clearShopCart(String shopId, OrderingPersonBean orderingPersonBean) {
        if (orderingPersonBean != null && orderingPersonBean.isMutiPersonOrdering()) {
            cleanShopCarForOrderingPersonId(shopId, orderingPersonBean.getOrderingPersonId());
        } else {
            int count = DataSupport.deleteAll(Shop.class, "shop_id=? ", shopId);
            if (count == 1) {
                DataSupport.deleteAll(Commodity.class, "shop_id = ?", shopId);
            }
        }

    }

    /**
     * Removes the shop's commodity rows for all persons but keeps its Shop row, unlike
     * clearShopCart.
     */
    public static void deleteAllCommodities(String shopId) {
        DataSupport.deleteAll(Commodity.class, "shop_id = ?", shopId);
    }

    /**
     * Person-scoped increment, which throws if no row matches, like the unscoped version. A
     * flash-sale product (is_qiang "1") is refused once the caller's count reaches limit_num; for
     * example, limit "2" with count 2 shows a toast and returns false. The stock check still sums
     * counts across all persons, and the update is limited to this person's row.
     */
    private static boolean modifyCommodityNum(Commodity commodity, String orderingPersonId) {
        LogUtil.i("shopCartAttrName--->" + commodity.getShopcart_name());
        LogUtil.i("product_id--->" + commodity.getProduct_id());
        List<Commodity> list = DataSupport.where("shopcart_name = ? and product_id=? and orderingpersonid = ?", commodity.getShopcart_name(), commodity.getProduct_id(), orderingPersonId).find(Commodity.class);
        Commodity foundCommodity = list.get(0);
        int count = getGoodsNum(foundCommodity.getShop_id(), foundCommodity.getProduct_id());
        if ("1".equals(commodity.getIs_qiang())) {
            if (commodity.getCount() >= Utils.parseInt(commodity.getLimit_num())) {
                com.dorronor.mall.ToastUtil.show(R.string.超出限购数量);
                return false;
            }
        }
        if (foundCommodity.getSale_sku() < count) {
            com.dorronor.mall.ToastUtil.show(R.string.库存不足);
            return false;
        }
        foundCommodity.setTotalAmount((foundCommodity.getCount() + 1) * Double.parseDouble(commodity.getPrice()));
        foundCommodity.setTotalPackagePrice((foundCommodity.getCount() + 1) * commodity.getPackage_price());
        foundCommodity.setCount(foundCommodity.getCount() + 1);
        foundCommodity.updateAll("product_id=? and shopcart_name=? and orderingpersonid=?", commodity.getProduct_id(), commodity
                .getShopcart_name(), orderingPersonId);
        LogUtil.i("modifyCommodityNum--->" + foundCommodity.isSaved() + "\n commodity.getCount()--->" + foundCommodity
                .getCount() + "\nTotalAmount--->" + foundCommodity.getTotalAmount() + "\nTotalPackagePrice" +
                foundCommodity.getTotalPackagePrice());
        return foundCommodity.isSaved();
    }

    /**
     * Returns the typeId from Api.GOOD_LIST for hot products, and goods.typeId otherwise. It
     * starts as "" when hot ids exist, so a hot product missing from GOOD_LIST can end up with ""
     * if its id is the last one checked.
     */
    private static String getTypeId(Goods goods) {
        String typeId;
        List<String> hotComms = ShopActivity.getHotComm();
        if (null != hotComms && hotComms.size() > 0) {
            typeId = "";
            for (int j = 0; j < hotComms.size(); j++) {
                if (goods.getProductId().equals(hotComms.get(j))) {
                    for (int m = 0; m < Api.GOOD_LIST.size(); m++) {
                        Goods listedGoods = Api.GOOD_LIST.get(m);
                        if (listedGoods.getProductId().equals(goods.getProductId())) {
                            goods.setTypeId(listedGoods.typeId);
                            typeId = listedGoods.typeId;
                        }
                    }

                } else {
                    typeId = goods.typeId;
                }
            }
        } else {
            typeId = goods.typeId;
        }
        return typeId;
    }

    /**
     * Builds an unsaved row with count 1 from goods; callers set attr, cart and person. typeId is
     * resolved only when Api.GOOD_LIST is non-null, because getTypeId may iterate that list.
     */
    private static Commodity buildCommodityByGoods(Goods goods) {

        Commodity commodity = new Commodity();
        commodity.setShop_id(goods.shop_id);
        commodity.setSpec_id(goods.spec_id);
        commodity.setProduct_id(goods.getProduct_id());
        commodity.setCommodity_id(goods.productId);
        commodity.setPrice(goods.price);
        commodity.setPackage_price(Double.parseDouble(goods.pagePrice));
        commodity.setSpec_photo(goods.logo);
        commodity.setSpec_name(goods.name);
        commodity.setIs_spec(goods.is_spec);
        commodity.setSale_sku(goods.sale_sku);
        commodity.setIs_must(goods.getIs_must());
        commodity.setIs_discount(goods.is_discount);
        commodity.setOldprice(Utils.parseDouble(goods.oldprice));
        commodity.setDiffprice(Utils.parseDouble(goods.diffprice));

        commodity.setTotalAmount(Double.parseDouble(goods.price));
        commodity.setTotalPackagePrice(Double.parseDouble(goods.pagePrice));
        commodity.setCount(1);
        commodity.setCate_id(goods.getCate_id());
        commodity.setCat_id(goods.getCat_id());
        commodity.setLimit_num(goods.getLimit_num());
        commodity.setIs_qiang(goods.getIs_qiang());
        if (Api.GOOD_LIST != null) {
            commodity.setTypeId(getTypeId(goods));
        }
        return commodity;
    }

    /**
     * Loads only the cate_id and count columns and sums count for the category, across all carts
     * and persons. A category with no rows returns 0.
     */
    public static int getMarketGoodsCountByCateId(String shopId, String catId) {
        List<Commodity> commodities = DataSupport.select("cate_id", "count").where("shop_id = ?" + " and cate_id=?",
                shopId, catId).find(Commodity.class);
        int count = 0;
        if (commodities != null && commodities.size() > 0) {
            for (int i = 0; i < commodities.size(); i++) {
                count += commodities.get(i).getCount();
            }
        }
        return count;
    }

    /**
     * Creates the Shop row only when none exists for the shop_id, returning true if one is already
     * stored, so repeated calls do not add duplicates.
     */
    public static boolean addShopInfo(Goods goods) {
        List<Shop> list = DataSupport.where("shop_id=?", goods.shop_id).find(Shop.class);
        if (list != null && list.size() > 0) {
            return true;
        }

        Shop shop = new Shop();
        LogUtil.i("-------" + goods.getShop_name());
        shop.setShop_name(goods.getShop_name());
        shop.setShop_id(goods.shop_id);
        return shop.save();
    }

    /**
     * Same idempotent Shop creation as the Goods overload, taking the name and id from a
     * commodity.
     */
    public static boolean addShopInfo(Commodity commodity) {
        List<Shop> list = DataSupport.where("shop_id=?", commodity.getShop_id()).find(Shop.class);
        if (list != null && list.size() > 0) {
            return true;
        }

        Shop shop = new Shop();
        LogUtil.i("-------" + commodity.shop_name);
        shop.setShop_name(commodity.shop_name);
        shop.setShop_id(commodity.getShop_id());
        return shop.save();
    }

    public static List<Shop> getShopList() {
        return DataSupport.findAll(Shop.class);
    }

    /**
     * Takes one unit off the first row with this cart and product, for any person. The last unit
     * deletes the row through deleteCommodity and returns whether exactly one row went. Otherwise
     * totals are recomputed from good's prices; for example, count 3, price "2.5" and pagePrice
     * "1" become count 2, total 5.0 and package 2.0. No matching row returns false.
     */
    public static boolean removeCommodity(Goods good, String shopCartName) {
        List<Commodity> list = DataSupport.where("shopcart_name = ?" + "and product_id=?", shopCartName, good
                .getProduct_id()).find(Commodity.class);
        if (list != null && list.size() > 0) {
            Commodity commodity = list.get(0);
            int count = commodity.getCount() - 1;
            if (count == 0) {
                int deleteCount = deleteCommodity(commodity);
                if (deleteCount == 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                double total = count;
                commodity.setTotalAmount(Double.parseDouble(good.price) * total);
                commodity.setTotalPackagePrice(total * Double.parseDouble(good.pagePrice));
                commodity.setCount(count);
                commodity.updateAll("product_id=? and shopcart_name=?", good.getProduct_id(), shopCartName);
                LogUtil.i("removeCommodity--->" + commodity.isSaved() + " commodity.getCount()--->" + commodity
                        .getCount());
                return commodity.isSaved();
            }
        }
        return false;
    }


    /**
     * Wraps the row's own price and package price in a Goods, so removeCommodity recomputes totals
     * from the stored values. String.valueOf gives, for example, "1.0", which parses back to the
     * same double.
     */
    public static boolean removeExistedCommodity(Commodity commodity) {
        Goods goods = new Goods();
        goods.setProduct_id(commodity.getProduct_id());
        goods.setPrice(commodity.getPrice());
        goods.setPagePrice(String.valueOf(commodity.getPackage_price()));
        return removeCommodity(goods, commodity.getShopcart_name());
    }

    /**
     * Counts units, not rows; rows with counts 2 and 3 give 5. This zero check drives the Shop-row
     * cleanup in both deleteCommodity overloads.
     */
    public static int getShopCartCommCount(String shopId) {
        List<Commodity> list = getCommodityList(shopId);
        int count = 0;
        if (list != null && list.size() > 0) {
            for (Commodity commodity : list) {
                count += commodity.getCount();
            }
        }
        return count;
    }

    /**
     * Sums the stored totalAmount values, which reflect unit price times count with no quota rule
     * applied.
     */
    public static double getShopCartTotalAmount(String shopId) {
        List<Commodity> list = getCommodityList(shopId);
        double totalAmount = 0;
        if (list != null && list.size() > 0) {
            for (Commodity commodity : list) {
                totalAmount += commodity.getTotalAmount();
            }
        }
        LogUtil.i("pagePrices--->" + totalAmount);
        return totalAmount;
    }

    /**
     * Applies the same quota walk as caculateDiscountedPrice to rows sorted in SQL and returns
     * only the sum. A limit of 0 means unlimited, and a shop with no rows gives 0.
     */
    public static double getShopCartTotalAmountAfterDiscount(String shopId, int manjianLimit) {
        List<Commodity> list = getSortedCommodityList(shopId);
        double discountPrice = 0;
        if (list != null && list.size() != 0) {
            if (manjianLimit == 0) {
                manjianLimit = Integer.MAX_VALUE;
            }
            for (int i = 0; i < list.size(); i++) {
                Commodity commodity = list.get(i);
                MethodResult<Double, Integer> rst = getCommodityPriceAfterDiscount(commodity, manjianLimit);
                discountPrice += rst.getV();
                manjianLimit = rst.getT();
            }
        }
        return discountPrice;
    }

    /**
     * A row whose is_discount is "0" costs oldprice times count and leaves the quota unchanged.
     * Any other value consumes quota. If the quota covers all units it costs price times count;
     * otherwise the covered units cost price and the rest cost oldprice. For example, count 5,
     * quota 2, price 6 and old 9 gives 12 + 27 = 39 with quota 0.
     */
    private static MethodResult<Double, Integer> getCommodityPriceAfterDiscount(Commodity commodity, Integer
            manjianLimit) {
        int count = commodity.getCount();
        double price = Utils.parseDouble(commodity.getPrice());
        double oldPrice = commodity.getOldprice();
        if ("0".equals(commodity.getIs_discount())) {
            return new MethodResult<Double, Integer>(oldPrice * count, manjianLimit);
        } else {
            double balancePrice = 0;
            if (manjianLimit >= count) {
                balancePrice = price * count;
                manjianLimit -= count;
            } else {
                balancePrice = (price * manjianLimit) + balancePrice + oldPrice * (count - manjianLimit);
                manjianLimit = 0;
            }
            return new MethodResult<Double, Integer>(balancePrice, manjianLimit);
        }
    }


    /**
     * Sums totalPackagePrice only over rows whose package_price is above 0, loading just that
     * column.
     */
    public static double getShopCartPagePrices(String shopId) {
        List<Commodity> list = DataSupport.select("totalPackagePrice").where("package_price > ? and shop_id = ?",
                "0", shopId).find(Commodity.class);
        double pagePrices = 0;
        if (list != null && list.size() > 0) {
            for (Commodity commodity : list) {
                pagePrices += commodity.getTotalPackagePrice();
            }
        }
        LogUtil.i("pagePrices--->" + pagePrices);
        return pagePrices;
    }

    /**
     * Matches commodity_id, the bare product id, so every spec variant counts. For example, "88:1"
     * with count 2 and "88:2" with count 1 give 3, summed across carts and persons.
     */
    public static int getTotalGoodNum(String shopId, String commodityId) {
        List<Commodity> list = DataSupport.select("count").where("commodity_id = ?" + " and shop_id = ?", commodityId
                , shopId).find(Commodity.class);
        int num = 0;
        if (list != null && list.size() > 0) {
            for (Commodity commodity : list) {
                num += commodity.getCount();
            }
        }
        LogUtil.i("getGoodsNum" + num);
        return num;
    }

    /**
     * Matches the composite product_id, so only one spec variant counts, summed across every cart
     * and person in the shop. The modifyCommodityNum overloads use this as their stock figure.
     */
    public static int getGoodsNum(String shopId, String product_id) {
        LogUtil.i("getGoodsNum----------》product_id" + product_id);
        List<Commodity> list = DataSupport.select("count").where("product_id = ?" + " and shop_id = ?", product_id,
                shopId).find(Commodity.class);
        int num = 0;
        if (list != null && list.size() > 0) {
            for (Commodity commodity : list) {
                num += commodity.getCount();
            }
        }
        LogUtil.i("getGoodsNum" + num);
        return num;

    }

    /**
     * Returns the count of the first row with this cart and product. An empty cart name returns 0
     * without querying.
     */
    public static int getCommodityCount(String productId, String shopCartAttrName) {
        if (!TextUtils.isEmpty(shopCartAttrName)) {
            List<Commodity> list = DataSupport.where("shopcart_name = ?" + "and product_id=?", shopCartAttrName,
                    productId).find(Commodity.class);

            LogUtil.i("shopcart_name =" + shopCartAttrName + ",product_id=" + productId);
            if (list != null && list.size() > 0) {
                Commodity commodity = list.get(0);
                return commodity.getCount();
            }
        }
        return 0;
    }

    /**
     * typeId is stored comma-separated, for example "3,7", so a row counts toward each category it
     * lists. For cate_id "7", rows "3,7" with count 2 and "7" with count 1 give 3.
     */
    public static int getTypeCommodityCount(Type type) {
        List<Commodity> list = DataSupport.select("typeid", "count").where("shop_id = ?", type.itemsEntity.shop_id)
                .find(Commodity.class);
        int num = 0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String[] typeId = list.get(i).getTypeId().split(",");
                if (null != typeId && typeId.length > 0) {
                    for (int j = 0; j < typeId.length; j++) {
                        if (type.itemsEntity.cate_id.equals(typeId[j])) {
                            num = num + list.get(i).getCount();
                        }
                    }

                }


            }
        }
        LogUtil.d("getTypeCommodityCount" + num);
        return num;
    }

    /**
     * Sums counts over getCommodityList(shopId), so the orderingPersonId argument does not affect
     * the result, which equals the one-argument overload.
     */
    public static int getShopCartCommCount(String shopId, String orderingPersonId) {
        List<Commodity> list = getCommodityList(shopId);
        int count = 0;
        if (list != null && list.size() > 0) {
            for (Commodity commodity : list) {
                count += commodity.getCount();
            }
        }
        return count;
    }

    /**
     * Re-adds goods by matching them to the current Api.GOOD_LIST entry. It stops with a toast
     * when goods.sale_sku is 0 or the spec flag differs. Otherwise it takes prices from the
     * matching spec (when spec_id is non-empty and not "0") or from the listed product. It then
     * calls addCommodity goods.count times, adding one unit per call. A product absent from
     * GOOD_LIST is skipped with no message.
     */
    public static void addAgainCommodity(Goods goods, String attrName, String shopCartName, String orderingPersonId) {
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        for (int i = 0; i < Api.GOOD_LIST.size(); i++) {
            Goods listedGoods = Api.GOOD_LIST.get(i);
            if (listedGoods.getProductId().equals(goods.getProductId())) {
                if (goods.sale_sku == 0) {
                    com.dorronor.mall.ToastUtil.show(goods.name + MyApplication.getContext().getString(R.string
                            .已售罄));
                    return;
                }
                if (!listedGoods.is_spec.equals(goods.is_spec)) {
                    com.dorronor.mall.ToastUtil.show(goods.name + MyApplication.getContext().getString(R.string
                            .在购物车中的数量发生变化));
                    return;
                }

                if (!"0".equals(goods.spec_id) && !TextUtils.isEmpty(goods.spec_id)) {
                    if (listedGoods.productsEntity != null) {
                        List<Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity> specs = listedGoods.productsEntity.specs;
                        for (Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity spec : specs) {
                            if (goods.spec_id.equals(spec.spec_id)) {
                                goods.setPrice(spec.price);
                                goods.setOldprice(spec.oldprice);
                                goods.setDiffprice(spec.diffprice);
                                goods.setIs_discount(spec.is_discount);
                            }
                        }
                    }

                } else {
                    goods.setDiffprice(listedGoods.getDiffprice());
                    goods.setIs_discount(listedGoods.getIs_discount());
                    goods.setOldprice(listedGoods.getOldprice());
                    goods.setPrice(listedGoods.price);
                }
                goods.setTypeId(listedGoods.typeId);

                goods.setLogo(listedGoods.logo);
                goods.setShop_name(listedGoods.getShop_name());
                LogUtil.d("addAgainCommodity===goods" + goods.count);
                // Each call adds one unit, so a count of 3 creates the row once and then
                // increments it twice. A refused call does not stop the loop, so later calls still
                // try.
                for (int j = 0; j < goods.count; j++) {
                    addCommodity(goods, attrName, shopCartName, orderingPersonId);
                }
            }

        }

    }

    /**
     * Writes the new price to rows with this product and cart, but leaves totalAmount and
     * totalPackagePrice as they were.
     */
    public static void modifyCommodity(Commodity commodity, Goods goods) {
        commodity.setPrice(goods.price);
        commodity.updateAll("product_id=? and shopcart_name=?", commodity.getProduct_id(), commodity
                .getShopcart_name());
    }

    /**
     * Returns true when the shop holds any row whose is_must is "1", across every cart and person.
     */
    public static boolean getMustHaveProduct(String shopId) {
        List<Commodity> commodities = DataSupport.where("is_must =?and shop_id =?", "1", shopId).find(Commodity.class);
        LogUtil.i("commodities--->" + commodities.size());
        return commodities != null && commodities.size() > 0;
    }

    /**
     * Same comma-separated category match as the one-argument overload, restricted to one ordering
     * person's rows.
     */
    public static int getTypeCommodityCount(Type type, String orderingPersonId) {
        List<Commodity> list = DataSupport.select("typeid", "count").where("shop_id = ?" + " and orderingpersonid=?", type
                .itemsEntity.shop_id, orderingPersonId).find(Commodity.class);
        int num = 0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String[] typeId = list.get(i).getTypeId().split(",");
                if (null != typeId && typeId.length > 0) {
                    for (int j = 0; j < typeId.length; j++) {
                        if (type.itemsEntity.cate_id.equals(typeId[j])) {
                            num = num + list.get(i).getCount();
                        }
                    }

                }


            }
        }
        LogUtil.d("getTypeCommodityCount" + num);
        return num;
    }

    /**
     * Moves a shop's rows from one ordering-person id to another and returns the number of rows
     * changed.
     */
    public static int updateOrderingPersonId(String shopId, String oldPersonId, String newPersonId) {
        ContentValues values = new ContentValues();
        values.put("orderingpersonid", newPersonId);
        return DataSupport.updateAll(Commodity.class, values, "shop_id =?" + " and orderingpersonid=?", shopId, oldPersonId);
    }

    /**
     * Deletes only this person's rows in the shop and returns how many went; the Shop row stays.
     */
    public static int cleanShopCarForOrderingPersonId(String shopId, String orderingPersonId) {
        return DataSupport.deleteAll(Commodity.class, "shop_id =?" + " and orderingpersonid=?", shopId, orderingPersonId);
    }

    /**
     * Person-scoped form of removeExistedCommodity, which recomputes totals from the row's stored
     * price and package price.
     */
    public static boolean minusExistedCommodity(Commodity commodity, String orderingPersonId) {
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        Goods goods = new Goods();
        goods.setProduct_id(commodity.getProduct_id());
        goods.setPrice(commodity.getPrice());
        goods.setPagePrice(String.valueOf(commodity.getPackage_price()));
        return minusCommodity(goods, commodity.getShopcart_name(),orderingPersonId);
    }

    /**
     * Person-scoped form of addExistedCommodity: it shows the quota warning for discount products,
     * then increments that person's row.
     */
    public static boolean addExistedCommodity(Commodity commodity, String orderingPersonId) {
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        if ("1".equals(commodity.getIs_discount()))
            checkDiscountGoodsAmount(commodity.getShop_id());

        return modifyCommodityNum(commodity, orderingPersonId);
    }

    /**
     * Like getCommodityCount but filtered by the normalised person id; an empty cart name returns
     * 0.
     */
    public static int getCommodityCount(String productId, String shopCartAttrName, String orderingPersonId) {
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        if (!TextUtils.isEmpty(shopCartAttrName)) {
            List<Commodity> list = DataSupport.where("shopcart_name = ?" + " and product_id=?" + " and orderingpersonid=?", shopCartAttrName, productId, orderingPersonId).find(Commodity.class);

            LogUtil.i("shopcart_name =" + shopCartAttrName + ",product_id=" + productId);
            if (list != null && list.size() > 0) {
                Commodity commodity = list.get(0);
                return commodity.getCount();
            }
        }
        return 0;
    }

    /**
     * Person-scoped count for one spec variant. The stock checks in modifyCommodityNum still use
     * the unscoped overload.
     */
    public static int getGoodsNum(String shopId, String productId, String orderingPersonId) {
        LogUtil.i("getGoodsNum----------》product_id" + productId);
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        List<Commodity> list = DataSupport.select("count").where("product_id = ?" + " and shop_id = ?" + " and orderingpersonid=?", productId,
                shopId, orderingPersonId).find(Commodity.class);
        int num = 0;
        if (list != null && list.size() > 0) {
            for (Commodity commodity : list) {
                num += commodity.getCount();
            }
        }
        LogUtil.i("getGoodsNum" + num);
        return num;

    }

    /**
     * Person-scoped form of getTotalGoodNum, summing all spec variants that share the bare
     * commodity_id.
     */
    public static int getTotalGoodNum(String shopId, String commodityId, String orderingPersonId) {
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        List<Commodity> list = DataSupport.select("count").where("commodity_id = ?" + " and shop_id = ?" + " and orderingpersonid=?", commodityId
                , shopId, orderingPersonId).find(Commodity.class);
        int num = 0;
        if (list != null && list.size() > 0) {
            for (Commodity commodity : list) {
                num += commodity.getCount();
            }
        }
        LogUtil.i("getGoodsNum" + num);
        return num;
    }

    /**
     * Person-scoped decrement. The last unit deletes the row with the stored person id, which
     * equals the normalised id because the query matched on it; a result of 1 returns true.
     * Otherwise count and totals are recomputed from good's prices and written only to this
     * person's row.
     */
    public static boolean minusCommodity(Goods good, String shopCartName, String orderingPersonId) {
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        List<Commodity> list = DataSupport.where("shopcart_name = ?" + " and product_id=?" + " and orderingpersonid=?", shopCartName, good
                .getProduct_id(), orderingPersonId).find(Commodity.class);
        if (list != null && list.size() > 0) {
            Commodity commodity = list.get(0);
            int count = commodity.getCount() - 1;
            if (count == 0) {
                int deleteCount = deleteCommodity(commodity, commodity.getOrderingPersonId());
                if (deleteCount == 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                double total = count;
                commodity.setTotalAmount(Double.parseDouble(good.price) * total);
                commodity.setTotalPackagePrice(total * Double.parseDouble(good.pagePrice));
                commodity.setCount(count);
                commodity.updateAll("product_id=? and shopcart_name=?" + " and orderingpersonid=?", good.getProduct_id(), shopCartName, orderingPersonId);
                LogUtil.i("removeCommodity--->" + commodity.isSaved() + " commodity.getCount()--->" + commodity.getCount());
                return commodity.isSaved();
            }
        }
        return false;
    }

    /**
     * Deletes this person's row. The Shop row is removed only when exactly one row went and the
     * whole shop's unit total, across all persons, is 0.
     */
    public static int deleteCommodity(Commodity commodity, String orderingPersonId) {
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        int count = DataSupport.deleteAll(Commodity.class, "product_id=? and shopcart_name=?" + " and orderingpersonid=?", commodity
                .getProduct_id(), commodity.getShopcart_name(), orderingPersonId);
        if (count == 1 && getShopCartCommCount(commodity.getShop_id()) == 0) {
            clearShopCart(commodity.getShop_id());
        }

        return count;
    }

    /**
     * Deletes by commodity_id and shop_id, so every spec, cart and person row of the product goes.
     * The Shop row is never touched, and the number of deleted rows is returned.
     */
    public static int deleteCommodity(String shopId, String commodityId){
        return DataSupport.deleteAll(Commodity.class, "commodity_id=? and shop_id=? ", commodityId, shopId);
    }

    /**
     * Maps null or empty ids to "-1", so queries always bind a non-empty value and single-person
     * carts share one id.
     */
    private static String validateOrderingPersonId(String orderingPersonId) {
        return TextUtils.isEmpty(orderingPersonId) ? "-1" : orderingPersonId;
    }
}
