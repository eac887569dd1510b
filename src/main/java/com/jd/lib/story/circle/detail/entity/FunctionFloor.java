/*
 * Wraps a circle's list of function entries as one row of a multi-type list, always reporting item
 * type 101.
 */
package com.jd.lib.story.circle.detail.entity;

import com.jd.lib.story.entity.FunctionInfo;
import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;

import java.util.List;

/**
 * Floor of the circle's function buttons.
 */
public class FunctionFloor implements MultiItemEntity {

    public List<FunctionInfo> list;

    public FunctionFloor(List<FunctionInfo> list) {
        this.list = list;
    }

    @Override
    public int getItemType() {
        return 101;
    }
}
