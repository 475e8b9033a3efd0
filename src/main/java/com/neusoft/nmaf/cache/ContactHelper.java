/*
 * Static helpers for the contact and group side of the app. They turn profile and phone-book
 * records into ContactsInfoVO rows with an A–Z or "#" sort letter, then filter and index those
 * rows. They post friend and team requests to the IM server through callback adapters, and build
 * Intents that open chat, detail, group, department, login and member-selection screens. Several
 * launchers write shared static state before starting an activity, such as
 * ImFragment.currentChatId or the select callback held by SelectMembersIntents, so the target
 * screen reads what was set just before it. Screens that return a result cast the Context to
 * FragmentActivity. Account reset clears preferences and local tables before returning to login.
 */
package com.neusoft.nmaf.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.common.ActivityStack;
import com.neusoft.nmaf.im.ChatMessageHelper;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.nmaf.im.TalkGroupManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.CommonFragmentActivity;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.SplashActivity;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.contact.DepartmentMemActivity;
import com.neusoft.snap.activities.contact.MobileContactsActivity;
import com.neusoft.snap.activities.department.AllDeptActivity;
import com.neusoft.snap.activities.department.MyDeptListActivity;
import com.neusoft.snap.activities.department.NewOrgMemberListActivity;
import com.neusoft.snap.activities.department.OrganizationListActivity;
import com.neusoft.snap.activities.friends.FriendRequestListActivity;
import com.neusoft.snap.activities.friends.FriendVerifyRequestActivity;
import com.neusoft.snap.activities.group.TalkGroupTypeActivity;
import com.neusoft.snap.activities.group.team.CreateTeamGroupActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.RenameGroupActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.activities.im.TalkGroupDetailInfoActivity;
import com.neusoft.snap.activities.im.TalkGroupMemActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.db.dao.GroupDao;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.MessageUtils;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通讯录相关操作
 */
public class ContactHelper {

    /**
     * Selection state for adding members to an existing group; openAddGroupMember reads its
     * package-private fields directly rather than through the getters.
     */
    public static class GroupSelection {
        String groupId;
        String creatorId;
        String groupName;
        /**
         * Starts as an empty list; a setter call with null is tolerated because openAddGroupMember
         * checks for null before copying.
         */
        ArrayList<String> excludeUserIds = new ArrayList<String>();
        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public ArrayList<String> getExcludeUserIds() {
            return excludeUserIds;
        }

        public void setExcludeUserIds(ArrayList<String> excludeUserIds) {
            this.excludeUserIds = excludeUserIds;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }
    }

    /**
     * 聊天所用到的联系人的部分参数
     */
    public static class ContactItem {
        /**
         * openChat reads userId, avatarUrl and name; userId must be non-null there because equals
         * is called on it.
         */
        private String userId;
        private String avatarUrl;
        private String name;

        private int type = 0;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * 将聊天界面的新朋友置为已读
     */
    public static void markFriendsRead(Context context, final ImSendCallback callback) {
        ApiClient.post(ApiUrls.getImApiUrl() + "friend/setreadstate", null, new SendCallback(callback));
    }

