/*
 * Leaves the start page for the login screen on tap. It clears the "start" flag in the
 * neusoft-start preferences, opens LoginActivity with a start=true extra and finishes the start
 * page.
 */
package com.neusoft.snap.activities.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class StartPageClickListener implements View.OnClickListener {
    StartPageClickListener(StartPageActivity activity) {
        this.activity = activity;
    }
    final StartPageActivity activity;

    @Override
    public void onClick(View v) {
        SharedPreferences sp = activity.getSharedPreferences("neusoft-start", Activity.MODE_PRIVATE);

        // commit writes synchronously, so the flag is stored before the login screen starts.
        sp.edit().putBoolean("start", false).commit();
        activity.startActivity(new Intent().putExtra("start", true).setClass(activity, LoginActivity.class));
        activity.finish();
    }
}
