/*
 * Page subclass that adds a total item count for story lists.
 */
package com.jd.lib.story.mvp.model.entity.storyinfo;

import com.jingdong.common.listui.Page;

public class StoryPage extends Page {

    public int totalCount;

}