    /**
     * 更新未读消息标志
     */
    public static void updateUnreadBadge(int count, TextView currentUnread) {
        // A null view makes the whole call a no-op.
        if (currentUnread != null) {
            // Three badge styles by range: 1–9 use the red circle, 10–99 the wider background, and
            // above 99 the text is capped at "99+". For example, 7 shows "7", 42 shows "42" and
            // 150 shows "99+".
            if (count > 0) {
                if (count > 9 && count <= 99) {
                    currentUnread.setBackgroundResource(R.drawable.im_unread_bg);
                    currentUnread.setText(count + "");
                } else if (count > 99) {
                    currentUnread.setBackgroundResource(R.drawable.im_unread_99_bg);
                    currentUnread.setText("99+");
                } else {
                    currentUnread.setBackgroundResource(R.drawable.red_circle);
                    currentUnread.setText(count + "");
                }

                // 显示
                currentUnread.setVisibility(View.VISIBLE);
            } else {
                // 隐藏
                currentUnread.setText("");
                // Zero or negative counts clear the text and use INVISIBLE rather than GONE, so
                // the badge keeps its place in the layout.
                currentUnread.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 根据联系人取得sortKey
     */
    public static String getSortLetter(String userName) {
        // The empty default means a null or empty name falls through to "#".
        String sortString = "";
        if (StringUtils.isNotEmpty(userName)) {
            // The name is turned into pinyin first, so the letter is the first pinyin letter of
            // the first character. A name whose pinyin begins "zhang" yields "Z", while a name
            // starting with a digit yields "#".
            String pinyin = PinyinUtils.toPinyin(userName);
            // 取字符串中的第一位
            sortString = pinyin.substring(0, 1).toUpperCase();
        }

        // 正则表达式，判断首字母是否是英文字母
        if (sortString.matches("[A-Z]")) {
            return sortString.toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * 根据首字母过滤联系人
     */
    public static List<ContactsInfoVO> filterBySortLetter(List<ContactsInfoVO> sortList, String filterSortString) {
        // Linear scan that keeps input order and matches exact strings. The filter must be
        // non-null, and it must be an upper-case letter or "#" to match sort letters built by
        // getSortLetter or toContactsInfo.
        List<ContactsInfoVO> filterDateList = new ArrayList<ContactsInfoVO>();
        int sortListSize = sortList.size();
        for (int i = 0; i < sortListSize; i++) {
            if (filterSortString.equals(sortList.get(i).getSortLetters())) {
                filterDateList.add(sortList.get(i));
            }
        }
        return filterDateList;
    }

    /**
     * Same scan on the position field; contacts with a null position never match, and a null
     * filter throws.
     */
    public static List<ContactsInfoVO> filterByPosition(List<ContactsInfoVO> sortList, String filterDeptPostName) {
        List<ContactsInfoVO> filterDateList = new ArrayList<ContactsInfoVO>();
        int sortListSize = sortList.size();
        for (int i = 0; i < sortListSize; i++) {
            if (filterDeptPostName.equals(sortList.get(i).getPos())) {
                filterDateList.add(sortList.get(i));
            }
        }
        return filterDateList;
    }

    /**
     * 加载所有好友
     */
    public static void loadAllFriends(Context context) {
        // Only the logged-in user's id is sent; FriendListCallback is given the context to act on
        // the response.
        RequestParams params = new RequestParams();
        params.put("userId", UserProfileManager.getInstance().getUserId());
        ApiClient.post(ApiUrls.getMobileBaseUrl() + "friend/all/obtain", params, new FriendListCallback(context));
    }

    /**
     * 将PersonalInfo转换为ContactsInfoVO
     */
    public static ContactsInfoVO toContactsInfo(PersonalInfoVO personalInfo) {
        // Null in gives null out, so callers must handle a missing result.
        if (personalInfo == null) {
            return null;
        }
        ContactsInfoVO cinfo = new ContactsInfoVO();

        cinfo.setUserId(personalInfo.getUserId());
        cinfo.setUserName(personalInfo.getUserName());
        cinfo.setRemarkName(personalInfo.getRemarkName());
        cinfo.setRelation(personalInfo.getRelation());
        cinfo.setPos(personalInfo.getPos());
        cinfo.setVp(personalInfo.getVp());
        cinfo.setMobilephone(personalInfo.getMobilephone());
        cinfo.setTelephone(personalInfo.getTelephone());
        cinfo.setGender(personalInfo.getGender());
        cinfo.setEmail(personalInfo.getEmail());
        cinfo.setType(personalInfo.getType());
        cinfo.setWorkPlace(personalInfo.getWorkPlace());
        cinfo.setBirthday(personalInfo.getBirthday());
        cinfo.setStaffId(personalInfo.getStaffId());
        cinfo.setTeamAdmin(personalInfo.getTeamAdmin());
        cinfo.setRegion(personalInfo.getRegion());
        cinfo.setAddress(personalInfo.getAddress());
        cinfo.setFax(personalInfo.getFax());
        // name is filled from userName as well, so both fields carry the same value after
        // conversion.
        cinfo.setName(personalInfo.getUserName());
        cinfo.setIntroduce(personalInfo.getIntroduce());
        // The three list-valued fields are stored on the VO as JSON strings, so readers must parse
        // them back.
        cinfo.setDeptInfos(JsonUtils.toJson(personalInfo.getDeptInfos()));
        cinfo.setOuterDepts(JsonUtils.toJson(personalInfo.getOuterDepts()));
        cinfo.setNotShowFields(JsonUtils.toJson(personalInfo.getNotShowFields()));
        cinfo.setHide(personalInfo.getHide());
        cinfo.setHideMobile(personalInfo.getHideMobile());
        cinfo.setCompany(personalInfo.getCompany());

        // The sort letter follows the same rule as getSortLetter: the first pinyin letter
        // upper-cased if it is A–Z, otherwise "#".
        String name = cinfo.getUserName();
        String pinyin = "";
        if (StringUtils.isNotEmpty(name)) {
            pinyin = PinyinUtils.toPinyin(name);
            // 取字符串中的第一位
            pinyin = pinyin.substring(0, 1).toUpperCase();
        }

        // 正则表达式，判断首字母是否是英文字母
        if (pinyin.matches("[A-Z]")) {
            cinfo.setSortLetters(pinyin.toUpperCase());
        } else {
            cinfo.setSortLetters("#");
        }
        return cinfo;
    }

    /**
     * Returns the distinct non-null positions in natural String order. For example, positions
     * [Manager, null, Engineer, Manager] give {"Engineer", "Manager"}, and an empty list gives an
     * empty array.
     */
    public static String[] getPositions(List<ContactsInfoVO> contactsList) {
        HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

        int size = contactsList.size();
        for (int i = 0; i < size; i++) {
            String pos;
            pos = contactsList.get(i).getPos();
            // Only the first occurrence is stored, so a repeated position appears once.
            if (pos != null && alphaIndexer.get(pos) == null) {
                alphaIndexer.put(pos, i);
            }
        }

        Set<String> keys = alphaIndexer.keySet();

        List<String> list = new ArrayList<String>();
        for (String key : keys) {
            list.add(key);
        }
        Collections.sort(list);

        String[] sections = new String[list.size()];
        list.toArray(sections);
        return sections;
    }

    /**
     * Builds the section index for a letter sidebar: each distinct sort letter once, sorted, with
     * "#" always forced into the last slot whether or not any contact has it. Letters [Z, A, #, A]
     * give {"A", "Z", "#"}, and an empty list gives {"#"}.
     */
    public static String[] getSortLetterIndex(List<ContactsInfoVO> contactsList) {
        HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

        int size = contactsList.size();
        for (int i = 0; i < size; i++) {
            String sortStr;
            // 当前汉语拼音首字母
            sortStr = contactsList.get(i).getSortLetters();
            if (alphaIndexer.get(sortStr) == null) {
                alphaIndexer.put(sortStr, i);
            }
        }

        Set<String> keys = alphaIndexer.keySet();

        List<String> list = new ArrayList<String>();
        for (String key : keys) {
            // "#" is left out here so sorting cannot place it before the letters; it is appended
            // afterwards.
            if (!key.equals("#")) {
                list.add(key);
            }
        }
        Collections.sort(list);

        // One extra slot is reserved so toArray fills the first entries with the sorted letters
        // and the last one is left for "#".
        String[] sections = new String[list.size() + 1];
        list.toArray(sections);
        sections[sections.length - 1] = "#";
        return sections;
    }

    /**
     * Removes every space and hyphen, then drops a leading +86 country code. For example, "+86
     * 10-1234 5678" becomes "1012345678"; other country codes are kept. A null input throws.
     */
    public static String stripPhoneNumber(String contactPhone) {
        String number = contactPhone.replaceAll(" ", "");
        number = number.replaceAll("-", "");
        // The prefix test is made on the raw input. When it matches, the first three characters
        // are "+86", which the removals do not touch, so the stripped string also begins with
        // "+86" and substring(3) removes exactly the code.
        if (contactPhone.startsWith("+86")) {
            number = number.substring(3);
        }

        return number;
    }

    // 清除该用户在缓存中的头像
    public static void clearCache(String userId) {
        // All four avatar sizes are cleared so no size keeps showing an old picture for this user.
        SystemUtil.clearImageCache(ApiUrls.getSmallUserAvatarUrl(userId));
        SystemUtil.clearImageCache(ApiUrls.getMiddleUserAvatarUrl(userId));
        SystemUtil.clearImageCache(ApiUrls.getLargeUserAvatarUrl(userId));
        SystemUtil.clearImageCache(ApiUrls.getOriginalUserAvatarUrl(userId));
    }




    /**
     * 从手机通讯录读取联系人列表，按联系人ID排重
     */
    public static List<ContactsInfoVO> loadPhoneContacts() {
        // Reads the phone book through the Phone data table, which has one row per phone number,
        // so a contact with several numbers appears in several rows. Only the first row seen for
        // each CONTACT_ID becomes a list entry.
        List<ContactsInfoVO> contacts = new ArrayList<ContactsInfoVO>();

        Set<String> contactIdSet = new HashSet<>();

        // The projection order fixes the cursor column indexes read below: 0 name, 1 number, 2
        // photo id, 3 contact id.
        String[] projection = {
                // 联系人名
                Phone.DISPLAY_NAME,
                //号码
                Phone.NUMBER,
                //头像ID
                Phone.PHOTO_ID,
                //联系人ID
                Phone.CONTACT_ID
        };
        // The query has no filter and no sort order; a null cursor yields an empty list.
        Cursor cursor = SnapApplication.getInstance().getContentResolver().query(Phone.CONTENT_URI, projection, null, null, null);
        String contactPhone = null;
        String displayName = null;
        String photoId = null;
        String contactId = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Numbers are normalized before storing, so entries hold the number without
                // spaces, hyphens or a +86 prefix.
                contactPhone = stripPhoneNumber(cursor.getString(1));
                displayName = cursor.getString(0);
                photoId = cursor.getString(2);
                contactId = cursor.getString(3);
                // A contact id already seen means a second number of the same contact, which is
                // dropped.
                if(contactIdSet.contains(contactId)) {
                    continue;
                }
                contactIdSet.add(contactId);

                ContactsInfoVO contact = new ContactsInfoVO();
                contact.setMobilephone(contactPhone);
                contact.setMobileContactName(displayName);
                // The phone-book contact id goes into userId and the photo row id into avatarUrl.
                // For these entries, the fields hold local phone-book ids, not server user ids or
                // image URLs.
                contact.setUserId(contactId);
                contact.setAvatarUrl(photoId);

                String pinyin = "";
                if (StringUtils.isNotEmpty(displayName)) {
                    pinyin = PinyinUtils.toPinyin(displayName);
                    // 取字符串中的第一位
                    pinyin = pinyin.substring(0, 1).toUpperCase();
                }

                // 正则表达式，判断首字母是否是英文字母
                if (pinyin.matches("[A-Z]")) {
                    contact.setSortLetters(pinyin.toUpperCase());
                } else {
                    contact.setSortLetters("#");
                }

                contacts.add(contact);
            }
            cursor.close();
        }

        return contacts;
    }


    /**
     * 刷新组织人员关系-调用接口即可 会自动更新联系人列表
     */
    public static void refreshContacts() {
        // 刷新组织人员关系
        ImHelper.getHttpClient().get(ApiUrls.getConferenceObtainUrl(), new ConferenceCallback());
    }

    /**
     * 设置群管理员
     */
    public static void setTeamAdmin(String teamId, String userId, final ImSendCallback callback) {
        // Posts teamId and userId as a raw request, and ResultCallback relays the outcome to the
        // caller's callback. cancelTeamAdmin and removeTeamMember send the same two parameters to
        // their own endpoints.
        RequestParams params = new RequestParams();
        params.put("teamId", teamId);
        params.put("userId", userId);
        ApiClient.postRaw(ApiUrls.getImApiUrl() + "team/member/setadmin", params,
                new ResultCallback(callback));
    }

    /**
     * 取消群管理员
     */
    public static void cancelTeamAdmin(String teamId, String userId, final ImSendCallback callback) {
        RequestParams params = new RequestParams();
        params.put("teamId", teamId);
        params.put("userId", userId);
        ApiClient
                .postRaw(ApiUrls.getImApiUrl() + "team/member/canceladmin", params, new ResultCallback(
                        callback));
    }

    /**
     * 删除群成员（包括退群）
     */
    public static void removeTeamMember(String teamId, String userId, final ImSendCallback callback) {
        RequestParams params = new RequestParams();
        params.put("teamId", teamId);
        params.put("userId", userId);
        ApiClient
                .postRaw(ApiUrls.getImApiUrl() + "team/member/remove", params, new ResultCallback(
                        callback));
    }

    /**
     * 获取新朋友
     */
    public static void loadUnreadFriendRequests(Context context) {
        // The request carries no parameters, and UnreadFriendRequestCallback is built without the
        // context or a caller callback, so the response is handled entirely inside that callback.
        ApiClient.post(ApiUrls.getImApiUrl() + "friend/unread", null, new UnreadFriendRequestCallback());
    }

    /**
     * 删除好友
     */
    public static void deleteFriend(Context context, String friendId, final ImSendCallback callback) {
        RequestParams params = new RequestParams();
        params.put("friendId", friendId);
        // DeleteFriendCallback wraps the caller's callback, so the outcome reaches it through that
        // adapter.
        ApiClient.postRaw(ApiUrls.getImApiUrl() + "friend/delete", params, new DeleteFriendCallback(callback));
    }


    /**
     * 陌生人，个人账号。同事，群聊天，添加好友
     * 
     */
    public static void openFriendVerify(Context context, String id) {
        // Compares against the logged-in profile, so the profile must be loaded and id non-null.
        // Choosing oneself only shows a toast and opens nothing.
        if (id.equals(UserProfileManager.getInstance().getPersonalInfo().getUserId())) {
            Toast.makeText(context, "您选择了添加自己为好友", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, FriendVerifyRequestActivity.class);
            intent.putExtra("userId", id);
            context.startActivity(intent);
        }

    }

    public static void openChat(Context context, ContactItem contact) {
        // A chat with oneself is refused with a toast.
        if (contact.getUserId().equals(UserProfileManager.getInstance().getPersonalInfo().getUserId())) {
            Toast.makeText(context, "您选择了与您自己聊天", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, ChatActivity.class);
            intent.putExtra("avatarUrl", contact.getAvatarUrl());
            intent.putExtra("name", contact.getName());
            intent.putExtra("userId", contact.getUserId());

            // The static current chat id and type are set before the activity starts, so
            // ImFragment treats this user's conversation as the open one.
            ImFragment.currentChatId = contact.getUserId();
            ImFragment.currentChatType = "user";
            context.startActivity(intent);
        }
    }

    public static void sendEmail(Context appContext, String email) {
        // Only null is rejected; an empty string still launches a mailto intent with no address.
        if (email != null) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + email));
            appContext.startActivity(intent);
        } else {
            Toast.makeText(appContext, "该用户邮箱地址为空", Toast.LENGTH_SHORT).show();
        }
    }

