package com.neusoft.snap.activities.account;

import com.neusoft.nmaf.im.ImSendCallback;

/**
 * Runs the same cleanup on logout success and failure, so the logout outcome never blocks it.
 */
class DataLoadCallback implements ImSendCallback {
    
    final PasswordPageBridgeHandler handler;
    
    DataLoadCallback(PasswordPageBridgeHandler passwordpagebridgehandler)
    {
        handler = passwordpagebridgehandler;
    }

    @Override
    public void onSuccess(Object obj)
    {
    	handler.activity.logoutAndClearData();
    }

    @Override
    public void onFailure(int i, String s)
    {
    	handler.activity.logoutAndClearData();
    }
}
