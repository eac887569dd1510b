package com.jingdong.common.utils;

import java.io.Serializable;

/**
 * Stand-in for the host app's holder that carries a URLParamMap in a Bundle.
 */
public class SerializableContainer implements Serializable {

    private static final long serialVersionUID = 1L;

    private URLParamMap map;

    public URLParamMap getMap() {
        return map;
    }

    public void setMap(URLParamMap map) {
        this.map = map;
    }

    @Override
    public String toString() {
        return String.valueOf(map);
    }
}