    public static void dialPhone(Context appContext, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call. Only null is rejected.
        if (phone != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            appContext.startActivity(intent);
        } else {
            Toast.makeText(appContext, "该用户电话号码为空", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openUrl(Context appContext, String url) {
        // ACTION_VIEW lets the system choose an app by the URI's scheme.
        if (url != null) {
            Intent viewintent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            appContext.startActivity(viewintent);
        } else {
            Toast.makeText(appContext, "url为空", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 打开联系信息详细页的参数
     */
    public static class ContactDetailArgs {

        /**
         * Boxed so null means the caller made no choice; openContactDetail then omits the extra
         * and the detail screen falls back to its own default.
         */
        Boolean canSendMsg;
        public Boolean getCanSendMsg() {
            return canSendMsg;
        }

        public void setCanSendMsg(Boolean canSendMsg) {
            this.canSendMsg = canSendMsg;
        }
        String userId;
        boolean showBtnClose = false;

        public boolean getShowBtnClose() {
            return showBtnClose;
        }

        public void setShowBtnClose(boolean showBtnClose) {
            this.showBtnClose = showBtnClose;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * 打开联系信息详细页
     */
    public static void openContactDetail(Context context, ContactDetailArgs args) {
        // Opens without the close button and with request code 0.
        ContactHelper.openContactDetail(context, args, false,0);
    }

    public static void openContactDetail(Context context, ContactDetailArgs args,int requestCode) {
        ContactHelper.openContactDetail(context, args, false,requestCode);
    }


    /**
     * 通过ContactDetailArgs来从context打开联系人详情页
     */
    public static void openContactDetail(Context context, ContactDetailArgs args, boolean showBtnClose,int requestCode) {
        // The context must be a FragmentActivity because the detail screen is started for a result
        // on it; the result returns to that activity with the given requestCode.
        Intent intent = new Intent();
        intent.setClass(context, ContactDetailInfoActivity.class);
        intent.putExtra("userId", args.getUserId());
        if (args.getCanSendMsg() != null) {
            intent.putExtra("canSendMsg", args.getCanSendMsg());
        }
        // The close-button extra comes from the showBtnClose parameter.
        intent.putExtra("show_btn_close", showBtnClose);
        ((FragmentActivity)context).startActivityForResult(intent,requestCode);
    }

    public static class DeptInfo {
        private String deptId;
        private String deptName;

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }
    }

    /**
     * 打开部门成员页
     */
    public static void openDepartmentMembers(Context context, DeptInfo deptInfo) {
        Intent intent = new Intent();
        intent.setClass(context, DepartmentMemActivity.class);
        intent.putExtra("deptId", deptInfo.getDeptId());
        intent.putExtra("deptName", deptInfo.getDeptName());
        context.startActivity(intent);
    }

    /**
     * 显示所有部门
     */
    public static void openAllDepartments(Context context) {
        // The department list is given the relative path "dept/mydept" to load and the
        // other-departments string as its title.
        Intent allDeptIntent = new Intent();
        allDeptIntent.setClass(context, AllDeptActivity.class);
        allDeptIntent.putExtra("url", "dept/mydept");
        allDeptIntent.putExtra("title", context.getString(R.string.other_depart));
        context.startActivity(allDeptIntent);
    }

    /**
     * 显示所在部门
     */
    public static void openMyDepartments(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyDeptListActivity.class);
        context.startActivity(intent);
    }

    public static void openRenameGroup(Context context, String groupId, String groupName) {
        Intent intent = new Intent();
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.setClass(context, RenameGroupActivity.class);
        context.startActivity(intent);
    }

    public static void openGroupMembers(Context context,String groupId, String groupName, String creatorId) {
        Intent intent = new Intent();
        intent.setClass(context, TalkGroupMemActivity.class);
        // groupId, creatorId and groupName use the same extra keys as openGroupDetail, so both
        // screens read one extra shape.
        intent.putExtra("groupId", groupId);
        intent.putExtra("creatorId", creatorId);
        intent.putExtra("groupName", groupName);
        context.startActivity(intent);

    }

    public static void openGroupDetail(Context context, String groupId, String groupName, String creatorId) {
        Intent intent = new Intent();
        intent.setClass(context, TalkGroupDetailInfoActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("creatorId", creatorId);
        intent.putExtra("groupName", groupName);
        context.startActivity(intent);
    }

    public static void openOrganization(Context context, String ownerId) {
        Intent intent = new Intent();
        intent.setClass(context, OrganizationListActivity.class);
        // The owner id is sent under the "deptId" key.
        intent.putExtra("deptId", ownerId);
        context.startActivity(intent);
    }

    public static void openFriendRequests(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FriendRequestListActivity.class);
        context.startActivity(intent);
    }

    public static void openMobileContacts(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MobileContactsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 在某些情况下需要重新登录时，而这个时间点该key已经生效
     */
    public static void logout(Context context) {
        // The login key is cleared and auto-login is turned off before the login screen starts, so
        // auto-login is off when that screen opens.
        ImHelper.setLoginKey(false);
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        UserProfileManager.getInstance().setAutoLogin(false);

        context.startActivity(intent);
    }

    /**
     * 在某些情况下需要重新登录时，而这个时间点该key已经生效,以及防止headers为空问题
     */
    public static void logout(Context context, Bundle bundle) {
        ImHelper.setLoginKey(false);
        Intent intent = new Intent();
        // A null bundle is allowed and simply adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(context, LoginActivity.class);
        UserProfileManager.getInstance().setAutoLogin(false);

        context.startActivity(intent);
    }

    public static void resetAccountData() {
        // Acts on the top activity of the app's stack; when there is none, nothing is reset.
        Activity activity = ActivityStack.getInstance().top();
        if (activity != null) {

            SharedPreferences pref = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // Sets three flags in the "config" preferences to true. commit writes them
            // synchronously, so they are stored before the tables are cleared and the activity
            // finishes.
            editor.putBoolean("group", true);
            editor.putBoolean("first", true);
            editor.putBoolean("dept",true);
            editor.commit();
            GroupDao groupDao = new GroupDao(activity);
            ContactDao personDao = new ContactDao(activity);
            // The group and contact tables are cleared through DAOs before the DB manager instance
            // is released, so the DAOs do not run on a released instance.
            groupDao.clearGroups();
            personDao.clearContacts();

            SnapDBManager.getInstance(SnapApplication.getInstance()).releaseInstance();
            // logout starts LoginActivity from this activity, and then this activity is finished.
            logout(activity);
            activity.finish();
        }
    }

    public static void openNewOrgMembers(Context context, String orgId, String name, int allMemberCount) {
        Intent intent = new Intent();
        intent.setClass(context, NewOrgMemberListActivity.class);
        // The org id and name go under the deptId and deptName keys, with the member count as an
        // int extra.
        intent.putExtra("deptId", orgId);
        intent.putExtra("deptName", name);
        intent.putExtra("memberCount", allMemberCount);
        context.startActivity(intent);
    }

    /**
     * 转发，目前转发给页面
     */
    public static void forwardMessage(Context context, ReceivedMessageBodyBean msg) {

        // The target is the fixed literal id "demo.user" as a one-to-one chat. It is also written
        // to ImFragment's static current chat fields.
        String currentChatId = "demo.user";
        String currentChatType = "user";
        ImFragment.currentChatId = currentChatId;
        ImFragment.currentChatType = currentChatType;
        // The message gets a fresh UUID, the current user as sender and the fixed target as
        // recipient, so the sent copy does not reuse the received message's id.
        msg.setId(MessageUtils.generateUuid());
        msg.setType(currentChatType);
        msg.setSender(UserProfileManager.getInstance().getUserId());
        msg.setRecipient(currentChatId);

        ChatMessageHelper.getInstance().sendMessage(msg);

        // 关闭当前
        ((Activity)context).finish();

        // The context must be an Activity because it is finished above. new Handler() binds to the
        // calling thread's Looper, so this must run on a thread that has one, normally the main
        // thread. A 0 ms delay still defers AddDemoUserTask until the current message handling
        // ends.
        Handler handler = new Handler();
        // 延迟启动任务
        handler.postDelayed(new AddDemoUserTask(context), 0);

    }

    /**
     * 打开选择人员信息界面-添加群成员
     */
    public static void openAddGroupMember(Context context, GroupSelection groupSelection) {
        String groupId = groupSelection.groupId;

        Intent intent = new Intent();
        intent.putExtra("myTitle", context.getString(R.string.title_add_group_member));
        // A fresh copy, so the caller's excludeUserIds list is left unchanged. The current user is
        // added only if absent, so they cannot pick themselves.
        ArrayList<String> excludeList = new ArrayList<String>();
        if (groupSelection.excludeUserIds != null) {
            excludeList.addAll(groupSelection.excludeUserIds);
        }
        if(!excludeList.contains(UserProfileManager.getInstance().getPersonalInfo().getUserId())){
            excludeList.add(UserProfileManager.getInstance().getPersonalInfo().getUserId());
        }
        intent.putStringArrayListExtra("myExcludeUserIds", excludeList);
        // The select callback and current group id are stored statically in SelectMembersIntents
        // before the activity starts, so SelectMembersActivity finds them. A later call that sets
        // a select callback replaces this one.
        SelectMembersIntents.setSelectCallback(new CreateGroupSelector(groupId));
        SelectMembersIntents.setCurrentGroupId(groupId);
        intent.setClass(context, SelectMembersActivity.class);
        context.startActivity(intent);

    }

    /**
     * 选择密聊成员，最多选一人
     */
    public static void openSecurityChatSelect(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelectMembersActivity.class);
        intent.putExtra("myTitle", context.getString(R.string.title_select_security_chat_member));
        // The list is new, so it ends up holding only the current user.
        ArrayList<String> excludeList = new ArrayList<String>();
        if(!excludeList.contains(UserProfileManager.getInstance().getPersonalInfo().getUserId())){
            excludeList.add(UserProfileManager.getInstance().getPersonalInfo().getUserId());
        }
        intent.putStringArrayListExtra("myExcludeUserIds", excludeList);
        // Limits the selection to one member.
        intent.putExtra("myMaxSelectMembers", 1);
        SelectMembersIntents.setSelectCallback(new PrivateChatSelector());

        context.startActivity(intent);
    }

    /**
     * 添加好友的人员选择
     */
    public static void openAddFriendSelect(Context context) {
        Intent intent = new Intent();
        ArrayList<String> excludeList = new ArrayList<String>();
        excludeList.add(UserProfileManager.getInstance().getPersonalInfo().getUserId());
        intent.putStringArrayListExtra("myExcludeUserIds", excludeList);
        intent.putExtra("myTitle", context.getString(R.string.title_add_friend));
        // Called with the same intent after the exclude list and title are set, so add-friend mode
        // is applied to an intent that already carries them.
        SelectMembersIntents.setAddFriendMode(intent);
        intent.setClass(context, SelectMembersActivity.class);
        context.startActivity(intent);
    }


    public static void openTalkGroupType(Context context, ArrayList<String> selectList, ArrayList<String> memberIDs) {
        // Uses request code 0.
        ContactHelper.openTalkGroupType(context,selectList,memberIDs,0);
    }

    /**
     * 开启群类型选择页，仅控制多选。单选还是继续使用选人界面
     */
    public static void openTalkGroupType(Context context, ArrayList<String> selectList, ArrayList<String> memberIDs, int requestCode) {
        // Both lists are changed in place: the current user's id is appended to each non-null list
        // without checking whether it is already there, so reusing one list across calls adds the
        // id again. A null list omits its extra. The context must be a FragmentActivity for the
        // result.
        Intent intent = new Intent();
        if (memberIDs != null) {
            memberIDs.add(UserProfileManager.getInstance().getPersonalInfo().getUserId());
            intent.putStringArrayListExtra("myExcludeUserIds", memberIDs);
        }
        if (selectList != null) {
            selectList.add(UserProfileManager.getInstance().getPersonalInfo().getUserId());
            intent.putStringArrayListExtra("mySelectUserIds", selectList);
        }
        intent.setClass(context, TalkGroupTypeActivity.class);
        ((FragmentActivity)context).startActivityForResult(intent,requestCode);
    }

    /**
     * 开启部门群-小组群-创建页
     */
    public static void openCreateTeamGroup(Context context){
        Intent intent = new Intent();
        intent.setClass(context,CreateTeamGroupActivity.class);
        context.startActivity(intent);
    }


    /**
     * 发送请求，创建部门/小组群
     */
    public static void sendGroupRequest(Context context,String avatar,String teamName,String introduce){
        // Progress is shown only when the context is an NmafFragmentActivity. A GroupChatOpener
        // built on the same context receives createTeam's outcome.
        if(context instanceof NmafFragmentActivity){
            ((NmafFragmentActivity)context).showProgress();
        }
        TalkGroupManager.getInstance().createTeam(avatar,teamName,introduce,new GroupChatOpener(context));
    }


    /**
     * 打开选人界面，创建群
     */
    public static void openCreateGroupMembers(Context context, ArrayList<String> memberList, ArrayList<String> memberIDs, String type) {
        // memberList is passed both as the preselected ids and to GroupMembersSelector. memberIDs
        // are copied after the current user into a new exclude list, so the caller's memberIDs
        // list is not modified.
        Intent intent = new Intent();
        if (memberList != null) {
            intent.putStringArrayListExtra("mySelectUserIds", memberList);
        }
        ArrayList<String> memberIDList = new ArrayList<String>();
        memberIDList.add(UserProfileManager.getInstance().getPersonalInfo().getUserId());
        if (memberIDs != null) {
            memberIDList.addAll(memberIDs);
        }
        intent.putStringArrayListExtra("myExcludeUserIds", memberIDList);
        // type must be non-null. "1" titles the screen as a normal group, and any other value as a
        // private group.
        if (type.equals("1")) {
            intent.putExtra("myTitle", context.getString(R.string.txt_create_group)
                    + context.getResources().getString(R.string.normal_group));
        } else {
            intent.putExtra("myTitle", context.getString(R.string.txt_create_group)
                    + context.getResources().getString(R.string.private_dense_group));
        }

        SelectMembersIntents.setSelectCallback(new GroupMembersSelector(memberList, type));
        intent.setClass(context, SelectMembersActivity.class);
        context.startActivity(intent);
    }

    public static boolean isCurrentUser(String userId) {
        // Null is never treated as the current user; the profile must be loaded.
        return userId != null && userId.equals(UserProfileManager.getInstance().getPersonalInfo().getUserId());
    }

    public static void openMainTab(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MainTabActivity.class);

        activity.startActivity(intent);
    }

    public static void openMainTab(Activity activity, Bundle bundle) {
        Intent intent = new Intent();
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        intent.setClass(activity, MainTabActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开h5 app
     */
    public static void openH5App(Context context,Intent data){
        // Extras from data are copied onto the new intent; a null data adds none.
        Intent intent = new Intent(context, H5AppActivity.class);
        if(data!=null){
            intent.putExtras(data);
        }
        context.startActivity(intent);
    }

    /**
     * 打开一个装了指定的Fragment的通用容器
     */
    public static void openCommonFragment(Context context, Class<? extends android.support.v4.app.Fragment> fragmentClass, Intent data){
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        // The fragment is named by its full class name for CommonFragmentActivity. Extras from
        // data are copied after it, so a key with the same name in data would replace it.
        intent.putExtra("fragmentClassFullName",fragmentClass.getName());
        if(data!=null){
            intent.putExtras(data);
        }
        context.startActivity(intent);

    }

    /**
     * 根据userId从数据库中判断是否为好友
     */
    public static boolean isFriendInDb(String userId){
        // Checks only the local DB: a contact not stored locally counts as not a friend. Relation
        // "2" marks a friend, the same code that isFriendRelation checks.
        ContactsInfoVO contactsInfoVo = SnapDBManager.getInstance(SnapApplication.appContext).getContact(userId);
        if(contactsInfoVo !=null && StringUtils.isEqual("2", contactsInfoVo.getRelation())){
            return true;
        }
        return false;
    }

    /**
     * 判断当前用户与某个用户是否是好友关系
     */
    public static boolean isFriendRelation(String relation){
        // Null or any value other than "2" gives false; the "2" comparison alone already excludes
        // the empty string.
        if(relation !=null && !relation.equals("") && relation.equals("2")){
            return true ;
        }
        return false;
    }



    public static void openSplash(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, SplashActivity.class);
        // Auto-login is turned off before the splash screen starts.
        intent.putExtras(bundle);
        UserProfileManager.getInstance().setAutoLogin(false);
        context.startActivity(intent);
    }


}
