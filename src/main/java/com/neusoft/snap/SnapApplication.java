/*
 * Application object created in each process of the app. Only the process named after the package
 * sets up push registration, the IM tables, crash reporting, the Agora event relay, the screen
 * receiver and sharing. registerPush picks the push provider by manufacturer, and setNoDisturbMode
 * and getPushToken repeat that choice: Huawei devices use the Huawei client (initHuaweiClient,
 * then connect, then fetchHuaweiToken), Xiaomi devices use MiPush, and all other devices use
 * Umeng. Static fields hold the app context, the database manager and a shared contact list.
 */
package com.neusoft.snap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.neusoft.nmaf.base.NMafApplication;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.db.DbManager;
import com.neusoft.nmaf.im.beans.db.FileInfoEntity;
import com.neusoft.nmaf.im.beans.db.MessageInfoEntity;
import com.neusoft.nmaf.im.beans.db.RecentContactsEntity;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.snap.activities.teleconfrence.AgoraEventRelay;
import com.neusoft.snap.activities.teleconfrence.BaseEngineEventHandlerActivity;
import com.neusoft.snap.huawei.HuaWeiApiCallbacks;
import com.neusoft.snap.receivers.ScreenOnOffReceiver;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.umeng.message.PushAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xsj.crasheye.Crasheye;

import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;

public class SnapApplication extends NMafApplication {

  private static final String TAG = "snap_im";

  /**
   * One shared list: setContacts, addContacts and removeContact all change this same object, and
   * getContacts returns it directly, not a copy.
   */
  public static List<ContactsInfoVO> contacts = new ArrayList<ContactsInfoVO>();

  /**
   * Gate for isHuaweiDevice: while it is true the manufacturer decides; when it is false, every
   * device takes the Xiaomi or Umeng push path.
   */
  public boolean initialized = true;

  public static Context appContext;

  public static DbManager dbManager;

  public static float density;

  /** Full value of the task progress ring. */
  public static float maxProgress = 100;

  public PushAgent pushAgent;

  public String deviceToken;

  public String huaweiToken;

  private RtcEngine rtcEngine;

  private AgoraEventRelay engineEventHandler;

  public HuaweiApiClient huaweiClient;

  public HuaWeiApiCallbacks huaweiCallbacks;

  ScreenOnOffReceiver screenReceiver = null;

  {
    // The instance initializer runs when the object is constructed, before attachBaseContext and
    // onCreate, so these share platform settings are in place before UMShareAPI.get is called in
    // onCreate.
    PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET","https://sns.whalecloud.com/sina2/callback");
    PlatformConfig.setQQZone("YOUR_QQ_APP_ID",
        "YOUR_QQ_APP_KEY");
    PlatformConfig.setDing("YOUR_DING_APP_ID");
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Installed right after the base context is attached, so classes in secondary dex files can
    // load before onCreate runs.
    MultiDex.install(this);
  }

  public SnapApplication() {
  }

  public static Context getContext() {
    return appContext;
  }

  public static Context getAppContext() {
    return appContext;
  }

  public static List<ContactsInfoVO> getContacts() {
    return contacts;
  }

  /**
   * Clears and then copies, so the static list object stays the same and anyone holding it sees
   * the new contents.
   */
  public static void setContacts(List<ContactsInfoVO> newContacts) {
    contacts.clear();
    contacts.addAll(newContacts);
  }

  public static void addContacts(List<ContactsInfoVO> newContacts) {
    contacts.addAll(newContacts);
  }

  public static void removeContact(String userId) {
    // Removes every contact with this id. The i-- rechecks the index that a removal shifted a new
    // element into. Example: with ids [a,b,b] and b removed, the b at i=1 goes, the second b moves
    // to index 1, i drops to 0 and then steps back to 1, and that b is removed too.
    for (int i = 0; i < contacts.size(); i++) {
      ContactsInfoVO contact = contacts.get(i);
      if (contact.getUserId().equals(userId)) {
        contacts.remove(contact);
        i--;
      }
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();

    SnapApplication.appContext = this.getApplicationContext();

    // The process name for this pid is compared with the package name to tell the main process
    // apart from service processes that also run this onCreate.
    int pid = android.os.Process.myPid();
    String processName = SystemUtil.getProcessName(this.getApplicationContext(), pid);
    Log.d(TAG, "process app name : " + processName);

    /* only the main process initializes push, database and receivers */
    if (processName != null && processName.equalsIgnoreCase(getApplicationContext().getPackageName())) {

      registerPush();

      UIEventManager.getInstance();

      // Each of the three IM tables is created only when it is missing, so a restart keeps the
      // existing rows. The whole step is skipped if the manager is null.
      dbManager = getDatabase().getDbManager();
      if (dbManager != null) {
        if (!dbManager.tableExists(MessageInfoEntity.class)) {
          dbManager.createTable(MessageInfoEntity.class);
        }
        if (!dbManager.tableExists(FileInfoEntity.class)) {
          dbManager.createTable(FileInfoEntity.class);
        }
        if (!dbManager.tableExists(RecentContactsEntity.class)) {
          dbManager.createTable(RecentContactsEntity.class);
        }
      }

      /* crasheye */
      //初始化项目根据项目提供的key
      Crasheye.init(this, "YOUR_CRASHEYE_APP_KEY");

      // initRtcEngine and attachEngineActivity both use this relay, so they depend on this
      // main-process branch having run.
      engineEventHandler = new AgoraEventRelay();

      // Registered only here, in the main process, to receive screen-on, screen-off and
      // user-present (unlock) broadcasts.
      screenReceiver = new ScreenOnOffReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_SCREEN_ON);
      filter.addAction(Intent.ACTION_SCREEN_OFF);
      filter.addAction(Intent.ACTION_USER_PRESENT);
      registerReceiver(screenReceiver, filter);

      Config.DEBUG = false;
      UMShareAPI.get(this);
    } else {
      Log.e(TAG, "enter the service process!");
    }
  }

