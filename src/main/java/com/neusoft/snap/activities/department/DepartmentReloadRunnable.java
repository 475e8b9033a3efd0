package com.neusoft.snap.activities.department;

import com.neusoft.snap.vo.DeptListVO;

import java.util.List;

/**
 * Background job that writes the allDepts of the reply that started it through saveDepts and then
 * refreshes deptDao. firstLoad becomes true only after both return.
 */
class DepartmentReloadRunnable implements Runnable
{
    final DepartmentListCallback listCallback;
    final List<DeptListVO> depts;

    DepartmentReloadRunnable(DepartmentListCallback departmentListCallback)
    {
        listCallback = departmentListCallback;
        // taken on the UI thread: a later reply builds a new allDepts while this save runs
        depts = departmentListCallback.activity.allDepts;
    }

    @Override
    public void run()
    {
        // the flag keeps a second save from starting while this one runs
        listCallback.activity.firstLoad = false;
        listCallback.activity.saveDepts(depts);
        listCallback.activity.deptDao.loadDepts();
        listCallback.activity.firstLoad = true;
    }
}
