package com.jd.lib.story.circle.detail.entity;

/**
 * One content tab of "tabList"; index orders the tabs.
 */
public class TabInfo {

    public String id;
    public String name;
    public int index;

    /**
     * Getter for index, the value the tabs are ordered by.
     */
    public int getIndex() {
        return index;
    }
}
