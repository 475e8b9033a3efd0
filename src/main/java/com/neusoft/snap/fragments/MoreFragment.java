/*
 * Builds the "more" tab: it inflates the layout, routes the row clicks through one click switch,
 * and shows the signed-in user's name, registration number, avatar, version and cache size.
 * Profile data comes from UserProfileManager and is refreshed by a network request whose handler
 * saves the new profile and calls refreshUserInfo again. Logout and account switching share one
 * path: logout() leads to clearUserData(), which wipes local data and then either reopens the
 * splash with the chosen account's stored credentials or logs out, depending on whether
 * currentAccountIndex is -1. The small listener classes in this package read and write several
 * package-private fields here.
 */
package com.neusoft.snap.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.nmaf.base.NMafApplication;
import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.FileUtils;
import com.neusoft.snap.utils.CommonUtil;
import com.neusoft.nmaf.common.ActivityStack;
import com.neusoft.nmaf.common.ServerConfig;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.H5Activity;
import com.neusoft.snap.activities.account.AccountSafetyActivity;
import com.neusoft.snap.activities.account.DetailedEnterpriseInfoActivity;
import com.neusoft.snap.activities.account.DetailedUserInfoActivity;
import com.neusoft.snap.activities.feed.FeedListActivity;
import com.neusoft.snap.activities.im.AsSnapActivity;
import com.neusoft.snap.activities.notification.NotificationActivity;
import com.neusoft.snap.activities.set.SettingActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.db.dao.GroupDao;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.AllUsersVO;
import com.neusoft.snap.vo.UserInfoExt;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

/**
 * 更多
 */
