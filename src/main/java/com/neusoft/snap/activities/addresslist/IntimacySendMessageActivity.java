/*
 * Composes one text message and sends it separately to each contact in the list passed in the
 * Intent, then closes the screen. onCreate reads the intimacy level, the user id, the sub-group
 * name and a serialized list of AddressInfoVO. initTitleAndRecipients then builds a heading that
 * lists each recipient's name and mobile number and calls initChatBar to wire the emoji and send
 * buttons. The emoji fragment reports picks and backspaces through the OnEmojiconSelectedListener
 * callbacks, which edit messageEditText. onClick checks the text and sends it through
 * ChatMessageHelper.
 */
package com.neusoft.snap.activities.addresslist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ChatMessageHelper;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;
import com.belrorix.emoji.EmojiUtils;
import com.belrorix.emoji.EmojiconEditText;
import com.belrorix.emoji.listener.OnEmojiconSelectedListener;
import com.belrorix.emoji.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * 私密联系人二级分组，发消息
 */
public class IntimacySendMessageActivity 
	extends NmafFragmentActivity implements View.OnClickListener, OnEmojiconSelectedListener, EmojiUtils.OnEmojiPanelListener{

	//标题栏对象
	protected SnapTitleBar titleBar = null;
	
	private TextView nameText;
	
	private List<AddressInfoVO> addressList = new ArrayList<AddressInfoVO>();
	
	/**
	 * Replaced in onCreate by the INTENT_USER_ID extra.
	 */
	protected String userId = "09901";
	
	String intimacyType = "INTIMACY_FIRST";
	
	String intimacyTitle;
	
	String innerType = "INTIMACY_INNER_A";
	
	String innerTypeName;
	
	protected EmojiconEditText messageEditText;
	
	protected LinearLayout chatBarContainer;
	
	protected LinearLayout moreLayout;
	
	protected LinearLayout emojiLayout;
	
	protected Button emojiButton;
	
	protected Button sendButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_send_message);
		
		getWindow().setBackgroundDrawableResource(android.R.color.white);
		
        // 获取数据
        Intent in = getIntent();
        // 分组
        intimacyType = in.getStringExtra("INTENT_INTIMACY_TYPE");    
        userId = in.getStringExtra("INTENT_USER_ID");
        // 二级分组
        innerType = in.getStringExtra("INTENT_INTIMACY_INNER_TYPE");
        innerTypeName = in.getStringExtra("INTENT_STR_INTIMACY_INNER_TYPE");
        // 列表
        addressList = (List<AddressInfoVO>) in.getSerializableExtra("INTENT_ADDRESS_LIST");
        initTitleAndRecipients();

    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 初始化顶部表题
	 */
	private void initTitleAndRecipients() {
		 // 标题栏
        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftTextValue(getString(R.string.inner_menu_d));

        // 返回按钮
        titleBar.setLeftLayoutClickListener(new SendMessageBackClickListener(this));       
        
        nameText = (TextView)findViewById(R.id.name_text);
        String names;
		// The level picks the title used in the heading; any unknown level is labelled as the
		// first level.
		if (intimacyType.equals("INTIMACY_FIRST")) {
        	intimacyTitle = getString(R.string.fisrt_intimacy);
        } else if (intimacyType.equals("INTIMACY_SECOND")) {
        	intimacyTitle = getString(R.string.second_intimacy);
        } else if (intimacyType.equals("INTIMACY_THIRD")) {
        	intimacyTitle = getString(R.string.third_intimacy);
        } else {
        	intimacyTitle = getString(R.string.fisrt_intimacy);
        }
        
        // The heading is the level title and sub-group name set between three string resources.
        names = getString(R.string.send_name_info_1) + intimacyTitle +
        		getString(R.string.send_name_info_2) + innerTypeName + 
        		getString(R.string.send_name_info_3);
        
        // Adds one line per recipient in the form name(mobile). With no recipients, nameText keeps
        // whatever the layout defines.
        if (addressList != null && addressList.size() > 0) {
        	for (int i = 0; i < addressList.size(); i++) {
        		names += "\n" + addressList.get(i).getName() + "(" + addressList.get(i).getMobilephone() + ")";
        	}
	        nameText.setText(names);
        }
        
        initChatBar();
	}
	

	private void initEmojiFragment(){
		// replace puts a single emoji fragment into the emojicons container each time it runs.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.emojicons, EmojiUtils.newInstance(false)).commit();
	}
	
	private void initChatBar(){
		// chat bar
		chatBarContainer = (LinearLayout)findViewById(R.id.security_chat_bar_container);
		chatBarContainer.setVisibility(View.VISIBLE);
		
		emojiButton = (Button) findViewById(R.id.btn_chat_emo);
		emojiButton.setOnClickListener(this);
		
		sendButton = (Button) findViewById(R.id.btn_chat_send);
		sendButton.setOnClickListener(this);
		
		moreLayout = (LinearLayout) findViewById(R.id.layout_more);
		emojiLayout = (LinearLayout) findViewById(R.id.layout_emo);
		
		//初始化表情
		initEmojiFragment();
		
		messageEditText = (EmojiconEditText) findViewById(R.id.edit_user_comment);
		messageEditText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_back) {
			finish();
		} else if (id == R.id.btn_chat_emo){//表情
			// Toggles on the visibility of moreLayout: opening hides the soft keyboard first and
			// then shows the emoji panel; closing hides only moreLayout, which leaves emojiLayout
			// visible inside it.
			if(moreLayout.getVisibility() == View.GONE) {
				//显示表情
				focusInput(true);
				moreLayout.setVisibility(View.VISIBLE);
				emojiLayout.setVisibility(View.VISIBLE);
			} else {
				//隐藏表情
				moreLayout.setVisibility(View.GONE);
			}
		} else if(id == R.id.btn_chat_send){
			String message = messageEditText.getText().toString();
			// Empty text shows a toast, and text longer than Constant.MAX_MESSAGE_LENGTH shows a
			// dialog; both return without sending or closing the screen.
			if(message.equals("")){
				Toast.makeText(this, "发送内容不能为空!", Toast.LENGTH_SHORT).show();
				return;
			} else if (message.length() > Constant.MAX_MESSAGE_LENGTH) {
				showDismissableDialog(getString(R.string.tip_msg_max_length));
				return;
			}
			
			// 发送
			int count = 0;
			for (AddressInfoVO vo: addressList) {
				// Each contact whose userId is neither null nor "0" gets its own text message
				// addressed as a user; any other contact is skipped and not counted.
				if (vo.getUserId() != null && ! vo.getUserId().equals("0")) {
					ReceivedMessageBodyBean msgBean = ChatMessageHelper.getInstance()
							.createTextMessage(vo.getUserId(), vo.getName(), "user", message);
					ChatMessageHelper.getInstance().sendMessage(msgBean);
					count++;
				}
			}
			// When no contact qualified, a toast reports this, but the input is still cleared and
			// the screen still closes.
			if (count == 0) {
				// 没有一个能发送
				ToastUtil.showToastResource(this, R.string.nobody_can_send_message);
			}
			messageEditText.setText("");
			finish();

		}
		
	}
	
	private void focusInput(boolean hide){
		messageEditText.setVisibility(View.VISIBLE);
		messageEditText.requestFocus();
		
		if (hide) {
			hideSoftKeyboard();
		} else {
			showSoftKeyboard();
		}
	}
	
	//显示软键盘
	public void showSoftKeyboard() {
		// Shows the keyboard only when the window's soft input mode is STATE_HIDDEN and some view
		// has focus.
		if(getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(messageEditText, 0);
		}
	}
	
	//隐藏软键盘
	public void hideSoftKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Hides the keyboard before super.onDestroy, while messageEditText can still supply its
		// window token.
		hideSoftKeyboard();
		super.onDestroy();
	}
	
	@Override
	public void onEmojiconBackspaceClicked(View v) {
		// The backspace key of the emoji panel removes text from messageEditText through
		// EmojiUtils.
		EmojiUtils.backspace(messageEditText);
	}

	@Override
	public void onEmojiconSelected(Emojicon emojicon) {
		// An emoji picked in the fragment is inserted into messageEditText.
		EmojiUtils.input(messageEditText, emojicon);
	}
	
	
}
