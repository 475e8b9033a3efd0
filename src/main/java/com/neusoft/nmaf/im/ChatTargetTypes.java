package com.neusoft.nmaf.im;

/**
 * IM消息接收方对象类型常量类.<br>
 * <p/>
 */
public class ChatTargetTypes {
  /**
   * 安全圈.
   */
  public static final String TYPE_SECURITY = "security";

  /**
   * 人-人.
   */
  public static final String TYPE_USER = "user";

  /**
   * 群组.
   */
  public static final String TYPE_GROUP = "group";

  /**
   * 群组.
   */
  public static final String TYPE_TEAM_GROUP = "teamGroup";

  /**
   * 第三方应用.
   */
  public static final String TYPE_SYSAPP = "sysapp";
}
