// Stand-in for the Umeng push SDK (com.umeng.message): a pushed message, with the fields our code reads.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public String ticker;
    public String sound;
    public String custom;
    public String activity;
    public int builder_id;
    public Map<String, String> extra;
}
