package com.neusoft.snap.activities;

import android.view.animation.Animation;

import com.neusoft.snap.SnapApplication;

/**
 * 动画监听事件
 */
class SplashAnimationListener implements Animation.AnimationListener{
    final SplashActivity activity;
    SplashAnimationListener(SplashActivity activity){
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }
    /**
     * Huawei devices hand the activity to resumeHuaweiForActivity instead of routing. Other devices
     * route as soon as the fade ends.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        //跳转页面的逻辑处理
        if (((SnapApplication) activity.getApplication()).isHuaweiDevice()) {
            ((SnapApplication) activity.getApplication()).resumeHuaweiForActivity(
                    activity);
        } else {
            activity.checkStartupRoute();
        }
    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
