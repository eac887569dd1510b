/*
 * Runs after StoryApi.fetchStoryStatus completes for the comment chosen in CommentDeleteTask. It
 * lowers the story's comment count by one and takes that comment out of the detail list. If the
 * list held the comment, the first related comment, when there is one, moves into the useful list
 * and is placed just ahead of the final list entry. The adapter is then refreshed.
 */
package com.jd.lib.story.mvp.activity;

import android.text.TextUtils;

import com.jd.lib.story.entity.Product;

/**
* CommentDeleteTask-run
*/
final class CommentDeleteCallbackTask implements Runnable
{
	final CommentDeleteTask parent;
	CommentDeleteCallbackTask(final CommentDeleteTask parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
		// The count drops even when the product is no longer in allProducts.
		parent.activity.setCommentCnt(parent.activity.mStoryItem.commentCnt -1);
		final String COMMENT_FOOTER = "comment_footer";
		if(parent.activity.allProducts.contains(parent.product)) {
			// If the count read after setCommentCnt is zero, the last entry is removed too, but
			// only when its type is the comment footer.
			if (parent.activity.mStoryItem.commentCnt == 0) {
				final Product footerProduct = parent.activity.allProducts.get(parent.activity.allProducts.size() - 1);
				if (footerProduct != null && TextUtils.equals(footerProduct.type, COMMENT_FOOTER)) {
					parent.activity.allProducts.remove(footerProduct);
				}
			}
			parent.activity.allProducts.remove(parent.product);
			if(parent.product.commentEntitie != null){
				parent.activity.userfulCommentList.remove(parent.product.commentEntitie);
			}

			if (parent.activity.relatedCommentList.size() > 0) {
				// Inserting at size - 1 places the promoted comment ahead of the final entry, so
				// with 8 products it lands at index 7.
				parent.activity.allProducts.add(parent.activity.allProducts.size() - 1, new Product("comment_item", parent.activity.relatedCommentList.get(0)));
				parent.activity.userfulCommentList.add(parent.activity.relatedCommentList.get(0));
				parent.activity.relatedCommentList.remove(0);
			}
			parent.activity.detailAdapter.notifyDataSetChanged();
		}
		// Runs whether or not the product was found.
		parent.activity.changCommentView();
	}
}
