/*
 * Endless full-screen carousel of zoomable images. Each page inflates a PhotoView and loads one
 * URL from the list into it through Universal Image Loader. A non-empty list reports
 * Integer.MAX_VALUE pages, and instantiateItem maps the index back into the list with a modulo.
 * Pages have no click handling; destroyItem removes the views that the pager discards.
 */
package com.lanbelia.kangle.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbelia.kangle.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

//大图轮播
public class DetailStoreAdapter2 extends PagerAdapter{
	private List<String> data;
	private ImageLoader imageLoader;
	//配置图片加载参数
	private DisplayImageOptions options;
	private Context context;
	public DetailStoreAdapter2(Context context,ArrayList<String> imgurlList){
		this.context=context;
		this.data=imgurlList;
		imageLoader=ImageLoader.getInstance();
		// Calls init on the shared loader singleton each time this adapter is created.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.showImageOnFail(R.mipmap.lunbo_image)
				.showImageOnLoading(R.mipmap.lunbo_image)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.mipmap.lunbo_image).build();
	}
	@Override
	public int getCount() {
		// No pages for a null or empty list; otherwise Integer.MAX_VALUE, so swiping never reaches
		// an end in practice.
		return data == null || data.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		
		   // Example: with 5 URLs, page 12 shows index 12 % 5 = 2.
		   String imageUrl=data.get(position % data.size());
		View view = LayoutInflater.from(context).inflate(R.layout.bigimg_photoview, null);
		PhotoView photoView = (PhotoView) view.findViewById(R.id.pto_bigimg);
		imageLoader.displayImage(imageUrl, photoView, options);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object is the page View itself, so a reference comparison is enough.
		return view==object;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}


}
