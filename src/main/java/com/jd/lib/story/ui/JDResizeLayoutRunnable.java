/*
 * Compares a new height of a JDResizeLayout with the previous one to tell whether the keyboard was
 * shown or hidden, and keeps the largest shown height in layout.maxHeight.
 */
package com.jd.lib.story.ui;

/**
* 自定义布局容器键盘弹出收缩runnable
 */
final class JDResizeLayoutRunnable implements Runnable {

    final int currentY;
    final int previousY;
    final JDResizeLayout layout;
    JDResizeLayoutRunnable(JDResizeLayout layout, int currentY, int previousY) {
        this.layout = layout;
        this.currentY = currentY;
        this.previousY = previousY;
    }

    @Override
    public final void run() {
        // Example: previous 500, current 900, maxHeight 0. The rise of 400 is over 80, so
        // maxHeight becomes 900. A later drop from 905 counts as hidden, since 905 is within 10 of
        // 900.
        if (currentY - previousY > 80 // 键盘弹出
                && (layout.maxHeight == 0 || (layout.maxHeight > 0 && Math.abs(currentY - layout.maxHeight) < 10))) {
            if (layout.maxHeight < currentY) layout.maxHeight = currentY;
            if (layout.resizeListener != null) {
                // 键盘显示
            }
        } else if (previousY - currentY > 80 // 键盘收起
                && Math.abs(previousY - layout.maxHeight) < 10) {
            // 键盘隐藏
            if (layout.resizeListener != null) {
            }
        }
    }
}
