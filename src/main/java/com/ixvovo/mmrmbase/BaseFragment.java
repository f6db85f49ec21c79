package com.ixvovo.mmrmbase;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of the modules' fragments: inflates the fragment's layout (getContentView) and binds its
 * views with ButterKnife before onViewCreated goes on.
 */
public abstract class BaseFragment extends Fragment {
    public Context mContext;
    private View rootView;

    protected abstract int getContentView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentView(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    public View getRootView() {
        return rootView;
    }

    /** The empty notice is the host screen's (a BaseActivity): its image and text. */
    public void setEmptyViewContent(int drawableResId, String text) {
        ((BaseActivity) getActivity()).setEmptyViewContent(drawableResId, text);
    }

    public void setEmptyStatus(boolean isEmpty) {
        ((BaseActivity) getActivity()).setEmptyStatus(isEmpty);
    }
}
