/*
 * A Runnable that calls DataLoader.loadData on whatever thread runs it and posts the result as a
 * message with what set to 1.
 */
package com.neusoft.snap.utils;

import android.os.Handler;

class DataLoadTask implements Runnable{
	final DataLoader dataLoader; 
	final Handler fHandler;
	
	DataLoadTask(DataLoader dataLoader, Handler handler){
		this.dataLoader=dataLoader;
		fHandler=handler;
	}

	@Override
	public void run() {
		// DataResultHandler matches this code, 1, to deliver the result.
		fHandler.obtainMessage(1, dataLoader.loadData()).sendToTarget();
	}
	
}
