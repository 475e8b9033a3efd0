/*
 * Installs one shared handler for uncaught exceptions. It logs the stack trace, writes it to a
 * crash file and starts an ErrorToastThread. It then waits three seconds and passes the crash to
 * whatever handler was the default before init. Nothing of this happens until init runs.
 */
package com.neusoft.nmaf.cache;

import android.content.Context;
import android.util.Log;

import com.neusoft.nmaf.im.config.FileDirs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常的处理：保存错误日志，提示用户，再交给系统默认的处理
 */
public class AppInitializer implements Thread.UncaughtExceptionHandler {
    /**
     * Created lazily, under the class lock, by getInstance.
     */
    private static AppInitializer instance;

    Context context;

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // A second init in the process keeps the default found first: taking itself would hand each crash back to itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String log = Log.getStackTraceString(ex);
        Log.e("AppInitializer", log);
        // The file name carries the time to the second, so two crashes in the same second share a
        // name.
        FileUtils.writeStringToFile(FileDirs.getLogDir(), "crash_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".log", log);
        new ErrorToastThread(this, ex).start();
        try {
            // 留出显示提示的时间
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        // With no earlier default handler the method just returns.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
