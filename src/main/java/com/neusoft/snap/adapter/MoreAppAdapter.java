/*
 * Lists sibling apps that can be launched from the current one. The constructor reads the running
 * app's package through AppForegroundUtils and adds an entry for each of the three known packages
 * except the one that matches it. Each row shows its entry's label and icon. The row's click
 * listener, an AppLaunchListener, is replaced on every bind, so it always targets the entry that
 * row now shows.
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
import com.neusoft.snap.utils.AppForegroundUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreAppAdapter extends BaseAdapter {

    /**
     * Package-private so that AppLaunchListener can use it for the install lookup, the AuthManager
     * and toasts.
     */
    Context context;
    /**
     * These package names are compared with the running package here and later handed to
     * AppForegroundUtils and AuthManager when a row is clicked.
     */
    public String snapPackage = "com.neusoft.snap";
    public String panPackage = "com.neusoft.snappan";
    public String taskPackage = "com.neusoft.snaptask";
    class AppItem {

        public AppItem(String packageName, String label, int icon) {
            setPackageName(packageName);
            setLabel(label);
            setIcon(icon);
        }

        private String packageName;
        private String label;
        private int icon;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }

    private class AppViewHolder {
        public ImageView icon;
        public TextView label;
    }

    private LayoutInflater inflater;
    private List<AppItem> items;

    public MoreAppAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<AppItem>();
        String packageName = "";
        // Running as "com.neusoft.snaptask" yields the snap and pan entries, in that order; a
        // package that matches none of the three gives all three entries.
        packageName = AppForegroundUtils.getCurrentPackageInfo(this.context).packageName;
        if (!packageName.equals(snapPackage)) {
            items.add(new AppItem(snapPackage, context.getString(R.string.appname_snap),
                    R.drawable.snap_icon));
        }
        if (!packageName.equals(taskPackage)) {
            items.add(new AppItem(taskPackage, context.getString(R.string.appname_task),
                    R.drawable.task_icon));
        }
        if (!packageName.equals(panPackage)) {
            items.add(new AppItem(panPackage, context.getString(R.string.appname_pan),
                    R.drawable.pan_icon));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.size() == 0 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new AppViewHolder();
            convertView = inflater.inflate(R.layout.more_app_item, null);
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.moreappitemiv);
            viewHolder.label = (TextView)convertView.findViewById(R.id.moreappitemtv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppViewHolder)convertView.getTag();
        }

        // Positions come from getCount, so the item here is one of the entries built in the
        // constructor.
        AppItem item = (AppItem)getItem(position);

        viewHolder.label.setText(item.getLabel());
        viewHolder.icon.setBackgroundResource(item.getIcon());

        // A fresh listener per bind keeps a recycled row from launching the app it showed at its
        // earlier position.
        convertView.setOnClickListener(new AppLaunchListener(this, item));

        return convertView;

    }

}
