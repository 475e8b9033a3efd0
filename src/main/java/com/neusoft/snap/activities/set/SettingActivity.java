/*
 * Serves as the main settings screen: it routes row taps to other screens, and it handles logout
 * and switching between saved accounts. The saved accounts are read as a JSON list from the
 * "allUsers" entry of the "login_allUsers" preferences. currentIndex decides what logout does: -1
 * means a plain logout, and any other value means the app logs back in as the account at
 * targetIndex. The logout dialog resets currentIndex to -1, and the account-switch overlay sets it
 * to the current user's position. The logout itself runs in two steps: disconnectIm starts it, and
 * logoutAndSwitchAccount clears local state and restarts the app.
 */
package com.neusoft.snap.activities.set;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.snap.activities.CommonFragmentActivity;
import com.neusoft.snap.fragments.PrivacyFragment;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.AppUpdater;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.common.ActivityStack;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.H5Activity;
import com.neusoft.snap.activities.account.AccountSafetyActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.db.dao.GroupDao;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.AllUsersVO;
import com.neusoft.snap.vo.UserInfoExt;

import java.util.List;

/*
 * 功能：设置
 */
public class SettingActivity extends NmafFragmentActivity implements View.OnClickListener {


    /**
     * This stays null until showAccountSwitchDialog has built the overlay once; after that, later
     * switch taps only re-show it.
     */
    ViewGroup accountSwitchRoot;
    private ConfirmDialog logoutDialog;
    View updateAppRow;
    private GroupDao userDao;
    private ContactDao cacheDao;
    /**
     * The saved accounts, parsed from preferences, in the same order as the names shown in the
     * switch list, so list positions index into this list directly.
     */
    private List<AllUsersVO> allUsers;
    /**
     * -1 means a plain logout; any other value means logoutAndSwitchAccount logs in again as the
     * entry at targetIndex.
     */
    int currentIndex = -1;
    /**
     * Field initializers run in order, so this also starts at -1.
     */
    int targetIndex = currentIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting);
        setupViews();
        userDao = new GroupDao(getActivity());
        cacheDao = new ContactDao(getActivity());
    }
    public void setupViews() {
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new CloseSettingListener(this));
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.btn_switch_login).setOnClickListener(this);
        findViewById(R.id.row_account_safety).setOnClickListener(this);
        findViewById(R.id.row_msgNotify).setOnClickListener(this);
        findViewById(R.id.row_general_set).setOnClickListener(this);
        findViewById(R.id.row_privacy).setOnClickListener(this);
        findViewById(R.id.row_pay_password).setOnClickListener(this);
        findViewById(R.id.row_edit_password).setOnClickListener(this);
        findViewById(R.id.row_verified).setOnClickListener(this);
        updateAppRow = findViewById(R.id.row_updateApp);
        updateAppRow.setOnClickListener(this);
        TextView tvCurrentVersion = (TextView) findViewById(R.id.tv_app_current_version);
        tvCurrentVersion.setText(getString(R.string.app_current_version, SystemUtil.getVersionName(getActivity())));

        SharedPreferences preferences = SnapApplication.getInstance().getSharedPreferences("login_allUsers",
                Context.MODE_PRIVATE);
        String allUserInfos = preferences.getString("allUsers", null);
        // A missing or empty string skips the account lookup, so the three rows stay visible.
        if (allUserInfos != null && allUserInfos.length() >= 1) {
            allUsers = JsonUtils.listFromJson(allUserInfos, AllUsersVO.class);
            if (allUsers == null) {
                return;
            }

            String userId = UserProfileManager.getInstance().getUserId();
            // This is set to 0 whenever the list parses, which makes the default differ from -1;
            // createLogoutDialog resets it before a logout is confirmed.
            currentIndex = 0;
            for (int i = 0; i < allUsers.size(); i++) {
                AllUsersVO vo = allUsers.get(i);
                // Only a matching account that is not the main one hides the password,
                // pay-password and verification rows; if the current user is the main account or
                // is not found, all of them stay.
                if (vo.getUserId().equals(userId) && !vo.isMainAccount()) {
                    findViewById(R.id.row_edit_password).setVisibility(View.GONE);
                    findViewById(R.id.row_pay_password).setVisibility(View.GONE);
                    findViewById(R.id.row_verified).setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.logout) {
            createLogoutDialog().show();

        } else if (viewId == R.id.btn_switch_login) {
            if (accountSwitchRoot == null) {
                showAccountSwitchDialog();
            } else {
                String userId = UserProfileManager.getInstance().getUserId();
                // The index is recomputed because the current user may have changed; the loop does
                // not break, so with duplicate ids the last match wins.
                currentIndex = 0;
                for (int j = 0; j < allUsers.size(); j++) {
                    if (allUsers.get(j).getUserId().equals(userId)) {
                        currentIndex = j;
                    }
                }
                accountSwitchRoot.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.row_msgNotify) {
            Intent intent = new Intent();
            intent.setClass(this, SettingNotificationActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.row_updateApp) {
            AppUpdater updater = new AppUpdater(getActivity());
            updater.requestLatestVersion(false, new UpdateCheckListener(this, updater));

        } else if (viewId == R.id.row_account_safety) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), AccountSafetyActivity.class);
            startActivity(intent);

        } else if (viewId == R.id.row_general_set) {
            UserInfoExt ext = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext();
            // A null extension or any info_tpye other than 0 gives a toast instead of opening the
            // general settings screen.
            if (ext != null && ext.getInfo_tpye() == 0) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), GeneralSettingsActivity.class);
                startActivity(intent);
            } else {
                ToastUtil.showToastResource(getActivity(), R.string.general_set_not);
            }

        } else if (viewId == R.id.row_privacy) {
            startActivity(new Intent(this, CommonFragmentActivity.class)
                    .putExtra(CommonFragmentActivity.FRAGMENT_CLASS_NAME, PrivacyFragment.class.getName()));
        } else if (viewId == R.id.row_pay_password) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), PayPasswordActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.row_edit_password) {
            Intent intent = new Intent();
            intent.setClass(this, H5Activity.class);
            intent.putExtra("other_title", getString(R.string.title_edit_password));
            String url = ApiUrls.getGroupAvatarBaseUrl();

            intent.putExtra("other_url", url);
            startActivity(intent);
        } else if (viewId == R.id.row_verified) {
            String registerUrl = ApiUrls.getRegisterBaseUrl();
            // The verification page opens only when a register URL exists; otherwise the tap does
            // nothing.
            if (registerUrl != null) {
                Intent intent = new Intent();
                intent.setClass(this, H5Activity.class);
                intent.putExtra("other_url", registerUrl);
                intent.putExtra("other_title", getResources().getString(R.string.row_verified));
                // 7IPR
                intent.putExtra("other_user_agent", " hs7IPR");
                startActivity(intent);
            }
        }

    }

    @Override
    public void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed and the reference dropped here.
        if (logoutDialog != null) {
            if (logoutDialog.isShowing()) {
                logoutDialog.dismiss();
            }
            logoutDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 生成「退出登录」提示框
     */
    private ConfirmDialog createLogoutDialog() {
        // Opening the logout dialog marks the logout as plain, so confirming it logs out without
        // switching, even if the switch overlay set an index earlier.
        currentIndex = -1;
        if (logoutDialog == null) {
            logoutDialog = new ConfirmDialog(getActivity());
            logoutDialog.setMessage(R.string.confirm_logout);
            logoutDialog.setOnConfirmListener(new LogoutClickListener(this));
        }
        return logoutDialog;
    }

    /**
     * 显示切换账号列表
     */
    private void showAccountSwitchDialog() {
        SharedPreferences preferences = SnapApplication.getInstance().getSharedPreferences("login_allUsers",
                Context.MODE_PRIVATE);
        String allUserInfos = preferences.getString("allUsers", null);
        // A missing preference, an unparsable list or fewer than two accounts all give the same
        // "no switch" toast, since there is nothing to switch to.
        if (allUserInfos == null || allUserInfos.length() < 1) {
            ToastUtil.showToastResource(getActivity(), R.string.no_switch_login);
            return;
        }

        if (allUserInfos != null) {
            allUsers = JsonUtils.listFromJson(allUserInfos, AllUsersVO.class);
        }

        if (allUsers == null || allUsers.size() < 2) {
            ToastUtil.showToastResource(getActivity(), R.string.no_switch_login);
            return;
        }

        String userId = UserProfileManager.getInstance().getUserId();

        String[] userNames = new String[allUsers.size()];
        // If the current user is not in the list, the highlight falls back to position 0;
        // targetIndex then starts as that same entry, so confirming with no new pick re-logs into
        // it.
        currentIndex = 0;
        for (int i = 0; i < allUsers.size(); i++) {
            AllUsersVO vo = allUsers.get(i);
            userNames[i] = vo.getUserName();
            if (vo.getUserId().equals(userId)) {
                currentIndex = i;
            }
        }
        targetIndex = currentIndex;

        accountSwitchRoot = (ViewGroup) findViewById(R.id.layout_dialog_root_view);
        accountSwitchRoot.setVisibility(View.VISIBLE);
        accountSwitchRoot.setOnClickListener(new HideBannerClickListener(this));
        final ListView listView = (ListView) findViewById(R.id.listview_middle_data);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.switch_account_list_item, userNames));
        listView.setSelector(R.drawable.bg_green_gradient);
        // Posting defers the scroll until the list has been laid out, when a selection can take
        // effect.
        listView.post(new ScrollToSelectionRunnable(this, listView));
        // With more than three names the list height is capped at 300 pixels, so the list scrolls
        // instead of growing the overlay.
        if (userNames.length > 3) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = 300;
            listView.setLayoutParams(params);
        }
        listView.setOnItemClickListener(new ItemSelectListener(this));
        findViewById(R.id.btnOk).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.btnCancel).setOnClickListener(new HideOverlayClickListener(this));
    }

    final void disconnectIm() {
        // The progress shown here is hidden at the start of logoutAndSwitchAccount.
        showProgress();
        LoginManager.getInstance().logout(new SettingsChangeCallback(this));
    }

    /**
     * 退出当前账号，若已选中账号则切换到该账号
     */
    final void logoutAndSwitchAccount() {
        hideProgress();
        SharedPreferences appSettings = getActivity().getSharedPreferences("config", MODE_PRIVATE);
        SharedPreferences.Editor editor = appSettings.edit();
        editor.putBoolean("group", true);
        editor.putBoolean("first", true);
        editor.putBoolean("dept", true);
        // commit writes synchronously, so these flags are saved before the database is released
        // and the app restarts.
        editor.commit();

        LoginManager.getInstance().clearSession();
        userDao.clearGroups();
        cacheDao.clearContacts();
        SnapDBManager.getInstance(SnapApplication.getInstance()).releaseInstance();
        ActivityStack.getInstance().restartApp(this, true);
        // For example, after the switch overlay has set currentIndex to 1 and targetIndex to 0,
        // this reopens the splash with the stored id and password of account 0; after the logout
        // dialog has set currentIndex to -1, it only logs out.
        if (currentIndex != -1) {
            AllUsersVO vo = allUsers.get(targetIndex);
            Bundle extras = new Bundle();
            extras.putString("userId", vo.getUserId());
            extras.putString("passWord", vo.getPassWord());
            ContactHelper.openSplash(getActivity(), extras);
        } else {
            ContactHelper.logout(getActivity());
        }
    }
}
