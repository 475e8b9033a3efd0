package com.neusoft.snap.reponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the publish scopes ("groups" or "departments") from result into rows holding the "name"
 * and the "groupId" or "deptId" that the position pickers show and return.
 */
public class PositionResponse {

    public static List<Map<String, String>> getList(JSONObject response, String queryType) throws JSONException {
        String idKey = "groups".equals(queryType) ? "groupId" : "deptId";
        JSONArray array = response.getJSONObject("result").getJSONArray(queryType);
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Map<String, String> row = new HashMap<String, String>();
            row.put("name", item.getString("name"));
            row.put(idKey, item.getString(idKey));
            list.add(row);
        }
        return list;
    }
}
