/*
 * Runs a story publish as a chain of asynchronous requests. publish starts uploadNext, which sends
 * one picture at a time and calls itself again from each successful reply. When every picture has
 * a URL, sendStory builds the body and the wares list from the editor rows and posts them. Every
 * status change goes through setStatus, which stores the shared static status and posts it on the
 * event bus. cancel raises a flag that makes later replies and failures change nothing.
 */
package com.jd.lib.story.util;

import android.content.Context;
import android.text.TextUtils;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.ImgBaseEntity;
import com.jd.lib.story.entity.StoryEvent;
import com.jd.lib.story.fragment.StoryEditStoryFragment;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.database.table.StoryEditTable;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.JSONObjectProxy;
import com.jingdong.jdsdk.widget.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishes a story of StoryEditStoryFragment in the background: each local picture is uploaded
 * (getUploadUrl), then the rows go out with pubStory. Progress is posted as StoryEvent
 * "Publish_Progress" with requestCode = where: 1..99 while running, 100 on success, -2 on
 * failure, -1 when idle or cancelled. The saved draft is deleted on success.
 */
public class StoryPublishUtil {

    /**
     * Static, so all instances share it and getPublishStatus reads it without an instance. It
     * changes only through setStatus, except for the quiet reset to -1 after a success.
     */
    private static int publishStatus = -1;

    private final Context context;
    private final ArrayList<ImgBaseEntity> allEntities;
    private final ArrayList<ImgBaseEntity> entities;
    private final String relatedCircleInfo;
    private final String content;
    /**
     * Copied into the requestCode of every posted event, including the success and failure events.
     */
    private final int where;
    /** Server URL of each picture uploaded so far; kept across a retry. */
    private final HashMap<ImgBaseEntity, String> uploaded = new HashMap<ImgBaseEntity, String>();
    /**
     * Set by cancel and cleared by publish. Reply.onEnd and fail both check it, so replies that
     * arrive after a cancel change nothing.
     */
    private boolean cancelled;

    /**
     * The lists are the editor's rows in screen order and its per-type subsets; products and
     * texts are read from allEntities.
     */
    public StoryPublishUtil(BaseActivity activity, ArrayList<ImgBaseEntity> allEntities, ArrayList<ImgBaseEntity> entities,
            ArrayList<ImgBaseEntity> productsEntities, ArrayList<ImgBaseEntity> textEntities, String relatedCircleInfo,
            String content, int where) {
        this.context = activity.getApplicationContext();
        // The lists are copied, so later changes to the editor's own lists do not change what this
        // publish sends.
        this.allEntities = new ArrayList<ImgBaseEntity>(allEntities);
        this.entities = new ArrayList<ImgBaseEntity>(entities);
        this.relatedCircleInfo = relatedCircleInfo;
        this.content = content;
        this.where = where;
    }

    /**
     * -2 after a failed publish, above 0 while one runs, -1 otherwise.
     */
    public static int getPublishStatus() {
        return publishStatus;
    }

    public void publish() {
        cancelled = false;
        // 5 marks a started publish, so getPublishStatus reads above 0 before the first reply
        // arrives.
        setStatus(5);
        uploadNext();
    }

    public void cancel() {
        cancelled = true;
        // No queued request is withdrawn here; replies that still come back are dropped through
        // the cancelled flag.
        setStatus(-1);
    }

    private void setStatus(int status) {
        publishStatus = status;
        StoryEvent event = new StoryEvent("Publish_Progress");
        event.setProgress(status);
        event.requestCode = where;
        EventBus.getDefault().post(event);
    }

    /**
     * Uploads the first picture without a server URL, or publishes once all have one.
     */
    private void uploadNext() {
        for (final ImgBaseEntity entity : entities) {
            // Pictures that already have a URL are skipped, so calling publish again after a
            // failure resumes with the first picture still missing one.
            if (!uploaded.containsKey(entity)) {
                HttpGroup.HttpSetting setting = StoryRequests.getUploadUrl(BitmapUtils.encodeImageBase64(entity.imgURL));
                setting.setListener(new Reply() {
                    @Override
                    void onReply(JSONObjectProxy json) {
                        String url = JsonFields.getString(json, "imgURL");
                        if ("0".equals(JsonFields.getString(json, "storyCode")) && !TextUtils.isEmpty(url)) {
                            uploaded.put(entity, url);
                            // Progress runs from 5 to 90 over the uploads in integer steps. With 3
                            // pictures the events are 5 + 85*1/3 = 33, then 61, then 90.
                            setStatus(5 + 85 * uploaded.size() / entities.size());
                            // Called again from the reply, so the uploads run one after another.
                            // After the last upload the loop finds nothing left and falls through
                            // to sendStory.
                            uploadNext();
                        } else {
                            fail(JsonFields.getString(json, "errInfo"));
                        }
                    }
                });
                HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
                // Only one upload is in flight at a time; the loop resumes from its reply.
                return;
            }
        }
        // Reached without any upload when every picture has a URL or entities is empty. The
        // division above only runs in a reply for one of the entities, so it never sees a size of
        // zero.
        sendStory();
    }

