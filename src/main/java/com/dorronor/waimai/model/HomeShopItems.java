package com.dorronor.waimai.model;

/** The takeaway shops of the home shop module. */
public class HomeShopItems {
}
