/*
 * Working replacement for the host app's rounded-corner displayer: JDImageUtils rounds the image
 * corners by this radius.
 */
package com.jingdong.app.util.image.display;

public class JDRoundedBitmapDisplayer {

    /** Corner radius in pixels. */
    public final int cornerRadius;

    public JDRoundedBitmapDisplayer(int cornerRadiusPixels) {
        cornerRadius = cornerRadiusPixels;
    }
}
