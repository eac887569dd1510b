/*
 * Parses the "wareList" array of a ware search response into SearchResultEntity items, copying
 * name, ware id, image, price, favorable rate and comment count. Each item whose wareId already
 * appears in mList is marked as selected. Parsing ends at the first item whose price is numeric
 * and not above zero, and every item after it is dropped.
 */
package com.jd.lib.story.entity;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.util.StoryJsonUtils;
import com.jd.lib.story.util.StoryUtils;

import java.util.ArrayList;

public class SearchResultEntity extends ImgBaseEntity {
    private static final String COMMENT_COUNT = "commentCount";
    private static final String CUR_PAGE = "page";
    private static final String IMG_URL = "imgURL";
    private static final String WARE_ID = "wareId";
    private static final String WARE_List = "wareList";
    private static final String WARE_NAME = "wareName";
    private static final String JD_PRICE = "warePrice";
    private static final String GOOD_COMMENT = "favorableRate";

    /**
     * Starts as "" and is overwritten by parse with whatever "warePrice" holds.
     */
    public String mJdPrice = "";
    public String mGood;
    public String mConment;

    public static ArrayList<SearchResultEntity> parse(JDJSONObject jsonObject, ArrayList<ImgBaseEntity> mList) {
        ArrayList<SearchResultEntity> list = new ArrayList<>();
        JDJSONArray array = StoryJsonUtils.getJSONArray(jsonObject, WARE_List);
        for (int i = 0; i < array.size(); i++) {
            SearchResultEntity entity = new SearchResultEntity();
            try {
                JDJSONObject obj = array.getJSONObject(i);
                entity.name = StoryJsonUtils.getString(obj, WARE_NAME);
                entity.wareId = StoryJsonUtils.getString(obj, WARE_ID);
                entity.imgURL = StoryJsonUtils.getString(obj, IMG_URL);
                entity.mJdPrice = StoryJsonUtils.getString(obj, JD_PRICE);
                entity.mGood = StoryJsonUtils.getString(obj, GOOD_COMMENT);
                entity.mConment = StoryJsonUtils.getString(obj, COMMENT_COUNT);
                // For example, prices "99", "0" and "50" yield only the first item, because the
                // loop breaks at "0". Only prices that StoryUtils.isNumeric accepts are tested
                // against zero.
                if (StoryUtils.isNumeric(entity.mJdPrice) && Integer.parseInt(entity.mJdPrice) <= 0) {
                    // 遇到价格不大于0的商品时结束解析
                    break;
                } else {
                    //遍历搜索出来的商品是否之前已经添加过
                    for (ImgBaseEntity basEntity : mList
                            ) {
                        // Checks every entry of mList without stopping at a match, so the cost is
                        // items times mList size. A null parsed wareId throws here, and the catch
                        // below drops that item.
                        if (entity.wareId.equals(basEntity.wareId)) {
                            entity.isSelected = true;
                        }
                    }
                    list.add(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
