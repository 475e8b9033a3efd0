/*
 * Binds pending tasks to list rows, and the constructor's type chooses what each row shows. Type 0
 * shows the principal, either a "today" label or the date, and text colors and a flag based on
 * whether the deadline is today, already past or still ahead. Type 1 shows the creator and either
 * "today" or the plan-finish time formatted by DateUtils. Each row's views are inflated once and
 * cached in a holder kept as the view's tag. A null list counts as having no rows.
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
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.vo.WaitToVO;

import java.util.ArrayList;

/**
 * 一覧のアダプタクラス
 * Function:一覧のアダプタクラス
 * Title:WaitTaskAdapter
 * 
 * 
 */
public class WaitTaskAdapter extends BaseAdapter
{
    /**
     * 画面
     */
    Context context;
    
    /**
     * 待办任务列表
     */
    private ArrayList<WaitToVO> tasks;
    
    /**
     * 判断是负责人和创建人 0 负责人 1 创建人
     */
    private int type;
    
    /**
     * 布局
     */
    private LayoutInflater inflater;
    
    /**
     * Type is fixed for the adapter's life; 0 selects the principal view and 1 the creator view.
     */
    public WaitTaskAdapter(Context context, ArrayList<WaitToVO> tasks, int type)
    {
        this.context = context;
        this.tasks = tasks;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount()
    {
        // A null list gives 0 rows, so getView and getItem are not asked for any position.
        return null == tasks ? 0 : tasks.size();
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
        WaitTaskViewHolder holder;
        // 赋值
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_wait_task, null);
            holder = new WaitTaskViewHolder();
            holder.title = (TextView)convertView.findViewById(R.id.waitTitleTxt);
            holder.date = (TextView)convertView.findViewById(R.id.waitDateTxt);
            holder.time = (TextView)convertView.findViewById(R.id.waitTimeTxt);
            holder.principal = (TextView)convertView.findViewById(R.id.principalIdTxt);
            holder.flag = (ImageView)convertView.findViewById(R.id.waitFlagImg);
            holder.role = (TextView)convertView.findViewById(R.id.roleTxt);
            
            convertView.setTag(holder);
        }
        else
            holder = (WaitTaskViewHolder)convertView.getTag();
        
        // 标题
        holder.title.setText(tasks.get(position).getTaskName());
        
        // 时间
        holder.time.setText(tasks.get(position).getFormateTime());
        
        // A type other than 0 or 1 sets only the title and time, leaving the rest of a recycled
        // row as it was.
        if (type == 0)
        {
            
            holder.role.setText("负责人:");
            holder.principal.setText(tasks.get(position).getPrincipalName());
            
            // 如果截止时间是今天的
            if (tasks.get(position).isToday())
            {
                holder.date.setText("今天");
                if (tasks.get(position).isTodayOvertime())
                {
                    // Colors are set in each type-0 branch because a recycled row keeps whatever
                    // text color its previous task left.
                    holder.time.setTextColor(context.getResources().getColor(R.color.red));
                    holder.date.setTextColor(context.getResources().getColor(R.color.red));
                    holder.flag.setBackgroundResource(R.drawable.gray_flag);
                }
                else
                {
                    holder.time.setTextColor(context.getResources().getColor(R.color.blue_time));
                    holder.date.setTextColor(context.getResources().getColor(R.color.blue_time));
                    holder.flag.setBackgroundResource(R.drawable.green_flag);
                }
            }
            else 
            {
                // 今天以前的时间设为灰色
                if (tasks.get(position).isPreviousDay())
                {
                    holder.flag.setBackgroundResource(R.drawable.gray_flag);
                }
                else
                {
                    holder.flag.setBackgroundResource(R.drawable.green_flag);
                }
                // 日期
                holder.date.setText(tasks.get(position).getFormateDate().substring(0, 10));
                holder.date.setTextColor(context.getResources().getColor(R.color.text_gray));
                holder.time.setTextColor(context.getResources().getColor(R.color.text_gray));
            }
        }
        else if (type == 1)
        {
            holder.role.setText("创建人:");
            holder.principal.setText(tasks.get(position).getCreatorName());
            // The creator view takes no colors or flag, so these rows show the "today" label or
            // the formatted date only.
            if (tasks.get(position).isToday())
            {
                holder.date.setText("今天");
            }
            else
            {
                // The plan-finish time goes through Long.valueOf to give DateUtils.formatDateTime
                // a Long value to format.
                holder.date.setText(DateUtils.formatDateTime(Long.valueOf(tasks.get(position).getPlanFinishTime())));
            }
        }
        return convertView;
    }
    
    private class PositionClickListener implements View.OnClickListener
    {
        
        private int position;
        
        PositionClickListener(int position)
        {
            this.position = position;
        }
        
        @Override
        public void onClick(View v)
        {
            
        }
    }
    
    /**
     * One instance is stored as the tag of each inflated row; the role and principal fields are
     * filled differently for each type.
     */
    class WaitTaskViewHolder
    {
        
        // 标题
        TextView title;
        
        // 日期
        TextView date;
        
        // 时间
        TextView time;
        
        // 负责人姓名
        TextView principal;
        
        // 标识
        ImageView flag;
        
        // 角色 负责人或创建人
        TextView role;
    }
}
