/*
 * Shows the signed-in user's avatar and company profile fields, read from UserProfileManager, and
 * lets the user replace the avatar or edit those fields. A new avatar is picked (photoOpen) or
 * captured (cameraOpen), cropped by startCrop, then saved and uploaded by the crop branch of
 * onActivityResult through saveBitmapToFile and uploadAvatar. Text fields are edited in
 * EditUserInfoExtActivity: onClick sets editValueView and launches it, and the returned value is
 * stored in editedFields. The title bar's right button sends those edits through submitEditedInfo.
 * sourceUri, cropOutputUri and editValueView must be set before a child activity starts, because
 * its result handler reads them.
 */
package com.neusoft.snap.activities.account;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.dialog.ConfirmDialogs;
import com.neusoft.snap.utils.JsonRequestBuilder;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.ImageVO;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.neusoft.snap.vo.UserInfoExt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户头像，基础信息的显示以及基础信息的修改功能的页面
 */
public final class DetailedEnterpriseInfoActivity extends NmafFragmentActivity implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult tells the flows apart by these
	 * distinct values, so they must stay unique.
	 */
	private final int requestPickPhoto = 2;
	private final int requestCameraCapture = 3;
	private final int requestCrop = 4;
	private final int requestEditInfo = 5;
	/**
	 * Passed to requestPermissions and matched in onRequestPermissionsResult to resume the gallery
	 * pick.
	 */
	private static final int permissionRequestCode = 1;
	/**
	 * Folder where saveBitmapToFile writes cropped avatars, one file per crop; it is created on
	 * demand.
	 */
	private final String avatarDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/snap_im/images/ivatar";

	/**
	 * Left gap in pixels that SpacingItemDecoration puts before every brand image except the
	 * first.
	 */
	private static final int spacingPx = 10;

	private static final String NAME_PATTERN = "^[a-zA-Z0-9_;\\u4e00-\\u9fa5]+$";

	/**
	 * Image chosen from the gallery or the camera target; the camera and crop branches of
	 * onActivityResult read it back.
	 */
	Uri sourceUri = null;
	CircleImageView avatarView;
	private TextView nameView;
	private File tempFile;
	/**
	 * This field is not assigned here; initViews reads the profile into a local variable of the
	 * same name instead.
	 */
	private PersonalInfoVO personalInfo;
	private RelativeLayout detailPanel;
	private ImageLoader imageLoader;
	/**
	 * The "id" extra of the launching intent; when it is non-null, changePhoto only shows the
	 * avatar instead of opening the change panel.
	 */
	private String enterpriseId = null;
	/**
	 * Leaving the page reports success unless this is changed.
	 */
	int resultCode = RESULT_OK;
	/**
	 * Where the crop activity is told to write its result; it is set in startCrop and read when
	 * the crop result arrives.
	 */
	private Uri cropOutputUri;
	private String imagePath = "";
	Bitmap bitmap = null;
	/**
	 * Set to true once a new avatar bitmap has been decoded.
	 */
	boolean hasNewPhoto = false;
	/**
	 * Pending edits keyed by profile field key (for example "gs_tel"); a later edit to the same
	 * key replaces the earlier value. A non-empty map triggers the discard prompt on back and is
	 * merged into the profile by submitEditedInfo.
	 */
	Map<String, String> editedFields = new HashMap<String, String>();

	/**
	 * Played when the photo-source panel (detailPanel) is shown or hidden; initAnimations must run
	 * before any of them are used.
	 */
	private Animation panelShowAnimation;
	private Animation panelHideAnimation;

	private Animation panelDismissAnimation;

	/**
	 * Views and state of the in-page option list used by showOptionList; dialogKey and
	 * dialogOptions record which field and choices are on screen.
	 */
	ViewGroup dialogRootView = null;
	ListView listView = null;
	private TextView titleView = null;
	int selectedIndex = 0;
	String dialogKey = "";
	String[] dialogOptions = null;
	/**
	 * The TextView of the field being edited; it is set just before launching the editor so the
	 * returned value lands in the right row.
	 */
	TextView editValueView;
	/**
	 * Codes mapped to display labels for "gs_tpye", filled by applyCompanyTypes; it stays null
	 * until then.
	 */
	Map<String, String> companyTypeMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout must be set before initViews looks up any view.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailed_enterprise_info);
		// initViews returns false at its end, so the page goes on to load animations and request
		// the profile data.
		if (initViews()) {
			finish();
		} else {
			initAnimations();
			// Animations are loaded before the request so the panel can animate whenever the
			// response or user action arrives.
			loadEnterpriseInfo();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		// This resultCode is the child activity's result, not the field of the same name; canceled
		// results are ignored entirely.
		if (Activity.RESULT_OK == resultCode) {
			if (requestPickPhoto == requestCode) {
				if (result.getData() != null) {
					// The crop writes to external storage, so cropping is refused when it is not
					// mounted.
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
						return;
					}
					sourceUri = result.getData();
					startCrop(sourceUri, 400, 400, requestCrop, true);
				} else {
					Toast.makeText(this, getString(R.string.errtochoosepicture), Toast.LENGTH_SHORT).show();
				}
			} else if (requestCameraCapture == requestCode) {
				// sourceUri was set by cameraOpen to the file the camera wrote, so the capture is
				// cropped to 400×400.
				startCrop(sourceUri, 400, 400, requestCrop, true);
			} else if (requestCrop == requestCode) {
				try {
					// Reads back the file the crop activity wrote to cropOutputUri; a missing file
					// ends in the FileNotFoundException catch and nothing is uploaded.
					InputStream cropStream = getContentResolver().openInputStream(cropOutputUri);
					Bitmap croppedBitmap = BitmapFactory.decodeStream(cropStream);
					try {
						cropStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The cropped image is re-encoded as a JPEG in avatarDirectory so a real file
					// can be attached to the upload.
					String filepath = saveBitmapToFile(croppedBitmap);
					Options bmpoptions = new Options();
					// A sample size of 1 decodes the saved file at full resolution.
					bmpoptions.inSampleSize = 1;
					bitmap = BitmapFactory.decodeFile(filepath, bmpoptions);
					hasNewPhoto = true;
					File file = new File(filepath);
					uploadAvatar(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else if (requestEditInfo == requestCode) {
				// An edit is recorded only when the "isEdit" extra is false or absent; "key" is
				// the field key sent by startEditActivity.
				boolean isEdit = result.getBooleanExtra("isEdit", false);
				if (!isEdit) {
					String value = result.getStringExtra("value");
					String key = result.getStringExtra("key");
					editedFields.put(key, value);
					if (editValueView != null) {
						editValueView.setText(value);
					}
				}
			}
			// Any successful child result closes the photo-source panel if it is still open.
			if (detailPanel.getVisibility() == View.VISIBLE) {
				detailPanel.setVisibility(View.GONE);
				detailPanel.startAnimation(panelHideAnimation);
			}

		}
	}

	/**
	 * Writes the bitmap at JPEG quality 100 to a file named by the current millisecond count, such
	 * as 1700000000000.jpg, and returns its path. If the file cannot be opened, it shows a toast
	 * and returns the empty string.
	 */
	public String saveBitmapToFile(Bitmap bitmap) {
		String imageFilePath = "";
		File directory = new File(avatarDirectory);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		String name = String.valueOf(System.currentTimeMillis()) + ".jpg";
		File file = new File(directory, name);

		FileOutputStream output = null;
		try {
			output = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ToastUtil.showToastResource(DetailedEnterpriseInfoActivity.this, R.string.sdCardPathError);
			return imageFilePath;
		}
		// Compression happens only after the stream opened; flush and close errors are logged but
		// the path is still returned.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		try {
			output.flush();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imageFilePath = file.getPath();
		return imageFilePath;
	}

	/**
	 * 打开系统裁剪图片的功能
	 */
	private void startCrop(Uri mUri, int width, int height, int requestCode, boolean isClickPhoto) {
		Intent intent = null;
		if (isClickPhoto) {
			intent = new Intent("com.android.camera.action.CROP");
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		}
		intent.setDataAndType(mUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		cropOutputUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	@SuppressWarnings("deprecation")
	private void loadBitmapFromUri(Uri uri) {
		ContentResolver resolver = getContentResolver();
		try {
			// Any earlier avatar bitmap is recycled before it is replaced.
			if (bitmap != null) {
				bitmap.recycle();
			}
			InputStream inputStream = resolver.openInputStream(sourceUri);
			int roughDimension = 1;
			try {
				int available = inputStream.available();
				while ((available / roughDimension) > 30 * 1024) {
					roughDimension++;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			String[] projection = new String[] { Images.Media.DATA };
			// The file path comes from the media DATA column of the first row.
			Cursor cursor = managedQuery(sourceUri, projection, null, null, null);
			int dataColumnIndex = cursor.getColumnIndexOrThrow(Images.Media.DATA);
			cursor.moveToFirst();
			imagePath = cursor.getString(dataColumnIndex);
			BitmapFactory.Options bmpoptions = new Options();
			bmpoptions.inSampleSize = roughDimension;
			bitmap = BitmapFactory.decodeFile(imagePath, bmpoptions);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		hasNewPhoto = true;
		File file = new File(getRealPathFromUri(sourceUri));
		uploadAvatar(file);
	}

	/**
	 * 初始化页面的各个组件
	 */
	public boolean initViews() {
		SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftLayoutClickListener(new BackClickListener(this));
		titleBar.setRightLayoutClickListener(this);

		nameView = (TextView) findViewById(R.id.infoname);
		avatarView = (CircleImageView) findViewById(R.id.detailedinfocirclephoto);

		Intent intent = getIntent();
		enterpriseId = intent.getStringExtra("id");

		imageLoader = ImageLoader.getInstance();

		// The avatar is loaded from the large-avatar URL of the signed-in user's id.
		String userAvatar = ApiUrls.getLargeUserAvatarUrl(UserProfileManager.getInstance().getPersonalInfo()
				.getUserId());
		imageLoader.displayImage(userAvatar, avatarView);
		nameView.setText(getResources().getString(R.string.avatar));

		PersonalInfoVO personalInfo = UserProfileManager.getInstance().getPersonalInfo();

		((TextView) findViewById(R.id.tv_name)).setText(personalInfo.getUserinfoext().getGs_name());

		((TextView) findViewById(R.id.tv_company_simple_name)).setText(personalInfo.getUserinfoext().getGs_jc());

		((TextView) findViewById(R.id.tv_main_business)).setText(personalInfo.getUserinfoext().getGs_zyye());

		((TextView) findViewById(R.id.tv_company_brand)).setText(personalInfo.getUserinfoext().getGs_pp_txt());

		((TextView) findViewById(R.id.tv_company_telephone_number)).setText(personalInfo.getUserinfoext().getGs_tel());

		((TextView) findViewById(R.id.tv_company_address)).setText(personalInfo.getUserinfoext().getGs_dz());

		((TextView) findViewById(R.id.tv_elegant_name)).setText(personalInfo.getUserinfoext().getGs_yaming());

		((TextView) findViewById(R.id.tv_sevenipr_number)).setText(personalInfo.getUserinfoext().getGs_7iprno());

		String imgUrlList = personalInfo.getUserinfoext().getGs_pp_pic();

		if (imgUrlList != null && imgUrlList.indexOf("http://") != -1) {

			RecyclerView imageRecycler = (RecyclerView) findViewById(R.id.recycler_company_brand);
			imageRecycler.setVisibility(View.VISIBLE);
			LinearLayoutManager imageRecyclerManager = new LinearLayoutManager(this);
			imageRecyclerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			imageRecycler.setLayoutManager(imageRecyclerManager);

			BrandImageAdapter mAdapter = new BrandImageAdapter(this, imgUrlList.split(";"));

			imageRecycler.setAdapter(mAdapter);

			SpacingItemDecoration spacingDecoration = new SpacingItemDecoration(spacingPx);
			imageRecycler.addItemDecoration(spacingDecoration);
		}

		findViewById(R.id.layout_elegant_name).setOnClickListener(this);
		findViewById(R.id.layout_my_QR_code).setOnClickListener(this);
		findViewById(R.id.layout_company_name).setOnClickListener(this);
		findViewById(R.id.layout_company_simple_name).setOnClickListener(this);
		findViewById(R.id.layout_main_business).setOnClickListener(this);
		findViewById(R.id.layout_company_brand).setOnClickListener(this);
		findViewById(R.id.layout_company_type).setOnClickListener(this);
		findViewById(R.id.layout_company_telephone_number).setOnClickListener(this);
		findViewById(R.id.layout_company_address).setOnClickListener(this);

		// A non-empty "gs_7iprno" value locks its row: the row is not clickable and its arrow is
		// hidden. An empty or null value makes the row clickable instead.
		String sevenIprNum = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext().getGs_7iprno();
		if (sevenIprNum != null && sevenIprNum.length() >= 1) {
			findViewById(R.id.layout_sevenipr_number).setClickable(false);
			findViewById(R.id.iv_sevenipr_number_right).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.layout_sevenipr_number).setOnClickListener(this);
		}

		// A tap on the option-list backdrop goes to HideViewClickListener, and item taps go to
		// ItemSelectListener, both given this activity.
		dialogRootView = (ViewGroup) findViewById(R.id.layout_dialog_root_view);
		dialogRootView.setOnClickListener(new HideViewClickListener(this));
		listView = (ListView) findViewById(R.id.listview_middle_data);
		listView.setOnItemClickListener(new ItemSelectListener(this));

		titleView = (TextView) findViewById(R.id.tvTitle);
		findViewById(R.id.btnOk).setOnClickListener(new ConfirmClickListener(this));
		findViewById(R.id.btnCancel).setOnClickListener(new CancelClickListener(this));

		detailPanel = (RelativeLayout) findViewById(R.id.detailinfopanel);

		// Failure to create the temp file is logged or ignored; tempFile then stays null.
		try {
			try {
				tempFile = createImageFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			// 创建临时文件时的其他异常直接忽略
		}

		return false;
	}

	/**
	 * 退出页面
	 */
	public void exit() {
		if (detailPanel.isShown()) {
			detailPanel.setVisibility(View.GONE);
			detailPanel.startAnimation(panelHideAnimation);
		} else {
			setResult(resultCode);
			finish();
		}
	}

	/**
	 * 点击更换头像
	 */
	public void changePhoto(View v) {
		// With an "id" extra the avatar is only viewed full-screen; without it the change panel
		// slides in.
		if (enterpriseId != null) {
			getPhoto(null);
		} else {
			detailPanel.setVisibility(View.VISIBLE);
			detailPanel.startAnimation(panelShowAnimation);
		}
	}

	/**
	 * 开启相机
	 */
	public void cameraOpen(View v) {
		// The camera writes its full image to temp.jpg, and sourceUri keeps that location for the
		// later crop.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String fileNamePath = "file:///sdcard/temp.jpg";
		sourceUri = Uri.parse(fileNamePath);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
		startActivityForResult(intent, requestCameraCapture);
	}

	/**
	 * 点击用户选择系统相册
	 */
	public void photoOpen(View v) {
		// Gallery access needs WRITE_EXTERNAL_STORAGE; without it a permission request is made and
		// onRequestPermissionsResult calls back in.
		boolean permission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

		if (!permission) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					permissionRequestCode);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, requestPickPhoto);
		}
	}

	/**
	 * 处理WRITE_EXTERNAL_STORAGE权限请求的结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only the first grant result is checked; when granted, photoOpen runs again and now opens
		// the gallery.
		if (requestCode == permissionRequestCode && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			photoOpen(null);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 上传头像到服务器上
	 */
	public void uploadAvatar(File file) {
		// Without a network it shows a dialog, clears any progress indicator and sends nothing.
		if (!NetworkUtils.isNetworkAvailable()) {
			ConfirmDialogs.show(DetailedEnterpriseInfoActivity.this,
					getResources().getString(R.string.loginnonet));
			hideProgress();
			return;
		}
		showProgress();

		RequestParams params = new RequestParams();
		// The multipart form carries the user id, the avatar type "user", the part name "image"
		// and the file itself. A missing file is logged and the request is still posted.
		params.put("id", UserProfileManager.getInstance().getPersonalInfo().getUserId());
		params.put("avatarType", "user");
		params.put("name", "image");
		try {
			params.put("image", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		ApiClient.postImWithContext(this, "mobile/avatar/upload", params, new AvatarUploadCallback(this));
	}

	/**
	 * Creates an empty file in the data directory named "JPEG_" plus a yyyyMMdd_HHmmss stamp, then
	 * a suffix chosen by File.createTempFile, ending in ".jpg".
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File image = null;
		image = File.createTempFile(imageFileName, ".jpg", new File(Environment.getDataDirectory().getPath()));
		return image;
	}

	/**
	 * Maps a media content URI to a file path by reading the DATA column of the first row of a
	 * managed query.
	 */
	private String getRealPathFromUri(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Gets the ImageLoader if initViews has not set it yet, then loads the URI into the round
	 * avatar view.
	 */
	final void displayAvatar(Uri uri) {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		imageLoader.displayImage(uri.toString(), avatarView);
	}

	/**
	 * Shows the picked image at once, then uploads the file behind its media path.
	 */
	private void updateAvatarFromUri(Uri uri) {
		displayAvatar(uri);
		File file = new File(getRealPathFromUri(uri));
		uploadAvatar(file);
	}

	/**
	 * 点击显示头像图片
	 */
	public void getPhoto(View view) {
		// Builds a one-item URL array with the user's large avatar and opens ImagePagerActivity at
		// position 0.
		List<String> imageUrls = new ArrayList<String>();
		String url = ApiUrls.getLargeUserAvatarUrl(UserProfileManager.getInstance().getPersonalInfo().getUserId());
		imageUrls.add(url);
		String[] urls = imageUrls.toArray(new String[imageUrls.size()]);
		Intent intent = new Intent(DetailedEnterpriseInfoActivity.this.getActivity(), ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("position", 0);
		startActivity(intent);
	}

	/**
	 * 更新服务器上的头像
	 */
	public void submitAvatarUpdate(ImageVO image) {
		// Posts the user's id to the mobile API URL followed by "avatar/user/update"; the reply
		// goes to PhotoChangeCallback.
		String url = ApiUrls.getMobileApiUrl();
		JsonRequestBuilder builder = new JsonRequestBuilder();
		builder.setBody(url).append("avatar/user/update");
		builder.putParam("id", UserProfileManager.getInstance().getPersonalInfo().getUserId());
		builder.post(new PhotoChangeCallback(this));
	}

	/**
	 * 关闭对话框
	 */
	public void closePanel(View view) {
		// Hides the photo-source panel with its exit animation, and does nothing if it is already
		// hidden.
		if (detailPanel.isShown()) {
			detailPanel.setVisibility(View.GONE);
			detailPanel.startAnimation(panelHideAnimation);
		}
	}

	/**
	 * Returns the "_data" column of the first row for the URI. It returns null when the query
	 * gives no cursor or no rows, and the cursor is always closed in finally.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = { column };

		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor == null) {
				return null;
			}
			if (cursor.moveToFirst()) {
				final int column_index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(column_index);
			}			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * @param uri The Uri to check.
	 */
	public static boolean isExternalStorageDocument(Uri uri) {
		// Each of these checks compares the URI authority with a fixed provider name; calling
		// equals on the constant means a null authority yields false.
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	/**
	 * @param uri The Uri to check.
	 */
	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	/**
	 * @param uri The Uri to check.
	 */
	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	/**
	 * @param uri The Uri to check.
	 */
	public static boolean isGooglePhotosUri(Uri uri) {
		return "com.google.android.apps.photos.content".equals(uri.getAuthority());
	}

	public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
		private int spacing;

		public SpacingItemDecoration(int spacing) {
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// For example, with 10 px spacing, items 1, 2 and so on get a 10 px left gap while
			// item 0 sits flush.
			if (parent.getChildAdapterPosition(view) != 0) { // Left spacing for every item except the first
				outRect.left = spacing;
			}
		}

	}

	/**
	 * Feeds the horizontal brand strip, with one item per URL in the split array; ImageLoader
	 * loads each image as its row is bound.
	 */
	public class BrandImageAdapter extends RecyclerView.Adapter<BrandImageAdapter.ImageViewHolder> {

		private LayoutInflater inflater;
		private String[] imageUrls;

		public BrandImageAdapter(Context context, String[] imageUrls) {

			inflater = LayoutInflater.from(context);
			this.imageUrls = imageUrls;
		}

		@Override
		public int getItemCount() {
			return imageUrls.length;
		}

		@Override
		public ImageViewHolder onCreateViewHolder(ViewGroup parent, int position) {

			View itemView = inflater.inflate(R.layout.recycler_image_item, parent, false);
			ImageViewHolder holder = new ImageViewHolder(itemView);
			// The holder's image view is filled here rather than in the holder's constructor.
			holder.imageView = (ImageView) itemView.findViewById(R.id.iv_company_brand);
			return holder;
		}

		@Override
		public void onBindViewHolder(ImageViewHolder holder, int position) {

			ImageLoader.getInstance().displayImage(imageUrls[position], holder.imageView);

		}

		public class ImageViewHolder extends RecyclerView.ViewHolder {

			ImageView imageView;

			public ImageViewHolder(View itemView) {
				super(itemView);

			}

		}
	}

	private void initAnimations() {
		// The hide and dismiss animations use the same resource, loaded as separate instances.
		panelShowAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel);
		panelHideAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel_disapear);

		panelDismissAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel_disapear);
	}

	private void submitEditedInfo() {
		// With no pending edits it only shows a toast.
		if (editedFields.size() < 1) {
			ToastUtil.showToastResource(DetailedEnterpriseInfoActivity.this, R.string.no_edit);
		} else {
			// The current ext info is turned into JSON, and each edited key is put over it. For
			// example, {"gs_tel":"123"} in editedFields replaces that key's value. The whole
			// object is then sent as the "data" parameter.
			String extInfoJson = JsonUtils.toJson(UserProfileManager.getInstance().getPersonalInfo().getUserinfoext());
			try {
				JSONObject extInfoJsonObject = new JSONObject(extInfoJson);
				for (Entry<String, String> entry : editedFields.entrySet()) {
					extInfoJsonObject.put(entry.getKey(), entry.getValue());
				}
				extInfoJson = extInfoJsonObject.toString();

				String url = ApiUrls.getUpdatePersonalExtUrl();
				RequestParams params = new RequestParams();
				params.put("data", extInfoJson);
				showProgress();
				// SaveCallback receives the merged JSON so the reply handler can use the submitted
				// state.
				ApiClient.postRaw(url, params, new SaveCallback(this, extInfoJson));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void showAlertDialog(String alertText) {
		// The alert cannot be cancelled by tapping outside it; only its confirm button, handled by
		// EnterpriseDialogDismissListener, closes it.
		SnapAlertDialog alertDialog = new SnapAlertDialog(getActivity());
		alertDialog.setCancelable(false);
		alertDialog.setMessage(alertText);
		alertDialog.setOnConfirmListener(new EnterpriseDialogDismissListener(this, alertDialog));
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Routes taps by view id. Each text row stores its TextView in editValueView and opens the
		// editor with its field key, pattern and maximum length; every editor has a minimum length
		// of 2.
		int id = v.getId();
		if (id == R.id.back_layout) {
			exit();
		} else if (id == R.id.back_btn) {
			exit();
		} else if (id == R.id.layout_my_QR_code) {
			Intent intent = new Intent();
			intent.setClass(DetailedEnterpriseInfoActivity.this, QRCodeActivity.class);
			startActivity(intent);
		} else if (id == R.id.layout_elegant_name) {
			editValueView = (TextView) findViewById(R.id.tv_elegant_name);
			String name = getString(R.string.elegant_name);
			String pre = getString(R.string.please_input);
			startEditActivityWithMaxLength("0", name, "gs_yaming", editValueView.getText().toString(), pre + name, NAME_PATTERN, 15);
		} else if (id == R.id.layout_company_name) {
			editValueView = (TextView) findViewById(R.id.tv_name);
			String name = getString(R.string.enterprise_name);
			String pre = getString(R.string.please_input);
			startEditActivityWithMaxLength("0", name, "gs_name", editValueView.getText().toString(), pre + name, NAME_PATTERN, 40);
		} else if (id == R.id.layout_company_simple_name) {
			editValueView = (TextView) findViewById(R.id.tv_company_simple_name);
			String name = getString(R.string.company_simple_name);
			String pre = getString(R.string.please_input);
			startEditActivityWithMaxLength("0", name, "gs_jc", editValueView.getText().toString(), pre + name, NAME_PATTERN, 15);
		} else if (id == R.id.layout_main_business) {
			editValueView = (TextView) findViewById(R.id.tv_main_business);
			String name = getString(R.string.main_business);
			String pre = getString(R.string.please_input);
			startEditActivityWithMaxLength("1", name, "gs_zyye", editValueView.getText().toString(), pre + name, NAME_PATTERN, 100);
		} else if (id == R.id.layout_company_brand) {
			editValueView = (TextView) findViewById(R.id.tv_company_brand);
			String name = getString(R.string.company_brand);
			String pre = getString(R.string.please_input);
			startEditActivityWithMaxLength("0", name, "gs_pp_txt", editValueView.getText().toString(), pre + name, NAME_PATTERN, 40);
		} else if (id == R.id.layout_company_telephone_number) {
			editValueView = (TextView) findViewById(R.id.tv_company_telephone_number);
			String name = getString(R.string.company_telephone_number);
			String pre = getString(R.string.please_input);
			// The phone number uses a digits-only pattern instead of NAME_PATTERN.
			startEditActivityWithMaxLength("0", name, "gs_tel", editValueView.getText().toString(), pre + name, "^[0-9]+$", 15);
		} else if (id == R.id.layout_company_address) {
			editValueView = (TextView) findViewById(R.id.tv_company_address);
			String name = getString(R.string.company_address);
			String pre = getString(R.string.please_input);
			startEditActivityWithMaxLength("0", name, "gs_dz", editValueView.getText().toString(), pre + name, NAME_PATTERN, 40);
		} else if (id == R.id.layout_company_type) {
			// The company-type picker needs companyTypeMap from applyCompanyTypes. Its labels are
			// listed in map order, and the current label is passed so that row can be preselected.
			if (companyTypeMap != null && companyTypeMap.size() > 0) {
				editValueView = (TextView) findViewById(R.id.tv_company_type);
				String[] options = companyTypeMap.values().toArray(new String[companyTypeMap.size()]);
				showOptionPicker(getString(R.string.company_type), options, "gs_tpye", editValueView.getText().toString());
			} else {
				ToastUtil.showToastResource(this, R.string.qrcode_login_data_error);
			}
		} else if (id == R.id.layout_sevenipr_number) {
			// This row only posts to the random-qxq URL, with SevenIprNumberCallback handling the
			// reply.
			loadCompanyTypes();
		} else if (id == R.id.right_layout) {
			submitEditedInfo();
		}
	}

	private void loadCompanyTypes() {
		showProgress();
		ApiClient.postRaw(ApiUrls.getRandomQxqUrl(), null, new SevenIprNumberCallback(this));
	}

	private void startEditActivityWithMaxLength(String type, String title, String key, String value, String hint,
			String rule, int maxLength) {
		// Fixes the minimum length at 2 for every text field edited from this page.
		startEditActivity(type, title, key, value, hint, rule, 2, maxLength);
	}

	private void startEditActivity(String type, String title, String key, String value, String hint, String rule,
			int minLength, int maxLength) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		intent.putExtra("key", key);
		intent.putExtra("value", value);
		intent.putExtra("hint", hint);
		intent.putExtra("rule", rule);
		// A non-positive maximum leaves out "max_length", while "min_length" is always sent.
		if (maxLength > 0) {
			intent.putExtra("max_length", maxLength);
		}
		intent.putExtra("min_length", minLength);
		intent.setClass(DetailedEnterpriseInfoActivity.this, EditUserInfoExtActivity.class);

		startActivityForResult(intent, requestEditInfo);
	}

	private void showOptionPicker(String title, String[] options, String key, String value) {
		// Caps the list at 5 visible rows before it scrolls.
		showOptionList(title, options, key, value, 5);
	}

	/**
	 * Fills the option list and shows it. selectedIndex ends at the last option equal to value, or
	 * 0 when none match. With more options than visibility, the height is fixed at 80 px per row,
	 * for example 400 px for 5 rows; otherwise it wraps its content.
	 */
	void showOptionList(String title, String[] options, String key, String value, int visibility) {
		titleView.setText(title);
		dialogKey = key;
		dialogOptions = options;
		dialogRootView.setVisibility(View.VISIBLE);

		selectedIndex = 0;
		for (int i = 0; i < dialogOptions.length; i++) {
			if (dialogOptions[i].equals(value)) {
				selectedIndex = i;
			}
		}
		listView.setAdapter(new ArrayAdapter(getActivity(), R.layout.switch_account_list_item, options));
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (options.length > visibility) {
			params.height = 80 * visibility;
		} else {
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		listView.setLayoutParams(params);

		// FocusEditTextRunnable is posted so it runs after the list has been laid out with its new
		// adapter.
		listView.post(new FocusEditTextRunnable(this));
	}

	private void loadEnterpriseInfo() {
		showProgress();
		// Shows progress and posts to the user-code URL; ProfileResponseCallback handles the
		// reply.
		ApiClient.postRaw(ApiUrls.getUserCodeUrl(), null, new ProfileResponseCallback(this));
	}

	/**
	 * Keeps the "gs_tpye" code-to-label map and shows the label for the user's current code. For
	 * example, a map {"1":"X"} with user code "1" sets the row text to "X". Missing data, a
	 * missing key or an unknown code leaves the row text unchanged.
	 */
	void applyCompanyTypes(HashMap<String, LinkedHashMap<String, String>> data) {
		if (data != null && data.containsKey("gs_tpye")) {
			UserInfoExt userExtInfo = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext();
			companyTypeMap = data.get("gs_tpye");

			if (companyTypeMap != null && companyTypeMap.containsKey(userExtInfo.getGs_tpye())) {
				((TextView) findViewById(R.id.tv_company_type)).setText(companyTypeMap.get(userExtInfo.getGs_tpye()));
			}
		}
	}

	private void showDiscardChangesDialog() {
		// Confirming goes to FinishClickListener; dismissing leaves the page open with its edits.
		ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.setMessage(R.string.contentchanged);
		dialog.setOnConfirmListener(new FinishClickListener(this));
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back closes the photo-source panel first. Otherwise the result is set before a possible
		// discard prompt, so it still applies if the page then finishes.
		if (detailPanel.isShown()) {
			detailPanel.setVisibility(View.GONE);
			detailPanel.startAnimation(panelHideAnimation);
		} else {
			setResult(resultCode);
			if (editedFields.size() > 0) {
				showDiscardChangesDialog();
			} else {
				super.onBackPressed();
			}
		}
	}
}
