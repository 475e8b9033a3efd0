/*
 * Reads every phone entry from the device contacts provider and keeps those whose normalised
 * number is 11 digits starting with 1. It appends them to the activity's firstIntimacyList. When
 * the scan is done it posts message 1 so the handler reloads and merges the list. A runtime
 * failure during the query or scan posts message 6 instead. The cursor is closed on every path,
 * either after the loop or in the finally block.
 */
package com.neusoft.snap.activities.addresslist;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;

import java.util.ArrayList;

/**
 * Imported entries get status -1 and the INTIMACY_NONE groups, the same group MergeAddressTask
 * loads from the database to merge them with.
 */
class ImportContactsTask implements Runnable {

    /**
     * 父activity
     */
    final AddressListMainActivity activity;

    /**
     * 从通讯录导入数据构造函数
     *
     * @param addressListMainActivity 父activity
     */
    ImportContactsTask(AddressListMainActivity addressListMainActivity) {
        activity = addressListMainActivity;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        try {
            cursor = SnapApplication.appContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone
                    .CONTENT_URI, null, null,
                    null, null);
            // A missing or empty cursor skips the progress text and the loop but still posts
            // message 1.
            if (cursor != null && cursor.getCount() > 0) {
                activity.progressDialog.setMessage(activity.getResources().getString(R.string.import_data));
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone
                            .DISPLAY_NAME));
                    String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone
                            .NUMBER));
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone
                            ._ID));
                    if (phone != null && phone.length() > 0) {
                        // Strips spaces, hyphens and every "+86"; e.g. "+86 139-1234-5678" becomes
                        // "13912345678", 11 characters starting with 1, so it is kept, while
                        // "8613912345678" stays 13 characters and is dropped.
                        phone = phone.trim().replaceAll(" ", "").replaceAll("-", "").replaceAll("\\+86", "");
                        if (phone.length() == 11 && phone.startsWith("1")) {
                            AddressInfoVO entity = new AddressInfoVO();
                            entity.setName(name);
                            entity.setOwner(activity.currentUserId);
                            entity.setMobilephone(phone);
                            entity.setId(id);
                            entity.setStatus(-1);
                            entity.setIntimacy_group("INTIMACY_NONE");
                            entity.setIntimacy_inner_group("INTIMACY_INNER_NONE");
                            // Existing entries in the list are kept; new ones are appended after
                            // them.
                            if (activity.firstIntimacyList == null) {
                                activity.firstIntimacyList = new ArrayList<AddressInfoVO>();
                            }

                            activity.firstIntimacyList.add(entity);
                        }
                    }
                }

                cursor.close();
            }

            // Posted even when no row qualified, so the merge step still runs.
            activity.handler.sendEmptyMessage(1);
        } catch (RuntimeException e) {
            activity.handler.sendEmptyMessage(6);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
