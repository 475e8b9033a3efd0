/*
 * Shows a tab with an image banner, a department spinner and a grid of micro-apps, all fed by one
 * server call. loadMicroApps posts the list request, and MicroAppListCallback rebuilds deptList
 * and microAppMap from the reply and then chooses the current department. showDeptApps turns that
 * department's apps into gridItems, and Runnables posted to the UI thread copy gridItems into the
 * grid view. Spinner changes, pull-to-refresh and the return event from the H5 app center all
 * re-enter this path. Grid clicks open native screens or H5 pages, chosen by each app's redirect
 * URI.
 */
package com.neusoft.snap.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapIconTextGridView.GridItem;
import com.neusoft.libuicustom.SnapIconTextGridView.GridItem.OnItemClickListener;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.common.ServerConfig;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.task.TaskMainActivity;
import com.neusoft.snap.activities.task.TeleconfrenceActivity;
import com.neusoft.snap.activities.webView.CommunityActivity;
import com.neusoft.snap.activities.webView.FeedbackActivity;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.utils.dialog.ConfirmDialogs;
import com.neusoft.snap.views.bannerview.BannerItem;
import com.neusoft.snap.views.bannerview.ImageCycleView;
import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.views.ptr.PtrHeaderView;
import com.neusoft.snap.vo.DeptVO;
import com.neusoft.snap.vo.MicroAppVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskFragment extends NetworkStatusFragment implements
		android.view.View.OnClickListener {

	MainTabActivity mainActivity;
	public View rootView;
	/** grid */
	SnapIconTextGridView gridView;

	private RelativeLayout contentLayout;
	PtrFrameLayout refreshLayout;

	Spinner deptSpinner;
	DeptSpinnerAdapter deptAdapter;
	/**
	 * Kept in step with the spinner selection but only read for logging; currentDept is what the
	 * grid and the app-center links use.
	 */
	String currentDeptId;
	/**
	 * This is the same list object the spinner adapter holds, so clearing and refilling it in
	 * onSuccess changes the adapter's data directly; the adapter is told about it only when the
	 * spinner is reset.
	 */
	ArrayList<DeptVO> deptList = new ArrayList<DeptVO>();
	/**
	 * Apps per department, keyed by org id. The map is rebuilt on each successful load and is used
	 * by showDeptApps and to check whether the current department still exists.
	 */
	Map<String, ArrayList<MicroAppVO>> microAppMap = new HashMap<String, ArrayList<MicroAppVO>>();
	boolean isAdminDept = false;
	/**
	 * Starts as an empty placeholder so its id can be compared before any load; onSuccess replaces
	 * it with the freshly parsed object that has the same id.
	 */
	DeptVO currentDept = new DeptVO();
	/**
	 * Set true on a successful reply and false on failure; pull-to-refresh uses it to decide
	 * whether to select the first department again.
	 */
	boolean hasLoadedData = false;

	/**
	 * banner
	 */
	private DisplayImageOptions displayOptions;
	private ImageCycleView bannerView;
	private ArrayList<BannerItem> bannerItems = new ArrayList<BannerItem>();
	private int[] bannerDrawables = { R.drawable.task_head_bg,
			R.drawable.task_head_bg4, R.drawable.task_head_bg5 };
	private String[] bannerUrls = {
			ServerConfig.resolve("http://203.0.113.10:8081/FileSvc/adv/adv_home_tmp0.png"),
			ServerConfig.resolve("http://203.0.113.10:8081/FileSvc/adv/adv_home_tmp1.png"),
			ServerConfig.resolve("http://203.0.113.10:8081/FileSvc/adv/adv_home_tmp21.png") };

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Banner options: a stub image while loading, memory and disk caching, power-of-two
		// downsampling, and 16-bit RGB_565 bitmaps to reduce memory use.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tranparent).cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		rootView = inflater.inflate(R.layout.task, null);
		initViews(rootView);

		// The server's slide list replaces the built-in URLs, and its length decides whether the
		// banner is filled and cycled in the lifecycle methods below.
		bannerUrls = UserProfileManager.getInstance().getSlidePictures();

		bannerView = (ImageCycleView) rootView.findViewById(R.id.banner_view);
		if (bannerUrls.length > 0) {
			for (int i = 0; i < bannerUrls.length; i++) {
				BannerItem item = new BannerItem();
				// Labels carry only the position, so the third slide is labelled top-->2.
				item.setLabel("top-->" + i);
				item.setImageUrl(bannerUrls[i]);
				bannerItems.add(item);
			}
			// Only reached with at least one item; with an empty list the banner view gets no
			// images.
			bannerView.setImageResources(bannerItems, bannerListener);
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same length test as in onCreateView, so the cycle starts only when images were set.
		if (bannerUrls.length > 0) {
			bannerView.startImageCycle();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the cycle so the banner does not keep switching while the fragment is paused.
		if (bannerUrls.length > 0) {
			bannerView.stopImageCycle();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bannerUrls.length > 0) {
			bannerView.stopImageCycle();
		}
	}

	/**
	 * banner图片监听
	 */
	private ImageCycleView.ImageCycleViewListener bannerListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void displayImage(String imageURL, ImageView imageView,
				DisplayImageOptions options) {
			// Banner images load through the shared ImageLoader with the options the view passes
			// in; clicks on banner items do nothing.
			ImageLoader.getInstance().displayImage(imageURL, imageView, options);
		}

		@Override
		public void onImageClick(BannerItem value, int position,
				View imageView) {
		}
	};

	/**
	 * 初始Views
	 * 
	 * @param rootView
	 */
	@SuppressWarnings({ "ConstantConditions", "unchecked" })
	private void initViews(View rootView) {
		SnapTitleBar titleBar = (SnapTitleBar) this.rootView
				.findViewById(R.id.title_bar);
		titleBar.setRightLayoutClickListener(new TitleBarRightClickListener2(this));

		deptSpinner = (Spinner) this.rootView.findViewById(R.id.spinner);

		int userType = UserProfileManager.getInstance().getPersonalInfo()
				.getType();
		boolean hasOuter = UserProfileManager.getInstance().getPersonalInfo()
				.isHasOuters();

		// The adapter wraps deptList itself, so later edits to deptList are what the spinner
		// shows.
		deptAdapter = new DeptSpinnerAdapter(getActivity(),
				(List<DeptVO>) deptList);
		deptSpinner.setAdapter(deptAdapter);
		deptSpinner.setOnItemSelectedListener(new DeptSelectedListener());

		// 下拉刷新
		refreshLayout = (PtrFrameLayout) this.rootView
				.findViewById(R.id.fragment_rotate_header_with_text_view_frame);
		PtrHeaderView header = new PtrHeaderView(getActivity());
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(header);
		// Resistance 1.7 damps the pull, and the header must be pulled to 1.2 times its height to
		// trigger a refresh; the closing animations take 200 and 500 ms.
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(500);
		// The initial load itself comes from the loadMicroApps call at the end of this method,
		// which uses the progress indicator rather than the pull header.
		refreshLayout.autoRefresh();
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		refreshLayout.setPtrHandler(new PullRefreshHandler());

		gridView = (SnapIconTextGridView) this.rootView
				.findViewById(R.id.gridview_tasks);
		// Grid icons load through the shared ImageLoader; see GridImageLoader2.
		gridView.setImageLoader(new GridImageLoader2(this));

		// selectFirst true shows the first department and resets the spinner to position 0;
		// isPullRefresh false shows a progress indicator.
		loadMicroApps(true, false);
	}

	/**
	 * Rebuilds gridItems for one department without touching the grid view, so callers must then
	 * call updateNetworkStatusView for the change to appear. A null dept leaves gridItems
	 * unchanged.
	 */
	void showDeptApps(DeptVO dept) {
		if (dept != null) {
			String deptId = dept.getDeptId();
			boolean isAdmin = dept.isAdmin();
			boolean isPersonalMicroApp = dept.isPersonalMicroApp();
			ArrayList<MicroAppVO> microApps = microAppMap.get(deptId);
			// remove old selected items
			for (int i = gridItems.size() - 1; i >= 0; i--) {
				if (gridItems.get(i).isSelected()) {
					gridItems.remove(i);
				}
			}
			// add new microApps
			for (MicroAppVO microApp : microApps) {
				GridItem gridItem = new GridItem();
				gridItem.setSelected(true);
				gridItem.setText(microApp.getName());
				gridItem.setImage(microApp.getLogoUrl());
				gridItem.setRoundRadius(0);
				gridItem.setClickable(true);
				gridItem.setClickListener(new MicroAppClickListener(microApp));
				gridItems.add(gridItem);
			}
			// add any items if has permission
			if (isPersonalMicroApp) {
				GridItem gridItem = new GridItem();
				gridItem.setText("添加应用");
				gridItem.setImage(new Integer(R.drawable.micro_app_add));
				gridItem.setSelected(true);
				gridItem.setRoundRadius(0);
				gridItem.setClickable(true);
				gridItem.setClickListener(new PersonalAppCenterClickListener());
				gridItems.add(gridItem);
			}
			if (isAdmin) {
				GridItem gridItem = new GridItem();
				gridItem.setText("管理应用");
				gridItem.setImage(new Integer(R.drawable.micro_app_add));
				gridItem.setSelected(true);
				gridItem.setRoundRadius(0);
				gridItem.setClickable(true);
				gridItem.setClickListener(new AdminAppCenterClickListener());
				gridItems.add(gridItem);
			}
		}

	}

	/**
	 * Reloads without the progress indicator, and selects the first department again only when no
	 * load has succeeded yet or the last one failed.
	 */
	class PullRefreshHandler implements PtrHandler {
		@Override
		public void onRefreshBegin(PtrFrameLayout frame) {
			if (hasLoadedData) {
				loadMicroApps(false, true);
			} else {
				loadMicroApps(true, true);
			}
		}

		@Override
		public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
				View header) {
			return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
		}
	}

	class DeptSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			Log.d("wm_task", position + "");
			// The position indexes deptList directly, which holds because the adapter wraps that
			// same list.
			currentDeptId = deptList.get(position).getDeptId();
			isAdminDept = deptList.get(position).isAdmin();
			currentDept = deptList.get(position);

			// showDeptApps fills gridItems, then false posts a grid redraw without resetting the
			// spinner.
			showDeptApps(currentDept);
			updateNetworkStatusView(false);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	class PersonalAppCenterClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(View view, GridItem item) {
			// Example: for user u1 and current department d1, the URL ends in
			// webim/mobile/personal/appcenter?username=u1&rootid=d1.
			String h5LinkUrl = ApiUrls.getImApiUrl()
					+ "webim/mobile/personal/appcenter?username="
					+ UserProfileManager.getInstance().getUserId()
					+ "&rootid=" + currentDept.getDeptId().toString();
			Intent intent = new Intent();
			intent.putExtra("H5_URL", h5LinkUrl);
			intent.putExtra("H5_TITLE", "应用中心(个人)");
			intent.putExtra("H5_TITLE_FIX_FLAG", true);
			intent.putExtra("H5_RETURN_REFRESH_FLAG", true);
			intent.putExtra("H5_COOKIEIM_FLAG", true);
			ContactHelper.openH5App(getActivity(), intent);
		}
	}

	/**
	 * Works like the personal listener but opens the administrator app-center path for the current
	 * department.
	 */
	class AdminAppCenterClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(View view, GridItem item) {
			String h5LinkUrl = ApiUrls.getImApiUrl()
					+ "webim/mobile/appcenter?username="
					+ UserProfileManager.getInstance().getUserId()
					+ "&rootid=" + currentDept.getDeptId().toString();
			Intent intent = new Intent();
			intent.putExtra("H5_URL", h5LinkUrl);
			intent.putExtra("H5_TITLE", "应用中心(管理员)");
			intent.putExtra("H5_TITLE_FIX_FLAG", true);
			intent.putExtra("H5_RETURN_REFRESH_FLAG", true);
			intent.putExtra("H5_COOKIEIM_FLAG", true);
			ContactHelper.openH5App(getActivity(), intent);
		}

	}

	/**
	 * Dispatches on the app's redirect URI: a fixed set of keywords opens native screens, and
	 * anything else is opened as a web page. Matching is exact and case-sensitive, so Pan goes to
	 * the H5 branch.
	 */
	class MicroAppClickListener implements OnItemClickListener {

		MicroAppVO microApp;

		MicroAppClickListener(MicroAppVO microApp) {
			this.microApp = microApp;
		}

		@Override
		public void onItemClick(View view, GridItem item) {
			String uri = microApp.getRedirectUri();
			// uri must not be null here, since equals is called on it.
			if (uri.equals("shequ")) // shequ
			{
				Intent intent = new Intent(getActivity(),
						CommunityActivity.class);
				startActivity(intent);
			} else if (uri.equals("pan")) // 微盘
			{
				Intent intent = new Intent();
				// The online disk opens at its root, path id "0", titled with the localized
				// my-online-disk string.
				intent.putExtra(PanHelper.currentPathIdKey, "0");
				intent.putExtra(PanHelper.currentPathNameKey,
						getString(R.string.myonlinedisk));
				intent.setClass(getActivity(), OnlineDiskActivity.class);
				startActivity(intent);
			} else if (uri.equals("audio-conference")) // 语音会议
			{
				Intent intent = new Intent();
				// Voice and video conferences share one activity and are told apart by the type
				// extra.
				intent.putExtra("type", "voice");
				intent.setClass(getActivity(), TeleconfrenceActivity.class);
				startActivity(intent);
			} else if (uri.equals("video-conference")) // 视频会议
			{
				Intent intent = new Intent();
				intent.putExtra("type", "video");
				intent.setClass(getActivity(), TeleconfrenceActivity.class);
				startActivity(intent);
			} else if (uri.equals("task")) // 任务
			{
				startActivity(new Intent(getActivity(), TaskMainActivity.class));
			} else if (uri.equals("creategroup")) // 创建组
			{
				ContactHelper.openTalkGroupType(getActivity(), null, null);
			}
			// 意见反馈
			else if (uri.equals("feedback")) {
				Intent intent = new Intent(getActivity(),
						FeedbackActivity.class);
				startActivity(intent);
			} else // 走h5
			{
				// Fallback: the redirect URI, with its placeholders already substituted, is opened
				// as an H5 page without the title or refresh extras.
				Intent intent = new Intent();
				intent.putExtra("H5_URL", microApp.getRedirectUri());
				ContactHelper.openH5App(getActivity(), intent);
			}
		}
	}

	/**
	 * Backing list for the grid; showDeptApps edits it, and the UI runnables copy it into the grid
	 * view.
	 */
	final List<GridItem> gridItems = new ArrayList<GridItem>();

	/**
	 * Shows department names; it keeps a reference to the list it is given rather than copying it.
	 */
	class DeptSpinnerAdapter extends BaseAdapter {

		private Context context;

		private List<DeptVO> depts;

		public DeptSpinnerAdapter(Context context, List<DeptVO> depts) {
			this.context = context;
			this.depts = depts;
		}

		@SuppressWarnings({ "ConstantConditions" })
		public void replaceData(List<DeptVO> depts) {
			this.depts.clear();
			this.depts.addAll(depts);
		}

		@Override
		public int getCount() {
			return depts.size();
		}

		@Override
		public Object getItem(int position) {
			return depts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DeptViewHolder holder = null;
			// View-holder reuse: the name view is looked up once per row view, and later calls
			// only reset the text.
			if (convertView == null) {
				holder = new DeptViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_spinner_dropdown, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_organizationName);
				convertView.setTag(holder);
			} else {
				holder = (DeptViewHolder) convertView.getTag();
			}

			holder.nameView.setText(depts.get(position).getDeptName());

			return convertView;
		}

		class DeptViewHolder {
			TextView nameView;
		}

	}

	/**
	 * Posts the list request, and the reply arrives in MicroAppListCallback. Progress is shown
	 * only for non-pull loads, and onFinish hides it under the same condition, so the two stay
	 * paired.
	 */
	void loadMicroApps(final boolean selectFirst, final boolean isPullRefresh) {
		try {
			String url = ApiUrls.getMobileApiUrl() + "microapp/list";

			if (!isPullRefresh) {
				showProgress();
			}
			// Exceptions raised while posting are printed and swallowed; the outer handler
			// rethrows other failures as unchecked exceptions.
			try {
				ApiClient.getInstance().postWithContext(TaskFragment.this.getContext(), url,
						null, new MicroAppListCallback(selectFirst,
								isPullRefresh));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Carries the two flags of the load that created it, so the reply can decide which department
	 * to show and whether to hide progress.
	 */
	class MicroAppListCallback extends HttpResponseHandler {

		boolean selectFirst = false;
		boolean isPullRefresh = false;

		MicroAppListCallback(boolean selectFirst, boolean isPullRefresh) {
			this.selectFirst = selectFirst;
			this.isPullRefresh = isPullRefresh;
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// A failure clears the loaded flag so the next pull selects the first department. The
			// grid is redrawn from the current gridItems, and the toast is skipped when the
			// fragment is detached.
			hasLoadedData = false;
			refreshGrid();
			if (getActivity() != null)
				Toast.makeText(getActivity(), "网络获取失败",
						Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (!isPullRefresh) {
				hideProgress();
			}
			// Closes the pull header on every completion, whatever started the load.
			refreshLayout.refreshComplete();
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			// Set before parsing, so a reply with a non-zero code still counts as loaded.
			hasLoadedData = true;
			super.onSuccess(statusCode, response);
			Log.d("snap_im_test", response + "");
			try {
				// Only code "0" is accepted; any other code shows a failure toast and leaves the
				// old lists untouched.
				if (StringUtils
						.isEqual(JsonUtils.getString(response, "code"), "0")) {
					// Both collections are rebuilt from scratch, so departments or apps missing
					// from the reply disappear.
					deptList.clear();
					microAppMap.clear();
					String userId = UserProfileManager.getInstance()
							.getUserId();
					JSONArray orgArray = response.getJSONArray("result");
					for (int i = 0; i < orgArray.length(); i++) {
						JSONObject jsonObject = orgArray.getJSONObject(i);
						String orgId = JsonUtils.getString(jsonObject, "orgId");
						String orgName = JsonUtils.getString(jsonObject, "orgName");
						boolean isAdmin = JsonUtils.getBooleanOrDefault(jsonObject, "admin",
								false);
						boolean isPersonalMicroApp = JsonUtils.getBooleanOrDefault(jsonObject,
								"personal", false);
						DeptVO dept = new DeptVO(orgId, orgName);
						dept.setIsAdmin(isAdmin);
						dept.setIsPersonalMicroApp(isPersonalMicroApp);
						// Rebinding currentDept to the new object keeps the user's department
						// selected across reloads, with fresh admin and personal flags.
						if (StringUtils.isEqual(currentDept
								.getDeptId(), orgId)) {
							currentDept = dept;
						}
						deptList.add(dept);

						// microapps
						JSONArray microApps = JsonUtils
								.getJSONArray(jsonObject, "appList");
						ArrayList<MicroAppVO> microAppList = new ArrayList<MicroAppVO>();
						// A department without appList gets an empty list, so it is still present
						// in the map.
						if (microApps != null) {
							for (int j = 0; j < microApps.length(); j++) {
								JSONObject microAppObject = microApps
										.getJSONObject(j);
								String appId = JsonUtils.getString(microAppObject,
										"appId");
								String name = JsonUtils.getString(microAppObject,
										"name");
								String intro = JsonUtils.getString(microAppObject,
										"introduction");
								JsonUtils.getString(microAppObject, "logo");
								// The logo URL comes from the app id, not the logo field: for app
								// id a1 it is the avatar base URL plus avatar/user/a1/middle.
								String logo = ApiUrls.getAvatarBaseUrl()
										+ "avatar/user/" + appId + "/middle";
								// {USERID} becomes the current user id and {TOKEN} becomes the app
								// id; for example, u={USERID}&t={TOKEN} with user u1 and app a1
								// becomes u=u1&t=a1.
								String uri = JsonUtils.getString(microAppObject,
										"redirectUri").replace("{USERID}",
										userId);
								uri = uri.replace("{TOKEN}", appId);

								MicroAppVO microApp = new MicroAppVO(appId,
										name, intro, logo, uri);
								microAppList.add(microApp);
							}
						}
						microAppMap.put(orgId, microAppList);
					}
					// With no departments nothing is redrawn, and the grid keeps its previous
					// items.
					if (deptList.size() > 0) {
						// The first department is used when selectFirst is set, or when the
						// current one is no longer in the list.
						if (selectFirst || !microAppMap.containsKey(currentDept.getDeptId())) {
							currentDept = deptList.get(0);
						}
						// 初始化时，默认显示第一个部门
						if (selectFirst) {
							String firstDeptId = deptList.get(0).getDeptId();
							deptList.get(0).isAdmin();
							showDeptApps(deptList.get(0));
							updateNetworkStatusView(true);
						} else if (isPullRefresh) // 下拉刷新
						{
							Log.e("wm_task", currentDeptId + "");
							showDeptApps(currentDept);
							updateNetworkStatusView(false);
						} else // 进入子回退、更新应用列表
						{
							Log.e("wm_task", currentDeptId + "");
							showDeptApps(currentDept);
							updateNetworkStatusView(false);
						}
					}
				} else {
					ToastUtil.showToastResource(getActivity(),
							R.string.getdataunsuccess);
				}
			} catch (Exception e) {
				// Parsing errors, such as a missing result array, are only printed.
				e.printStackTrace();
			}

		}
	}

	/**
	 * Redraws the grid on the UI thread; a detached fragment skips the redraw.
	 */
	final void refreshGrid() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new RefreshGridRunnable());
		}
	}

	class RefreshGridRunnable implements Runnable {

		RefreshGridRunnable() {
		}

		@Override
		public void run() {
			// The grid is cleared and refilled from gridItems on every pass, not updated item by
			// item.
			gridView.clear();
			gridView.addItems(gridItems);
			gridView.refresh();
		}
	}

	/**
	 * Posts a RefreshUiRunnable to the UI thread, which redraws the grid and, if asked, resets the
	 * spinner; getActivity() must be non-null here.
	 */
	void updateNetworkStatusView(boolean resetSpinner) {
		getActivity().runOnUiThread(new RefreshUiRunnable(resetSpinner));
	}

	class RefreshUiRunnable implements Runnable {

		boolean resetSpinner = false;

		public RefreshUiRunnable(boolean resetSpinner) {
			this.resetSpinner = resetSpinner;
		}

		@Override
		public void run() {
			// The adapter is notified first so the spinner sees the rebuilt deptList before
			// position 0 is selected.
			if (resetSpinner) {
				deptAdapter.notifyDataSetChanged();
				deptSpinner.setSelection(0);
			}
			gridView.clear();
			gridView.addItems(gridItems);
			gridView.refresh();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Every click shows the same dialog, whichever view was clicked.
		ConfirmDialogs.show(getActivity(), "任务模块正在努力开发中。。。");
	}

	/**
	 * Reloads with progress shown while keeping the current department, so apps changed in the H5
	 * center appear.
	 */
	@UIEventHandler(value = UIEventType.ReturnFromH5Center)
	public void eventOnReturnFromH5CenterMsg(UIEvent msgEvent) {
		loadMicroApps(false, false);
	}
}
