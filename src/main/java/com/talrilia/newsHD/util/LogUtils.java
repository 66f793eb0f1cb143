/*
 * Thin wrappers over android.util.Log that write a message only when its level is at or below
 * logMode. With logMode at 0, below every Log level constant, every call is silent.
 */
package com.talrilia.newsHD.util;

import android.util.Log;

/**
 * 日志级别沿用Android系统Log级别
 *
 */
public class LogUtils  {
    /**
     * For example, setting it to Log.WARN (5) lets e and w through while d and i stay silent.
     */
    private static int logMode=0;
    public static void  e(String tag ,String msg){
        if(Log.ERROR<=logMode ){
            Log.e(tag, msg);
        }
    }
    
    public static void  w(String tag ,String msg){
        if(Log.WARN<=logMode ){
            Log.w(tag, msg);
        }
    }
    
    public static void  i(String tag ,String msg){
        if(Log.INFO<=logMode ){
            Log.i(tag, msg);
        }
    }
    
    public static void  d(String tag ,String msg){
        if(Log.DEBUG<=logMode ){
            Log.d(tag, msg);
        }
    }

};
