/*
 * Notification settings screen with switches for notifications, do-not-disturb, sound, vibrate,
 * lights and friend alerts, plus a picker for the alert sound. onCreate builds three parallel
 * sound arrays, binds the views, applies the locally held PersonalSettingVO, then requests the
 * server's stored values, which SettingsResponseCallback applies over them. A tap flips one value
 * through an apply method: the method updates the model and switch, sends the changed key to the
 * server, and the new model is then stored back in UserProfileManager. NotificationHandler and the
 * picker listeners read and write the package-visible fields here directly.
 */
package com.neusoft.snap.activities.set;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapSwitchButton;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.vo.PersonalSettingVO;
import com.neusoft.snap.vo.UserInfoExt;

public class SettingNotificationActivity extends NmafFragmentActivity {

	/**
	 * Message codes read by NotificationHandler. Each code selects the setting its case flips, or,
	 * for MSG_SOUND_SELECTED, the label refresh.
	 */
	static final int MSG_NEWMESSAGE_NOTIFY = 0;
    static final int MSG_NEWMESSAGE_SOUND = 1;
    static final int MSG_NEWMESSAGE_VIBRATE = 2;
    static final int MSG_NEWMESSAGE_LIGHTS = 3;
    static final int MSG_NEWMESSAGE_FRIEND = 4;
    static final int MSG_SOUND_SELECTED = 5;
    static final int MSG_NOT_DISTURB_MODE = 6;
    
	/**
	 * Created along with the activity; its views stay null until onCreate calls bindViews.
	 */
	final NotificationSwitches notificationSwitches = new NotificationSwitches();
	
	/**
	 * soundTitles, soundResIds and soundKeys are parallel arrays: index i of each describes the
	 * same sound. Index 0 is the follow-system entry, whose resource id is -1.
	 */
	String[] soundTitles = null;
	int[] soundResIds = null;
	String[] soundKeys = null;
	/**
	 * Index that was in effect when the picker was last opened, copied from selectedSoundIndex in
	 * showSoundPicker.
	 */
	int savedSoundIndex = 0;
	/**
	 * A value of -1 means no sound has been picked yet. showSoundPicker sets it from the label
	 * that is currently shown.
	 */
	int selectedSoundIndex = -1;
	/**
	 * Null until the picker is first opened. After that, the sound row only makes it visible again
	 * instead of building it anew.
	 */
	ViewGroup dialogRoot;
	/**
	 * Created during activity construction on the main thread, so it handles messages there and
	 * its cases may touch views.
	 */
	Handler handler = new NotificationHandler(this);

	/**
	 * Holds the screen's switch rows and the PersonalSettingVO they mirror. It serves as the click
	 * listener for every row and switch it binds.
	 */
	class NotificationSwitches implements View.OnClickListener {
		/* --消息通知层-- */
		//消息通知布局、开关按钮、声音和振动布局
		View rowMsgNotify, vgSoundVibrate, rowNotDisturb;
		SnapSwitchButton switchAcceptNotification, switchNotDisturb;
		
		//是否接收新消息通知(声音、振动)
		View rowNewMsgSound, rowNewMsgVibrate, rowNewMsgLights,rowNewMsgFriend;
		SnapSwitchButton switchNewMsgSound, switchNewMsgVibrate, switchNewMsgLights,switchNewMsgFriend;
		//声音选择
		View rowSoundSelected;
		TextView soundSelectedText;
        // 提示
        View rowAlert;
         
		SnapTitleBar titleBar;//标题栏
		PersonalSettingVO personalSettings;//个人设置
		final SettingNotificationActivity activity = SettingNotificationActivity.this;
		
		private NotificationSwitches() {
		}

