/*
 * Parses home page response text with Gson. parse copies data.freight and data.min_amount into
 * static Api fields as a side effect, then turns each object in data.config into an HpJsonWrapper
 * holding its module name and its fields. parseListItem pulls four named sections out of data into
 * a map. Both methods return null on any structural failure, so callers must check for null rather
 * than expect an empty result.
 */
package com.dorronor.mall.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorronor.common.utils.Api;
import com.dorronor.mall.model.HpJsonWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 首页json数据解析
 */

public class HpJsonParser {
    public static final String TAG = HpJsonParser.class.getSimpleName();


    public static List<HpJsonWrapper> parse(String json) {
        List<HpJsonWrapper> wrappers = null;

        try {
            wrappers = new ArrayList<>();

            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = (JsonObject) jsonParser.parse(json);
            JsonObject dataJson = jsonObject.getAsJsonObject("data");
            // This separate try means a missing freight or min_amount, where get returns null and
            // getAsString then throws, only skips the Api update. Earlier Api values stay, and the
            // config list is still parsed.
            try {
                String freight = dataJson.get("freight").getAsString();
                String minAmount = dataJson.get("min_amount").getAsString();
                Api.freight = freight;
                Api.min_amount = minAmount;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty config array gives an empty list, not null.
            JsonArray dataArray = dataJson.getAsJsonArray("config");

            for (int i = 0; i < dataArray.size(); i++) {
                JsonObject wrapperJson = dataArray.get(i).getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entrySet = wrapperJson.entrySet();

                // Every config entry must carry a string module. One missing or non-string module
                // makes the whole parse return null.
                String module = wrapperJson.get("module").getAsString();

                // The copy is shallow: the new object holds the same child elements, and the
                // module key stays in it.
                JsonObject jsonItem = new JsonObject();
                for (Map.Entry<String, JsonElement> entry : entrySet) {

                    jsonItem.add(entry.getKey(), entry.getValue());
                }

                HpJsonWrapper wrapper = new HpJsonWrapper(module, jsonItem);
                wrappers.add(wrapper);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Entries already added are discarded, because the caller gets null instead of a
            // partial list.
            return null;
        }

        return wrappers;
    }

    /**
     * 解析首页的额外数据
     */
    public static HashMap<String, JsonElement> parseListItem(String json) {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = (JsonObject) jsonParser.parse(json);
            JsonObject dataJson = jsonObject.getAsJsonObject("data");

            JsonElement barrageJson = dataJson.get("barrage"); // 弹幕数据

            JsonElement productJson = dataJson.get("product"); // 商品数据

            JsonElement waimaiJson = dataJson.get("waimai"); // 外卖数据

            JsonElement mallJson = dataJson.get("mall"); // 商城数据

            // A missing section is stored as a null value, so the map always has all four keys.
            // Callers must test the value, not containsKey.
            HashMap<String, JsonElement> map = new HashMap<>(10);
            map.put("barrage", barrageJson);
            map.put("product", productJson);
            map.put("waimai", waimaiJson);
            map.put("mall", mallJson);

            return map;
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for malformed JSON, a root that is not an object, or a missing data object.
        return null;
    }
}
