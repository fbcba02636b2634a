/*
 * An article's id, title, photo and link, all as strings.
 */
package com.dorronor.common.model;

/** A news article of the home news module. */
public class NewsInfoBean {
    public String news_id;
    public String title;
    public String photo;
    public String link;
}
