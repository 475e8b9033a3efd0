/*
 * Parses one page of notifications into notificationList. When that list is non-empty, it is
 * copied into pendingList, the adapter's backing list, according to mode. onFinish dismisses the
 * dialog, resets page for modes 0 and 1, sets the footer from the list size and clears loading so
 * another request can start.
 */
package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.NotificationAdapter2;
import com.neusoft.snap.utils.JsonBeanConverter;
import com.neusoft.snap.vo.NotificationVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NotificationListCallback extends HttpResponseHandler {
	final TaskNotificationFragment fragment;
	/**
	 * 0 means first load, 1 means refresh and 2 means load more. Any other value only fills
	 * notificationList and updates the footer.
	 */
	final int mode;

	NotificationListCallback(TaskNotificationFragment taskNotificationFragment, int mode) {
		this.fragment = taskNotificationFragment;
		this.mode = mode;
	}

	/**
	 * 服务器返回后执行这段代码
	 *
	 * @param statusCode
	 * @param jsonObject
	 */
	@Override
	public void onSuccess(int statusCode, JSONObject jsonObject) {
		// Any other status code leaves both lists and the adapter unchanged.
		if (statusCode == 200) {
			try {
				JSONObject result = jsonObject.getJSONObject("result");
				JSONArray taskJsonList = result.getJSONArray("list");
				for (int j = 0; j < taskJsonList.length(); j++) {
					NotificationVO notificationVO = (NotificationVO) JsonBeanConverter.fromJson(taskJsonList.getJSONObject(j), NotificationVO.class);
					fragment.notificationList.add(notificationVO);
				}
				if (fragment.notificationList.size() > 0) {
					//首次加载的情况
					if (mode == 0) {
						fragment.pendingList.clear();
						fragment.pendingList.addAll(fragment.notificationList);
						// Only mode 0 creates the adapter. Modes 1 and 2 call notifyDataSetChanged
						// on it, so they need an earlier mode-0 success.
						fragment.adapter = new NotificationAdapter2(fragment.getActivity(), fragment.pendingList);
						fragment.listView.setAdapter(fragment.adapter);
					}
					//刷新的情况
					if (mode == 1) {
						fragment.pendingList.clear();
						fragment.pendingList.addAll(fragment.notificationList);
						fragment.adapter.notifyDataSetChanged();
					}
					//向下滑动的情况
					if (mode == 2) {
						fragment.pendingList.addAll(fragment.notificationList);
						fragment.adapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 访问失败后执行这段代码
	 *
	 * @param throwable
	 * @param content
	 */
	@Override
	public void onFailure(Throwable throwable, String content) {
		super.onFailure(throwable, content);
	}

	/**
	 * 更新加载状态和底部视图
	 */
	@Override
	public void onFinish() {
		fragment.loadingDialog.dismiss();
		//刷新刚开始load的情况，和刷新时的情况
		if (mode == 0 || mode == 1) {
			fragment.page = 0;
			fragment.listView.onRefreshComplete();
		}
		//根据加载数量更新底部视图
		if (fragment.notificationList.size() < 15) {
			// Fewer than 15 items, for example 9, shows the "already loaded" text, hides the
			// spinner and clears refreshEnabled, which stops further load-more requests. 15 or
			// more keeps the spinner.
			fragment.footerMoreText.setText(R.string.already_load_data);
			fragment.footerProgress.setVisibility(View.GONE);
			fragment.refreshEnabled = false;
		} else {
			fragment.footerMoreText.setText(R.string.load_ing);
			fragment.footerProgress.setVisibility(View.VISIBLE);
		}
		fragment.loading = false;
	}
}
