/*
 * Receives DataLoadTask's what-1 messages and passes their object, cast to ArrayList, to the
 * DataCallback on the handler's own thread.
 */
package com.neusoft.snap.utils;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class DataResultHandler extends Handler {
	final DataLoader dataLoader; 
	final DataLoader.DataCallback fCallBack;
	
	DataResultHandler(DataLoader dataLoader,DataLoader.DataCallback callBack){
		this.dataLoader=dataLoader;
		fCallBack=callBack;
	}
	
	@Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        switch (msg.what) {
        case 1:
        	fCallBack.onDataLoaded((ArrayList)msg.obj);
            break;
        }
    }

}
