/*
 * Updates the page after a comment is deleted. The count drops by one, the comment's row and
 * entity are removed, and the first held-back comment, if any, moves into the shown list.
 */
package com.jd.lib.story.fragment;

import android.text.TextUtils;

import com.jd.lib.story.entity.Product;

class StoryDetailFragment$18$1 implements Runnable {
    final StoryDetailFragment$18 parent;
    StoryDetailFragment$18$1(StoryDetailFragment$18 parent){

        this.parent=parent;
    }
    public void run() {
        parent.fragment.setCommentCnt(parent.fragment.mStoryItem.commentCnt - 1);
        if (parent.fragment.allProducts.contains(parent.product)) {
            // This reads the count after setCommentCnt above; when it has reached zero, the
            // trailing comment_footer row is removed as well.
            if (parent.fragment.mStoryItem.commentCnt == 0) {
                Product product = parent.fragment.allProducts.get(parent.fragment.allProducts.size() - 1);
                if (product != null && TextUtils.equals(product.type, "comment_footer")) {
                    parent.fragment.allProducts.remove(product);
                }
            }
            parent.fragment.allProducts.remove(parent.product);
            if (parent.product.commentEntitie != null) {
                parent.fragment.userfulCommentList.remove(parent.product.commentEntitie);
            }
            if (parent.fragment.relatedCommentList.size() > 0) {
                // Inserted before the last row; example: with c6 and c7 held back, c6 gets a row
                // and joins the shown list, and c7 stays held back.
                parent.fragment.allProducts.add(parent.fragment.allProducts.size() - 1, new Product("comment_item", parent.fragment.relatedCommentList.get(0)));
                parent.fragment.userfulCommentList.add(parent.fragment.relatedCommentList.get(0));
                parent.fragment.relatedCommentList.remove(0);
            }
            parent.fragment.detailAdapter.notifyDataSetChanged();
        }

        // Runs even when the row was no longer in the list.
        parent.fragment.changCommentView();
    }
}
