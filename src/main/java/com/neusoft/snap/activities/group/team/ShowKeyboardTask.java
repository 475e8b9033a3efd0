/*
 * Timer task that opens the soft keyboard on the edit screen's text field, getting
 * InputMethodManager through that field's context and passing no flags. It runs on the Timer's
 * thread, not the UI thread.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final TeamGroupEditActivity activity;

    ShowKeyboardTask(TeamGroupEditActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) activity.editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.editText, 0);
    }
}
