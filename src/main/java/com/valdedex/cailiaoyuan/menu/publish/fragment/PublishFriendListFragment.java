package com.valdedex.cailiaoyuan.menu.publish.fragment;

import android.content.Intent;
import android.view.View;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.fragment.BuyerInfoFragment;
import com.valdedex.cailiaoyuan.menu.publish.activity.PublishFriendActivity;

/**
 * 发布 (the suppliers' tab 2): the entry to a new supply post above the user's own supply posts,
 * loaded again when the tab or the app comes back (from the publish screen too).
 */
public class PublishFriendListFragment extends BuyerInfoFragment {

    /** The screen that the entry opens. */
    Class<?> publishScreen = PublishFriendActivity.class;

    public PublishFriendListFragment() {
        dateType = "1";
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_publish_friend_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.tv_publish).setOnClickListener(v -> startActivity(new Intent(getActivity(), publishScreen)));
    }

    @Override
    protected void initData() {
        // loaded in onResume, which follows at once
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            load(1);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            load(1);
        }
    }
}
