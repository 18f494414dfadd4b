/*
 * Sets up app-wide services once per process: JPush push messaging in debug mode, error-code
 * display for the Umeng share SDK, the Baidu map SDK, and the Universal Image Loader singleton
 * with its disk cache in an app-owned directory. The cache directory is resolved before initConfig
 * because the disk cache is built from it.
 */
package com.lanbelia.kangle;

import android.app.Application;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.socialize.common.SocializeConstants;

import java.io.File;

public class MApplication extends Application {

    private File cacheDir;

    @Override
    public void onCreate() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        SocializeConstants.SHOW_ERROR_CODE = true;
        SDKInitializer.initialize(getApplicationContext());

        cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "kangletong/cache");
        initConfig();
        super.onCreate();
    }

    private void initConfig() {
        // Defaults for every display call: images are cached in memory and on disk, decoded
        // downscaled by whole-number sample sizes, and stored as RGB_565 at 2 bytes per pixel
        // instead of 4. The same placeholder shows while loading, for empty URIs and on failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.mipmap.loadingimg)
                .showImageForEmptyUri(R.mipmap.loadingimg)
                .showImageOnFail(R.mipmap.loadingimg)
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(100))
                .build();

        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), the disk limit is 50 * 1024
        // * 1024 = 52,428,800 bytes, memory is 2,097,152 bytes, images kept in memory are capped
        // at 480 by 480, and LIFO loads the most recently requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(options)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(1024 * 1024 * 2)
                .memoryCacheExtraOptions(480, 480)
                .discCache(new UnlimitedDiskCache(cacheDir))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // Must run before any ImageLoader display call, which is why it happens at application
        // start.
        ImageLoader.getInstance().init(config);

    }

}
