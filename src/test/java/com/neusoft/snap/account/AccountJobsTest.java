/*
 * Drives the account features end to end under Robolectric against the per-JVM server from
 * AppDriver. Each test logs in as a seeded user, taps real views, and checks both the screens and
 * what the server's account area stored. Shared helpers open the me tab, confirm dialogs, wait for
 * toasts, and play back H5 pages by posting their forms directly. Others build QR images for the
 * camera's frame source and catch started intents. Results of screens started for a result are
 * handed back with receiveResult. The server lives for the whole JVM, so tests that change seeded
 * state restore it in finally blocks or in the @After method.
 */
package com.neusoft.snap.account;

import static com.neusoft.snap.AppDriver.next;
import static com.neusoft.snap.AppDriver.openFromMeTab;
import static com.neusoft.snap.AppDriver.server;
import static com.neusoft.snap.AppDriver.texts;
import static com.neusoft.snap.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.account.DetailedUserInfoActivity;
import com.neusoft.snap.activities.account.EditUserInfoExtActivity;
import com.neusoft.snap.activities.account.QRCodeActivity;
import com.neusoft.snap.activities.CommonFragmentActivity;
import com.neusoft.snap.activities.H5Activity;
import com.neusoft.snap.activities.account.AccountBindingActivity;
import com.neusoft.snap.activities.account.AccountSafetyActivity;
import com.neusoft.snap.activities.account.DetailedEnterpriseInfoActivity;
import com.neusoft.snap.activities.account.DetailedInfo;
import com.neusoft.snap.activities.account.EditInfoActivity;
import com.neusoft.snap.activities.account.ForgetPasswordActivity;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.account.MoreAppsActivity;
import com.neusoft.snap.activities.account.OauthActivity;
import com.neusoft.snap.activities.qrcode.QrcodeCaptureActivity;
import com.neusoft.snap.activities.qrcode.QrcodeLoginResultActivity;
import com.neusoft.snap.activities.qrcode.QrcodeResultActivity;
import com.neusoft.snap.activities.register.H5RegisterActivity;
import com.neusoft.snap.activities.register.RegisterActivity;
import com.neusoft.snap.activities.set.GeneralSettingsActivity;
import com.neusoft.snap.activities.set.PayPasswordActivity;
import com.neusoft.snap.activities.set.SettingActivity;
import com.neusoft.snap.activities.set.SettingNotificationActivity;
import com.neusoft.snap.activities.software.SoftwareActivity;
import com.neusoft.snap.qrcode.camera.CameraManager;
import com.neusoft.snap.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountArea;

