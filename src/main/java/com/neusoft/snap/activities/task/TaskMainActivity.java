/*
 * Hosts five task lists in one fragment container behind a sliding menu. onCreate initialises the
 * image loader, binds the views, shows the assign-task fragment and fills the menu header from
 * UserProfileManager's personal info. onResume reloads the notification count each time the screen
 * comes back. A tab tap hides every highlight circle, shows its own, replaces the fragment, closes
 * the menu and posts that tab's refresher after a short delay. Cache size and cleanup helpers, a
 * logout dialog and a ring animation builder sit alongside.
 */
package com.neusoft.snap.activities.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.nmaf.base.NMafApplication;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.fragments.AssignTaskFragment;
import com.neusoft.snap.fragments.CalendarTaskFragment;
import com.neusoft.snap.fragments.CompleteTaskFragment;
import com.neusoft.snap.fragments.TaskNotificationFragment;
import com.neusoft.snap.fragments.WaitTodoFragment;
import com.neusoft.snap.reponse.NotiCountResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.CircleProgressView;
import com.neusoft.snap.views.slidingmenu.DragLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Task home screen: a sliding menu (user header, five tabs with highlight circles) over the
 * fragment area.
 */
public class TaskMainActivity extends NmafFragmentActivity implements OnClickListener, AnimationListener {
	private RelativeLayout feedLayout,notificationLayout,contactLayout;
	private CircleImageView portraitView;
	private TextView departmentText;
	private TextView rankText;
	private TextView userNameText;
	/**
	 * Plain and highlighted icons for the five tabs; hideAllCircles makes all ten INVISIBLE.
	 */
	private ImageView transImg1;
	private ImageView transImg2;
	private ImageView transImg3;
	private ImageView transImg4;
	private ImageView transImg5;
	private ImageView yellowImg1;
	private ImageView yellowImg2;
	private ImageView yellowImg3;
	private ImageView yellowImg4;
	private ImageView yellowImg5;
	private RelativeLayout  progressBar;
	private RelativeLayout groupLayout;
	private RelativeLayout departLayout;

	TextView notiBadge;
	/**
	 * onClick closes this menu after every tab switch.
	 */
	public DragLayout dragLayout;
	TextView feedNotification;

	/**
	 * Each fragment is created once in initViews, so switching tabs reuses the same instance
	 * instead of building a new one.
	 */
	TaskNotificationFragment notificationFragment;
	AssignTaskFragment assignTaskFragment;
	WaitTodoFragment waitTodoFragment;
	CalendarTaskFragment contactFragment;
	CompleteTaskFragment completeTaskFragment;

	/**
	 * After any tab tap, exactly one of these five circles is visible, because hideTabCircles runs
	 * before showView.
	 */
	ImageView yellowCirle1;
	ImageView yellowCirle2;
	ImageView yellowCirle3;
	ImageView yellowCirle4;
	ImageView yellowCirle5;
	private Animation feedAnimation;
	private Animation notificationAnimation;
	private CircleProgressView progressRing;// 进度条
	NotiCountResponse notiCountResponse;
	/**
	 * Both are created by initRefreshTimer; nothing in this class schedules the task on the timer.
	 */
	private Timer refreshTimer;
	private TimerTask refreshTask;

	private ImageLoader imageLoader;

	/**
	 * Copied from the personal info by loadUserInfo and shown in the menu header.
	 */
	private String userPos;
	private String userDisplayName;
	private String userDept;
	private String userId;
	private float progressValue;
	private String emptyText = "";
	private String emptyValue = "";

	/**
	 * Portrait path read from preferences; null when none is stored.
	 */
	String photoPath;

	/**
	 * Starts at tab 1. The contactLayout tab shows its circle but leaves this value unchanged.
	 */
	int currentTab = 1;

	/**
	 * Relative path handed to ApiClient.postMain by loadNotiCount.
	 */
	private String notiCountUrl = "notification/countTip.ajax";

	/**
	 * A tab's refresher runs this many ms after its circle is shown; the depart tab uses
	 * departDelay instead.
	 */
	private int feedDelay = 100;// 切换tab之间的延迟时间
	/**
	 * Delay in ms for the complete-task tab's refresher, half of feedDelay.
	 */
	private int departDelay = 50;

