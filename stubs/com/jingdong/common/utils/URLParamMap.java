package com.jingdong.common.utils;

import java.util.HashMap;

/**
 * Stand-in for the host app's URL parameter map (name to value).
 */
public class URLParamMap extends HashMap<String, String> {
    private static final long serialVersionUID = 1L;
}
