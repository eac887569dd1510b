/*
 * Models one story feed entry, built either from a JSON object or from an Android Parcel. The JSON
 * constructor reads the author, counters and flags, then merges text entries, non-placeholder ware
 * entries and videos that have a vu value into allProducts, keeps the non-ware entries in
 * products, and sorts both lists ascending with StoryListSorter. The static parse methods run that
 * constructor over a named JSON array, and the home-feed variant puts the top-story array ahead of
 * the normal list. writeToParcel and the Parcel constructor must handle the fields in the same
 * order. formatCount turns the praise and comment counts into short display strings.
 */
package com.jd.lib.story.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.util.StoryJsonUtils;
import com.jd.lib.story.util.StoryListSorter;
import com.jingdong.common.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class StoryItem implements Parcelable {

    private static final String TAG = "StoryItem";

    /**
     * JSON key names. Several differ from the fields they fill: isEncourage fills isBonus,
     * canEncourage fills canBonus, and canDel fills isSelfie.
     */
    private static final String STORY_ID = "storyId";
    private static final String STORY_PUB_USER_ID = "pubUserId";
    private static final String STORY_PUB_USER_NAME = "pubUserName";
    private static final String STORY_PUB_USER_IMG = "pubUserImg";
    private static final String STORY_PUB_DATE = "pubDate";

    private static final String STORY_IS_PRAISE = "isPraise";
    private static final String STORY_PRAISE_CNT = "praiseCnt";
    private static final String STORY_COMMENT_COUNT = "commentCnt";
    private static final String STORY_IS_BONUSED = "isEncourage";
    private static final String STORY_CAN_BONUS = "canEncourage";
    private static final String STORY_BONUS_BEAN_COUNT = "encourageJingBeanCnt";
    private static final String STORY_IS_TOP = "isTop";
    private static final String STORY_IS_SELFIE = "canDel";


    private static final String STORY_BODY = "body";

    private static final String STORY_INFO_LIST = "storyInfoList";
    public static final String STORY_BAR_LIST = "barList";
    private static final String STORY_TOP_LIST = "topStoryList";
    private static final String STORY_VIDEO_LIST = "videoInfoList";
    private static final String STORY_WAREINFO_LIST = "wareInfoList";
    private static final String STORY_FAVORITE_USER_INFO_LIST = "userInfoList";
    private static final String TOPIC_STORY_LIST = "topicList";

    public String shopId = "";


    public String storyId;
    public String pubUserName;
    public String encryUserId;
    public String pubUserImg;
    public String title;
    public String body;
    /**
     * Non-placeholder ware entries whose isWare() is false, sorted ascending. Unlike allProducts,
     * it never holds text or video entries.
     */
    public ArrayList<Product> products;
    /**
     * Stays null after the no-argument constructor. Both other constructors set it to a list.
     */
    public List<VideoItem> videoList = null;
    /**
     * Text entries, non-placeholder ware entries and videos with a non-empty vu, merged and then
     * sorted ascending by StoryListSorter.
     */
    public ArrayList<Product> allProducts;
    /**
     * Image of the placeholder ware entry. Each placeholder overwrites it, so when there are
     * several the last one in the array wins.
     */
    public String placeHolderImageUrl = "";
    /**
     * The image of the first product marked as the main image, else empty.
     */
    public String mainImageUrl = "";
    /**
     * When the user of a praised-story list praised it; the cursor of that list.
     */
    public String userPraiseDate = "";
    public String pubDate = "";

    /**
     * 点赞数
     */
    public int praiseCnt;
    /**
     * 点赞头像
     */
    public ArrayList<User> favoriteUser;
    /**
     * 评论数
     */
    public int commentCnt;
    /**
     * 是否点赞
     */
    public boolean isPraise;
    /**
     * 是否置顶
     */
    public boolean isTop;
    /**
     * 是否自拍
     */
    public boolean isSelfie;
    /**
     * 是否奖励
     */
    public boolean isBonus = false;
    /**
     * 是否可以奖励
     */
    public boolean canBonus = false;
    /**
     * 奖励晒豆数
     */
    public int bonusBeanCount = 0;
    //是否显示文本内容。有文本内容则不显示
    public boolean isShowBody = true;
    /**
     * 插入的实体类
     */
    private Parcelable insertEntity = null;
    private String circleId;
    private String circleName;
    public String plusCode;
    public String plusUrl;
    /**
     * Null after the JSON constructor when userFeatureList is missing or empty. The Parcel
     * constructor always makes it a list.
     */
    public List<UserLabelEntity> userLabels;
    public static final Creator<StoryItem> CREATOR = new Creator<StoryItem>() {
        @Override
        public StoryItem createFromParcel(Parcel in) {
            return new StoryItem(in);
        }

        @Override
        public StoryItem[] newArray(int size) {
            return new StoryItem[size];
        }
    };

    /**
     * Only the three product and user lists are created. videoList and userLabels stay null.
     */
    public StoryItem() {
        products = new ArrayList<>();
        allProducts = new ArrayList<>();
        favoriteUser = new ArrayList<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field on
     * one side without the other shifts every later read.
     */
    protected StoryItem(Parcel in) {
        storyId = in.readString();
        pubUserName = in.readString();
        encryUserId = in.readString();
        pubUserImg = in.readString();
        title = in.readString();
        body = in.readString();
        products = in.createTypedArrayList(Product.CREATOR);
        // readList fills this new list, so videoList is a list here rather than null.
        videoList = new ArrayList<>();
        in.readList(videoList, VideoItem.class.getClassLoader());
        allProducts = in.createTypedArrayList(Product.CREATOR);
        placeHolderImageUrl = in.readString();
        mainImageUrl = in.readString();
        userPraiseDate = in.readString();
        pubDate = in.readString();
        praiseCnt = in.readInt();
        favoriteUser = in.createTypedArrayList(User.CREATOR);
        commentCnt = in.readInt();
        isPraise = in.readByte() != 0;
        isTop = in.readByte() != 0;
        isSelfie = in.readByte() != 0;
        isBonus = in.readByte() != 0;
        canBonus = in.readByte() != 0;
        bonusBeanCount = in.readInt();
        isShowBody = in.readByte() != 0;
        // The class loader passed here must be able to resolve the InsertEntity stored by
        // setInsertEntity.
        insertEntity = in.readParcelable(InsertEntity.class.getClassLoader());
        circleId = in.readString() ;
        circleName = in.readString() ;
        plusCode = in.readString();
        plusUrl = in.readString();
        shopId = in.readString();
        userLabels = new ArrayList<>();
        in.readList(userLabels, UserLabelEntity.class.getClassLoader());
    }

    /**
     * isTopStory only gates isTop. Every other field is parsed the same way for top and normal
     * stories.
     */
    public StoryItem(JDJSONObject jsonObj, boolean isTopStory) {
        storyId = StoryJsonUtils.getString(jsonObj, STORY_ID);
        encryUserId = StoryJsonUtils.getString(jsonObj, STORY_PUB_USER_ID);
        pubUserName = StoryJsonUtils.getString(jsonObj, STORY_PUB_USER_NAME);
        pubUserImg = StoryJsonUtils.getString(jsonObj, STORY_PUB_USER_IMG);
        pubDate = StoryJsonUtils.getString(jsonObj, STORY_PUB_DATE);
        // A flag is true only when its value is exactly the string "1". Any other value gives
        // false, for example "true" or "0".
        isPraise = StoryJsonUtils.getString(jsonObj, STORY_IS_PRAISE).equals("1");
        praiseCnt = StoryJsonUtils.getInt(jsonObj, STORY_PRAISE_CNT);
        commentCnt = StoryJsonUtils.getInt(jsonObj, STORY_COMMENT_COUNT);
        isBonus = StoryJsonUtils.getString(jsonObj, STORY_IS_BONUSED).equals("1");
        canBonus = StoryJsonUtils.getString(jsonObj, STORY_CAN_BONUS).equals("1");
        if (!TextUtils.isEmpty(StoryJsonUtils.getString(jsonObj, STORY_BONUS_BEAN_COUNT))) {
            // A non-numeric value makes parseInt throw out of the constructor. parseStoryList
            // catches this and drops the whole story.
            bonusBeanCount = Integer.parseInt(StoryJsonUtils.getString(jsonObj, STORY_BONUS_BEAN_COUNT));
        } else {
            bonusBeanCount = 0;
        }
        // Both conditions are needed. parseStoryList passes false, so a story in the normal list
        // never gets isTop, even when its JSON says "1".
        isTop = isTopStory && StoryJsonUtils.getString(jsonObj, STORY_IS_TOP).equals("1");
        isSelfie = StoryJsonUtils.getString(jsonObj, STORY_IS_SELFIE).equals("1");
        circleId = jsonObj.optString("circleId" , "");
        circleName = jsonObj.optString("circleName" , "");
        plusCode = jsonObj.optString("plusCode" , "");
        plusUrl = jsonObj.optString("plusUrl" , "");
        userPraiseDate = StoryJsonUtils.getString(jsonObj, "userPraiseDate");
        shopId = jsonObj.optString("shopId" , "");

        JDJSONArray userLabelJArray =  jsonObj.optJSONArray("userFeatureList");
        // userLabels stays null unless the array is present and non-empty.
        if(userLabelJArray != null&&userLabelJArray.size()>0){
            userLabels = JDJSON.parseArray(String.valueOf(userLabelJArray),UserLabelEntity.class);
        }
        allProducts = new ArrayList<>();
        //文本
        JDJSONArray textJArray = StoryJsonUtils.getJSONArray(jsonObj, "textInfoList");
        title = StoryJsonUtils.getString(jsonObj, "title");
        body = StoryJsonUtils.getString(jsonObj, "body");
        // Any text entry hides the plain body. For example, one text entry sets isShowBody to
        // false.
        if (textJArray.size() > 0) {
            isShowBody = false;
        }
        for (int i = 0; i < textJArray.size(); i++) {
            // A failing text entry is skipped, and the rest of the array is still parsed.
            try {
                JDJSONObject productJsonObj = textJArray.getJSONObject(i);
                Product product = new Product(productJsonObj);
                product.type = "text";
                allProducts.add(product);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 商品
        products = new ArrayList<>();
        JDJSONArray wareJArray = StoryJsonUtils.getJSONArray(jsonObj, STORY_WAREINFO_LIST);
        for (int i = 0; i < wareJArray.size(); i++) {
            try {
                JDJSONObject productJsonObj = wareJArray.getJSONObject(i);
                Product product = new Product(productJsonObj);
                // Placeholder entries go into neither list. Only their image is kept.
                if (product.isPlaceHolder()) {
                    placeHolderImageUrl = product.imgUrl;
                } else {
                    // The first main-image entry wins. With A(main, a.jpg) and then B(main,
                    // b.jpg), mainImageUrl is a.jpg, because B sees a non-empty value.
                    if (product.isMainImg() && TextUtils.isEmpty(mainImageUrl)) {
                        mainImageUrl = product.imgUrl;
                    }
                    allProducts.add(product);
                    if(!product.isWare()) {
                        products.add(product);
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "parseStoryList-> JSON parser error");
                e.printStackTrace();
            }
        }
        //视频
        JDJSONArray videoJArray = StoryJsonUtils.getJSONArray(jsonObj, STORY_VIDEO_LIST);
        videoList = new ArrayList<>();
        for (int i = 0; i < videoJArray.size(); i++) {
            try {
                VideoItem videoItem = new VideoItem(videoJArray.optJSONObject(i));
                // Videos without a vu value are dropped from both videoList and allProducts. The
                // video's index is handed to Product for its place in the sort.
                if(!TextUtils.isEmpty(videoItem.vu)){
                    videoList.add(videoItem);
                    allProducts.add(new Product("video",videoItem,videoItem.index));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //排序
        StoryListSorter sort = new StoryListSorter();
        sort.sort(allProducts, "asc");
        sort = new StoryListSorter();
        sort.sort(products, "asc");
        favoriteUser = User.parseFavoriteUser(StoryJsonUtils.getJSONArray(jsonObj, STORY_FAVORITE_USER_INFO_LIST));
    }

    public static ArrayList<StoryItem> parseStoryList(JDJSONObject jsonObj) {
        return parseStoryList(jsonObj, STORY_INFO_LIST);
    }

    public static ArrayList<StoryItem> parseTopicStoryList(JDJSONObject jsonObj) {
        return parseStoryList(jsonObj, TOPIC_STORY_LIST);
    }

    /**
     * Top stories come first and are parsed with isTopStory true, followed by the normal
     * storyInfoList items. Nothing is deduplicated, so a story found in both arrays appears twice.
     */
    public static ArrayList<StoryItem> parseHomeStoryList(JDJSONObject jsonObj, boolean hasTop) {
        ArrayList<StoryItem> storyItemArrayList = new ArrayList<>();
        if (hasTop) {// 置顶动态放在最前面
            ArrayList<StoryItem> topStoryList = parseTopStoryList(jsonObj);
            // parseTopStoryList returns null rather than an empty list when there are no top
            // stories.
            if (topStoryList != null) {
                storyItemArrayList.addAll(topStoryList);
            }
        }
        storyItemArrayList.addAll(parseStoryList(jsonObj));
        return storyItemArrayList;
    }

    /**
     * Returns an empty list for null JSON. Each story is built with isTopStory false. A story that
     * throws is logged and skipped, and the rest are kept.
     */
    public static ArrayList<StoryItem> parseStoryList(JDJSONObject jsonObj, String arrName) {
        ArrayList<StoryItem> storyItemList = new ArrayList<StoryItem>();
        if (jsonObj == null) {
            return storyItemList;
        }

        JDJSONArray jsonArray = StoryJsonUtils.getJSONArray(jsonObj, arrName);

        for (int i = 0; i < jsonArray.size(); i++) {
            try {
                JDJSONObject storyItemObj = jsonArray.getJSONObject(i);
                StoryItem storyItem = new StoryItem(storyItemObj, false);
                storyItemList.add(storyItem);
            } catch (Exception e) {
                Log.i(TAG, "parseStoryList-> JSON parser error");
                e.printStackTrace();
            }
        }

        return storyItemList;
    }

    /**
     * Returns null, not an empty list, when the JSON is null, its string form is empty, or
     * topStoryList has no entries. Callers must null-check.
     */
    public static ArrayList<StoryItem> parseTopStoryList(JDJSONObject jsonObj) {
        if (jsonObj == null || TextUtils.isEmpty(jsonObj.toString())) {
            return null;
        }

        JDJSONArray jsonArray = null;
        jsonArray = StoryJsonUtils.getJSONArray(jsonObj, STORY_TOP_LIST);
        if (jsonArray.size() == 0) {
            return null;
        }
        ArrayList<StoryItem> topStoryItemList = new ArrayList<StoryItem>();

        for (int i = 0; i < jsonArray.size(); i++) {
            try {
                JDJSONObject storyItemObj = jsonArray.getJSONObject(i);
                StoryItem storyItem = new StoryItem(storyItemObj, true);
                topStoryItemList.add(storyItem);
            } catch (Exception e) {
                Log.i(TAG, "parseStoryList-> JSON parser error");
                e.printStackTrace();
            }
        }

        return topStoryItemList;
    }

    public String getPraiseCntMessage(Context context) {
        return formatCount(context, this.praiseCnt);
    }

    public String getCommentCntMessage(Context context) {
        return formatCount(context, this.commentCnt);
    }

    /**
     * Returns "" for a null context. Counts above 99999 become the lib_story_too_more string.
     * Counts from 10000 to 99999 are split into ten-thousands and a truncated thousands digit for
     * lib_story_million_count: 45678 gives "4" and "5", and 19999 gives "1" and "9". Smaller
     * counts, including negative ones, are shown as plain digits.
     */
    private String formatCount(Context context, int count) {
        String retString = "";
        if (context == null)
            return retString;
        if (count > 99999) {
            retString = context.getString(R.string.lib_story_too_more);
        } else if (count > 9999) {
            int wQianCount = count / 10000;
            int qianCount = (count % 10000) / 1000;

            retString = String.format(context.getString(R.string.lib_story_million_count),
                    String.valueOf(wQianCount), String.valueOf(qianCount));
        } else {
            retString = String.valueOf(count);
        }

        return retString;
    }

    /**
     * Returns the entity as an Object. The setter only accepts a Parcelable, so the entity can be
     * written by writeParcelable.
     */
    public Object getInsertEntity() {
        return insertEntity;
    }

    public void setInsertEntity(Parcelable insertEntity) {
        this.insertEntity = insertEntity;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getCircleName() {
        return circleName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storyId);
        dest.writeString(pubUserName);
        dest.writeString(encryUserId);
        dest.writeString(pubUserImg);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeTypedList(products);
        dest.writeList(videoList);
        dest.writeTypedList(allProducts);
        dest.writeString(placeHolderImageUrl);
        dest.writeString(mainImageUrl);
        dest.writeString(userPraiseDate);
        dest.writeString(pubDate);
        dest.writeInt(praiseCnt);
        dest.writeTypedList(favoriteUser);
        dest.writeInt(this.commentCnt);
        dest.writeByte(this.isPraise ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelfie ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBonus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canBonus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.bonusBeanCount);
        dest.writeByte(this.isShowBody ? (byte) 1 : (byte) 0);
        // Written together with its class, and read back using InsertEntity's class loader.
        dest.writeParcelable(insertEntity,flags);
        dest.writeString(circleId);
        dest.writeString(circleName);
        dest.writeString(plusCode);
        dest.writeString(plusUrl);
        dest.writeString(shopId);
        dest.writeList(userLabels);
    }
}
