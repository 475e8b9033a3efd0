/*
 * Handles the server's reply to one uploaded batch of phone numbers. On a reply with code "0" it
 * walks back over that batch's entries in secondIntimacyList. For each number found in the data
 * object, it copies the user id and status onto the entry. It saves those entries locally, then
 * either shows the list on the last batch or calls startContactsSync for the next one. A non-zero
 * code, a JSON error or an HTTP failure passes the same batch to retryOrSendMessage. The batch
 * bounds come from firstCount, which UploadVerificationTask leaves just past the batch.
 */
package com.neusoft.snap.activities.addresslist;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件名：VerifyUserIdCallback.java
 * 功能描述：核对服务器返回的通讯录对应的手机号码及好友状态匹配关系处理类
 */
class VerifyUserIdCallback extends HttpResponseHandler {

    /**
     * 父activity
     */
    final AddressListMainActivity activity;

    /**
     * 是否为最后一批核对数据，1表示最后一批
     */
    final int upload;

    /**
     * 需要核对的通讯录总数
     */
    final int total;

    /**
     * 所需进行核对的数据
     */
    final String data;

    /**
     * 通讯录核对数据匹配自定义httpresponohandler构造函数
     *
     * @param addressListMainActivity 父activity
     * @param uploadContactsType      是否为最后一批核对数据，1表示最后一批
     * @param totalToUpload           需要核对的通讯录总数
     * @param uploadData              所需进行核对的数据
     */
    VerifyUserIdCallback(AddressListMainActivity addressListMainActivity, int uploadContactsType, int totalToUpload,
                         String uploadData) {
        activity = addressListMainActivity;
        upload = uploadContactsType;
        total = totalToUpload;
        data = uploadData;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // Any reply that reaches onSuccess resets the failure counter, even one whose code is
        // non-zero.
        activity.failCount = 0;
        int min = 0;
        // A null response leads to neither a retry nor a next step.
        if (response != null) {
            try {
                if ("0".equalsIgnoreCase(response.getString("code"))) {
                    activity.secondCount += 1;
                    // Keeps only the builder's first character, so the next batch starts a fresh
                    // array body.
                    activity.jsonBuilder.delete(1, activity.jsonBuilder.length());
                    JSONObject dataObject = response.getJSONObject("data");
                    JSONObject object;
                    List<AddressInfoVO> addressList = new ArrayList<AddressInfoVO>();
                    // 最后一批不足7个时只回溯余下的部分，否则回溯完整的7个
                    int remainder = activity.firstCount % 7;
                    // E.g. with 16 entries the last batch ends at firstCount 16, remainder 2 gives
                    // min 14 and entries 14 and 15 are read; a full batch ending at 14 gives min
                    // 7.
                    if (upload == 1 && remainder != 0) {
                        min = activity.firstCount - remainder;
                    } else {
                        min = activity.firstCount - 7;
                    }
                    if (min < 0) {
                        min = 0;
                    }
                    for (int i = min; i < activity.firstCount; i++) {
                        String mobilphone = activity.secondIntimacyList.get(i).getMobilephone();
                        object = dataObject;

                        // The data object is keyed by phone number; numbers without a key are left
                        // unchanged and not saved.
                        if (object.has(mobilphone)) {
                            object = object.getJSONObject(mobilphone);
                            // Each matched value must hold userid and status; a missing field
                            // throws JSONException and the batch is retried, while entries updated
                            // earlier in the loop keep their new values.
                            String userId = object.getString("userid");
                            int status = object.getInt("status");
                            AddressInfoVO entity = activity.secondIntimacyList.get(i);
                            entity.setUserId(userId);
                            entity.setStatus(status);
                            addressList.add(entity);
                        }
                    }

                    if (activity.addressManager == null) {
                        activity.addressManager = LocalAddressDbHelper.getInstance(activity, "LocalAddress", null);
                    }
                    // Only the matched entries of this batch are saved, with the current user as
                    // owner.
                    activity.addressManager.saveAddressList(addressList, activity.currentUserId);
                    activity.progressDialog.setMessage(String.format(activity.getResources().getString(R.string
                                    .verification_data),
                            "(" + activity.firstCount + "/" + total + ")"));
                    // upload is 1 only for the batch that reached the last entry, so message 3
                    // ends the sync and shows the list.
                    if (upload == 1) {
                        activity.handler.sendEmptyMessage(3);
                    } else {
                        activity.startContactsSync();
                    }
                } else {
                    // The original batch data, total and flag are handed over so the same numbers
                    // can be sent again; secondCount and the builder are not changed on this path.
                    activity.retryOrSendMessage(data, total, upload);
                }

            } catch (JSONException e) {
                activity.retryOrSendMessage(data, total, upload);
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onFailure(Throwable throwable, String
            responseString) {
        super.onFailure(throwable, responseString);
        // Transport failures take the same retry route as error codes.
        activity.retryOrSendMessage(data, total, upload);
    }
}
