/*
 * Shares its setup order with LanbeliaBaseActivity but starts it in onActivityCreated, and sends
 * requests through Http.post with the hosting activity as context and no files.
 */
package com.lanbelia.kangle.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanbelia.kangle.base.network.Http;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A tab or page that posts to the server. initView, initData and setListener run once the view
 * from onCreateView exists.
 */
public abstract class NetFragment extends Fragment {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /** True while a request of this fragment is out. */
    protected boolean isPost;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run, so getView() returns the fragment's view here.
        initView();
        initData();
        setListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    public void post(String url, RequestParams params, LoadingResponseHandler handler) {
        // Set before sending; this class never sets it back to false.
        isPost = true;
        // getActivity() supplies the context, so the fragment must be attached when posting.
        Http.post(getActivity(), url, params, null, handler);
    }

    /** Requests always run asynchronously; kept for the callers that ask for it. */
    public void setAsyncPost() {
        setAsync(true);
    }

    /**
     * Ignores isAsync; nothing else reads it.
     */
    public void setAsync(boolean isAsync) {
    }
}
