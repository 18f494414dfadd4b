/*
 * Both post forms end in Http.post with this activity as context; the three-argument form sends no
 * files, and the handler's callbacks report the outcome.
 */
package com.lanbelia.kangle.base.activity;

import com.lanbelia.kangle.base.network.Http;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

/**
 * A screen that posts to the server. Replies reach the handler on the main thread.
 */
public abstract class LanbeliaBaseNetActivity extends LanbeliaBaseActivity {

    public void post(String url, RequestParams params, LoadingResponseHandler handler) {
        post(url, params, null, handler);
    }

    /** The files go as multipart parts file1, file2, ... in the order of the list. */
    public void post(String url, RequestParams params, List<File> files, LoadingResponseHandler handler) {
        // files may be null; then no file parts are added.
        Http.post(this, url, params, files, handler);
    }

    /** Requests always run asynchronously; kept for the callers that ask for it. */
    public void setAsyncPost() {
        setAsync(true);
    }

    /**
     * isAsync is ignored; Http.post has only the asynchronous path.
     */
    public void setAsync(boolean isAsync) {
    }
}