/** The account jobs: the me tab, profiles, security, settings, sign-up, QR codes, updates, companion apps. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The account area keeps per-user profiles, fields, push settings, tickets, texted codes and
     * bindings, which the tests read to see what the app sent.
     */
    static AccountArea area() {
        return server().routes.account;
    }

    /** Logs in from the first launch and opens the me tab. */
    static MainTabActivity meTab(String user) throws Exception {
        // Set before login so that sounds played during login and on the me tab find media info.
        beepsAndRingtonesPlay();
        MainTabActivity main = com.neusoft.snap.activities.StartJobsTest.login(user, "123456");
        main.findViewById(R.id.btn_setting).performClick();
        // Waits until the tab's account name view exists, so callers can read the card straight
        // away.
        waitUntil("the me tab", () -> main.findViewById(R.id.tv_account) != null);
        return main;
    }

    /** The device's media player plays the app's sounds (beep, ringtones). */
    static void beepsAndRingtonesPlay() {
        // Every data source reports a 200 ms duration and no preparation delay, so preparing and
        // playing any sound succeeds.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /**
     * Taps OK on the latest dialog, which must use the custom library's layout with btnOk; with no
     * dialog shown this throws a NullPointerException.
     */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(com.neusoft.libuicustom.R.id.btnOk).performClick();
    }

    /**
     * The screens here put their save action on the title bar's right side.
     */
    static void titleRight(Activity a) {
        ((SnapTitleBar) a.findViewById(R.id.title_bar)).getRightLayout().performClick();
    }

    /**
     * Only the latest toast's text is compared, so if a different toast shows after the expected
     * one before the check, the wait times out.
     */
    static void toast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void meTabShowsMyCardAndClearsTheCacheAndShares() throws Exception {
        MainTabActivity main = meTab("zhangsan");
        waitUntil("my card", () -> "张三".equals(((TextView) main.findViewById(R.id.tv_account)).getText().toString()));
        assertTrue(((TextView) main.findViewById(R.id.tv_a_7iprno)).getText().toString().endsWith("7IPR0001"));
        // A 4096-byte file in the cache directory gives clearing something to delete.
        File junk = new File(main.getCacheDir(), "junk.bin");
        new FileOutputStream(junk).write(new byte[4096]);
        main.findViewById(R.id.clear_cache).performClick();
        confirm();
        // The size label reads 0B as soon as the dialog is confirmed, while the file goes later,
        // hence the wait that follows.
        assertEquals("0B", ((TextView) main.findViewById(R.id.cache_size)).getText().toString());
        waitUntil("the cache cleared", () -> !junk.exists());
        main.findViewById(R.id.more_share).performClick();
        // Item 0 of the share list leads to the wxapi entry screen, whose success toast is checked
        // next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        next(com.neusoft.snap.sevenipr.wxapi.WXEntryActivity.class);
        assertTrue(ShadowToast.showedToast("微信 分享成功啦"));
        main.findViewById(R.id.account_safety).performClick();
        next(AccountSafetyActivity.class);
        main.findViewById(R.id.setting).performClick();
        next(SettingActivity.class);
    }

    @Test
    public void switchingAccountLogsInAsTheOtherAccount() throws Exception {
        MainTabActivity main = meTab("zhangsan");
        main.findViewById(R.id.switch_login).performClick();
        ListView accounts = main.findViewById(R.id.listview_middle_data);
        // The switcher lists two accounts, and item 1 is the other one; choosing it and confirming
        // restarts the app from the splash screen.
        assertEquals(2, accounts.getAdapter().getCount());
        assertEquals("李四", accounts.getAdapter().getItem(1));
        accounts.performItemClick(null, 1, 1);
        main.findViewById(R.id.btnOk).performClick();
        next(SplashActivity.class);
        next(MainTabActivity.class);
        // Session values are user ids, so after the switch the server must hold a session for
        // 10002 and none for 10001.
        waitUntil("lisi signed in", () -> server().data.sessions.containsValue("10002") && !server().data.sessions.containsValue("10001"));
    }

    @Test
    public void editingMyProfileSavesItAndChangesMyAvatar() throws Exception {
        // The avatar and QR steps below write to external storage, which must report mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainTabActivity main = meTab("zhangsan");
        main.findViewById(R.id.acount_manage).performClick();
        DetailedUserInfoActivity info = next(DetailedUserInfoActivity.class);
        waitUntil("the sex label", () -> "男".equals(((TextView) info.findViewById(R.id.tv_sex)).getText().toString()));
        info.findViewById(R.id.layout_school).performClick();
        // Peeked rather than taken, so next() still finds the same intent; it is kept to deliver
        // the editor's result back.
        Intent editIntent = shadowOf(info).peekNextStartedActivityForResult().intent;
        EditUserInfoExtActivity editor = next(EditUserInfoExtActivity.class);
        ((EditText) editor.findViewById(R.id.edit_text_simple)).setText("东北大学");
        // The back key makes the editor set its result and finish; receiveResult then delivers
        // that result as the system would.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(info).receiveResult(editIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("东北大学", ((TextView) info.findViewById(R.id.tv_school)).getText().toString());
        // Item 1 of the sex picker, which the server stores as F.
        info.findViewById(R.id.layout_sex).performClick();
        ((ListView) info.findViewById(R.id.listview_middle_data)).performItemClick(null, 1, 1);
        info.findViewById(R.id.btnOk).performClick();
        // An edit shows the title bar's save action, which is tapped next.
        assertTrue(((SnapTitleBar) info.findViewById(R.id.title_bar)).getRightLayout().isShown());
        titleRight(info);
        toast("保存成功");
        JSONObject saved = area().profiles.get("10001");
        assertEquals("东北大学", saved.getString("b_xuexiao"));
        assertEquals("F", saved.getString("a_xingbie"));
        // the avatar: the camera's photo, cropped, then uploaded
        info.changePhoto(null);
        info.cameraOpen(null);
        Intent capture = shadowOf(info).getNextStartedActivityForResult().intent;
        // RESULT_OK from the camera makes the screen start the system crop action next.
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // The crop intent names its output file; writing a 400x400 JPEG there plays the crop app's
        // part before the result is delivered.
        Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(out.getPath()));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        toast("头像修改成功");
        // The uploaded avatar is keyed by user id with a _user suffix.
        assertNotNull(area().avatars.get("10001_user"));
        // my QR card
        info.findViewById(R.id.layout_my_QR_code).performClick();
        QRCodeActivity card = next(QRCodeActivity.class);
        // The card screen saves its code image under the user's id on external storage; a non-zero
        // length shows the file was written.
        File png = new File(Environment.getExternalStorageDirectory(), "snap_im/images/qrcode/10001_qrcode.jpg");
        waitUntil("the QR card saved", () -> png.length() > 0);
        assertTrue(texts(card.getWindow().getDecorView()).contains("张三"));
    }

    /** The first launch up to the login screen (as StartJobsTest does). */
    static Activity loginScreen() throws Exception {
        // The splash, then the guide, then the login screen, the same first-launch path
        // StartJobsTest takes.
        com.neusoft.snap.AppDriver.launch();
        Activity guide = next();
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.startpageviewpager)).setCurrentItem(2);
        waitUntil("the guide's last page", () -> guide.findViewById(R.id.startpageitembegin) != null);
        guide.findViewById(R.id.startpageitembegin).performClick();
        return next(LoginActivity.class);
    }

    static String loadedUrl(Activity a) {
        // The shadow WebView records the last URL passed to it.
        return shadowOf((android.webkit.WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** The seeded passwords again, after a test that changed one. */
    @After
    public void seededPasswords() {
        // Each user's password goes back to the one in its seed JSON, or an empty string if the
        // seed has none.
        server().data.users.values().forEach(u -> u.password = u.seed.optString("password"));
    }

    /**
     * Plays the page that the screen loaded (its script doesn't run here): takes the n-th form of the part that the URL
     * names (#part, or the page's only part), fills in the token from the app's getUserToken as the page's script does,
     * and posts the fields (name, value, ...) to the form's path. Returns the answer page.
     */
    static String submit(Activity screen, int n, String... fields) throws Exception {
        // The page is fetched again from the server by the same URL, because the WebView doesn't
        // run it.
        String url = loadedUrl(screen), page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // With a fragment such as user.html#userRevisePwd, the section whose id is userRevisePwd
        // is used; without one, the first section on the page.
        int part = page.indexOf(url.contains("#") ? "<section id=\"" + url.substring(url.indexOf('#') + 1) + "\">" : "<section");
        assertTrue(page, part >= 0);
        // Splitting on "<form " leaves the text before the first form at index 0, so form n is
        // element n+1.
        String form = page.substring(part, page.indexOf("</section>", part)).split("<form ")[n + 1];
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            // Every posted field must appear as a named input in that form.
            assertTrue(form, form.contains("name=\"" + fields[i] + "\""));
            // Values are URL-encoded as UTF-8, and each pair ends with &, which leaves a trailing
            // & when no token follows.
            body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8")).append('&');
        }
        // Only forms with a token_id input get one, taken from the WebView bridge's getUserToken
        // handler; the handler must answer before callHandler returns, or answer.get(0) fails.
        if (form.contains("name=\"token_id\"")) {
            List<String> answer = new ArrayList<>();
            ((BridgeWebView) screen.findViewById(R.id.webview)).callHandler("getUserToken", "", answer::add);
            body.append("token_id=").append(new JSONObject(answer.get(0)).getString("token_id"));
        }
        // The path after action="/ is appended to the server URL, which ends with a slash; for
        // example, action="/pwd" is posted to url() + "pwd".
        String action = form.substring(form.indexOf("action=\"/") + 9, form.indexOf('"', form.indexOf("action=\"/") + 9));
        HttpURLConnection c = (HttpURLConnection) new URL(server().url() + action).openConnection();
        // setDoOutput makes the connection a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // getInputStream throws for an error status, so a form that answers with an error fails
        // the test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void buyingAMembershipFromTheAccountScreenPaysNothing() throws Exception {
        MainTabActivity main = meTab("zhangsan");
        main.findViewById(R.id.acount_manage).performClick();
        DetailedUserInfoActivity info = next(DetailedUserInfoActivity.class);
        // The membership view reads 2 once the profile has loaded.
        waitUntil("my grade", () -> "2".equals(((TextView) info.findViewById(R.id.tv_gradeMembership)).getText().toString()));
        info.findViewById(R.id.layout_gradeMembership).performClick();
        Activity page = next(H5Activity.class);
        assertEquals(server().url() + "star_up.html", loadedUrl(page));
        // Asking for grade 3 without paying leaves the grade at 2, both on the answer page and in
        // the stored profile.
        String answer = submit(page, 0, "grade", "3");
        assertTrue(answer, answer.contains("未支付") && answer.contains("当前会员等级：2"));
        assertEquals("2", area().profiles.get("10001").getString("gradeMembership"));
    }

    @Test
    public void enterpriseCardOpensTheEnterpriseProfile() throws Exception {
        // This user's account is an enterprise one, so the card opens the enterprise profile.
        MainTabActivity main = meTab("zhaoliu");
        waitUntil("my card", () -> "赵六".equals(((TextView) main.findViewById(R.id.tv_account)).getText().toString()));
        main.findViewById(R.id.acount_manage).performClick();
        Activity info = next(DetailedEnterpriseInfoActivity.class);
        assertTrue(texts(info.getWindow().getDecorView()).contains("六合贸易有限公司"));
        info.findViewById(R.id.layout_company_address).performClick();
        Intent editIntent = shadowOf(info).peekNextStartedActivityForResult().intent;
        EditUserInfoExtActivity editor = next(EditUserInfoExtActivity.class);
        ((EditText) editor.findViewById(R.id.edit_text_simple)).setText("沈阳市和平区南京街1号");
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(info).receiveResult(editIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("沈阳市和平区南京街1号", ((TextView) info.findViewById(R.id.tv_company_address)).getText().toString());
        // no company types are served, so the picker is the 7IPR number's
        info.findViewById(R.id.layout_sevenipr_number).performClick();
        // The picker is a view inside the screen's own layout, not a dialog, so the wait is for
        // its visibility.
        waitUntil("the number picker", () -> info.findViewById(R.id.layout_dialog_root_view).getVisibility() == View.VISIBLE);
        ((ListView) info.findViewById(R.id.listview_middle_data)).performItemClick(null, 1, 1);
        // Item 1 is chosen; its number is read back below and compared with what the server stored
        // after saving.
        info.findViewById(R.id.btnOk).performClick();
        String number = ((TextView) info.findViewById(R.id.tv_sevenipr_number)).getText().toString();
        assertTrue(((SnapTitleBar) info.findViewById(R.id.title_bar)).getRightLayout().isShown());
        titleRight(info);
        toast("保存成功");
        JSONObject saved = area().profiles.get("10004");
        assertEquals("沈阳市和平区南京街1号", saved.getString("gs_dz"));
        assertTrue(number, number.startsWith("7IPR"));
        assertEquals(number, saved.getString("gs_7iprno"));
    }

    /** Zhangsan's profile, opened with the intent PersonalHomePageActivity builds when its avatar is tapped. */
    static DetailedInfo myProfile() throws Exception {
        MainTabActivity main = com.neusoft.snap.activities.StartJobsTest.login("zhangsan", "123456");
        DetailedInfo info = (DetailedInfo) com.neusoft.snap.AppDriver.start(new Intent(main, DetailedInfo.class).putExtra("id", "10001"));
        waitUntil("my profile", () -> "张三".equals(((TextView) info.findViewById(R.id.detail_info_name)).getText().toString()));
        return info;
    }

    @Test
    public void myProfileShowsMyDepartmentAndItsMicroblogFieldIsEditedAndKept() throws Exception {
        DetailedInfo info = myProfile();
        assertEquals("男", ((TextView) info.findViewById(R.id.detail_info_sex)).getText().toString());
        assertEquals("研发中心-移动开发部", ((TextView) info.findViewById(R.id.detail_info_dep_value)).getText().toString());
        info.findViewById(R.id.detail_info_sign_layout).performClick();
        Intent editIntent = shadowOf(info).peekNextStartedActivityForResult().intent;
        EditInfoActivity editor = next(EditInfoActivity.class);
        ((EditText) editor.findViewById(R.id.edit_info_et)).setText("热爱开源");
        ((SnapTitleBar) editor.findViewById(R.id.edit_info_title_bar)).getRightLayout().performClick();
        // The editor finishes once saving is done, and only then is its result handed back.
        waitUntil("saved", editor::isFinishing);
        shadowOf(info).receiveResult(editIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("热爱开源", ((TextView) info.findViewById(R.id.detail_info_sign)).getText().toString());
        // The edited text is stored among the user's fields under introduce.
        assertEquals("热爱开源", area().fields.get("10001").getString("introduce"));
    }

    @Test
    public void cancellingTheSavePromptClosesTheEditorUnsaved() throws Exception {
        DetailedInfo info = myProfile();
        info.findViewById(R.id.detail_info_sign_layout).performClick();
        EditInfoActivity editor = next(EditInfoActivity.class);
        ((EditText) editor.findViewById(R.id.edit_info_et)).setText("随便写写");
        // Back with unsaved text asks whether to save, and Cancel closes the editor without
        // saving.
        editor.onBackPressed();
        waitUntil("the prompt", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定保存修改?"));
        ShadowDialog.getLatestDialog().findViewById(com.neusoft.libuicustom.R.id.btnCancel).performClick();
        waitUntil("the editor closed", editor::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // getOrDefault covers a user who has never had fields stored.
        assertNotEquals("随便写写", area().fields.getOrDefault("10001", new JSONObject()).optString("introduce"));
    }

    @Test
    public void accountSafetyBindsAndUnbindsWechat() throws Exception {
        // Cleared first, so the button starts unbound whatever earlier tests did.
        area().wechat.clear();
        MainTabActivity main = meTab("zhangsan");
        main.findViewById(R.id.account_safety).performClick();
        Activity safety = next(AccountSafetyActivity.class);
        TextView bind = safety.findViewById(R.id.btn_binding);
        waitUntil("the binding info", () -> "绑定".equals(bind.getText().toString()));
        bind.performClick();
        toast("操作成功");
        // The server maps the bound account's uid to the user's id.
        assertEquals("10001", area().wechat.get("weixin-uid"));
        assertEquals("解除绑定", bind.getText().toString());
        bind.performClick();
        // Unbinding asks for confirmation before the request is sent.
        confirm();
        waitUntil("unbound", () -> "绑定".equals(bind.getText().toString()));
        assertTrue(area().wechat.isEmpty());
    }

    @Test
    public void wechatAccountBindsAMobileWithTheTextedCode() throws Exception {
        area().wechat.clear();
        // This login button signs in without a password, giving an account with no mobile bound,
        // so the bind-mobile button appears.
        loginScreen().findViewById(R.id.btn_weixin_login).performClick();
        MainTabActivity main = next(MainTabActivity.class);
        openFromMeTab(main, R.id.account_safety);
        Activity safety = next(AccountSafetyActivity.class);
        waitUntil("the bind-mobile button", () -> safety.findViewById(R.id.btn_mobile_binding).getVisibility() == View.VISIBLE);
        safety.findViewById(R.id.btn_mobile_binding).performClick();
        Intent bindIntent = shadowOf(safety).peekNextStartedActivityForResult().intent;
        Activity binding = next(AccountBindingActivity.class);
        ((EditText) binding.findViewById(R.id.edit_mobile)).setText("13900000009");
        binding.findViewById(R.id.btn_get_validate).performClick();
        // The server keeps the code it texted for each mobile number, so the test can type the
        // right one.
        waitUntil("the code texted", () -> area().smsCodes.containsKey("13900000009"));
        ((EditText) binding.findViewById(R.id.edit_validate)).setText("0000");
        // A wrong code first, which the server refuses with the code-error toast.
        binding.findViewById(R.id.btn_mobile_binding).performClick();
        toast("验证码错误");
        ((EditText) binding.findViewById(R.id.edit_validate)).setText(area().smsCodes.get("13900000009"));
        binding.findViewById(R.id.btn_mobile_binding).performClick();
        waitUntil("the result", () -> ShadowDialog.getLatestDialog() instanceof com.neusoft.libuicustom.MessageDialog);
        confirm();
        shadowOf(safety).receiveResult(bindIntent, shadowOf(binding).getResultCode(), shadowOf(binding).getResultIntent());
        assertEquals("13900000009", ((TextView) safety.findViewById(R.id.tv_phone_number)).getText().toString());
        // The user bound to that uid now has the new mobile number.
        assertEquals("13900000009", server().data.users.get(area().wechat.get("weixin-uid")).mobile);
    }

    @Test
    public void notificationPreferencesAndRingtoneAreStored() throws Exception {
        MainTabActivity main = meTab("lisi");
        main.findViewById(R.id.setting).performClick();
        SettingActivity settings = next(SettingActivity.class);
        settings.findViewById(R.id.row_msgNotify).performClick();
        Activity notify = next(SettingNotificationActivity.class);
        // Waits until the progress dialog of the settings load closes, so the switches show stored
        // values before they are tapped.
        waitUntil("the settings loaded", () -> !((com.neusoft.nmaf.base.NmafFragmentActivity) notify).progressDialog.isShowing());
        notify.findViewById(R.id.switchAcceptNewMsgSound).performClick();
        notify.findViewById(R.id.switchAcceptNewMsgVibrate).performClick();
        notify.findViewById(R.id.switchAcceptNewMsgFriend).performClick();
        notify.findViewById(R.id.switchAcceptNotDisturbMode).performClick();
        // Fetched once, so the waits below rely on the server updating this same object in place.
        JSONObject stored = area().pushSettings.get("10002");
        // One tap per switch: sound and vibrate go to 0, friend and do-not-disturb go to 1.
        waitUntil("all four stored", () -> stored.optInt("disturb") == 1 && stored.optInt("sound") == 0
                && stored.optInt("vibrate") == 0 && stored.optInt("isfriend") == 1);
        notify.findViewById(R.id.switchAcceptNewMsgSound).performClick();
        waitUntil("sound back on", () -> stored.optInt("sound") == 1);
        // Ringtone item 2 is stored as gsls02 and shown with the notification_zi_xy label.
        notify.findViewById(R.id.row_sound_selected).performClick();
        ((ListView) notify.findViewById(R.id.listview_middle_data)).performItemClick(null, 2, 2);
        notify.findViewById(R.id.btnOk).performClick();
        waitUntil("the ringtone stored", () -> "gsls02".equals(stored.optString("soundpath")));
        assertEquals(notify.getString(R.string.notification_zi_xy), ((TextView) notify.findViewById(R.id.tv_sound_selected)).getText().toString());
    }

    @Test
    public void privacyPublicFieldsAndPasswordPagesFromSettings() throws Exception {
        MainTabActivity main = meTab("zhangsan");
        main.findViewById(R.id.setting).performClick();
        SettingActivity settings = next(SettingActivity.class);
        settings.findViewById(R.id.row_privacy).performClick();
        Activity privacy = next(CommonFragmentActivity.class);
        waitUntil("the privacy page", () -> privacy.findViewById(R.id.privacy_hide_personal_info) != null);
        privacy.findViewById(R.id.privacy_hide_tele).performClick();
        // containsKey is checked first, since fields exist for the user only after a save.
        waitUntil("mobile hidden", () -> area().fields.containsKey("10001") && "1".equals(area().fields.get("10001").optString("hideMobile")));
        privacy.findViewById(R.id.privacy_hide_personal_info).performClick();
        waitUntil("info hidden", () -> ((android.widget.CheckBox) privacy.findViewById(R.id.privacy_hide_personal_info_chk)).isChecked());
        assertEquals("1", area().fields.get("10001").optString("hide"));
        privacy.findViewById(R.id.privacy_hide_tele).performClick();
        // While personal info is hidden, hiding the phone number cannot be turned off, so the tap
        // only shows this toast.
        assertEquals("隐藏个人信息开关打开\n隐藏电话号码不可关闭", ShadowToast.getTextOfLatestToast());
        // the pages below still get the login token after a privacy switch saved the profile
        String base = server().url();
        settings.findViewById(R.id.row_edit_password).performClick();
        Activity page = next(H5Activity.class);
        assertEquals(base + "user.html#userRevisePwd", loadedUrl(page));
        // A wrong old password is refused and changes nothing; the right one changes the stored
        // password, which the @After method puts back.
        assertTrue(submit(page, 0, "oldPwd", "000000", "newPwd", "abc12345").contains("原密码错误"));
        assertTrue(submit(page, 0, "oldPwd", "123456", "newPwd", "abc12345").contains("修改成功"));
        assertEquals("abc12345", server().data.users.get("10001").password);
        settings.findViewById(R.id.row_verified).performClick();
        page = next(H5Activity.class);
        assertEquals(base + "realname.html", loadedUrl(page));
        submit(page, 0, "realName", "张三", "idNumber", "210102199001011234");
        assertEquals("张三", area().profiles.get("10001").getString("c_zhenshiname"));
        settings.findViewById(R.id.row_pay_password).performClick();
        Activity pay = next(PayPasswordActivity.class);
        pay.findViewById(R.id.row_set_pay_password).performClick();
        page = next(H5Activity.class);
        assertEquals(base + "revisePay.html#userSetPayPwd", loadedUrl(page));
        // A pay password is set first, so the change form's old value 112233 is accepted.
        submit(page, 0, "payPwd", "112233");
        pay.findViewById(R.id.row_edit_pay_password).performClick();
        page = next(H5Activity.class);
        assertTrue(loadedUrl(page).startsWith(base + "revisePay.html"));
        submit(page, 0, "oldPayPwd", "112233", "payPwd", "445566");
        assertEquals("445566", area().payPasswords.get("10001"));
        pay.findViewById(R.id.row_forget_pay_password).performClick();
        page = next(H5Activity.class);
        assertEquals(base + "revisePay.html#userForgotPayPwd", loadedUrl(page));
        submit(page, 0, "mobile", "13800000001");
        // Form 1 of the section uses the code that form 0 texted; a wrong code is refused, and the
        // stored code resets the pay password.
        assertTrue(submit(page, 1, "checkCode", "x", "payPwd", "778899").contains("验证码错误"));
        assertTrue(submit(page, 1, "checkCode", area().smsCodes.get("13800000001"), "payPwd", "778899").contains("支付密码已重置"));
        assertEquals("778899", area().payPasswords.get("10001"));

        settings.findViewById(R.id.row_general_set).performClick();
        Activity general = next(GeneralSettingsActivity.class);
        general.findViewById(R.id.switch_btn_QQ_number).performClick();
        titleRight(general);
        toast("保存成功");
        // Turning on the first switch stores 1 for its display flag, while the other flag stays 0.
        assertEquals("1", area().profiles.get("10001").getString("b_qq_dispaly"));
        assertEquals("0", area().profiles.get("10001").getString("b_weixin_display"));
    }

    @Test
    public void nativeSignUpCreatesTheAccountAndLogsIn() throws Exception {
        Activity login = loginScreen();
        RegisterActivity form = (RegisterActivity) com.neusoft.snap.AppDriver.start(new Intent(login, RegisterActivity.class));
        ((EditText) form.findViewById(R.id.registEmail)).setText("zhangsan");
        ((EditText) form.findViewById(R.id.registEmail)).setText("zhouqi@company.example");
        ((EditText) form.findViewById(R.id.registName)).setText("周七");
        ((EditText) form.findViewById(R.id.registPassword)).setText("abc12345");
        ((EditText) form.findViewById(R.id.registConfirmPassword)).setText("abc12345");
        form.findViewById(R.id.registBtn).performClick();
        // The new account is found in the server's data under the e-mail as its username.
        waitUntil("the account created", () -> server().data.byUsername("zhouqi@company.example") != null);
        assertEquals("周七", server().data.byUsername("zhouqi@company.example").name);
        waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof com.neusoft.libuicustom.ConfirmDialog);
        confirm();
        next(MainTabActivity.class);
        String id = server().data.byUsername("zhouqi@company.example").id;
        waitUntil("signed in", () -> server().data.sessions.containsValue(id));

        // Registering the same e-mail again is refused with a dialog and adds no user.
        form = (RegisterActivity) com.neusoft.snap.AppDriver.start(new Intent(login, RegisterActivity.class));
        ((EditText) form.findViewById(R.id.registEmail)).setText("zhouqi@company.example");
        ((EditText) form.findViewById(R.id.registPassword)).setText("abc12345");
        ((EditText) form.findViewById(R.id.registConfirmPassword)).setText("abc12345");
        form.findViewById(R.id.registBtn).performClick();
        int users = server().data.users.size();
        waitUntil("the refusal", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该邮箱已被注册"));
        assertEquals(users, server().data.users.size());
    }

    @Test
    public void h5SignUpAndForgottenPasswordPages() throws Exception {
        // The sysconfig flag makes the login screen show its change-password link; it is reset in
        // finally because the seed is shared with later tests.
        server().data.seed.getJSONObject("sysconfig").put("NEED_CHANGE_PASSWORD", "1");
        try {
            Activity login = loginScreen();
            ((SnapTitleBar) login.findViewById(R.id.title_bar)).getRightLayout().performClick();
            Activity signUp = next(H5RegisterActivity.class);
            assertEquals(server().url() + "user.html#userRegist", loadedUrl(signUp));
            // The page's register form creates the user with the given password.
            assertTrue(submit(signUp, 0, "userId", "wuba@company.example", "userName", "吴八", "userPwd", "wb123456").contains("注册成功"));
            assertEquals("wb123456", server().data.byUsername("wuba@company.example").password);
            assertEquals(View.VISIBLE, login.findViewById(R.id.change_pwd).getVisibility());
            login.findViewById(R.id.change_pwd).performClick();
            Activity forgot = next(ForgetPasswordActivity.class);
            assertEquals(server().url() + "user.html#userForgetPwd", loadedUrl(forgot));
            submit(forgot, 0, "mobile", "13800000001");
            // Form 0 texts the code and form 1 sets the new password with it, which the login
            // below then uses.
            submit(forgot, 1, "mobile", "13800000001", "checkCode", area().smsCodes.get("13800000001"), "newPwd", "zs654321");
            com.neusoft.snap.AppDriver.typeLogin(login, "zhangsan", "zs654321");
            next(MainTabActivity.class);
        } finally {
            server().data.seed.getJSONObject("sysconfig").put("NEED_CHANGE_PASSWORD", "0");
        }
    }

    /** A QR code picture of the text, as the camera would see it. */
    static Bitmap qrPicture(String text) throws Exception {
        // Encoded with the UTF-8 hint so that non-ASCII text survives the scan.
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200,
                java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            // Index i maps to x = i % 200 and y = i / 200, so the array is row-major with stride
            // 200 as setPixels reads it; set modules become opaque black and the rest opaque
            // white.
            pixels[i] = m.get(i % 200, i / 200) ? 0xff000000 : 0xffffffff;
        }
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.setPixels(pixels, 0, 200, 0, 0, 200, 200);
        return b;
    }

    /** Scans the code from the chat tab's menu and hands the result back to the tab. */
    static Activity scan(MainTabActivity main, String text) throws Exception {
        // The scan entry sits in the title-bar menu of the chat tab.
        main.findViewById(R.id.btn_conversation).performClick();
        waitUntil("the chat tab", () -> true);
        android.support.v4.app.Fragment chats = null;
        // The last ImFragment found is used; if none is attached, chats stays null and the tap
        // below fails.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.neusoft.snap.fragments.ImFragment) {
                chats = f;
            }
        }
        ((SnapTitleBar) chats.getView().findViewById(R.id.title_bar)).getRightLayout().performClick();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View row = null;
        // The menu row is the touchable view whose texts include the scan label.
        for (View v : menu.getContentView().getTouchables()) {
            if (texts(v).contains("扫一扫")) {
                row = v;
            }
        }
        // CameraManager is given the QR picture as its frame source, so the scanner decodes this
        // image.
        CameraManager.setFrameSource(new CameraManager.ImageSource(qrPicture(text)));
        row.performClick();
        Intent scanIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        QrcodeCaptureActivity scanner = next(QrcodeCaptureActivity.class);
        android.view.SurfaceView preview = scanner.findViewById(R.id.preview_view);
        // Calling surfaceCreated on each registered callback of the preview starts the scanner's
        // camera and decoding.
        for (android.view.SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        waitUntil("decoded", scanner::isFinishing);
        CameraManager.get().closeDriver(); // what the finished scanner's onPause does
        assertEquals(text, shadowOf(scanner).getResultIntent().getStringExtra(QrcodeCaptureActivity.EXTRA_RESULT));
        shadowOf(main).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The tab answers the scan result by opening a screen for it, which is returned.
        return next();
    }

    @Test
    public void scanningShowsTheTextAndConfirmsAWebLogin() throws Exception {
        // the phone is on vibrate: the scanner's beep stays off
        ((android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_VIBRATE);
        MainTabActivity main = com.neusoft.snap.activities.StartJobsTest.login("zhangsan", "123456");
        try {
            Activity shown = scan(main, "你好，二维码");
            assertTrue(shown instanceof QrcodeResultActivity);
            assertTrue(texts(shown.getWindow().getDecorView()).contains("你好，二维码"));
            // Text starting with WEBIM, is treated as a web login; the part after the comma is the
            // id the server records against the user.
            Activity web = scan(main, "WEBIM,web-4711");
            assertTrue(web instanceof QrcodeLoginResultActivity);
            web.findViewById(R.id.btnOk).performClick();
            waitUntil("the web login confirmed", () -> "10001".equals(area().webLogins.get("web-4711")));
            toast("扫码登录成功");
        } finally {
            // Cleared so later tests get no QR frames.
            CameraManager.setFrameSource(null);
        }
    }

    @Test
    public void aNewVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        JSONObject seeded = area().latestVersion;
        // A copy with a higher versionCode and versionNum makes the server offer an update, and
        // the seed object itself is left untouched.
        area().latestVersion = new JSONObject(seeded.toString()).put("versionCode", 15).put("versionNum", "1.0.18");
        try {
            MainTabActivity main = com.neusoft.snap.activities.StartJobsTest.login("zhangsan", "123456");
            waitUntil("the offer", () -> ShadowDialog.getLatestDialog() instanceof com.neusoft.libuicustom.CustomDialog
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本1.0.18，是否更新？"));
            confirm();
            // The download is handed on with the package-archive MIME type, and its file must hold
            // exactly the bytes the server built for that version.
            Intent install = started(t -> "application/vnd.android.package-archive".equals(t.getType()));
            byte[] got = java.nio.file.Files.readAllBytes(new File(install.getData().getPath()).toPath());
            assertTrue(java.util.Arrays.equals(AccountArea.packageOf(area().latestVersion), got));
            // the settings row finds nothing newer once the package's version is the server's
            area().latestVersion = seeded;
            openFromMeTab(main, R.id.setting);
            next(SettingActivity.class).findViewById(R.id.row_updateApp).performClick();
            toast("已是最新版本");
        } finally {
            // Restored even when a step fails, because the area is shared by every test in the
            // JVM.
            area().latestVersion = seeded;
        }
    }

    /** The next started activity whose intent matches, skipping others. */
    static Intent started(java.util.function.Predicate<Intent> which) {
        Intent[] found = new Intent[1];
        // Each poll takes the next started intent off the queue, so intents that don't match are
        // dropped, not kept.
        waitUntil("the intent", () -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && which.test(found[0]));
        return found[0];
    }

    /** Pretends a companion app is installed, with a launcher activity. */
    static void install(String pkg) {
        // The launcher activity pkg + ".Main" is registered with ACTION_MAIN and
        // CATEGORY_LAUNCHER, so the package manager can return a launch intent for the package.
        android.content.ComponentName c = new android.content.ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        android.content.IntentFilter f = new android.content.IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
    }

    @Test
    public void switchingIntoACompanionAppSignsItOnWithATicket() throws Exception {
        MainTabActivity main = com.neusoft.snap.activities.StartJobsTest.login("zhangsan", "123456");
        install("com.neusoft.snappan");
        Activity apps = com.neusoft.snap.AppDriver.start(new Intent(main, MoreAppsActivity.class));
        ListView list = apps.findViewById(R.id.applist);
        // Row 1 is built directly through the adapter, so the click that follows runs the row's
        // own handler.
        View pan = list.getAdapter().getView(1, null, list);
        assertEquals(apps.getString(R.string.appname_pan), ((TextView) pan.findViewById(R.id.moreappitemtv)).getText().toString());
        pan.performClick();
        Intent launched = started(t -> t.getStringExtra("redirectUrl") != null);
        assertEquals("com.neusoft.snappan", launched.getComponent().getPackageName());
        // The greedy pattern removes everything up to the last "ticket=", leaving the ticket
        // itself; for example, "...?ticket=abc" gives "abc".
        String ticket = launched.getStringExtra("redirectUrl").replaceAll(".*ticket=", "");
        assertEquals("10001", area().tickets.get(ticket));
        // a companion asking this app to sign its user on
        Activity oauth = com.neusoft.snap.AppDriver.start(new Intent(main, OauthActivity.class).putExtra("snapFlag", "pan"));
        ((EditText) oauth.findViewById(R.id.edt_username)).setText("lisi");
        ((EditText) oauth.findViewById(R.id.edt_password)).setText("wrong");
        // A wrong password gives the failure toast and no ticket.
        oauth.findViewById(R.id.bt_oauth).performClick();
        toast("授权失败");
        ((EditText) oauth.findViewById(R.id.edt_password)).setText("123456");
        oauth.findViewById(R.id.bt_oauth).performClick();
        waitUntil("signed on", oauth::isFinishing);
        String url = shadowOf(oauth).getResultIntent().getStringExtra("redirectUrl");
        // The ticket belongs to the user who signed on here, not to the user logged in to the app.
        assertEquals("10002", area().tickets.get(url.replaceAll(".*ticket=", "")));
    }

    @Test
    public void softwarePageOpensForTheUser() throws Exception {
        MainTabActivity main = com.neusoft.snap.activities.StartJobsTest.login("wangwu", "123456");
        Activity page = com.neusoft.snap.AppDriver.start(new Intent(main, SoftwareActivity.class));
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page URL carries the logged-in user's id as userid.
        assertTrue(url, url.startsWith(server().url() + "mobile/spd_mobile/") && url.contains("userid=10003"));
    }
}
