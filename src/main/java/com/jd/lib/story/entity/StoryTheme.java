/*
 * Turns a JSON theme listing into StoryTheme objects whose fields are public strings. parse reads
 * the "themeList" array and passes each element to parseEntity, which copies eight string values
 * through JsonFields.getString. Each call builds new objects and shares no state.
 */
package com.jd.lib.story.entity;

import com.jd.lib.story.util.JsonFields;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryTheme
{
    /**
     * JSON key names read by parseEntity, each filling the field of matching name.
     */
    private static final String TITLE = "title";
    private static final String THEME_ID = "themeId";
    private static final String CONTENT = "content";
    private static final String NAME = "name";
    private static final String STATE = "state";
    private static final String DES_IMG_URL = "desImgUrl";
    private static final String _BANNERS = "_banners";
    private static final String FIRSTPAGEIMGURL = "firstPageImgURL";

    /**
     * Key of the array of theme objects inside the object given to parse.
     */
    private static final String LIST = "themeList";


    public String title;
    public String themeId;
    public String content;
    public String name;
    public String state;
    public String desImgUrl;
    public String _banners;
    /**
     * 专题第一页大图
     */
    public String firstPageImgURL;


    /**
     * Reads every key with JsonFields.getString; what an absent key yields depends on that helper.
     */
    public static StoryTheme parseEntity(JSONObject json)
    {
        StoryTheme topic = new StoryTheme();

        topic.content = JsonFields.getString(json, CONTENT);
        topic.title = JsonFields.getString(json, TITLE);
        topic.themeId = JsonFields.getString(json, THEME_ID);
        topic.desImgUrl = JsonFields.getString(json, DES_IMG_URL);
        topic.name = JsonFields.getString(json, NAME);
        topic.state = JsonFields.getString(json, STATE);
        topic._banners = JsonFields.getString(json, _BANNERS);
        topic.firstPageImgURL = JsonFields.getString(json, FIRSTPAGEIMGURL);

        return topic;
    }

    /**
     * Returns an empty list, never null, when json is null or holds no array under the list key.
     */
    public static ArrayList<StoryTheme> parse(JSONObject json)
    {
        ArrayList<StoryTheme> list = new ArrayList<>();

        if (json != null)
        {
            JSONArray array = JsonFields.getJsonArray(json, LIST);

            if (array != null)
            {
                // A JSONException ends the loop but keeps the themes already added: if the element
                // at index 2 of four is not an object, the list holds the first two.
                try
                {
                    if (array.length() > 0)
                    {
                        for (int index = 0; index < array.length(); index++)
                        {
                            JSONObject data = array.getJSONObject(index);

                            list.add(parseEntity(data));
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

}
