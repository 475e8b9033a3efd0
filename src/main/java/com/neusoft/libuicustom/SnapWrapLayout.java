/*
 * Arranges children in a grid of equal fixed-size cells, filling each row left to right before
 * wrapping to the next. onMeasure measures every child exactly at the cell size and sizes the
 * layout from the number of rows. onLayout then places each child in its cell, with the column
 * count taken from the laid-out width. Cell size and margin are read only by the two-argument
 * constructor; the other constructors leave all three at 0 until the cell setters are called.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义换行布局
 */
public class SnapWrapLayout extends ViewGroup{
    private int mCellWidth; //每一个Item的宽度
    private int mCellHeight; //每一个Item的高度
    private int itemMargin; //每一个Item的边距
    
    public SnapWrapLayout(Context context) {
    	super(context);
    }

    /**
     * Cell width and height come from dimension resources, while the margin comes from the
     * item_margin attribute, falling back to a resource default.
     */
    public SnapWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCellWidth = (int) context.getResources().getDimension(R.dimen.wrap_layout_item_default_width);
        mCellHeight = (int) context.getResources().getDimension(R.dimen.wrap_layout_item_default_height);
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.SnapWrapLayout);
        this.itemMargin = (int) a.getDimension(R.styleable.SnapWrapLayout_item_margin, context.getResources().getDimension(R.dimen.wrap_layout_default_margin));
        a.recycle();
    }

    /**
     * This constructor reads no resources, so cell width, height and margin all stay 0.
     */
    public SnapWrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * requestLayout makes the view measure and lay out again, so the new cell size reaches both
     * onMeasure and onLayout.
     */
    public void setCellWidth(int px) {
        mCellWidth = px;
        requestLayout();
    }

    public void setCellHeight(int px) {
        mCellHeight = px;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = mCellWidth; //Item宽度
        int cellHeight = mCellHeight; //Item高度
        // The division truncates; for example, a 350 px width with 100 px cells gives 3 columns.
        // If the width is narrower than one cell, columns is 0, the wrap test below (index >= -1)
        // is always true, and each child gets its own row.
        int columns = cellWidth > 0 ? (r - l) / cellWidth : 1; //行item个数
        if (columns < 0) columns = 1;
        int cursorX = 0; //每一行迭加的宽度
        int cursorY = 0; //每一列迭加的高度

        final int count = getChildCount();
        int index = 0;
        
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int cWidth = child.getMeasuredWidth(); //item实际测量宽度
            int cHeight = child.getMeasuredHeight(); //item实际测量高度
            // This centres the child in its cell; when the child measured to exactly the cell
            // size, the centring offset is 0.
            int cl = cursorX + (cellWidth - cWidth) / 2; //item的左位置
            int ct = cursorY + (cellHeight - cHeight) / 2; //item的上位置

            int offset = itemMargin;

            // The margin moves only the left and top edges, so the child shrinks. Example: a 100
            // px cell with a 10 px margin lays out the child from 10,10 to 100,100, which is
            // 90×90.
            child.layout(cl + offset, ct + offset, cl + cWidth, ct + cHeight);
            
            // After the last column of a row, the cursor returns to x 0 and moves down one cell
            // height; otherwise it moves right one cell width.
            if (index >= columns-1) { //换行 
                index = 0;
                cursorX = 0;
                cursorY += cellHeight;
            } else { //在同一行
                index++;
                cursorX += cellWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量每一个Item的实际大小
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY );
        // EXACTLY specs force each child's requested size to the cell size whatever its own layout
        // params say.
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY);
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);
            child.measure(cellWidthSpec, cellHeightSpec);
        }
        //测量当前Layout需要占据的大小
        int selfWidth = mCellWidth * count; //一行显示
        int selfHeight = 0;
        // Example: 5 cells of 100px in a 300px-wide spec give 3 columns and so 2 rows, so the
        // height is 2 × cell height.
        int columns = (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || mCellWidth <= 0)
                ? Math.max(count, 1) : Math.max(1, MeasureSpec.getSize(widthMeasureSpec) / mCellWidth);
        // This is ceiling division with a floor of 1, so zero children still reserve one row of
        // height. Example: 7 children in 3 columns make 3 rows.
        int line = Math.max(1, (count + columns - 1) / columns); //行数
        selfHeight = line * mCellHeight;
        // resolveSize returns the spec size under EXACTLY, the smaller of the two under AT_MOST,
        // and the computed size under UNSPECIFIED. So the single-row width of count × cell width
        // is only a request.
        selfWidth = resolveSize(selfWidth, widthMeasureSpec);
        selfHeight = resolveSize(selfHeight, heightMeasureSpec);
        setMeasuredDimension(selfWidth, selfHeight);
    }
}
