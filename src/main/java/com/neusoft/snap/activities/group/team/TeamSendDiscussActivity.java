/*
 * Composes and posts a team discussion entry made of up to 140 characters of text, optional photos
 * and @-mentions of team members. initViews finds the views, bindListeners attaches the listeners,
 * and initData reads the team id and name from the launching intent, in that order. Every edit
 * passes through InputLengthFilter, which enforces the length limit and opens the member picker
 * whenever a lone at sign is entered. The picked contact comes back through insertAtMember, which
 * marks mentioned names with MentionSpan. Submitting closes the keyboard and emoji panel, then
 * either posts at once or first uploads the photos held in imagePaths.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.SnapWrapLayout;
import com.neusoft.nmaf.cache.ImageUploader;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.activities.im.TalkGroupMemActivity;
import com.neusoft.snap.reponse.team.inner.TeamDiscussContent;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.MentionSpan;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrorix.emoji.EmojiUtils;
import com.belrorix.emoji.EmojiconEditText;
import com.belrorix.emoji.emoji.Emojicon;
import com.belrorix.emoji.listener.OnEmojiconSelectedListener;
import com.yongchun.library.view.PhotoPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队行圈页面
 */
public class TeamSendDiscussActivity extends TeamBaseActivity 
	implements View.OnClickListener, OnEmojiconSelectedListener, EmojiUtils.OnEmojiPanelListener, PhotoPickerDialog.OnPhotoPickedListener {

	private SnapTitleBar titleBar;			// 标题栏
	private LinearLayout rootLayout;		// 最外层布局
	
	EmojiconEditText inputEdit;				// 编辑框
	TextView textCountView;					// 输入文字的个数提示
	SnapWrapLayout photoLayout;				// 照片列表
	LinearLayout bottomLayout;				// 放照片，at,emoji的那一栏
	LinearLayout emojiContainer;	// emoji的laeout
	private ImageView photoButton; 			// 拍照按钮
	private ImageView emojiButton;			// emoji按钮
	private ImageView atButton;				// at按钮
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Local paths of the attached photos, in the order they were added. The photo button counts
	 * this list against the limit of 9, and sendDiscuss uploads it.
	 */
	ArrayList<String> imagePaths = new ArrayList<>();	// 存储照片路径的集合
	private PhotoPickerDialog photoPicker;			// 照片添加器
	
	/**
	 * Limit used by InputLengthFilter and by insertAtMember. A change is rejected once the resulting
	 * text would exceed 140. For example, typing at position 140 of a 140-character text is refused with a
	 * toast.
	 */
	int maxLength = 140;							// 输入文字的最大个数
	
	int cellSize;									// 单个图片显示的尺寸
	private static final String ZERO_STRING = "0";	// 定义0字符串
	/**
	 * Id of each contact inserted by insertAtMember, in insertion order and possibly repeated.
	 * getReferUserIds keeps only the ids still shown as a mention span.
	 */
	private ArrayList<String> referUserIds = new ArrayList<>();		// 被at的用户id
	/**
	 * Read from the launching intent and passed to the member picker as its group name.
	 */
	private String teamName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must exist before bindListeners attaches to them. The intent extras are read last
		// because they are first needed only on user actions.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_send_discuss);
		initViews();
		bindListeners();
		initData();
	}
	
	private void initData() {
		// Four photo cells per row: on a 1080 px wide screen each cell is 270 px.
		cellSize = com.yongchun.library.utils.ScreenUtils.getScreenWidth(this) / 4;
		
		//从上个页面获取groupId
		groupId = getIntent().getStringExtra("TEAM_TEAM_ID");
		// Like the inherited groupId set just above, this is read only later, when the member
		// picker opens or the entry is posted.
		teamName = getIntent().getStringExtra("TEAM_TEAM_NAME");
	}
	
	// 收到群解散或退出群的推送消息的时候，提示退群消息
	@UIEventHandler(UIEventType.GroupExitMsg)
	public void eventOnGroupExit(UIEvent uiEvent) {
		String message = (String) uiEvent.getData("group_exit_reason_msg");
		showBlockingDialog(message);
	}
	
	private void bindListeners() {
		// 监听root布局的变化
		rootLayout.addOnLayoutChangeListener(new SendDiscussLayoutChangeListener(this));
		// 关闭
		titleBar.setLeftLayoutClickListener(new SendDiscussCloseClickListener(this));
		// 提交
		titleBar.setRightLayoutClickListener(new SendDiscussSubmitClickListener(this));
		// 输入
		inputEdit.setOnClickListener(this);
		// The filter is installed again here, and setFilters replaces the earlier array. Every
		// insertion, including the at sign from the at button, is length-checked and scanned for a
		// mention.
		inputEdit.setFilters(new InputFilter[]{new InputLengthFilter()});
		inputEdit.addTextChangedListener(new SendDiscussTextWatcher(this));
		// 相册
		photoButton.setOnClickListener(this);
		// at
		atButton.setOnClickListener(this);
		// emoj
		emojiButton.setOnClickListener(this);
		// 相册layout点击
		photoLayout.setOnClickListener(this);
	}

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.team_send_root);
		titleBar = (SnapTitleBar) findViewById(R.id.team_send_title_bar);
		
		inputEdit = (EmojiconEditText) findViewById(R.id.team_send_et);
		inputEdit.setFilters(new InputFilter[]{new InputLengthFilter()});
		textCountView = (TextView) findViewById(R.id.team_send_text_count);
		photoLayout = (SnapWrapLayout) findViewById(R.id.team_send_discuss_photo_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.team_send_discuss_bottom_layout);
		emojiContainer = (LinearLayout) findViewById(R.id.team_send_discuss_emo_root);
		photoButton = (ImageView) findViewById(R.id.team_send_discuss_photo);
		atButton = (ImageView) findViewById(R.id.team_send_discuss_at);
		emojiButton = (ImageView) findViewById(R.id.team_send_discuss_emo);
		initEmojiFragment();
		
