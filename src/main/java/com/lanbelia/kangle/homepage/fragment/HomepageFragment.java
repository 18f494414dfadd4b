/*
 * Builds the home screen: an auto-advancing ad carousel, grids of recommended services and goods,
 * category shortcuts, and a city picker in the title bar. onCreateView wires the views and starts
 * location. The first fix with a city goes into the CityLocationUtils singleton and triggers a
 * city-list request, which resolves area_id and city_id and then, because type is 2, calls
 * getAllData to fill the three lists and start the carousel. Opening the city picker sets type to
 * 1, so the same request refreshes the popup instead. setDataByNet and pull-down refetch services
 * and goods for one area, and the adapters are notified after each refill.
 */
package com.lanbelia.kangle.homepage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lanbelia.kangle.MainActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.SearchPage.DefaultSearchPageActivity;
import com.lanbelia.kangle.SearchPage.ServiceSearchActivity;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.fragment.NetFragment;
import com.lanbelia.kangle.base.network.Http;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.AdRecommend;
import com.lanbelia.kangle.bean.BaseBean;
import com.lanbelia.kangle.bean.CityArea;
import com.lanbelia.kangle.bean.Goods_list;
import com.lanbelia.kangle.bean.HomepagesRecommend;
import com.lanbelia.kangle.bean.ServicesRecommend;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.homepage.FullGridView;
import com.lanbelia.kangle.homepage.activity.DetailGoodsActivity;
import com.lanbelia.kangle.homepage.activity.DetailServiceActivity;
import com.lanbelia.kangle.homepage.activity.MapActivity;
import com.lanbelia.kangle.homepage.activity.RecommendGoodsActivity;
import com.lanbelia.kangle.homepage.activity.RecommendServiceActivity;
import com.lanbelia.kangle.homepage.activity.RecommendStoreActivity;
import com.lanbelia.kangle.homepage.adapter.HomePageGoodsAdapter;
import com.lanbelia.kangle.homepage.adapter.HomePageServiceAdapter;
import com.lanbelia.kangle.homepage.adapter.HomepageTopAdapter;
import com.lanbelia.kangle.homepage.popupwindow.HomepagePopCitySelect;
import com.lanbelia.kangle.wed.ListViewPage;
import com.lanbelia.kangle.wed.ViewPageSelect;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomepageFragment extends NetFragment implements View.OnClickListener, BDLocationListener {
    /**
     * Created lazily by setPostData just before mPostRunnable, so it is non-null whenever
     * mPostRunnable is. onResume relies on that order.
     */
    private Handler mPostHandler;
    /**
     * Index the carousel runnable moves to next. It is post-incremented without bound, and
     * onPageSelected overwrites it with whatever page is shown.
     */
    private int mPostPosition;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private ViewPageSelect mPostViewPageSelect;
    private ListViewPage mPostViewpage;
    private HomepageTopAdapter mHomepageTopAdapter;
    private HomePageGoodsAdapter mHomePageGoodsAdapter;
    private HomePageServiceAdapter mHomePageServiceAdapter;
    private RelativeLayout mHomepageTopTitle;
    private HomepagePopCitySelect homepagePopCitySelect;
    /**
     * The same host activity as activity, but kept as a Context. The network handlers cast it to
     * LanbeliaBaseNetActivity.
     */
    private Context mActivity;
    private ImageView citySelectJiantou;
    private TextView titleCityName;
    private MainActivity activity;
    /**
     * Null until the first city-list reply decodes. onClick uses null to decide between fetching
     * and reusing the list. Any decoded reply replaces it, even one whose code is not 200, and
     * then it stays empty.
     */
    private List<CityArea> cityList;
    private LocationClient mLocationClient;
    /**
     * Chooses what toNetByCityID does once its reply parses: 1 refreshes the open city popup, 2
     * loads homepage data through getAllData, and 0 does neither. setCurrentCity leaves it as it
     * is, so its reply follows whichever path was set last.
     */
    private int type = 0;
    /**
     * Set once getAllData has filled the ad list. After that, setDataByNet leaves the ads and the
     * carousel alone.
     */
    private boolean hasDateaboutPost;
    /**
     * Written only by the city-list reply. getAllData and setDataByNet send it only when
     * non-empty.
     */
    private String city_id;
    /**
     * Set by the city-list reply, which uses the matched district or else the first area, and
     * overwritten by setDataByNet. A pull-down resends whatever value it holds.
     */
    private String area_id;

    /**
     * Service, goods and ad lists are created once in onCreateView and handed to their adapters.
     * Replies clear and refill them in place rather than replacing them.
     */
    private List<ServicesRecommend> mServicesRecommendList;
    private List<Goods_list> mGoodsRecommendsList;
    private List<AdRecommend> mAdList;

    /**
     * Built once and reused, so removeCallbacks can match the exact instance that is queued.
     */
    private Runnable mPostRunnable;

    private boolean isFirstIn = true;

    private int currentPageNum = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 1 until the first pull-down sets it to 2. Nothing resets it, so after one pull-down every
     * setDataByNet reply or failure also ends the refresh indicator.
     */
    private int requestType = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Casts to MainActivity, so hosting this fragment in any other activity throws
        // ClassCastException here.
        activity = (MainActivity) getActivity();
        // The lists must exist before the adapters below are constructed with them.
        mServicesRecommendList = new LinkedList<ServicesRecommend>();
        mGoodsRecommendsList = new LinkedList<Goods_list>();
        mAdList = new LinkedList<AdRecommend>();

        mActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        mPullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_fragment_homepage_scrollview);
        mHomepageTopTitle = (RelativeLayout) view.findViewById(R.id.rl_fragment_homepage_title);
        //搜索按钮
        LinearLayout titleSearch = (LinearLayout) view.findViewById(R.id.iv_fragment_homepage_title_search);
        titleSearch.setOnClickListener(this);
        //地图按钮
        ImageView titleMap = (ImageView) view.findViewById(R.id.iv_fragment_homepage_title_map);
        titleMap.setOnClickListener(this);
        //选择城市
        LinearLayout titleCitysSelect = (LinearLayout) view.findViewById(R.id.ll_fragment_homepage_title_city_select);
        titleCitysSelect.setOnClickListener(this);
        //向下的箭头图标
        citySelectJiantou = (ImageView) view.findViewById(R.id.city_select_jiantou);
        //城市名称
        titleCityName = (TextView) view.findViewById(R.id.tv_fragment_homepage_title_cityname);
        //根据定位来获得城市名称
        toLocation();

        //首页的viewpage(轮播图）
        mPostViewpage = (ListViewPage) view.findViewById(R.id.vp_fragment_homepage_haibao_viewpage);
        // Starts empty. getAllData, or setDataByNet before any ads were loaded, later refills
        // mAdList and notifies this adapter.
        mHomepageTopAdapter = new HomepageTopAdapter(getActivity(), mAdList);
        mPostViewpage.setAdapter(mHomepageTopAdapter);

        //小点
        mPostViewPageSelect = (ViewPageSelect) view.findViewById(R.id.vs_fragment_homepage_haibao_index);

        //来自服务的
        TextView zhongyituina = (TextView) view.findViewById(R.id.tv_fragment_homepage_service_zhongyituina);
        // Every category label routes through onClick, which opens service search with a fixed
        // keyword per label.
        zhongyituina.setOnClickListener(this);
        TextView jiuliao = (TextView) view.findViewById(R.id.tv_fragment_homepage_service_jiuliao);
        jiuliao.setOnClickListener(this);
        TextView zuliaobaojian = (TextView) view.findViewById(R.id.tv_fragment_homepage_service_zuliaobaojian);
        zuliaobaojian.setOnClickListener(this);
        TextView jianfei = (TextView) view.findViewById(R.id.tv_fragment_homepage_service_jianfei);
        jianfei.setOnClickListener(this);
        TextView meiti = (TextView) view.findViewById(R.id.tv_fragment_homepage_service_meiti);
        meiti.setOnClickListener(this);
        TextView shuiliao = (TextView) view.findViewById(R.id.tv_fragment_homepage_service_shuiliao);
        shuiliao.setOnClickListener(this);
        TextView yuezihuisuo = (TextView) view.findViewById(R.id.tv_fragment_homepage_service_yuezihuisuo);
        yuezihuisuo.setOnClickListener(this);
        TextView changqianbaojian = (TextView) view.findViewById(R.id.tv_fragment_homepage_service_changqianbaojian);
        changqianbaojian.setOnClickListener(this);
        TextView changhoubaojian = (TextView) view.findViewById(R.id.tv_fragment_homepage_service_changhoubaojian);
        changhoubaojian.setOnClickListener(this);
        //点击商家标签，进入推荐的商家
        ImageView renzheng = (ImageView) view.findViewById(R.id.iv_renzhengshangjia);
        // Both merchant badges share onClick, which tells them apart only by the auth extra it
        // sends.
        renzheng.setOnClickListener(this);
        ImageView chengnuo = (ImageView) view.findViewById(R.id.iv_chengxinshangjia);
        chengnuo.setOnClickListener(this);
        //服务
        LinearLayout recommendationService = (LinearLayout) view.findViewById(R.id.rl_fragment_homepage_recommendation_service);
        recommendationService.setOnClickListener(this);
        //商品
        LinearLayout recommendationProduct = (LinearLayout) view.findViewById(R.id.rl_fragment_homepage_recommendation_product);
        // The two recommendation headers also go through onClick and open their list screens with
        // a type extra.
        recommendationProduct.setOnClickListener(this);

        //设置商品的非滑动的gridview
        FullGridView productGridview = (FullGridView) view.findViewById(R.id.gv_fragment_homepage_product_gridview);
        mHomePageGoodsAdapter = new HomePageGoodsAdapter(getActivity(), mGoodsRecommendsList, R.layout.item_homepage_gridview_product);
        productGridview.setAdapter(mHomePageGoodsAdapter);

        productGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mGoodsRecommendsList directly, so the grid must show that list
                // in the same order and size, or this picks the wrong item or throws
                // IndexOutOfBoundsException.
                Goods_list recommendGoods = mGoodsRecommendsList.get(position);
                String goods_id = recommendGoods.getGoods_id();
                Intent intent = new Intent(getActivity(), DetailGoodsActivity.class);
                intent.putExtra("goodsid", goods_id);
                startActivity(intent);
            }
        });


        //设置服务的非滑动gridview
        FullGridView serviceGridview = (FullGridView) view.findViewById(R.id.gv_fragment_homepage_service_gridview);
        mHomePageServiceAdapter = new HomePageServiceAdapter(getActivity(), mServicesRecommendList, R.layout.item_homepage_gridview_service);
        serviceGridview.setAdapter(mHomePageServiceAdapter);

        serviceGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same index rule as the goods grid, applied to mServicesRecommendList.
                ServicesRecommend recommendServices = mServicesRecommendList.get(position);
                String services_id = recommendServices.getServices_id();
                Intent intent = new Intent(getActivity(), DetailServiceActivity.class);
                intent.putExtra("serviceid", services_id);
                startActivity(intent);
            }
        });
        // Runs last, after mPullToRefreshScrollView is found, because init sets its labels and
        // refresh listener.
        init();
        return view;
    }

    /**
     * 根据定位来获得当前位置
     */
    private void toLocation() {
        // The fragment is the listener, so onReceiveLocation gets every fix until the client is
        // stopped there or in onDestroyView.
        mLocationClient = new LocationClient(getActivity());//实例化定位服务
        // Must be registered before start so the first fix is not missed.
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");//设置返回值的坐标类型
        option.setIsNeedAddress(true);//设置是否需要地址的信息
        option.setOpenGps(true);//设置是否打开GPS进行定位
        // Repeats every 5000 ms, but onReceiveLocation stops the client after the first fix that
        // carries a city. Only fixes without a city keep it scanning.
        option.setScanSpan(5000);//设置定位的间隔
        mLocationClient.setLocOption(option);
        // Skips start if the client is already running.
        if (!mLocationClient.isStarted())
            mLocationClient.start();//开始定位请求并获取结果
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    /**
     * Starts the ad carousel from page 0 and sizes the dot indicator to the ad count. The runnable
     * reposts itself, so once posted it advances one page every 2000 ms until onPause removes it;
     * a new start first removes the running one, so only one chain runs.
     */
    private void setPostData() {
        mPostPosition = 0;
        // The dot indicator is sized to the freshly filled ad list before the first tick. For
        // example, 3 ads give 3 dots.
        mPostViewPageSelect.setSize(mAdList.size());
        // Reused across reloads so that removeCallbacks below reaches any chain that is already
        // queued.
        if (mPostHandler == null) {
            mPostHandler = new Handler();
        }
        if (mPostRunnable == null) {
            mPostRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mPostViewpage != null) {
                        // Post-increment shows the current index, then advances it. From a reset
                        // to 0, ticks request pages 0, 1, 2, 3 and onward, and the dots wrap
                        // through onPageSelected's modulo.
                        mPostViewpage.setCurrentItem(mPostPosition++);
                    }
                    if (mPostHandler != null) {
                        // Reposting from inside run keeps the chain alive. Only removeCallbacks on
                        // this handler ends it.
                        mPostHandler.postDelayed(mPostRunnable, 2000);
                    }
                }
            };
        }
        if (mPostHandler != null) {
            // Removing first stops a reload from starting a second chain beside the running one,
            // which would double the speed.
            mPostHandler.removeCallbacks(mPostRunnable);
            mPostHandler.postDelayed(mPostRunnable, 2000);
        }
    }

    /**
     * Requests the whole homepage for the current city and area. On a 200 reply with data, it
     * replaces services, goods and ads, sets hasDateaboutPost, and restarts the carousel from page
     * 0. Other replies change nothing, and a failure only shows a toast.
     */
    private void getAllData() {
        RequestParams params = new RequestParams();
        Log.d("weijuan", city_id + ":" + area_id);
        // A null or empty id is left out of the request instead of being sent blank.
        if (!TextUtils.isEmpty(city_id)) {
            params.add("city_id", city_id);
        }
        if (!TextUtils.isEmpty(area_id)) {
            params.add("area_id", area_id);
        }
        // mActivity must be an LanbeliaBaseNetActivity, or the cast throws ClassCastException.
        post("http://www.healthshop.example/mobile//index.php?act=index&op=index", params, new LoadingResponseHandler((LanbeliaBaseNetActivity) mActivity) {
            @Override
            public void onSuccess(String result) {
                Log.d("weijuan", "success" + result);
                Gson gson = new Gson();
                //解析 最外层的json
                BaseBean<HomepagesRecommend> baseBean = gson.fromJson(result, new TypeToken<BaseBean<HomepagesRecommend>>() {
                }.getType());
                if (baseBean != null) {
                    // Any other code, or a null body or datas, leaves the lists and carousel as
                    // they were.
                    if (baseBean.getCode() == 200) {
                        //解析data层的json
                        HomepagesRecommend homepageRecommends = baseBean.getDatas();
                        if (homepageRecommends != null) {
                            hasDateaboutPost = true;
                            mServicesRecommendList.clear();
                            // The reply's three lists must be non-null, because addAll throws
                            // NullPointerException on null.
                            mServicesRecommendList.addAll(homepageRecommends.getServices_recommend_list());
                            mHomePageServiceAdapter.notifyDataSetChanged();

                            mGoodsRecommendsList.clear();
                            mGoodsRecommendsList.addAll(homepageRecommends.getGoods_recommend_list());
                            mHomePageGoodsAdapter.notifyDataSetChanged();

                            mAdList.clear();
                            mAdList.addAll(homepageRecommends.getAd_list());
                            mHomepageTopAdapter.notifyDataSetChanged();
                            // Called after mAdList is refilled, so the dot count and page 0 refer
                            // to the new ads.
                            setPostData();
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                Log.d("weijuan", "fail");
                Toast.makeText(getActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the carousel again once it has been started.
        if (mPostRunnable != null) {
            // mPostHandler is safe to use here because setPostData creates it before the runnable.
            // Removing first keeps a resume that had no matching pause from stacking a second
            // chain.
            mPostHandler.removeCallbacks(mPostRunnable);
            mPostHandler.postDelayed(mPostRunnable, 2000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPostHandler != null) {
            // Only dequeues the runnable. mPostRunnable stays set, which lets onResume restart the
            // carousel.
            mPostHandler.removeCallbacks(mPostRunnable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // toLocation started the client in onCreateView; a fix must not reach a gone view.
        mLocationClient.stop();
    }


    @Override
    protected void setListener() {
        // Keeps mPostPosition in step with manual swipes, so the next automatic tick continues
        // from the page the user left.
        mPostViewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPostPosition = position;
                // mAdList must be non-empty when a page is selected, because % 0 throws
                // ArithmeticException. With 3 ads, page 7 lights dot 7 % 3 = 1.
                mPostViewPageSelect.setPosition(mPostPosition % mAdList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 根据areaId重新获取首页的服务和商品（轮播图只在尚未获取过时更新）
     *
     * @param areaNewId 新的AreaId
     */
    public void setDataByNet(String areaNewId) {
        // Stored first so the request below and any later pull-down use the new area.
        area_id = areaNewId;
        setAsyncPost();
        RequestParams params = new RequestParams();
        Log.d("weijuan", city_id + ":" + area_id);
        if (!TextUtils.isEmpty(city_id)) {
            params.add("city_id", city_id);
        }
        if (!TextUtils.isEmpty(area_id)) {
            params.add("area_id", area_id);
        }
        // Same endpoint and parameters as getAllData. The difference is that ads are only taken
        // when none have loaded yet, and the refresh indicator is ended.
        post("http://www.healthshop.example/mobile//index.php?act=index&op=index", params, new LoadingResponseHandler((LanbeliaBaseNetActivity) mActivity) {
            @Override
            public void onSuccess(String result) {
                Log.d("weijuan", "success" + result);
                Gson gson = new Gson();
                BaseBean<HomepagesRecommend> baseBean = gson.fromJson(result, new TypeToken<BaseBean<HomepagesRecommend>>() {
                }.getType());
                if (baseBean != null) {
                    if (baseBean.getCode() == 200) {
                        HomepagesRecommend homepageRecommends = baseBean.getDatas();
                        if (homepageRecommends != null) {
                            mServicesRecommendList.clear();
                            mServicesRecommendList.addAll(homepageRecommends.getServices_recommend_list());
                            mHomePageServiceAdapter.notifyDataSetChanged();

                            mGoodsRecommendsList.clear();
                            mGoodsRecommendsList.addAll(homepageRecommends.getGoods_recommend_list());
                            mHomePageGoodsAdapter.notifyDataSetChanged();

                            // Once getAllData has loaded ads, area changes and pull-downs keep the
                            // existing carousel instead of resetting it to page 0.
                            if (!hasDateaboutPost) {
                                mAdList.clear();
                                mAdList.addAll(homepageRecommends.getAd_list());
                                mHomepageTopAdapter.notifyDataSetChanged();
                                setPostData();
                            }
                        }
                    }
                }
                // Stops the pull-to-refresh spinner for any response once a pull-down has
                // happened, whether or not it parsed or the code was 200.
                if (requestType != 1) {
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure() {
                Log.d("weijuan", "fail");
                Toast.makeText(getActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                if (requestType != 1) {
                    // Same rule as on success: the spinner is only closed when a pull-down started
                    // this request.
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 让箭头指向下方
     */
    public void setDirection() {
        citySelectJiantou.setImageResource(R.mipmap.fragment_homepage_jiantou_xia);
    }

    @Override
    public void onClick(View v) {
        // Every case launches its screen through the host activity. An id without a case does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_fragment_homepage_title_search:
                Intent intent = new Intent(getActivity(), DefaultSearchPageActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_fragment_homepage_title_city_select:
                // Flips the arrow up while the popup is open. setDirection turns it back down.
                citySelectJiantou.setImageResource(R.mipmap.fragment_homepage_jiantou_shang);
                // A new popup is built on each tap, and the field points at the newest one, which
                // a pending city-list reply will refresh.
                homepagePopCitySelect = new HomepagePopCitySelect(getActivity());
                homepagePopCitySelect.showPopupWindow(mHomepageTopTitle);
                // The first tap before any city list arrives sets type to 1 and fetches the list
                // for the selected city. Later taps fill the popup at once from the cached
                // cityList.
                if (cityList == null) {
                    type = 1;
                    toNetByCityID(CityLocationUtils.getInstance().getUserSelectCityName());
                } else {
                    homepagePopCitySelect.refreshData(cityList);
                }
                break;
            case R.id.iv_fragment_homepage_title_map:
                Intent intentToMap = new Intent(getActivity(), MapActivity.class);
                getActivity().startActivity(intentToMap);
                break;
            //服务
            case R.id.tv_fragment_homepage_service_zhongyituina:
                Intent intentservice1 = new Intent(getActivity(), ServiceSearchActivity.class);
                // The keyword travels as the "content" extra. The other eight shortcuts differ
                // only in this string.
                intentservice1.putExtra("content", "中医推拿");
                getActivity().startActivity(intentservice1);
                break;
            case R.id.tv_fragment_homepage_service_jiuliao:
                Intent intentservice2 = new Intent(getActivity(), ServiceSearchActivity.class);
                intentservice2.putExtra("content", "灸疗");
                getActivity().startActivity(intentservice2);
                break;
            case R.id.tv_fragment_homepage_service_zuliaobaojian:
                Intent intentservice3 = new Intent(getActivity(), ServiceSearchActivity.class);
                intentservice3.putExtra("content", "足疗保健");
                getActivity().startActivity(intentservice3);
                break;
            case R.id.tv_fragment_homepage_service_jianfei:
                Intent intentservice4 = new Intent(getActivity(), ServiceSearchActivity.class);
                intentservice4.putExtra("content", "减肥");
                getActivity().startActivity(intentservice4);
                break;
            case R.id.tv_fragment_homepage_service_meiti:
                Intent intentservice5 = new Intent(getActivity(), ServiceSearchActivity.class);
                intentservice5.putExtra("content", "美体");
                getActivity().startActivity(intentservice5);
                break;
            case R.id.tv_fragment_homepage_service_shuiliao:
                Intent intentservice6 = new Intent(getActivity(), ServiceSearchActivity.class);
                intentservice6.putExtra("content", "水疗");
                getActivity().startActivity(intentservice6);
                break;
            case R.id.tv_fragment_homepage_service_yuezihuisuo:
                Intent intentservice7 = new Intent(getActivity(), ServiceSearchActivity.class);
                intentservice7.putExtra("content", "月子会所");
                getActivity().startActivity(intentservice7);
                break;
            case R.id.tv_fragment_homepage_service_changqianbaojian:
                Intent intentservice8 = new Intent(getActivity(), ServiceSearchActivity.class);
                intentservice8.putExtra("content", "产前保健");
                getActivity().startActivity(intentservice8);
                break;
            case R.id.tv_fragment_homepage_service_changhoubaojian:
                Intent intentservice9 = new Intent(getActivity(), ServiceSearchActivity.class);
                intentservice9.putExtra("content", "产后保健");
                getActivity().startActivity(intentservice9);
                break;
            case R.id.iv_renzhengshangjia:
                Intent renzhenggShangjia = new Intent(getActivity(), RecommendStoreActivity.class);
                // auth "1" here and "2" for the other badge are the only difference between the
                // two RecommendStoreActivity launches.
                renzhenggShangjia.putExtra("auth", "1");
                getActivity().startActivity(renzhenggShangjia);
                break;
            case R.id.iv_chengxinshangjia:
                Intent chengxinShangjia = new Intent(getActivity(), RecommendStoreActivity.class);
                chengxinShangjia.putExtra("auth", "2");
                getActivity().startActivity(chengxinShangjia);
                break;

            case R.id.rl_fragment_homepage_recommendation_service:
                Intent intent1 = new Intent(getActivity(), RecommendServiceActivity.class);
                // The two recommendation screens receive type "2" and "3" respectively as string
                // extras.
                intent1.putExtra("type", "2");
                getActivity().startActivity(intent1);
                break;

            case R.id.rl_fragment_homepage_recommendation_product:
                Intent intent3 = new Intent(getActivity(), RecommendGoodsActivity.class);
                intent3.putExtra("type", "3");
                getActivity().startActivity(intent3);
                break;
        }
    }


    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Only a fix that names a city is used. Others toast, and the client keeps scanning every
        // 5000 ms.
        if (bdLocation.getCity() != null) {
            String city = bdLocation.getCity();//获取城市
            String addressDetail = bdLocation.getAddrStr();//获取详细地址
            String coutrySide = bdLocation.getDistrict();//获取区县
            double lat = bdLocation.getLatitude();//获取纬度
            double lon = bdLocation.getLongitude();//获取经度
            CityLocationUtils.getInstance().setCurrentCityDetailInfo(addressDetail);//定位当前城市详情
            CityLocationUtils.getInstance().setCurrentCityName(city);//当前定位城市
            CityLocationUtils.getInstance().setCurrentCityDisName(coutrySide);//获得当前定位的城市的区县
            CityLocationUtils.getInstance().setCurrentCityLon(lon);//当前定位到的城市的经度
            CityLocationUtils.getInstance().setCurrentCitylat(lat);//当前定位到的城市的纬度
            // Overwrites any earlier user choice, so each successful fix makes the located city
            // the selected one.
            CityLocationUtils.getInstance().setUserSelectCityName(city);//把当前选择的城市设置为定位到的城市
            titleCityName.setText("" + city);
            // type 2 makes the city-list reply go on to call getAllData. The chain runs fix, then
            // city list with area and city ids, then homepage data.
            type = 2;
            toNetByCityID(CityLocationUtils.getInstance().getUserSelectCityName());
            // Stopping after the first good fix means a single location triggers a single homepage
            // load.
            mLocationClient.stop();
        } else {
            Toast.makeText(getActivity(), "定位失败，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the selected city and requests its area list. What follows depends on the current
     * type: after a location fix it reloads the homepage, and after the picker was opened it
     * refreshes the popup.
     */
    public void setCurrentCity() {
        String cityName = CityLocationUtils.getInstance().getUserSelectCityName();
        titleCityName.setText("" + cityName);
        toNetByCityID(CityLocationUtils.getInstance().getUserSelectCityName());
    }

    /**
     * 当城市定位成功或者选择了城市，获取当前城市的所有区县列表、area_id和city_id；
     * 选择城市时刷新弹窗列表，定位成功时再获取首页数据
     *
     * @param cityName 城市名称
     */
    private void toNetByCityID(String cityName) {
        // An empty or null name sends nothing and leaves cityList, area_id and city_id unchanged.
        if (TextUtils.isEmpty(cityName)) {
            Toast.makeText(getActivity(), "当前未选择城市无法获得区域列表", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("area_name", cityName);
            // A separate AsyncHttpClient, not NetFragment's post, so no loading handler is shown.
            // Failures are silent.
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(Http.url("http://www.healthshop.example/mobile/index.php?act=index&op=city_list"), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String jsonString = null;
                    try {
                        jsonString = new String(responseBody, "UTF-8");
                        Log.d("weijuan", jsonString + "");
                        // Replaced before the code is checked, so any decoded reply empties the
                        // old list.
                        cityList = new LinkedList<CityArea>();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        if (jsonObject.getString("code").equals("200")) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = dataObject.getJSONArray("city_list");
                            String linId = "";
                            String linName = "";
                            int typet = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CityArea cityArea = new CityArea();
                                JSONObject areaObject = (JSONObject) jsonArray.get(i);
                                String area_name = areaObject.getString("area_name");
                                String id = areaObject.getString("area_id");
                                // getCurrentCityDisName must be non-null here, or equals throws
                                // NullPointerException. If several areas share the district name,
                                // the last match wins.
                                if (CityLocationUtils.getInstance().getCurrentCityDisName().equals(area_name)) {
                                    typet = 1;
                                    String areaid = areaObject.getString("area_id");
                                    area_id = areaid;
                                    CityLocationUtils.getInstance().setAreaId(areaid); //设置areaId
                                    CityLocationUtils.getInstance().setUserSelectCountrySideName(areaObject.getString("area_name"));//设置区域名称
                                }
                                // The first entry is remembered as a fallback for when no area
                                // matches the located district.
                                if (i == 0) {
                                    linId = areaObject.getString("area_id");
                                    linName = areaObject.getString("area_name");
                                }
                                cityArea.setCityId(id);
                                cityArea.setCityName(area_name);
                                cityList.add(cityArea);
                            }
                            // Example: areas [A id 10, B id 11]. District B gives area_id 11;
                            // district C matches nothing and falls back to 10. An empty array
                            // leaves area_id as it was.
                            if (typet == 0) {
                                if (!TextUtils.isEmpty(linId) && !TextUtils.isEmpty(linName)) {
                                    area_id = linId;
                                    CityLocationUtils.getInstance().setAreaId(linId); //设置areaId
                                    CityLocationUtils.getInstance().setUserSelectCountrySideName(linName);//设置区域名称
                                }
                            }
                            // getString throws JSONException if city_id is missing. The catch
                            // below then skips the popup refresh or homepage load, but keeps any
                            // area already stored.
                            String cityid = dataObject.getString("city_id");
                            city_id = cityid;
                            CityLocationUtils.getInstance().setCityId(cityid);//设置cityId

                            // Runs only after both ids are set, so getAllData sends the ids
                            // resolved by this reply.
                            if (type == 1) {
                                homepagePopCitySelect.refreshData(cityList);
                            } else if (type == 2) {
                                getAllData();
                            }
                            Log.d("weijuan", "cityId" + CityLocationUtils.getInstance().getCityId());
                            Log.d("weijuan", "areaId" + CityLocationUtils.getInstance().getAreaId());
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        }
    }

    private void init() {
        // Sets separate labels for the pull-down proxy (start) and the pull-up proxy (end).
        final ILoadingLayout startLabels = mPullToRefreshScrollView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        final ILoadingLayout endLabels = mPullToRefreshScrollView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示

        mPullToRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Set before the request so setDataByNet's success or failure handler
                        // closes the spinner.
                        requestType = 2;
                        // Reuses the last area_id. That may be null or empty before the city list
                        // arrives, and it is then left out of the request.
                        setDataByNet(area_id);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // There is no paging. Pull-up only runs FinishRefresh, which ends the
                        // indicator with a notice.
                        new FinishRefresh().execute();
                    }

                    /**
                     * 模拟刷新事件
                     */
                    private class FinishRefresh extends
                            AsyncTask<Void, Void, Void> {

                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                // The one-second wait runs on the AsyncTask's background thread,
                                // so the UI keeps drawing the refresh indicator meanwhile.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // onPostExecute runs on the main thread, where both the toast and
                            // onRefreshComplete must be called.
                            Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT)
                                    .show();
                            mPullToRefreshScrollView.onRefreshComplete();
                        }
                    }
                });
    }
}