		/**
		 * Must run after setContentView, because every findViewById here needs the inflated
		 * layout. Each row and its switch share this listener, so tapping either one flips the
		 * same value.
		 */
		public void bindViews() {
			
			//-- 消息通知层 --//
			//通知开关及可见性控制
			rowMsgNotify = findViewById(R.id.row_msgNotify);
			rowMsgNotify.setOnClickListener(this);
			switchAcceptNotification = (SnapSwitchButton) findViewById(R.id.switchAcceptNotification);
			switchAcceptNotification.setOnClickListener(this);
			vgSoundVibrate = findViewById(R.id.vgSoundVibrate);
			// 免打扰模式
			rowNotDisturb = findViewById(R.id.row_not_disturb_mode);
			rowNotDisturb.setOnClickListener(this);
			switchNotDisturb = (SnapSwitchButton) findViewById(R.id.switchAcceptNotDisturbMode);
			switchNotDisturb.setOnClickListener(this);
			
			//新消息是否需声音、振动
			rowNewMsgSound = findViewById(R.id.row_acceptNewMsgSound);
			rowNewMsgSound.setOnClickListener(this);
            // 声音选择
            rowSoundSelected = findViewById(R.id.row_sound_selected);
            rowSoundSelected.setOnClickListener(this);
			rowNewMsgVibrate = findViewById(R.id.row_acceptNewMsgVibrate);
			rowNewMsgVibrate.setOnClickListener(this);
			rowNewMsgLights = findViewById(R.id.row_acceptNewMsgLights);
			rowNewMsgLights.setOnClickListener(this);
            // 好友提醒
            rowNewMsgFriend = findViewById(R.id.row_acceptNewMsgFriend);
            rowNewMsgFriend.setOnClickListener(this);
			switchNewMsgSound = (SnapSwitchButton) findViewById(R.id.switchAcceptNewMsgSound);
			switchNewMsgSound.setOnClickListener(this);
			switchNewMsgVibrate = (SnapSwitchButton) findViewById(R.id.switchAcceptNewMsgVibrate);
			switchNewMsgVibrate.setOnClickListener(this);
			switchNewMsgLights = (SnapSwitchButton) findViewById(R.id.switchAcceptNewMsgLights);
			switchNewMsgLights.setOnClickListener(this);
            // 好友提醒
			switchNewMsgFriend=(SnapSwitchButton) findViewById(R.id.switchAcceptNewMsgFriend);
			switchNewMsgFriend.setOnClickListener(this);
			
            // 声音选择
			rowAlert = findViewById(R.id.row_alert);
			soundSelectedText = (TextView) findViewById(R.id.tv_sound_selected);
			
			titleBar =  (SnapTitleBar) findViewById(R.id.title_bar);
			titleBar.setLeftLayoutClickListener(new ToolbarBackListener(this));
			
			// The locally held settings are applied with save set to false, so opening the screen
			// sends no requests from here.
			personalSettings = UserProfileManager.getInstance().getPersonalSetting();
			
			if (personalSettings.isAcceptNewMsgNotification()) {
			    applyNewMsgNotification(true, false);
			} else {
			    applyNewMsgNotification(false, false);
			}
			
			applyNotDisturb(personalSettings.isAcceptNotDisturbMode() ,false);
			applyNewMsgSound(personalSettings.isAcceptNewMsgSound(), false);
			applyNewMsgVibrate(personalSettings.isAcceptNewMsgVibrate(), false);
			applyNewMsgLights(personalSettings.isAcceptNewMsgLights(), false);
			applyNewMsgFriend(personalSettings.isAcceptNewMsgFriend(), false);
			
			// 对华为手机不显示“声音”“振动” “声音选择”“ 提示”选项
			if (((SnapApplication) getApplication()).isHuaweiDevice()) {
				rowNewMsgSound.setVisibility(View.GONE);
				rowNewMsgVibrate.setVisibility(View.GONE);
				rowNewMsgLights.setVisibility(View.GONE);
				rowSoundSelected.setVisibility(View.GONE);
				rowAlert.setVisibility(View.GONE);
			}
		}

