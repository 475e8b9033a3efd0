/*
 * Lists the phone's address book in letter sections and marks which numbers belong to registered
 * users. loadContacts reads local contacts into ContactsAdapter, which rebuilds the section
 * letters and a fresh registered-flag table, then posts all numbers in one request handled by
 * MobileContactsRequestCallback. setRegisteredContacts copies server data onto local entries with
 * a matching mobile number. getItemView uses the same match to choose between a full registered
 * row and a plain one.
 */
package com.neusoft.snap.activities.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapNoDataTip;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.PinnedSectionAdapter;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录画面
 */
public class MobileContactsActivity extends NmafFragmentActivity {

    /**
     * 通讯录列表项的ViewHolder
     */
    class ContactViewHolder {
        /**
         * Holds one row's views so that recycled rows skip the findViewById lookups.
         */
        CircleImageView imageView;
        TextView nameView;
        TextView contentView;
        Button rightButton;
        TextView rightText;
    }

    /**
     * 手机通讯录列表适配器
     */
    class ContactsAdapter extends PinnedSectionAdapter {

        final MobileContactsActivity activity = MobileContactsActivity.this;

        /**
         * The adapter keeps its own lists; incoming lists are copied in, not kept.
         */
        private List<ContactsInfoVO> localContacts = new ArrayList<ContactsInfoVO>();
        private List<ContactsInfoVO> registeredContacts = new ArrayList<ContactsInfoVO>();

        public void setRegisteredContacts(List<ContactsInfoVO> registeredContacts) {
            this.registeredContacts.clear();
            this.registeredContacts.addAll(registeredContacts);
            // Merging needs both lists. If either is empty, nothing changes and no refresh is
            // sent.
            if (localContacts.size() > 0 && this.registeredContacts.size() > 0) {
                // 合并通讯录信息
                for (ContactsInfoVO localData : localContacts) {
                    // Every local entry is compared with every registered one, so 200 local and 50
                    // registered contacts mean 10,000 comparisons. When two registered entries
                    // share a number, the later one's values stay.
                    for (ContactsInfoVO remoteData : ContactsAdapter.this.registeredContacts) {
                        if (localData.getMobilephone().equals(remoteData.getMobilephone())) {
                            // Only the id, relation and user name are copied; the address-book
                            // name shown in the row is kept.
                            localData.setUserId(remoteData.getUserId());
                            localData.setRelation(remoteData.getRelation());
                            localData.setUserName(remoteData.getUserName());
                        }
                    }
                }
                // 通知界面更新
                notifyDataSetChanged();
            }
        }