public class MoreFragment extends NetworkStatusFragment implements
		View.OnClickListener {
	// 清除缓存
	private RelativeLayout clearCacheView;

	// 设置
	private View settingView;

	// 应用大全
	private RelativeLayout feedAppsView;

	// 账号管理
	private RelativeLayout accountManageView;

	// 关于我们
	private RelativeLayout asSnapView;

	private RelativeLayout shareView;

	/**
	 * Set in loadAvatar and reused by onActivityResult to show a changed avatar.
	 */
	private ImageLoader imageLoader;

	// 注销对话框
	private ConfirmDialog logoutDialog;

	// 缓存大小
	TextView cacheSizeText;

	// account img
	CircleImageView avatarImage;

	// account name
	private TextView accountNameText;

	/**
	 * Built in initViews; the avatar request falls back to the default portrait for an empty URL
	 * and a transparent image on failure, and decodes at RGB_565, two bytes per pixel.
	 */
	private DisplayImageOptions displayOptions;

	/**
	 * Emptied of stored groups by clearUserData.
	 */
	private GroupDao userDao;

	/**
	 * Emptied of stored contacts by clearUserData.
	 */
	private ContactDao sessionDao;

	private TextView versionText;

	/**
	 * 所有账号
	 */
	private List<AllUsersVO> allAccounts;

	/**
	 * Rebuilt each time the share board is opened.
	 */
	private ShareAction shareAction;

	/**
	 * Inflated in onCreateView; every view lookup in this class goes through it, so initViews must
	 * run after inflation.
	 */
	View rootView;

	/**
	 * 第一次进入Resume
	 */
	boolean firstResume = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are looked up right after inflation because refreshUserInfo needs the text views
		// initViews finds; loadUserInfo then fetches fresh data that triggers a second refresh on
		// success.
		rootView = inflater.inflate(R.layout.more, container, false);
		initViews();
		refreshUserInfo();

		// 获取用户信息
		loadUserInfo();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The background cache measurement runs only on the first resume; later resumes keep the
		// text already shown, which refreshUserInfo also sets.
		if (firstResume) {
			new Thread(new CacheSizeLoader(this)).start();
		}
		firstResume = false;
	}

	private void initViews() {
		// Both DAOs are kept for clearUserData, which empties them on logout.
		userDao = new GroupDao(getActivity());
		sessionDao = new ContactDao(getActivity());
		cacheSizeText = (TextView) rootView.findViewById(R.id.cache_size);
		// Blank until a size is measured.
		cacheSizeText.setText("");

		clearCacheView = (RelativeLayout) rootView
				.findViewById(R.id.clear_cache);
		clearCacheView.setOnClickListener(this);

		feedAppsView = (RelativeLayout) rootView.findViewById(R.id.feed_apps);
		feedAppsView.setOnClickListener(this);
		// The feed entry, and the notification row that mirrors it below, are shown only when the
		// profile flag is on.
		if (UserProfileManager.getInstance().isCycleOfFriends()) {
			feedAppsView.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.iv_feed_apps_top)
					.setVisibility(View.GONE);
		} else {
			feedAppsView.setVisibility(View.GONE);
			rootView.findViewById(R.id.iv_feed_apps_top)
					.setVisibility(View.GONE);
		}
		// 动态的消息通知（评论、赞、@我、关注）随动态入口显示
		rootView.findViewById(R.id.feed_notification).setVisibility(feedAppsView.getVisibility());
		rootView.findViewById(R.id.feed_notification).setOnClickListener(this);

		accountManageView = (RelativeLayout) rootView
				.findViewById(R.id.acount_manage);
		accountManageView.setOnClickListener(this);

		asSnapView = (RelativeLayout) rootView.findViewById(R.id.as_snap);
		// The about row and its top divider follow the profile's show-about flag.
		if (UserProfileManager.getInstance().isShowAbout()) {
			asSnapView.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.iv_as_snap_top).setVisibility(
					View.VISIBLE);
		} else {
			asSnapView.setVisibility(View.GONE);
			rootView.findViewById(R.id.iv_as_snap_top)
					.setVisibility(View.GONE);
		}
		asSnapView.setOnClickListener(this);

		versionText = (TextView) rootView.findViewById(R.id.tv_snap_version);

		avatarImage = (CircleImageView) rootView.findViewById(R.id.acount_img);

		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.tranparent)
				.showImageForEmptyUri(R.drawable.default_portrait)
				.showImageOnFail(R.drawable.tranparent).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		accountNameText = (TextView) rootView.findViewById(R.id.tv_account);

		settingView = rootView.findViewById(R.id.setting);
		settingView.setOnClickListener(this);

		versionText.setText(SystemUtil.getVersionName(getActivity()));

		shareView = (RelativeLayout) rootView.findViewById(R.id.more_share);
		shareView.setOnClickListener(this);
		rootView.findViewById(R.id.logout).setOnClickListener(this);
		rootView.findViewById(R.id.switch_login).setOnClickListener(this);
		rootView.findViewById(R.id.account_safety).setOnClickListener(this);
        rootView.findViewById(R.id.more_purse).setOnClickListener(this);
	}

	/**
	 * 用户信息更新
	 */
	final void refreshUserInfo() {
		UserInfoExt info = UserProfileManager.getInstance().getPersonalInfo()
				.getUserinfoext();
		// Fallback for an account type other than 0 or 1; type 1 shows gs_yaming or, when that is
		// null or empty, gs_jc, and type 0 shows a_yaming or else a_shoujihao.
		String accountName = getResources().getString(R.string.no_string);
		if (info.getInfo_tpye() == 1) {
			accountName = (info.getGs_yaming() == null || info.getGs_yaming()
					.length() == 0) ? info.getGs_jc() : info.getGs_yaming();
		} else if (info.getInfo_tpye() == 0) {
			accountName = (info.getA_yaming() == null || info.getA_yaming()
					.length() == 0) ? info.getA_shoujihao() : info.getA_yaming();
		}
		accountNameText.setText(accountName);
		// Builds the suffix after the label: for type 0 a non-empty a_7iprno gives "：" plus that
		// value, for type 1 a non-empty gs_7iprno does the same, and anything else gives "：" plus
		// the no_string text. Example: type 1 with gs_7iprno null yields "：" followed by the
		// placeholder.
		String iprNo = info != null && info.getInfo_tpye() == 0
				&& info.getA_7iprno() != null
				&& info.getA_7iprno().length() != 0 ? "：" + info.getA_7iprno()
				: info != null && info.getInfo_tpye() == 1
						&& info.getGs_7iprno() != null
						&& info.getGs_7iprno().length() != 0 ? "："
						+ info.getGs_7iprno() : "："
						+ getResources().getString(R.string.no_string);
		String iprText = getString(R.string.sevenipr_number) + iprNo;
		TextView sevenIprNoText = (TextView) rootView
				.findViewById(R.id.tv_a_7iprno);
		sevenIprNoText.setText(iprText);

		// 加载当前用户头像
		loadAvatar();

		// 缓存
		cacheSizeText.setText(getCacheSize());
	}

	/**
	 * 获取用户信息
	 */
	public void loadUserInfo() {
		// 请求用户信息
		showProgress();
		RequestParams params = new RequestParams();
		params.put("userId", UserProfileManager.getInstance()
				.getPersonalInfo().getUserinfoext().getUserid());
		// UserInfoResponseHandler hides the progress indicator on success, finish and failure, and
		// on a usable reply saves the profile and calls refreshUserInfo.
		ApiClient.post(ApiUrls.getUserProfileObtainUrl(), params,
				new UserInfoResponseHandler(this));

	}

	/**
	 * 用户信息更新
	 */
	@UIEventHandler(UIEventType.UpdateUserInfoMsg)
	public void eventOnUpdateUserInfo(UIEvent msg) {
		// Null before onCreateView has run; the name shown here is the profile's user name, not
		// the type-based name refreshUserInfo chooses.
		if (accountNameText != null) {
			accountNameText.setText(UserProfileManager.getInstance()
					.getPersonalInfo().getUserName());
		}
	}

	/**
	 * Loads the avatar for the current user id through the shared image loader, with
	 * ImageLoadListener2 receiving the result; an empty URL sets the default portrait as the view
	 * background instead.
	 */
	public void loadAvatar() {
		// 初始化图片加载类
		NMafApplication.initImageLoader(getActivity());

		imageLoader = ImageLoader.getInstance();
		String userId = UserProfileManager.getInstance().getPersonalInfo()
				.getUserId();
		String thumbUrl = ApiUrls.getMiddleUserAvatarUrl(userId);
		if (!TextUtils.isEmpty(thumbUrl)) {
			// 从网络下载
			imageLoader.loadImage(thumbUrl, displayOptions,
					new ImageLoadListener2(this));

		} else {
			avatarImage.setBackgroundResource(R.drawable.default_portrait);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches every row click registered in initViews by view id.
		switch (v.getId()) {
		case R.id.logout:
			getLogoutDialog().show();
			break;
		// The overlay is built only on the first successful tap; after that the same views are
		// only made visible again, so the account list is not reloaded.
		case R.id.switch_login:
			// 切换用户
			if (accountSwitchDialogRoot == null) {
				showAccountSwitchDialog();
			} else {
				accountSwitchDialogRoot.setVisibility(View.VISIBLE);
			}
			break;
		// 帐号和安全
		case R.id.account_safety:
			Intent intent = new Intent();
			intent.setClass(getActivity(), AccountSafetyActivity.class);
			startActivity(intent);
			break;
		case R.id.clear_cache:
			// The cache counts as empty only when the formatted size equals "0B"; otherwise the
			// size is measured again for the dialog text.
			if ("0B".equals(getCacheSize())) {// 缓存为0
				ToastUtil
						.showToastResource(getActivity(), R.string.cache_null);
			} else {
				showClearCacheDialog(getCacheSize());
			}
			break;
		// 设置
		case R.id.setting:
			Intent settingIntent = new Intent();
			settingIntent.setClass(getActivity(), SettingActivity.class);
			startActivity(settingIntent);
			break;
		// 应用大全
		case R.id.feed_apps:
			Intent feedAppsIntent = new Intent();
			feedAppsIntent.setClass(getActivity(), FeedListActivity.class);
			startActivity(feedAppsIntent);
			break;
		case R.id.feed_notification:
			startActivity(new Intent(getActivity(), NotificationActivity.class));
			break;
		// 账号管理
		case R.id.acount_manage:
			// Request code 0; the opened screen may answer RESULT_CODE_AVATAR_CHANGED, which
			// onActivityResult handles. Type 0 opens the personal detail screen, any other type
			// the enterprise one.
			if (UserProfileManager.getInstance().getPersonalInfo()
					.getUserinfoext().getInfo_tpye() == 0) {
				startActivityForResult(
						new Intent().setClass(getActivity(),
								DetailedUserInfoActivity.class), 0);
			} else {
				startActivityForResult(
						new Intent().setClass(getActivity(),
								DetailedEnterpriseInfoActivity.class), 0);
			}
			break;
		// 关于我们
		case R.id.as_snap:
			Intent asSnapIntent = new Intent();
			asSnapIntent.setClass(getActivity(), AsSnapActivity.class);
			startActivity(asSnapIntent);
			break;
		// 分享
		case R.id.more_share:
			showShareBoard();
			break;
        // 钱包
        case  R.id.more_purse:
            Intent wallet = new Intent();
            wallet.setClass(getActivity(),H5Activity.class);
            // The wallet is a web page opened in H5Activity, with the statistics base URL, a title
            // and a user agent string passed as extras.
            wallet.putExtra("other_url", ApiUrls.getStatisticsBaseUrl());
            wallet.putExtra("other_title",  getResources().getString(R.string.purse));
            wallet.putExtra("other_user_agent", " hs7IPR") ;
            startActivity(wallet);
            break;
		default:
			break;
		}
	}

	/**
	 * Opens the share panel for six platforms. The invite text uses the raw display name chosen
	 * the same way as in refreshUserInfo, while the two share links get the URL-encoded name;
	 * ShareClickListener2 receives both links, the text and the avatar image.
	 */
	private void showShareBoard() {
		UserInfoExt info = UserProfileManager.getInstance().getPersonalInfo()
				.getUserinfoext();

		shareListener = new ShareResultListener(getActivity());
		UMImage image = new UMImage(
				getActivity(),
				ApiUrls.getMiddleUserAvatarUrl(UserProfileManager.getInstance()
						.getPersonalInfo().getUserId()));

		String username = "";
		if (info.getInfo_tpye() == 1) {
			username = (info.getGs_yaming() == null || info.getGs_yaming()
					.length() == 0) ? info.getGs_jc() : info.getGs_yaming();
		} else if (info.getInfo_tpye() == 0) {
			username = (info.getA_yaming() == null || info.getA_yaming()
					.length() == 0) ? info.getA_shoujihao() : info.getA_yaming();
		}
		String shareBody = String.format("创新者乐园就在示例社区，我是%s，邀请你加入。",
				username);

		// Encoding happens after shareBody is built, so the message keeps the readable name; if
		// UTF-8 were unsupported the raw name would go into the links.
		try {
			username = URLEncoder.encode(username, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Each configured base URL is a format string filled with the user id and then the encoded
		// name.
		String weixinUrl = String.format(ServerConfig.getImConfig()
				.getThirdBaseUrl(), info
				.getUserid(), username);

		String webUrl = String.format(ServerConfig
				.getImConfig().getAvatarCacheBaseUrl(), info
				.getUserid(), username);

		shareAction = new ShareAction(getActivity())
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
						SHARE_MEDIA.DINGTALK).setCallback(shareListener)
				.setShareboardclickCallback(
						new ShareClickListener2(
								MoreFragment.this, weixinUrl,
								webUrl, shareBody, image));
		shareAction.open();
	}

	/**
	 * Replaced each time the share board opens.
	 */
	UMShareListener shareListener;

	/**
	 * Shows a toast for share outcomes, holding the activity only through a weak reference so a
	 * pending callback does not keep it alive.
	 */
	public static class ShareResultListener implements UMShareListener {

		private WeakReference<Activity> activityRef;

		public ShareResultListener(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
			// 分享开始的回调
		}

		/**
		 * A WEIXIN_FAVORITE result, matched by enum name, toasts a saved message; other platforms
		 * toast success unless they are in the listed set, which gets no toast.
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			// 分享成功的回调
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				// 收藏成功
				Toast.makeText(activityRef.get(),
						getPlatformName(platform) + " 收藏成功啦", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
						&& platform != SHARE_MEDIA.EMAIL
						&& platform != SHARE_MEDIA.FLICKR
						&& platform != SHARE_MEDIA.FOURSQUARE
						&& platform != SHARE_MEDIA.TUMBLR
						&& platform != SHARE_MEDIA.POCKET
						&& platform != SHARE_MEDIA.PINTEREST
						&& platform != SHARE_MEDIA.INSTAGRAM
						&& platform != SHARE_MEDIA.GOOGLEPLUS
						&& platform != SHARE_MEDIA.YNOTE
						&& platform != SHARE_MEDIA.EVERNOTE) {
					Toast.makeText(activityRef.get(),
							getPlatformName(platform) + " 分享成功啦",
							Toast.LENGTH_SHORT).show();
				}
			}

		}

		/**
		 * Failures toast and log the throwable's message only for platforms outside the same
		 * excluded set; the excluded ones fail silently.
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// 分享失败的回调

			if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
					&& platform != SHARE_MEDIA.EMAIL
					&& platform != SHARE_MEDIA.FLICKR
					&& platform != SHARE_MEDIA.FOURSQUARE
					&& platform != SHARE_MEDIA.TUMBLR
					&& platform != SHARE_MEDIA.POCKET
					&& platform != SHARE_MEDIA.PINTEREST
					&& platform != SHARE_MEDIA.INSTAGRAM
					&& platform != SHARE_MEDIA.GOOGLEPLUS
					&& platform != SHARE_MEDIA.YNOTE
					&& platform != SHARE_MEDIA.EVERNOTE) {
				Toast.makeText(activityRef.get(),
						getPlatformName(platform) + " 分享失败啦",
						Toast.LENGTH_SHORT).show();
				if (t != null) {
					Log.d("throw", "throw:" + t.getMessage());
				}
			}

		}

		/**
		 * Cancel toasts for every platform, with no exclusions.
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// 分享取消的回调
			Toast.makeText(activityRef.get(), getPlatformName(platform) + " 分享取消了",
					Toast.LENGTH_SHORT).show();
		}

		/**
		 * Maps the WeChat pair, Qzone, Sina and DingTalk to display names; any other platform,
		 * such as QQ, falls back to the enum's toString.
		 */
		private String getPlatformName(SHARE_MEDIA platform) {

			if (platform.equals(SHARE_MEDIA.WEIXIN)
					|| platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
				return "微信";
			} else if (platform.equals(SHARE_MEDIA.QZONE)) {
				return "QQ空间";
			} else if (platform.equals(SHARE_MEDIA.SINA)) {
				return "新浪";
			} else if (platform.equals(SHARE_MEDIA.DINGTALK)) {
				return "钉钉";
			}

			return platform.toString();
		}
	}

	/**
	 * 获得缓存目录列表
	 */
	File[] getCacheDirs() {
		// Null when detached; otherwise the external and internal cache directories, where the
		// external one is null if shared storage is unavailable.
		File[] files = null;
		if (getActivity() != null) {
			try {
				files = new File[] { getActivity().getExternalCacheDir(),
						getActivity().getCacheDir() };
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return files;
	}

	/**
	 * 获取缓存大小
	 */
	final String getCacheSize() {
		// Formats the combined size of both cache directories; called on the main thread by
		// refreshUserInfo and the clear-cache click, and on a worker thread by CacheSizeLoader.
		return CommonUtil.formatFileSize(FileUtils.totalSize(getCacheDirs()));
	}

	/**
	 * 清除缓存
	 */
	final void clearCacheInBackground() {
		new Thread(new ClearCacheRunnable(this)).start();
	}

	/**
	 * 清除缓存提示框
	 */
	public void showClearCacheDialog(String cacheSize) {
		// The message is the confirm_clear_cache string filled with the size and parsed as HTML;
		// ClearCacheConfirmListener receives the dialog as well as the fragment.
		ConfirmDialog cacheDialog = new ConfirmDialog(getActivity());
		cacheDialog.setMessage(Html.fromHtml(getResources().getString(
				R.string.confirm_clear_cache, cacheSize)));
		cacheDialog.setTitle(R.string.clear_cache_2);
		cacheDialog.setConfirmText(getResources().getString(R.string.clear_cache_2));
		cacheDialog.setOnConfirmListener(new ClearCacheConfirmListener(this, cacheDialog));
		cacheDialog.show();
	}

	private ConfirmDialog getLogoutDialog() {
		// Resetting to -1 marks the next clearUserData call as a plain logout rather than an
		// account switch, even when the switch overlay set an index earlier.
		currentAccountIndex = -1;
		// Created once and reused; ActionClickListener2 handles its confirm.
		if (logoutDialog == null) {
			logoutDialog = new ConfirmDialog(getActivity());
			logoutDialog.setMessage(R.string.confirm_logout);
			logoutDialog.setOnConfirmListener(new ActionClickListener2(MoreFragment.this));
		}
		return logoutDialog;
	}

	final void logout() {
		// Progress stays visible until clearUserData hides it; ReloadOnErrorListener receives the
		// outcome of the logout call.
		showProgress();
		LoginManager.getInstance().logout(
				new ReloadOnErrorListener(this));
	}

	/**
	 * onSuccess清除数据
	 */
	final void clearUserData() {
		// Resets the config flags group, first and dept to true, ends the session, empties groups
		// and contacts, releases the database instance and restarts the app in logged-out state,
		// in that order.
		hideProgress();
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"config", getActivity().MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("group", true);
		editor.putBoolean("first", true);
		editor.putBoolean("dept", true);
		editor.commit();

		LoginManager.getInstance().clearSession();

		userDao.clearGroups();
		sessionDao.clearContacts();

		// 清除数据库
		SnapDBManager.getInstance(SnapApplication.getInstance()).releaseInstance();

		ActivityStack activityStack = ActivityStack.getInstance();
		activityStack.restartApp(getActivity(), true);// 设置为注销状态

		// The index is -1 after the logout dialog, or one set by the switch overlay; in the switch
		// case the chosen account's stored id, password and main-account flag go to the splash
		// screen. Example: with three stored accounts, current index 0 and row 2 tapped, the
		// splash gets account 2's credentials.
		if (currentAccountIndex != -1) {
			// 切换用户,保存新的用户数据
			AllUsersVO user = allAccounts.get(selectedAccountIndex);
			Bundle extras = new Bundle();
			extras.putString("userId", user.getUserId());
			extras.putString("passWord", user.getPassWord());
			extras.putBoolean("mainAccount", user.isMainAccount());
			ContactHelper.openSplash(getActivity(), extras);
		} else {
			ContactHelper.logout(getActivity());
		}
	}

	/**
	 * Builds the switch overlay from the JSON list stored under allUsers in the login_allUsers
	 * preferences, which UserInfoResponseHandler writes. A missing or empty string, or fewer than
	 * two parsed accounts, shows no_switch_login and leaves accountSwitchDialogRoot null, so the
	 * next tap tries again.
	 */
	private void showAccountSwitchDialog() {
		String jsonAllUsers = SnapApplication
				.getInstance()
				.getSharedPreferences("login_allUsers", Context.MODE_PRIVATE)
				.getString("allUsers", null);
		if (jsonAllUsers == null || jsonAllUsers.length() < 1) {
			ToastUtil.showToastResource(getActivity(),
					R.string.no_switch_login);
			return;
		}

		if (jsonAllUsers != null) {
			allAccounts = JsonUtils.listFromJson(jsonAllUsers, AllUsersVO.class);
		}

		if (allAccounts == null || allAccounts.size() < 2) {
			ToastUtil.showToastResource(getActivity(),
					R.string.no_switch_login);
			return;
		}

		String mCurrentUserId = UserProfileManager.getInstance().getUserId();
		String[] items = new String[allAccounts.size()];
		// Defaults to the first row when the current user id matches no stored account; if several
		// match, the last one wins.
		currentAccountIndex = 0;
		for (int i = 0; i < allAccounts.size(); i++) {
			AllUsersVO user = allAccounts.get(i);
			items[i] = user.getUserName();
			if (user.getUserId().equals(mCurrentUserId)) {
				currentAccountIndex = i;
			}
		}

		// Starting the selection at the current account means confirming without tapping a row
		// only shows the already-logged-in toast.
		selectedAccountIndex = currentAccountIndex;
		accountSwitchDialogRoot = (ViewGroup) rootView
				.findViewById(R.id.layout_dialog_root_view);
		accountSwitchDialogRoot.setVisibility(View.VISIBLE);
		accountSwitchDialogRoot
				.setOnClickListener(new HideViewClickListener(this));

		ListView listView = (ListView) rootView
				.findViewById(R.id.listview_middle_data);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.switch_account_list_item, items);
		listView.setAdapter(adapter);
		listView.setSelector(R.drawable.bg_green_gradient);// 设置ListView选中item时的背景选择器

		// Posted so the selection is applied after the list has its adapter and layout.
		listView.post(new SelectedAccountScroller(this, listView));

		// With more than three accounts the list height is capped at 300 pixels so it scrolls;
		// three or fewer keep the layout height.
		if (items.length > 3) {
			ViewGroup.LayoutParams lp = listView.getLayoutParams();
			lp.height = 300;
			listView.setLayoutParams(lp);
		}

		listView.setOnItemClickListener(new AccountItemClickListener(this));

		rootView.findViewById(R.id.btnOk).setOnClickListener(
				new AccountSwitchConfirmListener(this));
		rootView.findViewById(R.id.btnCancel).setOnClickListener(
				new AccountSwitchCancelListener(this));
	}

	/**
	 * 当前选中的帐号索引
	 */
	int currentAccountIndex = -1;
	/**
	 * 要切换帐号的索引
	 */
	int selectedAccountIndex = currentAccountIndex;
	/**
	 * Null until the switch overlay is first built; onClick uses that to choose between building
	 * and re-showing it.
	 */
	ViewGroup accountSwitchDialogRoot;

	/**
	 * Result code an opened profile screen returns when the avatar changed.
	 */
	public final static int RESULT_CODE_AVATAR_CHANGED = -8;
	private String avatarUrl = "";
	private String thumbUrl = "";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On an avatar change the first avatar entry, if non-empty, is displayed through the
		// loader set in loadAvatar and the second is kept as thumbUrl; an empty first entry falls
		// back to the default portrait. Every result then reruns refreshUserInfo, which reloads
		// the avatar from the user id.
		if (resultCode == RESULT_CODE_AVATAR_CHANGED
				&& UserProfileManager.getInstance().getPersonalInfo()
						.getAvatars() != null) {
			if (!TextUtils.isEmpty(UserProfileManager.getInstance()
					.getPersonalInfo().getAvatars().get(0))) {
				// 图片不为空，设置图片
				avatarUrl = UserProfileManager.getInstance().getPersonalInfo()
						.getAvatars().get(0);
				thumbUrl = UserProfileManager.getInstance().getPersonalInfo()
						.getAvatars().get(1);
				imageLoader.displayImage(avatarUrl, avatarImage);
			} else {
				avatarImage.setBackgroundResource(R.drawable.default_portrait);
			}
		}
		refreshUserInfo();
	}


}
