/*
 * List adapter for task notifications, drawing each row as an avatar plus one line of text with
 * spans. getView stores the row's holder, avatar URL and type in fields, and then calls loadAvatar
 * and bindActionText. Both of those read the fields, so they depend on getView having set them
 * first. bindActionText chooses between bindTaskText and bindDeadlineText, and both then call
 * highlightSpans. Tapping a row first checks the network, then asks the server for the task.
 * TaskInfoCallback either shows a "deleted" dialog or opens the task detail screen.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.NotificationVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private List<NotificationVO> notifications;
	Context context;
	String avatarUrl;
	private String notificationType;
	/**
	 * Holder of the row currently being bound, overwritten on every getView call and read by the
	 * helper methods below.
	 */
	ItemHolder holder;
	private String taskObtainPath = "task/obtain";
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	String label;

	public NotificationAdapter2(Context context, List<NotificationVO> notifications) {
		this.context = context;
		this.notifications = notifications;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return notifications.size();
	}

	@Override
	public Object getItem(int position) {
		return notifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		holder = null;
		if (view == null) {
			// Inflated with no parent, so the root layout params of the item layout are not
			// applied from the list.
			view = inflater.inflate(R.layout.notification_list_item, null); // 自定义布局
			holder = new ItemHolder();

			holder.avatar = (CircleImageView) view.findViewById(R.id.noti_item_img);
			holder.content = (TextView) view.findViewById(R.id.noti_item_content);

			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}
		// avatarUrl and notificationType are set here so that loadAvatar and bindActionText, which
		// take no row data, read this row's values.
		avatarUrl = notifications.get(position).getCreaterAvatarUrl();
		notificationType = notifications.get(position).getNotificationType();
		// 加载用户头像
		loadAvatar();
		String time = formatTime(notifications.get(position).getNotifyTime());
		bindActionText(position, time);
		view.setOnClickListener(new NotificationClickListener(this, position));
		return view;
	}

	/**
	 * Each known type picks an action phrase and trailing remark. Two types produce the same text.
	 * At most one branch matches. A null or unlisted type matches none, and the content view is
	 * left empty.
	 */
	public void bindActionText(int position, String time) {
		// Cleared first so that a recycled row whose type matches no branch does not keep the
		// previous row's text.
		holder.content.setText("");
		if ("task_finished".equals(notificationType)) {
			bindTaskText(position, time, "完成了任务", "");
		}
		if ("task_planfinishtime_edited".equals(notificationType)) {
			bindTaskText(position, time, "修改了任务", " 的资料");
		}
		if ("task_accepted_to_participant".equals(notificationType) || "task_created".equals(notificationType)) {
			bindTaskText(position, time, "给你分配了新的任务", "");
		}
		if ("task_accepted_to_creator".equals(notificationType)) {
			bindTaskText(position, time, "接受了你分配的任务", "");
		}
		if ("task_rejected".equals(notificationType)) {
			bindTaskText(position, time, "拒绝了你分配的任务", ", 你可以重新分配或者删除此任务");
		}
		if ("task_principal_edited_to_original".equals(notificationType)) {
			bindTaskText(position, time, "修改了任务", " 的负责人，你不再负责此任务");
		}
		if ("task_principal_edited_to_new".equals(notificationType)) {
			bindTaskText(position, time, "给你分配了新的任务", "");
		}
		if ("task_remind_to_participant".equals(notificationType)) {
			bindDeadlineText(position, time, "您参与的任务  ");
		}
		if ("task_remind_to_principal".equals(notificationType)) {
			bindDeadlineText(position, time, "您负责的任务  ");
		}
		if ("task_remind_to_creator".equals(notificationType)) {
			bindDeadlineText(position, time, "您创建的任务  ");
		}
	}

	public void openTaskDetail(int position) {
		// Without a network connection, shows a notice dialog and sends no request.
		if (!NetworkUtils.isNetworkAvailable()) {
			showConfirmDialog("提示", context.getResources().getString(R.string.no_net), "确定");
			return;
		}
		RequestParams params = new RequestParams();
		String taskId = notifications.get(position).getParameters().getTaskId();
		params.put("taskId", taskId);
		// The task id is captured in the callback, which uses it to open the detail screen once
		// the server answers.
		ApiClient.postMain(taskObtainPath, params, new TaskInfoCallback(this, taskId));
	}

	static class ItemHolder {
		private CircleImageView avatar;
		private TextView content;
	}

	public void loadAvatar() {
		imageLoader = ImageLoader.getInstance();
		// The transparent drawable is shown while loading, for an empty URL and on failure.
		// Bitmaps are cached in memory and on disk, downsampled by powers of two and decoded as
		// RGB_565. The options are rebuilt on each call.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.tranparent).showImageForEmptyUri(R.drawable.tranparent).showImageOnFail(R.drawable.tranparent).cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader.displayImage(avatarUrl, holder.avatar, displayOptions, new ImageLoadListener(this));
	}

	public void highlightSpans(TextView textView, int start1, int end1, int start2, int end2) {
		// Rebuilding from the plain string drops any spans set earlier, so only the two ranges
		// passed in are styled. Both ranges must lie inside the current text.
		SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());

		// ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
		ForegroundColorSpan graySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.noti_txt_gray));
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.noti_txt_blue));

		builder.setSpan(graySpan, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The end is inclusive, so text typed at the end of the task name would take the blue
		// colour too.
		builder.setSpan(blueSpan, start2, end2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(new StyleSpan(Typeface.NORMAL), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setText(builder);
	}

	/**
	 * If the timestamp falls on today's calendar day, only "HH:mm" is returned (for example
	 * "14:05"). Otherwise the month and day are added in the "MM月dd日 HH:mm" pattern. time must not
	 * be null, because it is unboxed for new Date.
	 */
	public String formatTime(Long time) {
		SimpleDateFormat sdfYearLevel = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfDayLevel = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdfShort = new SimpleDateFormat("MM月dd日 HH:mm");
		Date now = new Date();
		if (sdfYearLevel.format(new Date(time)) == sdfYearLevel.format(now) || sdfYearLevel.format(new Date(time)).equals(sdfYearLevel.format(now))) {
			return sdfDayLevel.format(new Date(time));
		} else {
			return sdfShort.format(new Date(time));
		}
	}

	public void bindTaskText(int position, String time, String action, String remark) {
		String senderName = notifications.get(position).getParameters().getSenderName();
		String taskName = notifications.get(position).getParameters().getTaskName();
		// Example with sender "ab", time "09:30", action "完成了任务", task "t1" and remark "": the
		// header is 12 characters long and the full text 20. The gray span covers 2..12 ("  09:30:
		// "), and the blue span covers 18..20, the task name only. A remark would fall after the
		// blue span.
		String completeString = senderName + "  " + time + ":  " + action + " " + taskName + remark;
		String header = senderName + "  " + time + ":  ";
		int spanStart1 = senderName.length();
		int spanEnd1 = header.length();
		int spanStart2 = completeString.length() - taskName.length() - remark.length();
		int spanEnd2 = completeString.length() - remark.length();
		holder.content.setText(completeString);
		highlightSpans(holder.content, spanStart1, spanEnd1, spanStart2, spanEnd2);
	}

	public void bindDeadlineText(int position, String time, String action) {
		String taskName = notifications.get(position).getParameters().getTaskName();
		// Example with action "您参与的任务  " (8 characters), task "t1" and time "09:30": the text is
		// 28 characters long. The gray span covers 14..22 ("09:30:  "), that is, up to the fixed
		// 6-character ending. The blue span covers 8..10, the task name.
		String completeString = action + taskName + " 在 " + " " + time + ":  " + "到期，请处理";
		String beforeTime = action + taskName + " 在 " + " ";
		String actionAndTask = action + taskName;
		int spanStart1 = beforeTime.length();
		int spanEnd1 = completeString.length() - "到期，请处理".length();
		int spanStart2 = action.length();
		int spanEnd2 = actionAndTask.length();
		holder.content.setText(completeString);
		highlightSpans(holder.content, spanStart1, spanEnd1, spanStart2, spanEnd2);
	}

	public void showConfirmDialog(String title, String content, String button) {
		// A title-less dialog in the TipDialog style whose only button dismisses it.
		Dialog dialog = new Dialog(context, R.style.TipDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.confirm_dialog);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_title);
		tvTitle.setText(title);
		TextView tvContent = (TextView) dialog.findViewById(R.id.dialog_content);
		tvContent.setText(content);
		Button btn = (Button) dialog.findViewById(R.id.okBtn);
		btn.setText(button);
		btn.setOnClickListener(new DismissClickListener(this, dialog));
		dialog.show();
	}

}
