/*
 * Background job that reads the stored departments from deptDao into allDepts, then posts code 2
 * so DepartmentHandler builds the list on the handler's thread.
 */
package com.neusoft.snap.activities.department;

import android.os.Message;

class DepartmentLoadRunnable implements Runnable
{
    final DepartmentActivity activity;

    DepartmentLoadRunnable(DepartmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.allDepts = activity.deptDao.loadDepts();
        Message message = new Message();
        message.what = 2;
        // The message is sent only after allDepts is assigned, since the handler reads its size.
        activity.handler.sendMessage(message);
    }
}
