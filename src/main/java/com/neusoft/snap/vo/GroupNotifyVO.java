package com.neusoft.snap.vo;

/** Server answer about a group's notify switch; data.status 0 means notifications are muted. */
public class GroupNotifyVO {
    public String code;
    public String msg;
    public Data data;

    public static class Data {
        public int status;
    }
}
