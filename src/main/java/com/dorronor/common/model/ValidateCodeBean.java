/*
 * Holds only sms_code, a string that is compared with "1".
 */
package com.dorronor.common.model;

/** Answer of magic/sendsms: sms_code "1" asks for an image code first. */
public class ValidateCodeBean {
    public String sms_code;
}
