/*
 * Pairs a module name with its raw JSON object; both fields are final, so the wrapper never
 * changes after construction, though the JsonObject itself stays mutable.
 */
package com.dorronor.mall.model;

import com.google.gson.JsonObject;

/** One module of the home configuration: its name and its JSON. */
public class HpJsonWrapper {
    public final String module;
    public final JsonObject element;

    public HpJsonWrapper(String module, JsonObject element) {
        this.module = module;
        this.element = element;
    }
}
