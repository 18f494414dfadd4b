/*
 * Endless image carousel for a detail screen. Each page shows one thumbnail URL from data through
 * Universal Image Loader, and tapping any page opens BigimageActivity with the whole databigimg
 * list. getCount reports a huge page count for a non-empty list, instantiateItem maps the page
 * index back into the list with a modulo, and destroyItem removes the pages the pager drops.
 */
package com.lanbelia.kangle.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.homepage.activity.BigimageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情之上的轮播
 * 
 *
 */
public class DetailServiceAdapter extends PagerAdapter{
	private List<String> data;
	/**
	 * Full-size image URLs handed over on tap; this must really be an ArrayList because the click
	 * handler casts it.
	 */
	private List<String> databigimg;
	private ImageLoader imageLoader;
	//配置图片加载参数
	private DisplayImageOptions options;
	private Context context;
	public DetailServiceAdapter(Context context,List<String> data,List<String> databigimg){
		this.context=context;
		this.data=data;
		this.databigimg=databigimg;
		imageLoader=ImageLoader.getInstance();
		// init is called on the shared loader singleton every time an adapter is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The same placeholder image appears while loading, on failure and for an empty URL.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)//保留缩放
				.showImageOnFail(R.mipmap.lunbo_image)
				.showImageOnLoading(R.mipmap.lunbo_image)
				.showImageForEmptyUri(R.mipmap.lunbo_image).build();
	}
	@Override
	public int getCount() {
		// A null or empty list gives zero pages; otherwise the count is Integer.MAX_VALUE, so the
		// user can keep swiping in practice.
		return data == null || data.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 URLs, page 7 shows index 7 % 3 = 1, the second URL.
		final String imageUrl=data.get(position % data.size());
		View view = LayoutInflater.from(context).inflate(R.layout.detail_activity_viewpager, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
//		请求图片
		imageLoader.displayImage(imageUrl, imageView, options);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,BigimageActivity.class);
				Bundle bd = new Bundle();  
				// The list goes inside a Bundle under "imgurllist", and that Bundle is stored
				// under "imgurl", so BigimageActivity has to read both levels.
				bd.putStringArrayList("imgurllist",  (ArrayList<String>) databigimg);
				intent.putExtra("imgurl", bd);
				context.startActivity(intent);
				
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the View returned by instantiateItem.
		return view.equals(object);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);

	}


}