        public void setLocalContacts(List<ContactsInfoVO> contactsInfoVOs) {
            this.localContacts.clear();
            this.localContacts.addAll(contactsInfoVOs);
            // The section letters are rebuilt from the new list and the flag table is reallocated
            // to match, which clears every registered mark.
            sectionLetters = ContactHelper.getSortLetterIndex(localContacts);
            // Rows are sized by the whole list so any position inside a section fits: 3 letters
            // and 10 contacts give a 3 × 10 table of false.
            int[] dim = {sectionLetters.length, localContacts.size()};
            checkedState = (boolean[][])Array.newInstance(boolean.class, dim);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem2(int section, int position) {
            // Returns the position itself, not the contact; getItemId2 does the same.
            return position;
        }

        @Override
        public long getItemId2(int section, int position) {
            return position;
        }

        @Override
        public int getSectionCount() {
            return sectionLetters.length;
        }

        @Override
        public int getSectionSize(int section) {
            // Filters the whole list for the section's letter on every call. With no letters
            // loaded, the size is 0.
            return sectionLetters.length > 0
                ? ContactHelper.filterBySortLetter(localContacts, sectionLetters[section]).size() : 0;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            // The row's contact is found by filtering the whole list again and taking the
            // position-th match in that letter's section.
            ContactsInfoVO info
                = ContactHelper.filterBySortLetter(localContacts, sectionLetters[section]).get(position);
            // 复用View
            ContactViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ContactViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_mobile_contacts_list, null);
                viewHolder.imageView = (CircleImageView)convertView.findViewById(R.id.item_img);
                viewHolder.nameView = (TextView)convertView.findViewById(R.id.item_name);
                viewHolder.contentView = (TextView)convertView.findViewById(R.id.item_content);
                viewHolder.rightText = (TextView)convertView.findViewById(R.id.item_right_text);
                viewHolder.rightButton = (Button)convertView.findViewById(R.id.item_right_button);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ContactViewHolder)convertView.getTag();
            }
            // 遍历已注册到SNAP联系人
            for (int i = 0; i < registeredContacts.size(); i++) {
                // A number found among the registered contacts sets the flag. Nothing here sets it
                // back to false, so a mark lasts until setLocalContacts reallocates the table.
                if (info.getMobilephone().equals(registeredContacts.get(i).getMobilephone())) {
                    checkedState[section][position] = true;
                }
            }
            viewHolder.nameView.setText(info.getMobileContactName());
            // In a registered row, the user's own entry shows neither right-side control, relation
            // "2" shows the text, and any other relation shows the button. The button carries the
            // contact under tag_msg for ContactTagClickListener.
            if (checkedState[section][position]) {
                convertView.setOnClickListener(new ContactItemClickListener(this, section, position));
                String avatarUrl = ApiUrls.getSmallUserAvatarUrl(info.getUserId());
                ImageLoader.getInstance().displayImage(avatarUrl, viewHolder.imageView);
                viewHolder.contentView.setVisibility(View.VISIBLE);
                viewHolder.contentView.setText("snap:" + info.getUserName());
                // 显示逻辑与联系人列表保持一致
                if (UserProfileManager.getInstance().getUserId().equals(info.getUserId())) {
                    viewHolder.rightButton.setVisibility(View.INVISIBLE);
                    viewHolder.rightText.setVisibility(View.INVISIBLE);
                } else {
                    String relation = info.getRelation();
                    if (relation.equals("2")) {
                        viewHolder.rightButton.setVisibility(View.INVISIBLE);
                        viewHolder.rightText.setVisibility(View.VISIBLE);
                    } else {
                        // 显示按钮
                        viewHolder.rightButton.setVisibility(View.VISIBLE);
                        viewHolder.rightText.setVisibility(View.INVISIBLE);
                        viewHolder.rightButton.setTag(R.id.tag_msg, info);
                        viewHolder.rightButton.setOnClickListener(new ContactTagClickListener(this));
                    }
                }
            } else {
                // The avatar, the row click and the visibilities are reset here, because a
                // recycled row may come from a registered contact and would otherwise keep its
                // avatar, listener and extra line.
                viewHolder.imageView.setImageResource(R.drawable.default_portrait);
                convertView.setOnClickListener(null);
                viewHolder.contentView.setVisibility(View.GONE);
                viewHolder.rightButton.setVisibility(View.INVISIBLE);
                viewHolder.rightText.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        public void onChildClick(View itemView, int section, int position) {
            // 点击事件，打开联系人详情画面
            ContactHelper.ContactDetailArgs args = new ContactHelper.ContactDetailArgs();
            // Finds the contact again by section and position and opens its detail screen by user
            // id.
            args.setUserId(
                ContactHelper.filterBySortLetter(localContacts, sectionLetters[section]).get(position).getUserId());
            ContactHelper.openContactDetail(getActivity(), args);
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            // Sections without contacts get the empty header layout, so their letter never shows.
            // A new view is inflated on every call.
            View view = null;
            // 判断当前section有数据
            if (getSectionSize(section) > 0) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.groups_list_head, null);
                TextView headName = (TextView)view.findViewById(R.id.group_head_name);
                headName.setText(sectionLetters[section]);
            } else {
                // 当前section没有数据看不到header布局
                view = LayoutInflater.from(getActivity()).inflate(R.layout.groups_list_null_head, null);
            }
            return view;
        }
    }

    // 标题栏控件
    private SnapTitleBar titleBar;
    // 联系人列表控件
    PinnedHeaderListView contactsList;
    // 联系人为空提示
    private SnapNoDataTip noDataTip;
    // 联系人适配器
    ContactsAdapter contactsAdapter;
    // 右侧导航控件
    private SideBar sideBar;
    // 右侧导航所显示的字母
    String[] sectionLetters = new String[] {};
    // 各联系人是否已注册
    private boolean[][] checkedState;
    // 通讯录信息
    private List<ContactsInfoVO> contacts = new ArrayList<ContactsInfoVO>();

    /**
     * 画面初始化
     *
     * Initialize
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_contacts);
        initViews();
        // 实例化联系人列表适配器
        contactsAdapter = new ContactsAdapter();
        contactsList.setAdapter(contactsAdapter);
        // 读取本地联系人信息
        loadContacts();
    }

    /**
     * 实例化视图
     *
     * Instantiate view
     */
    public void initViews() {
        // 导航条
        titleBar = (SnapTitleBar)findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new MobileContactsBackListener(this));
        // 通讯录列表
        contactsList = (PinnedHeaderListView)findViewById(R.id.mobile_contacts_list);
        // 无数据提示条
        noDataTip = (SnapNoDataTip)findViewById(R.id.no_data_tip);
        // 右侧滑块条
        sideBar = (SideBar)findViewById(R.id.side_bar);
        // 右侧滑块监听
        sideBar.setOnTouchingLetterChangedListener(new MobileContactsSideBarListener(this));
    }

    /**
     * 获取联系人信息
     *
     * Load contacts from local
     */
    public void loadContacts() {
        // Contacts are read on the UI thread after the progress overlay is requested; a null
        // result skips everything below.
        showProgress();
        this.contacts = ContactHelper.loadPhoneContacts();
        if (this.contacts != null) {
            this.contactsAdapter.setLocalContacts(contacts);
            this.contactsAdapter.notifyDataSetChanged();
            // 判断通讯录是否有联系人
            if (contacts.size() == 0) {
                // An empty address book hides the list area and shows a tip, and no request is
                // sent.
                hideProgress();
                findViewById(R.id.fragment_content).setVisibility(View.GONE);
                noDataTip.showTip(getString(R.string.no_data_or_no_permission));
            } else {
                List<String> mobilephone = new ArrayList<String>();
                for (ContactsInfoVO contactsInfoVO : contacts) {
                    mobilephone.add(contactsInfoVO.getMobilephone());
                }
                // All numbers go into one parameter, joined with a comma separator, so three
                // contacts make one string of three numbers.
                String tempContact = StringUtils.join(mobilephone, ",", "");
                // Unlike the postMain calls in the group screen, this uses ApiClient.post with a
                // full URL built from the mobile base URL.
                String url = ApiUrls.getMobileBaseUrl() + "friend/mobiles";
                RequestParams params = new RequestParams();
                params.put("contacts", tempContact);
                ApiClient.post(url, params, new MobileContactsRequestCallback(this));
            }
        }
    }
}
