/*
 * Static control of the IM socket connection, with its state kept in shared preferences as a login
 * flag, a connecting flag, a can-reconnect flag and a retry count. connectToIm checks those flags,
 * marks the connection as connecting, picks the cookies whose path equals the IM host and connects
 * the ChatSocketManager singleton. After a non-sensitive disconnect, handleDisconnect starts a
 * ReconnectThread that re-enters connectIm(true) and lowers the retry count, while isDoRetryConn
 * decides each time whether a retry may go ahead. subscribeChat registers a listener for a user,
 * group, team group or security chat.
 */
package com.neusoft.nmaf.im;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.SnapHttpClient;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.SnapService;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class ImHelper {
  private static final int MAX_RETRY_COUNT = 5;
  private static final String PREFS_NAME = "snap_im_config";
  private static final String KEY_IM_LOGIN = "im_is_login";
  private static final String KEY_CURRENT_TRY_COUNT = "im_current_try_count";
  private static final String KEY_IM_CONNECTING = "im_connecting";
  private static final String KEY_CAN_RE_CONN = "im_can_re_conn";

  private static final String KEY_LOGIN = "LOGIN_KEY";

  private static SharedPreferences prefs = null;

  /**
   * Synchronized on the class, so calls through here and through connectImNow run one at a time.
   */
  public static synchronized void connectIm(boolean sensitive) {
    connectToIm(sensitive);
  }

  public static void shutdownIm() {
    closeImConnection();
  }

  public static void subscribeChat(String targetType, String targetId) {
    // An empty type or id does nothing, and a type other than user, group, teamGroup or security
    // is ignored.
    if (!StringUtils.isEmpty(targetType) && !StringUtils.isEmpty(targetId)) {
      ChatSocketManager client = ChatSocketManager.getInstance();
      if (StringUtils.isEqual(targetType, ChatTargetTypes.TYPE_USER)) {
        client.addTopicCallback(new SingleChatListener(targetId, client));
      } else if (!StringUtils.isEqual(targetType, ChatTargetTypes.TYPE_GROUP) && !StringUtils.isEqual(targetType, ChatTargetTypes.TYPE_TEAM_GROUP)) {
        if (StringUtils.isEqual(targetType, ChatTargetTypes.TYPE_SECURITY)) {
          client.subscribeAllWithCallback(Constant.App.SECURITY_CHAT_OPEN.getAppStr(), (List)null, (ImSender) new SecurityChatListener(targetId));
        }
      } else {
        // Group and team group share the group chat topic and are subscribed with a one-element id
        // list.
        ArrayList targetIds = new ArrayList();
        targetIds.add(targetId);
        client.subscribeAllWithCallback(Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr(), targetIds, new GroupChatListener(targetId));
      }

    }
  }

  public static SnapHttpClient getHttpClient() {
    return ApiClient.getClient();
  }

  /**
   * Keeps only cookies whose path is exactly the IM host string; a cookie with a null path never
   * matches, and an empty store gives an empty list.
   */
  public static List<Cookie> getWebSocketCookies() {
    SnapHttpClient httpClient = ApiClient.getClient();
    CookieStore cookieStore = httpClient.getCookieStore();
    ArrayList cookies = new ArrayList();
    List buf = cookieStore.getCookies();
    String imCookiePath = ApiUrls.getImHost();
    Log.e("snap_im", "imCookiePath:" + imCookiePath);
    Iterator iterator = buf.iterator();

    while(iterator.hasNext()) {
      Cookie cookie = (Cookie)iterator.next();
      if(imCookiePath.equals(cookie.getPath())) {
        cookies.add(cookie);
        Log.e("snap_im_cookie", "websocket_cookie:" + cookie);
      }
    }

    return cookies;
  }

  /**
   * A sensitive call only refills the retry count to 5. A non-sensitive one drops the socket and
   * starts at most one ReconnectThread, and only when isDoRetryConn allows it.
   */
  public static void handleDisconnect(boolean sensitive) {
    if(sensitive) {
      setTryCount(5);
    } else {
      ChatSocketManager.getInstance().disconnect();
      if(isDoRetryConn()) {
        final ReconnectThread thread = new ReconnectThread();
        thread.start();
      }

    }
  }

  public static boolean isImConnected() {
    return checkConnected(false);
  }

  /**
   * Returns the state seen before any reconnect; with testNet set, an idle connection that may
   * retry triggers connectIm(false), which also refills the retry count.
   */
  public static boolean checkConnected(boolean testNet) {
    ChatSocketManager client = ChatSocketManager.getInstance();
    boolean isConnected = client.isConnected();
    if(testNet && !isConnected && isDoRetryConn()) {
      connectIm(false);
    }

    return isConnected;
  }

  public static synchronized void connectImNow() {
    connectIm(false);
  }

  /**
   * Checks run in order: logged in, then not already connecting, then the retry policy. A
   * non-sensitive call resets the try count to 5 and skips the retry check. A sensitive call goes
   * on only if isDoRetryConn allows it.
   */
  public static void connectToIm(boolean sensitive) {
    // The start event is broadcast even when the checks below stop the attempt.
    UIEvent uiEvent = new UIEvent();
    uiEvent.setType(UIEventType.WebSocketStartConn);
    UIEventManager.getInstance().broadcast(uiEvent);
    Log.d("wm_init", " websocketstartconn");
    Log.i("snap_im", "in ImHelper.connectToIm(" + sensitive + ")");
    if(!isImLogined()) {
      Log.i("snap_im", "ImHelper.connectToIm() imLogined=false,then no need reconnect!");
    } else if(isImConnecting()) {
      Log.i("snap_im", "ImHelper.connectToIm() isWebSocketConnecting=true,the no need reconnect!");
    } else {
      if(!sensitive) {
        setTryCount(5);
      } else if(!isDoRetryConn()) {
        Log.i("snap_im", "ImHelper.connectToIm() isDoRetryConn=false,then no need reconnect!");
        return;
      }

      Log.i("snap_im", "start connectToIm...");
      // Set before connecting so that a concurrent caller sees it and returns early;
      // ImWebSocketListener clears it on error or close.
      setImConnecting(true);
      SnapApplication.getInstance();
      List cookies = getWebSocketCookies();
      if(cookies == null) {
        Log.e("snap_im", "ImHelper->connectToIm cookies is null!");
      } else {
        // The singleton's previous connection is closed before connect and reconnect run with the
        // filtered cookies.
        ChatSocketManager client = ChatSocketManager.getInstance();
        if(client != null) {
          client.disconnect();
        }

        client.connect(cookies);
        client.reconnect();
      }
    }
  }

  public static void closeImConnection() {
    // Clearing the flag makes isDoRetryConn return false while the try count is above zero.
    setCanReConnect(false);
    Log.i("snap_im", "ImHelper.closeImConnection()");
    ChatSocketManager.getInstance().disconnect();
  }

  public static boolean isLoginKeySet() {
    return getPrefs().getBoolean("LOGIN_KEY", false);
  }

  public static void setLoginKey(boolean value) {
    SharedPreferences.Editor editor = getPrefs().edit();
    editor.putBoolean("LOGIN_KEY", value);
    editor.commit();
  }

  public static boolean isImLogined() {
    return getPrefs().getBoolean("im_is_login", false);
  }

  /**
   * Created once and cached.
   */
  public static SharedPreferences getPrefs() {
    if(prefs == null) {
      // Opened with MODE_MULTI_PROCESS; every IM flag and the retry count live in this one
      // preferences file.
      prefs = SnapApplication.getInstance().getSharedPreferences("snap_im_config", Context.MODE_MULTI_PROCESS);
    }

    return prefs;
  }

  public static int getTryCount() {
    // With no stored value the retry count starts at 5.
    return getPrefs().getInt("im_current_try_count", 5);
  }

  public static void setTryCount(int count) {
    getPrefs().edit().putInt("im_current_try_count", count).commit();
  }

  public static boolean isImConnecting() {
    return getPrefs().getBoolean("im_connecting", false);
  }

  public static void setImConnecting(boolean isConnecting) {
    getPrefs().edit().putBoolean("im_connecting", isConnecting).commit();
  }

  public static void setImLogined(boolean imLogined) {
    Context context = SnapApplication.getInstance();
    SharedPreferences.Editor e = getPrefs().edit();
    e.putBoolean("im_is_login", imLogined);
    e.commit();
    // Logging out also stops SnapService, disconnects the socket and resets the ChatSocketManager
    // singleton.
    if(!imLogined && ChatSocketManager.getInstance() != null) {
      context.stopService(new Intent(context, SnapService.class));
      ChatSocketManager.getInstance().disconnect();
      ChatSocketManager.resetInstance();
    }

  }

  /**
   * Returns false unless the socket is neither connected nor connecting, the user is logged in and
   * the network is up. Past that, a try count of 0 or less gives true and any higher count gives
   * the can-reconnect flag. For example, count 3 with the flag false gives false, and count 0
   * gives true.
   */
  public static boolean isDoRetryConn() {
    boolean retryConn = getPrefs().getBoolean("im_can_re_conn", false);
    boolean result = false;
    if(!isImConnected() && !isImConnecting() && isImLogined()) {
      if(!NetworkUtils.isNetworkAvailable()) {
        Log.e("snap_im", "isDoRetryConn()=false for network unAvailable");
      } else if(getTryCount() <= 0) {
        result = true;
      } else {
        result = retryConn;
      }
    }

    Log.i("snap_im", "isDoRetryConn:" + result);
    return result;
  }

  public static void setCanReConnect(boolean value) {
    getPrefs().edit().putBoolean("im_can_re_conn", value).commit();
  }
}
