/*
 * Edits the name of one disk entry, passed in as the "fileVO" extra; folders are shown whole,
 * while files have a matching type ending cut off for editing. The confirm button in the title bar
 * starts hidden, and a MSG_ENABLE_CONFIRM message reveals it. The handler routes the steps:
 * MSG_CONFIRM opens a confirmation dialog whose confirm goes to RenameSubmitClickListener, and
 * MSG_SUCCESS broadcasts the rename through PanHelper and then closes the screen.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.vo.FileVO;

import java.lang.ref.WeakReference;

public class RenameFileActivity extends NmafFragmentActivity {
    /**
     * Message codes that RenameHandler reads.
     */
    static final int MSG_CONFIRM = 0;

    static final int MSG_SUCCESS = 1;

    static final int MSG_ENABLE_CONFIRM = 2;

    private Button clearButton;

    private TextView titleText;

    EditText nameInput;

    String parentId;

    ConfirmDialog confirmDialog;

    String renameAction = "rename";

    String renameDirAction = "renamedir";

    /**
     * Empty for folders. For files whose name ends with "." plus the file's type it is that
     * ending, and it is cut from the name shown for editing.
     */
    String extensionSuffix = "";

    String fileType;

    Handler handler = new RenameHandler(this);

    private SnapTitleBar titleBar;

    FileVO fileVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_folder);
        // The screen needs the fileVO extra, since getFileType is called on it right away.
        fileVO = (FileVO) getIntent().getSerializableExtra("fileVO");
        fileType = fileVO.getFileType();
        // The panTypeKey extra is stored as parentId.
        parentId = getIntent().getStringExtra(PanHelper.panTypeKey);
        initViews();
    }

    public void initViews() {

        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new RenameCancelClickListener(this));
        titleBar.setRightLayoutClickListener(new RenameConfirmClickListener(this));
        // The confirm button stays hidden until a MSG_ENABLE_CONFIRM message shows it.
        titleBar.hideGroup(titleBar.getRightLayout());
        titleText = (TextView) findViewById(R.id.edit_info_title);

        titleText.setText(getString(R.string.rename_file));

        nameInput = (EditText) findViewById(R.id.foldername);
        String name = fileVO.getName();

        // A fileType other than "dir" or "file" leaves the input empty and without a hint, but the
        // text watcher and clear button are still set.
        if (fileType.equals("dir")) {
            nameInput.setHint(R.string.input_folder_name);
            nameInput.setText(name);
        }
        else if (fileType.equals("file")) {
            nameInput.setHint(R.string.input_file_name);
            String type = fileVO.getType();
            // Example: the name "report.pdf" with type "pdf" gives the suffix ".pdf", and the
            // input shows "report". The name "a.txt" with type "doc" keeps the suffix empty and
            // shows "a.txt" unchanged.
            if (name != null && type != null && type.length() > 0 && name.endsWith("." + type)) {
                this.extensionSuffix = "." + type;
            }
            if (name != null) {
                // With an empty suffix, the substring is the whole name.
                name = name.substring(0, name.length() - extensionSuffix.length());
                nameInput.setText(name);
            }
        }
        nameInput.addTextChangedListener(new RenameTextWatcher(this));

        clearButton = (Button) findViewById(R.id.button_clear);

        clearButton.setOnClickListener(new RenameClearClickListener(this));
    }

    private void showConfirmDialog(String text, boolean isok) {
        // Each call replaces confirmDialog with a new dialog, so only the latest one is
        // referenced.
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(text);
        confirmDialog.setTitle(R.string.confirm_tip);
        confirmDialog.setOnConfirmListener(new RenameSubmitClickListener(this));
        confirmDialog.show();
    }

    class RenameHandler extends Handler {
        WeakReference<RenameFileActivity> activityRef;

        public RenameHandler(RenameFileActivity activity) {
            activityRef = new WeakReference<RenameFileActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RenameFileActivity activity = activityRef.get();
            // Messages that arrive after the referenced activity is gone are ignored.
            if (activity != null) {
                switch (msg.what) {
                    case MSG_CONFIRM:
                        activity.showConfirmDialog(activity.getString(R.string.confirm_rename_file), true);
                        break;
                    case MSG_SUCCESS:
                        // The broadcast goes out before finish closes the screen.
                        PanHelper.broadcastRenameFileSuccess();
                        activity.finish();
                        break;
                    case MSG_ENABLE_CONFIRM:
                        titleBar.showGroup(titleBar.getRightLayout());
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
