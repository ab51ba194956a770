/*
 * Gives each tab fragment a single setup path in onCreateView, and sends clicks on views whose
 * listener is this fragment to widgetClick.
 */
package com.calveria.teacher.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the tab fragments: inflates bindLayout(), binds the ButterKnife views, then calls init().
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(bindLayout(), container, false);
        ButterKnife.bind(this, view);
        // instance is set before init() so that subclasses can use the host activity there.
        instance = getActivity();
        init();
        return view;
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    protected abstract int bindLayout();

    protected abstract void init();

    public abstract void widgetClick(View v);
}
