/*
 * Shows an edit screen for a group's name: the group id and current name come from the launching
 * Intent, the name is put in the text field, and the title bar's right (save) area starts hidden.
 * Back, save, text changes and the clear button are each handled by a separate listener class that
 * is given this activity. A topic callback is added to the ChatSocketManager singleton in onCreate
 * and removed in onDestroy, so it only receives events while the screen exists.
 */
package com.neusoft.snap.activities.im;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.snap.R;

public class RenameGroupActivity extends NmafFragmentActivity {
    EditText groupNameEdit;
    SnapTitleBar titleBar;
    ConfirmDialog confirmDialog;
    private ChatSocketManager imRegistry;
    private ChatSocketManager imManager = ChatSocketManager.getInstance();
    String groupId = "";
    private String groupName = "";
    Handler handler = new RenameGroupHandler(this);
    private Button clearButton;
    private TextView editInfoTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rename_group);
        initViews();
        // initViews must run first, because initData writes into groupNameEdit and titleBar, which
        // are only looked up there.
        initData();
        // Kept in a field because onDestroy needs the same manager to remove the callback that is
        // added on the next line.
        imRegistry = ChatSocketManager.getInstance();
        imRegistry.addTopicCallback(imListener);
    }

    /**
     * 画面主要view的初始化
     */
    public void initViews() {
        // 标题头
        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        // 返回
        titleBar.setLeftLayoutClickListener(new RenameGroupBackListener(this));
        // 保存
        titleBar.setRightLayoutClickListener(new RenameGroupSubmitListener(this));
        // 替换的群名
        groupNameEdit = (EditText) findViewById(R.id.groupname);
        groupNameEdit.addTextChangedListener(new RenameGroupTextWatcher(this));

        editInfoTitle = (TextView) findViewById(R.id.edit_info_title);
        clearButton = (Button) findViewById(R.id.button_clear);
        clearButton.setOnClickListener(new RenameGroupClearListener(this));
    }

    private void initData() {
        // getStringExtra returns null when the extra is absent, which replaces the "" defaults of
        // both fields.
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        groupNameEdit.setText(groupName);
        // The save area is hidden when the screen opens, so a save cannot be sent before the user
        // edits the name.
        titleBar.hideGroup(titleBar.getRightLayout());
    }

    final void onLayoutReady() {
    }

    /**
     * A new dialog is created on every call, so the isShowing check below tests that fresh
     * instance; flag is passed on to the confirm listener.
     */
    void showConfirmDialog(String text, final boolean flag) {
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(text);
        confirmDialog.setTitle(R.string.confirm_tip);
        confirmDialog.setOnConfirmListener(new RenameGroupDialogListener(this, flag));
        if (confirmDialog.isShowing() == false) {
            confirmDialog.show();
        }
    }

    /** 群组已变更（改名、成员变动、解散）：提示后关闭本页 */
    void showGroupChangeTip(String tip) {
        showDismissableDialog(tip);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate and runs before super.onDestroy, so no topic
        // event reaches this activity once it is torn down.
        imRegistry.removeTopicCallback(imListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.
        finish();
    }

    /**
     * 监听后台的消息
     */
    private ImSender imListener = new RenameGroupTopicListener(this);

}
