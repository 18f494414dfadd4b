/*
 * An AsyncTask used only to hop to the UI thread. doInBackground returns the first URL unchanged,
 * and onPostExecute hands it to the shared Universal Image Loader. Because an AsyncTask can run
 * only once, each image needs a new loader.
 */
package com.lanbelia.kangle.utils;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the image at a URL in an ImageView (execute(url)).
 */
public class MyImageLoader extends AsyncTask<String, Void, String> {

    protected final ImageView imageView;

    public MyImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only the first argument is used; execute() with no URL throws here.
        return urls[0];
    }

    @Override
    protected void onPostExecute(String url) {
        // Runs on the UI thread, which the image loader needs for touching the ImageView.
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
