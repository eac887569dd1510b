package com.jingdong.common.database.table;

import com.google.gson.Gson;
import com.jingdong.common.entity.SignUpInfo;

/**
 * Working replacement for the host app's sign-up table (SQLite, one row a user pin).
 */
public class SignUpTable {

    private static final Gson GSON = new Gson();

    /** The last form saved for pin, or null. */
    public static SignUpInfo getSignUpInfoFromTable(String pin) {
        String json = StoryDbHelper.get().read(StoryDbHelper.TABLE_SIGN_UP, pin);
        return json == null ? null : GSON.fromJson(json, SignUpInfo.class);
    }

    public static void saveSignUpInfo(SignUpInfo info) {
        StoryDbHelper.get().write(StoryDbHelper.TABLE_SIGN_UP, info.pin, GSON.toJson(info));
    }
}
