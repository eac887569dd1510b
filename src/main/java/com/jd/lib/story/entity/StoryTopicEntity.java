/*
 * Topic or banner item, filled from JSON by update and passed between components as a Parcelable.
 * A flag of FOCUSBANNER reads banner keys (bannerURL, type, classCode, data, index), and any other
 * flag reads the topic keys. toList builds a list from a JSON array and keeps only items that have
 * an id or a horizontal image. writeToParcel and the Parcel constructor must handle the fields in
 * the same order.
 */
package com.jd.lib.story.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

/**
 * 话题实体类
 */
public class StoryTopicEntity implements Parcelable {
    private static final String TAG_ID = "topicId";
    private static final String TAG_TYPE = "oType";
    private static final String TAG_NAME = "name";
    private static final String TAG_TITLE = "title";
    private static final String TAG_CONTENT = "content";
    private static final String TAG_IMAGE = "_banners";
    private static final String TAG_THUMBNAIL = "desImgUrl";
    private static final String ACTIVITY_URL = "mURL";
    private static final String TAG_COUNT = "UUIDUV";
    private static final String TAG_STAMP = "timestamp";
    private static final String TAG_START_STAMP = "startTimeStamp";
    private static final String TAG_IS_NEW = "isNew";
    private static final String TAG_IS_FINISH = "isFinish";
    private static final String TAG_TRYOUT_H5_URL = "tryOutH5PageURL";


    /**
     * TYPE_ACTIVITY and TYPE_TOPIC hold the same value. isActivity compares type against it.
     */
    private static final String TYPE_ACTIVITY = "activity";// 根据oType解释样式类型
    public static final String TYPE_URL = "mURL";// 根据oType解释样式类型
    public static final String TYPE_CIRCLE = "circle"; // 跳转圈子
    public static final String TYPE_STORY = "story"; // 跳转动态
    public static final String TYPE_TOPIC = "activity";// 活动
    public static final String TYPE_TOPIC_PK = "3";// 活动 pk
    public static final String TYPE_TOPIC_TRY_SMART = "trySmart";
    public static final String TYPE_URL_JSHOP = "jshop";// 根据oType解释样式类型


    private String id;
    private String title;
    private String name;
    private String content;
    /**
     * In banner mode this comes from bannerURL, and in topic mode from _banners.
     */
    private String horizontalImg;
    private String thumbnailImg;
    public String activityUrl;
    private String count;
    private String timestamp;
    private String type;
    private String isNew;
    private String isFinish;

    private String startTimeStamp;
    /**
     * 试用H5页面地址
     */
    private String tryoutUrl;

    /**
     * Set only in banner mode.
     */
    private String data;
    private String classCode;

    /**
     * 专栏使用：类型 -1为专栏 ， 其余为普通动态话题
     */
    public static final int FOCUSBANNER = -1;
    public static final int FOCUSTOPIC = 1;
    /**
     * Set only in banner mode. It stays 0 when "index" is missing or empty, and becomes -1 when it
     * is not a number. It is not written to the Parcel, so a copy made through CREATOR has 0.
     */
    public int index;




    public StoryTopicEntity() {

    }

    /**
     * Reads in the same order writeToParcel writes. Keep both in step.
     */
    protected StoryTopicEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        horizontalImg = in.readString();
        thumbnailImg = in.readString();
        data = in.readString();
        type = in.readString();
        name  = in.readString();
        count = in.readString();
        activityUrl = in.readString();
        timestamp = in.readString();
        startTimeStamp = in.readString();
        isNew = in.readString();
        isFinish = in.readString();
        tryoutUrl = in.readString();
        classCode = in.readString();
    }

    public static final Creator<StoryTopicEntity> CREATOR = new Creator<StoryTopicEntity>() {
        @Override
        public StoryTopicEntity createFromParcel(Parcel in) {
            return new StoryTopicEntity(in);
        }

        @Override
        public StoryTopicEntity[] newArray(int size) {
            return new StoryTopicEntity[size];
        }
    };

    /**
     * The int is the update flag: FOCUSBANNER for banners, any other value for topics.
     */
    public StoryTopicEntity(JDJSONObject obj , int type){
        update(obj,type);
    }

    /**
     * Returns null for a null array. The list exists before the loop, so an exception returns the
     * items built so far rather than null. Items rejected by isAdd are dropped.
     */
    public static ArrayList<StoryTopicEntity> toList(JDJSONArray array , int type) {
        if (array == null) {
            return null;
        }
        ArrayList<StoryTopicEntity> list = null;
        try {
            list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                StoryTopicEntity item = new StoryTopicEntity(array.getJSONObject(i),type);
                if(isAdd(item)){
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean isAdd(StoryTopicEntity item){
        // An item with neither an id nor a horizontal image is dropped. Banner mode never sets id,
        // so a banner survives only if it has a bannerURL.
        return !TextUtils.isEmpty(item.getId()) || !TextUtils.isEmpty(item.horizontalImg);
    }


    /**
     * Only the fields of the chosen mode are written. When update is called again on an existing
     * object, fields from the other mode keep their earlier values.
     */
    public void update(JDJSONObject obj , int flag) {
        if(flag == FOCUSBANNER){
            horizontalImg = obj.optString("bannerURL", "");
            type = obj.optString("type", "");
            classCode = obj.optString("classCode", "");
            data = obj.optString("data", "");
            String index = obj.optString("index", "");
            if (!TextUtils.isEmpty(index)) {
                try {
                    // The value is trimmed before parsing, so " 3 " gives 3. "abc" is caught and
                    // gives -1.
                    this.index = Integer.parseInt(index.trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    this.index = -1;
                }
            }
        }else {
            id = obj.optString(TAG_ID);
            title = obj.optString(TAG_TITLE);
            name = obj.optString(TAG_NAME);
            content = obj.optString(TAG_CONTENT);
            type = obj.optString(TAG_TYPE);
            horizontalImg = obj.optString(TAG_IMAGE);
            thumbnailImg = obj.optString(TAG_THUMBNAIL);
            activityUrl = obj.optString(ACTIVITY_URL);
            // These defaults are strings: count and the timestamps default to "0", isNew to "true"
            // and isFinish to "false".
            count = obj.optString(TAG_COUNT, "0");
            timestamp = obj.optString(TAG_STAMP, "0");
            startTimeStamp = obj.optString(TAG_START_STAMP, "0");
            isNew = obj.optString(TAG_IS_NEW, "true");
            isFinish = obj.optString(TAG_IS_FINISH, "false");
            tryoutUrl = obj.optString(TAG_TRYOUT_H5_URL, "");
            classCode = obj.optString("classCode", "");
        }
    }


    /**
     * True only when type is exactly "activity". A null or empty type gives false.
     */
    public boolean isActivity() {
        return !TextUtils.isEmpty(type) && (type.equals(TYPE_ACTIVITY));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHorizontalImg() {
        return horizontalImg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return content;
    }

    public void setDescription(String description) {
        this.content = description;
    }

    public String getThumbnailImg() {
        return thumbnailImg;
    }

    public void setThumbnailImg(String thumbnailImg) {
        this.thumbnailImg = thumbnailImg;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getTryoutUrl() {
        return tryoutUrl;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public String getClassCode() {
        return classCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(horizontalImg);
        dest.writeString(thumbnailImg);
        dest.writeString(data);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(count);
        dest.writeString(activityUrl);
        dest.writeString(timestamp);
        dest.writeString(startTimeStamp);
        dest.writeString(isNew);
        dest.writeString(isFinish);
        dest.writeString(tryoutUrl);
        dest.writeString(classCode);
    }
}
