/*
 * Holds the "message" object of a received body. MessageParser.parseBody has Gson fill an existing
 * instance, so any key missing from the JSON leaves its default in place. The strings start empty
 * rather than null, fmfb starts as an empty file bean, and msgJson stays null unless the JSON
 * carries it.
 */
package com.neusoft.nmaf.im.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "message" object of a received body: text, attachment ("fmfb", sent as "file") and, for
 * team notices, type, url, funname and msgJson.
 */
public class ReceivedMessageBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id = "";
    private String msg = "";
    private String type = "";
    private String url = "";
    private String funname = "";
    /**
     * Deserialization accepts either key name for this field, while Gson serialization writes it
     * out under "fmfb".
     */
    @SerializedName(value = "fmfb", alternate = "file")
    private ReceivedMessageFileBean fmfb = new ReceivedMessageFileBean();
    private ReceivedMessageTeamBean msgJson;

    public ReceivedMessageBaseBean() {
    }

    /**
     * Used by ReceivedMessageBodyBean's stored-message constructor; id, type, url and funname keep
     * their empty defaults.
     */
    public ReceivedMessageBaseBean(String msg, ReceivedMessageFileBean fmfb) {
        this.msg = msg;
        this.fmfb = fmfb;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFunname() {
        return funname;
    }

    public void setFunname(String funname) {
        this.funname = funname;
    }

    public ReceivedMessageFileBean getFmfb() {
        return fmfb;
    }

    public void setFmfb(ReceivedMessageFileBean fmfb) {
        this.fmfb = fmfb;
    }

    public ReceivedMessageTeamBean getMsgJson() {
        return msgJson;
    }

    public void setMsgJson(ReceivedMessageTeamBean msgJson) {
        this.msgJson = msgJson;
    }
}
