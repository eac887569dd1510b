// Working replacement for the host app's JSONObjectProxy: an org.json JSONObject with the
// host's "...OrNull" readers.
package com.jingdong.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectProxy extends JSONObject {

    public JSONObjectProxy() {
        super();
    }

    public JSONObjectProxy(String json) throws JSONException {
        super(json);
    }

    /** The array under name, or null when it is missing or no array. */
    public JSONArrayPoxy getJSONArrayOrNull(String name) {
        JSONArray array = optJSONArray(name);
        if (array == null) {
            return null;
        }
        try {
            return new JSONArrayPoxy(array.toString());
        } catch (JSONException e) {
            return null;
        }
    }
}
