/*
 * Bridge handler that saves a numeric grade value from the page to the user profile, replying "1"
 * on success or "0" on any exception.
 */
package com.neusoft.snap.activities;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusoft.nmaf.im.UserProfileManager;

class H5GradeHandler implements BridgeHandler {
    final H5Activity activity;

    H5GradeHandler(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            // Parsing only rejects non-numeric input: "3" is stored as the string, while "abc" or
            // null throws and replies "0".
            Integer.parseInt(data);
            UserProfileManager.getInstance().getPersonalInfo().getUserinfoext().setGradeMembership(data);
        } catch (Exception e) {
            function.onCallBack("0");
            return;
        }
        function.onCallBack("1");
    }
}