		public void release() {
		}
		//应用免打扰模式设置
		final void applyNotDisturb(boolean enabled, boolean save) {
			personalSettings.setAcceptNotDisturbMode(enabled);
			switchNotDisturb.setSwitchOpen(enabled);
			SnapApplication app= (SnapApplication) getApplication();
			app.setNoDisturbMode(enabled);
			if (save) {
				saveSetting("disturb", enabled ? "1" : "0");
			}
		}
		//应用消息通知设置
		final void applyNewMsgNotification(boolean enabled, boolean save) {
		    // notificationSwitches is this same instance, reached through the outer field. Turning
		    // notifications off hides the vgSoundVibrate group, but the values of its rows are
		    // kept.
		    if (enabled) {
		        notificationSwitches.personalSettings.setAcceptNewMsgNotification(true);
		        notificationSwitches.switchAcceptNotification.setSwitchOpen(true);
		        notificationSwitches.vgSoundVibrate.setVisibility(View.VISIBLE);
		    } else {
		        notificationSwitches.personalSettings.setAcceptNewMsgNotification(false);
		        notificationSwitches.switchAcceptNotification.setSwitchOpen(false);
		        notificationSwitches.vgSoundVibrate.setVisibility(View.GONE);
		    }

			if (save) {
				saveSetting("newnotify", enabled ? "1" : "0");
			}
		}
		//应用声音提示设置
		final void applyNewMsgSound(boolean enabled, boolean save) {
			personalSettings.setAcceptNewMsgSound(enabled);
			switchNewMsgSound.setSwitchOpen(enabled);
            // The sound choice row is shown only while sound is on.
            if (!enabled) {
                rowSoundSelected.setVisibility(View.GONE);
            } else {
                rowSoundSelected.setVisibility(View.VISIBLE);
            }
			if (save) {
				saveSetting("sound", enabled ? "1" : "0");
			}
		}
		//应用振动提示设置
		final void applyNewMsgVibrate(boolean enabled, boolean save) {
			personalSettings.setAcceptNewMsgVibrate(enabled);
			switchNewMsgVibrate.setSwitchOpen(enabled);
			if (save) {
				saveSetting("vibrate", enabled ? "1" : "0");
			}
		}
		//应用闪烁灯设置
		final void applyNewMsgLights(boolean enabled, boolean save) {
			personalSettings.setAcceptNewMsgLights(enabled);
			switchNewMsgLights.setSwitchOpen(enabled);
			if (save) {
				saveSetting("playlights", enabled ? "1" : "0");
			}
		}
		//应用好友提醒设置
		final void applyNewMsgFriend(boolean enabled, boolean save) {
			personalSettings.setAcceptNewMsgFriend(enabled);
			switchNewMsgFriend.setSwitchOpen(enabled);
			if (save) {
				saveSetting("isfriend", enabled ? "1" : "0");
			}
		}
		//监听
		@Override
		public void onClick(View v) {
			// Each case flips the current model value and saves it. For example, with vibrate on,
			// a tap on its row applies false and sends vibrate with "0".
			switch (v.getId()) {
			case R.id.row_not_disturb_mode//免打扰模式
			: case R.id.switchAcceptNotDisturbMode:
				applyNotDisturb(!personalSettings.isAcceptNotDisturbMode(), true);
				break;
			case R.id.row_msgNotify //消息通知
			: case R.id.switchAcceptNotification:
				applyNewMsgNotification(!personalSettings.isAcceptNewMsgNotification(), true);
				break;
			case R.id.row_acceptNewMsgSound //通知声音
			: case R.id.switchAcceptNewMsgSound:
				applyNewMsgSound(!personalSettings.isAcceptNewMsgSound(), true);
				break;
			case R.id.row_acceptNewMsgVibrate//震动
			: case R.id.switchAcceptNewMsgVibrate:
				applyNewMsgVibrate(!personalSettings.isAcceptNewMsgVibrate(), true);
				break;
			case R.id.row_acceptNewMsgLights //信号灯
			: case R.id.switchAcceptNewMsgLights:
				applyNewMsgLights(!personalSettings.isAcceptNewMsgLights(), true);
				break;
			case R.id.row_acceptNewMsgFriend //好友提醒
			: case R.id.switchAcceptNewMsgFriend:
				applyNewMsgFriend(!personalSettings.isAcceptNewMsgFriend(), true);
				break;
            case R.id.row_sound_selected://声音选择
                // The first tap builds the picker; later taps reuse its views and only show them.
                if (dialogRoot == null) {
                    // 弹出选择对话框
                    showSoundPicker();
                } else {
                    dialogRoot.setVisibility(View.VISIBLE);
                }
                break;
            default:
				break;
			}
			// Runs after every click, even one with an unmatched id, storing the model back in the
			// profile manager. This is separate from the server save, which may be skipped.
			UserProfileManager.getInstance().setPersonalSetting(personalSettings);
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Display titles. Their order must match soundKeys and soundResIds, since lookups share
		// one index.
		soundTitles = new String[] {
		    getResources().getString(R.string.follow_the_system),
		    getResources().getString(R.string.notification_ren_xy),
		    getResources().getString(R.string.notification_zi_xy),
		    getResources().getString(R.string.notification_wang_xy),
		    getResources().getString(R.string.notification_zheng_xy),
		    getResources().getString(R.string.notification_chan_xy),
	        getResources().getString(R.string.notification_zhi_xy),
	        getResources().getString(R.string.notification_yan_xy)
		};
		
		soundKeys = new String[] {
		        "default",
                "gsls01",
                "gsls02",
                "gsls03",
                "gsls04",
                "gsls05",
                "gsls06",
                "gsls07"
        };
		
		// -1 marks the follow-system entry, which has no raw resource.
		soundResIds = new int[] {
		        -1,
                R.raw.gsls01,
                R.raw.gsls02,
                R.raw.gsls03,
                R.raw.gsls04,
                R.raw.gsls05,
                R.raw.gsls06,
                R.raw.gsls07,
        };
		
		// The layout has to be set before bindViews looks up its views.
		setContentView(R.layout.fragment_setting_notification);
		
		// bindViews applies the local values first. loadUserSettings then asks the server, and its
		// response overwrites whichever keys it contains.
		notificationSwitches.bindViews();
		/*--读取用户的设置信息--*/
		loadUserSettings();
	}

