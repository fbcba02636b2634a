/*
 * The start adverts, with the items left untyped as Object.
 */
package com.dorronor.common.model;

import java.util.List;

/** The start adverts (client/adv/start). */
public class AdvBean {
    public List<Object> items;
}
