package com.jd.lib.story.ui.view;

/**
 * The PK panel of a topic: two sides, each with an icon, a slogan and a people count.
 */
public interface PkView {
}
