/*
 * Application subclass that sets up the app's libraries once at start, keeps a static reference to
 * itself and hands out file-system paths. On creation it stores itself for getContext and
 * registers lifecycle callbacks that keep a list of live activities. It then initializes
 * permissions, swipe-back, HTTP, the database and analytics in that order, and finishAllActivities
 * later walks that same activity list. The path helpers build folders under the cache, the public
 * picture, movie and download directories, or a fixed external-storage theme folder, creating each
 * folder if missing and printing the result.
 */
package com.evvalio.clockor.icon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.evvalio.clockor.icon.ad.AdConfig;
import com.evvalio.clockor.icon.util.FileUtils;
import com.evvalio.clockor.icon.util.RxHttpManager;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;

import org.litepal.LitePal;

public class App extends Application {
    /**
     * Set in onCreate, so getContext returns null for anything that runs before the application
     * has been created.
     */
    private  static App context;

    public static App getContext() {
        return context;
    }

    /**
     * Holds every activity between its created and destroyed callbacks, in creation order;
     * finishAllActivities reads and empties it.
     */
    private final ArrayList<Activity> activities = new ArrayList<>();
    private final ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            activities.remove(activity);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the static accessor is already filled before any of the initializer
        // calls below run.
        context=this;
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        XXPermissions.setScopedStorage(true);
        QMUISwipeBackActivityManager.init(this);
        RxHttpManager.init(this);
        LitePal.initialize(this);
        UMConfigure.preInit(this, AdConfig.UmengId, this.getString(R.string.channel));
    }




    /**
     * android 分包
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so installing MultiDex here makes classes from
        // secondary dex files loadable before initialization starts.
        MultiDex.install(this);
    }

    /*****************************************************************************
     ********************************* 文件路径 ***********************************
     ****************************************************************************/
    public String getCachePath() {
        File file = getExternalCacheDir();
        // Falls back to the internal cache when external storage gives no directory (null) or one
        // that does not exist.
        if (file == null || !file.exists()) {
            file = getCacheDir();
        }
        return file.getAbsolutePath();
    }



    public String getImgPath() {
        // Builds the public Pictures directory plus "/" plus the app_name string; the
        // folder-creation result is only printed, so the path is returned even if creation failed.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }
    public String getVideoPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }
    public String getDownloadPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public void finishAllActivities() {
        for (Activity activity : activities) {
            // Skips entries that are null or already finishing so finish is not requested twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing after the loop leaves the list empty, so later destroyed callbacks have nothing
        // left to remove.
        activities.clear();
    }
    /******************************************************************************
     ********************************* 主题缓存目录 ********************************
     ******************************************************************************/


    public File getCacheThemeFile() {
        // Uses the "theme" subfolder of getCachePath and calls mkdirs when nothing exists there;
        // the result is only logged, so callers get the File whether or not it was created.
        File caches = new File(getCachePath() + "/theme");
        boolean result = false;
        if (!caches.exists()) {
            result = caches.mkdirs();
        } else if (caches.isFile()) {
            result = caches.mkdirs();
        }
        System.out.println("getCacheThemeFile: result=" + result);
        return caches;
    }

    public File getHuaweiThemeFile() {
        // Fixed path under the root of external storage, not under the app's own cache.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Huawei/Themes");
        boolean result = false;
        if (!file.exists()) {
            result = file.mkdirs();
        } else if (file.isFile()) {
            result = file.mkdirs();
        }
        System.out.println("getHuaweiThemeFile: result=" + result);
        return file;
    }

    public String getCacheTempPath() {
        // Same create-if-missing steps as getCacheThemeFile, but for the "temp" folder, returning
        // the absolute path string.
        File file = new File(getCachePath() + "/temp");
        boolean result = false;
        if (!file.exists()) {
            result = file.mkdirs();
        } else if (file.isFile()) {
            result = file.mkdirs();
        }
        System.out.println("getCacheTempPath: result=" + result);
        return file.getAbsolutePath();
    }
}
