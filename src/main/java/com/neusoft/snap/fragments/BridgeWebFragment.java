/*
 * Hosts a JavaScript-bridge web view and carries out the native side of its calls. initWebView
 * registers named handlers, each holding this fragment, which call back into the methods here for
 * chat, three payment SDKs, logout, token lookup and photo picking. Handlers that expect a later
 * answer store their JS callback in the shared callBack field. The Alipay result (via
 * resultHandler), the Weixin broadcast receiver and UnionPay's activity result all reply through
 * whichever callback was stored last. Picked photos pass through a crop activity and return to the
 * page as Base64 JPEG handed to its showImg function. Load errors swap the web view for a reload
 * button.
 */
package com.neusoft.snap.fragments;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.neusoft.libuicustom.PromptDialog;
import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.common.ActivityStack;
import com.neusoft.nmaf.common.AppConstants;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.db.dao.GroupDao;
import com.neusoft.snap.PayReq2;
import com.neusoft.snap.utils.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the bridge web view client's error listener, so loadError runs when a page fails.
 */
public class BridgeWebFragment extends NetworkStatusFragment implements BridgeWebViewClient.OnReceivedErrorListener {
    private View rootView;

    private BridgeWebView webView;

    /**
     * Hidden until loadError shows it in place of the web view; its listener reloads the failing
     * URL.
     */
    Button reloadButton;

    /**
     * Set by ProgressChromeClient while a page is below 100%, so showProgress runs once per load
     * rather than on every progress step.
     */
    Boolean loading = false;

    /**
     * Most recent JS callback stored by the alipay, weixin, unpay and token handlers; every later
     * payment result goes to it, so a newer call replaces the target of an older pending one. Null
     * until one of those handlers runs.
     */
    CallBackFunction callBack;

    private Uri pickedImageUri = null;

    /**
     * Fixed file the crop activity writes to; set in cropImage and read when the
     * CROP_PHOTO_REQUEST result arrives.
     */
    private Uri cropImageUri;

    /**
     * Receives AlipayRunnable's result message, so the reply to the page runs on this handler's
     * thread rather than on the payment thread.
     */
    Handler resultHandler = new ResultHandler(BridgeWebFragment.this);

    /**
     * Created in startWeixinPay and read by WeixinPayRunnable, so it must be assigned before that
     * runnable's thread starts.
     */
    IWXAPI wxApi;

    /**
     * Registered in initWebView and unregistered in onDestroyView; it forwards the errCode of each
     * pay-state broadcast to callBack.
     */
    private BroadcastReceiver weixinReceiver = new WeixinPayReceiver(BridgeWebFragment.this);

    /**
     * Both DAOs are set by LogoutHandler just before LoginManager.logout; logout() calls
     * clearGroups and clearContacts on them, so they must be set before it runs.
     */
    GroupDao contactDao;

    ContactDao messageDao;

    /**
     * Matches the literal 1 that AlipayRunnable sets and ResultHandler switches on.
     */
    private final static int MSG_PAY_RESULT = 1;

    /**
     * Matches case 2 in ResultHandler, which shows msg.obj in a toast.
     */
    private final static int MSG_CHECK_RESULT = 2;

    /**
     * Request codes 3 to 5 are distinct, so onActivityResult and onRequestPermissionsResult can
     * tell the picker, crop and permission replies apart.
     */
    private final static int PICK_PHOTO_REQUEST = 3;

    private final static int CROP_PHOTO_REQUEST = 4;

    private final static int PERMISSION_REQUEST = 5;

