/*
 * Coordinates group data between the UI, the IM socket, HTTP APIs and local caches. When the IM
 * connection is up, loading the group list or a group's members registers a one-shot topic
 * handler, and its reply is processed on a new thread. When it is down, the loads read cached JSON
 * from "talkgroupdata" or "talkgroupMembers_<groupId>". Group creation goes over the socket, while
 * team creation, team members and invitations go over HTTP, each finished by a dedicated handler
 * class. Outcomes reach the caller through UIEventManager callbacks, with lists wrapped in a map
 * under "list" plus a "source" flag.
 */
package com.neusoft.nmaf.im;

import android.content.Context;
import android.text.TextUtils;

import com.neusoft.nmaf.cache.KeyValueStore;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.TalkGroupVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkGroupManager {
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static TalkGroupManager instance;
    public static TalkGroupManager getInstance() {
        if(instance == null) {
            instance = new TalkGroupManager();
        }
        return instance;
    }
    private TalkGroupManager() {
    }

    /**
     * Socket handler for one group-list request. Its cookie is the fixed list topic, with no
     * per-request part.
     */
    class GroupListTopic implements ImSender {
        ImSendCallback callback;
        // 外部的群聊管理类，供线程中转换数据使用
        final TalkGroupManager manager = TalkGroupManager.this;
        GroupListTopic(ImSendCallback callback) {
            this.callback = callback;
        }

        @Override
        public String getCookie() {
            return Constant.Topic.GET_GROUP_LIST.getTopicStr();
        }

        @Override
        public void sendText(String text) {
            //此处无实现
        }

        @Override
        public void sendMessage(ReceivedMessageBean data) {
            ChatSocketManager.getInstance().removeTopicCallback(this);
            // Conversion and caching run on a new thread rather than on the thread that delivers
            // the message.
            new Thread(new GroupListRunnable(this, data)).start();
        }
    }

    /**
     * Delivers the group list either later from the server when connected, or immediately from the
     * cache when not. Error -1 carries an exception's text and error -2 means no cache was found.
     * The two never both fire, because success stays true when an exception is caught.
     */
    public void loadTalkGroups(ImSendCallback callback) {
        boolean success = true;
        try {
            if (ImHelper.isImConnected() == true) {
                GroupListTopic groupListTopic = new GroupListTopic(callback);
                // the list comes once per subscription (as ImFragment.requestGroupList asks again)
                ChatSocketManager.getInstance().unsubscribeTopic(Constant.Topic.GET_GROUP_LIST);
                // The result arrives later through GroupListTopic.sendMessage, and nothing is sent
                // to the callback here.
                ChatSocketManager.getInstance().addTopicCallback(groupListTopic);
            } else {
                KeyValueStore store = new KeyValueStore("talkgroupdata", true);
                String list = store.getString("list", "");
                List<TalkGroupVO> talkGroups = null;
                // An empty or missing cache entry leaves talkGroups null, which leads to the -2
                // error below. A cache that parses to an empty list is still delivered as success.
                if (StringUtils.isNotEmpty(list)) {
                    talkGroups = JsonUtils.listFromJson(list, TalkGroupVO.class);
                }

                if (talkGroups != null) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("list", talkGroups);
                    result.put("source", GetDataSource.Local);
                    UIEventManager.getInstance().sendSuccessCallBack(callback, result);
                } else {
                    success = false;
                }
            }
        } catch (Exception e) {
            UIEventManager.getInstance().sendErrorCallBack(callback, -1, e.toString());
        }

        if (success == false) {
            UIEventManager.getInstance().sendErrorCallBack(callback, -2, "获取数据失败");
        }
    }

    //从群组用户信息中获取用户id，不重复地放入userIds中
    void addUniqueUserIds(List<ContactsInfoVO> contactsInfosVo,List<String> userIds){
        // Keeps ids in order of first appearance and skips ones already present, including ids
        // seeded before the call. For example, existing ["me"] with contacts me, a, a gives
        // ["me","a"]. Each contains check scans the whole list.
        for(int i = 0; i< contactsInfosVo.size(); i++){
            if(!userIds.contains(contactsInfosVo.get(i).getUserId())){
                userIds.add(contactsInfosVo.get(i).getUserId());
            }
        }
    }

    /**
     * Per-group members handler. Appending the group id to the members topic gives each group its
     * own cookie, for example the topic string followed by "42".
     */
    class GroupMembersTopic implements ImSender {
        ImSendCallback callback;
        String groupId;
        GroupMembersTopic(String groupId, ImSendCallback callback) {
            this.callback = callback;
            this.groupId = groupId;
        }

        @Override
        public String getCookie() {
            return Constant.Topic.GET_GROUP_USERS.getTopicStr() + groupId;
        }

        @Override
        public void sendText(String text) {
            //此处无实现
        }

        @Override
        public void sendMessage(ReceivedMessageBean data) {
            // Like GroupListTopic, it handles a single reply and then hands the work to a new
            // thread.
            ChatSocketManager.getInstance().removeTopicCallback(this);
            new Thread(new GroupMembersRunnable(this, data)).start();
        }
    }

    /**
     * Requests team members over HTTP, sending the group id as "teamId". TeamMembersCallback
     * caches the result and falls back to the cache on failure. No network check is made before
     * posting, unlike createTeam.
     */
    public void fetchTeamMembers(final String groupId, final ImSendCallback callback) {
        RequestParams params = new RequestParams();
        UserProfileManager.getInstance().getUserId();
        params.put("teamId", groupId);

        String baseUrl = ApiUrls.getImApiUrl() + "team/members";
        ApiClient.post(baseUrl, params, new TeamMembersCallback(this, groupId, callback));
    }

    //加载群组用户列表
    public void loadGroupMembers(String groupId, ImSendCallback callback) {
        boolean success = true;
        try {
            if (ImHelper.isImConnected() == true) {
                GroupMembersTopic groupMembersTopic = new GroupMembersTopic(groupId, callback);
                // Removes only this group's earlier subscription, matching the cookie suffix built
                // by GroupMembersTopic.
                ChatSocketManager.getInstance().unsubscribeTopicWithSuffix(Constant.Topic.GET_GROUP_USERS, groupId);
                ChatSocketManager.getInstance().addTopicCallback(groupMembersTopic);
            } else {
                // On the offline path this reads the same per-group store that
                // GroupMembersRunnable and TeamMembersCallback write.
                KeyValueStore store = new KeyValueStore("talkgroupMembers_"+groupId, true);
                String list = store.getString("list", "");
                List<ContactsInfoVO> contactsInfoVO = null;
                if (StringUtils.isNotEmpty(list)) {
                    contactsInfoVO = JsonUtils.listFromJson(list, ContactsInfoVO.class);
                }

                // Any non-null parsed list counts as success here, including an empty one, whereas
                // TeamMembersCallback requires at least one entry.
                if (contactsInfoVO != null) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("list", contactsInfoVO);
                    result.put("source", GetDataSource.Local);
                    UIEventManager.getInstance().sendSuccessCallBack(callback, result);
                } else {
                    success = false;
                }
            }
        } catch (Exception e) {
            UIEventManager.getInstance().sendErrorCallBack(callback, -1, e.toString());
        }

        // This is reached only when nothing usable was read from the cache, since an exception has
        // already reported -1.
        if (success == false) {
            UIEventManager.getInstance().sendErrorCallBack(callback, -2, "获取数据失败");
        }
    }

    /*
   * [创建团队群]
   *
   * @param avatar   群头像
   * @param teamName 群名称
   * @param introduce 群介绍
   * @param callback 回调
   */
    public void createTeam(String avatar, String teamName, String introduce, final ImSendCallback callback){
        // Sends the avatar, name and introduction to team/create, and CreateTeamCallback handles
        // the reply.
        RequestParams params = new RequestParams();
        params.put("avatar",avatar);
        params.put("name",teamName);
        params.put("introduce",introduce);

        String baseUrl = ApiUrls.getImApiUrl() + "team/create";
        // Without a network connection no request is made, and the error uses the app's localized
        // no-network text.
        if (NetworkUtils.isNetworkAvailable()) {
            ApiClient.postRaw(baseUrl, params, new CreateTeamCallback(this, callback));
        } else {
            UIEventManager.getInstance().sendErrorCallBack(callback, -1, SnapApplication.getInstance().getString(R.string.noti_nonet_text));
        }
    }

    //创建群组
    public void createGroup(List<ContactsInfoVO> contactsInfosVo, String groupName, final ImSendCallback callback){

        List<String> userIds = new ArrayList<>();
        // The current user is added first, so the creator always leads the id list and
        // addUniqueUserIds does not add them twice.
        userIds.add(UserProfileManager.getInstance().getPersonalInfo().getUserId());
        addUniqueUserIds(contactsInfosVo, userIds);
        Map<String, String> params = new HashMap<>();
        //用户ids
        String ids = JsonUtils.toJson(userIds);
        params.put("ids", ids);
        params.put("type", groupName);

        try {
            // The same params map goes to both the subscription and CreateGroupTopic, so both
            // derive the topic from identical input.
            ChatSocketManager.getInstance().subscribeWithParamsAndCallback(Constant.Topic.CREATE_GROUP.getTopicStr(), params, new CreateGroupTopic(this, params,callback));
        } catch (Exception e) {
            e.printStackTrace();

            UIEventManager.getInstance().sendErrorCallBack(callback, -1, "创建群组失败");
        }
    }

    /*
  * 添加群组成员
  */
    public void inviteMembers(final String groupId, List<ContactsInfoVO> contactsInfosVo, final ImSendCallback callback){
        // Unlike createGroup, the current user is not added, so only the invited contacts'
        // distinct ids are sent.
        ArrayList<String> userIds = new ArrayList<>();
        addUniqueUserIds(contactsInfosVo,userIds);
        RequestParams params = new RequestParams();
        params.put("discussionGroupId",groupId);
        //用户ids
        // 用逗号分隔
        String ids = StringUtils.join(userIds, ",", "");
        params.put("ids", ids);
        String baseUrl = ApiUrls.getImApiUrl() + "group/invite";
        try{
            Context context = SnapApplication.getInstance();
            // Only exceptions thrown while posting land in the catch below. HTTP failures are
            // reported by InviteMembersCallback.
            ImHelper.getHttpClient().postImWithContext(context, baseUrl, params, new InviteMembersCallback(this, callback));
        } catch (Exception e){
            e.printStackTrace();

            UIEventManager.getInstance().sendErrorCallBack(callback, -1, "添加群组成员失败");
        }
    }

    /**
     * Rewrites the cached group list with a new notify status for groupId: isOpen true stores "0"
     * and false stores "1". Every entry with that id is changed. With no cache, an empty list is
     * written back.
     */
    public void updateNotifyStatus(String groupId,boolean isOpen){
        KeyValueStore store = new KeyValueStore("talkgroupdata", true);
        String list = store.getString("list", "");
        List dataList = new ArrayList();
        if (!TextUtils.isEmpty(list)) {
            dataList = JsonUtils.listFromJson(list, TalkGroupVO.class);
        }
        List<TalkGroupVO> resultList = dataList;
        for (TalkGroupVO talkGroupVO : resultList) {
            if(TextUtils.equals(groupId,talkGroupVO.getId())){
                talkGroupVO.setNotifyStatus(isOpen==true?"0":"1");
            }
        }
        KeyValueStore.Editor editor = store.getEditor();
        editor.putString("list", JsonUtils.toJson(resultList));
        editor.commit();
    }

    /**
     * 保存到本地
     * @param receivedMessageBodyBean  创建群组后返回数据
     */
    public void saveTalkGroup(ReceivedMessageBodyBean receivedMessageBodyBean){
        // Appends the newly created group to the cached list without checking ids, so saving the
        // same group twice gives two entries. Only id, count, creator and name are filled, and
        // type and avatar stay unset until the next server list replaces the cache.
        KeyValueStore store = new KeyValueStore("talkgroupdata", true);
        String list = store.getString("list", "");
        List dataList = new ArrayList();
        if (!TextUtils.isEmpty(list)) {
            dataList = JsonUtils.listFromJson(list, TalkGroupVO.class);
        }
        TalkGroupVO talkGroupVOEntity = new TalkGroupVO();
        // The id comes from discussionGroupId here, while convertToTalkGroups takes list entries'
        // ids from getId.
        talkGroupVOEntity.setId(receivedMessageBodyBean.getDiscussionGroupId());
        talkGroupVOEntity.setCount(receivedMessageBodyBean.getCount());
        talkGroupVOEntity.setCreatorId(receivedMessageBodyBean.getCreatorId());
        talkGroupVOEntity.setName(receivedMessageBodyBean.getName());
        dataList.add(talkGroupVOEntity);
        KeyValueStore.Editor editor = store.getEditor();
        editor.putString("list", JsonUtils.toJson(dataList));
        editor.commit();
    }

    /**
     * convert struct from ReceivedMessageBean to TalkGroup, and save the result locally
     * @param data 服务器返回的群组列表数据
     * @return 群组列表
     */
    public List<TalkGroupVO> convertToTalkGroups(ReceivedMessageBean data){
        // The server list replaces the cache rather than being merged with it, so entries added by
        // saveTalkGroup are dropped on the next load. Called from GroupListRunnable's thread.
        List<ReceivedMessageBodyBean> users = data.getData().getDatas();
        List<TalkGroupVO> result =  new ArrayList<>();
        for(ReceivedMessageBodyBean user : users){
            TalkGroupVO talkGroup =  new TalkGroupVO();
            talkGroup.setId(user.getId());
            talkGroup.setCount(user.getCount());
            talkGroup.setCreatorId(user.getCreatorId());
            talkGroup.setName(user.getName());
            talkGroup.setType(user.getType());
            talkGroup.setAvatar(user.getAvatar());
            result.add(talkGroup);
        }
        KeyValueStore store = new KeyValueStore("talkgroupdata", true);
        String list = JsonUtils.toJson(result);
        KeyValueStore.Editor editor = store.getEditor();
        editor.putString("list", list);
        editor.commit();
        return result;
    }
}