	/**
	 * Created along with the activity on the main thread and given this activity.
	 */
	Handler handler = new TaskMessageHandler(this);
	/**
	 * 获得通知条目信息数
	 */
	public void loadNotiCount() {
		// Sends type=notificationTypeTaskListMobile; the result goes to NotiCountCallback, which
		// receives this activity.
		RequestParams params = new RequestParams();
		params.put("type", "notificationTypeTaskListMobile");
		NotiCountCallback callback = new NotiCountCallback(this);
		ApiClient.postMain(notiCountUrl, params, callback);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate on first start and again each time the screen returns to
		// the front, so the count is reloaded on every return.
		loadNotiCount();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_main);
		// The image loader must be initialised before loadUserInfo uses it for displayImage, so
		// this comes ahead of initViews.
		NMafApplication.initImageLoader((Context) TaskMainActivity.this);
		imageLoader = ImageLoader.getInstance();
		initViews();
	}

	/**
	 * 组件初始化
	 */
	private void initViews() {
		// Every view is bound first, then the first fragment is shown and the menu header is
		// filled; click listeners are attached last.
		feedLayout = (RelativeLayout) findViewById(R.id.feedLayout);
		notificationLayout = (RelativeLayout) findViewById(R.id.notificationLayout);
		contactLayout = (RelativeLayout) findViewById(R.id.contactLayout);
		portraitView = (CircleImageView) findViewById(R.id.portraitMain);
		departmentText = (TextView) findViewById(R.id.departmentTxt);
		rankText = (TextView) findViewById(R.id.rankTxt);
		userNameText = (TextView) findViewById(R.id.userName);
		transImg1 = (ImageView) findViewById(R.id.transImg1);
		transImg2 = (ImageView) findViewById(R.id.transImg2);
		transImg3 = (ImageView) findViewById(R.id.transImg3);
		transImg4 = (ImageView) findViewById(R.id.transImg4);
		transImg5 = (ImageView) findViewById(R.id.transImg5);
		yellowImg1 = (ImageView) findViewById(R.id.yellowImg1);
		yellowImg2 = (ImageView) findViewById(R.id.yellowImg2);
		yellowImg3 = (ImageView) findViewById(R.id.yellowImg3);
		yellowImg4 = (ImageView) findViewById(R.id.yellowImg4);
		yellowImg5 = (ImageView) findViewById(R.id.yellowImg5);
		progressBar=(RelativeLayout)findViewById(R.id.progress_bar);
		groupLayout=(RelativeLayout)findViewById(R.id.groupLout);
		departLayout=(RelativeLayout)findViewById(R.id.departLout);
		notiBadge = (TextView) findViewById(R.id.notiNotification);
		dragLayout = (DragLayout) findViewById(R.id.drag_layout);
		feedNotification = (TextView) findViewById(R.id.feedNotification);
		yellowCirle5 = (ImageView)findViewById(R.id.yellowCirle5);

		// 初始化fragment
		notificationFragment = new TaskNotificationFragment();
		contactFragment = new CalendarTaskFragment();
		completeTaskFragment = new CompleteTaskFragment();
		assignTaskFragment = new AssignTaskFragment();
		waitTodoFragment = new WaitTodoFragment();

		yellowCirle1 = (ImageView) findViewById(R.id.yellowCirle1);
		yellowCirle2 = (ImageView) findViewById(R.id.yellowCirle2);
		yellowCirle3 = (ImageView) findViewById(R.id.yellowCirle3);
		yellowCirle4 = (ImageView) findViewById(R.id.yellowCirle4);
		// The assign-task fragment is the first page shown.
		switchFragment(assignTaskFragment);
		loadUserInfo();

		feedLayout.setOnClickListener(this);
		notificationLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		groupLayout.setOnClickListener(this);
		departLayout.setOnClickListener(this);
	}

	/**
	 * 从 个人信息总览取得用户信息
	 */
	private void loadUserInfo() {
		// getPersonalInfo() is assumed non-null; it is read once per field.
		userPos = UserProfileManager.getInstance().getPersonalInfo()
				.getPos();
		userDisplayName = UserProfileManager.getInstance().getPersonalInfo()
				.getUserName();
		userDept = UserProfileManager.getInstance().getPersonalInfo()
				.getDept();
		userId = UserProfileManager.getInstance().getPersonalInfo()
				.getUserId();
		// TextView.setText shows empty text for a null field.
		rankText.setText(userPos);
		departmentText.setText(userDept);
		userNameText.setText(userDisplayName);

		// Private preferences file "neusoft-photo"; the portrait path is read from key "small",
		// giving null when the key is absent.
		SharedPreferences sp = this.getSharedPreferences("neusoft-photo", Context.MODE_PRIVATE);
		// A null or empty stored path falls back to the default portrait, which is set as the
		// background, not as the image.
		photoPath = sp.getString("small",null);
		// 加载用户头像
		if (!TextUtils.isEmpty(photoPath)) {
			// displayImage loads asynchronously and sets the image on portraitView when it is
			// ready.
			imageLoader.displayImage(photoPath,
					portraitView);
		} else {
			portraitView.setBackgroundResource(R.drawable.default_portrait);
		}
	}

	/*
	 * 自动刷新界面定时器
	 */
	private void initRefreshTimer() {
		// Creates the timer and its task but schedules nothing.
		refreshTimer = new Timer();
		// TaskRefreshTimerTask holds a reference to this activity.
		refreshTask = new TaskRefreshTimerTask(this);
	}

	/**
	 * 隐藏普通和选中的图标
	 */
	void hideAllCircles(int type) {
		// The type argument does not change what is hidden. INVISIBLE keeps each icon's space in
		// the layout, unlike the GONE used by hideView.
		transImg1.setVisibility(View.INVISIBLE);
		yellowImg1.setVisibility(View.INVISIBLE);
		transImg2.setVisibility(View.INVISIBLE);
		yellowImg2.setVisibility(View.INVISIBLE);
		transImg3.setVisibility(View.INVISIBLE);
		yellowImg3.setVisibility(View.INVISIBLE);
		transImg4.setVisibility(View.INVISIBLE);
		yellowImg4.setVisibility(View.INVISIBLE);
		transImg5.setVisibility(View.INVISIBLE);
		yellowImg5.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns an unstarted set, which the caller must start. Property names are resolved by
	 * reflection, so CircleProgressView needs setProgress(float) and setRingColor(int).
	 */
	private Animator buildTabAnimator(int type) {
		AnimatorSet bottomAnimatorSet = new AnimatorSet();
		ObjectAnimator progressChangeX = null;
		// Type 1 fills the ring from 0 to maxProgress; any other type empties it from maxProgress
		// to 0.
		if (type == 1) {
			progressChangeX = ObjectAnimator.ofFloat(progressRing, "progress", 0,
					SnapApplication.maxProgress);
		} else {
			progressChangeX = ObjectAnimator.ofFloat(progressRing, "progress",
					SnapApplication.maxProgress, 0);
		}
		// Both animators last 300 ms and run together, so the whole set takes 300 ms.
		progressChangeX.setDuration(300);
		progressChangeX.setInterpolator(new AccelerateDecelerateInterpolator());

		// Start and end colours are the same resource, so the ring keeps one colour. ArgbEvaluator
		// blends ARGB ints channel by channel.
		ObjectAnimator progressYellow = ObjectAnimator.ofInt(progressRing,
				"ringColor", getResources().getColor(R.color.progressbar_portrait),
				getResources().getColor(R.color.progressbar_portrait));
		progressYellow.setEvaluator(new ArgbEvaluator());
		progressYellow.setDuration(300);

		bottomAnimatorSet.playTogether(progressChangeX, progressYellow);

		return bottomAnimatorSet;
	}

	@Override
	public void onClick(View v) {
		// Each tab case follows one order: record currentTab, hide all circles, show its own,
		// replace the fragment, close the menu, then post its refresher.
		switch (v.getId()) {
		case R.id.feedLayout:
			currentTab = 1;
			// The previously selected circle is hidden before this tab's circle is shown.
			hideTabCircles();
			showView(yellowCirle1);
			// A Handler created here on the main thread posts to the main looper, so the refresher
			// runs on the UI thread.
			Handler h = new Handler();
			switchFragment(assignTaskFragment);
			dragLayout.closeMenu();
			// commit() only queues the fragment replacement; posting the refresher feedDelay ms
			// later lets the queued transaction normally run first.
			h.postDelayed(new ReceivedTaskRefresher(this), feedDelay);
			break;
		case R.id.notificationLayout:
			currentTab = 2;
			hideTabCircles();
			showView(yellowCirle2);
			Handler sentRefreshHandler = new Handler();
			switchFragment(notificationFragment);
			dragLayout.closeMenu();
			sentRefreshHandler.postDelayed(new SentTaskRefresher(this), feedDelay);
			break;
		case R.id.contactLayout:
			hideTabCircles();
			showView(yellowCirle3);
			Handler selectedRefreshHandler = new Handler();
			switchFragment(contactFragment);
			dragLayout.closeMenu();
			selectedRefreshHandler.postDelayed(new SelectedTaskRefresher(this), feedDelay);
			break;
		case R.id.groupLout:
			currentTab = 4;
			hideTabCircles();
			showView(yellowCirle4);
			Handler draftRefreshHandler = new Handler();
			switchFragment(waitTodoFragment);
			dragLayout.closeMenu();
			draftRefreshHandler.postDelayed(new DraftTaskRefresher(this), feedDelay);
			break;
		case R.id.departLout:
			currentTab = 5;
			hideTabCircles();
			showView(yellowCirle5);
			Handler pendingRefreshHandler = new Handler();
			switchFragment(completeTaskFragment);
			dragLayout.closeMenu();
			// The complete-task tab waits departDelay, 50 ms, rather than feedDelay's 100 ms.
			pendingRefreshHandler.postDelayed(new PendingTaskRefresher(this), departDelay);
			break;
		// initViews registers this listener only on the five tab layouts.
		case R.id.headLeftLayout:
			break;
		case R.id.logoutBtn:
			showLogoutDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Empties the external and internal cache directories; each is first checked for null,
	 * existence and being a directory.
	 */
	private void clearCache() {
		File externalCacheDir = this.getExternalCacheDir();
		File cacheDir = this.getCacheDir();

		// 1.清空外存缓存
		if (externalCacheDir != null && externalCacheDir.exists()
				&& externalCacheDir.isDirectory()) {
			// Deletes direct children only. File.delete fails on a directory that is not empty, so
			// subfolders stay.
			File[] files = externalCacheDir.listFiles();
			// The boolean result of delete() is ignored, so a file that cannot be removed stays
			// without any error.
			for (File f : files) {
				f.delete();
			}
		}
		// 2.清空内部缓存
		if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
			File[] files = cacheDir.listFiles();
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * 计算缓存大小
	 */
	private String getCacheSize(File externalDir, File internalDir) {
		// Only direct children are counted, using available() as each file's size. Entries that
		// cannot be opened, such as directories, are skipped by the catch.
		DecimalFormat df = new DecimalFormat("#.00");
		// Both directories add to this one total before a unit is chosen; the "#.00" format always
		// prints two decimals, so 1.5 becomes "1.50".
		long totalSize = 0;

		if (externalDir != null && externalDir.exists()
				&& externalDir.isDirectory()) {
			File[] files = externalDir.listFiles();
			for (File f : files) {
				try {
					FileInputStream fis = new FileInputStream(f);
					// For a local file, available() gives the bytes left to read, which on a fresh
					// stream is the file's length.
					totalSize += fis.available();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (internalDir != null && internalDir.exists()
				&& internalDir.isDirectory()) {
			File[] files = internalDir.listFiles();
			for (File f : files) {
				try {
					FileInputStream fis = new FileInputStream(f);
					totalSize += fis.available();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Units step by 1024 with two decimals: 512 gives "512.00B", 1536 gives "1.50KB", and
		// 3145728 gives "3.00MB".
		return totalSize == 0 ? "0B" : totalSize < 1024 ? df.format(totalSize)
				+ "B" : totalSize < 1024 * 1024 ? df.format(totalSize / 1024.0)
				+ "KB" : totalSize < 1024 * 1024 * 1024 ? df
				.format(totalSize / (1024.0 * 1024)) + "MB" : df
				.format(totalSize / (1024.0 * 1024 * 1024)) + "GB";
	}

	void showView(ImageView imageView) {
		imageView.setVisibility(View.VISIBLE);
	}

	/**
	 * GONE removes the view from layout, so it takes no space, unlike INVISIBLE.
	 */
	private void hideView(ImageView imageView) {
		imageView.setVisibility(View.GONE);
	}

	/**
	 * Hides all five highlight circles with GONE.
	 */
	private void hideTabCircles() {
		hideView(yellowCirle1);
		hideView(yellowCirle2);
		hideView(yellowCirle3);
		hideView(yellowCirle4);
		hideView(yellowCirle5);
	}

	public void showLogoutDialog() {
		// The dialog is new on every call, so it is never already showing and is shown each time.
		final ConfirmDialog dis = new ConfirmDialog(TaskMainActivity.this);
		dis.setMessage(getResources().getString(R.string.confirm_logout));
		dis.setTitle(R.string.confirm_tip);
		// MainDialogDismissListener receives this activity and the dialog, and runs when the user
		// confirms.
		dis.setOnConfirmListener(new MainDialogDismissListener(this, dis));
		if (!dis.isShowing()) {
			dis.show();
		}
	}

	/**
	 * The AnimationListener callbacks are empty, so animations that report to this activity
	 * trigger nothing here.
	 */
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * 用于切换Fragment
	 */
	private void switchFragment(Fragment targetFragment) {
		// Every switch targets R.id.main_fragment with the same "fragment" tag.
		FragmentManager fragmentManager = getSupportFragmentManager();
		// replace removes whatever fragment sits in main_fragment and adds targetFragment. Nothing
		// goes on the back stack, so Back does not return to the previous tab. commit() throws
		// IllegalStateException if it is called after the activity's state has been saved.
		int commitId = fragmentManager.beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment")
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit() + 1;
	}
}
