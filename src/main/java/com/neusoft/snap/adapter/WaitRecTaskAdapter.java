/*
 * Lists tasks waiting to be received, one row per task with its name, planned finish time and
 * creator. A row's more button opens a popup below or above it and records that row's task in
 * selectedTask. The popup's items open a confirm dialog whose buttons call acceptTask or
 * rejectTask, and the reply callbacks remove selectedTask from tasks on success. Tapping the row
 * itself opens the task's detail screen.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.ReceiveRefusePopup;
import com.neusoft.snap.vo.WaitRecTaskVO;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待接收的任务的adapter，没有section分组
 * 
 */
public class WaitRecTaskAdapter extends BaseAdapter {
	Context context;

	/**
	 * Shared with the callbacks and listeners, which remove entries from it and read it by
	 * position; null is treated as an empty list by getCount.
	 */
	List<WaitRecTaskVO> tasks;

	ReceiveRefusePopup popupMenu = null;

	private JSONObject requestJson;

	String acceptUrl = "/task/accept";
	String rejectUrl = "/task/reject";

	/**
	 * Last reply code written by the accept and reject callbacks; "0" means the task was removed.
	 */
	String resultCode = "-1";

	/**
	 * The task whose more button was tapped last; the confirm dialogs and the reply callbacks act
	 * on whatever it holds when they run.
	 */
	WaitRecTaskVO selectedTask;
	private Animation shakeAnimation;

	public WaitRecTaskAdapter(Context context, List<WaitRecTaskVO> tasks) {

		this.context = context;

		this.tasks = tasks;

	}

