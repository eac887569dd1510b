/*
 * Builds the selectable image list from a fastjson response, reading each entry of "wareInfoList"
 * through StoryJsonUtils. Each entity gets a ware id, image URL, date score, source and the
 * "wname" name. It is marked selected when its ware id equals that of any item in the
 * already-selected list passed in.
 */
package com.jd.lib.story.entity;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.util.StoryJsonUtils;

import java.util.ArrayList;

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

    /**
     * selectedList must be non-null whenever the array has entries, because it is iterated for
     * each one; an empty selectedList leaves every isSelected false. Fields not read here keep the
     * base defaults, type -1 and canDelete true.
     */
    public static ArrayList<ImgSelectEntity> parse(JDJSONObject json, ArrayList<ImgBaseEntity> selectedList) {
        ArrayList<ImgSelectEntity> selectList = new ArrayList<ImgSelectEntity>();
        // A null object gives an empty list, never null.
        if (json == null) {
            return selectList;
        }
        JDJSONArray infoList = StoryJsonUtils.getJSONArray(json, INFO_LIST);
        for (int i = 0; i < infoList.size(); i++) {
            ImgSelectEntity entity = new ImgSelectEntity();
            JDJSONObject object = infoList.getJSONObject(i);
            entity.wareId = StoryJsonUtils.getString(object, WARE_ID);
            entity.imgURL = StoryJsonUtils.getString(object, IMG_URL);

            entity.dateScore = StoryJsonUtils.getString(object, DATE_SOURCE);
            entity.source = StoryJsonUtils.getString(object, SOURCE);
            entity.name = StoryJsonUtils.getString(object, "wname");
            // Matching uses exact string equality of ware ids, so "100" matches "100" but not "
            // 100".
            for (ImgBaseEntity baseEntity : selectedList) {
                // Several matches all set the same flag.
                if (entity.wareId.equals(baseEntity.wareId)) {
                    entity.isSelected = true;
                }
            }
            selectList.add(entity);
        }
        return selectList;
    }
}
