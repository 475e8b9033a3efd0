/*
 * Feeds a list view with announcement rows, showing each announcement's title and content. Each
 * row is inflated once, its title, content and background views are cached in a holder stored as
 * the view's tag, and recycled rows reuse that holder instead of looking the views up again. Items
 * are held as plain Objects and cast to AnnounceVO only when a row is bound. The first row gets a
 * green background and every other row a gray one.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.vo.AnnounceVO;

import java.util.List;

/**
 * 公告的适配器
 * Function:
 * Title:AnnounceAdapter
 * 
 * 
 */
public class AnnounceAdapter extends BaseAdapter {
    
    
    /**
     * view.
     */
    private AnnounceViewHolder holder = null;

    /**
     * inflater.
     */
    private LayoutInflater inflater = null;

    /**
     * Instantiates a new announce adapter.
     *
     * @param context
     *        context
     * @param items
     *        items
     */
    public AnnounceAdapter(Context context, List<Object> items) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.items = items;
    }

    /**
     * context.
     */
    private Context mContext = null;

    /**
     * items.
     */
    private List<Object> items = null;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.announcement_item, null);
            holder = new AnnounceViewHolder();

            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.content = (TextView)convertView.findViewById(R.id.content);
            holder.background = (LinearLayout)convertView.findViewById(R.id.bg_layout);

            convertView.setTag(holder);
        } else{
            holder = (AnnounceViewHolder)convertView.getTag();
        }
        // The background is set on every bind, not only when a row is inflated, because a recycled
        // view that once showed position 0 would otherwise stay green.
        if (position == 0) {
            holder.background.setBackgroundResource(R.drawable.annouce_green_bg);
        } else{
            holder.background.setBackgroundResource(R.drawable.annouce_gray_bg); 
        }
        // The cast expects every list entry to be an AnnounceVO; any other object throws
        // ClassCastException here while the row is drawn.
        AnnounceVO mAac = (AnnounceVO)items.get(position);
        holder.title.setText(mAac.getTitle());
        holder.content.setText(mAac.getContent());
        return convertView;
    }

    /**
     * Function:
     * Title:AnnounceViewHolder
     * 
     * 
     */
    private final class AnnounceViewHolder {

        /**
         * title
         */
        private TextView title;
        
        /**
         * content.
         */
        private TextView content;

        /**
         * background
         */
        private LinearLayout background;
    }

}
