package com.valdedex.cailiaoyuan.menu.publish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.publish.activity.PublishFriendActivity;

public class PublishFriendListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_friend_list, container, false);
        view.findViewById(R.id.tv_publish).setOnClickListener(v -> startActivity(new Intent(getActivity(), PublishFriendActivity.class)));
        return view;
    }
}
