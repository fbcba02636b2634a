package com.dorronor.common.model;

/** A saved delivery address of the user. */
public class AddressBean {
}
