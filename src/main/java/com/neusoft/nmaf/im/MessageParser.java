package com.neusoft.nmaf.im;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a STOMP MESSAGE frame carried in a SockJS "a[...]" frame.
 */
public class MessageParser {

    /**
     * Headers go to the bean's fields. A JSON object body fills the bean's data (parseBody); any
     * other non-empty body is kept as data.strMsg.
     */
    public static ReceivedMessageBean parse(String frame) {
        ReceivedMessageBean bean = new ReceivedMessageBean();
        try {
            String stomp = new JSONArray(frame.substring(1)).getString(0);
            int end = stomp.indexOf("\n\n");
            String[] lines = stomp.substring(0, end < 0 ? stomp.length() : end).split("\n");
            bean.setCommand(lines[0]);
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                String name = lines[i].substring(0, colon);
                String value = lines[i].substring(colon + 1);
                if ("destination".equals(name)) {
                    bean.setDestination(value);
                } else if ("content-type".equals(name)) {
                    bean.setContentType(value);
                } else if ("subscription".equals(name)) {
                    bean.setSubscription(value);
                } else if ("message-id".equals(name)) {
                    bean.setMessageId(value);
                } else if ("content-length".equals(name)) {
                    bean.setContentLength(value);
                }
            }
            String body = end < 0 ? "" : stomp.substring(end + 2).replace("\u0000", "").trim();
            if (body.startsWith("{")) {
                parseBody(bean.getData(), new ReceivedMessageBaseBean(), new JSONObject(body));
            } else {
                bean.getData().setStrMsg(body);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Fills body from json by key; "message" (an object, or its JSON text) fills base, which
     * becomes body's message; each "datas" entry is read the same way.
     */
    public static void parseBody(ReceivedMessageBodyBean body, ReceivedMessageBaseBean base, JSONObject json)
            throws JSONException {
        Object message = json.remove("message");
        Object datas = json.remove("datas");
        fill(body, json);
        if (message instanceof String && ((String) message).startsWith("{")) {
            message = new JSONObject((String) message);
        }
        if (message instanceof JSONObject) {
            fill(base, (JSONObject) message);
        }
        body.setMessage(base);
        if (datas instanceof JSONArray) {
            JSONArray list = (JSONArray) datas;
            for (int i = 0; i < list.length(); i++) {
                ReceivedMessageBodyBean item = new ReceivedMessageBodyBean();
                parseBody(item, new ReceivedMessageBaseBean(), list.getJSONObject(i));
                body.getDatas().add(item);
            }
        }
    }

    private static <T> void fill(final T target, JSONObject json) {
        new GsonBuilder().registerTypeAdapter(target.getClass(), new InstanceCreator<T>() {
            @Override
            public T createInstance(Type type) {
                return target;
            }
        }).create().fromJson(json.toString(), target.getClass());
    }
}
