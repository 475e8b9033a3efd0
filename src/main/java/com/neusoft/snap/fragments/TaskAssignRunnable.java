/*
 * Sets up the assign-task content on the fragment in order (content layout, then wheels, then the
 * current time) and dismisses the loading dialog last.
 */
package com.neusoft.snap.fragments;

import com.neusoft.snap.R;

class TaskAssignRunnable
    implements Runnable
{

    final AssignTaskFragment owner;

    TaskAssignRunnable(AssignTaskFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void run()
    {
        owner.addContentLayout(R.layout.task_assign_task);
        owner.initWheels();
        owner.resetTimeToNow();
        owner.loadingDialog.dismiss();
    }
}
