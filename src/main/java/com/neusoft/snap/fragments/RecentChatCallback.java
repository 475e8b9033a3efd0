/*
 * Handles the avatar-time reply, where each "data" element gives an image id and an upload date.
 * Ids ending in "_discussionGroup" or "_user_mobile_middle" are cut down to a target id and
 * compared with the stored recent chats. When a stored upload time differs, that target's cached
 * avatar images are cleared and the new time is queued for the database. Other ids are ignored.
 * Any exception is printed and ends the pass.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.vo.RecentChatVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class RecentChatCallback extends HttpResponseHandler {
    final ImFragment chat;

    RecentChatCallback(ImFragment imFragment) {
        chat = imFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            if (JsonUtils.getString(response, "code").equals("0")) {
                JSONArray jsonArray = JsonUtils.getJSONArray(response, "data");

                List<RecentChatVO> needToUpdate = new ArrayList<>();
                // Read once before the loop, so times written during this pass are not seen by
                // later comparisons.
                List<RecentChatVO> storedChats = chat.dbManager.getAllRecents();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject imageInfo = jsonArray.getJSONObject(i);
                    String imageId = JsonUtils.getString(imageInfo, "imageId");
                    String uploadDate = JsonUtils.getString(imageInfo, "uploadDate");

                    RecentChatVO recentChatVO = new RecentChatVO();
//                1.discussionGroup
                    if (imageId.endsWith("_discussionGroup")) {
                        // e.g. "12_discussionGroup" gives target id "12".
                        String targetId = imageId.substring(0, imageId.indexOf("_discussionGroup"));
                        recentChatVO.setTargetId(targetId);
                        recentChatVO.setAvatarUploadTime(uploadDate);

                        // The first stored chat with this target id and a different time adds one
                        // update and clears the cache; stored chats with the same time are passed
                        // over, and a target not in storage adds nothing.
                        for (RecentChatVO chatVO : storedChats) {
                            if (!targetId.equals(chatVO.getTargetId())) {
                                continue;
                            }

                            if (!uploadDate.equals(chatVO.getAvatarUploadTime())) {
                                needToUpdate.add(recentChatVO);
                                SystemUtil.clearImageCache(ApiUrls.getDiscussionGroupAvatarUrl(targetId));
                                break;
                            }
                        }
                    } else if (imageId.endsWith("_user_mobile_middle")) {
                        // e.g. "u5_user_mobile_middle" gives "u5"; on a mismatch all four user
                        // avatar sizes are cleared.
                        String targetId = imageId.substring(0, imageId.indexOf("_user_mobile_middle"));
                        recentChatVO.setTargetId(targetId);
                        recentChatVO.setAvatarUploadTime(uploadDate);

                        for (RecentChatVO chatVO : storedChats) {
                            if (!targetId.equals(chatVO.getTargetId())) {
                                continue;
                            }

                            if (!uploadDate.equals(chatVO.getAvatarUploadTime())) {
                                needToUpdate.add(recentChatVO);
                                SystemUtil.clearImageCache(ApiUrls.getSmallUserAvatarUrl(targetId));
                                SystemUtil.clearImageCache(ApiUrls.getMiddleUserAvatarUrl(targetId));
                                SystemUtil.clearImageCache(ApiUrls.getLargeUserAvatarUrl(targetId));
                                SystemUtil.clearImageCache(ApiUrls.getOriginalUserAvatarUrl(targetId));
                                break;
                            }
                        }
                    }
                    // Runs inside the element loop, each time with every entry gathered so far.
                    chat.dbManager.updateAvatarTimes(needToUpdate);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        // Failure only prints the error; nothing is shown to the user.
        error.printStackTrace();
    }
}
