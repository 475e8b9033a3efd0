/*
 * Shows the signed-in user's extended profile and lets the user change it and their avatar. Rows
 * are filled from the cached profile held by UserProfileManager. Tapping a row either opens
 * EditUserInfoExtActivity for free text or shows an in-page option list built from code maps that
 * the server returns. Edits collect in pendingEdits, keyed by server field name, until
 * submitProfile merges them onto a JSON copy of the profile and posts it. The avatar goes through
 * a chain of activity results: the photo panel, then the camera or gallery, then the crop
 * activity, then decoding, saving a JPEG and uploading it.
 */
package com.neusoft.snap.activities.account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.MessageDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.H5Activity;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.dialog.ConfirmDialogs;
import com.neusoft.snap.utils.JsonRequestBuilder;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.ImageVO;
import com.neusoft.snap.vo.UserInfoExt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method can dispatch every profile row by its
 * view id.
 */
public final class DetailedUserInfoActivity extends NmafFragmentActivity implements View.OnClickListener {

	/**
	 * Matches one or more ASCII letters, digits, underscores, semicolons or CJK ideographs in the
	 * range U+4E00 to U+9FA5. Spaces and other punctuation are rejected, so "ab_1" passes and "a
	 * b" fails.
	 */
	private static final String ALNUM_CHINESE_RULE ="^[a-zA-Z0-9_;\\u4e00-\\u9fa5]+$";

	private TextView infoNameView;
	CircleImageView avatarView;
	private ImageLoader imageLoader;

	/**
	 * Each option map goes from a server code to its display label. The map stays null until
	 * applyOptionMaps stores the server map, and until then tapping its row only shows an error
	 * toast.
	 */
	Map<String, String> sexOptions;
	Map<String, String> constellationOptions;
	Map<String, String> enterpriseTypeOptions;
	Map<String, String> likeColorOptions;
	private Map<String, String> educationOptions;

	/**
	 * These request codes let onActivityResult tell gallery, camera, crop and text-editor results
	 * apart. They are separate from PERMISSION_REQUEST_CODE, which is only seen by
	 * onRequestPermissionsResult.
	 */
	private final int REQUEST_PICK = 2;
	private final int REQUEST_CAMERA = 3;
	private final int REQUEST_CROP = 4;
	private final int REQUEST_EDIT = 5;

	/**
	 * Computed when the activity instance is constructed. Cropped avatars are saved under this
	 * directory by saveBitmapToFile.
	 */
	private final String avatarDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/snap_im/images/ivatar";

	/**
	 * Holds the image that startCrop receives: the camera's output file, or the URI returned by
	 * the gallery.
	 */
	Uri cameraUri = null;
	/**
	 * Set on every startCrop call and read back when the REQUEST_CROP result arrives, so the crop
	 * must be started through startCrop.
	 */
	private Uri cropOutputUri;
	private Animation panelShowAnimation;
	private Animation panelHideAnimation;
	private RelativeLayout infoPanel;
	/**
	 * This result code is passed to setResult by both exit and onBackPressed before the activity
	 * closes.
	 */
	int cancelResultCode = RESULT_OK;
	/**
	 * Set to the row's value TextView just before an editor or picker opens. An accepted
	 * REQUEST_EDIT result writes the new text into it.
	 */
	TextView editingTextView;
	private String pendingText = "";
	private TextView titleView;
	private static final int MAX_ITEM_COUNT = 10;
	/**
	 * Filled from the saved file after a crop, and hasCroppedImage is set to true at the same
	 * moment.
	 */
	Bitmap croppedBitmap = null;
	boolean hasCroppedImage = false;
	/**
	 * Maps server field key to new value. A later edit of the same key replaces the earlier one.
	 * submitProfile requires at least one entry, and any entry makes back press ask before
	 * leaving.
	 */
	Map<String, String> pendingEdits = new HashMap<String, String>();
	/**
	 * Together these fields hold the in-page option list state: the overlay root, the list, the
	 * row matching the current value, the field key being chosen and the labels shown.
	 */
	ViewGroup dialogRootView = null;
	ListView optionListView = null;
	int selectedIndex = 0;
	String optionKey = "";
	String[] options = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initViews, because initViews looks up every row by
        // id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailed_user_info);
		// A true return finishes the activity before the animations or the option maps are loaded.
		if (initViews()) {
			finish();
		} else {
			loadAnimations();
			// Sends the code-map request last, after the views the callback writes into already
			// exist.
			loadOptionData();
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the membership grade again on every resume, so a value changed while another
		// screen was on top is shown.
		UserInfoExt extInfo = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext();
		((TextView) findViewById(R.id.tv_gradeMembership)).setText(extInfo.getGradeMembership());
	}

