/*
 * Endless banner carousel of home-page ads. Each page loads one ad image through the shared
 * ImageLoader. A non-empty list reports Integer.MAX_VALUE pages, and each index is reduced with a
 * modulo. Tapping a banner of ad type "3" opens OldManServiceActivity with the ad's id. It uses
 * the View-based instantiateItem and destroyItem overloads and casts the container to ViewPager.
 */
package com.lanbelia.kangle.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.AdRecommend;
import com.lanbelia.kangle.oldmanservice.OldManServiceActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能：首页轮播适配器
 */
public class HomepageTopAdapter extends PagerAdapter{
    private List<AdRecommend> mAdRecommendList;
    private Context mContext;
    private ImageLoader mImageLoader;
    public HomepageTopAdapter(Context context,List<AdRecommend> mAdRecommendList) {
        mImageLoader = ImageLoader.getInstance();
        this.mAdRecommendList = mAdRecommendList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Zero pages for a null or empty list, which also prevents a modulo by zero below.
        return mAdRecommendList == null || mAdRecommendList.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_homepage_post_item_pager, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_fragment_homepage_post_imageview);
        // Example: with 3 ads, page 5 shows index 5 % 3 = 2, the third ad.
        final AdRecommend adRecommend = mAdRecommendList.get(position%mAdRecommendList.size());
        mImageLoader.displayImage(adRecommend.getAdv_image_url(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equals is called on the ad type, so getAd_type must not return null.
                if (adRecommend.getAd_type().equals("1")) {

                } else if (adRecommend.getAd_type().equals("2")) {

                } else if (adRecommend.getAd_type().equals("3")) {
                    Intent intent = new Intent(mContext, OldManServiceActivity.class);
                    // The target activity receives the ad's id under the key "adv_id".
                    intent.putExtra("adv_id", adRecommend.getId());
                    mContext.startActivity(intent);
                } else if (adRecommend.getAd_type().equals("4")) {

                } else if (adRecommend.getAd_type().equals("5")) {

                }

            }
        });
        ((ViewPager) container).addView(view);
        return view;
    }

    /**
     * The container must be a ViewPager, matching the cast used when the page was added.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
