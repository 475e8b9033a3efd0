/*
 * Application subclass that records itself in a static field and configures the Universal Image
 * Loader, with a memory cache sized from the device memory class. It then runs AppInitializer on
 * startup. It also opens the LocalDatabase lazily on first request and caches the ActivityStack
 * singleton, which notifyAppSetting uses to restart the app.
 */
package com.neusoft.nmaf.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.neusoft.nmaf.cache.AppInitializer;
import com.neusoft.nmaf.common.ActivityStack;
import com.neusoft.nmaf.db.LocalDatabase;
import com.neusoft.snap.utils.ContextImageDownloader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 基础类
 */
public class NMafApplication extends Application {

    /**
     * 本地数据库
     */
    private LocalDatabase database;

    /**
     * 应用帮助类
     */
    private ActivityStack appHelper;

    private static NMafApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance must be set before initImageLoader, because the image downloader is built
        // with getInstance(); in the reverse order ContextImageDownloader would receive null.
        setInstance();
        initImageLoader(getApplicationContext());
        AppInitializer.getInstance().init(getApplicationContext());
    }

    /**
     * Accepts any Context but reads the static instance for the downloader, so it expects onCreate
     * to have run first.
     */
    public static void initImageLoader(Context context) {
        int memoryCacheSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            int memClass = ((ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // Example: a memory class of 64 gives 64 / 8 = 8, then 8 * 1024 * 1024 = 8388608
            // bytes; integer division drops the remainder, so a class of 60 gives 7 MB.
            memoryCacheSize = (memClass / 8) * 1024 * 1024; // 1/8 of app memory
        } else {
            // Fixed 2 MB for SDK levels below ECLAIR, where the memory class is not read.
            memoryCacheSize = 2 * 1024 * 1024;
        }

        // Loader threads run two steps below normal priority, only one size of each image stays in
        // memory, disc cache file names are MD5 hashes, and the most recently queued task runs
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheSize(memoryCacheSize)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new ContextImageDownloader(NMafApplication.getInstance()))
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void setInstance() {
        instance = this;
    }

    public static NMafApplication getInstance() {
        return instance;
    }

    // Hook for subclasses.
    protected void onInit() {
    }

    // Hook for subclasses.
    protected void onAfterInit() {

    }

    /**
     * 获取本地缓存数据库
     */
    public LocalDatabase getDatabase() {
        // Opened once, on first use; later calls return the same object. A database passed to
        // setDatabase is returned as given, without open() being called here.
        if (this.database == null) {
            this.database = LocalDatabase.getInstance(this);
            this.database.open();
        }
        return this.database;
    }

    /**
     * 保存本地数据库实例
     */
    public void setDatabase(LocalDatabase database) {
        this.database = database;
    }

    /**
     * Activity栈
     */
    public ActivityStack getAppHelper() {
        if (appHelper == null) {
            appHelper = ActivityStack.getInstance();
        }
        return appHelper;
    }

    /**
     * 是否需要重启应用程序
     */
    public void notifyAppSetting(Boolean change) {
        // Delegates to ActivityStack.restartApp with this application and the flag.
        getAppHelper().restartApp(this, change);
    }
}
