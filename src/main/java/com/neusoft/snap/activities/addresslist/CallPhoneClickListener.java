/*
 * Dials a stored phone number when the confirm button is clicked, but only if the app already
 * holds the CALL_PHONE permission; otherwise it shows a no-permission toast. The number is fixed
 * at construction, so each contact needs its own instance.
 */
package com.neusoft.snap.activities.addresslist;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

/**
 * 文件名：CallPhoneClickListener.java
 * 功能描述：拨打电话按键点击事件监听器
 */
class CallPhoneClickListener implements View.OnClickListener {

    /**
     * 所要拨打的手机号码
     */
    final String phone;

    /***
     * 记录父类对象，指定父类对象的引用
     */
    final AddressItemClickListener owner;

    /**
     * 拨打电话按键点击事件监听器构造函数
     *
     * @param addressItemClickListener 父监听器
     * @param mobile                   所要拨打的手机号码
     */
    CallPhoneClickListener(AddressItemClickListener addressItemClickListener, String mobile) {
        owner = addressItemClickListener;
        phone = mobile;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // No permission request is made here; without the grant the ACTION_CALL intent is never
        // started.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(owner.activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showToastResource(owner.activity, R.string.no_permission);
        } else {
            owner.activity.startActivity(intent);
        }
    }
}