//       照片选择器
		 photoPicker = new PhotoPickerDialog();
		 // Multiple selection is allowed; the maximum for each session is set just before each
		 // show in onClick.
		 photoPicker.setMultiple(true);
		 photoPicker.setOnPhotoPickedListener(this);
	}
	
//	 加载emoji的fragment
	private void initEmojiFragment() {
		// Whatever occupies the emoji layout is replaced by a new panel, and the transaction is
		// committed asynchronously. This activity implements the emoji listener interfaces,
		// onEmojiconBackspaceClicked and onEmojiconSelected.
		this.getSupportFragmentManager().beginTransaction().replace(R.id.team_send_discuss_emo_layout, EmojiUtils.newInstance(false)).commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		// Only RESULT_OK is handled. Any other result code is ignored, so the picker is neither
		// dismissed nor given the result.
		if (resultCode == RESULT_OK) {// 正常响应
			// Request code 66 with data carries a path list under outputList: each path becomes a
			// photo cell, and then the picker closes. Any other request is forwarded to the
			// picker.
			if ((requestCode == 66) && data != null) {// 单张或多张图片
				// 向集合里添加新的图片
				ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
				if (images != null && images.size() > 0) {
					for (String path : images) {
						addImageView(path);
					}
				}
				photoPicker.dismiss();
			} else {
				photoPicker.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

//	 添加图片到图片列表
	private void addImageView(final String path) {
		// The path is recorded before the cell view is built, so imagePaths and photoLayout's
		// children grow together. The remove listener is handed both the path and the cell.
		imagePaths.add(path);
		// 绑定图片，删除键的监听
		final View pictureLayout = LayoutInflater.from(this).inflate(
				R.layout.team_send_discuss_img_layout, photoLayout, false);
		ImageView pictureView = (ImageView) pictureLayout.findViewById(R.id.team_send_img);
		ImageView delePictureView = (ImageView) pictureLayout.findViewById(R.id.team_send_dele);
		photoLayout.addView(pictureLayout);//将图片view包裹到图片列表布局里
		imageLoader.displayImage("file://" + path, pictureView);
		// 点击图片预览
		pictureView.setOnClickListener(new DiscussImageClickListener(this, path));
		// 图片删除
		delePictureView.setOnClickListener(new DiscussImageRemoveClickListener(this, path, pictureLayout));
	}
	
//	------------------------------------------------按钮监听----------------------------------------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.team_send_discuss_photo:// 拍照按钮
			// 如果emoji布局显示，则隐藏
			if (emojiContainer.getVisibility() == View.VISIBLE) {
				emojiContainer.setVisibility(View.GONE);
			}
            // 最多放9张图片 
			if (imagePaths.size() < 9) {
				// 如果图片列表已经显示了照片添加器，则不重复添加一个
				if (!photoPicker.isAdded()) {
					// 设置最多可选中的图片数量
					photoPicker.setMaxCount(9 - imagePaths.size());
					// The picker may select only the remaining slots: with 3 photos attached it
					// allows 6. The isAdded check keeps a second copy from being shown while one
					// is open.
					photoPicker.show(getSupportFragmentManager(), "change_photo");
				}
			} else {
				ToastUtil.showToast(TeamSendDiscussActivity.this, "最多上传9张图片");
			}
			break;
		case R.id.team_send_discuss_at:// at按钮
			// 键盘收起
			SystemUtil.hideKeyboard(TeamSendDiscussActivity.this, inputEdit);
			// Inserting the at sign at the cursor goes through InputLengthFilter, which sees the
			// lone at sign and opens the member picker, just as typing it would. If the text is
			// already full, the insert is dropped and no picker opens.
			int inputedPosition = inputEdit.getSelectionStart();
			inputEdit.getText().insert(inputedPosition, "@");
			break;
		case R.id.team_send_discuss_emo:// emoji按钮
//			键盘收起
			SystemUtil.hideKeyboard(TeamSendDiscussActivity.this, inputEdit);
			// emoji隐藏则显示，显示则隐藏
			if (emojiContainer.getVisibility() == View.VISIBLE) {
				// Closing the panel gives focus back to the edit box; opening it leaves focus as
				// it is.
				emojiContainer.setVisibility(View.GONE);
				inputEdit.requestFocus();
			} else {
				emojiContainer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.team_send_discuss_photo_layout: // 图片布局
			SystemUtil.hideKeyboard(TeamSendDiscussActivity.this, inputEdit);
			if (emojiContainer.getVisibility() == View.VISIBLE) {
				emojiContainer.setVisibility(View.GONE);
				inputEdit.requestFocus();
			 }
			break;
		case R.id.team_send_et:
			 // Tapping the edit box brings the keyboard back and closes the emoji panel, so the
			 // two are not shown at once.
			 SystemUtil.showKeyboard(TeamSendDiscussActivity.this, inputEdit);
			// 收起emoji布局
			 if (emojiContainer.getVisibility() == View.VISIBLE) {
				 emojiContainer.setVisibility(View.GONE);
			 }
			break;
		default:
			break;
		}
	}

//	将imagepah转成file路径
	String[] toFileUrls(ArrayList<String> data) {
		String[] urls = null;
		if (data != null && !data.isEmpty()) {
			urls = new String[data.size()];
			for (int i = 0, j = data.size(); i < j; i++) {
				urls[i] = "file://" + data.get(i);
			}
		}
		return urls;
	}

//	emoji监听
	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiUtils.backspace(inputEdit);
	}

	@Override
	public void onEmojiconSelected(Emojicon emojicon) {
		EmojiUtils.input(inputEdit, emojicon);
	}
	
//	 提交校验 照片（异步多张上传）、输入框
	final void sendDiscuss() {
		// Both input panels are closed before anything is sent. With no photos, requestSend runs
		// at once with null picture URLs. Otherwise the upload is started with an
		// ImageUploadCallback2 bound to this activity.
		hideInputPanels();
		if (imagePaths == null || imagePaths.isEmpty()) {
			// 不图片，直接发布行圈
			requestSend(null);
		} else {//有图片
			//上传
			uploadImages();
		}
	}
	
	// emoji与软件盘都隐藏
	private void hideInputPanels() {
		SystemUtil.hideKeyboard(TeamSendDiscussActivity.this, inputEdit);
		// 收起emoji布局
		if (emojiContainer.getVisibility() == View.VISIBLE) {
			 emojiContainer.setVisibility(View.GONE);
		}
	}

//	 联网发布行圈
	void requestSend(List<String> pictureUrls) {
		// Posts teamId, the JSON content and the comma-separated mentioned ids.
		// SendDiscussCallback receives pictureUrls, which is null when no photos were attached.
		RequestParams params = new RequestParams();
		params.put("teamId", groupId);//团队id
		params.put("content", buildContent(pictureUrls));
		params.put("referUsers", getReferUserIds());
		ApiClient.post(ApiUrls.getDiscussionCreateUrl(), params, new SendDiscussCallback(this, pictureUrls));
	}
	
	private void uploadImages() {
		ImageUploader.uploadImages(imagePaths, new ImageUploadCallback2(this));
	}
	
	//	 将文本+图片放进字段content内TeamDiscussContent
	private String buildContent(List<String> pictureUrls) {
		// content.text is the raw edit box text, so mentions stay as plain @name text. imgList
		// joins the URLs with commas: for example, URLs a and b give a,b.
		TeamDiscussContent content = new TeamDiscussContent();
		content.text = inputEdit.getText().toString();
		content.imgList = StringUtils.join(pictureUrls, ",", "");//将图片url拼接，
		return JsonUtils.toJson(content);//返回jsonString
	}
	
//	@用户id封装（用“，”分割）
	public String getReferUserIds() {
		// An id is kept only if a MentionSpan for that contact is still in the text; mentions
		// whose span is gone are dropped. Order and repeats follow referUserIds: with referUserIds
		// u1, u2, u1 and only u1 still spanned, the result is u1,u1.
		StringBuilder idsBuilder = new StringBuilder();
		List<String> mentionedIds = new ArrayList<>();
		for (ContactsInfoVO contacts : getAtMembers()) {
			mentionedIds.add(contacts.getUserId());
		}
		for(String uid : referUserIds) {
			if (mentionedIds.contains(uid)) {
				idsBuilder.append(uid).append(",");
			}
		}
		String ids = idsBuilder.toString();
		// The trailing comma is cut off, and with no ids the result is the empty string.
		return !TextUtils.isEmpty(ids) ? ids.substring(0, ids.length()-1) : "";
	}

	/**
	 * 图片选择器回调
	 */
	@Override
	public void onPhotoPicked(String path) {
		//添加图片view
		addImageView(path);
		// A single picked photo is added and the picker is closed, just as for request code 66 in
		// onActivityResult.
		photoPicker.dismiss();
	}
	
	// 输入框长度过滤器
	private class InputLengthFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// A change is dropped whole, with a toast, once the resulting text would exceed maxLength.
			// Nothing is trimmed to fit.
			if (dest.length() - (dend - dstart) + (end - start) <= maxLength) {
				handleAtInput(source);
			} else {
				ToastUtil.showToast(getApplicationContext(), "最多输入" + maxLength + "个字");
				return "";
			}
			return source;
		}
		
	}
	
	// 输入@的处理
	private void handleAtInput(CharSequence sequence) {
		// Only a change that is exactly one half-width or full-width at sign opens the picker.
		// Pasted text containing one, or the @name text inserted by insertAtMember, does not open
		// it.
		if (sequence.toString().equalsIgnoreCase("@") || sequence.toString().equalsIgnoreCase("＠")) {
			Intent intent = new Intent();
			// 跳转到群组联系人页面
			intent.setClass(TeamSendDiscussActivity.this, TalkGroupMemActivity.class);
			intent.putExtra("groupId", groupId);
			intent.putExtra("creatorId", UserProfileManager.getInstance().getUserId());
			intent.putExtra("groupName", teamName);
			intent.putExtra("myTitle", getString(R.string.title_select_at_people));
			SelectMembersIntents.setSelectMode(intent);
			// The current user is excluded from the picker, and at most one member may be picked.
			ArrayList<String> members = new ArrayList<>();
			if (!members.contains(UserProfileManager.getInstance().getPersonalInfo().getUserId())) {
				members.add(UserProfileManager.getInstance().getPersonalInfo().getUserId());
			}
			intent.putStringArrayListExtra("myExcludeUserIds",members);
			intent.putExtra("myMaxSelectMembers", 1);
			// The callback is registered through SelectMembersIntents before the picker activity
			// is started.
			SelectMembersIntents.setSelectCallback(new SelectContactsCallback(this));
			startActivity(intent);
		}
	}
	
	/** at插入编辑框的处理 */
	void insertAtMember(ContactsInfoVO contactsInfoVO) {
		String memberName = contactsInfoVO.getUserName();
		int inputedPosition = inputEdit.getSelectionStart();
		// isFirst means the at sign still has to be written. It is false when the character just
		// before the cursor is a half-width or full-width at sign: with text "hi @" and the cursor
		// at 4, only "Ann " is inserted, giving "hi @Ann ". For empty text, or any other preceding
		// character, "@Ann " is inserted. For non-empty text with the cursor at 0, no at sign is
		// added.
		boolean isFirst = true;
		int editStart = 0;
		if (inputEdit.getText().length() == 0) {
			isFirst = true;
		} else {
			editStart = inputedPosition - 1;
			if (editStart >= 0) {
				char ch = inputEdit.getText().charAt(editStart);
				String indexChar = ((Character) ch).toString();
				if (indexChar.equals("@") || indexChar.equals("＠")) {
					isFirst = false;
				} else {
					isFirst = true;
				}
			} else {
				isFirst = false;
			}
		}
		// If InputLengthFilter rejects the insertion for exceeding maxLength, the length stays the
		// same. The method then returns before the contact is spanned or recorded.
		int lengthBefore = inputEdit.getText().length();
		if (isFirst) {
			inputEdit.getText().insert(inputedPosition, "@" + memberName + " ");
		} else {
			inputEdit.getText().insert(inputedPosition, memberName + " ");
		}
		if (inputEdit.getText().length() == lengthBefore) {
			return;
		}
		
//		如果是@格式特殊化，必须在唯一的可能性触发下才有效，逻辑有待加强
		List<ContactsInfoVO> members = getAtMembers();
		members.add(contactsInfoVO);
		String editTextMsg = String.valueOf(inputEdit.getText());
		// A trailing at sign is dropped: for example, "@Ann @" becomes "@Ann ".
		if (editTextMsg.endsWith("@") || editTextMsg.endsWith("＠")) {
			editTextMsg = editTextMsg.substring(0, editTextMsg.length() - 1);
		}
		SpannableString spannableString = new SpannableString(editTextMsg);
		// 给所有at成员添加span
		for (ContactsInfoVO contacts : members) {
			String name = contacts.getUserName();
			String pre = "@"; // at的前缀
			String atMember = pre + name;
			String gePre = "＠";
			String gAtMember = gePre + name; // 全角模式

			String[] ats = {atMember , gAtMember};
			// The half-width form is tried first. Only the first occurrence of the first form
			// found is spanned, so a name written twice gets one span.
			for(String at : ats) {
				if (editTextMsg.contains(at) && editTextMsg.indexOf(at) + at.length() <= editTextMsg.length()) {
					MentionSpan span = new MentionSpan();
					span.setContact(contacts);
					span.setDisplayText(at);
					span.setColor(getResources().getColor(R.color.text_black));
					span.setTextSize(inputEdit.getTextSize());
					spannableString.setSpan(span, editTextMsg.indexOf(at), editTextMsg.indexOf(at) + at.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				}
			}
		}
		// The text is re-set only up to maxLength. Re-setting goes through InputLengthFilter,
		// which would turn a longer text into "".
		if (spannableString.length() <= maxLength) {
			inputEdit.setTextKeepState(spannableString);
		}
		
		// 记录at的用户信息
		referUserIds.add(contactsInfoVO.getUserId());
	}
	
	// 获取被at的用户
	private List<ContactsInfoVO> getAtMembers() {
		// Gives one entry per MentionSpan in the current text, so a contact spanned twice appears
		// twice. If the Editable is not a SpannableStringBuilder, the list is empty.
		List<ContactsInfoVO> members = new ArrayList<>();
		Editable editable = inputEdit.getText();
		if (editable instanceof SpannableStringBuilder) {
			SpannableStringBuilder spanSb = (SpannableStringBuilder) editable;
			MentionSpan[] spans = spanSb.getSpans(0, spanSb.length(), MentionSpan.class);
			if (spans != null && spans.length > 0) {
				for (MentionSpan span : spans) {
					ContactsInfoVO contacts = (ContactsInfoVO) span.getContact();
					members.add(contacts);
				}
			}
		}
		return members;
	}

}
