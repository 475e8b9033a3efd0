/*
 * Lets the user write a feed post, with a length watcher set to 140, and attach one image, a
 * picked place, a visibility scope or a group, and one of six flag types. send checks the text,
 * then uploadImage either publishes at once or uploads the image first, and publish builds the
 * request from fields the other handlers have filled. Picking a place runs showPositionDialog,
 * then startLocating. Its LocationReceiver passes the coordinates to a reverse geocode, and the
 * result refills the positions list that the dialog's adapter shares. Camera, gallery, scope and
 * contact picks come back through onActivityResult, keyed by the request-code fields.
 */
package com.neusoft.snap.activities.feed;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.PositionAdapter;
import com.neusoft.snap.activities.contact.ContactsActivity;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.dialog.ConfirmDialogs;
import com.neusoft.snap.utils.JsonRequestBuilder;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.text.TextInsertHelper;
import com.neusoft.snap.utils.text.TextLimitWatcher;
import com.neusoft.snap.vo.ImageVO;
import com.neusoft.snap.vo.PositionVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发布动态Activity
 */
public class ReleaseTrendsAxtivity extends NmafFragmentActivity implements
		OnGetGeoCoderResultListener {

    /**
     * Nearly every handler hides this panel before acting, so it never stays open over another
     * panel or dialog.
     */
    private LinearLayout sayGoodPanel;// 点赞面板
	EditText contentEditText;// 输入框
	private TextView sizeText;// 输入框的数字限制
	private ImageView imagePreview;// 预览图片
	LinearLayout panel;// 选择图片面板
	private LinearLayout changePanel;// 图片更改面板
	private File tempFile;
	private ImageLoader imageLoader;// 图片加载
	TextView positionText;// 地址
	private GeoCoder geoCoder;// 地图类
	private TextView positionLabel;// 可见区域标识
	Animation panelInAnimation;// 面板弹出
	private Animation panelOutAnimation;// 面板消失
	private Animation changeOutAnimation;// 图片更改面板消失动画
	private LinearLayout positionLayout;
	Dialog positionDialog;// 地址列表
	double latitude;// 纬度
	double longitude;// 经度
	String positionName;// 位置
	String positionDescription;// 位置详细信息
	/**
	 * Set by changeImage and cleared by exit or onBackPressed, which give it priority over every
	 * other close path.
	 */
	boolean changingImage = false;// 更换图片标记
	/**
	 * The file that send hands to uploadImage. Null means a text-only post, and isContentEmpty
	 * also checks it.
	 */
	private File imageFile = null;// 图片文件
	private ListView positionListView;// 地址列表
	private LocationClient locationClient;// 定位客户端
	private PositionAdapter positionAdapter;// 地址适配器
	/**
	 * 0 is an ordinary post, 1 a question, and 2 to 6 the commend types. It indexes saveParamArray
	 * directly and flagDrawables at flagType - 1.
	 */
	int flagType = 0;// 标记,用于显示选择蓝色的标签,例如：点赞、星、钱等
	/**
	 * cameraOpen stores the camera output path here and onActivityResult reads it back for
	 * requestCamera, because the camera result does not carry the path.
	 */
	private StringBuffer imagePathBuffer = new StringBuffer();
	private final int typeZero = 0;// 普通动态
	private final int typeOne = 1;// 提问
	private final int typeTwo = 2;// 点赞
	private final int typeThree = 3;// 星星
	private final int typeFour = 4;// 杯子
	private final int typeFive = 5;// 钱
	private final int typeSix = 6;// 声音
	/**
	 * Index in saveParamArray of the publish path shared by all commend types, 2 to 6.
	 */
	private final int typeSeven = 7;// 推荐类动态的发布地址下标
	// 标记图标
	private int[] flagDrawables = { R.drawable.inputask, R.drawable.popgood,
			R.drawable.popstar, R.drawable.popcup, R.drawable.popmoney,
			R.drawable.popsound };
	/**
	 * onActivityResult branches on these codes, so they must stay distinct. Results for
	 * requestTopic are ignored.
	 */
	private final int requestTopic = 1;// 插入话题请求标识
	private final int requestPhotoPick = 2;// 相册选择图片
	private final int requestCamera = 3;// 相机获取图片
	private final int requestPosition = 7;// 选择可见位置请求标识
	private final int requestContacts = 8;// 联系人请求
	private LocationReceiver locationListener = new LocationReceiver();
	/**
	 * Controls whether publish sends positionDes, longitude and latitude, and makes isContentEmpty
	 * return false. clearPosition resets it.
	 */
	boolean hasPosition = false;// 是否附带位置
	/**
	 * This same list instance is handed to PositionAdapter, so onGetReverseGeoCodeResult clears
	 * and refills it rather than replacing it.
	 */
	List<PositionVO> positions = new ArrayList<PositionVO>();// 所有地址
	/**
	 * True until a location or reverse-geocode result arrives. While true, startLocating builds a
	 * new GeoCoder and LocationClient. After that it restarts the existing client.
	 */
	private boolean needLocate = true;
	private RelativeLayout positionProgressBar;// 获取位置进度
	RelativeLayout progressBar;// 发布进度
	/**
	 * Null until the scope picker returns. publish then sends "open" in its place.
	 */
	String scopeFlag = null;// 可见范围标识
	private String storageState;
	private ImageView sayGoodFlag;// 点赞图标
	private Button publicButton;// 可见范围选择按钮
	LatLng currentLatLng;// 当前用户坐标
	private String selectedImagePath = "";// 图库选择，图片路径
	private Bitmap previewBitmap = null;// 图库选择，生成的预览图
	private Uri imageUri = null;// 图库选择，图片资源路径
	private PoiSearch poiSearch = null;
	String groupId = null;//群组的groupId
	String scopeType = "";// 可见范围类型
	/**
	 * 按标记类型取值：普通、提问的发布地址，推荐类动态的标识，以及推荐类动态的发布地址
	 */
	final String[] saveParamArray = { "microblog/ordinary/publish",
			"microblog/question/publish", "p1", "p3", "p2", "p5", "p4",
			"microblog/commend/publish" };
	/**
	* @Description: 页面创建
	*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run after setContentView, since every findViewById call looks in this
		// layout.
		setContentView(R.layout.releasetrends);
		//初始化视图
		initViews();
		//初始化动画
		initAnimations();
	}

	/**
	* @Description: 初始化视图
	*/
	public void initViews() {
		// With a groupId extra, the group name and eye icon are shown and publish uses the group
		// as scope. Without it, the scope button is hidden.
		Intent i = getIntent();
		//群组时显示群组名称，否则隐藏可见范围按钮
		if (i.hasExtra("groupId")) {
			groupId = i.getStringExtra("groupId");
			TextView groupName = (TextView) findViewById(R.id.setpublictextview);
			groupName.setVisibility(View.VISIBLE);
			groupName.setText(i.getStringExtra("groupName"));
			TextView feedeye = (TextView) findViewById(R.id.feedeye);// 可见范围眼睛
			feedeye.setVisibility(View.VISIBLE);
		}else {
			Button setpublicbutton = (Button) findViewById(R.id.setpublicbutton);// 可见范围
			setpublicbutton.setVisibility(View.GONE);
		}
		// The storage state only decides the toast and whether tempFile is created. cameraOpen
		// builds its path without checking it.
		storageState = Environment.getExternalStorageState();
		sayGoodFlag = (ImageView) findViewById(R.id.releasetrendsflag);// 点赞显示图标
		sayGoodPanel = (LinearLayout) findViewById(R.id.saygoodpopwin);// 点赞面板
		contentEditText = (EditText) findViewById(R.id.releasetrendsedittext);// 输入框
		sizeText = (TextView) findViewById(R.id.releasetrendssize);// 输入框个数限制
		contentEditText.addTextChangedListener(new TextLimitWatcher(
				contentEditText, 140, sizeText));// 输入框内容变化监听
		imagePreview = (ImageView) findViewById(R.id.releasetrendsimage);
		panel = (LinearLayout) findViewById(R.id.releasetrendspanel);
		changePanel = (LinearLayout) findViewById(R.id.releasetrendspanelchange);
		// progressBar, positionLayout, positionLabel and publicButton are assigned whatever the
		// external storage state is.
		progressBar = (RelativeLayout) findViewById(R.id.progress_bar);
		positionLayout = (LinearLayout) findViewById(R.id.fasongposition);
		positionLabel = (TextView) findViewById(R.id.fasongweizhi);
		publicButton = (Button) findViewById(R.id.setpublicbutton);
		if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this,
					getResources().getString(R.string.sdcardfail), Toast.LENGTH_SHORT).show();
		} else {
			// If createImageFile throws, the IOException is only logged and tempFile stays null.
			if (tempFile == null) {
				try {
					tempFile = createImageFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	* @Description: 初始化要用的动画
	*/
	private void initAnimations() {
		// panelOutAnimation and changeOutAnimation load the same resource as separate objects,
		// each with its own ReleaseAnimationListener. changeImage, and the plain changePanel
		// branches of exit, onBackPressed and closePanel, use changeOutAnimation. Other hides use
		// panelOutAnimation.
		panelInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.anim_feed_panel);
		panelOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.anim_feed_panel_disapear);
		panelOutAnimation.setAnimationListener(new ReleaseAnimationListener(this));
		changeOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.anim_feed_panel_disapear);
		changeOutAnimation.setAnimationListener(new ReleaseAnimationListener(this));
	}

	// 用于单击发送按钮
	public void send(View v) {
		//输入框不能为空
		if ("".equals(contentEditText.getText().toString().trim())) {
			// The check uses the trimmed text, so input of only spaces is rejected like empty
			// input.
			Toast.makeText(this,
					getResources().getString(R.string.sendcontentconnotbenull), Toast.LENGTH_SHORT)
					.show();
		} else {
			// The editor stays disabled until etClick enables it again, including when uploadImage
			// stops early for lack of network.
			contentEditText.setEnabled(false);
			//进度条出现
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
			uploadImage(imageFile);//图片上传 如果没图片 直接发布
		}

	}

	/**
	* @Description: 发布动态
	* @Param: ImageVO 发布动态图片
	*/
	public void publish(ImageVO imageVO) {
		JsonRequestBuilder builder = new JsonRequestBuilder();
		String url;
		// For example, flagType 3 (star) posts to saveParamArray[7] with commendLogo "p3".
		// flagType 4 (cup) sends "p2". flagType 0 or 1 uses the path at that same index.
		if (flagType > typeOne) {
			//点赞、星星等推荐类型
			url = saveParamArray[typeSeven];
			builder.putParam("commendLogo", saveParamArray[flagType]);
		} else {
			//普通动态或提问
			url = saveParamArray[flagType];
		}
		// The URL is the mobile API base followed by the chosen publish path.
		builder.setBody(ApiUrls.getMobileApiUrl()).append(url);
		//发布内容
		String content = contentEditText.getText().toString();
		builder.putParam("content", content);
		//可见范围
		if (groupId != null) {//群组groupId
			// A group id takes priority over any scope picked in the scope screen.
			builder.putParam("scopeId", groupId);
		} else {
			builder.putParam("scopeId", scopeFlag == null ? "open" : scopeFlag);
		}
		// imageVO is null when uploadImage published without an image, so no image fields are
		// sent.
		if (imageVO != null) {// 上传动态的图片
			builder.putParam("imageId", imageVO.getImageId());
			builder.putParam("imageWidth", imageVO.getImageWidth());
			builder.putParam("imageHeight", imageVO.getImageHeight());
			builder.putParam("mthumbnailWidth", imageVO.getMthumbnailWidth());
			builder.putParam("mthumbnailHeight", imageVO.getMthumbnailHeight());
		}
		if (hasPosition) {// 动态位置信息
			builder.putParam("positionDes", positionDescription);
			builder.putParam("longitude", String.valueOf(longitude));
			builder.putParam("latitude", String.valueOf(latitude));
		}
		Log.e("发布动态","请求网络");
		// The callback receives the content and imageVO as well as the activity.
		builder.post(new ReleaseFeedCallback(this,content,imageVO));
	}

	/**
	* @Description: 显示图片更改面板
	*/
	public void showBigImage(View view) {
		sayGoodPanel.setVisibility(View.INVISIBLE);
		// 隐藏软键盘
		hideKeyboard();
		// If the change panel is already visible, nothing happens, so the entry animation is not
		// replayed.
		if (changePanel.isShown()) {

		} else {
			changePanel.setVisibility(View.VISIBLE);
			changePanel.startAnimation(panelInAnimation);
		}

	}

	/**
	* @Description: 获取位置
	*/
	public void inputPosition(View view) {
		sayGoodPanel.setVisibility(View.INVISIBLE);
		// The dialog is built first, so positionProgressBar and positionAdapter exist before any
		// location callback can use them.
		showPositionDialog();
		startLocating();
	}

	/**
	* @Description: 点击可见范围按钮,进入可见范围界面
	*/
	public void setPublic(View view) {
		sayGoodPanel.setVisibility(View.INVISIBLE);
		hideKeyboard();
		Intent intent = new Intent();
		// Passes the current scopeFlag, which may be null, under the key "positionFlag". The
		// result comes back under "positionflag".
		intent.putExtra("positionFlag", scopeFlag);
		intent.setClass(this, GetTrendsPositionActivity.class);
		startActivityForResult(intent, requestPosition);
	}

	/**
	* @Description: 显示选择图片面板
	*/
	public void inputPhoto(View view) {
		sayGoodPanel.setVisibility(View.INVISIBLE);
		// Any flag other than 0, questions included, blocks adding an image. This matches
		// selectFlag, which drops the image when such a flag is chosen.
		if (flagType != typeZero) {
			//点赞、星、杯子不能传图片
			Toast.makeText(this, getString(R.string.photocannotinput), Toast.LENGTH_SHORT).show();
		} else {
			// 隐藏软键盘
			hideKeyboard();
			panel.setVisibility(View.VISIBLE);
			panel.startAnimation(panelInAnimation);
		}
	}

	/**
	* @Description: 转到联系人列表页面，@功能
	*/
	public void atSomebody(View view) {
		// 隐藏软键盘
		hideKeyboard();
		sayGoodPanel.setVisibility(View.INVISIBLE);
		Intent intent = new Intent();
		intent.setClass(this, ContactsActivity.class);
		startActivityForResult(intent, requestContacts);
	}

	/**
	* @Description: 插入话题
	*/
	public void inputTopic(View view) {
		sayGoodPanel.setVisibility(View.INVISIBLE);
		//在光标处插入话题
		TextInsertHelper.insertMentionOrTopic(contentEditText,
				1, null);
	}

	/**
	* @Description: 点击点赞按钮，出现点赞面板
	*/
	public void sayGood(View view) {
		// Toggles the flag panel. The six flag handlers below pick a type, and selectFlag hides
		// the panel again.
		if (sayGoodPanel.isShown()) {
			sayGoodPanel.setVisibility(View.INVISIBLE);
		} else {
			sayGoodPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	* @Description: 点击提出问题按钮，提问
	*/
	public void askClick(View view) {
		// Each flag handler passes a fixed type from 1 to 6 to selectFlag.
		selectFlag(typeOne);
	}

	/**
	* @Description: 点击赞按钮，点赞
	*/
	public void goodClick(View view) {
		selectFlag(typeTwo);
	}

	/**
	* @Description: 点击星星按钮
	*/
	public void starClick(View view) {
		selectFlag(typeThree);
	}

	/**
	* @Description: 点击杯子图标
	*/
	public void cupClick(View view) {
		selectFlag(typeFour);
	}

	/**
	* @Description: 点击钱图标
	*/
	public void moneyClick(View view) {
		selectFlag(typeFive);
	}

	/**
	* @Description: 点击声音图标
	*/
	public void soundClick(View view) {
		selectFlag(typeSix);
	}

	/**
	* @Description: 选择图标样式
	*/
	public void selectFlag(int flagType) {
		sayGoodPanel.setVisibility(View.INVISIBLE);
		// Choosing the flag that is already selected clears it back to an ordinary post and hides
		// the icon.
		if (flagType == this.flagType) {
			//已经选择相应样式，点隐藏
			this.flagType = typeZero;
			sayGoodFlag.setBackgroundDrawable(null);
			sayGoodFlag.setVisibility(View.GONE);
		} else {
			this.flagType = flagType;
			// Any flag other than 0 removes the current image, since those post types cannot carry
			// one.
			if (this.flagType != typeZero) {
				showImage(null);
				imageFile = null;
				imagePreview.setVisibility(View.INVISIBLE);
			}
			// The argument must be from 1 to 6, because flagDrawables has six entries indexed from
			// flagType - 1.
			sayGoodFlag.setBackgroundResource(flagDrawables[flagType - 1]);
			sayGoodFlag.setVisibility(View.VISIBLE);

		}

	}

	/**
	* @Description: ActivityResult结果返回
	* requestTopic		=1,		插入话题请求标识，不做处理
	* requestPhotoPick	=2,		相册选择图片
	* requestCamera	=3,			相机获取图片
	* requestPosition	=7,		选择可见位置请求标识
	* requestContacts	=8,		联系人请求
	* @param requestCode 返回请求码
	* @param resultCode 返回结果码，RESULT_OK 正常
	* @param data 数据
	*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and topic results fall through without any change.
		if (RESULT_OK == resultCode && requestTopic != requestCode) {
			if (requestPhotoPick == requestCode) {//相册选择图片结果返回
				Log.e("调用系统相册返回", String.valueOf(data.getData()));
				// With no data Uri, only a toast is shown, but control still reaches the panel
				// hide at the end.
				if (data.getData() != null) {
					imageUri = data.getData();
					loadImageFromUri(imageUri);
				} else {
					Toast.makeText(this, getString(R.string.errtochoosepicture), Toast.LENGTH_SHORT).show();
				}
			} else if (requestCamera == requestCode) {//相机获取图片结果返回
				Log.e("调用系统相机返回", "返回");
				// The path comes from cameraOpen, because with EXTRA_OUTPUT set the camera writes
				// to that file.
				String imagePath = imagePathBuffer.toString();
				Log.e("调用系统相机返回", "获取图片路径: " + imagePath);
				File file = new File(imagePath);
				imageUri = Uri.fromFile(file);
				// The preview and imageFile are set before decoding, so they stay set even if
				// decoding fails.
				showImage(imageUri);
				imageFile = file;
				Bitmap bitmap = null;
				try {
					// An OutOfMemoryError while decoding is caught and leaves bitmap null, which
					// skips the JPEG rewrite below.
					bitmap = BitmapFactory.decodeFile(imagePath, null);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				FileOutputStream out = null;
				try {
					// When the photo decodes, it is rewritten in place as JPEG at quality 100,
					// overwriting the file the camera wrote.
					if (bitmap != null) {
						out = new FileOutputStream(imagePath);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.flush();
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (requestPosition == requestCode) {//选择可见位置请求标识返回
				// A result without the "positionflag" extra leaves the scope and labels unchanged.
				if (data.getStringExtra("positionflag") != null) {
					publicButton.setVisibility(View.GONE);
					positionLayout.setVisibility(View.VISIBLE);
					scopeFlag = data.getStringExtra("positionflag");
					if (scopeFlag.equals("open")) {
						positionLabel.setText(getResources().getString(
								R.string.publicall));
						scopeType = "";
					} else {
						// If no positionName extra is returned, the label shows the previous
						// positionName, which can still be null.
						String n = data.getStringExtra("positionName");
						String scope = data.getStringExtra("scopeType");
						scopeType = scope == null ? "" : scope;
						if (n != null) {
							positionName = n;
						}
						positionLabel.setText(positionName);
					}
				}
				// Scope and contact results return here, so the image panel hide below runs only
				// after gallery and camera picks.
				return;
			} else if (requestContacts == requestCode) {//联系人请求返回
				TextInsertHelper.insertMentionOrTopic(contentEditText,
						0,
						data.getStringExtra("name"));
				return;
			}
			//面板消失
			panel.setVisibility(View.GONE);
			panel.startAnimation(panelOutAnimation);
		}

	}

	/**
	* @Description: 调用系统相机
	*/
	public void cameraOpen(View view) {
		//工程图片路径
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/snapfeed";
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        // The file name is the current time in milliseconds plus ".jpg", inside the snapfeed
        // folder on external storage.
        File file = new File(pathFile, String.valueOf(System.currentTimeMillis()) + ".jpg");
        Log.e("调用系统相机", "调用系统相机 " + file.getPath());

        // Clears the previous camera path before the new one is appended, so the buffer holds one
        // path.
        if (imagePathBuffer.length() > 1) {
            imagePathBuffer.delete(0, imagePathBuffer.length());
        }
        imagePathBuffer.append(file.getPath());
        Uri imageUri = Uri.fromFile(file);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to this Uri. onActivityResult then ignores the returned data
        // and reads the path from imagePathBuffer.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, requestCamera);
	}

	/**
	* @Description: 调用系统相册
	*/
	public void photoOpen(View view) {
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(intent, requestPhotoPick);
		Log.e("调用系统相册", "调用系统相册");
	}

	/**
	* @Description: 显示图片
	*/
	private void showImage(Uri imageUri) {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		// A null Uri is passed as an empty string. Callers that clear the image, clearImage and
		// selectFlag, then make imagePreview invisible themselves.
		imageLoader.displayImage(imageUri == null ? "" : imageUri.toString(),
				imagePreview);
		imagePreview.setVisibility(View.VISIBLE);
	}

	/**
	* @Description: 从URI获得图片
	*/
	private void setImageFromUri(Uri selectedImageUri) {
		showImage(selectedImageUri);
		// The file path is resolved through the MediaStore DATA column of the Uri.
		imageFile = new File(getPathFromUri(selectedImageUri));
	}

	/**
	* @Description: 上传图片
	*/
	public void uploadImage(File image) {
		// Without a network, a dialog is shown and the progress bar hidden, and nothing is sent.
		if (!NetworkUtils.isNetworkAvailable()) {
			ConfirmDialogs
					.show(
							this,
							getResources()
									.getString(R.string.loginnonet));
			progressBar.setVisibility(View.GONE);
			return;
		}
		// Without an image the post is published directly. With one, the image is uploaded first
		// and the response goes to ImageUploadCallback.
		if (image == null) {// 没有上传图片时直接发送
			publish(null);
		} else {//上传图片
			// The file goes in the "image" part with a "name" field of "image". If the file is
			// missing, the exception is only logged and the request is still posted.
			RequestParams params = new RequestParams();
			params.put("name", "image");
			try {
				params.put("image", image);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			ApiClient.postImWithContext(this, "image/upload",
					params, new ImageUploadCallback(this));
		}
	}

	/**
	* @Description:创建图片缓冲
	*/
	private File createImageFile() throws IOException {
		// The prefix is "JPEG_" plus a yyyyMMdd_HHmmss timestamp and "_". createTempFile adds
		// unique characters before ".jpg" in the data directory.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		return File.createTempFile(imageFileName, ".jpg", new File(
				Environment.getDataDirectory().getPath()));
	}

	private String getPathFromUri(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// Reads the DATA column from the first row of the MediaStore query for the Uri.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	* @Description: 关闭
	*/
	public void exit(View v) {
		// Close order: first finish a pending image change, then hide the image panel, then the
		// change panel. Only when none applies does the screen close or ask for confirmation.
		if (changingImage) {// 更换图片 不能直接关闭页面
			changingImage = false;
			changePanel.setVisibility(View.GONE);
			changePanel.startAnimation(panelOutAnimation);
		} else if (panel.isShown()) {
			panel.setVisibility(View.GONE);
			panel.startAnimation(panelOutAnimation);
		} else if (changePanel.isShown()) {
			changePanel.setVisibility(View.GONE);
			changePanel.startAnimation(changeOutAnimation);
		} else {
			// An empty draft closes with RESULT_CANCELED. Anything typed, attached or placed first
			// asks through confirmCancel.
			if (isContentEmpty()) {
				hideKeyboard();
				setResult(RESULT_CANCELED);
				finish();
			} else {
				confirmCancel();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Hides the publish progress bar first, then follows the same close order as exit.
		progressBar.setVisibility(View.INVISIBLE);
		if (changingImage) {
			changingImage = false;
			changePanel.setVisibility(View.GONE);
			changePanel.startAnimation(panelOutAnimation);
		} else if (panel.isShown()) {
			panel.setVisibility(View.GONE);
			panel.startAnimation(panelOutAnimation);
		} else if (changePanel.isShown()) {
			changePanel.setVisibility(View.GONE);
			changePanel.startAnimation(changeOutAnimation);
		} else {
			if (isContentEmpty()) {
				setResult(RESULT_CANCELED);
				finish();
				hideKeyboard();
			} else {
				confirmCancel();
			}
		}

	}

	/**
	* @Description: 显示输入法
	*/
	public void etClick(View view) {
		// Re-enables the editor that send disabled, then forces the soft keyboard up and closes
		// whichever panel is showing.
		if(progressBar != null){
			progressBar.setVisibility(View.INVISIBLE);
		}
		contentEditText.setEnabled(true);
		sayGoodPanel.setVisibility(View.INVISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(contentEditText, InputMethodManager.SHOW_FORCED);
		if (panel.isShown()) {
			panel.setVisibility(View.GONE);
			panel.startAnimation(panelOutAnimation);
		} else if (changePanel.isShown()) {
			changePanel.setVisibility(View.GONE);
			changePanel.startAnimation(panelOutAnimation);
		}
	}

	/**
	* @Description: 隐藏输入法
	*/
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Hides the keyboard for both the decor view's window token and the editor's, covering
			// whichever of them holds focus.
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
		}
	}

	/**
	* @Description: 页面重新获取焦点时
	*/
	@Override
	protected void onResume() {
		super.onResume();
		// On return from another activity, an open image panel is closed. Otherwise the soft
		// keyboard is toggled.
		if (panel.isShown()) {
			panel.setVisibility(View.GONE);
			panel.startAnimation(panelOutAnimation);
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
		}

	}

	/**
	 * Only reverse geocoding is requested, so forward geocode results are not handled.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	/**
	* @Description: 位置百度地图服务回调
	*/
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result shows an error, closes the place dialog and hides the progress bar.
		if (result == null) {
			Toast.makeText(ReleaseTrendsAxtivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT)
					.show();
			if (positionDialog != null) {
				positionDialog.dismiss();
			}
			progressBar.setVisibility(View.GONE);
		} else {
			// Marks location as done, so a later startLocating reuses the existing client instead
			// of building a new one.
			needLocate = false;
			// Clearing in place keeps the list that positionAdapter was built with in step with
			// the new results.
			if (positions == null) {
				positions = new ArrayList<PositionVO>();
			} else {
				positions.clear();
			}
			List<PoiInfo> infos = result.getPoiList();
			if (infos == null) {
				Toast.makeText(ReleaseTrendsAxtivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT)
						.show();
				if (positionDialog != null) {
					positionDialog.dismiss();
				}
				progressBar.setVisibility(View.GONE);
			} else {
				for (int i = 0; i < infos.size(); i++) {
					PoiInfo info = infos.get(i);
					// Points of interest with no location are skipped. Each kept point becomes a
					// PositionVO with its name and coordinates.
					if (info != null) {
						LatLng latLng = info.location;
						if (latLng != null) {
							PositionVO data = new PositionVO();
							data.setAddress(info.name);
							data.setLatitude(latLng.latitude);
							data.setLongitude(latLng.longitude);
							positions.add(data);
						}
					}

				}
				// When every point was skipped, the error and dismiss run, but the client is still
				// stopped and the adapter notified below.
				if (positions.size() == 0) {
					Toast.makeText(ReleaseTrendsAxtivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT)
							.show();
					if (positionDialog != null) {
						positionDialog.dismiss();
					}
					progressBar.setVisibility(View.GONE);
				}
				// Stops the periodic scans once a result has arrived.
				if (locationClient != null) {
					locationClient.stop();
				}
				if (positionAdapter != null) {
					positionAdapter.notifyDataSetChanged();
				}
				if (positionProgressBar != null) {
					positionProgressBar.setVisibility(View.INVISIBLE);
				}
				if (progressBar != null) {
					progressBar.setVisibility(View.INVISIBLE);
				}
			}

		}

	}

	/**
	* @Description: 清除图片
	*/
	public void clearImage(View view) {
		// Clears the preview and the file to upload, then hides the change panel.
		showImage(null);
		imageFile = null;
		imagePreview.setVisibility(View.INVISIBLE);
		changePanel.setVisibility(View.GONE);
		changePanel.startAnimation(panelOutAnimation);
	}

	/**
	* @Description: 更换图片
	*/
	public void changeImage(View view) {
		// Sets changingImage before hiding the panel, so a later exit or back press ends the
		// change rather than closing the screen.
		changingImage = true;
		changePanel.setVisibility(View.GONE);
		changePanel.startAnimation(changeOutAnimation);
	}

	/**
	* @Description: 是否取消确认提示框
	*/
	public  void confirmCancel() {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(getString(R.string.confirm_cancle_announcement));
		dialog.setTitle(R.string.confirm_tip);
		// The confirm listener is given the dialog as well as the activity.
		dialog.setOnConfirmListener(new ExitConfirmClickListener(this,dialog));
		if (!(dialog.isShowing())) {
			dialog.show();
		}
	}

	/**
	* @Description: 编辑内容是否为空
	*/
	public boolean isContentEmpty() {
		// True only when the trimmed text is empty, no image file is set and no position is
		// attached. Text of only spaces counts as empty.
		return "".equals(contentEditText.getText().toString().trim())
				&& imageFile == null && !hasPosition;
	}

	/**
	* @Description: 关闭面板
	*/
	public void closePanel(View v) {
		// Closes only one panel per call, the image panel first.
		if (panel.isShown()) {
			panel.setVisibility(View.GONE);
			panel.startAnimation(panelOutAnimation);
		} else if (changePanel.isShown()) {
			changePanel.setVisibility(View.GONE);
			changePanel.startAnimation(changeOutAnimation);
		}
	}

	/**
	* @Description: 获取地理位置信息
	*/
	public void startLocating() {
		if (!NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(this,
							getResources().getString(R.string.loginnonet), Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			try {
				// The client and geocoder are built only while needLocate is true. Afterwards
				// start() is called on the client kept from the first run.
				if (needLocate) {
					geoCoder = GeoCoder.newInstance();
					geoCoder.setOnGetGeoCodeResultListener(this);//设置百度地图服务回调
					locationClient = new LocationClient(this);
					locationClient.registerLocationListener(locationListener);
	
					LocationClientOption option = new LocationClientOption();
					option.setOpenGps(true); // 打开gps
					// Requests Baidu bd09ll coordinates and a scan span of 90 * 1000 = 90000 ms
					// between updates.
					option.setCoorType("bd09ll");
					option.setScanSpan(90 * 1000);
					locationClient.setLocOption(option);
					locationClient.requestLocation();
				}
				locationClient.start();
			} catch (Exception e) {
				Toast.makeText(ReleaseTrendsAxtivity.this,getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT).show();
				if (positionDialog != null) {
					positionDialog.dismiss();
				}
				progressBar.setVisibility(View.GONE);
			}

		}

	}

	/**
	* @Description: 定位结果回调，拿到坐标后发起反向地理编码
	*/
	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// A null location only shows a toast. The dialog and progress bar stay up.
			if (location == null) {
				Toast.makeText(ReleaseTrendsAxtivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT)
						.show();
			} else {
				needLocate = false;
				currentLatLng = new LatLng(location.getLatitude(),
						location.getLongitude());

				// Sends the coordinates to geoCoder. The answer arrives in
				// onGetReverseGeoCodeResult on this activity.
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(currentLatLng));

			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the location client and listener and the geocoder, which startLocating may have
		// created.
		if (poiSearch != null) {
			poiSearch.destroy();
		}
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	* @Description: 显示设置位置对话框
	*/
	public void showPositionDialog() {
		// Each call builds a new dialog and a new adapter over the shared positions list.
		positionText = (TextView) findViewById(R.id.releaseposition);
		positionDialog = new Dialog(this, R.style.TipDialog);
		positionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		positionDialog.setContentView(R.layout.selection_dialog);
		// The dialog cannot be dismissed by touching outside it; cancel goes through
		// PopupCloseClickListener.
		positionDialog.setCanceledOnTouchOutside(false);
		positionProgressBar = (RelativeLayout) positionDialog
				.findViewById(R.id.progress_barr);
		// The spinner inside the dialog stays visible until onGetReverseGeoCodeResult hides it
		// after a result with points.
		positionProgressBar.setVisibility(View.VISIBLE);
		TextView cancelBtn = (TextView) positionDialog
				.findViewById(R.id.cancel_btn);
		TextView title = (TextView) positionDialog
				.findViewById(R.id.selecttitle);
		title.setText(getString(R.string.chooseposition));
		positionListView = (ListView) positionDialog
				.findViewById(R.id.positionlistview);
		positionAdapter = new PositionAdapter(this, positions);
		positionListView.setAdapter(positionAdapter);
		positionListView.setOnItemClickListener(new PositionItemClickListener(this));
		cancelBtn.setOnClickListener(new PopupCloseClickListener(this));
		positionDialog.show();
		// The dismiss listener is set just after show().
		positionDialog.setOnDismissListener(new ReleaseDismissListener(this));
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	* @Description: 清除位置
	*/
	public void clearPosition(View v) {
		// Clears the flag that publish and isContentEmpty read, and empties the position text.
		hasPosition = false;
		positionText.setText("");
	}

	private void loadImageFromUri(Uri uri) {
		Bitmap bitmap;
		// Sample size grows until size / sampleSize is at most 30 * 1024. For example, 100000
		// bytes gives 100000, 50000 and 33333, all too big, and stops at 4 with 25000.
		int sampleSize = 1;
		ContentResolver cr = this.getContentResolver();
		try {
			// The old preview is detached from the view before it is recycled, so the view never
			// draws a recycled bitmap.
			if (previewBitmap != null) {
				imagePreview.setImageBitmap(null);
				previewBitmap.recycle();//释放内存
				previewBitmap = null;
			}
			InputStream inputStream = cr.openInputStream(uri);
			try {
				// 按文件大小计算采样率，使每份不超过30K
				int size = inputStream.available();
				while (size / sampleSize > 30 * 1024) {
					sampleSize++;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			String[] proj = { MediaStore.Images.Media.DATA };
			// The file path is read from the DATA column and decoded at the computed sample size.
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			selectedImagePath = cursor.getString(column_index);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeFile(selectedImagePath, options);
			previewBitmap = bitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (previewBitmap != null) {
			// Color.alpha(0xff) takes the top byte of 0x000000ff, which is 0, so the background
			// color is 0, fully transparent.
			imagePreview.setBackgroundColor(Color.alpha(0xff));//设置背景色为透明
			imagePreview.setImageBitmap(previewBitmap);
			imagePreview.setVisibility(View.VISIBLE);//显示imageView
		}
		// imageFile is set from the Uri's DATA path even when decoding produced no preview.
		imageFile = new File(getPathFromUri(uri));
	}

}
