/*
 * Empty helper class with only a no-argument constructor.
 */
package com.jd.lib.story.fragment;

class FavoriteUserFragment$1 {
    FavoriteUserFragment$1() {
    }
}