	private static final int PERMISSION_REQUEST_CODE = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK is handled. A cancelled picker, camera or editor leaves all state and the
		// panel unchanged.
		if (RESULT_OK == resultCode) {
			if (REQUEST_PICK == requestCode) {
				// Null data means the gallery returned no image, so the user gets the pick-error
				// toast instead of a crop.
				if (intent.getData() != null) {

					// The crop output and the saved avatar both live on external storage, so the
					// crop is not started when storage is unmounted.
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
						return;
					}
					// The picked URI is stored in the same field the camera path uses, so both
					// paths reach startCrop the same way.
					cameraUri = intent.getData();
					startCrop(cameraUri, 400, 400, REQUEST_CROP, true);
				} else {
					Toast.makeText(this, getString(R.string.errtochoosepicture), Toast.LENGTH_SHORT).show();
				}
			}
			// 拍照
			else if (REQUEST_CAMERA == requestCode) {
				// The camera wrote its photo to the cameraUri set in cameraOpen, and that file
				// becomes the crop source at 400 by 400.
				startCrop(cameraUri, 400, 400, REQUEST_CROP, true);
			}
			// 剪切图片
			else if (REQUEST_CROP == requestCode) {
				try {
					// Reads the file named by cropOutputUri. If it cannot be opened, the
					// FileNotFoundException is logged by the outer catch and nothing is uploaded.
					InputStream cropStream = getContentResolver().openInputStream(cropOutputUri);
					Bitmap bitmap_crop;
					try {
						bitmap_crop = BitmapFactory.decodeStream(cropStream);
					} finally {
						try {
							cropStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// decodeStream returns null for missing or undecodable data, and that case
					// ends with the pick-error toast.
					if (bitmap_crop == null) {
						Toast.makeText(this, getString(R.string.errtochoosepicture), Toast.LENGTH_SHORT).show();
						return;
					}
					String saveFileName = saveBitmapToFile(bitmap_crop);
					// An empty path means saveBitmapToFile could not open the file, and it has
					// already shown its own toast.
					if (saveFileName.length() == 0) {
						return;
					}
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// An inSampleSize of 1 decodes the saved JPEG at full resolution with no
					// downscaling.
					opt.inSampleSize = 1;
					croppedBitmap = BitmapFactory.decodeFile(saveFileName, opt);
					hasCroppedImage = true;
					// The upload sends the timestamped copy under avatarDir, not the crop output
					// file, which is overwritten by each crop.
					uploadAvatar(new File(saveFileName));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else if (REQUEST_EDIT == requestCode) {
				// The edit is stored only when the editor reports isEdit as false, which is also
				// the value when the extra is absent. The returned key and value then go into
				// pendingEdits and the row's TextView.
				final boolean isEdit = intent.getBooleanExtra("isEdit", false);
				if (!isEdit) {
					String content = intent.getStringExtra("value");
					pendingEdits.put(intent.getStringExtra("key"), content);
					if (editingTextView != null) {
						editingTextView.setText(content);
					}
				}
			}
			// After any accepted result, the photo panel is hidden with its animation if it is
			// still visible.
			if (infoPanel.getVisibility() == View.VISIBLE) {
				infoPanel.setVisibility(View.GONE);
				infoPanel.startAnimation(panelHideAnimation);
			}
		}
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG named by the current time in milliseconds under
	 * avatarDir, creating the directory when it is missing. Returns the file path, or an empty
	 * string after a toast when the file cannot be opened.
	 */
	public String saveBitmapToFile(Bitmap bmp) {
		// 图像保存到文件中
		FileOutputStream foutput = null;
		String filePath = "";
		File fileAvatarDir = new File(avatarDir);
		if (!fileAvatarDir.exists())
			fileAvatarDir.mkdirs();
		File fileTestImage = new File(fileAvatarDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
		try {
			foutput = new FileOutputStream(fileTestImage);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ToastUtil.showToastResource(DetailedUserInfoActivity.this, R.string.sdCardPathError);
			return filePath;
		}
		// compress writes straight into the stream. A failure to flush or close is only logged,
		// and the path is still returned.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, foutput);
		try {
			foutput.flush();
			foutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		filePath = fileTestImage.getPath();
		return filePath;
	}

	/**
	 * Starts the crop activity when isAction is true, or an ACTION_GET_CONTENT picker otherwise,
	 * asking for a square result. For example, 400 and 400 request a 1:1 crop scaled to 400 by 400
	 * pixels.
	 */
	private void startCrop(Uri data, int outputWidth, int outputHeight,
						   int requestCode, boolean isAction) {
		// 裁剪
		Intent intent = null;
		if (isAction) {
			intent = new Intent("com.android.camera.action.CROP");
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		}
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputWidth);// 输出图片大小
		intent.putExtra("outputY", outputHeight);
		intent.putExtra("scale", true);

		// The output always goes to small.jpg at the root of external storage, so each crop
		// replaces the previous one. The field is kept so the REQUEST_CROP branch can reopen this
		// file.
		cropOutputUri = Uri.parse("file:///"
				+ Environment.getExternalStorageDirectory().getPath()
				+ "/small.jpg");
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
				cropOutputUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}


	/**
	 * Binds the title bar, the avatar and every profile row to its value from the cached profile,
	 * then registers click handlers. Only the false return lets onCreate go on to load animations
	 * and option data.
	 */
	public boolean initViews() {
		SnapTitleBar barTitle = (SnapTitleBar) findViewById(R.id.title_bar);
		ActivityActionListener titleListener = new ActivityActionListener(this);
		barTitle.setLeftLayoutClickListener(new BackPressListener(this));
		barTitle.setRightLayoutClickListener(titleListener);
		infoNameView = (TextView)findViewById(R.id.infoname);
		avatarView = (CircleImageView) findViewById(R.id.detailedinfocirclephoto);
		imageLoader = ImageLoader.getInstance();

		String avatarUrl = ApiUrls.getMiddleUserAvatarUrl(UserProfileManager.getInstance().getPersonalInfo().getUserId());
		// Loads the middle-size avatar for the current user id asynchronously through ImageLoader.
		imageLoader.displayImage(avatarUrl, avatarView);
		infoNameView.setText(getResources().getString(R.string.avatar));

		UserInfoExt extInfo = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext();
		// 保存七号品牌编号
		String clientId = extInfo.getA_7iprno();

		// 设置页面信息
		((TextView)findViewById(R.id.tv_name)).setText(extInfo.getA_yaming());
		((TextView)findViewById(R.id.tv_sevenipr_number)).setText(clientId);
		((TextView)findViewById(R.id.tv_phone_number)).setText(extInfo.getA_shoujihao().startsWith("111") ? "" : extInfo.getA_shoujihao());
		((TextView) findViewById(R.id.tv_email)).setText(extInfo.getA_email());
		((TextView) findViewById(R.id.tv_work_skill)).setText(extInfo.getA_jineng());
		((TextView) findViewById(R.id.tv_location)).setText(extInfo.getA_suozaidi());
		((TextView) findViewById(R.id.tv_signature)).setText(extInfo.getA_gerenqianming());
		((TextView) findViewById(R.id.tv_education)).setText(extInfo.getB_xueli());
		((TextView) findViewById(R.id.tv_school)).setText(extInfo.getB_xuexiao());
		((TextView) findViewById(R.id.tv_enterprise_name)).setText(extInfo.getB_danweimingcheng());
		((TextView) findViewById(R.id.tv_duties)).setText(extInfo.getB_zhiwu());
		((TextView) findViewById(R.id.tv_vocational_qualification)).setText(extInfo.getB_zhiyezige());
		((TextView) findViewById(R.id.tv_g_birthday)).setText(extInfo.getB_gonglishengri());
		((TextView) findViewById(R.id.tv_n_birthday)).setText(extInfo.getB_nonglishengri());
		((TextView) findViewById(R.id.tv_amateur_expertise)).setText(extInfo.getB_techang());
		((TextView) findViewById(R.id.tv_hoddy)).setText(extInfo.getB_aihao());

		((TextView) findViewById(R.id.tv_QQ_number)).setText(extInfo.getB_qq());
		((TextView) findViewById(R.id.tv_wx_number)).setText(extInfo.getB_weixin());
		((TextView) findViewById(R.id.tv_weibo)).setText(extInfo.getB_weibo());
		((TextView) findViewById(R.id.tv_personal_website)).setText(extInfo.getB_gerenweb());
		((TextView) findViewById(R.id.tv_gradeMembership)).setText(extInfo.getGradeMembership());
		((TextView) findViewById(R.id.tv_xianlevel)).setText(extInfo.getXianlevel());

		// 有品牌编号没有跳转
		if (clientId != null && clientId.length() >= 1) {
			// When a number already exists, the row gets no listener and its arrow is hidden, so
			// onClick can only see this row while the number is empty.
			findViewById(R.id.layout_sevenipr_number).setClickable(false);
			findViewById(R.id.iv_sevenipr_number_right).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.layout_sevenipr_number).setOnClickListener(this);
		}

		findViewById(R.id.layout_gradeMembership).setOnClickListener(this);
		findViewById(R.id.layout_elegant_name).setOnClickListener(this);
		findViewById(R.id.layout_my_QR_code).setOnClickListener(this);
		findViewById(R.id.layout_sex).setOnClickListener(this);
		findViewById(R.id.layout_constellation).setOnClickListener(this);
		findViewById(R.id.layout_phone_number).setOnClickListener(this);
		findViewById(R.id.layout_email).setOnClickListener(this);
		findViewById(R.id.layout_location).setOnClickListener(this);
		findViewById(R.id.layout_work_skill).setOnClickListener(this);
		findViewById(R.id.layout_enterprise_type).setOnClickListener(this);
		findViewById(R.id.layout_like_color).setOnClickListener(this);
		findViewById(R.id.layout_signature).setOnClickListener(this);

		// 第二块
		findViewById(R.id.layout_education).setOnClickListener(this);
		findViewById(R.id.layout_school).setOnClickListener(this);
		findViewById(R.id.layout_enterprise_name).setOnClickListener(this);
		findViewById(R.id.layout_duties).setOnClickListener(this);
		findViewById(R.id.layout_vocational_qualification).setOnClickListener(this);
		findViewById(R.id.layout_g_birthday).setOnClickListener(this);
		findViewById(R.id.layout_n_binthday).setOnClickListener(this);
		findViewById(R.id.layout_amateur_expertise).setOnClickListener(this);
		findViewById(R.id.layout_hoddy).setOnClickListener(this);


		// 第三块
		findViewById(R.id.layout_QQ_number).setOnClickListener(this);
		findViewById(R.id.layout_wx_number).setOnClickListener(this);
		findViewById(R.id.layout_weibo).setOnClickListener(this);
		findViewById(R.id.layout_personal_website).setOnClickListener(this);

		// The overlay root, the list, OK and Cancel make up the in-page option picker that
		// showOptionList opens. Each listener is given this activity.
		dialogRootView = (ViewGroup)findViewById(R.id.layout_dialog_root_view);
		dialogRootView.setOnClickListener(new HideVisibilityListener(this));
		optionListView = (ListView)findViewById(R.id.listview_middle_data);
		optionListView.setOnItemClickListener(new ItemSelectListener2(this));
		titleView = (TextView)findViewById(R.id.tvTitle);

		findViewById(R.id.btnOk).setOnClickListener(new ConfirmSelectionListener(this));
		findViewById(R.id.btnCancel).setOnClickListener(new HidePanelClickListener(this));
		infoPanel = (RelativeLayout) findViewById(R.id.detailinfopanel);
		return false;
	}

	/**
	 * 保存修改信息
	 */
	final void submitProfile() {
		// 没有编辑不提交
		if (pendingEdits.size() < 1) {
			ToastUtil.showToastResource(this, R.string.no_edit);
			return;
		}

		// The profile is read again at submit time so that the merge starts from the current
		// cached values.
		UserInfoExt extInfo = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext();
		// 保存七号品牌编号
		String clientId = extInfo.getA_7iprno();

		// 品牌编号没有
		if (clientId == null || clientId.length() < 1) {
			// While the profile has no a_7iprno, the queued edits must supply a non-empty one. For
			// example, an empty profile number with only a_email queued is refused with a toast.
			String ipr = pendingEdits.get("a_7iprno");
			// 错误
			if (ipr == null || ipr.length() < 1) {
				ToastUtil.showToast(this, getString(R.string.please_edit) + getString(R.string.sevenipr_number));
				return;
			}
		}
		// 封装参数
		String json = JsonUtils.toJson(extInfo);
		try {
			JSONObject result = new JSONObject(json);

			Set<String> keys = pendingEdits.keySet();
			for (String key : keys) {
				result.put(key, pendingEdits.get(key));
			}


			String saveJson = result.toString();
			RequestParams params = new RequestParams();
			// The merged JSON text is sent as a single "data" parameter. SaveFieldCallback
			// receives the same text along with this activity.
			params.put("data", saveJson);

			// 发送请求
			showProgress();
			ApiClient.postRaw(ApiUrls.getUpdatePersonalExtUrl(), params, new SaveFieldCallback(this, saveJson));
		} catch (JSONException e) {
			// A JSONException is only logged. showProgress and the request come after the parse,
			// so nothing is sent when parsing fails.
			e.printStackTrace();
		}
	}

	/**
	 * 申请品牌编号
	 */
	private void requestSevenIprNumber() {
		// 获取随机7IPR编号
		showProgress();
		// Asks the server for a number with no parameters while the progress indicator is shown.
		// The response goes to SevenIprNumberCallback2.
		ApiClient.postRaw(ApiUrls.getRandomQxqUrl(), null, new SevenIprNumberCallback2(this));
	}

	private void loadOptionData() {
		// The code maps for the picker rows come from this request. UserInfoMapCallback is given
		// this activity, and the maps are later passed to applyOptionMaps.
		showProgress();
		ApiClient.postRaw(ApiUrls.getUserCodeUrl(), null, new UserInfoMapCallback(this));
	}

	/**
	 * For each of five known keys that is present, stores the map and, if the profile's current
	 * code is one of its keys, shows that code's label in the row. A code with no label keeps the
	 * text set in initViews, and a null argument changes nothing.
	 */
	void applyOptionMaps(HashMap<String, LinkedHashMap<String, String>> maps) {
		if (maps == null)
			return;
		final UserInfoExt extInfo = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext();
		if (maps.containsKey("a_xingbie")) {
			sexOptions = maps.get("a_xingbie");
			// For example, a map of {"1" to "A"} with a profile code of "1" makes tv_sex show "A".
			if (sexOptions != null && sexOptions.containsKey(extInfo.getA_xingbie())) {
				((TextView) findViewById(R.id.tv_sex)).setText(sexOptions.get(extInfo.getA_xingbie()));
			}
		}
		if (maps.containsKey("a_xingzuo")) {
			constellationOptions = maps.get("a_xingzuo");
			if (constellationOptions != null && constellationOptions.containsKey(extInfo.getA_xingzuo())) {
				((TextView) findViewById(R.id.tv_constellation)).setText(constellationOptions.get(extInfo.getA_xingzuo()));
			}
		}
		if (maps.containsKey("a_suozaidanweileixing")) {
			enterpriseTypeOptions = maps.get("a_suozaidanweileixing");
			if (enterpriseTypeOptions != null && enterpriseTypeOptions.containsKey(extInfo.getA_suozaidanweileixing())) {
				((TextView) findViewById(R.id.tv_enterprise_type)).setText(enterpriseTypeOptions.get(extInfo.getA_suozaidanweileixing()));
			}
		}
		if (maps.containsKey("a_xihaoyanse")) {
			likeColorOptions = maps.get("a_xihaoyanse");
			if (likeColorOptions != null && likeColorOptions.containsKey(extInfo.getA_xihaoyanse())) {
				((TextView) findViewById(R.id.tv_like_color)).setText(likeColorOptions.get(extInfo.getA_xihaoyanse()));
			}
		}
		if (maps.containsKey("b_xueli")) {
			educationOptions = maps.get("b_xueli");
			if (educationOptions != null && educationOptions.containsKey(extInfo.getB_xueli())) {
				((TextView) findViewById(R.id.tv_education)).setText(educationOptions.get(extInfo.getB_xueli()));
			}
		}
	}

	public void showMessageDialog(String message) {
		// The dialog is not cancelable, so only its confirm button, handled by
		// UserDialogDismissListener, closes it.
		final MessageDialog dialog = new MessageDialog(getActivity());
		dialog.setCancelable(false);
		dialog.setMessage(message);
		dialog.setOnConfirmListener(new  UserDialogDismissListener(this, dialog));
		dialog.show();
	}

	public void exit() {
		// The first call closes the photo panel if it is open. Otherwise the activity sets
		// cancelResultCode and finishes without the discard check that onBackPressed makes.
		if (infoPanel.isShown()) {
			infoPanel.setVisibility(View.GONE);
			infoPanel.startAnimation(panelHideAnimation);
		} else {
			// 回传TAG
			setResult(cancelResultCode);
			finish();
		}
	}

	public void changePhoto(View v) {
		// The panel is made visible before its show animation starts, so the animation plays on a
		// visible view.
		infoPanel.setVisibility(View.VISIBLE);
		infoPanel.startAnimation(panelShowAnimation);
	}

	public void cameraOpen(View v) {
		Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to this fixed file, and the same URI becomes the crop source when
		// REQUEST_CAMERA returns.
		cameraUri = Uri.parse("file:///sdcard/temp.jpg");
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intentCamera, REQUEST_CAMERA);
	}

	public void photoOpen(View v) {
		// The gallery path needs WRITE_EXTERNAL_STORAGE. Without it, the permission is requested
		// and the pick waits for onRequestPermissionsResult.
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
		} else {
			Intent intentPhoto = new Intent(Intent.ACTION_PICK);
			intentPhoto.setType("image/*"); // mime type
			intentPhoto.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intentPhoto, REQUEST_PICK);
		}
	}

