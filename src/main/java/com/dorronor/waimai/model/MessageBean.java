/*
 * Serializable, so it can be put in an Intent. Every field, including is_read and the time, is a
 * string.
 */
package com.dorronor.waimai.model;

import java.io.Serializable;

/** A message of the user; dateline in unix seconds. */
public class MessageBean implements Serializable {
    public String message_id;
    public String title;
    public String content;
    public String is_read;
    public String dateline;
}
