/*
 * RecyclerView adapter for picking chat photos from a list of paths; each row shows the image
 * through Universal Image Loader together with a checkbox. Selection is held in two position-keyed
 * maps: checkedStates holds checkbox state and selectedPhotos holds chosen paths.
 * PhotoClickListener updates both maps on each click and passes selectedPhotos to the
 * SelectionListener. Binding restores the checkbox from checkedStates so that recycled rows show
 * the right state, and setPhotos clears both maps because old positions no longer match the new
 * data.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.neusoft.snap.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 聊天图片选择器
 */
public class PhotoSelectAdapter extends RecyclerView.Adapter {
    /**
     * 图片加载器
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * 图片显示配置
     */
    private DisplayImageOptions displayOptions;
    /**
     * Ui Loader
     */
    private LayoutInflater inflater;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 选择状态
     */
    HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    /**
     * 选中项
     */
    public HashMap<Integer, String> selectedPhotos = new HashMap<>();
    /**
     * 图片路径s
     */
    List<String> photoPaths;
    /**
     * 选中回调
     */
    SelectionListener selectionListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createPhotoViewHolder; viewType is ignored, so every row uses one layout.
        return createPhotoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PhotoViewHolder instances.
        bindPhoto((PhotoViewHolder)holder, position);
    }

    /**
     * 构造器
     *
     * @param context    上下文
     * @param photoPaths 图片路径s
     */
    public PhotoSelectAdapter(Context context, List<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;

        // If creating the inflater throws, the exception is only printed and inflater stays null.
        try {
            inflater = LayoutInflater.from(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Images are cached in memory and on disk and decoded as RGB_565; empty URIs and failed
        // loads show the launcher icon.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(0)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 设置新的数据
     *
     * @param photos 数据
     */
    public void setPhotos(List<String> photos) {
        // The list is cleared and refilled in place. If photos is the same list object as
        // photoPaths, clear empties it first and nothing is added.
        this.photoPaths.clear();
        // Selections are dropped with the old data because they are keyed by position.
        this.checkedStates.clear();
        this.selectedPhotos.clear();

        this.photoPaths.addAll(photos);
        notifyDataSetChanged();
    }

    /**
     * 设置事件监听器
     *
     * @param listener 选择状态改变事件监听器
     */
    public void setOnSelectionChangeListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_chat_photo, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        holder.image = (ImageView) view
                .findViewById(R.id.item_chat_photo_image);
        holder.checkBox = (CheckBox) view
                .findViewById(R.id.item_chat_photo_checkbox);
        return holder;
    }

    public void bindPhoto(PhotoViewHolder holder, int position) {
        //设置图片
        String url = photoPaths.get(position);
        if (!url.startsWith("file://"))
            url = "file://" + photoPaths.get(position);
        imageLoader.displayImage(url, holder.image,
                displayOptions);
        holder.itemView.setOnClickListener(new PhotoClickListener(this, holder));
        // A position that was never clicked has no entry and shows unchecked, which also clears a
        // checkbox that a recycled row left checked.
        holder.checkBox.setChecked(checkedStates.containsKey(position) ? checkedStates
                .get(position) : false);
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CheckBox checkBox;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the adapter's live selectedPhotos map after every toggle.
     */
    public interface SelectionListener {
        void onSelectionChanged(HashMap<Integer, String> selected);
    }
}
