/*
 * Holds the logged-in user's mobile number and login token as two strings.
 */
package com.dorronor.common.model;

/** The logged-in user as the backend gives it. */
public class Data {
    public String mobile;
    public String token;
}
