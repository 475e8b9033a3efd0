/*
 * Starts a phone call to the stored number on click, after checking the CALL_PHONE permission
 * against owner.activity.
 */
package com.neusoft.snap.activities.addresslist;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

/**
 * 确认后拨打分组成员的电话；没有拨号权限时只提示。
 */
class PhoneCallConfirmListener implements View.OnClickListener {
    final IntimacyInnerItemClickListener owner;
    final String phone;

    PhoneCallConfirmListener(IntimacyInnerItemClickListener owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public void onClick(View view) {
        // The grant is checked on every click; without it only a toast appears and no intent is
        // started.
        if (ActivityCompat.checkSelfPermission(owner.activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showToastResource(owner.activity, R.string.no_permission);
        } else {
            // ACTION_CALL places the call at once, without the dialer's confirmation; the number
            // is appended to "tel:" exactly as given.
            owner.activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        }
    }
}
