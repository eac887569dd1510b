/*
 * One text fragment of a story body, with its position held as a string.
 */
package com.jd.lib.story.mvp.model.entity.storyinfo;

public class TextInfoEntity {
    public String text;
    public String index;

}
