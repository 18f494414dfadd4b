/*
 * Changes only the display step of MyImageLoader, showing the image through a
 * RoundedBitmapDisplayer.
 */
package com.lanbelia.kangle.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * MyImageLoader for round avatars.
 */
public class MyRoundImageLoader extends MyImageLoader {

    public MyRoundImageLoader(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected void onPostExecute(String url) {
        // New options are built on every display, with the radius 1000 passed to
        // RoundedBitmapDisplayer.
        ImageLoader.getInstance().displayImage(url, imageView,
                new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(1000)).build());
    }
}
