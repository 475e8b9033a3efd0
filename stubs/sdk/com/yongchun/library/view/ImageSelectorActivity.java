// Stand-in for the yongchun ImageSelector library (not served by Maven Central). Instead of its
// own gallery grid it lets the system picker choose up to maxSelectNum images, and answers
// request 66 with their file paths in "outputList", as the library does.
package com.yongchun.library.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.github.lzyzsd.jsbridge.MediaUtility;

import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {
    public static final int REQUEST_IMAGE = 66;
    public static final String EXTRA_RESULT = "outputList";

    public static void start(Activity activity, int maxSelectNum, int mode, boolean isShow, boolean enablePreview,
            boolean enableCrop) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class)
                .putExtra("MaxSelectNum", maxSelectNum), REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("MaxSelectNum", 1) > 1), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> paths = new ArrayList<String>();
        int max = getIntent().getIntExtra("MaxSelectNum", 1);
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount() && paths.size() < max; i++) {
                paths.add(MediaUtility.getPath(this, clip.getItemAt(i).getUri()));
            }
            Uri uri = data.getData();
            if (paths.isEmpty() && uri != null) {
                paths.add(MediaUtility.getPath(this, uri));
            }
        }
        setResult(paths.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra(EXTRA_RESULT, paths));
        finish();
    }
}
