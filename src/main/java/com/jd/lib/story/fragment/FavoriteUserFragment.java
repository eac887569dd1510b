/*
 * Shows the users who liked a story as a paged list, built on MyListFragment<User>. The story id
 * comes from the launching intent's "key" extra, or from the saved bundle after recreation. A
 * source code in the intent picks the page id sent with the page-view event in onResume.
 * getHttpJDSetting builds the first-page request, or a next-page request that uses the last loaded
 * item's userPraiseDate as its cursor. parseData turns each response into User items for
 * FavoriteUserAdapter, and tapping a row opens that user's StoryMyFragmentGroup container keyed by
 * encryUserId.
 */
package com.jd.lib.story.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.fragment.group.StoryMyFragmentGroup;
import com.jd.lib.story.util.ImageOptionsFactory;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.util.StoryUtils;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import java.util.ArrayList;

public class FavoriteUserFragment extends MyListFragment<User> {
    /**
     * Kept as a string and parsed by getCountPerPage, then turned back into a string for each
     * request.
     */
    private static final String COUNT_PER_LOAD = "50";
    private String mStoryId;
    /**
     * Stays empty unless onCreate maps a known source code, and is then sent empty with the
     * page-view event.
     */
    private String mPageId = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            this.mStoryId = intent.getStringExtra("key");
            // -1 means the extra is absent. Codes 1 and 2 both map to Story_MyAccount, and any
            // value outside 0 to 6 leaves mPageId empty. For example, 5 gives
            // Story_CommunityDetail.
            int intExtra = intent.getIntExtra("list_to_detail_from_source", -1);
            if (intExtra == 3) {
                this.mPageId = "Story_ActivityDetailList";
            } else if (intExtra != 1 && intExtra != 2) {
                if (intExtra == 0) {
                    this.mPageId = "Story_SelectedView";
                } else if (intExtra == 5) {
                    this.mPageId = "Story_CommunityDetail";
                } else if (intExtra == 6) {
                    this.mPageId = "Story_StoryPicDetailView";
                } else if (intExtra == 4) {
                    this.mPageId = "Story_MyAccountMyMessage";
                }
            } else {
                this.mPageId = "Story_MyAccount";
            }
        }
        // The saved bundle is read after the intent, so a recreated fragment takes the story id
        // written by onSaveInstanceState.
        if (bundle != null) {
            this.mStoryId = bundle.getString("mStoryId");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page-view event on every resume, tagged with mPageId and the Story_LikedUserList
        // page name.
        JDMtaUtils.sendPagePv(getActivity(), getCurrentFragment(), this.mPageId, "Story_LikedUserList", "");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("mStoryId", this.mStoryId);
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.lib_story_fragment_favorite_user, viewGroup, false);
        initTopBar(inflate, getString(R.string.lib_story_favorite_user));
        return inflate;
    }

    @Override
    protected void initView() {
        super.initView();
        // Registers this fragment as the row click listener, so taps reach onItemClick.
        this.mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The item is read through the list view's own adapter, and a null item is ignored.
        User user = (User) adapterView.getAdapter().getItem(i);
        if (user != null) {
            Intent intent = new Intent();
            String str = user.encryUserId;
            intent.putExtra("encryUserId", str);
            StoryNavigator.startStoryContainer(getActivity(), StoryMyFragmentGroup.class, intent);
        }
    }

    @Override
    protected ArrayList<User> parseData(JDJSONObject jDJSONObject, int i) {
        return User.parseFavoriteUrser(jDJSONObject);
    }

    @Override
    protected BaseListAdapter<User> initAdapter() {
        return new FavoriteUserAdapter(getActivity());
    }

    @Override
    protected int getCountPerPage() {
        // Yields 50. This value is the page size returned to the base list and also the count sent
        // in each request.
        return Integer.parseInt(COUNT_PER_LOAD);
    }

    @Override
    protected HttpSetting getHttpJDSetting(int i) {
        // Type 0 loads the first page with an empty cursor. Type 2 loads the page after the last
        // item's userPraiseDate. Any other type, or type 2 before any item is loaded, returns
        // null.
        HttpSetting buildFavoriteUserRequest = null;
        if (i == 0) {
            buildFavoriteUserRequest = StoryRequests.getPraiseUserList(String.valueOf(getCountPerPage()), this.mStoryId, "");
        } else if (i == 2) {
            User lastItem = getLastItem();
            if (lastItem != null) {
                buildFavoriteUserRequest = StoryRequests.getPraiseUserList(String.valueOf(getCountPerPage()), this.mStoryId, lastItem.userPraiseDate);
            }
        }
        return buildFavoriteUserRequest;
    }

    /**
     * Binds each User to a row with an avatar, a name, an optional bean count and a plus label.
     * Rows are reused through ViewHolder tags.
     */
    class FavoriteUserAdapter extends BaseListAdapter<User> {
        JDDisplayImageOptions options;

        public FavoriteUserAdapter(Context context) {
            super(context);
            this.options = ImageOptionsFactory.createImageOptions(R.drawable.lib_story_icon_face_default);
            // Avatars bypass both the memory cache and the disk cache of the image loader.
            this.options.cacheInMemory(false);
            this.options.cacheOnDisk(false);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                // View lookups and the plus-label click listener are set up once for each new row.
                // Recycled rows reuse them through the tag.
                View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.lib_story_favorite_user_list_item, (ViewGroup) null);
                viewHolder.im_face = (ImageView) inflate.findViewById(R.id.im_face);
                viewHolder.tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                viewHolder.tv_count = (TextView) inflate.findViewById(R.id.tv_bean_count);
                viewHolder.tv_plus_label = (TextView) inflate.findViewById(R.id.story_plus_label);
                viewHolder.tv_plus_label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        StoryUtils.onPlusLabelClick(FavoriteUserAdapter.this.mContext, view2);
                    }
                });
                inflate.setTag(viewHolder);
                view = inflate;
            }
            // mContent is indexed directly, so the position must fall within the adapter's
            // content. A null user leaves a recycled row showing its previous data.
            User user = this.mContent.get(i);
            if (user != null) {
                ViewHolder viewHolder2 = (ViewHolder) view.getTag();
                viewHolder2.tv_name.setText(user.name);
                // The default face is set first, so a recycled row does not keep the previous
                // user's avatar while the new image loads.
                viewHolder2.im_face.setImageResource(R.drawable.lib_story_icon_face_default);
                // The count shows only for bonus users with a positive count. For example, isBonus
                // true with beanCount 3 fills the bonus string with "3". Any other case hides the
                // count with GONE (8).
                if (!user.isBonus || user.beanCount <= 0) {
                    viewHolder2.tv_count.setVisibility(8);
                } else {
                    viewHolder2.tv_count.setVisibility(0);
                    viewHolder2.tv_count.setText(String.format(FavoriteUserFragment.this.getString(R.string.lib_story_story_favorite_bonus_count), "" + user.beanCount));
                }
                JDImageUtils.displayImage(user.faceUrl, viewHolder2.im_face, this.options, false);
                // StoryUtils decides from plusCode and plusUrl how the plus label is shown.
                StoryUtils.showPlusLabel(user.plusCode, user.plusUrl, viewHolder2.tv_plus_label);
            }
            return view;
        }
    }

    /**
     * Holds a row's child views in its tag so getView avoids repeated findViewById calls.
     */
    private static class ViewHolder {
        public ImageView im_face;
        public TextView tv_count;
        public TextView tv_name;
        public TextView tv_plus_label;

        private ViewHolder() {
        }
    }
}
