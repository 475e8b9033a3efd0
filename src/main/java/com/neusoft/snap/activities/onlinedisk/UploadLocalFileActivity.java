/*
 * Shows a directory of local storage as a list for picking files to upload. onCreate reads the
 * start path, title and flags from the Intent, builds the title bar, then shows that directory.
 * The list holds the non-hidden entries sorted by LocalFileComparator, preceded by the parent
 * directory when includeParent is false. Item clicks go to LocalFileItemClickListener, which
 * receives the same list the adapter shows. An OK result for request code 1 is passed unchanged to
 * this screen's caller, and then this screen finishes.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.FileListAdapter2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UploadLocalFileActivity extends NmafFragmentActivity {

    String parentPath;

    File rootDir = Environment.getExternalStorageDirectory();

    private ListView fileListView;

    private FileListAdapter2 adapter;

    /**
     * true means the listing starts directly with the folder's entries; false puts its parent
     * directory first.
     */
    boolean includeParent = true;

    private LinearLayout uploadProgressLayout;

    private TextView uploadProgressText;

    private RequestParams requestParams;

    String title;

    String folderName;

    private String uploadMode = "simpleupload";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_local_file);
        PanHelper.addActivity(this);
        parentPath = getIntent().getStringExtra(PanHelper.filePathKey);
        title = getIntent().getStringExtra(PanHelper.fileNameKey);
        folderName = getIntent().getStringExtra(PanHelper.parentFileNameKey);
        includeParent = getIntent().getBooleanExtra(PanHelper.isRootKey, true);
        // Replaces the empty list set at construction; getStringArrayListExtra returns null when
        // the extra is absent.
        selectedPaths = getIntent().getStringArrayListExtra(PanHelper.selectedFilePathListKey);
        initViews();

        // parentPath must be present, because a null path makes new File throw
        // NullPointerException.
        showDirectory(new File(parentPath));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is forwarded; cancels and other codes leave this
        // screen open.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void initViews() {
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.setLeftLayoutClickListener(new UploadCancelClickListener(this));

        fileListView = (ListView) findViewById(R.id.list_local_file);

        uploadProgressLayout = (LinearLayout) findViewById(R.id.upload_progress_layout);
        uploadProgressText = (TextView) findViewById(R.id.tv_progress);
    }

    private boolean endsWithAny(String pathname, String[] paterns) {
        boolean result = false;
        for (String patern : paterns) {
            if (pathname.endsWith(patern)) {
                result = true;
                break;
            }
        }

        return result;
    }

    ArrayList<String> selectedPaths = new ArrayList<String>();

    public void showDirectory(File dir) {
        ArrayList<File> dirList = new ArrayList<File>();

        // Added before the children are sorted, so the parent entry stays at position 0.
        if (!includeParent) {
            dirList.add(dir.getParentFile());
        }

        // listFiles returns null when dir is not a readable directory, and the list then holds at
        // most the parent entry.
        File files[] = dir.listFiles();

        ArrayList<File> fileList = new ArrayList<File>();
        File hiddenFolderOrFile;

        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                hiddenFolderOrFile = files[i];

                // Names starting with "." are skipped: of ".cache", "Docs" and "a.txt", only the
                // last two are listed.
                if (!hiddenFolderOrFile.getName().startsWith(".")) {
                    fileList.add(hiddenFolderOrFile);
                }
            }
        }

        sortFiles(fileList);
        dirList.addAll(fileList);

        // A new adapter and a new click listener are set on each call, replacing those of the
        // previous directory.
        adapter = new FileListAdapter2(this, dirList, true);
        fileListView.setAdapter(adapter);

        fileListView.setOnItemClickListener(new LocalFileItemClickListener(this, dirList));
    }

    public void sortFiles(List<File> fileList) {
        Collections.sort(fileList, new LocalFileComparator(this));
    }
}
