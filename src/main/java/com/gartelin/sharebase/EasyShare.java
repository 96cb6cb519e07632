/*
 * Holds the process-wide share state. init keeps the application context, registers the activity
 * tracker, runs ManifestParser on the manifest and caches the IPlatform services in platforms.
 * getPlatform, services, action, getTopAct and getContext all read that state, so init must run
 * first.
 */
package com.gartelin.sharebase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.gartelin.sharebase.api.IAction;
import com.gartelin.sharebase.api.IPlatform;
import com.gartelin.sharebase.api.ITypeName;
import com.gartelin.sharebase.util.ActivityLifecycleImpl;
import com.gartelin.sharebase.util.Const;
import com.gartelin.sharebase.util.ManifestParser;

import java.io.File;
import java.util.Map;

/**
 * 分享入口管理
 */
public class EasyShare {

    public static final String TAG = "EasyShare";

    public static Context appContext;

    public static Map<String, IPlatform> platforms;

    /**
     * 初始化，置于Application的onCreate
     * @param context
     */
    public static void init(Context context){
        // A null context leaves appContext and platforms unset, so later lookups see null.
        if (context != null) {
            appContext = context.getApplicationContext();
            // Registering here lets ActivityLifecycleImpl record activities created after init,
            // which getTopAct relies on.
            ActivityLifecycleImpl.attach((Application) appContext);
            ManifestParser.parse(appContext);
            platforms = ManifestParser.services(IPlatform.class);
        }
    }

    public static Context getContext(){
        return appContext;
    }

    public static boolean isDebug(){
        return appContext != null && appContext.getApplicationInfo() != null
                && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    /**
     * 根据名称获取平台
     */
    @SuppressWarnings("unchecked")
    public static <T extends IPlatform> T getPlatform(String pn){
        // The cast is unchecked: a platform of another type fails with ClassCastException where
        // the caller assigns the result. An unknown name yields null.
        return (T) EasyShare.platforms.get(pn);
    }


    /**
     * 根据类型获取所有的平台服务
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T extends ITypeName> Map<String, T> services(Class<T> clazz) {
        return ManifestParser.services(clazz);
    }


    /**
     * 获取服务的实现
     * @param clazz
     * @param s
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T extends IAction> T action(Class<T> clazz, String s){
        // Returns null when there is no map for the type or no entry for the name s.
        Map<String, T> ac = services(clazz);
        T t = null;
        if (ac != null) {
            t = ac.get(s);
        }
        return t;
    }



    /**
     * 获取最顶层的Activity
     * @return
     */
    public static Activity getTopAct(){
        return ActivityLifecycleImpl.get().getTopActivity();
    }

    /**
     * 清空缓存
     */
    public static void clearCache(){
        // Deletes only the direct entries of the temp folder. The folder itself stays for later
        // cached images.
        File crop = new File(Const.TMP_FILE_ROOT);
        if (crop.exists() && crop.isDirectory()){
            File[] files = crop.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }
}
