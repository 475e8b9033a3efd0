/*
 * Sectioned member list for a team, built on PinnedSectionAdapter. setMembers copies the members
 * and records the leader's id. It then clears the sections and starts a GroupBuildTask thread,
 * which fills groups and posts notifyDataSetChanged back to the UI thread. Each section is a
 * GroupData with a name and a member list. Rows show an avatar, name and position, plus a manager
 * button that opens a popup menu built once on first use.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.libuicustom.PopupMenu;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.views.PinnedSectionAdapter;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TeamGroupAdapter extends PinnedSectionAdapter {

    /**
     * The adapter's own copy of the members, read by GroupBuildTask on its worker thread.
     */
    List<ContactsInfoVO> members = new ArrayList<ContactsInfoVO>();

    /**
     * User id of the team leader. GroupBuildTask compares each member's id against it to find the
     * leader section.
     */
    String adminUserId;

    private PopupMenu popupMenu;

    /**
     * Sections in display order. Emptied by loadGroups and refilled by GroupBuildTask.
     */
    final List<GroupData> groups = new ArrayList<GroupData>();

    Context context;

    public TeamGroupAdapter(final Context context) {
        this.context = context;
    }

    private String[] emptyArray = new String[0];

    public void setMembers(final List<ContactsInfoVO> members, final String admin) {
        this.members.clear();
        // The members are copied into the adapter's own list, so the caller's list can change
        // afterwards without affecting grouping.
        this.members.addAll(members);
        this.adminUserId = admin;
        loadGroups();
    }

    @Override
    public Object getItem2(final int section, final int position) {
        return groups.get(section).getMembers().get(position);
    }

    @Override
    public long getItemId2(final int section, final int position) {
        // The id is the position within its section, so the same id repeats across sections.
        return position;
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    @Override
    public int getSectionSize(final int group) {
        return groups.get(group).getMembers().size();
    }

    @Override
    public View getItemView(final int section, final int position, final View view, final ViewGroup parent) {
        View itemView = view;
        if (itemView == null) {
            // Views are looked up only when a row is inflated, and the holder is stored as the
            // plain tag. A recycled row reuses it through getTag below.
            itemView = View.inflate(context, R.layout.item_team_group_mem, null);
            MemberHolder holder = new MemberHolder();
            holder.icon = (ImageView) itemView.findViewById(R.id.user_icon);
            holder.nameView = (TextView) itemView.findViewById(R.id.user_name);
            holder.positionView = (TextView) itemView.findViewById(R.id.user_pos);
            holder.managerButton = (Button) itemView.findViewById(R.id.btn_team_group_manager);
            itemView.setTag(holder);
            // The white background is set once at inflation, and recycled rows keep it.
            itemView.setBackgroundColor(Color.WHITE);
        }
        final MemberHolder holder = (MemberHolder) itemView.getTag();
        final ContactsInfoVO member = groups.get(section).getMembers().get(position);
        holder.nameView.setText(member.getName());
        holder.positionView.setText(member.getPos());
        final String avatarUrl = ApiUrls.getMiddleUserAvatarUrl(member.getUserId());
        ImageLoader.getInstance().displayImage(avatarUrl, holder.icon);
        // The member is stored under the tag_msg key on both the button and the row. This keyed
        // tag does not replace the holder kept in the plain tag.
        holder.managerButton.setTag(R.id.tag_msg, member);
        holder.managerButton.setOnClickListener(new MenuClickListener(this));
        itemView.setTag(R.id.tag_msg, member);
        itemView.setOnClickListener(null);
        return itemView;
    }

    @Override
    public View getSectionHeaderView(final int section, final View itemView, final ViewGroup parent) {
        View header;
        // A fresh header view is inflated each time, and the passed-in view is ignored. A section
        // with no members gets the separate empty-header layout.
        if (getSectionSize(section) > 0) {
            header = LayoutInflater.from(this.context).inflate(R.layout.groups_list_head, null);
            final TextView textView = (TextView) header.findViewById(R.id.group_head_name);
            final GroupData data = groups.get(section);
            textView.setText(data.getName());
        } else {
            header = LayoutInflater.from(context).inflate(R.layout.groups_list_null_head, null);
        }

        return header;
    }

    class MemberHolder {

        ImageView icon;

        TextView nameView;

        TextView positionView;

        Button managerButton;

    }

    /**
     * One section: a display name and its members.
     */
    class GroupData {

        private String name;

        private List<ContactsInfoVO> members = new ArrayList<ContactsInfoVO>();

        public String getName() {
            return name;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public List<ContactsInfoVO> getMembers() {
            return members;
        }

        /**
         * Keeps the given list itself, so GroupBuildTask's bucket list becomes the section's list.
         */
        public void setMemberList(final List<ContactsInfoVO> members) {
            this.members = members;
        }

        public void addMember(final ContactsInfoVO member) {
            members.add(member);
        }

    }

    // Created lazily; the "set admin" entry is only added when the current user has admin rights
    PopupMenu getMemberMenu() {
        // The admin check runs only when the menu is first built. A later change to the current
        // user's rights does not change an existing menu.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(this.context);
            popupMenu.addItem(R.string.team_group_mem_delete, R.drawable.tranparent, new DeleteClickListener(this));
            if (UserProfileManager.getInstance().getPersonalInfo().getTeamAdmin()) {
                popupMenu.addItem(R.string.team_group_mem_set_admin, R.drawable.tranparent, new SetAdminClickListener(this));
            }
            popupMenu.buildMenu();
        }
        return popupMenu;
    }

    private void loadGroups() {
        // Cleared on the calling thread before the worker starts. Until the worker posts its
        // refresh, the list can show zero sections.
        groups.clear();
        final Thread thread = new Thread(new GroupBuildTask(this));
        thread.start();
    }

}
