package com.dorronor.waimai.language;

/**
 * 语言类型
 */
public class LanguageType {

    /**
     * 跟随系统
     */
    public static final int LANGUAGE_FOLLOW_SYSTEM = 0;

    /**
     * 英语
     */
    public static final int LANGUAGE_EN = 1;

    /**
     * 简体中文
     */
    public static final int LANGUAGE_CHINESE_SIMPLIFIED = 2;

    /**
     * 西班牙语
     */
    public static final int LANGUAGE_ES = 3;
}
