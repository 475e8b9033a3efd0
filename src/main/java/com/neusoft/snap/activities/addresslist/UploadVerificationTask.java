/*
 * Builds the next batch of up to seven phone numbers from secondIntimacyList into the activity's
 * shared jsonBuilder and posts it to the handler as message 5 for upload. Progress lives on the
 * activity: firstCount is the index of the next entry to add, and secondCount is the number of
 * finished batches. After a successful reply, VerifyUserIdCallback advances secondCount, trims the
 * builder and calls startContactsSync for the following batch. With no entries to check, it posts
 * message 3 to show the list directly.
 */
package com.neusoft.snap.activities.addresslist;

import android.os.Message;

import com.neusoft.snap.R;

/**
 * 文件名：UploadVerificationTask.java
 * 功能描述：向服务器发送进行通讯录核对的任务类，每次只发送七个
 */
class UploadVerificationTask implements Runnable {

    /**
     * 父activity
     */
    final AddressListMainActivity activity;

    /**
     * 构造函数
     *
     * @param addressListMainActivity 父activity
     */
    UploadVerificationTask(AddressListMainActivity addressListMainActivity) {
        activity = addressListMainActivity;
    }

    @Override
    public void run() {
        if (activity.secondIntimacyList != null && activity.secondIntimacyList.size() > 0) {
            int total = activity.secondIntimacyList.size();
            while (activity.firstCount < total) {
                AddressInfoVO entity = activity.secondIntimacyList.get(activity.firstCount);
                activity.firstCount++;
                activity.jsonBuilder.append("\"").append(entity.getMobilephone()).append("\"").append(",");

                // Numbers are appended until firstCount reaches a multiple of 7 or the end; e.g.
                // with 16 entries, batches end at 7, 14 and 16.
                if (activity.firstCount % 7 != 0 && activity.firstCount != total) {
                    continue;
                }

                // The shown count is secondCount times 7, the numbers finished in earlier batches.
                activity.progressDialog.setMessage(String.format(activity.getResources().getString(R.string
                                .verification_data),
                        "(" + activity.secondCount * 7 + "/" + total + ")"));

                // A builder holding only its first character means no number was appended;
                // secondCount is then advanced and the loop continues.
                if (activity.jsonBuilder.length() == 1) {
                    activity.secondCount += 1;
                    activity.progressDialog.setMessage(String.format(activity.getResources().getString(R.string
                                    .verification_data),
                            "(" + activity.secondCount * 7 + "/" + total + ")"));
                    continue;
                } else {
                    // Drops the trailing comma before closing the array.
                    activity.jsonBuilder.deleteCharAt(activity.jsonBuilder.length() - 1);
                }

                activity.jsonBuilder.append("]");

                Message message = activity.handler.obtainMessage();
                message.what = 5;

                // arg1 is 1 only for the batch that reaches the last entry, which tells the
                // callback to finish instead of continuing.
                if (activity.firstCount == total) {
                    message.arg1 = 1;
                }

                message.arg2 = total;
                message.obj = activity.jsonBuilder.toString();
                activity.handler.sendMessage(message);
                // Only one batch is posted per run, so the reply to it is handled before the next
                // batch is built.
                break;
            }
        } else {
            activity.handler.sendEmptyMessage(3);
        }
    }
}
