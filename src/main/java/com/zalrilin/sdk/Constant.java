/*
 * Holds fixed screen modes and page size ratios, and reads server URLs and names from sdkconf.ini
 * through ZalrilinSdkUtil, with defaults for two of the keys.
 */
package com.zalrilin.sdk;

import android.content.Context;

import com.zalrilin.util.ZalrilinSdkUtil;

public class Constant {
    
    //--------横竖屏尺寸比例配置----------
    //屏幕模式
    static final int FULL_SCREEN = 0;
    static final int LARGE_SCREEN = 1;
    static final int SHOW_BAR = 2;
    
    //游戏横屏时的页面长宽比
    static final double LANDSCAPE_WIDTH = 1.48;
    static final double LANDSCAPE_HEIGHT = 0.73;
    
    //游戏竖屏时的页面长宽比
    static final double PORTRAIT_WIDTH = 0.82;
    static final double PORTRAIT_HEIGHT = 0.90;
    //--------横竖屏尺寸比例配置----------
    
    
    //页面高度缩放比例
    static final double HEIGHT_SCACLE = 0.86;
    
    public static String getServerUrl(Context cxt) {
        return ZalrilinSdkUtil.getConfigValueByName(cxt, "SERVER_URL", "sdkconf.ini");
    }

    public static String getCdnServerUrl(Context cxt) {
        return ZalrilinSdkUtil.getConfigValueByName(cxt, "CDN_SERVER_URL", "sdkconf.ini");
    }

    /**
     * Returns "9133" only when SDK_TYPE is absent and the lookup gives null; otherwise it returns
     * the configured value unchanged.
     */
    public static String getSDKType(Context cxt) {
        String sdkType = ZalrilinSdkUtil.getConfigValueByName(cxt, "SDK_TYPE", "sdkconf.ini");
        if (sdkType == null){
            return "9133";
        }else{
            return sdkType;
        }
    }

    /**
     * Falls back to "v.txt" when V_NAME is absent.
     */
    public static String getVtxtName(Context cxt) {
        String vtxtName = ZalrilinSdkUtil.getConfigValueByName(cxt, "V_NAME", "sdkconf.ini");
        if (vtxtName == null){
            return "v.txt";
        }else{
            return vtxtName;
        }
    }

}
