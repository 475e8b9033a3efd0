/*
 * Shows the contacts screen: a pinned-header list of contacts under a header of entry rows, a
 * letter side bar, a search box and pull-to-refresh. Contacts are read from the local database on
 * a background thread when the view is created, on every resume and when local contact data
 * changes, and the friend list is also requested from the server at creation. Background work
 * reaches the screen only through showContacts, which posts an UpdateContactsListRunnable to the
 * UI thread. Search either re-sorts the full list or, given a keyword, queries the server, while
 * friend-request events fill a small icon grid in the header.
 */
package com.neusoft.snap.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.addresslist.AddressListMainActivity;
import com.neusoft.snap.activities.customerservice.CustomerServiceActivity;
import com.neusoft.snap.activities.im.GroupListActivity;
import com.neusoft.snap.adapter.ContactsExpandableAdapter;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.reponse.ContactsResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.ContactsSortComparator;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHeaderView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.DeptVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * 通讯录页面
 *
 */
public class ContactsFragment extends NetworkStatusFragment implements
		View.OnClickListener {
	/**
	 * 展示
	 */
	public View rootView;
	/**
	 * Created in onCreateView; saveContacts writes through it.
	 */
	ContactDao contactsDao;
	/**
	 * Shared ordering used wherever a contact list is sorted before display, including by the
	 * search callback and the handler.
	 */
	ContactsSortComparator contactsComparator;
	PinnedHeaderListView contactsListView;
	View headerView;

	/**
	 * Cleared by loadContacts and reloadContacts before each background load, so it stays empty
	 * until it is refilled.
	 */
	List<ContactsInfoVO> contacts = new ArrayList<ContactsInfoVO>();// 存放解析通讯录Json后的数据

	private ContactsResponse contactsResponse;

	/**
	 * Replaced by a new adapter on every UpdateContactsListRunnable run; null until the first list
	 * is shown, which ContactsHandler checks before using it.
	 */
	ContactsExpandableAdapter contactsAdapter;

	PtrFrameLayout refreshLayout;// 下拉刷新
	private PtrHeaderView refreshHeader;
	
	private LinearLayout deptLayout;
	private LinearLayout groupLayout;
	private LinearLayout talkGroupLayout;// 群聊
	private LinearLayout externalLayout;
	private LinearLayout mobileContactsLayout;// 手机通讯录
	private LinearLayout contactLayout;
	LinearLayout newFriendLayout;// 新的好友
	private SideBar sideBar;
	SearchEditText searchEdit;
	TextView contactTabText;
	RelativeLayout friendRequestLayout;
	/**
	 * Filled by BuildGridItemsRunnable through UpdateGridRunnable; its icons load through
	 * GridImageLoader.
	 */
	SnapIconTextGridView friendRequestGrid;
	TextView noFriendsTitle;
	SharedPreferences sharedPreferences;
	
	/**
	 * Read from the "first" key of the "config" preferences, defaulting to true when the key is
	 * absent.
	 */
	private boolean firstLaunch;

	private String colleagueUrl = "colleague/all/obtain";// 获取所有的同事
	String friendUrl = "friend/all/obtain";//获取所有好友
	/**
	 * Maps each sort letter to the position of the first contact with that letter; later
	 * contacts with the same letter do not overwrite it.
	 */
	private HashMap<String, Integer> letterIndexMap;
	/**
	 * Starts empty; buildLetterIndex replaces it with the sorted letters and "#" in the last slot.
	 */
	String[] letters = new String[] {};

	// 以下为搜索相关变量
	List<ContactsInfoVO> filteredContacts = new ArrayList<ContactsInfoVO>();
	boolean isReady = true;
	String keyword = ""; // 将要查询的搜索关键词
	String lastKeyword = ""; // 上次筛选使用的关键词

	private int pendingType = 0;

	/**
	 * 部门相关
	 */

	private String deptUrl = "dept/organizations";
	private List<DeptVO> deptList = new ArrayList<DeptVO>();
	private Map<String, List<DeptVO>> deptsByLetter = new HashMap<String, List<DeptVO>>();
	/**
	 * Set from the length of the result array on each department response.
	 */
	int myDeptCount = 0;
	int outerDeptCount = 0;
	/**
	 * Read from the personal info in initViews; value 1 makes UpdateContactsListRunnable and
	 * ContactsHandler empty the list that is displayed.
	 */
	int userType = 0;
	boolean hasOuters = false;
	boolean canAddFriends = true;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment; message
	 * 1 shows the loaded contacts and installs the search watcher.
	 */
	Handler handler = new ContactsHandler(this);
	/**
	 * One shared listener for every friend-request icon; any tap opens the request screen.
	 */
	SnapIconTextGridView.GridItem.OnItemClickListener friendRequestItemClickListener = new FriendRequestGridClickListener(this);
	final int maxRequestIcons;

	public ContactsFragment() {
		super();
		// Fixed at four, the same cap that BuildGridItemsRunnable applies.
		maxRequestIcons = 4;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters from the container are not applied to
		// the root.
		rootView = inflater.inflate(R.layout.contacts_layout, null);
		//初始化数据库操作实例
		contactsDao = new ContactDao(getActivity());
		//初始化联系人排序判断
		contactsComparator = new ContactsSortComparator();

		// The dao and comparator must exist before any load starts, and the views must exist
		// before initListeners attaches listeners to them.
		initViews();
		initListeners();
		
		sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		firstLaunch = sharedPreferences.getBoolean("first",true);
		// Local contacts load on a new thread, then the friend list is requested from the server
		// with the first-load flag set.
		loadContacts();
		requestContacts(friendUrl, true);
		
		ContactHelper.loadUnreadFriendRequests(getActivity());
		return rootView;
	}

	@Override
	public void onResume() {

		super.onResume();

			// Runs on every resume, so returning to the screen picks up database changes.
			loadContacts();
	}

	private void initViews() {
		SnapTitleBar titleBar = (SnapTitleBar) rootView.findViewById(R.id.title_bar);
		titleBar.setRightLayoutClickListener(new TitleBarRightClickListener(this));
		// With friends disabled, both the add-friend area of the title bar and the new-friend row
		// are hidden.
		if(!UserProfileManager.getInstance().isEnableFriend()){
			titleBar.hideRightLayout();
		}
		contactsListView = (PinnedHeaderListView) rootView.findViewById(R.id.contacts_list);

		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.contact_listview_head, null);
		headerView.findViewById(R.id.talk_address).setOnClickListener(this);
		headerView.findViewById(R.id.talk_customer_service).setOnClickListener(this);
		deptLayout = (LinearLayout) headerView.findViewById(R.id.ll_dept);
		groupLayout = (LinearLayout) headerView.findViewById(R.id.ll_group);
		talkGroupLayout =(LinearLayout) headerView.findViewById(R.id.talk_group);
		externalLayout = (LinearLayout) headerView.findViewById(R.id.ll_external);
		mobileContactsLayout = (LinearLayout) headerView.findViewById(R.id.mobile_contacts);
		contactLayout = (LinearLayout) headerView.findViewById(R.id.ll_contact);
		newFriendLayout = (LinearLayout) headerView.findViewById(R.id.ll_new_friend);
		
		if (UserProfileManager.getInstance().isEnableFriend()) {
			newFriendLayout.setVisibility(View.VISIBLE);
		} else {
			newFriendLayout.setVisibility(View.GONE);
		}
		
		contactTabText = (TextView) headerView.findViewById(R.id.contactTabTxt);
		friendRequestLayout = (RelativeLayout) headerView.findViewById(R.id.rl_friend);
		friendRequestGrid = (SnapIconTextGridView) headerView.findViewById(R.id.gridview_friend_request_members);
		
		// Blank stub while loading, default portrait for an empty URL or a failed load, cached in
		// memory and on disc, decoded as RGB_565 to use two bytes per pixel instead of four.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(0).showImageForEmptyUri(R.drawable.default_portrait).showImageOnFail(R.drawable
				.default_portrait).cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
		friendRequestGrid.setImageLoader(new GridImageLoader(this, options));
		// Starts hidden; showFriendRequests reveals it when unread requests arrive.
		friendRequestLayout.setVisibility(View.GONE);
		
		TextView exTextView=(TextView)headerView.findViewById(R.id.ll_external_name);
		
		// Captured once per view creation; a userType of 1 later makes the displayed list empty.
		userType = UserProfileManager.getInstance().getPersonalInfo().getType();
		hasOuters = UserProfileManager.getInstance().getPersonalInfo().isHasOuters();
		canAddFriends = UserProfileManager.getInstance().isDisplayOrganization();
		// 隐藏部门、群组、外部联系人及手机通讯录入口
		deptLayout.setVisibility(View.GONE);
		groupLayout.setVisibility(View.GONE);
		externalLayout.setVisibility(View.GONE);
		contactLayout.setVisibility(View.GONE);
		mobileContactsLayout.setVisibility(View.GONE);
		headerView.findViewById(R.id.ll_group_top_line).setVisibility(View.GONE);
		headerView.findViewById(R.id.ll_external_top_line).setVisibility(View.GONE);
		headerView.findViewById(R.id.ll_contact_top_line).setVisibility(View.GONE);
		headerView.findViewById(R.id.mobile_contacts_top_line).setVisibility(View.GONE);
		

		deptLayout.setOnClickListener(this);
		groupLayout.setOnClickListener(this);
		talkGroupLayout.setOnClickListener(this);
		externalLayout.setOnClickListener(this);
		mobileContactsLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		newFriendLayout.setOnClickListener(this);
		friendRequestLayout.setOnClickListener(this);
		
		// Added once here; UpdateContactsListRunnable removes it during a keyword search and puts
		// it back when the keyword is empty.
		contactsListView.addHeaderView(headerView);
		
		refreshHeader = new PtrHeaderView(getActivity());
		refreshLayout = (PtrFrameLayout) rootView
				.findViewById(R.id.fragment_rotate_header_with_text_view_frame);
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(500);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		// The same header view is set as the pull header and registered for the layout's UI
		// callbacks, so it can follow the pull and refresh states.
		refreshLayout.setHeaderView(refreshHeader);
		refreshLayout.addPtrUIHandler(refreshHeader);

		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
		searchEdit = (SearchEditText) rootView.findViewById(R.id.filter_edit);
		noFriendsTitle = (TextView) rootView.findViewById(R.id.title_layout_no_friends);

	}

	private void initListeners() {
		// 索引监听
		sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
		
		// 下拉刷新
		refreshLayout.setPtrHandler(new PtrRefreshListener(this));
	}

	/**
	 * Invoked by ContactsHandler after the loaded list has been shown.
	 */
	final void addSearchWatcher(){
		searchEdit.addTextChangedListener(new ContactsSearchWatcher(this));
	}
	
	/**
	 * Clears the in-memory list on the calling thread, then starts a new thread running
	 * ContactsDbLoadRunnable; each call starts its own thread.
	 */
	final void loadContacts(){
		if(contacts.size()>0){
			contacts.clear();
		}
		new Thread(new ContactsDbLoadRunnable(this)).start();
	}
	
	/**
	 * 重新加载通讯录数据
	 */
	private void reloadContacts() {
		// Shows the progress indicator before emptying the list and starting a
		// ContactsNetLoadRunnable thread.
		showProgress();
		if(contacts.size()>0){
			contacts.clear();
		}
		new Thread(new ContactsNetLoadRunnable(this)).start();
	}

	/**
	* @Title: requestContacts
	* @Description: 请求同事-外部联系人
	* @param url 
	* @param isFirstLoad			是否是第一次加载
	* @return void 
	*/
	void requestContacts(final String url, final boolean isFirstLoad) {

		// Only the current user's id is sent; url is a path such as friendUrl that is appended to
		// the mobile base URL.
		RequestParams params = new RequestParams();
		params.put("userId", UserProfileManager.getInstance().getUserId());
		// isFirstLoad is passed unchanged to the callback.
		ApiClient.post(ApiUrls.getMobileBaseUrl() + url, params, new ContactsRequestCallback(this, isFirstLoad));
	}

	/** 
	* @Title: filterContacts 
	* @Description: 筛选通讯录 
	* @param keyword    查询的关键词 
	* @return void 
	*/
	void filterContacts(String keyword) {
		List<ContactsInfoVO> newFilteredContacts = new ArrayList<ContactsInfoVO>();
		// An empty or null keyword skips the network: the full list is copied, sorted and shown,
		// and the header returns because showContacts receives an empty keyword.
		if (TextUtils.isEmpty(keyword)) {
			// 关键词为空时，restore原始通讯录
			newFilteredContacts.clear();
			newFilteredContacts.addAll(contacts);
			// Only the copy is sorted, so the order of contacts itself is left untouched.
			Collections.sort(newFilteredContacts, contactsComparator);
			filteredContacts.clear();
			filteredContacts.addAll(newFilteredContacts);
			showContacts(keyword, newFilteredContacts);
		} else {
			// 关键词不为空时，请求后台搜索接口
			RequestParams params = new RequestParams();
			params.put("q", keyword);
			// Adding the current time makes each request's parameters differ, even when the
			// keyword is repeated.
			params.put("_", System.currentTimeMillis() + "");
			// The still-empty list goes to the callback, which fills it only if the search box
			// still holds this keyword when the response arrives.
			ImHelper.getHttpClient().request(ApiUrls.getImSearchUrl(), params, 
					new SearchContactsCallback(this, keyword, newFilteredContacts));
		}
	}
	
	/** 
	* @Title: showContacts 
	* @Description: 展示数据 
	* @param keyword    查询的关键词 
	* @param newFilteredContacts    筛选完的通讯录数据
	* @return void 
	*/
	public void showContacts(final String keyword,
			final List<ContactsInfoVO> newFilteredContacts) {
		// Can be called from worker threads because all view work is posted to the UI thread; the
		// keyword decides whether the header and the no-result title are shown.
		getActivity().runOnUiThread(new UpdateContactsListRunnable(this, keyword, newFilteredContacts));
	}

	/**
	 * 构建字母目录
	 */
	final void buildLetterIndex(List<ContactsInfoVO> contacts) {
		// Example: sorted letters A, A, B, # give A→0, B→2, #→3 and letters {"A","B","#"}. An
		// empty list gives {"#"}.
		letterIndexMap = new HashMap<String, Integer>();
		final int size = contacts.size();
		for (int i = 0; i < size; i++) {
			ContactsInfoVO item = contacts.get(i);
			String sortLetter = item.getSortLetters();

			if (!letterIndexMap.containsKey(sortLetter)) {
				letterIndexMap.put(sortLetter, i);
			}
		}

		// HashMap key order is unspecified, so the letters are collected and then sorted
		// explicitly.
		Set<String> letterSet = letterIndexMap.keySet();
		Iterator<String> it = letterSet.iterator();
		List<String> letterList = new ArrayList<String>();
		while (it.hasNext()) {
			String letter = it.next();
			// "#" is left out here and written into the last slot below, so it always comes after
			// the sorted letters whatever its character order.
			if (!StringUtils.isEqual(letter, "#")) {
				letterList.add(letter);
			}
		}
		Collections.sort(letterList);// 升序排序
		// The extra slot makes "#" present even when no contact uses it.
		letters = new String[letterList.size() + 1];// 索引数组
		letterList.toArray(letters);
		letters[letters.length - 1] = "#";
	}

	private void saveContacts(List<ContactsInfoVO> contacts) {
		// Writes through the dao on the calling thread.
		contactsDao.saveContacts(contacts);
	}

	public void requestMyDepts() {

		RequestParams params = new RequestParams();
		// Posts to the main API with no parameters; MyDeptsCallback chooses what to open from how
		// many departments come back.
		ApiClient.postMain("dept/mydepts", params, new MyDeptsCallback(this));
	}

	public void requestOuterDepts() {
		RequestParams params = new RequestParams();
		ApiClient.postMain("dept/outer", params, new OuterDeptsCallback(this));
	}

	@Override
	public void onClick(View v) {
		// Rows are matched by view id; any id not listed here is ignored.
		int i = v.getId();
		if (i == R.id.ll_dept) {
			requestMyDepts();

		} else if (i == R.id.ll_group) {
			ContactHelper.openOrganization(getActivity(), "");

		} else if (i == R.id.talk_group) {
			// 打开群聊列表
			Intent groupInfoIntent = new Intent();
			groupInfoIntent.setClass(getActivity(), GroupListActivity.class);
			startActivity(groupInfoIntent);

		} else if (i == R.id.ll_external) {
			requestOuterDepts();

		} else if (i == R.id.ll_contact) {
			// The contact row takes the same path as the external row and opens the
			// outer-department screen.
			requestOuterDepts();

		} else if (i == R.id.ll_new_friend || i == R.id.rl_friend) {
			// Opens the request screen first, then marks the requests read; only a successful mark
			// resets the badges and swaps the request strip back to the new-friend row.
			ContactHelper.openFriendRequests(getActivity());
			ContactHelper.markFriendsRead(getActivity(),
					new ShowNewFriendCallback(this));
		} else if (i == R.id.mobile_contacts) {
			// 打开手机通讯录
			ContactHelper.openMobileContacts(getActivity());
		} else if (i == R.id.talk_address) {
			Intent addressIntent = new Intent();
			addressIntent.setClass(getActivity(), AddressListMainActivity.class);
			startActivity(addressIntent);
		} else if (i == R.id.talk_customer_service) {
			Intent customeIntent = new Intent();
			customeIntent.setClass(getActivity(), CustomerServiceActivity.class);
			startActivity(customeIntent);
		}
	}

	@UIEventHandler(UIEventType.GetUnReadFriendRequest)
	public void eventOnGetUnReadFriendRequest(UIEvent event) {
		List<ContactsInfoVO> friendRequests = (List<ContactsInfoVO>) event
				.getData("friendlist");
		// A null or empty list changes nothing, so any earlier badge and grid stay as they are;
		// otherwise the badge shows the list size, so three requests show 3.
		if (friendRequests != null && friendRequests.size() > 0) {
			ContactHelper.updateUnreadBadge(friendRequests.size(), contactTabText);
			showFriendRequests(friendRequests);
		}
	}

	@UIEventHandler(UIEventType.FriendMsgAccept)
	public void eventOnFriendMsgAccept(UIEvent event) {
		
		ReceivedMessageBodyBean messageBodyBean = (ReceivedMessageBodyBean) event
				.getData("data");
		// Both accepting and deleting a friend refetch the whole friend list from the server.
		requestContacts(friendUrl, true);
	}

	@UIEventHandler(UIEventType.FriendMsgDelete)
	public void eventOnFriendMsgDelete(UIEvent event) {
		
		ReceivedMessageBodyBean messageBodyBean = (ReceivedMessageBodyBean) event
				.getData("data");
		requestContacts(friendUrl, true);
	}
	
	@UIEventHandler(UIEventType.UpdateLocalContactInfo)
	public void eventOnUpdateLoaclContact(UIEvent event){
		// Reloads from the local database.
		loadContacts();
	}

	public void showFriendRequests(List<ContactsInfoVO> friendRequests) {
		
		// The strip with icons takes the place of the plain new-friend row until the requests are
		// marked read.
		friendRequestLayout.setVisibility(View.VISIBLE);
		newFriendLayout.setVisibility(View.GONE);
		
		// Grid items are built on a new thread, while the grid itself is changed only on the UI
		// thread.
		Thread t = new Thread(new BuildGridItemsRunnable(this, friendRequests));
		t.start();
	}

}
