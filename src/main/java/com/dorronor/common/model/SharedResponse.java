/*
 * A reply that carries only an error and a message, both strings.
 */
package com.dorronor.common.model;

public class SharedResponse {
    public String error;
    public String message;
}
