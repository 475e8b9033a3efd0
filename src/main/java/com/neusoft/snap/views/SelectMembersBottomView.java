/*
 * Shows the current selection as a horizontal strip of round avatars beside a save button whose
 * label carries the count. The selection list is held by reference and read by an anonymous
 * adapter. The strip is a StretchedListView inside a HorizontalScrollView, so it grows with every
 * item and scrolls as a whole. refresh() notifies the adapter and recomputes the button's text and
 * enabled state; setSelectedUsers and setZeroMode both call it.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人底栏: the avatars of the selected members in a sideways-scrolling row (a tap on one goes to
 * the item click listener, which removes it) and a "确定(n)" save button.
 */
public class SelectMembersBottomView extends LinearLayout {
    final HorizontalScrollView scrollView;
    final StretchedListView memberLayout;
    final BaseAdapter adapter;
    private final Button saveButton;
    /**
     * Every avatar shows the default portrait while loading, on failure and for an empty URL;
     * loaded images are cached in memory.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_portrait).showImageOnFail(R.drawable.default_portrait)
            .showImageForEmptyUri(R.drawable.default_portrait).cacheInMemory(true).build();
    /**
     * The wildcard type lets callers pass a list of any SelectBaseVO subclass; it is only read
     * here, and it starts as an empty list so it is never null.
     */
    private List<? extends SelectBaseVO> selected = new ArrayList<SelectBaseVO>();
    private boolean zeroMode;

    public SelectMembersBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        scrollView = new HorizontalScrollView(context);
        memberLayout = new StretchedListView(context);
        memberLayout.setOrientation(HORIZONTAL);
        scrollView.addView(memberLayout);
        // Width 0 with weight 1 gives the scrolling strip all the space the button does not take.
        addView(scrollView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        saveButton = new Button(context);
        addView(saveButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return selected.size();
            }

            @Override
            public Object getItem(int position) {
                return selected.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new avatar is built on every call, ignoring convertView; it is 40dp square,
                // with a tenth of that, 4dp, as padding on each side.
                int size = (int) (40 * getResources().getDisplayMetrics().density);
                CircleImageView avatar = new CircleImageView(getContext());
                avatar.setLayoutParams(new LayoutParams(size, size));
                avatar.setPadding(size / 10, 0, size / 10, 0);
                Object vo = selected.get(position);
                // Only ContactsInfoVO entries have a user id to load an avatar from; other
                // selections get no image request.
                if (vo instanceof ContactsInfoVO) {
                    ImageLoader.getInstance().displayImage(
                            ApiUrls.getSmallUserAvatarUrl(((ContactsInfoVO) vo).getUserId()), avatar, options);
                }
                return avatar;
            }
        };
        memberLayout.setAdapter(adapter);
        refresh();
    }

    public void setSelectedUsers(List<? extends SelectBaseVO> users) {
        // The given list is kept, not copied, so later changes to it show after a call to
        // refresh(); null becomes an empty list.
        selected = users == null ? new ArrayList<SelectBaseVO>() : users;
        refresh();
        post(new ScrollToEndRunnable(this));
    }

    /** Redraws the row and the save button after the selected list has changed in place. */
    public void refresh() {
        adapter.notifyDataSetChanged();
        saveButton.setText("确定(" + selected.size() + ")");
        // Example: with nobody selected the button reads 确定(0) and is enabled only in zero mode.
        saveButton.setEnabled(zeroMode || selected.size() > 0);
    }

    /** In zero mode the save button stays enabled with nobody selected. */
    public void setZeroMode(boolean zeroMode) {
        this.zeroMode = zeroMode;
        refresh();
    }

    public void setSaveButtonEnabled(boolean enabled) {
        // This holds only until the next refresh(), which recomputes the enabled state.
        saveButton.setEnabled(enabled);
    }

    public void setSaveButtonOnClickListener(View.OnClickListener listener) {
        saveButton.setOnClickListener(listener);
    }

    public void setOnItemClickListener(StretchedListView.OnItemClickListener listener) {
        memberLayout.setOnItemClickListener(listener);
    }
}
