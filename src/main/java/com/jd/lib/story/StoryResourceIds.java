/*
 * Holds fixed groups of integer identifiers as public static arrays. The array references are
 * final, but their elements can still be assigned.
 */
package com.jd.lib.story;

public final class StoryResourceIds {
    public static final class StyleableIds {
        public static final int[] firstIdGroup = {1946222592, 1946222593};
        public static final int[] fifthIdGroup = {1946222600};
        public static final int[] fourthIdGroup = {1946222599};
        public static final int[] secondIdGroup = {1946222594, 1946222595, 1946222596};
        public static final int[] sixthIdGroup = {16842976, 16843049, 1946222601};
        public static final int[] thirdIdGroup = {1946222597, 1946222598};
    }
}
