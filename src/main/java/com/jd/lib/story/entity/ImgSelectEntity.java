package com.jd.lib.story.entity;

import android.text.TextUtils;

import com.jd.lib.story.util.JsonFields;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selectable image entry, flagged as selected when its wareId matches one in the given list.
 */
public class ImgSelectEntity extends ImgBaseEntity {
    public static final String TAG = ImgSelectEntity.class.getName();

    /**
     * 主图标识
     */
    public final static String IMG_MAIN = "isMainImg";
    /**
     * 资源id
     */
    public static final String WARE_ID = "wareId";
    /**
     * url
     */
    public static final String IMG_URL = "imgURL";
    /**
     * The constant name says source, but the key is "dateScore".
     */
    public static final String DATE_SOURCE = "dateScore";
    /**
     * 来源
     */
    public static final String SOURCE = "source";

    /**
     * 索引
     */
    public static final String INDEX = "index";
    /**
     * 资源集合
     */
    public static final String INFO_LIST = "wareInfoList";
    public String dateScore;
    public String source;

    public static ArrayList<ImgSelectEntity> parse(JSONObject json, ArrayList<ImgBaseEntity> selectedList) {
        ArrayList<ImgSelectEntity> selectList = new ArrayList<ImgSelectEntity>();
        // A null or empty object gives an empty list, never null.
        if (json == null || TextUtils.isEmpty(json.toString())) {
            return selectList;
        }
        JSONArray infoList = JsonFields.getJsonArray(json, INFO_LIST);
        try {
            for (int i = 0; i < infoList.length(); i++) {
                ImgSelectEntity entity = new ImgSelectEntity();
                JSONObject object = infoList.getJSONObject(i);
                entity.wareId = JsonFields.getString(object, WARE_ID);
                entity.imgURL = JsonFields.getString(object, IMG_URL);

                entity.dateScore = JsonFields.getString(object, DATE_SOURCE);
                entity.source = JsonFields.getString(object, SOURCE);
                // The name here is read from "wname", not "name".
                entity.name = JsonFields.getString(object, "wname");
                for (ImgBaseEntity baseEntity : selectedList) {
                    // Needs a non-null wareId from JsonFields; several matches all set the same
                    // flag.
                    if (entity.wareId.equals(baseEntity.wareId)) {
                        entity.isSelected = true;
                    }
                }
                selectList.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return selectList;
    }
}