  /**
   * Registers exactly one provider, or none. Huawei devices register nothing here and rely on the
   * Huawei client methods below. Xiaomi devices use MiPush with the log bridge. Every other device
   * uses Umeng, whose token arrives later through DeviceTokenCallback.
   */
  public void registerPush() {
    if(!isHuaweiDevice()) {
      if(isManufacturer("Xiaomi")) {
        MiPushClient.registerPush(this,
            "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        Logger.setLogger(this, new MiPushLogger(this));
      } else {
        pushAgent = PushAgent.getInstance(this);
        pushAgent.setResourcePackageName("com.neusoft.snap");
        pushAgent.setNotificationPlaySound(0);
        pushAgent.setNotificationPlayLights(0);
        pushAgent.setNotificationPlayVibrate(0);
        pushAgent.setMessageHandler(new PushMessageHandler(appContext));
        pushAgent.setNotificationClickHandler(new NotificationClickHandler());
        pushAgent.register(new DeviceTokenCallback(this));
      }
    }
  }

  /**
   * Builds the client with the push API, with huaweiCallbacks as both the connection listener and
   * the failure listener. It does not connect: connectHuaweiClient or resumeHuaweiForActivity must
   * follow, and fetchHuaweiToken only works once the client is connected.
   */
  public void initHuaweiClient() {
    huaweiCallbacks = new HuaWeiApiCallbacks(this);
    huaweiClient = new HuaweiApiClient.Builder(this)
        .addApi(HuaweiPush.PUSH_API)
        .addConnectionCallbacks(huaweiCallbacks)
        .addOnConnectionFailedListener(huaweiCallbacks)
        .build();
  }

  /**
   * Creates the engine only once; later calls keep the first engine and ignore their argument.
   */
  public void initRtcEngine(String conferenceId) {
    if(rtcEngine == null) {
      rtcEngine =
          RtcEngine.create(getApplicationContext(), conferenceId, engineEventHandler);
    }
  }

  public RtcEngine getRtcEngine() {
    return rtcEngine;
  }

  public void attachEngineActivity(BaseEngineEventHandlerActivity activity) {
    engineEventHandler.setActivity(activity);
  }

  /**
   * When noDisturb is on, both providers get the 22:00 and 07:00 boundaries. When it is off,
   * MiPush gets 0:00 to 23:59 and Umeng gets all zeros. The Umeng branch uses pushAgent, which
   * only registerPush creates.
   */
  public void setNoDisturbMode(boolean noDisturb) {
    if(!isHuaweiDevice()) {
      if(isManufacturer("Xiaomi")) {
        if(noDisturb) {
          MiPushClient.setAcceptTime(appContext, 22, 0, 7, 0, null);
        } else {
          MiPushClient.setAcceptTime(appContext, 0, 0, 23, 59, null);
        }
      } else if(noDisturb) {
        pushAgent.setNoDisturbMode(22, 0, 7, 0);
      } else {
        pushAgent.setNoDisturbMode(0, 0, 0, 0);
      }
    }
  }

  /**
   * Only MiPush gets an alias; on any other device the call does nothing.
   */
  public void setPushAlias(String alias) {
    if(isManufacturer("Xiaomi")) {
      MiPushClient.setAlias(appContext, alias, null);
    }
  }

  /**
   * Uses the same provider order as registerPush. Huawei returns the stored token, or an empty
   * string while it is null; Xiaomi asks MiPush for its registration id; all others ask the Umeng
   * agent.
   */
  public String getPushToken() {
    if(isHuaweiDevice()) {
      return huaweiToken == null ? "" : huaweiToken;
    } else if(isManufacturer("Xiaomi")) {
      return MiPushClient.getRegId(appContext);
    } else {
      return pushAgent.getRegistrationId();
    }
  }

  public void connectHuaweiClient() {
    if (huaweiClient != null) {
      huaweiClient.connect();
    }
  }

  /**
   * Does nothing unless the client is connected; the blocking token request then runs on a new
   * HuaweiTokenThread, not on the caller's thread.
   */
  public void fetchHuaweiToken() {
    if (isHuaweiConnected()) {
      new HuaweiTokenThread(this).start();
    }
  }

  public boolean isHuaweiConnected() {
    return ((huaweiClient != null) && huaweiClient.isConnected());
  }

  /**
   * Does nothing until initHuaweiClient has created the callbacks; after that it points them at
   * this activity and reconnects.
   */
  public void resumeHuaweiForActivity(Activity activity) {
    if (huaweiCallbacks != null) {
      huaweiCallbacks.setActivity(activity);
      connectHuaweiClient();
    }
  }

  /**
   * Returns false whenever initialized is false; otherwise returns true only when the manufacturer
   * is HUAWEI, in any letter case.
   */
  public boolean isHuaweiDevice() {
    return (initialized ? isManufacturer("HUAWEI") : initialized);
  }

  /**
   * Case-insensitive comparison with Build.MANUFACTURER, so "Xiaomi" also matches "XIAOMI".
   */
  public boolean isManufacturer(String manufacture) {
    return StringUtils.equalsIgnoreCase(Build.MANUFACTURER, manufacture);
  }

}
