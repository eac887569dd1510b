// Working replacement for the host app's JSONArrayPoxy [sic]: an org.json JSONArray.
package com.jingdong.common.utils;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONArrayPoxy extends JSONArray {

    public JSONArrayPoxy(String json) throws JSONException {
        super(json);
    }
}
