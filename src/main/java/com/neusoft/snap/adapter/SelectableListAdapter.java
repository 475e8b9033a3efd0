/*
 * ListView adapter for a list of maps in which each row shows its "name" value. The row whose id
 * equals the selected id given at construction is marked with the select drawable. The id comes
 * from "groupId" when that key is present and from "deptId" otherwise, so one adapter serves both
 * kinds of map.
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

import java.util.List;
import java.util.Map;

/**
 * 可选择列表适配器
 */
public class SelectableListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * 数据列表
     */
    private List<Map<String, String>> items;
    /**
     * 选中项的id
     */
    private String selectedId;

    /**
     * 构造器
     *
     * @param context        上下文
     * @param items          数据列表
     * @param selectedItemId 已选项
     */
    public SelectableListAdapter(final Context context, List<Map<String, String>> items, String selectedItemId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        selectedId = selectedItemId;
    }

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
        // Every call inflates a fresh row and ignores convertView, so no marking carries over from
        // another row, and unselected rows keep the layout's default background.
        View view = inflater.inflate(R.layout.positionitem, null);
        final TextView userName = (TextView) view
                .findViewById(R.id.positiontextview);
        userName.setText(items.get(position).get("name"));
        final ImageView sure = (ImageView) view
                .findViewById(R.id.relativeLayoutbutton);
        // Key presence decides the source: a map whose "groupId" key maps to null still uses that
        // null rather than falling back to "deptId".
        String id = items.get(position).containsKey("groupId") ? items.get(position).get("groupId") : items.get(position).get("deptId");
        // A row lacking both keys yields a null id, and this call then throws
        // NullPointerException; a null selectedId simply matches no row.
        if (id
                .equals(selectedId)) {
            sure.setBackgroundResource(R.drawable.select);
        }
        return view;
    }
}
