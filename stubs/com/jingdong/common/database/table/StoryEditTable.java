package com.jingdong.common.database.table;

import com.google.gson.Gson;
import com.jingdong.common.entity.StoryEditEntity;

/**
 * Working replacement for the host app's story draft table (SQLite, one row a draft id).
 */
public class StoryEditTable {

    private static final Gson GSON = new Gson();

    public static void insertOrUpdate(StoryEditEntity entity) {
        StoryDbHelper.get().write(StoryDbHelper.TABLE_STORY_EDIT, entity.getStoryEditID(), GSON.toJson(entity));
    }

    /** The saved draft, or null when there is none. */
    public static StoryEditEntity getStoryEditEntity(String id) {
        String json = StoryDbHelper.get().read(StoryDbHelper.TABLE_STORY_EDIT, id);
        return json == null ? null : GSON.fromJson(json, StoryEditEntity.class);
    }

    public static void delete(String id) {
        StoryDbHelper.get().delete(StoryDbHelper.TABLE_STORY_EDIT, id);
    }
}
