/*
 * Caches child-view lookups by id in a SparseArray stored as the parent view's tag, so repeat
 * lookups skip findViewById.
 */
package com.neusoft.snap.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
	/**
	 * 通过findViewById返回控件
	 * @param view 当前视图
	 * @param viewId 子视图Id
	 */
	@SuppressWarnings({ "unchecked" })
	public static <T extends View> T findView(View view, int viewId) {
		// The tag must be unset or already hold this cache; any other tag object makes the cast
		// fail.
		SparseArray<View> viewArray = (SparseArray<View>) view.getTag();
		if (viewArray == null) {
			viewArray = new SparseArray<View>();
			view.setTag(viewArray);
		}
		View childView = viewArray.get(viewId);
		if (childView == null) {
			childView = view.findViewById(viewId);
			viewArray.put(viewId, childView);
		}
		return (T) childView;
	}
}