	@Override
	public void onRequestPermissionsResult (int requestCode,
											String[] permissions,
											int[] grantResults) {
		// Only the first grant result is checked. A grant calls photoOpen again, now past the
		// permission check, and a denial does nothing.
		if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			photoOpen(null);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void uploadAvatar(File saveFileName) {
		// When the network is available, posts a multipart request with the user id, avatarType
		// "user", name "image" and the file under "image". Offline, a dialog is shown and the
		// progress indicator is hidden.
		if (NetworkUtils.isNetworkAvailable()) {
			showProgress();
			RequestParams params = new RequestParams();
			params.put("id", UserProfileManager.getInstance().getPersonalInfo().getUserId());
			params.put("avatarType", "user");
			params.put("name", "image");
			try {
				// A FileNotFoundException here is only logged, and the request is still posted
				// without the file part.
				params.put("image", saveFileName);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			ApiClient.postImWithContext(this, "mobile/avatar/upload", params, new ClearAvatarCallback(this));
		} else {
			String message = getResources().getString(R.string.loginnonet);
			ConfirmDialogs.show(this, message);
			hideProgress();
		}
	}

	/**
	 * Queries the media DATA column for the URI and returns the value from the first row.
	 * managedQuery ties the cursor's lifetime to this activity.
	 */
	private String getPathFromUri(Uri uri) {
		String imgPath = null;
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		imgPath = cursor.getString(column_index);
		return imgPath;
	}

	void showAvatar(Uri uri) {
		// The loader is fetched lazily in case this runs before initViews has set it.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		imageLoader.displayImage(uri.toString(), avatarView);
	}

	public void getPhoto(View view) {
		List<String> imgUrlList = new ArrayList<String>();
		// Opens ImagePagerActivity with a one-element array holding the original-size avatar URL,
		// starting at position 0.
		String avatarUrl = ApiUrls.getOriginalUserAvatarUrl(UserProfileManager.getInstance().getPersonalInfo().getUserId());
		imgUrlList.add(avatarUrl);
		String[] imgUrls = imgUrlList.toArray(new String[imgUrlList.size()]);
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		intent.putExtra("image_urls", imgUrls);
		intent.putExtra("position", 0);
		startActivity(intent);
	}

	public void saveAvatarUrl(ImageVO imageVO) {
		JsonRequestBuilder builder = new JsonRequestBuilder();
		// Builds the update URL from the mobile API base plus "avatar/user/update", sends the user
		// id and posts with PhotoUploadCallback.
		builder.setBody(ApiUrls.getMobileApiUrl()).append("avatar/user/update");
		builder.putParam("id", UserProfileManager.getInstance().getPersonalInfo().getUserId());
		builder.post(new PhotoUploadCallback(this));
	}

	public void closePanel(View view) {
		if (infoPanel.isShown()) {
			infoPanel.setVisibility(View.GONE);
			infoPanel.startAnimation(panelHideAnimation);
		}
	}

	private void loadAnimations() {
		// Both animations must be loaded before the panel is shown or hidden, because every show
		// or hide starts one of them.
		panelShowAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel);
		panelHideAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel_disapear);
	}