	@Override
	public int getCount() {

		return tasks != null ? tasks.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskViewHolder holder;

		if (convertView == null) {
			holder = new TaskViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_wait_receive, null);// 把布局文件转换为控件
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_task_name);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_task_date);
			holder.assignView = (TextView) convertView.findViewById(R.id.tv_assign_name);
			holder.moreButton = (ImageButton) convertView.findViewById(R.id.ibt_more);
			convertView.setTag(holder);

		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}

		// Texts and both listeners are set on every call, because a recycled row still carries the
		// previous task's values and listeners.
		WaitRecTaskVO task = tasks.get(position);
		holder.nameView.setText(task.getTaskName());
		holder.dateView.setText(formatDate(tasks.get(position)
				.getPlanFinishTime()));
		holder.assignView.setText(task.getCreatorName());

		holder.moreButton.setOnClickListener(new MoreButtonClickListener(task));

		convertView.setOnClickListener(new TaskItemClickListener(this, position));

		return convertView;
	}

	/**
	 * Turns a string of milliseconds since the epoch into "yyyy/MM/dd HH:mm" in the default time
	 * zone; null or the text "null" gives an empty string, and other non-numeric text makes
	 * Long.parseLong throw.
	 */
	public static String formatDate(String dateString) {

		String createTime = "";

		if (dateString != null && !"null".equals(dateString)) {

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			// 时间戳转为日期字符串
			createTime = dateFormat.format(new Date(Long.parseLong(dateString)));

		}

		return createTime;

	}

	private final class MoreButtonClickListener implements View.OnClickListener {

		private WaitRecTaskVO task;

		/**
		 * 保证item可以找到绑定的对象
		 * 
		 * @param task
		 */
		public MoreButtonClickListener(WaitRecTaskVO task) {
			this.task = task;

		}

		public void onClick(View v) {

			if (v.getId() == R.id.ibt_more) {
				WindowManager windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				Display display = windowManager.getDefaultDisplay();
				int scrHeight = display.getHeight();// 屏幕高度
				int[] location = new int[2];

				v.getLocationOnScreen(location);

				// The space below is the screen height minus the button's top and its height: a
				// 100-pixel button at y = 1700 on a 1920-pixel screen leaves 120, so a taller
				// popup opens above at y minus its height.
				int y = location[1];

				// This first popup is built only to read its height for the placement test;
				// whichever branch runs replaces it.
				popupMenu = new ReceiveRefusePopup(context,
						popupItemListener, true);
				// 浮出菜单以更多按钮为锚点，向下显示
				if ((scrHeight - y - v.getHeight()) > popupMenu.getHeight()) {

					popupMenu = new ReceiveRefusePopup(context,
							popupItemListener, true);

					// The popup starts two thirds of its width left of the button; with integer
					// division a width of 300 gives 300 / 3 * 2 = 200.
					popupMenu.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
							- (popupMenu.getWidth() / 3 * 2), location[1]
							+ v.getHeight());
				} else {
					// 浮出菜单以更多按钮为锚点，向上显示

					popupMenu = new ReceiveRefusePopup(context,
							popupItemListener, false);

					popupMenu.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
							- (popupMenu.getWidth() / 3 * 2), location[1]
							- popupMenu.getHeight());
				}

				// Recorded after the popup is shown; PopupActionListener, the confirm dialogs and
				// the reply callbacks read it from here.
				selectedTask = task;

			}
		}

	}

	private final class TaskViewHolder {
		ImageButton moreButton;
		TextView nameView;
		TextView dateView;
		TextView assignView;

	}

	private View.OnClickListener popupItemListener = new PopupActionListener(this);

	/**
	 * Posts {"taskId": taskId} as UTF-8 JSON to url through ApiClient.uploadTask;
	 * TaskAcceptCallback handles the reply, so the list changes only once the server answers.
	 */
	final void acceptTask(final String url, String taskId) {
		// 数据为json格式
		requestJson = new JSONObject();
		try {
			requestJson.put("taskId", taskId);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		// 请求服务器端，接收任务
		ApiClient.uploadTask(context, url, toEntity(requestJson), "application/json",
				new TaskAcceptCallback(this));
	}

	/**
	 * Like acceptTask, but the JSON body also carries the reason under the key "rejectionReasion",
	 * and TaskRejectCallback handles the reply.
	 */
	final void rejectTask(String url, String taskId,
			String rejectionReasion) {
		// 数据为json格式，传2个值
		requestJson = new JSONObject();
		try {
			requestJson.put("taskId", taskId);
			requestJson.put("rejectionReasion", rejectionReasion);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		// 请求服务器端，拒绝任务
		ApiClient.uploadTask(context, url, toEntity(requestJson), "application/json",
				new TaskRejectCallback(this));

	}

	/**
	 * 提示确定是否要接收或拒绝
	 */
	public void showActionDialog(boolean isReceive) {
		// isReceive picks the layout: true shows the accept dialog with ok and cancel, false shows
		// the reject dialog with a reason box, submit and cancel.
		final Dialog dialog = new Dialog(context, R.style.TipDialog);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_shiver);

		if (isReceive) {
			dialog.setContentView(R.layout.receive_dialog);
			RelativeLayout dialog_RL = (RelativeLayout) dialog.findViewById(R.id.receive_dialog);

			// 为确定按钮添加事件,接收任务
			Button okBtn = (Button) dialog.findViewById(R.id.bt_ok);
			okBtn.setOnClickListener(new AcceptConfirmListener(this, dialog));

			// 为取消按钮添加事件,关闭对话框
			Button cancelBtn = (Button) dialog.findViewById(R.id.bt_cancel);
			cancelBtn.setOnClickListener(new CancelReceiveDialogListener(this, dialog));

			dialog.show();
			dialog_RL.startAnimation(shakeAnimation);
		} else {
			dialog.setContentView(R.layout.refuse_dialog);
			RelativeLayout dialog_RL = (RelativeLayout) dialog.findViewById(R.id.refuse_dialog);
			// 为提交按钮添加事件,拒绝任务
			Button okBtn = (Button) dialog.findViewById(R.id.bt_submit);
			final EditText editText = (EditText) dialog
					.findViewById(R.id.et_refuse);

			okBtn.setOnClickListener(new RejectSubmitListener(this, editText, dialog));

			// 为取消按钮添加事件,关闭对话框
			Button cancelBtn = (Button) dialog.findViewById(R.id.bt_cancel);
			cancelBtn.setOnClickListener(new CancelRefuseDialogListener(this, dialog));

			dialog.show();
			dialog_RL.startAnimation(shakeAnimation);
		}

	}

	/**
	 * Wraps the JSON text in a UTF-8 StringEntity; Java always supports UTF-8, so the null return
	 * in the catch path is not reached in practice.
	 */
	private HttpEntity toEntity(JSONObject requestJson) {
		StringEntity entity = null;
		try {
			entity = new StringEntity(requestJson.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return entity;
	}

}
