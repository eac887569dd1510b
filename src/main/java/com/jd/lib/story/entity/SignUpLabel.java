package com.jd.lib.story.entity;

/**
 * @Description 鉴伪台实体
 */
public class SignUpLabel{


    /**
     * 防伪标签类型
     */
    public int type;

}
