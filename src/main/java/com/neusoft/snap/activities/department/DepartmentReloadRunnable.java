package com.neusoft.snap.activities.department;

/**
 * Background job that writes allDepts through saveDepts and then refreshes deptDao. firstLoad
 * becomes true only after both return.
 */
class DepartmentReloadRunnable implements Runnable
{
    final DepartmentListCallback listCallback;

    DepartmentReloadRunnable(DepartmentListCallback departmentListCallback)
    {
        listCallback = departmentListCallback;
    }

    @Override
    public void run()
    {
        // the flag keeps a second save from starting while this one runs
        listCallback.activity.firstLoad = false;
        listCallback.activity.saveDepts(listCallback.activity.allDepts);
        listCallback.activity.deptDao.loadDepts();
        listCallback.activity.firstLoad = true;
    }
}
