/*
 * Lists the images shared in a group chat or a one-to-one chat, grouped by upload day. onCreate
 * reads the intent extras, then initTitleBar binds the title bar, list and loading dialog,
 * initRefresh attaches the pull-to-refresh listener, and loadImages(true) posts to the group or
 * single image endpoint. The isLoad flag is passed to ImageListHandler, and updateImages uses it
 * to decide between building a new GroupImageAdapter (first load) and notifying the existing one
 * (refresh). parseFileList turns a JSON "file" array into FileVO objects. ImageVO holds one
 * image's metadata and orders images by date string, newest first.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.neusoft.libuicustom.LoadingDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.FileListAdapter;
import com.neusoft.snap.adapter.GroupImageAdapter;
import com.neusoft.snap.reponse.CategoryResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.FileVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupImageActivity extends NmafFragmentActivity {
    private String imageListAction = "imagelist";
    private String pathId = "0";

    private String groupId, targetUserId, personalId;

    private List<ImageVO> images = new ArrayList<ImageVO>();

    /**
     * The adapter keeps a reference to this list object, so a refresh only needs to change its
     * contents.
     */
    private ArrayList<ArrayList<ImageVO>> groupedImages;

    private GroupImageAdapter groupImageAdapter;

    private FileListAdapter fileListAdapter;

    private CategoryResponse categoryResponse;

    PullToRefreshListViewGai listView;

    private RequestParams requestParams;

    Dialog loadingDialog = null;

    private String type;

    private LinearLayout operateLayout;

    Context context;

    private int page = 1;

    private int defaultFrom = 0;

    /**
     * Read from the "from" extra in initTitleBar, falling back to defaultFrom (0).
     */
    private int from = defaultFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_online_disk);

        personalId = getIntent().getStringExtra("personalId");
        targetUserId = getIntent().getStringExtra("targetUserId");
        groupId = getIntent().getStringExtra("groupId");

        // The "type" extra must be non-null: "group" selects the group title and endpoint, and any
        // other value selects the single-chat ones.
        type = getIntent().getStringExtra("type");
        // This order matters: initTitleBar binds listView and sets context, which initRefresh and
        // loadImages both use.
        initTitleBar();
        initRefresh();
        loadImages(true);
    }

    /**
     * 重新按时间排列
     */
    final void updateImages(List<ImageVO> images, boolean isLoad) {
        // groupedImages is cleared and refilled on every call, so the adapter keeps the same list.
        if (groupedImages == null) {
            groupedImages = new ArrayList<ArrayList<ImageVO>>();
        } else {
            groupedImages.clear();
        }

        // A LinkedHashMap keeps the days in the order they first appear in the input, so the
        // groups follow the order of the incoming list. Keys are one-entry maps compared by
        // content, so two separate HashMaps with the same "uploadTime" find the same bucket.
        Map<Map<String, String>, ArrayList<ImageVO>> allMaps = new LinkedHashMap<Map<String, String>, ArrayList<ImageVO>>();
        for (ImageVO imageVO : images) {
            Map<String, String> timeMap = new HashMap<String, String>();
            // The day key is the first 10 characters of the date, so a date shaped "yyyy-MM-dd
            // HH:mm" groups by "yyyy-MM-dd". A null date, or one shorter than 10 characters,
            // throws here.
            timeMap.put("uploadTime", imageVO.getDate().substring(0, 10));

            if (allMaps.containsKey(timeMap)) {
                ArrayList<ImageVO> keyArrayList = allMaps.get(timeMap);
                if (imageVO != null) {
                    keyArrayList.add(imageVO);
                }
            } else {
                ArrayList<ImageVO> arrayList = new ArrayList<ImageVO>();
                if (imageVO != null) {
                    arrayList.add(imageVO);
                }
                allMaps.put(timeMap, arrayList);
            }
        }

        // Copies the buckets into groupedImages in insertion order, giving one inner list per day.
        for (Map<String, String> string : allMaps.keySet()) {
            groupedImages.add(allMaps.get(string));
        }

        // A refresh (isLoad false) needs a groupImageAdapter made by an earlier call with isLoad
        // true. Otherwise the adapter field is still null.
        if (isLoad) {
            groupImageAdapter = new GroupImageAdapter(groupedImages, this);
            listView.setAdapter(groupImageAdapter);
        } else {
            groupImageAdapter.notifyDataSetChanged();
        }

    }

    private void initTitleBar() {

        from = getIntent().getIntExtra("from", defaultFrom);

        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        if (type.equals("group")) {
            titleBar.setTitle(getResources().getString(
                    R.string.share_group_image));
        } else {
            titleBar.setTitle(getResources().getString(R.string.share_image));
        }
        titleBar.setLeftLayoutClickListener(new GroupImageBackClickListener(
                this));
        titleBar.setRightLayoutClickListener(new GroupImageRightClickListener(
                this));
        // The right-side listener is registered, but the right layout starts hidden.
        titleBar.hideRightLayout();

        context = this;
        loadingDialog = new LoadingDialog(this);

        listView = (PullToRefreshListViewGai) findViewById(R.id.mListView);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        operateLayout = (LinearLayout) findViewById(R.id.operate);
        // The operation bar stays hidden on this screen.
        operateLayout.setVisibility(View.GONE);

    }

    private void initRefresh() {
        listView.setOnRefreshListener(new GroupImagePullRefreshListener(this));
    }

    // 返回
    final void finishPage() {
        finish();
    }

    // 显示上传选择对话框
    final void showUploadDialog() {
        final Dialog uploadDialog = new Dialog(this, R.style.TipDialog);
        // It must be requested before setContentView.
        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadDialog.setContentView(R.layout.dialog_pan_upload);

        RelativeLayout uploadPicLayout = (RelativeLayout) uploadDialog
                .findViewById(R.id.pan_upload_pic);
        RelativeLayout uploadFileLayout = (RelativeLayout) uploadDialog
                .findViewById(R.id.pan_upload_file);
        // Both entries get a listener that holds this activity and the dialog instance.
        uploadFileLayout.setOnClickListener(new UploadChooserClickListener(
                this, uploadDialog));

        uploadPicLayout.setOnClickListener(new DialogDismissClickListener(this,
                uploadDialog));

        uploadDialog.show();
    }

    final void loadImages(final boolean isLoad) {
        // When offline, a refresh also calls onRefreshComplete so the pull-down indicator closes.
        // Then the method returns without sending a request.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (!isLoad) {
                listView.onRefreshComplete();
            }
            Toast.makeText(context,
                    getResources().getString(R.string.please_check_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String path;
        requestParams = new RequestParams();

        if (type.equals("group")) {
            path = ApiUrls.getImApiUrl() + "mobile/record/group/images";
            requestParams.put("contact", groupId);
            // Both branches send cursor "now", and page is never sent, so each call asks for the
            // same starting point.
            requestParams.put("cursor", "now");
        } else {
            path = ApiUrls.getImApiUrl() + "mobile/record/single/images";
            requestParams.put("contact", targetUserId);
            requestParams.put("cursor", "now");
        }

        // isLoad is passed on so that the reply can be handled as either a first load or a
        // refresh.
        ApiClient.post(path, requestParams, new ImageListHandler(this, isLoad));
    }

    /**
     * 解析获取到的json
     * 
     * @param jobj
     * @return
     */
    public ArrayList<FileVO> parseFileList(JSONObject jobj) {
        ArrayList<FileVO> fileList = new ArrayList<FileVO>();
        try {
            // If "file" is missing, or any item lacks one of the keys read below, the
            // JSONException is only printed. The items parsed before the failure are still
            // returned.
            JSONArray fileListJson = jobj.getJSONArray("file");

            for (int i = 0; i < fileListJson.length(); i++) {
                FileVO fileVO = new FileVO();
                JSONObject itemJSONObject = (JSONObject) fileListJson.get(i);
                // Every parsed entry is marked with the fixed type "file", separately from the
                // server's own "type" value read below.
                fileVO.setFileType("file");
                fileVO.setCompressed(itemJSONObject.getString("compressed"));
                fileVO.setDescription(itemJSONObject.getString("description"));
                fileVO.setId(itemJSONObject.getString("id"));
                fileVO.setUid(itemJSONObject.getString("uid"));
                fileVO.setName(itemJSONObject.getString("name"));
                fileVO.setOwner(itemJSONObject.getString("owner"));
                fileVO.setPath(itemJSONObject.getString("path"));
                fileVO.setPreview(itemJSONObject.getString("preview"));
                fileVO.setPublisherName(itemJSONObject
                        .getString("publisherName"));
                fileVO.setSizeInBytes(itemJSONObject.getString("sizeInBytes"));
                fileVO.setType(itemJSONObject.getString("type"));
                fileVO.setUploadTime(itemJSONObject.getString("uploadTime"));
                fileList.add(fileVO);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileList;
    }

    /**
     * 图片VO
     */
    public class ImageVO implements Serializable, Comparable<ImageVO> {
        String id;
        long time;
        String date;
        String from;
        String ext;
        String imageWidth, imageHeight, mthumbnailWidth, mthumbnailHeight, name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        @Override
        public int compareTo(ImageVO imageVO) {
            if (imageVO.getDate() == null || getDate() == null) {
                return 1;
            }
            return imageVO.getDate().compareTo(getDate());
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getImageWidth() {
            return imageWidth;
        }

        public void setImageWidth(String imageWidth) {
            this.imageWidth = imageWidth;
        }

        public String getImageHeight() {
            return imageHeight;
        }

        public void setImageHeight(String imageHeight) {
            this.imageHeight = imageHeight;
        }

        public String getMthumbnailWidth() {
            return mthumbnailWidth;
        }

        public void setMthumbnailWidth(String mthumbnailWidth) {
            this.mthumbnailWidth = mthumbnailWidth;
        }

        public String getMthumbnailHeight() {
            return mthumbnailHeight;
        }

        public void setMthumbnailHeight(String mthumbnailHeight) {
            this.mthumbnailHeight = mthumbnailHeight;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }


}
