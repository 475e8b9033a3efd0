/*
 * Loads a web page named by the launching intent into a JavaScript bridge WebView under a title
 * bar, and lets page script call native code through named bridge handlers, each built with this
 * activity. Results come back asynchronously: a pay_result extra from any returning activity goes
 * to the stored bridge callback, and a picked gallery image is sent to the page's showImg function
 * as base64 JPEG. callBackFunction is the state shared between the handlers and these result
 * paths. A receiver for the WeChat pay state action is registered in onCreate only when a URL was
 * given, and unregistered in onDestroy.
 */
package com.neusoft.snap.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.common.ActivityStack;
import com.neusoft.nmaf.common.AppConstants;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.db.dao.GroupDao;
import com.neusoft.snap.PayReq2;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class H5Activity extends NmafFragmentActivity implements BridgeWebViewClient.OnReceivedErrorListener {

	public static final String DEFAULT_TITLE = "";

	private static final int REQUEST_PAY_RESULT = 1;

	private static final int REQUEST_CROP_PHOTO = 2;

	/**
	 * Matched in onActivityResult to decode the picked gallery image.
	 */
	private static final int REQUEST_PICK_PHOTO = 4;

	/**
	 * Matched in onRequestPermissionsResult, so that a grant re-enters photoOpen.
	 */
	private static final int REQUEST_STORAGE_PERMISSION = 5;

	Button reloadButton;

	BridgeWebView webView;

	GroupDao dataDao;

	ContactDao chatDao;

	/**
	 * Bridge callback that answers the page; onActivityResult and startWeixinPay call it directly,
	 * so it must be assigned before a pay result or a WeChat request can occur.
	 */
	CallBackFunction callBackFunction;

	IWXAPI wxApi;

	Boolean pendingLoad = false;

	private Uri cropImageUri;

	private Uri photoUri = null;

	String url = null;

	Handler handler = new H5ActivityHandler(this);

	private BroadcastReceiver payReceiver = new H5WeixinPayReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_bridge_webview);
		final String title = getIntent().getStringExtra("other_title");
		final String customerUserAgent = getIntent().getStringExtra("other_user_agent");
		url = getIntent().getStringExtra("other_url");
		final SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
		
		if (title == null || title.length() == 0) {
			titleBar.setTitle(DEFAULT_TITLE);
		} else {
			titleBar.setTitle(title);
		}

		titleBar.setLeftLayoutClickListener(new H5BackClickListener(this));

		reloadButton = (Button) findViewById(R.id.btn_reLoad);
		webView = (BridgeWebView) findViewById(R.id.webview);
		webView.setDefaultHandler(new DefaultHandler());

		
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new H5ChromeClient(this));
		final String defaultUserAgent = webView.getSettings().getUserAgentString();
		// The custom agent is appended with no separator, so any separator must be part of the
		// extra; a null extra leaves the default agent unchanged.
		webView.getSettings().setUserAgentString(defaultUserAgent + "" + ((customerUserAgent == null) ? "" : customerUserAgent));
		// Each name is the identifier page script calls through the bridge; renaming one breaks
		// the matching page code.
		webView.registerHandler("command_chatVC", new H5OpenChatHandler(this));
		webView.registerHandler("star_level", new H5GradeHandler(this));
		webView.registerHandler("7ipr_alipay", new H5OpenUrlHandler(this));
		webView.registerHandler("7ipr_weixin", new H5OpenPageHandler(this));
		webView.registerHandler("7ipr_unpay", new H5OpenWindowHandler(this));
		webView.registerHandler("logout", new H5InitBridgeHandler(this));
		webView.registerHandler("getUserToken", new H5CallbackRegisterHandler(this));
		webView.registerHandler("openPhotoLibrary", new H5PhotoOpenHandler(this));
		webView.getBridgeWebViewClient().setOnReceivedErrorListener(this);

    // Without a non-empty URL nothing is loaded and the activity finishes at once.
    if (url != null && url.length() > 0)
    {
      webView.loadUrl(url);
      // 注册一个广播接收器
      IntentFilter filter = new IntentFilter("com.allinfnt.integratedpayment.ACTION_WEIXINPAY_STATE_CHANGE");
      getActivity().registerReceiver(payReceiver, filter);
    }
    else {
      // the receiver was never registered, so onDestroy must not unregister it
      payReceiver = null;
      finish();
    }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (payReceiver != null) {
			unregisterReceiver(payReceiver);
		}
	}

	public void photoOpen() {
		// Without storage permission this only asks for it; the grant comes back through
		// onRequestPermissionsResult, which calls photoOpen again, while a denial ends the flow
		// silently.
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// request the permission
			ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_STORAGE_PERMISSION);
		} else {
			// start gallery
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, REQUEST_PICK_PHOTO);
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		if (requestCode == REQUEST_STORAGE_PERMISSION) {
			// Only the first entry is checked because one permission is requested; an empty array,
			// as when the request is interrupted, counts as denied.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				photoOpen();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void loadError(WebView view, int errorCode, String description, String failingUrl) {
		// A blank page replaces the WebView's own error page, the WebView is hidden and the reload
		// button shown; the retry listener is handed the failing view and URL.
		view.loadData("<html><body><body/><html/>", "text/html", "UTF-8");
		reloadButton.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);

		reloadButton.setOnClickListener(new H5RetryClickListener(this, view, failingUrl));
	}

	public class PayResult {
		private String resultStatus;

		private String result;

		private String memo;

		/**
		 * Copies the values of the keys resultStatus, result and memo; other keys are ignored, and
		 * a null map leaves all three fields null.
		 */
		public PayResult(Map<String, String> rawResult) {

			if (rawResult != null) {

				for (String key : rawResult.keySet()) {
					if (TextUtils.equals(key, "resultStatus")) {
						resultStatus = rawResult.get(key);
					} else if (TextUtils.equals(key, "result")) {
						result = rawResult.get(key);
					} else if (TextUtils.equals(key, "memo")) {
						memo = rawResult.get(key);
					}
				}

			}
		}

		@Override
		public String toString() {
			// For a map holding only resultStatus A and memo B this yields
			// resultStatus={A};memo={B};result={null}.
			return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
		}

		public String getResultStatus() {
			return resultStatus;
		}

		public String getMemo() {
			return memo;
		}

		public String getResult() {
			return result;
		}
	}

	private final String successCode = "00";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This runs for every request and result code: any returning intent with a non-empty
		// pay_result extra is passed to callBackFunction.
		if ((data != null) && (data.getExtras() != null)) {
			if (data.getExtras().containsKey("pay_result")) {
				String payResult = data.getExtras().getString("pay_result");
				if (payResult != null && payResult.length() > 0) {
					callBackFunction.onCallBack(payResult);
				}
			}
		}

		if (RESULT_OK == resultCode && REQUEST_PICK_PHOTO == requestCode) {
			try {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				final Bitmap bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(data.getData()), null, options);
				// Base64 text contains no quote characters and NO_WRAP keeps it on one line, so it
				// fits inside the single-quoted script argument; a null bitmap gives the page the
				// text null.
				webView.loadUrl("javascript:showImg('" + bitmapToBase64(bitmap) + "')");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The dialog cannot be cancelled by back or an outside touch; the confirm button's listener is
	 * given the dialog.
	 */
	public void showAlert(String message) {
		final SnapAlertDialog alert = new SnapAlertDialog(getActivity());
		alert.setCancelable(false);
		alert.setMessage(message);
		alert.setOnConfirmListener(new H5DismissClickListener(this, alert));
		alert.show();
	}

	/**
	 * Resets the three config flags to true, ends the login session, clears stored groups and
	 * contacts, releases the database manager and then restarts the app.
	 */
	final void logout() {
		hideProgress();
		SharedPreferences.Editor sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).edit();
		sp.putBoolean("group", true);
		sp.putBoolean("first", true);
		sp.putBoolean("dept", true);
		// commit writes synchronously, so the flags are stored before the restart below.
		sp.commit();
		LoginManager.getInstance().clearSession();
		dataDao.clearGroups();
		chatDao.clearContacts();
		SnapDBManager.getInstance(SnapApplication.getInstance()).releaseInstance();
		
		ActivityStack.getInstance().restartApp(this, true);
		ContactHelper.logout(getActivity());
	}

	/**
	 * Builds either a crop intent or a get-content intent asking for a square crop of width by
	 * height pixels written as JPEG to a fixed file, and starts it under requestCode.
	 */
	private void startCrop(final Uri uri, final int width, final int height, final int requestCode, final boolean hasCrop) {

		Intent intent;

		if (hasCrop) {
			intent = new Intent("com.android.camera.action.CROP");
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		}
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 宽高的大小
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);

		intent.putExtra("scale", true); 
		// The path is fixed, so every crop writes over the same file on the external storage root.
		cropImageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/js_jpg.jpg"); 
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri); 
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); 
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, requestCode);
	}


	/**
	 * Compresses the bitmap to JPEG at quality 30 and Base64-encodes the bytes without line
	 * breaks; a null bitmap or an IOException yields null. Base64 grows the data by a third, for
	 * example 100 JPEG bytes become ceil(100/3)*4 = 136 characters.
	 */
	public String bitmapToBase64(Bitmap bitmap) {

		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);

				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = new String(Base64.encode(bitmapBytes, Base64.NO_WRAP));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Runs H5AlipayRunnable with the given tn on a new thread, off the calling thread.
	 */
	final void runInBackground(String tn) {
		Runnable payRunnable = new H5AlipayRunnable(this, tn);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Parses the response into PayReq2; a parse error or a missing app id shows an empty alert,
	 * answers the page with an empty string and stops. Otherwise the app id is cached in
	 * AppConstants.cachedToken, a WeChat API is created and registered with it, the request runs
	 * on a new thread and a toast is shown, so this must be called on a thread with a Looper.
	 */
	final void startWeixinPay(String response) {
		PayReq2 req = new PayReq2();
		JSONObject json;
		try {
			json = new JSONObject(response);
			req.parseJson(json);
		} catch (JSONException e) {
			showAlert("");
			callBackFunction.onCallBack("");
			return;
		}

		// An empty app id counts the same as a missing one.
		if (req.getAppId() == null || req.getAppId().length() <= 0) {
			showAlert("");
			callBackFunction.onCallBack("");
			return;
		}

		AppConstants.cachedToken = req.getAppId();
		wxApi = WXAPIFactory.createWXAPI(getActivity(), req.getAppId());
		wxApi.registerApp(req.getAppId());

		Runnable payRunnable = new H5WeixinPayRunnable(this, req);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		Toast.makeText(getActivity(), "微信启动中请稍后", Toast.LENGTH_SHORT).show();
	}

	public void startUnionPay(String tn) {
		// When startPay returns -1, the JAR-based flow with PayActivity is started with the same
		// tn; other return values are left alone.
		int ret = com.unionpay.UPPayAssistEx.startPay(getActivity(), null, null, tn, "");
		if (ret == -1) {
			com.unionpay.UPPayAssistEx.startPayByJAR(getActivity(), PayActivity.class, null, null, tn, "");
		}
	}
}
