/*
 * Finishes the team/members HTTP request for one group. A "0" code with a "data" array turns each
 * entry into a contact, overwrites the group's member cache and reports the list as server data.
 * Any other code, and any transport failure, falls back to that cache and reports it as local
 * data, or reports error -2 when the cache is empty. A response without a readable "code" also
 * reports -2, without consulting the cache.
 */
package com.neusoft.nmaf.im;

import android.text.TextUtils;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.KeyValueStore;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取群组用户列表接口回调
 */
class TeamMembersCallback extends HttpResponseHandler {
    /**
     * 群聊管理类
     */
    final TalkGroupManager manager;
    /**
     * 组ID
     */
    final String groupId;
    /**
     * 回调
     */
    final ImSendCallback callback;

    /**
     * 初始化一个新创建的 TeamMembersCallback 对象
     *
     * @param talkGroupManager 群聊管理类
     * @param groupId  组ID
     * @param cb    回调
     */
    TeamMembersCallback(TalkGroupManager talkGroupManager, String groupId, ImSendCallback cb) {
        super();
        manager = talkGroupManager;
        this.groupId = groupId;
        callback = cb;
    }

    /**
     * 当获取群组用户列表接口请求返回信息
     *
     * @param statusCode 接口返回状态码
     * @param response   接口返回信息
     */
    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        try {
            // getString throws JSONException when "code" is absent, which goes to the outer catch
            // and error -2.
            String code = response.getString("code");
            JSONArray array;
            if (TextUtils.equals("0", code)) {
                List<ContactsInfoVO> contactsInfos = new ArrayList<>();
                array = JsonUtils.getJSONArray(response,"data");
                // A missing "data" array reports an error to the callback.
                if (array != null) {
                    List<ContactsInfoVO> users = new ArrayList<>();
                    try {
                        // 遍历群组用户列表信息
                        for (int i = 0; i < array.length(); i++) {
                            // Each entry is parsed as a PersonalInfoVO and mapped to a contact. A
                            // failure ends the loop, so if the third of five entries fails, two
                            // contacts are cached and delivered.
                            users.add(ContactHelper.toContactsInfo(JsonUtils.fromJson(array.getJSONObject(i).toString(), PersonalInfoVO.class)));
                        }
                    } catch (Exception e) {
                        // 解析出错时停止遍历，保留已解析的数据
                        e.printStackTrace();
                    }

                    // The cache is overwritten even when the parsed list is empty, so an empty
                    // server answer clears any previously cached members.
                    KeyValueStore store = new KeyValueStore("talkgroupMembers_"+groupId, true);
                    String list = JsonUtils.toJson(users);
                    KeyValueStore.Editor editor = store.getEditor();
                    editor.putString("list", list);
                    editor.commit();

                    Map<String, Object> result = new HashMap<>();
                    result.put("list", users);
                    // 数据来源：服务器
                    result.put("source", GetDataSource.Server);
                    UIEventManager.getInstance().sendSuccessCallBack(callback, result);
                } else {
                    UIEventManager.getInstance().sendErrorCallBack(callback, -2, "获取数据失败");
                }
            } else {
                // A non-zero code is treated like a failed request, and the cache is served when
                // possible.
                boolean success = false;
                KeyValueStore store = new KeyValueStore("talkgroupMembers_"+groupId, true);
                String list = store.getString("list", "");
                List<ContactsInfoVO> contactsInfoVO = null;
                if (StringUtils.isNotEmpty(list)) {
                    contactsInfoVO = JsonUtils.listFromJson(list, ContactsInfoVO.class);
                }

                // An empty cached list counts as missing here, unlike
                // TalkGroupManager.loadGroupMembers, which accepts any non-null list.
                if (contactsInfoVO != null && contactsInfoVO.size() > 0) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("list", contactsInfoVO);
                    // 数据来源：本地
                    result.put("source", GetDataSource.Local);
                    UIEventManager.getInstance().sendSuccessCallBack(callback, result);
                    success = true;
                }

                if (success == false) {
                    UIEventManager.getInstance().sendErrorCallBack(callback, -2, "获取数据失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UIEventManager.getInstance().sendErrorCallBack(callback, -2, "获取数据失败");
        }
    }

    /**
     * 当获取群组用户列表接口请求失败
     *
     * @param throwable 错误信息
     * @param error     错误代码
     */
    @Override
    public void onFailure(Throwable throwable, String error) {
        // 读取本地存储
        KeyValueStore store = new KeyValueStore("talkgroupMembers_"+groupId, true);
        String list = store.getString("list", "");
        List<ContactsInfoVO> contactsInfoVO = null;
        if (StringUtils.isNotEmpty(list)) {
            contactsInfoVO = JsonUtils.listFromJson(list, ContactsInfoVO.class);
        }

        // This is the same fallback as for a non-zero code: a non-empty cached list is reported as
        // local data, otherwise error -2.
        if (contactsInfoVO != null && contactsInfoVO.size() > 0) {
            Map<String, Object> result = new HashMap<>();
            result.put("list", contactsInfoVO);
            // 数据来源：本地
            result.put("source", GetDataSource.Local);
            UIEventManager.getInstance().sendSuccessCallBack(callback, result);
        } else {
            UIEventManager.getInstance().sendErrorCallBack(callback, -2, "获取数据失败");
        }
    }
}
