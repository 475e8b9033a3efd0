package com.neusoft.snap.vo;

/** Server answer about the new-message notification switches ("1" on, "0" off). */
public class NewMsgNotifyVO {
    public String code;
    public String msg;
    public Data data;

    public static class Data {
        public String notificationStatus;
        public String sound;
        public String vibration;
    }
}