	@Override
	public void onClick(View view) {
		// Back buttons go to exit. Text rows open the editor with a field key, length cap and
		// optional regex. Code rows open the in-page picker, and a few rows start other screens.
		int id = view.getId();
		if (id == R.id.back_layout) {
			exit();
		} else if (id == R.id.back_btn) {
			exit();
		} else if (id == R.id.layout_elegant_name) {
			editingTextView = (TextView)findViewById(R.id.tv_name);
			String name = getString(R.string.elegant_name);
			String pre = getString(R.string.please_input);
			// The "0" or "1" type string is passed to the editor as it is. The name is capped at
			// 15 characters and must match ALNUM_CHINESE_RULE.
			launchEditorWithRule("0", name, "a_yaming", editingTextView.getText().toString(), pre + name, ALNUM_CHINESE_RULE, 15);
		} else if (id == R.id.layout_sevenipr_number) {
			// 申请七号品牌编号
			requestSevenIprNumber();
		} else if (id == R.id.layout_gradeMembership) {
			String url = ApiUrls.getOrgBaseUrl();
			// A null base URL makes the tap do nothing. Otherwise the page opens in H5Activity
			// with a title, the URL and a user-agent extra.
			if (url != null) {
				Intent intent = new Intent();
				intent.setClass(this, H5Activity.class);
				intent.putExtra("other_title", getString(R.string.buy_gradeMembership));
				intent.putExtra("other_url", url);
				intent.putExtra("other_user_agent", " hs7IPR");
				startActivity(intent);
			}
		} else if (id == R.id.layout_sex) {

			// The labels are copied in the map's iteration order, so the list order follows the
			// server's map. For example, {"1" to "A", "2" to "B"} becomes ["A", "B"]. A null or
			// empty map gets the data-error toast.
			if (sexOptions != null && sexOptions.size() > 0) {
				String[] options = new String[sexOptions.size()];
				Iterator<Map.Entry<String, String>> iterator = sexOptions.entrySet().iterator();
				int index = 0;
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					options[index++] = entry.getValue();
				}
				editingTextView = (TextView)findViewById(R.id.tv_sex);
				showOptionPicker(getString(R.string.sex), options, "a_xingbie", editingTextView.getText().toString());
			} else {
				ToastUtil.showToastResource(this, R.string.qrcode_login_data_error);
				return;
			}
		} else if (id == R.id.layout_constellation) {
			if (constellationOptions != null && constellationOptions.size() > 0) {
				String[] options = new String[constellationOptions.size()];
				Iterator<Map.Entry<String, String>> iterator = constellationOptions.entrySet().iterator();
				int index = 0;
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					options[index++] = entry.getValue();
				}
				editingTextView = (TextView)findViewById(R.id.tv_constellation);
				showOptionPicker(getString(R.string.constellation), options, "a_xingzuo", editingTextView.getText().toString());
			} else {
				ToastUtil.showToastResource(this, R.string.qrcode_login_data_error);
				return;
			}
		} else if (id == R.id.layout_phone_number) {
			// 联系电话
		} else if (id == R.id.layout_email) {
			editingTextView = (TextView)findViewById(R.id.tv_email);
			String name = getString(R.string.email);
			String pre = getString(R.string.please_input);
			// The email pattern needs a local part of letters and digits, an @, one or more dotted
			// labels and a final label of at least two letters, with a cap of 30 characters.
			launchEditorWithRule("0", name, "a_email", editingTextView.getText().toString(), pre + name, "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$", 30);
		} else if (id == R.id.layout_location) {
			// 所在地
			editingTextView = (TextView)findViewById(R.id.tv_location);
			String name = getString(R.string.location);
			String pre = getString(R.string.please_input);
			launchEditorWithRule("0", name, "a_suozaidi", editingTextView.getText().toString(), pre + name, ALNUM_CHINESE_RULE, 30);
		} else if (id == R.id.layout_work_skill) {
			editingTextView = (TextView)findViewById(R.id.tv_work_skill);
			String name = getString(R.string.work_skill);
			String pre = getString(R.string.please_input);
			launchEditorWithRule("1", name, "a_jineng", editingTextView.getText().toString(), pre + name, ALNUM_CHINESE_RULE, 30);
		} else if (id == R.id.layout_enterprise_type) {
			if (enterpriseTypeOptions != null && enterpriseTypeOptions.size() > 0) {
				String[] options = new String[enterpriseTypeOptions.size()];
				Iterator<Map.Entry<String, String>> iterator = enterpriseTypeOptions.entrySet().iterator();
				int index = 0;
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					options[index++] = entry.getValue();
				}
				editingTextView = (TextView)findViewById(R.id.tv_enterprise_type);
				showOptionPicker(getString(R.string.enterprise_type), options, "a_suozaidanweileixing", editingTextView.getText().toString());
			} else {
				ToastUtil.showToastResource(this, R.string.qrcode_login_data_error);
				return;
			}
		} else if (id == R.id.layout_like_color) {
			if (likeColorOptions != null && likeColorOptions.size() > 0) {
				String[] options = new String[likeColorOptions.size()];
				Iterator<Map.Entry<String, String>> iterator = likeColorOptions.entrySet().iterator();
				int index = 0;
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					options[index++] = entry.getValue();
				}
				editingTextView = (TextView)findViewById(R.id.tv_like_color);
				showOptionPicker(getString(R.string.like_color), options, "a_xihaoyanse", editingTextView.getText().toString());
			} else {
				ToastUtil.showToastResource(this, R.string.qrcode_login_data_error);
				return;
			}
		} else if (id == R.id.layout_signature) {
			editingTextView = (TextView)findViewById(R.id.tv_signature);
			String name = getString(R.string.signature);
			String pre = getString(R.string.please_input);
			launchEditorWithRule("1", name, "a_gerenqianming", editingTextView.getText().toString(), pre + name, ALNUM_CHINESE_RULE, 100);
		} else if (id == R.id.layout_education) {
			if (educationOptions != null && educationOptions.size() > 0) {
				String[] options = new String[educationOptions.size()];
				Iterator<Map.Entry<String, String>> iterator = educationOptions.entrySet().iterator();
				int index = 0;
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					options[index++] = entry.getValue();
				}
				editingTextView = (TextView)findViewById(R.id.tv_education);
				showOptionPicker(getString(R.string.education), options, "b_xueli", editingTextView.getText().toString());
			} else {
				ToastUtil.showToastResource(this, R.string.qrcode_login_data_error);
				return;
			}
		} else if (id == R.id.layout_school) {
			editingTextView = (TextView)findViewById(R.id.tv_school);
			String name = getString(R.string.school);
			String pre = getString(R.string.please_input);
			launchEditorWithRule("0", name, "b_xuexiao", editingTextView.getText().toString(), pre + name, ALNUM_CHINESE_RULE, 100);
		} else if (id == R.id.layout_enterprise_name) {
			editingTextView = (TextView)findViewById(R.id.tv_enterprise_name);
			String name = getString(R.string.enterprise_name);
			String pre = getString(R.string.please_input);
			launchEditorWithRule("0", name, "b_danweimingcheng", editingTextView.getText().toString(), pre + name, ALNUM_CHINESE_RULE, 40);
		} else if (id == R.id.layout_duties) {
			editingTextView = (TextView)findViewById(R.id.tv_duties);
			String name = getString(R.string.duties);
			String pre = getString(R.string.please_input);
			launchEditorWithRule("0", name, "b_zhiwu", editingTextView.getText().toString(), pre + name, ALNUM_CHINESE_RULE, 40);
		} else if (id == R.id.layout_vocational_qualification) {
			editingTextView = (TextView)findViewById(R.id.tv_vocational_qualification);
			String name = getString(R.string.vocational_qualification);
			String pre = getString(R.string.please_input);
			launchEditorWithRule("1", name, "b_zhiyezige", editingTextView.getText().toString(), pre + name, ALNUM_CHINESE_RULE, 40);
		} else if (id == R.id.layout_g_birthday) {
			editingTextView = (TextView)findViewById(R.id.tv_g_birthday);
			String name = getString(R.string.g_birthday);
			String pre = getString(R.string.birthday_hint);
			// The birthday must have the shape of two digits, a slash and two digits, with the
			// first digit 0 or 1 and the fourth 0 to 3. "07/15" passes, "7/15" fails, and the cap
			// of 5 fits exactly.
			launchEditorWithRule("0", name, "b_gonglishengri", editingTextView.getText().toString(), pre, "^[0-1][0-9][/][0-3][0-9]$", 5);
		} else if (id == R.id.layout_n_binthday) {
			editingTextView = (TextView)findViewById(R.id.tv_n_birthday);
			String name = getString(R.string.n_birthday);
			String pre = getString(R.string.birthday_hint);
			launchEditorWithRule("0", name, "b_nonglishengri", editingTextView.getText().toString(), pre, "^[0-1][0-9][/][0-3][0-9]$", 5);
		} else if (id == R.id.layout_amateur_expertise) {
			editingTextView = (TextView)findViewById(R.id.tv_amateur_expertise);
			String name = getString(R.string.amateur_expertise);
			String pre = getString(R.string.please_input);
			launchEditorWithRule("1", name, "b_techang", editingTextView.getText().toString(), pre + name, ALNUM_CHINESE_RULE, 100);
		} else if (id == R.id.layout_hoddy) {
			editingTextView = (TextView)findViewById(R.id.tv_hoddy);
			String name = getString(R.string.hoddy);
			String pre = getString(R.string.please_input);
			launchEditorWithRule("1", name, "b_aihao", editingTextView.getText().toString(), pre + name, ALNUM_CHINESE_RULE, 100);
		} else if (id == R.id.layout_QQ_number) {
			editingTextView = (TextView)findViewById(R.id.tv_QQ_number);
			String name = getString(R.string.QQ_number);
			String pre = getString(R.string.please_input);
			// The QQ value must be digits only, up to 15 characters.
			launchEditorWithRule("0", name, "b_qq", editingTextView.getText().toString(), pre + name, "^[0-9]+$", 15);
		} else if (id == R.id.layout_wx_number) {
			editingTextView = (TextView)findViewById(R.id.tv_wx_number);
			String name = getString(R.string.wx_number);
			String pre = getString(R.string.please_input);
			// The wx value may contain letters, digits, underscores and hyphens, up to 20
			// characters.
			launchEditorWithRule("0", name, "b_weixin", editingTextView.getText().toString(), pre + name, "^[0-9A-Za-z_\\-]+$", 20);
		} else if (id == R.id.layout_weibo) {
			editingTextView = (TextView)findViewById(R.id.tv_weibo);
			String name = getString(R.string.weibo);
			String pre = getString(R.string.please_input);
			// A null rule is passed on to the editor, which receives no pattern for this field.
			launchEditorWithRule("0", name, "b_weibo", editingTextView.getText().toString(), pre + name, null, 30);
		} else if (id == R.id.layout_personal_website) {
			editingTextView = (TextView)findViewById(R.id.tv_personal_website);
			String name = getString(R.string.personal_website);
			String pre = getString(R.string.please_input);
			// This path sends an empty rule string instead of null, with a cap of 120 characters.
			launchEditor("1", name, "b_gerenweb", editingTextView.getText().toString(), pre + name, 120);
		} else if (id == R.id.layout_my_QR_code) {
			Intent intent = new Intent();
			intent.setClass(this, QRCodeActivity.class);
			startActivity(intent);
		}
	}

	private void launchEditor(String type, String title, String key, String value, String hint, int maxLength) {
		// Both wrappers fix the minimum length at 2. They differ only in whether the caller
		// supplies a rule.
		launchEditorFull(type, title, key, value, hint, "", 2, maxLength);
	}

	private void launchEditorWithRule(String type, String title, String key, String value, String hint, String rule, int maxLength) {
		launchEditorFull(type, title, key, value, hint, rule, 2, maxLength);
	}

	/**
	 * Packs the field metadata into extras for EditUserInfoExtActivity. The result comes back as
	 * REQUEST_EDIT, where the key and value extras feed pendingEdits.
	 */
	private void launchEditorFull(String type, String title, String key, String value, String hint, String rule, int minLength, int maxLength) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		intent.putExtra("key", key);
		intent.putExtra("value", value);
		intent.putExtra("hint", hint);
		intent.putExtra("rule", rule);
		// max_length is sent only when it is positive, so a cap of 0 leaves the extra out
		// altogether.
		if (maxLength > 0) {
			intent.putExtra("max_length", maxLength);
		}
		intent.putExtra("min_length", minLength);
		intent.setClass(this, EditUserInfoExtActivity.class);
		startActivityForResult(intent, REQUEST_EDIT);
	}

	private void showOptionPicker(String title, String[] options, String key, String current) {
		// Every picker row goes through here with maxItem 5, so lists longer than five rows are
		// limited in height.
		showOptionList(title, options, key, current, 5);
	}

	void showOptionList(String title, String[] options, String key, String current, int maxItem) {
		this.titleView.setText(title);
		this.optionKey = key;
		this.options = options;
		this.dialogRootView.setVisibility(View.VISIBLE);
		// The selection resets to 0, and the loop keeps the last option equal to the current row
		// text. For example, options ["A", "B"] with current "B" select index 1, while an empty
		// current text leaves 0.
		this.selectedIndex = 0;
		for (int i = 0; i < this.options.length; i++) {
			if (this.options[i].equals(current)) {
				this.selectedIndex = i;
			}
		}
		optionListView.setAdapter(new ArrayAdapter<String>(this.getActivity(), R.layout.switch_account_list_item, options));
		ViewGroup.LayoutParams lp = optionListView.getLayoutParams();
		// A list with more than maxItem options gets a fixed height of maxItem times 80 pixels, so
		// 5 gives 400. Shorter lists wrap their content.
		if (options.length > maxItem) {
			lp.height = maxItem * 80;
		} else {
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		optionListView.setLayoutParams(lp);
		// Posted to the view's queue, so FocusSelectionRunnable runs after the new adapter and
		// layout parameters are applied.
		optionListView.post(new FocusSelectionRunnable(this));

	}

	private void showDiscardDialog() {
		// Asks whether to leave with unsaved changes. Confirming is handled by
		// FinishClickListener2, which is given this activity.
		final ConfirmDialog dialog = new ConfirmDialog(this.getActivity());
		dialog.setMessage(R.string.contentchanged);
		dialog.setOnConfirmListener(new FinishClickListener2(this));
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// An open photo panel is closed first. Otherwise the result is set before any dialog
		// appears, so a later finish still returns cancelResultCode.
		if (infoPanel.isShown()) {
			infoPanel.setVisibility(View.GONE);
			infoPanel.startAnimation(panelHideAnimation);
		} else {
			setResult(cancelResultCode);
			// 是否编辑过
			if(pendingEdits.size() > 0) {
				// Queued edits that have not been submitted lead to the discard prompt instead of
				// closing at once.
				showDiscardDialog();
			} else {
				super.onBackPressed();
			}
		}
	}
}
