/*
 * Fills a list view with meeting rows, each showing the meeting name, the publisher, a sentence
 * with start time and place, the publish date and a state icon. Callers replace the rows with
 * setMeetings or append to them with addMeetings, and both refresh the view. getView recycles row
 * views through a holder and stores each row's meeting as a keyed tag, so one shared click
 * listener can open the detail screen for that meeting.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.activities.group.team.TeamDiscussDetailActivity;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.vo.MeetingVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MeetingListAdapter extends BaseAdapter {
    /**
     * The adapter owns this list: setMeetings copies into it rather than keeping the caller's
     * list.
     */
    private List<MeetingVO> meetings = new ArrayList<MeetingVO>();
    private LayoutInflater inflater;

    private Context context;

    MeetingClickListener clickListener = new MeetingClickListener();

    public MeetingListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setMeetings(List<MeetingVO> meetings) {
        // Clearing before adding makes this a full replacement. A null argument makes addAll
        // throw, whereas addMeetings skips null.
        this.meetings.clear();
        this.meetings.addAll(meetings);
        this.notifyDataSetChanged();
    }

    public void addMeetings(List<MeetingVO> meetings){
        if(meetings != null){
            for(MeetingVO vo : meetings){
                this.meetings.add(vo);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return meetings.size();
    }

    @Override
    public Object getItem(int position) {
        return meetings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MeetingViewHolder holder;
        // A row view is inflated only when no recycled one is offered. Its holder is stored as the
        // plain tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            holder = new MeetingViewHolder();
            convertView = inflater.inflate(R.layout.item_team_meet_list_layout, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_meet_list_title);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.item_meet_list_state);
            holder.personText = (TextView) convertView.findViewById(R.id.item_meet_list_person);
            holder.startDateText = (TextView) convertView.findViewById(R.id.item_meet_list_start_date);
            holder.publishDateText = (TextView) convertView.findViewById(R.id.item_meet_list_publish_date);
            convertView.setTag(holder);
        } else {
            holder = (MeetingViewHolder) convertView.getTag();
        }
        MeetingVO meetingVO = meetings.get(position);
        holder.titleText.setText(meetingVO.getMeetingName());
        holder.personText.setText(meetingVO.getUserName());
        // getTime and getCreateTime return numeric strings parsed with Long.valueOf, which throws
        // on non-numeric text.
        String time = "将于"+ DateUtils.formatDate(Long.valueOf(meetingVO.getTime()), "MM月dd日 HH:mm")+"，于"+meetingVO.getPlace()+"召开";
        holder.startDateText.setText(time);
        holder.publishDateText.setText(DateUtils.formatDate(Long.valueOf(meetingVO.getCreateTime()), "MM月dd HH:mm"));
        // State "2" shows the finished icon and "0" the canceled icon. Any other value hides the
        // icon, because a recycled row may still show the previous row's icon.
        if(meetingVO.getMeetingSwitch().equals("2")){
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setBackgroundResource(R.drawable.icon_meeting_finished);
        }else if(meetingVO.getMeetingSwitch().equals("0")){
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setBackgroundResource(R.drawable.icon_meeting_canceled);
        }else{
            holder.stateIcon.setVisibility(View.GONE);
        }
        // The meeting is stored under a key so it does not overwrite the holder tag, and the click
        // listener reads it back from that key.
        convertView.setTag(R.id.tag_msg,meetingVO);
        convertView.setOnClickListener(clickListener);
        return convertView;
    }

    static class MeetingViewHolder {
        TextView titleText;
        ImageView stateIcon;
        TextView personText;
        TextView startDateText;
        TextView publishDateText;
    }

    class MeetingClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            MeetingVO vo = (MeetingVO)v.getTag(R.id.tag_msg);
            Intent intent = new Intent();
            // TEAM_TYPE is always false from this list, while the feed adapter passes true for
            // discussion posts.
            intent.putExtra("TEAM_TYPE",false);
            intent.putExtra("TEAM_DISCUSS_ID", vo.getDiscussionId());
            intent.putExtra("TEAM_TEAM_ID", vo.getTeamId());
            intent.setClass(context, TeamDiscussDetailActivity.class);
            context.startActivity(intent);
        }
    }
}
