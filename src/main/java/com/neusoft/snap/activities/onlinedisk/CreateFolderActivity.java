/*
 * Screen for naming a new folder. onCreate reads the target folder, disk type, message type and
 * user and group ids from the intent. initViews then wires the title bar, the name field and its
 * clear button to separate listener classes. A Handler reacts to three message codes: one shows a
 * confirmation dialog whose confirm listener is CreateFolderSubmitClickListener, one reveals the
 * confirm button that initViews hid, and one announces success and closes the screen.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.snap.R;

import java.lang.ref.WeakReference;

/**
 * 
 * 项目名称：Snap <br>
 * 功能描述：创建文件夹界面代码<br>
 */
public class CreateFolderActivity extends NmafFragmentActivity {

	String personalId;
	String panType;
	String msgType;
	String groupId;
	String targetUserId;
	/**
	 * Request action name for folder creation; it is not set anywhere in this class.
	 */
	String action = "createdir";
	String parentId = "0";
	EditText folderNameInput;
	private Button clearButton;
	private SnapTitleBar titleBar;
	ConfirmDialog confirmDialog;
	
	/**
	 * These codes are the only values handleMessage acts on; any other code is ignored.
	 */
	static final int MSG_CONFIRM_CREATE = 0;
	static final int MSG_FINISH = 1;
	static final int MSG_SHOW_TITLE_BAR = 2;
	Handler handler = new CreateFolderHandler(this);

	class CreateFolderHandler extends Handler {
		/**
		 * The handler keeps only a weak reference, so a message that is still queued does not keep
		 * a closed screen alive; if the activity has been collected, the message is dropped.
		 */
		WeakReference<CreateFolderActivity> activityRef = null;

		public CreateFolderHandler(final CreateFolderActivity activity) {
			this.activityRef = new WeakReference<CreateFolderActivity>(activity);
		}

		@Override
		public void handleMessage(final Message msg) {
			CreateFolderActivity activity = this.activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case MSG_FINISH:
					// The success broadcast goes out before finish, so listening list screens can
					// reload while this screen closes; GroupFileActivity reloads its folder on
					// CreateFolderSuccess.
					PanHelper.broadcastCreateFolderSuccess();
					activity.finish();
					break;
				case MSG_CONFIRM_CREATE:
					activity.showConfirmDialog(
							activity.getString(R.string.confirm_create_folder),
							true);
					break;
				case MSG_SHOW_TITLE_BAR:
					CreateFolderActivity.this.titleBar.showGroup(CreateFolderActivity.this.titleBar
							.getRightLayout());
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_folder);
		
		// getStringExtra returns null for a missing key, so parentId loses its "0" default when the
		// caller leaves the extra out.
		parentId = getIntent().getStringExtra(PanHelper.currentPathIdKey);
		panType = getIntent().getStringExtra(PanHelper.panTypeKey);
		msgType = getIntent().getStringExtra(PanHelper.msgTypeKey);
		groupId = getIntent().getStringExtra(PanHelper.groupIdKey);
		personalId = getIntent().getStringExtra(PanHelper.personalIdKey);
		targetUserId = getIntent().getStringExtra(PanHelper.targetUserIdKey);
		initViews();
	}

	public void initViews() {
		titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftLayoutClickListener(new CreateFolderCloseListener(
				CreateFolderActivity.this));
		titleBar
				.setRightLayoutClickListener(new CreateFolderConfirmClickListener(
						CreateFolderActivity.this));
		// The confirm button starts hidden and appears only when MSG_SHOW_TITLE_BAR is handled.
		titleBar.hideGroup(titleBar.getRightLayout());
		folderNameInput = (EditText) findViewById(R.id.foldername);
		folderNameInput
				.addTextChangedListener(new CreateFolderTextWatcher(
						CreateFolderActivity.this));
		clearButton = (Button) findViewById(R.id.button_clear);
		clearButton
				.setOnClickListener(new CreateFolderClearClickListener(
						CreateFolderActivity.this));
	}
	
	private void showConfirmDialog(final String message,
			final boolean finishAfter) {
		// Each call builds a new dialog and replaces the field, so the field always holds the
		// dialog that was shown last.
		confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage(message);
		confirmDialog.setTitle(R.string.confirm_tip);
		confirmDialog
				.setOnConfirmListener(new CreateFolderSubmitClickListener(CreateFolderActivity.this));
		confirmDialog.show();
	}
}
