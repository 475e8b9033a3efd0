/*
 * Backs a list view with local File objects, showing each entry's name and icon, plus size and
 * last-modified time for regular files. Rows are recycled through a holder stored as the view's
 * tag. Because of this, getView resets every property a previous row may have changed: visibility
 * and the name's vertical-centering rule are set in both the directory branch and the file branch.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.CommonUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 在线网盘文件列表的适配器
 */
public class FileListAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, so count and rows follow later changes to the caller's list once the
     * adapter is told the data changed.
     */
    private List<File> files = null;                           // 存放文件列表

    private boolean detailed = true;

    public FileListAdapter2(Context context, List<File> files, boolean detailed) {
        super();
        this.context = context;
        this.files = files;
        this.detailed = detailed;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position must be within the list; List.get throws IndexOutOfBoundsException otherwise.
        File file = files.get(position);
        FileItemHolder holder = null;
        if (convertView == null) {
            // 创建一个view对象，该对象一致存在于缓存中
            holder = new FileItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_fileimage);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_filename);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_filedate);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_filesize);
            holder.moreView = (ImageView) convertView.findViewById(R.id.iv_filemore);
            // Caching the looked-up views on the tag avoids repeating findViewById for each reused
            // row.
            convertView.setTag(holder);
        } else {
            holder = (FileItemHolder) convertView.getTag();
        }
        holder.nameView.setText(file.getName());
        // File.lastModified returns milliseconds, and 0 for a path that cannot be read, which
        // formats as the epoch.
        holder.dateView.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(file.lastModified()));
        String fileName = file.getName();
        // 显示文件名
        holder.nameView.setText(fileName);
        // 显示图标
        if (file.isDirectory()) {
            // Directories show only icon and name; size and date are removed from layout with
            // GONE.
            holder.iconView.setImageResource(R.drawable.pan_dir_icon);
            holder.sizeView.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.INVISIBLE);
            // 文件名居中
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.nameView.getLayoutParams();
            // The one-argument addRule turns on vertical centering, so the name sits in the middle
            // once size and date are gone.
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.nameView.setLayoutParams(lp);
        }
        // A path that is neither a directory nor a file, such as one that no longer exists, enters
        // neither branch and keeps what the recycled row last showed.
        if (file.isFile()) {
            holder.iconView.setImageResource(R.drawable.pan_file_icon);
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.VISIBLE);
            holder.moreView.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.nameView.getLayoutParams();
            // Passing 0 clears the centering rule a recycled directory row may have set, so the
            // name returns to its normal position above size and date.
            lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            holder.nameView.setLayoutParams(lp);

            // 显示文件大小
            long size = file.length();
            // File.length gives the size in bytes, which CommonUtil.formatFileSize turns into
            // display text.
            holder.sizeView.setText(CommonUtil.formatFileSize(size));

            int posFlag = fileName.indexOf('.');
            if (posFlag > -1 && posFlag < fileName.length() - 1) {
            }
            holder.dateView.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(file.lastModified()));
        }
        return convertView;
    }

    /**
     * Holds the five child views of one row so they are looked up only once per inflated view.
     */
    private final class FileItemHolder {
        ImageView iconView;
        TextView nameView;
        TextView dateView;
        TextView sizeView;
        ImageView moreView;
    }
}
