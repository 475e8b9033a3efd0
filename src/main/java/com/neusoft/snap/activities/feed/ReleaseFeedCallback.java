/*
 * Handles the reply to publishing a feed from ReleaseTrendsAxtivity. On code 0 it builds a
 * FeedListVO locally from the returned feedId and resourceId, the posted text, the uploaded image
 * and the activity's scope, type and position settings. It then returns that object with result
 * -10 and closes the screen. A non-zero code or a network failure shows the failure toast and
 * calls etClick(null), and onFinish hides the progress bar.
 */
package com.neusoft.snap.activities.feed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.vo.FeedListVO;
import com.neusoft.snap.vo.ImageVO;

import org.json.JSONException;
import org.json.JSONObject;

class ReleaseFeedCallback extends HttpResponseHandler {
    final ReleaseTrendsAxtivity activity;
    final String content;
    final ImageVO image;
    ReleaseFeedCallback(ReleaseTrendsAxtivity activity, String content, ImageVO image) {
        this.activity = activity;
        this.content = content;
        this.image = image;
    }

    @Override
    public void onStart() {
        Log.e("发布动态", "请求网络　onStart");
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Log.e("发布动态" + "返回", response.toString());
        try {
            // Only code 0 counts as published. A reply without code throws, the exception is only
            // logged, and the screen stays open.
            if (response.getInt("code") == 0) {
                Toast.makeText(activity, activity.getResources().getString(R.string.sendsuccess), Toast.LENGTH_SHORT).show();
                activity.hideKeyboard();
                if (activity.groupId != null) {
                    activity.setResult(1);
                    activity.finish();
                }

                FeedListVO feedListVO = new FeedListVO();
                feedListVO.setFeedId(response.getJSONObject("result").getString("feedId"));
                feedListVO.setResourceId(response.getJSONObject("result").getString("resourceId"));
                feedListVO.setContent(content);
                // The creation time is a localized placeholder string, not a timestamp. The
                // comment and support counts start at "0" because the feed has just been created.
                feedListVO.setCreateTime(activity.getString(R.string.ganggang));
                feedListVO.setCommentAmount("0");
                feedListVO.setSupportAmount("0");
                // Scope id precedence is groupId, then scopeFlag, then the literal "open". For
                // example, with no group but scopeFlag set, the feed gets scopeFlag.
                if (activity.groupId != null) {
                    feedListVO.setScopeId(activity.groupId);
                } else if (activity.scopeFlag != null) {
                    feedListVO.setScopeId(activity.scopeFlag);
                } else {
                    //其他公开动态
                    feedListVO.setScopeId("open");
                }

                feedListVO.setScopeName(activity.positionName);
                feedListVO.setScopeType(activity.scopeType);

                // The avatar URL comes from the "small" entry of the photo preferences file and is
                // null when that entry was never saved.
                SharedPreferences pref = activity.getSharedPreferences("neusoft-photo", Context.MODE_PRIVATE);
                feedListVO.setUserAvatarUrl(pref.getString("small", null));
                // The author id and name come from the profile held by UserProfileManager.
                feedListVO.setUserId(UserProfileManager.getInstance().getPersonalInfo().getUserId());
                feedListVO.setUserName(UserProfileManager.getInstance().getPersonalInfo().getUserName());
                // A flagType above 1 indexes saveParamArray, so it must be below saveParamArray.length.
                // A flagType of 1 marks a question feed, and 0 or less gives an empty commend
                // type.
                if (activity.flagType > 1) {
                    feedListVO.setCommendType(activity.saveParamArray[activity.flagType]);
                } else if (activity.flagType == 1) {
                    feedListVO.setFeedType("Microblog_Published_Question");
                } else {
                    feedListVO.setCommendType("");
                }
                // Position data is copied only after a place was picked, since
                // PositionItemClickListener sets hasPosition. Longitude and latitude are stored as
                // strings.
                if (activity.hasPosition) {
                    feedListVO.setPositionDes(activity.positionDescription);
                    feedListVO.setLongitude(String.valueOf(activity.longitude));
                    feedListVO.setLatitude(String.valueOf(activity.latitude));
                }
                // With a null image all image and thumbnail fields stay unset. Otherwise the
                // numeric sizes are converted to strings.
                if (image != null) {
                    feedListVO.setImageId(image.getImageId());
                    feedListVO.setMthumbnailUrl(image.getUrl());
                    feedListVO.setImageWidth(String.valueOf(image.getImageWidth()));
                    feedListVO.setImageHeight(String.valueOf(image.getImageHeight()));
                    feedListVO.setMthumbnailWidth(String.valueOf(image.getMthumbnailWidth()));
                    feedListVO.setMthumbnailHeight(String.valueOf(image.getMthumbnailHeight()));
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("feedListVO", feedListVO);
                intent.putExtras(bundle);
                // Result -10 carries the built feed as a Serializable under "feedListVO".
                activity.setResult(-10, intent);
                activity.finish();
            } else {
                // A rejected publish runs etClick(null), the same step used after a network
                // failure and when a dialog closes.
                activity.etClick(null);
                Toast.makeText(activity, activity.getResources().getString(R.string.sendunsuccess), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String strMsg) {
        Log.e("发布失败", strMsg);
        Toast.makeText(activity, activity.getResources().getString(R.string.sendunsuccess), Toast.LENGTH_SHORT).show();
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
        activity.etClick(null);
    }

    @Override
    public void onFinish() {
        Log.e("发布动态", "onFinish");
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
