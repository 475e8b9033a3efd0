/*
 * Department page adapter with up to three sections, in this order: supervisors, superior
 * department and subordinate departments. A kind with nothing to show adds no section, and the
 * later kinds move up to fill the gap. getItem2, getSectionSize and getCachedSectionSize all turn
 * a section index into the kind shown there by the same rule. Supervisor rows open a personal home
 * page, and department rows open the department home page.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PinnedSectionAdapter;
import com.neusoft.snap.vo.DepartmentVO;
import com.neusoft.snap.vo.SuperiorDeptVO;
import com.neusoft.snap.vo.Superviosr;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DepartmentMemberAdapter extends PinnedSectionAdapter {
    /**
     * Header titles indexed 0 for supervisors, 1 for the superior department and 2 for subordinate
     * departments. Which title a section shows depends on the kinds present.
     */
    private String[] sectionTitles = { "负责人", "上级部门", "下级部门" };
    private LayoutInflater inflater;
    private List<Superviosr> supervisors;
    private SuperiorDeptVO superiorDept;
    private List<SuperiorDeptVO> subordinateDepts;
    private int sectionCount = 0;
    private int supervisorCount = 0;
    /**
     * Set to 1 only when a superior department with a usable id exists, and stays 0 otherwise.
     */
    private int superiorCount = 0;
    private int subordinateCount = 0;
    private ImageLoader imageLoader;
    Context context;

    /**
     * Each non-empty kind adds one section, so sectionCount ranges from 0 to 3.
     */
    public DepartmentMemberAdapter(Context context, DepartmentVO department) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        supervisors = department.getSuperviosrList();
        if (supervisors.size() != 0) {
            sectionCount++;
        }
        supervisorCount = supervisors.size();

        superiorDept = department.getSuperiorDept();
        // A deptId equal to the text "null" counts as no superior department.
        if (superiorDept != null && !"null".equals(superiorDept.getDeptId())) {
            sectionCount++;
            superiorCount = 1;
        }

        subordinateDepts = department.getSubordinateDepts();
        if (subordinateDepts.size() != 0) {
            sectionCount++;
        }
        subordinateCount = subordinateDepts.size();
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Section 2 always holds subordinates. Section 1 holds the superior only when both supervisors
     * and a superior exist, and subordinates otherwise. Section 0 holds the first kind present.
     * Example: no supervisors, a superior and 4 subordinates put the superior in section 0 and the
     * subordinates in section 1.
     */
    @Override
    public Object getItem2(int groupPosition, int childPosition) {
        Object object = null;
        if (2 == groupPosition) {
            object = subordinateDepts.get(childPosition);
        } else if (1 == groupPosition) {
            if (supervisorCount * superiorCount == 0) {
                object = subordinateDepts.get(childPosition);
            } else {
                object = superiorDept;
            }
        } else {
            object = supervisorCount == 0 ? (superiorCount == 0) ? subordinateDepts
                    .get(childPosition) : superiorDept
                    : supervisors.get(childPosition);
        }
        return object;
    }

    @Override
    public long getItemId2(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return sectionCount;
    }

    /**
     * Row count per section under the same mapping as getItem2. A superior section always has one
     * row.
     */
    @Override
    public int getSectionSize(int section) {
        return ((2 == section) ? subordinateCount : (1 == section) ? supervisorCount
                * superiorCount == 0 ? subordinateCount : superiorCount
                : (supervisorCount == 0 ? (superiorCount == 0 ? subordinateCount
                : superiorCount) : supervisorCount));
    }

    @Override
    public View getItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {

        DepartmentViewHolder holder;
        if (convertView == null) {
            holder = new DepartmentViewHolder();
            convertView = inflater.inflate(R.layout.groups_list_item, null);

            holder.avatar = (CircleImageView) convertView.findViewById(R.id.group_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.group_name);
            holder.typeView = (TextView) convertView.findViewById(R.id.group_type);

            convertView.setTag(holder);
        } else {
            holder = (DepartmentViewHolder) convertView.getTag();
        }

        // Supervisors show name, position and a link to their personal page. Any other item is a
        // SuperiorDeptVO, for both superior and subordinate departments, and is shown with an
        // empty type and a link to the department home page.
        Object object = getItem2(groupPosition, childPosition);
        if (object instanceof Superviosr) {
            Superviosr supervisor = (Superviosr) object;
            imageLoader.displayImage(supervisor.getAvatarUrl(), holder.avatar);
            holder.nameView.setText(supervisor.getUserName());
            holder.typeView.setText(supervisor.getPos());
            convertView.setOnClickListener(new SupervisorClickListener(this, supervisor));
        } else {
            SuperiorDeptVO superiorDeptVO = (SuperiorDeptVO) object;
            imageLoader.displayImage(superiorDeptVO.getDeptSmallLogo(), holder.avatar);
            holder.nameView.setText(superiorDeptVO.getName());
            holder.typeView.setText("");
            convertView.setOnClickListener(new SuperiorDeptClickListener(this, superiorDeptVO));
        }

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Header views are recycled through the holder, and only nameView is filled on header
        // holders.
        DepartmentViewHolder holder;
        if (convertView == null) {
            holder = new DepartmentViewHolder();
            convertView = inflater.inflate(R.layout.groups_list_head, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.group_head_name);


            convertView.setTag(holder);
        } else {
            holder = (DepartmentViewHolder) convertView.getTag();
        }

        holder.nameView.setText(getCachedSectionSize(section));
        return convertView;
    }

    /**
     * Returns the section's title, not a size, under the same mapping as getItem2. Example:
     * supervisors and subordinates but no superior give section 1 the subordinate title.
     */
    public String getCachedSectionSize(int section) {
        return ((2 == section) ? sectionTitles[2] : (1 == section) ? supervisorCount * superiorCount == 0 ? sectionTitles[2]
                : sectionTitles[1]
                : (supervisorCount == 0 ? (superiorCount == 0 ? sectionTitles[2] : sectionTitles[1])
                : sectionTitles[0]));
    }

    private class DepartmentViewHolder {
        public CircleImageView avatar;
        public TextView nameView;
        public TextView typeView;
    }
}
