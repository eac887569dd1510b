// Stand-in for the host app's Configuration: the host names the code sets on requests. The HTTP
// stand-in ignores them and sends every request to the story server (system property story.server).
package com.jingdong.common.config;

public final class Configuration {

    private Configuration() {
    }

    public static String getSearchHost() {
        return "search.story.example";
    }

    public static String getPersonalHost() {
        return "personal.story.example";
    }
}