	@Override
	public void onDestroy() {
		notificationSwitches.release();
		
		super.onDestroy();
	}

	/**
	 * 加载用户自己的设置
	 */
	private void loadUserSettings() {
	    // A null or empty team base URL means no request and no progress indicator, so the local
	    // values stay on screen.
	    if (ApiUrls.getTeamBaseUrl() == null || ApiUrls.getTeamBaseUrl().length() == 0) {
	        return;
	    }
	    
		// 从服务器查询用户设置表中相关信息
		showProgress();
		// Progress is shown before the request is sent; SettingsResponseCallback hides it on
		// success, on failure and on finish.
		UserInfoExt userInfoExt = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext();
		RequestParams params = new RequestParams();
		params.add("userid", userInfoExt.getUserid());

	    // The request goes to the team base URL plus getusersettingentity and carries only the
	    // user id.
	    ApiClient.postRaw(ApiUrls.getTeamBaseUrl() + "getusersettingentity", params, new SettingsResponseCallback(this));
	}

	private void showSoundPicker() {
	    // The starting row is found by matching the label text against soundTitles. For example,
	    // the notification_wang_xy title gives index 3. With no match, selectedSoundIndex keeps
	    // its previous value, which is -1 on first use.
	    String currentSelTitle = notificationSwitches.soundSelectedText.getText().toString();
	    // 对话框中列表显示数据源，默认选择当前声音
        for (int i = 0; i < soundTitles.length; i++) {
            if (currentSelTitle.equals(soundTitles[i])) {
                selectedSoundIndex = i;
                break;
            }
        }
        
        savedSoundIndex = selectedSoundIndex;

        // 对话框
        dialogRoot = (ViewGroup) findViewById(R.id.layout_dialog_root_view);
        dialogRoot.setVisibility(View.VISIBLE);
        
        TextView tvTitle = (TextView) dialogRoot.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.newMsg_alert_sound);
        
        // Tapping the backdrop only hides the picker; selectedSoundIndex is left as it is.
        dialogRoot.setOnClickListener(new HideDialogListener(this));

        // 声音列表
        final ListView listView = (ListView) findViewById(R.id.listview_middle_data);
        // One row per title, using the account switch item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.switch_account_list_item,
                soundTitles);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.bg_green_gradient);

        // Posted so the focus and scroll run on a later pass of the main loop, after this setup
        // has finished.
        listView.post(new ScrollToCurrentRunnable(this, listView));
        // The sizes are in pixels, 750 high by 600 wide. With the eight titles set in onCreate,
        // this branch is always taken.
        if (soundTitles.length > 3) {
            ViewGroup.LayoutParams lp = listView.getLayoutParams();
            lp.height = 750;
            lp.width = 600;
            listView.setLayoutParams(lp);
        }
       
        // Item taps, OK and Cancel go to RingtoneItemClickListener, SoundConfirmListener and
        // HidePanelListener, each given this activity.
        listView.setOnItemClickListener(new RingtoneItemClickListener(this));
        
        //“确认”
        findViewById(R.id.btnOk).setOnClickListener(new SoundConfirmListener(this));
        
        // “取消”
        findViewById(R.id.btnCancel).setOnClickListener(new HidePanelListener(this));
    }
	   
    /**
     * Save one key value pair
     */
    void saveSetting(String keycode, String keyvalue) {
        // Same guard as loadUserSettings: without a team base URL, the change is kept only in the
        // local model.
        if (ApiUrls.getTeamBaseUrl() == null || ApiUrls.getTeamBaseUrl().length() == 0) {
            return;
        }

        showProgress();
        UserInfoExt userInfoExt = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext();

        RequestParams params = new RequestParams();
        params.add("userid", userInfoExt.getUserid());
        params.add("keycode", keycode);
        params.add("keyvalue", keyvalue);

        // Sends one key per call, for example keycode sound with keyvalue "0".
        // SoundSettingCallback is given the keycode along with the activity.
        ApiClient.postRaw(ApiUrls.getTeamBaseUrl() + "setkeyvalue", params, new SoundSettingCallback(this, keycode));
    }
}
