/*
 * Supplies plain text rows for a popup list. Each new row inflates item_listpopupwindow once and
 * keeps its TextView in a holder set as the view's tag; a reused row only has its text reset. A
 * null items list is treated as empty, so getCount returns 0.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.snap.R;

import java.util.ArrayList;

/**
 * 文本弹出框的适配器
 */
public class PopupTextAdapter extends BaseAdapter {

    // 上下文
    private Context context;
    // 文本内容
    private ArrayList<String> items;

    /**
     * Items come first in the argument order, then the context.
     */
    public PopupTextAdapter(ArrayList<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list; otherwise the position must be in range.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextHolder holder = null;
        if (convertView == null) {
            holder = new TextHolder();
            //初始化视图
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listpopupwindow, null, false);
            // attachToRoot is false so the popup list, not the inflater, adds the row.
            holder.textView = (TextView) convertView. findViewById(R.id.itemTextView);
            //使用tag将后续会重复使用的控件存储入convertView中
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }

        if (items != null) {
            String item = items.get(position);
            //设置文本内容
            if (holder.textView != null) {
                // A reused row always has its text replaced, so no old text remains.
                holder.textView.setText(item);
            }
        }
        return convertView;
    }

    // ViewHolder
    private class TextHolder {
        TextView textView;
    }
}
