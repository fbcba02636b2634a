/*
 * Order and other messages come as lists, each with a read count. The notice holds a single
 * message. read_count is a string.
 */
package com.dorronor.waimai.model;

import java.util.List;

/** The message summaries by type (client/member/msg/index). */
public class MyMessageBean {
    public MessageList order_msg;
    public MessageList other_msg;
    public Notice notice_msg;

    public static class MessageList {
        public String read_count;
        public List<MessageBean> msg;
    }

    public static class Notice {
        public String read_count;
        public MessageBean msg;
    }
}
