// Stands in for youth banner 1.4's BannerConfig: the indicator styles.
package com.youth.banner;

public class BannerConfig {
    /**
     * Only two styles in this stub; youth banner's BannerConfig also has number and title styles.
     */
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
}
