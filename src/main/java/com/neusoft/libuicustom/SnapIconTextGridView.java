/*
 * Shows icon-and-text cells in a grid, backed by an inner adapter that holds GridItem objects.
 * Callers add or clear items and then call refresh, since the list methods do not notify the grid
 * themselves. Each item picks its own cell layout or falls back to the adapter default, and the
 * adapter turns the distinct layouts into view types so a recycled cell is reused only with a
 * matching layout. Images may be resource ids, drawables, bitmaps or strings, the last loaded
 * through a pluggable ImageLoader. When a border width is set, dispatchDraw draws grid lines over
 * the cells, and onMeasure lets a wrap_content grid grow to fit every row.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.views.CircleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SnapIconTextGridView extends GridView {

    private ItemAdapter adapter;

    public void clear() {
        adapter.clearItems();
    }

    public void addItems(List<GridItem> item) {
        adapter.addItems(item);
    }
    public void addItem(GridItem item) {
        adapter.addItem(item);
    }

    /**
     * Must follow clear, addItem or addItems for the grid to show the changed list.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public ImageLoader getImageLoader() {
        return adapter.getImageLoader2();
    }

    public void setImageLoader(ImageLoader imgLoader) {
        adapter.setImageLoader2(imgLoader);
    }

    public SnapIconTextGridView(Context context) {
        super(context);
        init(context, null);
    }

    public SnapIconTextGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SnapIconTextGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (adapter == null) {
            adapter = new ItemAdapter(context);
        }
        setAdapter(adapter);

        // Without attributes the adapter's layout id and border width both stay 0, so setLayoutId
        // must be called before any cell is shown.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SnapIconTextGridView);
            String layoutName = typedArray.getString(R.styleable.SnapIconTextGridView_gridItemLayout);
            int layoutId = R.layout.snap_widget_gridview_item_icon_text;
            // An unknown or missing layout name keeps the default icon-and-text cell layout.
            if ("task_grid_item".equals(layoutName)) {
                layoutId = R.layout.snap_widget_gridview_item_icon_text_task;
            }else if("contact_friend_grid_item".equals(layoutName)){
                layoutId = R.layout.snap_widget_gridview_item_icon_text_contact_friend;
            }else if("meeting_mem_grid_item".equals(layoutName)){
                layoutId = R.layout.snap_widget_gridview_item_meeting_mem;
            }
            // A width of 0, the default, turns off border drawing in dispatchDraw.
            int borderWidth = typedArray.getDimensionPixelSize(R.styleable.SnapIconTextGridView_gridBorderWidth, 0);
            int borderColor = typedArray.getColor(
                    R.styleable.SnapIconTextGridView_gridBorderColor,
                    context.getResources().getColor(R.color.grid_line));
            setLayoutId(layoutId);
            setGridBorderWidth(borderWidth);
            setGridBorderColor(borderColor);
            typedArray.recycle();
        }


    }

    public int getLayoutId() {
        return adapter.getLayoutId2();
    }

    public void setLayoutId(int layoutId) {
        if (adapter != null) {
            adapter.setLayoutId2(layoutId);
        }
    }

    public int getGridBorderColor() {
        return adapter.getGridBorderColor2();
    }

    public void setGridBorderColor(int gridBorderColor) {
        if (adapter != null) {
            adapter.setGridBorderColor2(gridBorderColor);
        }
    }

    public int getGridBorderWidth() {
        return adapter.getGridBorderWidth2();
    }

    public void setGridBorderWidth(int gridBorderWidth) {
        adapter.setGridBorderWidth2(gridBorderWidth);
    }

    /**
     * Holds the items and the display settings; the grid's getters and setters pass straight
     * through to the fields here.
     */
    static class ItemAdapter extends BaseAdapter {
        /**
         * Caches a cell's child views together with the layout they were inflated from, so getView
         * can tell whether a recycled view fits the item.
         */
        private class ViewHolder {
            View itemView;
            int layoutId;
            CircleImageView iconView;
            TextView titleView;

            public void bindIcon(Object icon) {
                // The loader gets the view on every bind, whatever the icon type, before the new
                // image is set.
                if (imageLoader != null) {
                    imageLoader.loadImage(iconView);
                }
                if (icon == null) {
                    iconView.setImageDrawable(null);
                } else if (icon instanceof Integer) {
                    Integer imgId = (Integer) icon;
                    iconView.setImageResource(imgId);
                } else if (icon instanceof String) {
                    String img = (String) icon;
                    if (imageLoader != null) {
                        imageLoader.loadImage(img,iconView);
                    }
                } else if (icon instanceof Drawable) {
                    Drawable img = (Drawable) icon;
                    iconView.setImageDrawable(img);
                } else if (icon instanceof Bitmap) {
                    Bitmap bm = (Bitmap) icon;
                    iconView.setImageBitmap(bm);
                }
            }
        }

        private Context context;
        private final List<GridItem> items = new ArrayList<GridItem>();
        private ImageLoader imageLoader;
        /**
         * Default cell layout for items whose layoutType is null; it always maps to view type 0.
         */
        private int layoutId;
        private int gridBorderColor;

        private int gridBorderWidth = 0;

        public int getGridBorderColor2() {
            return gridBorderColor;
        }

        public void setGridBorderColor2(int gridBorderColor) {
            this.gridBorderColor = gridBorderColor;
        }

        public int getGridBorderWidth2() {
            return gridBorderWidth;
        }

        public void setGridBorderWidth2(int gridBorderWidth) {
            this.gridBorderWidth = gridBorderWidth;
        }

        public int getLayoutId2() {
            return layoutId;
        }

        public void setLayoutId2(int layoutId) {
            this.layoutId = layoutId;
        }

        public ImageLoader getImageLoader2() {
            return imageLoader;
        }

        public void addItems(List<GridItem> item) {
            this.items.addAll(item);
        }
        public void addItem(GridItem item) {
            this.items.add(item);
        }
        public void clearItems() {
            this.items.clear();
        }

        public void setImageLoader2(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public ItemAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            GridItem item = items.get(position);
            // The view type is the index of the item's layout among the distinct layouts, the
            // default first, as the recycler takes types from 0 to getViewTypeCount() - 1. A null
            // layoutType falls back to the adapter default.
            List<Integer> layoutTypeIds = new ArrayList<Integer>();
            // Example: a default layout D and items with layout types null, A, B, A give the list
            // [D, A, B], so those items get types 0, 1, 2, 1. Each call rescans all items, so the
            // cost grows with the list.
            layoutTypeIds.add(layoutId);
            for (GridItem each : items) {
                if (each.getLayoutType() != null && !layoutTypeIds.contains(each.getLayoutType())) {
                    layoutTypeIds.add(each.getLayoutType());
                }
            }
            return layoutTypeIds.indexOf(item.getLayoutType() != null ? item.getLayoutType() : layoutId);
        }

        @Override
        public int getViewTypeCount() {
            // Counts the same distinct layouts as getItemViewType, default included, so every type
            // that method returns is below this count; for D, A, B the count is 3.
            Set<Integer> layoutTypeId = new HashSet<Integer>();
            // 必须要包括默认布局
            layoutTypeId.add(layoutId);
            for (GridItem item : items) {
                if (item.getLayoutType() != null) {
                    layoutTypeId.add(item.getLayoutType());
                }
            }
            return layoutTypeId.size();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final GridItem item = items.get(i);
            int itemLayoutId = item.getLayoutType() != null ? item.getLayoutType() : layoutId;

            // Only new views, or recycled views of another layout, are inflated. A recycled view
            // keeps its holder, so every field below is reset on each bind.
            if (view == null || ((ViewHolder) view.getTag()).layoutId != itemLayoutId) {
                //加载子布局
                view = View.inflate(context, itemLayoutId, null);
                ViewHolder holder = new ViewHolder();
                holder.itemView = view;
                holder.layoutId = itemLayoutId;
                holder.iconView = (CircleImageView) view.findViewById(R.id.img_icon);
                holder.titleView = (TextView) view.findViewById(R.id.tv_title);
                view.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            // Setting a click listener makes a view clickable, so setClickable below runs after it
            // to restore the item's own flag. A listener is attached only when the item has one
            // and is clickable.
            if(item.clickListener!=null && item.clickable){
                holder.itemView.setOnClickListener(new FaceItemClickHandler(item));
            }else{
                holder.itemView.setOnClickListener(null);
            }
            holder.itemView.setClickable(item.clickable);
            holder.titleView.setText(item.getText());
            holder.iconView.setRectRoundRadius(item.getRoundRadius());
            holder.bindIcon(item.getImage());
            return view;
        }
    }

    /**
     * Supplied by the caller: loadImage(view) runs before every icon bind, and loadImage(uri,
     * view) loads icons given as strings.
     */
    public static interface ImageLoader {
        public void loadImage(String uri, ImageView view);
        public void loadImage(ImageView view);
    }

    /**
     * Plain data for one cell, read by the adapter in getView. A null layoutType uses the
     * adapter's default layout, and clickable starts as true. The image may be an Integer resource
     * id, a Drawable, a Bitmap or a string URI.
     */
    public static class GridItem {
        private Object tag;
        private String text;
        private Object image;
        private Integer roundRadius;
        private Integer layoutType = null;
        private boolean selected = false;

        public boolean isClickable() {
            return clickable;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        private boolean clickable = true;

        public Integer getRoundRadius() {
            return roundRadius;
        }

        public void setRoundRadius(Integer roundRadius) {
            this.roundRadius = roundRadius;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public OnItemClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Attached to the cell only when clickable is also true.
         */
        OnItemClickListener clickListener;

        public static interface OnItemClickListener {
            public void onItemClick(View view, GridItem gridItem);
        }

        /**
         * @return the image
         */
        public Object getImage() {
            return image;
        }

        /**
         * @param image the image to set
         */
        public void setImage(Object image) {
            this.image = image;
        }

        /**
         * @return the text
         */
        public String getText() {
            return text;
        }

        /**
         * @param text the text to set
         */
        public void setText(String text) {
            this.text = text;
        }

        /**
         * @return the tag
         */
        public Object getTag() {
            return tag;
        }

        /**
         * @param tag the tag to set
         */
        public void setTag(Object tag) {
            this.tag = tag;
        }

        /**
         * @return the layoutType
         */
        public Integer getLayoutType() {
            return layoutType;
        }

        /**
         * @param layoutType the layoutType to set
         */
        public void setLayoutType(Integer layoutType) {
            this.layoutType = layoutType;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = heightMeasureSpec;
        // Only wrap_content heights are changed; any other height keeps the spec from the parent.
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two
            // to fit the remaining bits. With AT_MOST and this large bound, the grid measures
            // itself tall enough for all rows instead of scrolling.
            int spec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            height = spec;
        }
        super.onMeasure(widthMeasureSpec, height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines are drawn after the children so they sit on top of the cells.
        super.dispatchDraw(canvas);
        if (getGridBorderWidth() <= 0) {
            return;
        }
        View cellView = getChildAt(0);
        if (cellView == null) {
            return;
        }
        // Columns are inferred from the first cell's width; a 1080 px grid with 360 px cells gives
        // 3.
        int columNum = getWidth() / cellView.getWidth();
        int childCount = getChildCount();

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getGridBorderColor());
        paint.setStrokeWidth(getGridBorderWidth());
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                cellView = getChildAt(i);
                // Cells in the last column draw only a bottom line, and cells of a short last row
                // draw only a right line; all others draw both. With 7 cells in 3 columns, 7 - 7 %
                // 3 = 6, so only cell 6 counts as the short row.
                if ((i + 1) % columNum == 0) {
                    // 最后一列，绘制一条横线
                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), paint);
                } else if ((i + 1) > (childCount - childCount % columNum)) {
                    // 最后一行，绘制竖线
                    canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), paint);
                } else {
                    // 普通单元格
                    canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), paint);
                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), paint);
                }
            }
            //画最顶部
            for (int i = 0; i < childCount && i < columNum; i++) {
                // The top edge is drawn over the first row, at most columNum cells.
                cellView = getChildAt(i);
                canvas.drawLine(cellView.getLeft(), cellView.getTop(), cellView.getRight(), cellView.getTop(), paint);
            }
            //画最底部
            int offset = childCount % columNum == 0 ? (childCount - columNum)
                    : (childCount - childCount % columNum);
            // offset is the first index of the last row: 7 cells in 3 columns give 6, while 6
            // cells give 6 - 3 = 3. Each of those cells gets a line one pixel above its bottom
            // edge.
            for (int i = offset; i < childCount; i++) {
                cellView = getChildAt(i);
                canvas.drawLine(cellView.getLeft(), cellView.getBottom() - 1, cellView.getRight(), cellView.getBottom() - 1, paint);
            }
        }
    }

    /**
     * Passes a cell click to the item's listener along with the clicked view; getView attaches it
     * only when that listener is non-null.
     */
    private static class FaceItemClickHandler implements OnClickListener {
        private GridItem item;

        public FaceItemClickHandler(GridItem item) {
            super();
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            item.clickListener.onItemClick(view,item);
        }
    }
}