    private final String defaultCode = "00";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bridge_webview, container, false);

        // Must follow the inflate, since initWebView looks up its views in rootView.
        initWebView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Registered with each new view in initWebView.
        getActivity().unregisterReceiver(weixinReceiver);
        super.onDestroyView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        reloadButton = (Button) rootView.findViewById(R.id.btn_reLoad);
        webView = (BridgeWebView) rootView.findViewById(R.id.webview);
        webView.setDefaultHandler(new DefaultHandler());

        // JavaScript is needed for the bridge itself; DOM storage lets pages use localStorage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new ProgressChromeClient(BridgeWebFragment.this));

        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + "");
        // setMixedContentMode exists from API 21; here HTTPS pages are never allowed to load HTTP
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Each name is the one the page's bridge call uses; every handler keeps this fragment and
        // calls its package-level methods and fields.
        webView.registerHandler("command_chatVC", new ChatHandler(BridgeWebFragment.this));

        webView.registerHandler("7ipr_alipay", new AlipayHandler(BridgeWebFragment.this));

        webView.registerHandler("7ipr_weixin", new WeixinPayHandler(BridgeWebFragment.this));

        webView.registerHandler("7ipr_unpay", new UnionPayHandler(BridgeWebFragment.this));

        webView.registerHandler("logout", new LogoutHandler(BridgeWebFragment.this));

        webView.registerHandler("getUserToken", new TokenHandler(BridgeWebFragment.this));

        webView.registerHandler("openPhotoLibrary", new PhotoOpenHandler(BridgeWebFragment.this));


        webView.getBridgeWebViewClient().setOnReceivedErrorListener(this);
        String url;
        Bundle args = getArguments();
        // When arguments exist, only "other_url" is read, so a bundle without that key leaves url
        // null.
        if (args != null) {
            // 优先加载调用者传入的 url。
            url = args.getString("other_url");
        } else {
            // 未传递参数则加载默认地址。
            url = ApiUrls.getOauthBaseUrl();
        }
        webView.loadUrl(url);

        // Registered again for every new view, matching the unregister in onDestroyView.
        IntentFilter filter = new IntentFilter("com.allinfnt.integratedpayment.ACTION_WEIXINPAY_STATE_CHANGE");
        getActivity().registerReceiver(weixinReceiver, filter);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Without storage permission this only requests it; onRequestPermissionsResult calls photoOpen
     * again on grant, and that second pass opens the gallery picker. A denial ends the flow with
     * nothing sent to the page.
     */
    public void photoOpen() {
        int grantPermission = ContextCompat.checkSelfPermission(getActivity(), permission.WRITE_EXTERNAL_STORAGE);
        if (grantPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
        }else {
            Intent getPictureIntent = new Intent(Intent.ACTION_PICK);
            getPictureIntent.setType("image/*");
            getPictureIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(getPictureIntent, PICK_PHOTO_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST) {
            // One permission was requested, so only the first grant result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoOpen();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void loadError(WebView view, int errorCode, String description, String failingUrl) {
        // An empty document replaces the error page before the view is hidden; a new listener is
        // set on each error, so the button always reloads the latest failing URL.
        view.loadData("<html><body><body/><html/>", "text/html", "UTF-8");
        reloadButton.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        reloadButton.setOnClickListener(new ReloadClickListener(BridgeWebFragment.this, view, failingUrl));
    }


    /**
     * Two independent steps. First, any result carrying a non-empty "pay_result" extra (the
     * UnionPay reply) is sent to callBack, whatever the request code. Then an OK result drives the
     * photo flow: pick, then crop, then send to the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A RuntimeException thrown here, for example when callBack is null, is caught so the
            // photo handling below still runs.
            if (data != null && data.getExtras() != null &&
                data.getExtras().containsKey("pay_result")) {
                String payResult = data.getExtras().getString("pay_result");
                if (payResult != null && payResult.length() > 0) {
                    callBack.onCallBack(payResult);
                }
            }
        } catch (RuntimeException re) {

        }
        Activity activity = getActivity();
        if (activity.RESULT_OK == resultCode) {
            if (PICK_PHOTO_REQUEST == requestCode) {
                if(data.getData() != null) {
                    // "mounted" is the external storage state string; the crop output file lives
                    // on external storage, so without it the flow stops with a toast.
                    if (!Environment.getExternalStorageState().equals("mounted")) {
                        ToastUtil.showToast(getActivity(), "");
                    } else {
                        pickedImageUri = data.getData();
                        // Crops to a 500 by 500 square; the result comes back with
                        // CROP_PHOTO_REQUEST.
                        cropImage(pickedImageUri, 500, 500,
                                CROP_PHOTO_REQUEST, true);
                    }
                }else {
                    ToastUtil.showToast(getActivity(), getString(R.string.errtochoosepicture));

                }
            } else if (CROP_PHOTO_REQUEST == requestCode) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads the file the crop activity wrote at cropImageUri; a missing file
                    // throws FileNotFoundException and nothing reaches the page.
                    Bitmap bitmap = BitmapFactory.decodeStream(getActivity()
                                    .getContentResolver().openInputStream(cropImageUri), null, options);
                    // The Base64 text has no line breaks, so it fits inside the single-quoted JS
                    // string; if decoding gave a null bitmap, the page receives the word null.
                    webView.loadUrl("javascript:showImg('" + encodeBitmapToBase64(bitmap) + "')");

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * scale selects the camera crop action (true, the only value passed here) or
     * ACTION_GET_CONTENT. Both get the same square crop extras, and the output always goes to the
     * one js_jpg.jpg file in external storage, overwriting the previous crop.
     */
    private void cropImage(Uri inputUri, int outputX, int outputY, int requestCode, boolean scale) {
        Intent intent;
        if(scale) {
            intent = new Intent("com.android.camera.action.CROP");
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT,null);
        }
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);

        cropImageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/js_jpg.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }


    /**
     * Compresses to JPEG at quality 30 and Base64-encodes with NO_WRAP; returns null for a null
     * bitmap or when an IOException is caught. toByteArray still works after close because closing
     * a ByteArrayOutputStream has no effect.
     */
    public String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream stream = null;
        String base64ImgStr = null;
        if (bitmap != null) {
            try {
                stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
                stream.flush();
                stream.close();
                byte[] bytes = stream.toByteArray();
                //将bytes[]转换为String类型
                base64ImgStr = new String(Base64.encode(bytes, Base64.NO_WRAP));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.flush();
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return base64ImgStr;
    }

    /**
     * Returns true whenever the web view has history, but only navigates back while it is visible;
     * after loadError hides it, this still returns true without moving.
     */
    public boolean handleBackPressed() {
        boolean can = webView.canGoBack();
        if (can) {
            if (webView.getVisibility() == View.VISIBLE) {
                webView.goBack();
            }
        }
        return can;
    }

    /**
     * Each call starts a new thread running AlipayRunnable; the result arrives later through
     * resultHandler.
     */
    final void startAlipayPay(final String urlString) {
        Runnable alipayRunnable = new AlipayRunnable(BridgeWebFragment.this, urlString);
        new Thread(alipayRunnable).start();
    }

    /**
     * Copies the resultStatus, result and memo entries of the Alipay result map; other keys are
     * ignored, and a null map leaves all three null.
     */
    public class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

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
            // For resultStatus "A", a null memo and result "B", this gives
            // resultStatus={A};memo={null};result={B}.
            return "resultStatus={" + resultStatus + "};memo={" + memo
                   + "};result={" + result + "}";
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

    /**
     * Expects JSON that PayReq2.parseJson reads. callBack must already be set, because a parse
     * failure or an empty appId shows a dialog, calls back at once and returns. On success the
     * appId is cached, wxApi is created and registered, and WeixinPayRunnable sends the request on
     * a new thread while a toast appears right away.
     */
    final void startWeixinPay(final String urlString) {
        PayReq2 payReq = new PayReq2();
        try {
            JSONObject json = new JSONObject(urlString);
            payReq.parseJson(json);
        } catch (JSONException e) {
            showDialog("");
            // The callback text is the data followed by "]": data abc gives abc].
            callBack.onCallBack("" + urlString + "]");
            return;
        }
        if (payReq.getAppId() == null || payReq.getAppId().length() <= 0) {
            showDialog("");
            callBack.onCallBack("" + urlString + "]");
            return;
        }
        AppConstants.cachedToken = payReq.getAppId();
        // wxApi is assigned before the thread starts because the runnable reads it.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), payReq.getAppId());
        wxApi.registerApp(payReq.getAppId());
        Runnable weixinRunnable = new WeixinPayRunnable(BridgeWebFragment.this, payReq);
        new Thread(weixinRunnable).start();
        Toast.makeText(getActivity(), "微信启动中请稍后", Toast.LENGTH_SHORT).show();
    }

    /**
     * The reply comes back through onActivityResult as the "pay_result" extra, which is passed to
     * callBack.
     */
    public void startUnionPay(String urlString) {
        Log.d("upPay", urlString);
        int ret = UPPayAssistEx
                .startPay(getActivity(), null, null, urlString, "");
        // When startPay returns -1, the payment is started again through startPayByJAR with
        // PayActivity and the same arguments.
        if (ret == -1)
            UPPayAssistEx.startPayByJAR(getActivity(), PayActivity.class, null, null,
                    urlString, "");
    }

    /**
     * Not cancelable, so only the confirm button, through DismissClickListener2, closes it.
     */
    public void showDialog(String msg){
        PromptDialog dialog = new PromptDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setMessage(msg);
        dialog.setOnConfirmListener(new DismissClickListener2(BridgeWebFragment.this, dialog));
        dialog.show();
    }

    /**
     * Runs from LogoutCallback after LoginManager.logout succeeds or fails; LogoutHandler sets
     * contactDao and messageDao first. It resets three config flags to true, clears the session,
     * the group and contact tables and the database instance, restarts the app, then clears the
     * contact cache.
     */
    final void logout() {
        hideProgress();
        SharedPreferences config = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = config.edit();
        editor.putBoolean("group", true);
        editor.putBoolean("first", true);
        editor.putBoolean("dept", true);
        // commit writes synchronously, so the flags are stored before the restart below.
        editor.commit();
        LoginManager.getInstance().clearSession();
        contactDao.clearGroups();
        messageDao.clearContacts();
        SnapDBManager.getInstance(SnapApplication.getInstance()).releaseInstance();

        ActivityStack.getInstance().restartApp(getContext(), true);
        // 删除联系人等缓存数据
        ContactHelper.logout(getActivity());
    }

}
