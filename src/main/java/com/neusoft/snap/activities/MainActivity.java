package com.neusoft.snap.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.fragments.DeptListFragment;
import com.neusoft.snap.fragments.EmptyFragment;
import com.neusoft.snap.fragments.FeedListFragment;
import com.neusoft.snap.fragments.GroupsFragment;
import com.neusoft.snap.fragments.ImListFragment;
import com.neusoft.snap.fragments.MoreAppFragment;
import com.neusoft.snap.fragments.NotificationFragment;
import com.neusoft.snap.reponse.NotiCountResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.CircleProgressView;
import com.neusoft.snap.views.slidingmenu.DragLayout;

import java.util.Timer;

/**
 * 旧版主界面：侧滑菜单（七个页签）加内容区
 */
public class MainActivity extends NmafFragmentActivity implements View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.mainTab1, R.id.mainTab2, R.id.mainTab3, R.id.mainTab4,
            R.id.mainTab5, R.id.mainTab6, R.id.mainTab7};
    private static final String NOTI_COUNT_URL = "notification/countTip.ajax";

    public DragLayout dragLayout;
    ImageView yellowCircle1, yellowCircle2, yellowCircle3, yellowCircle4, yellowCircle5, yellowCircle6, yellowCircle7;
    ImageView transImage1, transImage2, transImage3, transImage4, transImage5, transImage6, transImage7;
    private ImageView[] yellowCircles, transImages;
    private CircleProgressView progressRing;
    TextView notiNotification, feedNotification;
    Animation selectAnimation;
    int currentTab = 1;
    Handler uiHandler = new MainActivityHandler(this);
    NotiCountResponse notiCountResponse = new NotiCountResponse();
    NotiCountResponse feedCountResponse = new NotiCountResponse();
    Boolean backPressedOnce = false;
    Boolean exitTimerScheduled = false;
    private Timer timer = new Timer();

    FeedListFragment feedListFragment = new FeedListFragment();
    NotificationFragment notificationFragment = new NotificationFragment();
    GroupsFragment groupFragment = new GroupsFragment();
    DeptListFragment departmentFragment = new DeptListFragment();
    EmptyFragment contactFragment = new EmptyFragment();
    MoreAppFragment otherAppFragment = new MoreAppFragment();
    ImListFragment imFragment = new ImListFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        dragLayout = (DragLayout) findViewById(R.id.drag_layout);
        progressRing = (CircleProgressView) findViewById(R.id.mainProgressRing);
        notiNotification = (TextView) findViewById(R.id.notiNotification);
        feedNotification = (TextView) findViewById(R.id.feedNotification);
        yellowCircles = new ImageView[7];
        transImages = new ImageView[7];
        for (int i = 0; i < 7; i++) {
            View tab = findViewById(TAB_IDS[i]);
            tab.setOnClickListener(this);
            yellowCircles[i] = (ImageView) tab.findViewById(R.id.yellowCircle);
            transImages[i] = (ImageView) tab.findViewById(R.id.transImage);
        }
        yellowCircle1 = yellowCircles[0]; yellowCircle2 = yellowCircles[1]; yellowCircle3 = yellowCircles[2];
        yellowCircle4 = yellowCircles[3]; yellowCircle5 = yellowCircles[4]; yellowCircle6 = yellowCircles[5];
        yellowCircle7 = yellowCircles[6];
        transImage1 = transImages[0]; transImage2 = transImages[1]; transImage3 = transImages[2];
        transImage4 = transImages[3]; transImage5 = transImages[4]; transImage6 = transImages[5];
        transImage7 = transImages[6];
        selectAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        dragLayout.setDragListener(new MainActivityDragListener(this));
        // 默认显示动态页
        uiHandler.post(new MainActivityStartupRunnable(this));
        // 每30秒刷新一次未读数
        timer.schedule(new MainActivityRefreshTask(this), 1000, 30000);
    }

    @Override
    public void onClick(View v) {
        Runnable[] pages = {new MainActivityStartupRunnable(this), new MainActivityResumeRunnable(this),
                new MainActivityDefaultTabRunnable(this), new MainPageFourRunnable(this), new MainPageFiveRunnable(this),
                new MainPageSixRunnable(this), new MainPageSevenRunnable(this)};
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                currentTab = i + 1;
                dragLayout.closeMenu();
                uiHandler.postDelayed(pages[i], 100);
            }
        }
    }

    /** 只显示当前页签的选中标记 */
    void showView(View view) {
        for (ImageView circle : yellowCircles) {
            circle.setVisibility(View.INVISIBLE);
        }
        view.setVisibility(View.VISIBLE);
    }

    void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commitAllowingStateLoss();
    }

    /** 1：头像进度环填满，其他：清空 */
    Animator buildProgressAnimation(int type) {
        ObjectAnimator animator = type == 1
                ? ObjectAnimator.ofFloat(progressRing, "progress", 0, SnapApplication.maxProgress)
                : ObjectAnimator.ofFloat(progressRing, "progress", SnapApplication.maxProgress, 0);
        animator.setDuration(300);
        return animator;
    }

    /** 菜单关闭时隐藏各页签的过渡图标 */
    void hideAllImages(int type) {
        for (ImageView image : transImages) {
            image.clearAnimation();
            image.setVisibility(View.INVISIBLE);
        }
    }

    void applyDragOffset(float percent) {
        progressRing.setProgress(percent * SnapApplication.maxProgress);
    }

    void refreshFeed() {
        feedListFragment.refreshList();
        RequestParams params = new RequestParams();
        params.put("type", "notificationTypeFeedMobile");
        ApiClient.postMain(NOTI_COUNT_URL, params, new MainActivityUnreadCallback(this));
    }

    void refreshNotiCount() {
        RequestParams params = new RequestParams();
        params.put("type", "notificationTypeListMobile");
        ApiClient.postMain(NOTI_COUNT_URL, params, new MainActivityNotifyCallback(this));
    }

    @Override
    public void onBackPressed() {
        if (!backPressedOnce) {
            backPressedOnce = true;
            ToastUtil.showToast(this, getString(R.string.press_again_and_exit));
            if (!exitTimerScheduled) {
                timer.schedule(new MainActivityResetTask(this), 2000);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
