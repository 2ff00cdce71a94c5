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
import com.valdedex.cailiaoyuan.menu.publish.activity.PublishBuyerActivity;

public class PublishBuyerListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_buyer_list, container, false);
        view.findViewById(R.id.tv_publish).setOnClickListener(v -> startActivity(new Intent(getActivity(), PublishBuyerActivity.class)));
        return view;
    }
}
