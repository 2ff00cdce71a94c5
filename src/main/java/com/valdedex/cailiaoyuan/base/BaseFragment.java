/*
 * Subclasses give a layout and override the hooks they need. The hooks run once for each created
 * view, initView first, so initData and initEvent can use the views it found.
 */
package com.valdedex.cailiaoyuan.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment skeleton: inflates getContentViewId(), then runs initView, initData and initEvent.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getContentViewId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it twice.
        View view = inflater.inflate(getContentViewId(), container, false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    protected void initEvent() {
    }
}
