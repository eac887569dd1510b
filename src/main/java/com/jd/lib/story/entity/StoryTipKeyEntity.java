/*
 * Parses the "tip" array of a JSON object into word and tip-number pairs. One overload returns a
 * new list. The other refills the caller's list, clearing it only when the array has entries, so
 * an empty response keeps the previous tips.
 */
package com.jd.lib.story.entity;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.util.StoryJsonUtils;

import java.util.ArrayList;

public class StoryTipKeyEntity
{
    private static final String WARELIST = "wareList";
    private static final String TIP = "tip";
    private static final String TIPNUMBER = "tipNumber";
    private static final String WNAME = "wname";

    public String mWname = "";
    public String mTipNumber = "";

    /**
     * An exception partway through is caught, and the entries parsed before it are returned.
     */
    public static ArrayList<StoryTipKeyEntity> parseTipKeyEntity(JDJSONObject jsonObj)
    {
        ArrayList<StoryTipKeyEntity> result = new ArrayList<StoryTipKeyEntity>();
        try
        {

            JDJSONArray tipArray = StoryJsonUtils.getJSONArray(jsonObj, TIP);
            int size = tipArray.size();
            for (int i = 0; i < size; i++)
            {
                StoryTipKeyEntity entity = new StoryTipKeyEntity();
                JDJSONObject tipJson = tipArray.getJSONObject(i);
                entity.mWname = StoryJsonUtils.getString(tipJson, WNAME);
                entity.mTipNumber = StoryJsonUtils.getString(tipJson, TIPNUMBER);
                result.add(entity);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Fills the given list in place. The caller must pass a non-null list.
     */
    public static void parseTipKeyEntity(JDJSONObject jsonObj, ArrayList<StoryTipKeyEntity> result)
    {
        try
        {
            JDJSONArray tipArray = StoryJsonUtils.getJSONArray(jsonObj, TIP);
            if(tipArray != null) {
                int size = tipArray.size();
                // The old contents survive when the array is empty. An exception after this clear
                // leaves only the entries parsed before it.
                if(size > 0) {
                    result.clear();
                }
                for (int i = 0; i < size; i++) {
                    StoryTipKeyEntity entity = new StoryTipKeyEntity();
                    JDJSONObject tipJson = tipArray.getJSONObject(i);
                    entity.mWname = StoryJsonUtils.getString(tipJson, WNAME);
                    entity.mTipNumber = StoryJsonUtils.getString(tipJson, TIPNUMBER);
                    result.add(entity);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
