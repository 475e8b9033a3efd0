/*
 * Binds calendar tasks to list rows, showing the task name, the principal's name, the plan-finish
 * time as "yyyy/MM/dd HH:mm" and a flag chosen from the task state and the current clock. Each
 * row's views are inflated once and cached in a holder kept as the view's tag, so recycled rows
 * only rebind text and the flag. The adapter keeps the caller's list by reference, and every
 * lookup reads it by position.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.vo.CalendarTaskVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 一覧のアダプタクラス
 * Function:一覧のアダプタクラス
 * Title:CalendarTaskAdapter
 * 
 * 
 */
public class CalendarTaskAdapter extends BaseAdapter
{
    /**
     * 画面
     */
    Context context;
    
    /**
     * 任务列表
     */
    private ArrayList<CalendarTaskVO> tasks;
    
    /**
     * 布局
     */
    private LayoutInflater inflater;
    
    public CalendarTaskAdapter(Context context, ArrayList<CalendarTaskVO> tasks)
    {
        this.context = context;
        this.tasks = tasks;
        
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount()
    {
        return tasks.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return tasks.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        CalendarTaskViewHolder holder;
        // 赋值
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.task_item_calendar_tasks, null);
            holder = new CalendarTaskViewHolder();
            holder.title = (TextView)convertView.findViewById(R.id.waitTitleTxt);
            holder.date = (TextView)convertView.findViewById(R.id.waitDateTxt);
            holder.principal = (TextView)convertView.findViewById(R.id.principalIdTxt);
            holder.flag = (ImageView)convertView.findViewById(R.id.waitFlagImg);
            holder.role = (TextView)convertView.findViewById(R.id.roleTxt);
            
            convertView.setTag(holder);
        }
        else
            holder = (CalendarTaskViewHolder)convertView.getTag();
        
        // 标题
        holder.title.setText(tasks.get(position).getTaskName());
        holder.principal.setText(tasks.get(position).getPrincipalName());
        // 日期
        String dateString = formatTime(tasks.get(position).getPlanFinishTime());
        holder.date.setText(dateString);
        
        int state = tasks.get(position).getState();
        // The current time is read once per bind, so a row's flag only reflects the clock at the
        // moment the row was last drawn.
        Date now = new Date();
        Long planFinish = tasks.get(position).getPlanFinishTime();
        // Any state other than 2 or 3 shows no flag.
        if (3 == state)
        {
            holder.flag.setBackgroundResource(R.drawable.pink_flag);
        }
        else if (2 == state)
        {
            // 未到计划完成时间为绿色，否则为灰色
            if (now.getTime() < planFinish)
            {
                // The comparison is strict: a plan-finish time 1000 ms after now gives green,
                // while one equal to now or earlier gives gray.
                holder.flag.setBackgroundResource(R.drawable.green_flag);
            }
            else
            {
                holder.flag.setBackgroundResource(R.drawable.gray_flag);
            }
        }
        else
        {
            // Resource 0 clears the background, which matters for recycled rows that would
            // otherwise keep a flag from the task they showed before.
            holder.flag.setBackgroundResource(0);
        }
        
        return convertView;
    }
    
    /**
     * 时间格式转换
     * function:
     * @param time
     * @return
     */
    public String formatTime(long time)
    {
        // A new formatter is built on each call and uses the device's default time zone and
        // locale; for example, time 0 in a UTC zone prints "1970/01/01 00:00".
        SimpleDateFormat dateFormatShort = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return dateFormatShort.format(new Date(time));
    }
    
    public void refresh()
    {
    }
    
    /**
     * Static, so it holds no reference to the adapter; one instance is stored as the tag of each
     * inflated row.
     */
    static class CalendarTaskViewHolder
    {
        
        // 标题
        TextView title;
        
        // 日期
        TextView date;
        
        // 负责人姓名
        TextView principal;
        
        // 标识
        ImageView flag;
        
        // 角色 负责人或创建人
        TextView role;
    }
}
