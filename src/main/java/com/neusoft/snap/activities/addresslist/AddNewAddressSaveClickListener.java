/*
 * Validates the name and phone fields of the add-contact form and, when they pass, builds an
 * AddressInfoVO and hands it to the activity's checkUserByMobile. The checks run in order and stop
 * at the first failure, each with its own toast: empty name, then empty phone, then a phone length
 * other than 11. The group fields are copied from the activity, so the new contact joins the group
 * the form was opened for.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

/**
 * @description: 添加新的联系人页面保存点击事件(L)
 */
class AddNewAddressSaveClickListener implements android.view.View.OnClickListener {
    final AddNewAddressActivity activity;

    AddNewAddressSaveClickListener(AddNewAddressActivity addNewAddressActivity) {
        activity = addNewAddressActivity;
    }

    public void onClick(View view) {
        if (null == activity.nameEditText.getText().toString() || activity.nameEditText.getText().toString().equals("")) {
            ToastUtil.showToastResource(activity, R.string.contacts_name_is_not_null);
        } else if (null == activity.phoneEditText.getText().toString() || activity.phoneEditText.getText().toString().equals("")) {
            ToastUtil.showToastResource(activity, R.string.contacts_phone_number_is_not_null);
        } else if (activity.phoneEditText.getText().toString().length() != 11) {
            ToastUtil.showToastResource(activity, R.string.contacts_phone_number_lenght);
        } else {
            // The database helper is created here only if the activity has not made one yet.
            if (null == activity.addressManager) {
                activity.addressManager = LocalAddressDbHelper.getInstance(activity, "LocalAddress", null);
            }
            AddressInfoVO addressInfo = new AddressInfoVO();
            addressInfo.setName(activity.nameEditText.getText().toString());
            addressInfo.setMobilephone(activity.phoneEditText.getText().toString());
            // The id is the phone followed by the name, so phone 12345678901 and name Li give the
            // id 12345678901Li.
            addressInfo.setId((new StringBuilder()).append(activity.phoneEditText.getText().toString()).append(activity.nameEditText.getText().toString()).toString());
            addressInfo.setOwner(activity.userId);
            addressInfo.setIntimacy_group(activity.intimacyGroup);
            addressInfo.setIntimacy_inner_group(activity.intimacyInnerGroup);
            activity.checkUserByMobile(addressInfo);
        }
    }
}
