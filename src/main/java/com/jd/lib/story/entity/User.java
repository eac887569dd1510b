/*
 * Models a story user, built from JSON and passed between components as a Parcelable. The JSON
 * constructor reads a full profile. parseFavoriteUser builds a lighter user for each array
 * element, and two wrappers pick the array from either "userInfoList" or "winnerList". Parceling
 * carries only faceUrl, encryUserId, isBonus and beanCount, so the other fields come back at their
 * defaults after a round trip.
 */
package com.jd.lib.story.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.util.StoryJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class User implements Parcelable {

    public final static String USER_NAME = "nickName";
    public final static String USER_FACE_URL = "imgURL";
    public final static String USER_BG_URL = "bgImgURL";
    public final static String USER_INTRO = "selfIntroduction";
    public final static String USER_ID = "userId";
    public final static String IS_SELF_PAGE = "isSelfPage";
    public final static String IS_BONUS = "isEncourage";
    public final static String BONUSCOUNT = "encourageJingBeanNum";
    public final static String USER_PRAISE_DATE = "userPraiseDate";
    /**
     * Uses the same "userId" key as USER_ID, so both constants read the same JSON value.
     */
    public static final String USER_ENCRY_ID = "userId";

    public String name;
    public String faceUrl;
    public String bgUrl;
    public String intro;
    public String encryUserId;
    public boolean isSelfPage;

    /**
     * A boxed Boolean that stays null after the no-arg constructor. writeToParcel unboxes it, so
     * it must be set before the object is parceled.
     */
    public Boolean isBonus;
    public String userType;
    public int beanCount = 0;
    public String prizeType;
    public String plusCode;
    public String plusUrl;
    public String userPraiseDate;

    public List<UserLabelEntity> userLabels; // 用户身份标签列表

    public String noteInfo;

    /** Count of liked stories, kept by the favorite list; the server sends none, so "0". */
    public String isLoveCnt = "0";

    public User() {
    }

    public User(JDJSONObject jsonObject) {
        this.name = StoryJsonUtils.optString(jsonObject, USER_NAME);
        this.faceUrl = StoryJsonUtils.optString(jsonObject, USER_FACE_URL);
        this.bgUrl = StoryJsonUtils.optString(jsonObject, USER_BG_URL);
        this.intro = StoryJsonUtils.optString(jsonObject, USER_INTRO);
        // Only the exact string "1" yields true; "true", "0" or any other text yields false.
        this.isSelfPage = StoryJsonUtils.optString(jsonObject, IS_SELF_PAGE).equals("1");
        this.isBonus = StoryJsonUtils.optString(jsonObject, IS_BONUS).equals("1");
        String beanCount = StoryJsonUtils.optString(jsonObject, BONUSCOUNT);
        // The trimmed text goes to Integer.parseInt, so " 12 " gives 12. Non-numeric text throws
        // NumberFormatException out of the constructor, since there is no catch here.
        if (!TextUtils.isEmpty(beanCount)) {
            this.beanCount = Integer.parseInt(beanCount.trim());
        }
        this.encryUserId = StoryJsonUtils.optString(jsonObject, USER_ENCRY_ID);
        // Read directly with an explicit "" default, unlike the StoryJsonUtils calls above.
        this.plusCode = jsonObject.optString("plusCode", "");
        this.plusUrl = jsonObject.optString("plusUrl", "");

        JDJSONArray jsonAlias = jsonObject.optJSONArray("userFeatureList");
        // The array is turned back into its JSON text and parsed into UserLabelEntity objects.
        // userLabels stays null when the key is absent or the array is empty.
        if (jsonAlias != null && jsonAlias.size() > 0)
            this.userLabels = JDJSON.parseArray(String.valueOf(jsonAlias), UserLabelEntity.class);
    }

    /**
     * Returns null for a null array. Otherwise it returns a list in which any element that throws
     * while parsing, for example a non-numeric bean count, is skipped after its stack trace
     * prints. Unlike the constructor, it fills userPraiseDate and prizeType but not bgUrl, intro
     * or isSelfPage.
     */
    public static ArrayList<User> parseFavoriteUser(JDJSONArray userArray) {
        if (userArray == null) {
            return null;
        }
        ArrayList<User> userList = new ArrayList<>();
        for (int i = 0; i < userArray.size(); i++) {
            try {
                JDJSONObject userJson = userArray.getJSONObject(i);
                User user = new User();
                user.faceUrl = StoryJsonUtils.optString(userJson, USER_FACE_URL);
                user.name = StoryJsonUtils.optString(userJson, USER_NAME);
                user.encryUserId = StoryJsonUtils.optString(userJson, USER_ENCRY_ID);
                user.userPraiseDate = StoryJsonUtils.optString(userJson, USER_PRAISE_DATE);
                user.isBonus = StoryJsonUtils.optString(userJson, IS_BONUS).equals("1");
                String beanCount = StoryJsonUtils.optString(userJson, BONUSCOUNT);
                if (!TextUtils.isEmpty(beanCount)) {
                    user.beanCount = Integer.parseInt(beanCount.trim());
                }
                user.prizeType = StoryJsonUtils.optString(userJson, "prizeType");
                user.plusCode = StoryJsonUtils.optString(userJson, "plusCode");
                user.plusUrl = StoryJsonUtils.optString(userJson, "plusUrl");

                JDJSONArray jsonAlias = userJson.optJSONArray("userFeatureList");
                if (jsonAlias != null && jsonAlias.size() > 0)
                    user.userLabels = JDJSON.parseArray(String.valueOf(jsonAlias), UserLabelEntity.class);

                userList.add(user);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userList;
    }

    /**
     * Reads the "userInfoList" array and runs it through parseFavoriteUser.
     */
    public static ArrayList<User> parseFavoriteUrser(JDJSONObject remarkListJson) {
        JDJSONArray userArray = StoryJsonUtils.optJSONArray(remarkListJson, "userInfoList");
        return parseFavoriteUser(userArray);
    }

    /**
     * Same parsing as above, applied to the "winnerList" array.
     */
    public static ArrayList<User> parsePrizeUrser(JDJSONObject remarkListJson) {
        JDJSONArray userArray = StoryJsonUtils.optJSONArray(remarkListJson, "winnerList");
        return parseFavoriteUser(userArray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order faceUrl, encryUserId, isBonus, beanCount must match the reads in
        // CREATOR.
        dest.writeString(this.faceUrl);
        dest.writeString(this.encryUserId);
        // The flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isBonus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.beanCount);
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            // Every field that is not read here stays at its default after unparceling, for
            // example name is null and isLoveCnt is "0".
            User user = new User();
            user.faceUrl = source.readString();
            user.encryUserId = source.readString();
            user.isBonus = source.readByte() == 1;
            user.beanCount = source.readInt();
            return user;
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
