/*
 * Grid adapter with a fixed ten cells built from the photo_name layout. Only the last cell, at
 * position 9, is given the add image and the group-creation label. No data is bound: getItem
 * returns null and every id is 0.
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

public class CreateGroupAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds whichever cell was bound most recently. It is reset at the start of every getView.
     */
    private GridItemHolder holder;

    public CreateGroupAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is fixed, and getView's position 9 is the last cell only while this stays at
        // 10.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        holder = null;

        // The first use inflates the cell and caches its icon and name views in a holder on the
        // tag. A recycled cell takes the holder back from its tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.photo_name, null);
            holder = new GridItemHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.tx_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_text);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        /*
         * 在grid_item的最后一项添加一张"+"图片，以及组名
         */
        if (position == 9) {

            holder.icon.setBackgroundResource(R.drawable.tianjia);

            holder.nameView.setText("建立群组");
        }

        return convertView;
    }

    private final class GridItemHolder {
        private ImageView icon;
        private TextView nameView;
    }

}
