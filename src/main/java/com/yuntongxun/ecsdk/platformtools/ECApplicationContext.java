/*
 * Holds the process-wide application Context and the package name that other code uses for lookups
 * such as the launch intent and manifest meta-data.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.log.ECLog;

/**
 * 全局的应用程序上下文
 */
public final class ECApplicationContext {
    
    private static Context appContext = null;
    /**
     * This default is used until setAppContext or setPackageName replaces it.
     */
    private static String packageName = "com.yuntongxun.ecsdk";
    
    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        ECApplicationContext.appContext = appContext;
        // Overwrites any name set earlier with setPackageName, so setPackageName must be called
        // afterwards to override it.
        ECApplicationContext.packageName = appContext.getPackageName();
        ECLog.debug("ECSDK.ECApplicationContext", "setup application context for package: " + packageName);
    }

    public static void setPackageName(String pname) {
        ECApplicationContext.packageName = pname;
    }

    public static String getPackageName() {
        return ECApplicationContext.packageName;
    }
    
    /**
     * 是否打开日志
     */
    public static boolean isDebugLog() {
        // Reads the boolean DEBUG_LOG meta-data of packageName; returns false with no context, no
        // meta-data, an absent key or a package that is not found.
        if(ECApplicationContext.appContext != null) {
            try {
                ApplicationInfo appInfo = appContext.getPackageManager()
                        .getApplicationInfo(ECApplicationContext.packageName,PackageManager.GET_META_DATA);
                return appInfo.metaData != null && appInfo.metaData.getBoolean("DEBUG_LOG");
                
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    
    /**
     * 获取通知策略
     */
    public static ECNotifyOptions getNotifyOptions() {
        // NotificationMgr treats a null result as notifications enabled with both sound and
        // vibration.
        return notifyOptions;
    }

    private static ECNotifyOptions notifyOptions = null;

}
