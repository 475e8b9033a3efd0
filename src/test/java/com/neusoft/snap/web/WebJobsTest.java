/*
 * Robolectric tests that drive the app's web screens end to end against the server from
 * AppDriver.server(): the community and work tabs, the wallet page, the app centre, the work
 * circle and feedback sites, the pay and share entries, and the full-screen picture viewers. The
 * helpers at the top find a screen's BridgeWebView, read the URL it last loaded, and call its
 * JavaScript bridge handlers as page script would, collecting the answers. They also fetch loaded
 * URLs over HTTP to check the served HTML. Each test logs in, acts on the UI, and asserts on
 * started intents, toasts, bridge answers and the server's recorded state.
 */
package com.neusoft.snap.web;

import static com.neusoft.snap.AppDriver.find;
import static com.neusoft.snap.AppDriver.next;
import static com.neusoft.snap.AppDriver.openFromMeTab;
import static com.neusoft.snap.AppDriver.returnResult;
import static com.neusoft.snap.AppDriver.server;
import static com.neusoft.snap.AppDriver.texts;
import static com.neusoft.snap.AppDriver.waitUntil;
import static com.neusoft.snap.AppDriver.whileFailing;
import static com.neusoft.snap.activities.StartJobsTest.login;
import static com.neusoft.snap.activities.StartJobsTest.microApps;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.config.FileDirs;
import com.neusoft.snap.AppDriver;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.H5Activity;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.ImageShowActivity;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.feed.FeedDetailActivity;
import com.neusoft.snap.activities.feed.FeedListActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.onlinedisk.GroupImageActivity;
import com.neusoft.snap.activities.webView.CommunityActivity;
import com.neusoft.snap.activities.webView.FeedbackActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.fragments.BridgeWebFragment;
import com.neusoft.snap.fragments.WebViewFragment;
import com.neusoft.snap.sevenipr.ddshare.DDShareActivity;
import com.neusoft.snap.sevenipr.wxapi.WXEntryActivity;
import com.neusoft.snap.sevenipr.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import stubserver.FeedArea;
import stubserver.WebArea;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /**
     * Runs after every test, passed or failed, and clears the static paid flags of the three pay
     * classes and the shop outage switch, so a test that set them does not change the results of
     * later tests.
     */
    @After
    public void unpaid() {
        PayTask.setPaid(false);
        WXAPIFactory.setPaid(false);
        PayActivity.setPaid(false);
        // shopDown makes the community tab's shop token request fail, which is how the reload test
        // reaches its error state.
        web().shopDown = false;
    }

    /**
     * Shortcut to the server's web routes; tests read the tokens it issued and the app URLs
     * registered with it, and flip shopDown.
     */
    static WebArea web() {
        return server().routes.web;
    }

    /**
     * The cast assumes the view with id webview is a BridgeWebView; any other view type there
     * throws ClassCastException.
     */
    static BridgeWebView page(Activity a) {
        return (BridgeWebView) a.findViewById(R.id.webview);
    }

    /** The page of a tab of the main screen, or null. */
    static BridgeWebView page(MainTabActivity main, Class<? extends Fragment> tab) {
        // Scans the fragments the support fragment manager holds and returns the first one of the
        // given class; that fragment's view must already exist, since a null getView() would throw
        // NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (BridgeWebView) f.getView().findViewById(R.id.webview);
            }
        }
        // No fragment of that class is attached yet, for example before the work tab is first
        // opened; the goods link test polls until this turns non-null.
        return null;
    }

    static String loaded(WebView page) {
        // Robolectric's shadow records the last URL passed to loadUrl; the result stays null until
        // the view loads one, which is why several waits test for null first.
        return shadowOf(page).getLastLoadedUrl();
    }

    /** The page's part: calls the bridge's handler as the page's script does and keeps what it answers. */
    static List<String> call(BridgeWebView page, String handler, Object data) {
        List<String> answers = new ArrayList<>();
        // String.valueOf sends a JSONObject as its JSON text and a String unchanged; each answer
        // the handler gives is appended, so the list can still be empty on return when the handler
        // answers later.
        page.callHandler(handler, String.valueOf(data), answers::add);
        return answers;
    }

    static List<String> answer(List<String> answers) {
        // Blocks until the handler has answered at least once, for handlers that reply
        // asynchronously such as the pay calls, and returns the same list so the call can sit
        // inside an assertion.
        waitUntil("the answer", () -> !answers.isEmpty());
        return answers;
    }

    /** Fetches a page as the WebView does, with the cookies it holds for the URL. */
    static String fetch(String url, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Only a non-null cookie is sent, so fetch(url, null) reaches the server as an anonymous
        // request; the app centre test uses this to get the login prompt.
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        // Status 400 and above is read from the error stream, because getInputStream throws on
        // those codes; the body of an error page thus still reaches the assertions.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static Intent started() {
        // Each call removes one intent from the application's queue of started activities, so
        // successive checks read intents in the order they were started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static JSONObject chatWith(String userId, String name) throws Exception {
        // The JSON a page sends to open a chat: userId and name vary, and newMsgCtr, avatarUrl and
        // dept are fixed at 0 and empty strings.
        return new JSONObject().put("userId", userId).put("name", name).put("newMsgCtr", 0).put("avatarUrl", "").put("dept", "");
    }

    /** The chat a page asks for opens with that user; without a name the page is told what is missing. */
    static void opensChats(BridgeWebView page, String handler, String missing) throws Exception {
        // A complete request gets no bridge answer and starts ChatActivity instead; the empty list
        // shows that the handler reported no error.
        assertTrue(call(page, handler, chatWith("10002", "李四")).isEmpty());
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("李四", chat.getStringExtra("name"));
        // Without a name the handler answers once with the missing-parameter text; the work tab's
        // handler is expected to answer with one empty string here.
        assertEquals(Arrays.asList(missing), call(page, handler, "{\"userId\":\"10002\"}"));
    }

    /** The token a page asks for is the one the server handed out at login. */
    static void givesToken(BridgeWebView page, String userId) throws Exception {
        // The first answer is JSON holding token_id; the server's account tokens map that token
        // back to the user id it was issued for, so equality shows the page got the logged-in
        // user's own token.
        String token = new JSONObject(call(page, "getUserToken", "").get(0)).getString("token_id");
        assertEquals(userId, server().routes.account.tokens.get(token));
    }

    static File jpeg(File f) throws Exception {
        // Parent directories are created first, because callers point this into the cache dir or
        // into a crop output path that may not exist yet.
        f.getParentFile().mkdirs();
        // A blank 4 by 4 RGB image written as JPEG gives the pick and crop steps a real image file
        // to read.
        BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(img, "jpg", f);
        return f;
    }

    static void loggedOut(BridgeWebView page, String userId) throws Exception {
        call(page, "logout", "");
        next(LoginActivity.class);
        // Polls until the server's sessions no longer hold the user id as a value, so the logout
        // must reach the server, not just bring up the login screen.
        waitUntil("the session dropped", () -> !server().data.sessions.containsValue(userId));
    }

    @Test
    public void communityTabLoadsTheShopPageWithASignedTokenAndRegistersTheApp() throws Exception {
        MainTabActivity main = login("zhangsan", "123456");
        BridgeWebView page = page(main, WebViewFragment.class);
        // The shop URL ends with the token after urlToken=; the token is cut from the loaded URL
        // by the length of this prefix.
        String home = server().url() + "home/index?urlToken=";
        waitUntil("the shop page", () -> String.valueOf(loaded(page)).startsWith(home));
        // For each issued token the server keeps the user id and the target it was signed for;
        // here user 10001 and the shop.
        assertArrayEquals(new String[]{"10001", "shop"}, web().tokens.get(loaded(page).substring(home.length())));
        // The fetch sends no cookies, so the user's name in the page shows that the token alone
        // identifies the user.
        assertTrue(fetch(loaded(page), null).contains("<h1>社区</h1><p>张三</p>"));
        waitUntil("the app's URL registered", () -> web().appUrls.contains("10001"));
    }

    @Test
    public void communityTokenOutOfReachShowsReloadWhichFetchesItAgain() throws Exception {
        // Set before login so the community tab's first token request already fails.
        web().shopDown = true;
        MainTabActivity main = login("lisi", "123456");
        BridgeWebView page = page(main, WebViewFragment.class);
        // The reload button sits in the same parent as the web view, so it is looked up from the
        // page's parent.
        View reload = ((View) page.getParent()).findViewById(R.id.btn_reLoad);
        waitUntil("the reload button", () -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.getVisibility());
        // Restoring the shop before the click lets the retried token request succeed.
        web().shopDown = false;
        reload.performClick();
        waitUntil("the shop page", () -> loaded(page) != null && loaded(page).contains("urlToken="));
        // replaceAll drops everything up to urlToken=, leaving the token; the first element stored
        // for it is the user id, 10002 for this login.
        assertEquals("10002", web().tokens.get(loaded(page).replaceAll(".*urlToken=", ""))[0]);
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void communityPageSharesAPostOpensAChatGivesTheTokenPicksAFileAndHandsOnPushLinks() throws Exception {
        MainTabActivity main = login("zhangsan", "123456");
        BridgeWebView page = page(main, WebViewFragment.class);
        waitUntil("the app's URL registered", () -> web().appUrls.contains("10001"));

        // blogShare opens a chooser dialog; item 0 is the WeChat target, which starts
        // WXEntryActivity carrying the post's page URL.
        call(page, "blogShare", new JSONObject().put("title", "周末爬山").put("description", "报名中").put("pageUrl", "http://forum.example/post/1"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("http://forum.example/post/1", next(WXEntryActivity.class).getIntent().getStringExtra("url"));
        assertEquals("微信 分享成功啦", ShadowToast.getTextOfLatestToast());
        // A share carrying only a title, without description or pageUrl, is refused with
        // parameter_error.
        assertEquals(Arrays.asList("parameter_error"), call(page, "blogShare", "{\"title\":\"周末爬山\"}"));

        opensChats(page, "command_WechatVC", "缺少参数userId或name");
        givesToken(page, "10001");

        List<Uri[]> picked = new ArrayList<>();
        // Robolectric shows no file chooser, so the test calls the page's WebChromeClient directly
        // with an any-type request and collects the Uri arrays it delivers.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, picked::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        });
        File file = new File(main.getCacheDir(), "简历.txt");
        new FileOutputStream(file).close();
        // Returning the empty file's Uri as the result of the activity the chooser started
        // completes the pick.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(Uri.fromFile(file), picked.get(0)[0]);

        // Two links under the push base URL, a pay order and a goods page, which the web view
        // client routes differently.
        String pay = ApiUrls.getPushBaseUrl() + "/pay/order/7", goods = ApiUrls.getPushBaseUrl() + "/goods/12";
        // A pay link leaves the tab and opens H5Activity with the link in other_url.
        page.getBridgeWebViewClient().shouldOverrideUrlLoading(page, pay);
        Intent h5 = started();
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals(pay, h5.getStringExtra("other_url"));
        // A goods link switches to the work tab instead and loads the link there; the wait covers
        // the fragment being created and shown.
        page.getBridgeWebViewClient().shouldOverrideUrlLoading(page, goods);
        waitUntil("the work tab", () -> page(main, BridgeWebFragment.class) != null && page(main, BridgeWebFragment.class).isShown());
        assertEquals(goods, loaded(page(main, BridgeWebFragment.class)));
    }

    static BridgeWebView workTab(MainTabActivity main) {
        main.findViewById(R.id.btn_work).performClick();
        waitUntil("the work tab", () -> true);
        // Returns null if the BridgeWebFragment is not attached by then, and callers then fail on
        // their first use of the page.
        return page(main, BridgeWebFragment.class);
    }

    @Test
    public void workTabLoadsItsPageOpensAChatGivesTheTokenSendsAPhotoAndLogsOut() throws Exception {
        // Marks external storage as mounted before the photo steps.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainTabActivity main = login("wangwu", "123456");
        BridgeWebView page = workTab(main);
        // The work tab loads index.html from the server with no token in the URL.
        assertEquals(server().url() + "index.html", loaded(page));
        assertTrue(fetch(loaded(page), null).contains("<h1>工作台</h1>"));
        opensChats(page, "command_chatVC", "");
        givesToken(page, "10003");

        // openPhotoLibrary first asks for the storage write permission; the test grants it on the
        // application shadow and then replays the grant to the activity, because Robolectric does
        // not deliver permission results on its own.
        call(page, "openPhotoLibrary", "");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked JPEG comes back and the activity then starts a crop request whose output
        // extra names a file; the test writes a JPEG there before returning RESULT_OK with an
        // empty intent.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(new File(main.getCacheDir(), "a.jpg")))));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        jpeg(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The image reaches the page as a javascript: URL calling showImg; it must contain no line
        // break, since a newline inside the script's string literal is a syntax error.
        assertTrue(loaded(page).startsWith("javascript:showImg('/9j/"));
        assertFalse(loaded(page).contains("\n"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());

        loggedOut(page, "10003");
    }

    @Test
    public void payingFromTheWorkTabAnswersThePageWithEachPaidResult() throws Exception {
        MainTabActivity main = login("zhangsan", "123456");
        BridgeWebView page = workTab(main);
        // With Alipay set to paid, the page is answered with the code asserted here.
        PayTask.setPaid(true);
        assertEquals(Arrays.asList("9000"), answer(call(page, "7ipr_alipay", "alipay?app_id=2019&biz_content=order-1")));

        WXAPIFactory.setPaid(true);
        // WeChat pay takes the order fields as JSON; the handler shows a wait toast and starts
        // WXPayEntryActivity, whose result reaches the page as 0.
        List<String> wx = call(page, "7ipr_weixin", new JSONObject().put("appid", "wx7ipr").put("partnerid", "1900").put("prepayid", "wx-1")
                .put("noncestr", "n1").put("timestamp", "1700000000").put("packageValue", "Sign=WXPay").put("sign", "s1"));
        assertEquals("微信启动中请稍后", ShadowToast.getTextOfLatestToast());
        next(WXPayEntryActivity.class);
        assertEquals(Arrays.asList("0"), answer(wx));

        PayActivity.setPaid(true);
        List<String> up = call(page, "7ipr_unpay", "unionpay?tn=201900001");
        // returnResult hands PayActivity's result back to the main activity, and the page's answer
        // is already there afterwards, so no wait is needed.
        returnResult(next(PayActivity.class), main);
        assertEquals(Arrays.asList("success"), up);

        // One WeChat pay receiver is registered while the tab lives; after recreate none of the
        // old receivers may still be registered, so the old activity must unregister its own.
        List<BroadcastReceiver> payReceivers = payReceivers();
        assertEquals(1, payReceivers.size());
        main.recreate();
        waitUntil("the screen again", () -> true);
        assertTrue(Collections.disjoint(payReceivers, payReceivers()));
    }

    /** The work tab's receivers of WeChat pay results that are registered now. */
    static List<BroadcastReceiver> payReceivers() {
        // Keeps every receiver registered on the application whose class has the simple name
        // WeixinPayReceiver.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().map(r -> r.broadcastReceiver)
                .filter(r -> r.getClass().getSimpleName().equals("WeixinPayReceiver")).collect(Collectors.toList());
    }

    static H5Activity wallet(String user) throws Exception {
        MainTabActivity main = login(user, "123456");
        // Opens the wallet entry of the Me tab, which starts H5Activity.
        openFromMeTab(main, R.id.more_purse);
        return next(H5Activity.class);
    }

    @Test
    public void walletPageOpensAChatGradesGivesTheTokenSendsAPhotoAndLogsOut() throws Exception {
        H5Activity wallet = wallet("zhaoliu");
        BridgeWebView page = page(wallet);
        // The wallet loads app/myWallet.htm from the server, and its title bar shows the wallet
        // title.
        assertEquals(server().url() + "app/myWallet.htm", loaded(page));
        assertTrue(texts(wallet.findViewById(R.id.title_bar)).contains("钱包"));
        assertTrue(fetch(loaded(page), null).contains("<h1>我的钱包</h1>"));
        opensChats(page, "command_chatVC", "缺少参数userId或name");
        // A numeric grade is stored in the user's profile and answered with 1; a non-numeric grade
        // is answered with 0.
        assertEquals(Arrays.asList("1"), call(page, "star_level", "3"));
        assertEquals("3", UserProfileManager.getInstance().getPersonalInfo().getUserinfoext().getGradeMembership());
        assertEquals(Arrays.asList("0"), call(page, "star_level", "三星"));
        givesToken(page, "10004");

        call(page, "openPhotoLibrary", "");
        ShadowActivity.PermissionsRequest asked = shadowOf(wallet).getLastRequestedPermission();
        // First a result with no permissions and no grants, as when the request is cancelled; the
        // flow must still continue with the real grant that follows.
        wallet.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        wallet.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(wallet).getNextStartedActivityForResult().intent;
        // Unlike the work tab, the wallet hands the picked picture to the page directly, with no
        // crop step.
        shadowOf(wallet).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(new File(wallet.getCacheDir(), "b.jpg")))));
        assertTrue(loaded(page).startsWith("javascript:showImg('/9j/"));
        assertFalse(loaded(page).contains("\n"));

        loggedOut(page, "10004");
    }

    @Test
    public void payingFromTheWalletAnswersThePageUnpaidUnlessPaid() throws Exception {
        H5Activity wallet = wallet("lisi");
        BridgeWebView page = page(wallet);
        // Without setPaid, Alipay answers a user-cancelled result string.
        assertEquals(Arrays.asList("resultStatus={6001};memo={用户中途取消};result={}"), answer(call(page, "7ipr_alipay", "alipay?biz_content=order-2")));

        List<String> wx = call(page, "7ipr_weixin", new JSONObject().put("appid", "wx7ipr").put("prepayid", "wx-2"));
        next(WXPayEntryActivity.class);
        // An unpaid WeChat pay answers -2.
        assertEquals(Arrays.asList("-2"), answer(wx));
        // A request without appid is answered at once with one empty string.
        assertEquals(Arrays.asList(""), call(page, "7ipr_weixin", "{\"prepayid\":\"wx-3\"}"));

        List<String> up = call(page, "7ipr_unpay", "unionpay?tn=201900002");
        returnResult(next(PayActivity.class), wallet);
        // An unpaid UnionPay result answers cancel.
        assertEquals(Arrays.asList("cancel"), up);
    }

    /** Taps what shows the text, once it shows, as a finger does (AppDriver.tap). */
    static void tap(View root, String name) {
        // Polls until find locates the text under root, so taps on lists that fill in after a
        // network load do not miss.
        waitUntil(name, () -> find(root, name) != null);
        AppDriver.tap(root, name);
    }

    @Test
    public void appCentreOpensWithTheImSessionCookies() throws Exception {
        // The add-app entry of the micro-apps view opens the app centre.
        tap(microApps("zhangsan"), "添加应用");
        H5AppActivity centre = next(H5AppActivity.class);
        String url = loaded(centre.findViewById(R.id.webview));
        // The URL carries the user id and a root id but no token, so the session has to come from
        // cookies.
        assertEquals(server().url() + "snap-app-im/webim/mobile/personal/appcenter?username=10001&rootid=d11", url);
        // The cookies the CookieManager stored for this URL get the personal app centre, including
        // the work circle app.
        String html = fetch(url, CookieManager.getInstance().getCookie(url));
        assertTrue(html, html.contains("<h1>应用中心(个人)</h1><p>张三</p>") && html.contains("<p>工作圈</p>"));
        // Without cookies the server asks for login, so the cookies, not the URL, carry the
        // session.
        assertTrue(fetch(url, null).contains("请先登录"));
    }

    @Test
    public void workCircleAndFeedbackOpenTheirSitesWithSignedTokens() throws Exception {
        View apps = microApps("lisi");
        tap(apps, "工作圈");
        WebView circle = next(CommunityActivity.class).findViewById(R.id.webview);
        waitUntil("the work circle", () -> loaded(circle) != null);
        assertTrue(loaded(circle).startsWith(server().url() + "home/index?urlToken="));
        // The work circle's token is signed for user 10002 and the company.example target, where
        // the community tab's token names the shop.
        assertArrayEquals(new String[]{"10002", "company.example"}, web().tokens.get(loaded(circle).replaceAll(".*urlToken=", "")));
        assertTrue(fetch(loaded(circle), null).contains("<h1>工作圈</h1><p>李四</p>"));

        tap(apps, "意见反馈");
        WebView feedback = next(FeedbackActivity.class).findViewById(R.id.webview);
        waitUntil("the feedback site", () -> loaded(feedback) != null);
        // The feedback site is served under feedback.example on the same server, also with a
        // urlToken.
        assertTrue(loaded(feedback).startsWith(server().url() + "feedback.example/home/index?urlToken="));
        assertTrue(fetch(loaded(feedback), null).contains("<h1>意见反馈</h1><p>李四</p>"));
    }

    @Test
    public void aWorkCircleWhoseTokenFailsHidesItsProgressAndSaysSo() throws Exception {
        // The block runs under whileFailing for the token route; the activity must then toast the
        // network error and close its progress dialog.
        whileFailing("/rest/user/app/token", () -> {
            tap(microApps("lisi"), "工作圈");
            CommunityActivity circle = next(CommunityActivity.class);
            waitUntil("the error", () -> circle.getString(R.string.network_is_error).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(circle.progressDialog.isShowing());
        });
    }

    @Test
    public void sharingTheAppToDingTalkAnswersThroughItsResultEntry() throws Exception {
        MainTabActivity main = login("lisi", "123456");
        openFromMeTab(main, R.id.more_share);
        // Item 5 of the share chooser is the DingTalk target; its entry's url carries the user's
        // invite code.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        DDShareActivity entry = next(DDShareActivity.class);
        assertTrue(entry.getIntent().getStringExtra("url").contains("inviteCode=10002"));
        assertEquals("钉钉 分享成功啦", ShadowToast.getTextOfLatestToast());
        // The result entry finishes itself after showing the success toast.
        assertTrue(entry.isFinishing());
    }

    /** A picture of the given size that the stand-in's file engine holds (image/obtain); returns its id. */
    static String picture(int w, int h) throws Exception {
        // A UUID without dashes gives each picture a unique 32-character id; the blank image is
        // encoded as PNG in memory and stored under that id.
        String id = UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", png);
        server().routes.chat.uploadBytes.put(id, png.toByteArray());
        return id;
    }

    /** Long-presses the view as a finger does: down, held past the long-press time, up. */
    static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t; the main looper is advanced one second between them
        // so the long-press timeout fires while the finger is down, and the up event is stamped t
        // + 1000 to match.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The device gallery: Robolectric's ImageDecoder reads no file, so its insertImage only records the file given. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowGallery {
        /**
         * Paths in the order insertImage received them; the save test expects exactly one.
         */
        static final List<String> inserted = new ArrayList<>();

        @Implementation
        protected static String insertImage(ContentResolver cr, String path, String name, String description) {
            // Returns null instead of a URI for the inserted image.
            inserted.add(path);
            return null;
        }
    }

    @Test
    @Config(shadows = ShadowGallery.class)
    public void chatPicturesOpenFullScreenPageThroughAndOneIsSavedAndShared() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Two pictures 40 and 41 pixels wide, so their bytes differ, are recorded as image
        // messages from user 10002 to 10001 before login so the chat loads them.
        for (int w : new int[]{40, 41}) {
            JSONObject file = new JSONObject().put("id", picture(w, 30)).put("from", "image").put("imageWidth", w).put("imageHeight", 30);
            server().routes.chat.record(server().data.users.get("10002"), new JSONObject().put("message",
                    new JSONObject().put("msg", "[图片]").put("file", file.put("name", file.get("id") + ".png")).toString()), "user", "10001", "");
        }
        MainTabActivity main = login("zhangsan", "123456");
        // Opens the chat through the community page's bridge, as the page would.
        call(page(main, WebViewFragment.class), "command_WechatVC", chatWith("10002", "李四"));
        ChatActivity chat = next(ChatActivity.class);
        ((SnapTitleBar) chat.findViewById(R.id.title_bar)).getRightLayout().performClick();
        // The title bar's right button shows a popup; its chat-images entry opens the group image
        // gallery.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), chat.getString(R.string.chat_image));
        Activity gallery = next(GroupImageActivity.class);
        waitUntil("the pictures", () -> gallery.findViewById(R.id.listview_item_gridview) != null);
        GridView grid = gallery.findViewById(R.id.listview_item_gridview);
        // The adapter's first cell is built directly and its image clicked, which opens the pager
        // over the chat's pictures.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_item_image).performClick();
        ImagePagerActivity pager = next(ImagePagerActivity.class);
        ViewPager pages = pager.findViewById(R.id.pager);
        assertEquals(2, pages.getAdapter().getCount());
        // After paging to the second picture, waits until its fragment exists and its loading
        // indicator is gone.
        pages.setCurrentItem(1);
        waitUntil("the second picture", () -> shown(pager, pages) != null
                && shown(pager, pages).findViewById(R.id.loading).getVisibility() == View.GONE);
        View picture = shown(pager, pages).findViewById(R.id.image);

        longPress(picture);
        // The long press opens the operations dialog; saving writes one file into the image dir
        // and passes its path to the gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.image_operate_save).performClick();
        File dir = FileDirs.getImageDir();
        assertEquals("图片已保存至" + dir.getAbsolutePath() + "文件夹", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(dir.listFiles()[0].getPath()), ShadowGallery.inserted);

        longPress(picture);
        ShadowDialog.getLatestDialog().findViewById(R.id.image_operate_share).performClick();
        // Sharing starts a chooser whose wrapped EXTRA_INTENT is the ACTION_SEND carrying the
        // file.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The upload id is the last path segment of the pager's second URL, and the shared file
        // must hold exactly the bytes stored under it.
        String second = pager.getIntent().getStringArrayExtra("image_urls")[1];
        assertArrayEquals(server().routes.chat.uploadBytes.get(second.replaceAll(".*/", "")), Files.readAllBytes(shared.toPath()));
    }

    /** The full-screen page shown now, by the picture it shows. */
    static View shown(Activity pager, ViewPager pages) {
        // Fragments are matched by their url argument against the URL at the current index,
        // because the fragment list does not follow page order; null until that page's fragment
        // exists.
        String[] urls = pager.getIntent().getStringArrayExtra("image_urls");
        for (Fragment f : ((FragmentActivity) pager).getSupportFragmentManager().getFragments()) {
            if (urls[pages.getCurrentItem()].equals(f.getArguments().getString("url"))) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void aPostsPictureOpensFullScreenAndATapClosesIt() throws Exception {
        // Adds a post by user 10003, then attaches image JSON whose full and thumbnail URLs both
        // point at the image obtain route for a new 60 by 40 picture.
        FeedArea.Post p = server().routes.feed.add("10003", FeedArea.ORDINARY, "新办公室的窗景", "open");
        String id = picture(60, 40), url = server().url() + "snap-engine-file/image/obtain/" + id;
        p.image = new JSONObject().put("imageId", id).put("imageWidth", "60").put("imageHeight", "40")
                .put("mthumbnailWidth", "60").put("mthumbnailHeight", "40").put("imageUrl", url).put("mthumbnailUrl", url);
        MainTabActivity main = login("zhangsan", "123456");
        openFromMeTab(main, R.id.feed_apps);
        Activity timeline = next(FeedListActivity.class);
        // The post's row in the timeline is found by its text.
        tap(timeline.getWindow().getDecorView(), p.content);
        Activity detail = next(FeedDetailActivity.class);
        waitUntil("the post's picture", () -> detail.findViewById(R.id.imgFeed).isShown());
        detail.findViewById(R.id.imgFeed).performClick();
        ImageShowActivity full = next(ImageShowActivity.class);
        assertEquals(url, full.getIntent().getStringExtra("imageUrl"));
        // Once the progress bar is gone, no image-info failure toast may have shown, so the
        // picture loaded.
        waitUntil("the picture", () -> full.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertFalse(ShadowToast.showedToast(full.getString(R.string.get_imageinfo_failed)));
        // A tap on the picture finishes the full-screen activity.
        full.findViewById(R.id.myImage).performClick();
        assertTrue(full.isFinishing());
    }
}
