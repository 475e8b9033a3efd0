/*
 * Lets the user choose which extended profile fields are displayed, with one switch per field.
 * onCreate binds thirteen switches to the layout and makes this activity their click handler.
 * refreshSwitches then sets each switch from the cached profile extension, where "0" means open
 * and any other value means closed. saveSettings runs the same mapping in reverse: it copies the
 * extension into JSON, overwrites the thirteen display keys from the switches and posts the result
 * to the personal-extension update URL. The switches therefore hold the edited state until a save,
 * and the cached profile is only read here, never written.
 */
package com.neusoft.snap.activities.set;

import android.os.Bundle;
import android.view.View;

import com.neusoft.libuicustom.MessageDialog;
import com.neusoft.libuicustom.SnapSwitchButton;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.UserInfoExt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常规设置
 */
public class GeneralSettingsActivity extends NmafFragmentActivity implements View.OnClickListener {

    private SnapSwitchButton switchEducation;
    private SnapSwitchButton switchSchool;
    private SnapSwitchButton switchEnterpriseName;
    private SnapSwitchButton switchDuties;
    private SnapSwitchButton switchVocationalQualification;
    private SnapSwitchButton switchSolarBirthday;
    private SnapSwitchButton switchLunarBirthday;
    private SnapSwitchButton switchAmateurExpertise;
    private SnapSwitchButton switchHobby;
    private SnapSwitchButton switchQq;
    private SnapSwitchButton switchWeixin;
    private SnapSwitchButton switchWeibo;
    private SnapSwitchButton switchPersonalWebsite;
    /**
     * Holds the last JSON string built by saveSettings, so it stays null until a save has got past
     * the A_7iprno check and built the JSON without a JSONException.
     */
    String settingsJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_settings);
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new FinishActivityListener(this));
        // The right title-bar action is handed to a listener that keeps a reference to this
        // activity, so it can reach the package-private methods here.
        titleBar.setRightLayoutClickListener(new ShowSettingsListener(this));

        switchEducation = (SnapSwitchButton) findViewById(R.id.switch_btn_education);
        switchSchool = (SnapSwitchButton) findViewById(R.id.switch_btn_school);
        switchEnterpriseName = (SnapSwitchButton) findViewById(R.id.switch_btn_enterprise_name);
        switchDuties = (SnapSwitchButton) findViewById(R.id.switch_btn_duties);
        switchVocationalQualification = (SnapSwitchButton) findViewById(R.id.switch_btn_vocational_qualification);
        switchSolarBirthday = (SnapSwitchButton) findViewById(R.id.switch_btn_g_birthday);
        switchLunarBirthday = (SnapSwitchButton) findViewById(R.id.switch_btn_n_birthday);
        switchAmateurExpertise = (SnapSwitchButton) findViewById(R.id.switch_btn_amateur_expertise);
        switchHobby = (SnapSwitchButton) findViewById(R.id.switch_btn_hoddy);
        switchQq = (SnapSwitchButton) findViewById(R.id.switch_btn_QQ_number);
        switchWeixin = (SnapSwitchButton) findViewById(R.id.switch_btn_wx_number);
        switchWeibo = (SnapSwitchButton) findViewById(R.id.switch_btn_weibo);
        switchPersonalWebsite = (SnapSwitchButton) findViewById(R.id.switch_btn_personal_website);
        switchEducation.setOnClickListener(this);
        switchSchool.setOnClickListener(this);
        switchEnterpriseName.setOnClickListener(this);
        switchDuties.setOnClickListener(this);
        switchVocationalQualification.setOnClickListener(this);
        switchSolarBirthday.setOnClickListener(this);
        switchLunarBirthday.setOnClickListener(this);
        switchAmateurExpertise.setOnClickListener(this);
        switchHobby.setOnClickListener(this);
        switchQq.setOnClickListener(this);
        switchWeixin.setOnClickListener(this);
        switchWeibo.setOnClickListener(this);
        switchPersonalWebsite.setOnClickListener(this);

        // This must run after every switch field is assigned, because refreshSwitches dereferences
        // all thirteen of them.
        refreshSwitches();
    }

    final void refreshSwitches() {
        // Each display getter below must return a non-null value, because equals is called on the
        // result; a value of "0" shows the switch open, and anything else, for example "1", shows
        // it closed.
        UserInfoExt ext = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext();
        // 初始化开关状态
        if (ext.getB_xueli_display().equals("0")) {
            switchEducation.showOpen();
        } else {
            switchEducation.showClosed();
        }
        if (ext.getB_xuexiao_display().equals("0")) {
            switchSchool.showOpen();
        } else {
            switchSchool.showClosed();
        }
        if (ext.getB_danweimingcheng_display().equals("0")) {
            switchEnterpriseName.showOpen();
        } else {
            switchEnterpriseName.showClosed();
        }
        if (ext.getB_zhiwu_display().equals("0")) {
            switchDuties.showOpen();
        } else {
            switchDuties.showClosed();
        }
        if (ext.getB_zhiyezige_display().equals("0")) {
            switchVocationalQualification.showOpen();
        } else {
            switchVocationalQualification.showClosed();
        }
        if (ext.getB_gonglishengri_display().equals("0")) {
            switchSolarBirthday.showOpen();
        } else {
            switchSolarBirthday.showClosed();
        }
        if (ext.getB_nonglishengri_display().equals("0")) {
            switchLunarBirthday.showOpen();
        } else {
            switchLunarBirthday.showClosed();
        }
        if (ext.getB_techang_display().equals("0")) {
            switchAmateurExpertise.showOpen();
        } else {
            switchAmateurExpertise.showClosed();
        }
        if (ext.getB_aihao_display().equals("0")) {
            switchHobby.showOpen();
        } else {
            switchHobby.showClosed();
        }
        if (ext.getB_qq_dispaly().equals("0")) {
            switchQq.showOpen();
        } else {
            switchQq.showClosed();
        }
        if (ext.getB_weixin_display().equals("0")) {
            switchWeixin.showOpen();
        } else {
            switchWeixin.showClosed();
        }
        if (ext.getB_weibo_display().equals("0")) {
            switchWeibo.showOpen();
        } else {
            switchWeibo.showClosed();
        }
        if (ext.getB_gerenweb_display().equals("0")) {
            switchPersonalWebsite.showOpen();
        } else {
            switchPersonalWebsite.showClosed();
        }

        // The check runs after the switches are set, so the screen still reflects the stored flags
        // while the dialog asks the user to fill in the A_7iprno value.
        if (ext.getA_7iprno() == null || ext.getA_7iprno().length() == 0) {
            showMessageDialog(getString(R.string.please_edit) + getString(R.string.sevenipr_number));
        }

    }


    @Override
    public void onClick(View v) {
        // Only switches are toggled here; the new state lives in the widget alone until
        // saveSettings reads it with isOpen.
        if (v instanceof SnapSwitchButton) {
            SnapSwitchButton switchBtn = (SnapSwitchButton) v;
            boolean currentOpen = switchBtn.isOpen();
            switchBtn.setSwitchOpen(!currentOpen);
        }
    }

    final void saveSettings() {

        UserInfoExt ext = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext();
        String num = ext.getA_7iprno();
        // This is the same empty-or-null guard as in refreshSwitches, but it shows a toast and
        // stops before any JSON is built or any request is sent.
        if(num == null || num.length() < 1){
            ToastUtil.showToast(this,getString(R.string.please_edit) + getString(R.string.sevenipr_number));
            return;
        }

        // The whole extension is serialized first so that every field other than the thirteen
        // display flags is sent back unchanged.
        String extJson = JsonUtils.toJson(ext);
        JSONObject extJsonObject = null;
        try {
            extJsonObject = new JSONObject(extJson);
            // The mapping is the inverse of refreshSwitches: an open switch becomes "0" and a
            // closed one becomes "1", so a save straight after a refresh sends back flags equal to
            // the ones read, apart from any value other than "0" or "1", which is written back as
            // "1".
            extJsonObject.put("b_xueli_display", switchEducation.isOpen() ? "0" : "1");
            extJsonObject.put("b_xuexiao_display", switchSchool.isOpen() ? "0" : "1");
            extJsonObject.put("b_danweimingcheng_display", switchEnterpriseName.isOpen() ? "0" : "1");
            extJsonObject.put("b_zhiwu_display", switchDuties.isOpen() ? "0" : "1");
            extJsonObject.put("b_zhiyezige_display", switchVocationalQualification.isOpen() ? "0" : "1");
            extJsonObject.put("b_gonglishengri_display", switchSolarBirthday.isOpen() ? "0" : "1");
            extJsonObject.put("b_nonglishengri_display", switchLunarBirthday.isOpen() ? "0" : "1");
            extJsonObject.put("b_techang_display", switchAmateurExpertise.isOpen() ? "0" : "1");
            extJsonObject.put("b_aihao_display", switchHobby.isOpen() ? "0" : "1");
            // The key is written as b_qq_dispaly, the same spelling as the getter getB_qq_dispaly
            // that refreshSwitches reads.
            extJsonObject.put("b_qq_dispaly", switchQq.isOpen() ? "0" : "1");
            extJsonObject.put("b_weixin_display", switchWeixin.isOpen() ? "0" : "1");
            extJsonObject.put("b_weibo_display", switchWeibo.isOpen() ? "0" : "1");
            extJsonObject.put("b_gerenweb_display", switchPersonalWebsite.isOpen() ? "0" : "1");
            settingsJson = extJsonObject.toString();
            String url = ApiUrls.getUpdatePersonalExtUrl();
            RequestParams params = new RequestParams();
            params.put("data", settingsJson);
            // Progress is shown only after the JSON is fully built, so a JSONException thrown
            // earlier never leaves a spinner on screen.
            showProgress();
            // The payload goes in a single "data" parameter, and the response is handled by
            // SaveSettingCallback, which holds this activity.
            ApiClient.postRaw(url, params, new SaveSettingCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showMessageDialog(String message) {
        MessageDialog dialog = new MessageDialog(getActivity());
        // The dialog is not cancelable, so it can only be closed through its confirm button, whose
        // listener receives both this activity and the dialog.
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setOnConfirmListener(new DismissDialogListener(this, dialog));
        dialog.show();
    }


}
