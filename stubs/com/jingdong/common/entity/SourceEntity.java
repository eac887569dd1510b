package com.jingdong.common.entity;

import java.io.Serializable;

/**
 * Stand-in for the host app's navigation source (where a page was opened from).
 */
public class SourceEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String sourceType;
    public final String sourceValue;

    public SourceEntity(String sourceType, String sourceValue) {
        this.sourceType = sourceType;
        this.sourceValue = sourceValue;
    }

    @Override
    public String toString() {
        return sourceType + ":" + sourceValue;
    }
}
