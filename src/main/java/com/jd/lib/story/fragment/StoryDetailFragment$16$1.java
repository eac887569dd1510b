/*
 * Runs on the UI thread after a comment was posted and updates the detail list in place. The very
 * first comment rebuilds the comment section with a count of "1". Otherwise, the first entry of
 * userfulCommentList gets a new row in allProducts, the adapter is refreshed and the story's count
 * rises by one. Afterwards it resets the reply id, scrolls near the end and clears and closes the
 * comment dialog.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.entity.Product;

class StoryDetailFragment$16$1 implements Runnable {
    final StoryDetailFragment$16 parent;
    StoryDetailFragment$16$1(StoryDetailFragment$16 parent){

        this.parent=parent;
    }
    public void run() {
        if (parent.fragment.userfulCommentList.size() == 1) {
            parent.fragment.setDataForCommentList(parent.fragment.userfulCommentList, "1");

        } else {
            // Keeps at most five shown comments. The oldest overflow item leaves the adapter and
            // moves to the front of the held-back list, so the footer offers more.
            if (parent.fragment.userfulCommentList.size() > 5) {
                parent.fragment.mHasMore = true;
                // The removed row is the second to last, not the last; example: with 12 rows,
                // index 10 is removed.
                parent.fragment.allProducts.remove(parent.fragment.allProducts.size() - 2);
                CommentEntity temp = parent.fragment.userfulCommentList.remove(parent.fragment.userfulCommentList.size() - 1);
                if (temp != null)
                    parent.fragment.relatedCommentList.add(0, temp);
            }
            // The entry at index 0 is the one that gets a new comment row.
            final CommentEntity commentItemEntity = parent.fragment.userfulCommentList.
                    get(0);
            // Example: with 12 rows and five shown comments, the new row goes in at index 7.
            parent.fragment.allProducts.add(parent.fragment.allProducts.size() - parent.fragment.userfulCommentList.size(), new Product("comment_item", commentItemEntity));
            parent.fragment.detailAdapter.notifyDataSetChanged();
            if (parent.fragment.getActivity() != null) {
                parent.fragment.setCommentCnt(parent.fragment.mStoryItem.commentCnt + 1);
            }
        }
        if (parent.fragment.mStoryItem.canBonus) {
            parent.fragment.tv_bonus.setVisibility(View.VISIBLE);
        }
        // Clearing mReplyId means the next postComment call sends an empty reply id.
        parent.fragment.mReplyId = "";
        // Scrolls the list to the second-to-last row.
        parent.fragment.mDetailListView.setSelection(parent.fragment.allProducts.size() - 2);
        //评论成功后编辑框文字消失
        parent.fragment.changCommentView();
        if (parent.fragment.commentDialog != null) {
            // The sending flag is reset before the text is cleared and the dialog closed, so a
            // reopened dialog is idle and empty.
            parent.fragment.commentDialog.setSending(false);
            parent.fragment.commentDialog.setInputText("");
            parent.fragment.commentDialog.dismiss();
        }
    }
}
