/*
 * Gives every screen mContext and the shared ImageLoader, and calls the three abstract hooks right
 * after the platform's onCreate, once per creation.
 */
package com.lanbelia.kangle.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of every screen. onCreate runs initView, initData and setListener in that order, so a
 * subclass that sets its layout before super.onCreate can look up its views in initView.
 */
public abstract class LanbeliaBaseActivity extends FragmentActivity {

    protected Context mContext;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks so initView, initData and setListener can use it.
        mContext = this;
        initView();
        initData();
        setListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();
}
