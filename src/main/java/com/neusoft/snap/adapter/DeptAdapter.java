/*
 * Binds department beans to rows showing the name and online over total count, and starts
 * DeptMemActivity with the tapped department's id. Each row carries its bean as the view tag, set
 * again on every bind, so the single click handler knows which department a recycled row now
 * shows. The list is held by reference, not copied.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.nmaf.im.beans.ReceivedMessageDeptBean;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.DeptActivity;
import com.neusoft.snap.activities.im.DeptMemActivity;

import java.util.List;

/**
 * Departments with their online and total member counts; tapping a row lists its members.
 */
public class DeptAdapter extends BaseAdapter implements View.OnClickListener {
    private final DeptActivity activity;
    /**
     * May be null; getCount then reports no rows.
     */
    private List<ReceivedMessageDeptBean> depts;

    public DeptAdapter(DeptActivity activity, List<ReceivedMessageDeptBean> depts) {
        this.activity = activity;
        this.depts = depts;
    }

    /** Keeps the list itself, so later changes to it show on the next redraw. */
    public void setDepts(List<ReceivedMessageDeptBean> depts) {
        this.depts = depts;
    }

    public List<ReceivedMessageDeptBean> getDepts() {
        return depts;
    }

    @Override
    public int getCount() {
        return depts == null ? 0 : depts.size();
    }

    @Override
    public Object getItem(int position) {
        return depts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_dept, parent, false);
            // The listener is attached once per inflated row; recycled rows keep it.
            convertView.setOnClickListener(this);
        }
        ReceivedMessageDeptBean dept = depts.get(position);
        // Re-tagged on each bind, so a reused row opens the department it currently shows.
        convertView.setTag(dept);
        ((TextView) convertView.findViewById(R.id.tv_dept_name)).setText(dept.getName());
        ((TextView) convertView.findViewById(R.id.tv_dept_tip)).setText(dept.getOnlineCount() + "/" + dept.getAllCount());
        return convertView;
    }

    @Override
    public void onClick(View row) {
        Intent intent = new Intent(activity, DeptMemActivity.class);
        // The id comes from the tag, so it matches the row's current bean, not the row's original
        // position.
        intent.putExtra("deptId", ((ReceivedMessageDeptBean) row.getTag()).getId());
        activity.startActivity(intent);
    }
}
