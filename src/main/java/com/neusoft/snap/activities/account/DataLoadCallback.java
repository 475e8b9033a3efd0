/*
 * Logout callback for the forgot-password page bridge. The activity runs logoutAndClearData
 * whether logout succeeds or fails, so the local cleanup happens in both cases.
 */
package com.neusoft.snap.activities.account;

import com.neusoft.nmaf.im.ImSendCallback;

class DataLoadCallback implements ImSendCallback {
    
    final PasswordPageBridgeHandler handler;
    
    DataLoadCallback(PasswordPageBridgeHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object result)
    {
    	handler.activity.logoutAndClearData();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg)
    {
    	handler.activity.logoutAndClearData();
    }
}
