/*
 * Endless picture carousel for a store's detail screen. Each page loads one URL from data into an
 * ImageView with cached placeholder options, and a tap starts BigimageActivity with the full
 * databig list. A non-empty list reports Integer.MAX_VALUE pages, instantiateItem reduces the
 * index with a modulo, and destroyItem detaches the page views the pager discards.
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
public class DetailStoreAdapter extends PagerAdapter{
	private List<String> data;
	/**
	 * URLs for the full-size viewer; the click handler casts this list to ArrayList.
	 */
	private List<String> databig;
	private ImageLoader imageLoader;
	//配置图片加载参数
	private DisplayImageOptions options;
	private Context context;
	public DetailStoreAdapter(Context context,List<String> data,List<String> databig){
		this.context=context;
		this.data=data;
		this.databig=databig;
		imageLoader=ImageLoader.getInstance();
		// Runs init on the loader singleton for each new adapter instance.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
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
		// Zero pages for a null or empty list, which also keeps instantiateItem from dividing by
		// zero in the modulo.
		return data == null || data.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		   // Example: with 4 URLs, page 10 loads index 10 % 4 = 2, the third URL.
		   String imageUrl=data.get(position % data.size());
		View view = LayoutInflater.from(context).inflate(R.layout.detail_activity_viewpager, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		//       请求网络图片
		imageLoader.displayImage(imageUrl, imageView, options);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intents=new Intent(context,BigimageActivity.class);
				Bundle bd = new Bundle();  
				// Nested extras: the list under "imgurllist" inside the Bundle stored as "imgurl".
				bd.putStringArrayList("imgurllist", (ArrayList<String>) databig);
				intents.putExtra("imgurl", bd);
				context.startActivity(intents);
			}
		});
		container.addView(view);
		
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches its key only when it is that same View.
		return view.equals(object);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);

	}


}
