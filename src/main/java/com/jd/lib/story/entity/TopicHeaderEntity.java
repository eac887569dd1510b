/*
 * Builds a topic header model from one JSON object and exposes its values through getters. The
 * constructor copies each keyed string into a field, falling back to "" or "0" when a key is
 * absent. When the "prizeInfo" array has entries, it also builds prizeList from them as Product
 * objects. If the input is null or its string form is empty, every field keeps its declared
 * default: topicId "", registerNum and winnerListState "0", and the rest null. Only content, name
 * and title can be changed after construction.
 */
package com.jd.lib.story.entity;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;
import java.util.List;

public class TopicHeaderEntity {

    private String jShopH5PageURL;
    private String jShopH5PageTitle;
    private String _banners;

    private String shopId;
    private String shopLogo;
    private String shopName;
    private String oType;

    private String title;
    private String content;
    private String name;

    private String uuidUV;
    public String startTimeStamp;
    public String endTimeStamp;
    public String registerNum = "0";
    private String topicId = "";
    public String circleId;
    private String contentTitle;
    private String prizeTitle;
    public String topicType;

    private String winnerListState = "0";

    /**
     * Stays null unless "prizeInfo" held at least one element, so callers must check for null
     * rather than for an empty list.
     */
    private List<Product> prizeList = null;


    public TopicHeaderEntity(JDJSONObject jsonObject) {
        // Returning here skips every optString call, so fields without an initializer, such as
        // title or shopId, stay null instead of "".
        if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
            return;
        }
        jShopH5PageURL = jsonObject.optString("activityUrl", "");
        jShopH5PageTitle = jsonObject.optString("activityName", "");
        shopId = jsonObject.optString("shopId", "");
        shopLogo = jsonObject.optString("shopLogo", "");
        shopName = jsonObject.optString("shopName", "");
        oType = jsonObject.optString("oType", "");
        _banners = jsonObject.optString("_banners", "");
        // The JSON key is upper case "UUIDUV" while the field is uuidUV; when the key is missing
        // the value becomes "0", not "".
        uuidUV = jsonObject.optString("UUIDUV", "0");
        startTimeStamp = jsonObject.optString("startTimeStamp", "0");
        endTimeStamp = jsonObject.optString("endTimeStamp", "0");
        title = jsonObject.optString("title", "");
        content = jsonObject.optString("content", "");
        name = jsonObject.optString("name", "");
        topicId = jsonObject.optString("topicId", "");
        prizeTitle = jsonObject.optString("prizeTitle", "");
        contentTitle = jsonObject.optString("contentTitle", "");
        registerNum = jsonObject.optString("registerNum", "0");
        circleId = jsonObject.optString("circleId", "");
        topicType = jsonObject.optString("topicType", "");
        winnerListState = jsonObject.optString("winnerListState", "0");
        JDJSONArray pirzeNews = jsonObject.optJSONArray("prizeInfo");
        // A missing or empty array leaves prizeList null; only a non-empty array triggers a build.
        if (pirzeNews != null && pirzeNews.size() > 0) {
            getPrizeList(pirzeNews);
        }


    }

    /**
     * Returns nothing; it replaces prizeList with a new list and fills it from the array.
     */
    private void getPrizeList(JDJSONArray picArray) {
        prizeList = new ArrayList<>();
        //获奖信息
        for (int i = 0; i < picArray.size(); i++) {
            JDJSONObject jsonObject = null;
            try {
                // If reading element i throws, the stack trace is printed and jsonObject stays
                // null, yet the loop still goes on to build a Product from it.
                jsonObject = picArray.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Product product = new Product(jsonObject, 0);
            // Only prizes whose id comes out non-empty are kept, so the list can be shorter than
            // the array, and it can even end up empty.
            if (!TextUtils.isEmpty(product.id)) {
                prizeList.add(product);
            }
        }

    }

    public String get_banners() {
        return _banners;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getjShopH5PageURL() {
        return jShopH5PageURL;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getoType() {
        return oType;
    }

    /**
     * Hands back the internal list itself, not a copy, and it may be null.
     */
    public List<Product> getPrizeList() {
        return prizeList;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getjShopH5PageTitle() {
        return jShopH5PageTitle;
    }

    public String getUuidUV() {
        return uuidUV;
    }

    public String getWinnerListState() {
        return winnerListState;
    }

    public String getPrizeTitle() {
        return prizeTitle;
    }

    public String getContentTitle() {
        return contentTitle;
    }
}
