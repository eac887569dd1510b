package com.jd.lib.story.entity;

/**
 * One entry of a circle's function floor ("functionFloor"): type "H5" (data = url),
 * "TopicList" or "Story" (data = story id), with its name and icon.
 */
public class FunctionInfo {

    public String id;
    public String type;
    /**
     * Read data only after checking type, because the same field holds a url or a story id.
     */
    public String data;
    public String name;
    public String icon;
}
