/*
 * Shows a toast for an uncaught error on its own thread, preparing a Looper first because Toast
 * needs one. The two known preview messages give a preview-failed toast; any other error gives an
 * error toast and resets the login session.
 */
package com.neusoft.nmaf.cache;

import android.os.Looper;
import android.widget.Toast;

import com.neusoft.nmaf.im.LoginManager;

class ErrorToastThread extends Thread {

    ErrorToastThread(AppInitializer host, Throwable ex) {
        this.host = host;
        this.ex = ex;
    }

    public void run() {
        Looper.prepare();
        if (ex.getMessage() != null && (ex.getMessage().equals("An error occured while executing doInBackground()") || ex.getMessage().equals("error loading page"))) {
            Toast.makeText(host.context, "预览失败", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(host.context, "程序出错了，错误日志已保存", Toast.LENGTH_LONG).show();
            LoginManager.getInstance().resetSession();
        }
        Looper.loop();
    }

    final AppInitializer host;

    final Throwable ex;
}