    /**
     * A text row right after a picture becomes its caption; the other text rows follow the
     * title in the body.
     */
    private void sendStory() {
        StringBuilder body = new StringBuilder(content == null ? "" : content);
        JSONArray wares = new JSONArray();
        JSONObject lastImage = null;
        // Only the first uploaded picture in row order is sent as the main image.
        boolean hasMainImg = false;
        try {
            for (ImgBaseEntity row : allEntities) {
                JSONObject ware = null;
                // A picture row without an uploaded URL is left out. It still sets lastImage to
                // null, so a text row right after it goes to the body.
                if (row.type == 1 && uploaded.containsKey(row)) {
                    ware = new JSONObject();
                    ware.put("wareId", "");
                    ware.put("imgURL", uploaded.get(row));
                    ware.put("isMainImg", hasMainImg ? "false" : "true");
                    hasMainImg = true;
                } else if (row.type == 2) {
                    ware = new JSONObject();
                    ware.put("wareId", row.wareId);
                    ware.put("imgURL", row.imgURL);
                    ware.put("isMainImg", "false");
                } else if (row.type == 0 && !TextUtils.isEmpty(row.imgText) && row.imgText.trim().length() > 0) {
                    // Rows [picture A, text "a", text "b"] give A the caption "a". After a text
                    // row lastImage is null, so "b" is appended to the body on a new line.
                    if (lastImage != null) {
                        lastImage.put("imgText", row.imgText.trim());
                    } else {
                        body.append(body.length() > 0 ? "\n" : "").append(row.imgText.trim());
                    }
                }
                if (ware != null) {
                    wares.put(ware);
                }
                // Only the row directly before a text counts; any row that is not a picture clears
                // lastImage.
                lastImage = row.type == 1 ? ware : null;
            }
        } catch (JSONException e) {
            // On a JSON error the loop stops, and the story is still sent with the rows built so
            // far.
            e.printStackTrace();
        }
        HttpGroup.HttpSetting setting = StoryRequests.pubStory(body.toString(), wares, relatedCircleInfo);
        setting.setListener(new Reply() {
            @Override
            void onReply(JSONObjectProxy json) {
                // Both code and storyCode must be "0"; any other reply goes to fail with its
                // errInfo.
                if ("0".equals(JsonFields.getString(json, "code")) && "0".equals(JsonFields.getString(json, "storyCode"))) {
                    // The saved draft is removed only after the server has accepted the story.
                    StoryEditTable.delete(StoryEditStoryFragment.STORY_EDIT_ID);
                    String info = JsonFields.getString(json, "successInfo");
                    if (!TextUtils.isEmpty(info)) {
                        ToastUtils.shortToast(info);
                    }
                    setStatus(100);
                    // Reset without posting an event: listeners last saw 100, while
                    // getPublishStatus reads -1 from here on.
                    publishStatus = -1;
                } else {
                    fail(JsonFields.getString(json, "errInfo"));
                }
            }
        });
        // Posted before the request is queued, between the 90 of the last upload and the 100 of
        // success.
        setStatus(95);
        HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
    }

    /** A server reply while the publish still runs; a failed request fails the publish. */
    private abstract class Reply implements HttpGroup.OnCommonListener {
        @Override
        public void onReady(HttpGroup.HttpSettingParams params) {
        }

        @Override
        public void onError(HttpGroup.HttpError error) {
            // A null message makes fail show the default failure text.
            fail(null);
        }

        @Override
        public void onEnd(HttpGroup.HttpResponse response) {
            // Replies that arrive after a cancel are dropped here, before any parsing.
            if (!cancelled) {
                onReply(response.getJSONObject());
            }
        }

        abstract void onReply(JSONObjectProxy json);
    }

    private void fail(String errInfo) {
        // After a cancel neither the toast nor the -2 appears, so the -1 set by cancel stays.
        if (cancelled) {
            return;
        }
        ToastUtils.shortToast(TextUtils.isEmpty(errInfo) ? context.getString(R.string.lib_story_edit_publish_failure) : errInfo);
        setStatus(-2);
    }
}
