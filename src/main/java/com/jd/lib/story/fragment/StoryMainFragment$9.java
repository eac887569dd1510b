/*
 * Handles the circle list response. When the result reports success, it merges the user's own
 * circles with recommended ones, keeps at most 23, appends the default add-circle entry and works
 * out how many 8-cell pages are needed. It then passes that page count to setDataForMyCircles.
 * Start, progress and error callbacks do nothing. An unsuccessful or empty response, or one that
 * throws while parsing, leaves userCircles as it was.
 */
package com.jd.lib.story.fragment;

import com.jd.framework.json.JDJSON;
import com.jd.lib.story.entity.CircleEntity;
import com.jd.lib.story.entity.ResultEntity;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.JSONObjectProxy;

import java.util.ArrayList;
import java.util.List;

class StoryMainFragment$9 implements HttpGroup.OnAllListener {
    final StoryMainFragment this$0;

    @Override // com.jingdong.common.utils.HttpGroup.OnAllListener
    public void onError(HttpGroup.HttpError httpError) {
    }

    @Override // com.jingdong.common.utils.HttpGroup.OnAllListener
    public void onProgress(int i, int i2) {
    }

    @Override // com.jingdong.common.utils.HttpGroup.OnAllListener
    public void onStart() {
    }

    StoryMainFragment$9(StoryMainFragment storyMainFragment) {
        this.this$0 = storyMainFragment;
    }

    @Override // com.jingdong.common.utils.HttpGroup.OnAllListener
    public void onEnd(HttpGroup.HttpResponse httpResponse) {
        try {
            JSONObjectProxy jSONObject = httpResponse.getJSONObject();
            if (new ResultEntity(jSONObject).isSuccess()) {
                // Own circles come first and recommended ones are appended after them, so the
                // 23-item cap drops recommended circles before any of the user's own.
                List parseArray = JDJSON.parseArray(jSONObject.getJSONArray("myCircleList").toString(), CircleEntity.class);
                List parseArray2 = JDJSON.parseArray(jSONObject.getJSONArray("recommendCircleList").toString(), CircleEntity.class);
                // A null list of own circles is replaced with an empty one, so recommended circles
                // alone can still fill the grid.
                if (parseArray == null) {
                    parseArray = new ArrayList();
                }
                if (parseArray2 != null && parseArray2.size() > 0) {
                    parseArray.addAll(parseArray2);
                }
                if (parseArray.size() > 0) {
                    // at most 23 circles plus the "add circle" entry, 8 per page
                    int i = 0;
                    // For example, 10 circles plus the add entry make 11, so 11 / 8 = 1 with a
                    // remainder and 2 pages are used. 15 circles plus the entry make 16, which is
                    // exactly 2 pages.
                    if (parseArray.size() <= 23) {
                        this.this$0.userCircles = parseArray;
                        this.this$0.userCircles.add(this.this$0.getDefaultCircleEntity());
                        if (this.this$0.userCircles.size() % 8 == 0) {
                            i = this.this$0.userCircles.size() / 8;
                        } else {
                            i = (this.this$0.userCircles.size() / 8) + 1;
                        }
                    } else {
                        // With more than 23 circles, only the first 23 are kept. Adding the entry
                        // gives 24 items, exactly 3 full pages, hence the fixed count of 3.
                        this.this$0.userCircles = parseArray.subList(0, 23);
                        this.this$0.userCircles.add(this.this$0.getDefaultCircleEntity());
                        i = 3;
                    }
                    // This is reached only with at least one circle, so the page count passed is
                    // between 1 and 3.
                    this.this$0.setDataForMyCircles(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
