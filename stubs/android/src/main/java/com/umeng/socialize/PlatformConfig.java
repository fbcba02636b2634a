// Stands in for UMeng's PlatformConfig: the stand-in sign-in needs no app keys, so they are
// not kept.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
