/*
 * Shows three swipeable intro pages with a row of dot indicators. Swiping and tapping a dot both
 * go through selectIndicator, which keeps one indicator disabled to mark currentPage. The start
 * image on the third page gets a StartPageClickListener.
 */
package com.neusoft.snap.activities.account;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.utils.StatusBarHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页 导航
 */
public class StartPageActivity extends NmafFragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * viewpager 页面列表
     */
    List<View> pageViews;
    /**
     * viewpager 总控件
     */
    private ViewPager viewPager;
    /**
     * 页面切换 指示图标
     */
    private ImageView[] indicators;
    /**
     * 指定页面 数量
     */
    private int pageCount = 3;
    /**
     * 当前页面index
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "title_bar" flag is set in the bundle passed to the superclass. A null bundle is
        // replaced with a new one so that the flag is always present.
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("title_bar", true);
        } else {
            savedInstanceState = new Bundle();
            savedInstanceState.putBoolean("title_bar", true);
        }
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, R.color.transparent);
        setContentView(R.layout.startpagenew);
        viewPager = (ViewPager) findViewById(R.id.startpageviewpager);
        // 页面列表
        pageViews = new ArrayList<View>();
        // 每页页面
        View view1 = getLayoutInflater().inflate(R.layout.startpageitem, null);
        View view2 = getLayoutInflater().inflate(R.layout.startpageitem2, null);
        View view3 = getLayoutInflater().inflate(R.layout.startpageitem3, null);

        // Only view3 gets a click handler, on its startpageitembegin image.
        ImageView imageView = (ImageView) view3.findViewById(R.id.startpageitembegin);
        imageView.setOnClickListener(new StartPageClickListener(this));

        pageViews.add(view1);
        pageViews.add(view2);
        pageViews.add(view3);
        // 装载适配器
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.setOnPageChangeListener(this);
        // 初始化指示图标
        initIndicators();
    }

    /**
     * 初始化 页面指示
     */
    private void initIndicators() {
        // pageCount must not exceed the child count of R.id.ll, and each child must be an
        // ImageView. Each child's tag stores its page index for onClick.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
        indicators = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            indicators[i] = (ImageView) linearLayout.getChildAt(i);
            indicators[i].setEnabled(true);
            indicators[i].setOnClickListener(this);
            indicators[i].setTag(i);
        }
        // The starting state is page 0, with its indicator disabled as the marker of the current
        // page.
        currentPage = 0;
        indicators[currentPage].setEnabled(false);
    }

    /**
     * 设置当前页面
     *
     * @param position
     */
    private void setCurrentPage(int position) {
        // Out-of-range positions are ignored; valid positions run from 0 to pageCount - 1.
        if (position < 0 || position >= pageCount) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * 显示当前页面index
     *
     * @param position
     */
    private void selectIndicator(int position) {
        // Returns early for an out-of-range or already-current position, so a second call for the
        // same page is harmless. Otherwise it swaps states: moving from 0 to 2 disables
        // indicators[2] and enables indicators[0].
        if (position < 0 || position > pageCount - 1 || currentPage == position) {
            return;
        }
        indicators[position].setEnabled(false);
        indicators[currentPage].setEnabled(true);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectIndicator(position);
    }

    @Override
    public void onClick(View v) {
        // The tag set in initIndicators is an Integer, and unboxing fails for a view without one.
        int position = (Integer) v.getTag();
        setCurrentPage(position);
        // If the pager has already reported the new page through onPageSelected, this call returns
        // early because currentPage already equals position.
        selectIndicator(position);
    }

}
