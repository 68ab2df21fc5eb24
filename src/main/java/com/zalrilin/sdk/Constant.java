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
        String value = ZalrilinSdkUtil.getConfigValueByName(cxt, "SERVER_URL", "sdkconf.ini");
        return value;
    }

    public static String getCdnServerUrl(Context cxt) {
        String value = ZalrilinSdkUtil.getConfigValueByName(cxt, "CDN_SERVER_URL", "sdkconf.ini");
        return value;
    }

    public static String getSDKType(Context cxt) {
        String test = ZalrilinSdkUtil.getConfigValueByName(cxt, "SDK_TYPE", "sdkconf.ini");
        if (test == null){
            return "9133";
        }else{
            return test;
        }
    }

    public static String getVtxtName(Context cxt) {
        String test = ZalrilinSdkUtil.getConfigValueByName(cxt, "V_NAME", "sdkconf.ini");
        if (test == null){
            return "v.txt";
        }else{
            return test;
        }
    }

}
