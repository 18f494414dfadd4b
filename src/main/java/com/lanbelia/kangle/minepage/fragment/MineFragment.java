/*
 * Drives the "mine" tab: it shows either a logged-in panel (account name, avatar, header
 * background) or a login/register panel, and routes taps on menu entries to the matching screens.
 * Screens that need an account send a guest to login first. The avatar and the header background
 * share one photo flow: a bottom dialog chooses camera or gallery, and a system crop follows. The
 * cropped bitmap is saved under the external cache "img" directory and passed to
 * MainActivity.sendheadImage. The field type (1 = avatar, 2 = header background) carries the
 * chosen target across these steps, and isLogin() re-syncs the panels on creation, resume and
 * unhide.
 */
package com.lanbelia.kangle.minepage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.kangle.MainActivity;
import com.lanbelia.kangle.Order.OrderListActivity;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.fragment.NetFragment;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.minepage.activity.LoginActivity;
import com.lanbelia.kangle.minepage.activity.MyAccountActivity;
import com.lanbelia.kangle.minepage.activity.MyAddressActivity;
import com.lanbelia.kangle.minepage.activity.MyCollectionActivity;
import com.lanbelia.kangle.minepage.activity.MyComplaintActivity;
import com.lanbelia.kangle.minepage.activity.MyCouponsActivity;
import com.lanbelia.kangle.minepage.activity.MyMembershipCardActivity;
import com.lanbelia.kangle.minepage.activity.MyMessageActivity;
import com.lanbelia.kangle.minepage.activity.MyReportActivity;
import com.lanbelia.kangle.minepage.activity.RegisterActivity;
import com.lanbelia.kangle.minepage.activity.SettingsActivity;
import com.lanbelia.kangle.utils.MyImageLoader;
import com.lanbelia.kangle.utils.MyRoundImageLoader;
import com.lanbelia.kangle.utils.SdcardUtils;
import com.lanbelia.kangle.wed.BottomDidalog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 首页--我的--fragment
 */
public class MineFragment extends NetFragment implements View.OnClickListener, BottomDidalog.DialogItemClickListener {
    /**
     * Set from getActivity() in onCreate; used as the starting context for the activities the menu
     * opens.
     */
    private Context mContext;
    private LinearLayout llfragmentminenotlogin;
    private LinearLayout llfragmentminelogined;
    private LinearLayout llfragmentminemessage;
    private TextView tvUserLevel;
    private TextView tvUserName;
    private User user;
    /**
     * Cached result of the last isLogin() call; every gated menu entry and both image taps read it
     * instead of re-checking the token.
     */
    private boolean isLogin;
    private ImageView mIvUserPhoto;
    private ImageView mIvUserBack;
    /**
     * Round-corner display options built in onCreateView; used only when showing the freshly
     * cropped avatar from its saved file.
     */
    DisplayImageOptions roundOptions;
    /**
     * Absolute path of the "img" folder in the external cache dir, set by createCache(); stays
     * null when there is no external cache dir.
     */
    private String cacheName = null;
    /**
     * Which image the photo flow targets: 1 for the avatar, 2 for the header background, 0 until
     * one is tapped. It is read again after the crop returns, so it must not change mid-flow.
     */
    private int type = 0;
    /**
     * File name the camera writes to. It is set before the capture intent starts and reused by
     * getImageUri() when the result comes back.
     */
    private String takephotoimaname;
    /**
     * Last saved avatar crop (file1) and header crop (file2), handed to MainActivity by
     * sendImage().
     */
    private File file1;
    private File file2;
    /**
     * Host activity, cast in onCreateView; sendImage() relies on the host being MainActivity.
     */
    private MainActivity activity;
    /**
     * Captures the host activity as the context before any view or click handler needs it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    /**
     * Inflates the layout, prepares image options and the cache folder, wires every tappable view
     * to onClick, and runs the first login check. When logged in, it starts both remote image
     * loads; isLogin() may already have started them, depending on the CityLocationUtils flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine, container, false);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loadingimage)
                .showImageForEmptyUri(R.mipmap.notfindimage)
                .showImageOnFail(R.mipmap.loadingfail)
                .cacheOnDisk(true);
        builder.build();
        // The displayer is set on the same builder, so roundOptions keeps the placeholder images
        // and disk caching and adds a 200 corner radius.
        roundOptions = builder.displayer(new RoundedBitmapDisplayer(200)).build();
        // Runs before any photo flow so cacheName is known when getImageUri() or getImageToView()
        // build paths.
        createCache();
        LinearLayout llfragmentminereport = (LinearLayout) root.findViewById(R.id.ll_fragment_mine_report);
        llfragmentminereport.setOnClickListener(this);
        LinearLayout llfragmentminecomplaint = (LinearLayout) root.findViewById(R.id.ll_fragment_mine_complaint);
        llfragmentminecomplaint.setOnClickListener(this);
        LinearLayout llfragmentmineaddress = (LinearLayout) root.findViewById(R.id.ll_fragment_mine_address);
        llfragmentmineaddress.setOnClickListener(this);
        LinearLayout llfragmentminemembershipcard = (LinearLayout) root.findViewById(R.id.ll_fragment_mine_membership_card);
        llfragmentminemembershipcard.setOnClickListener(this);
        LinearLayout llfragmentmineaccount = (LinearLayout) root.findViewById(R.id.ll_fragment_mine_account);
        llfragmentmineaccount.setOnClickListener(this);
        LinearLayout llfragmenminemessage = (LinearLayout) root.findViewById(R.id.ll_fragment_mine_message);
        llfragmenminemessage.setOnClickListener(this);
        TextView tvfragmentmineserviceorder = (TextView) root.findViewById(R.id.tv_fragment_mine_service_order);
        tvfragmentmineserviceorder.setOnClickListener(this);
        TextView tvfragmentminegoodsorder = (TextView) root.findViewById(R.id.tv_fragment_mine_goods_order);
        tvfragmentminegoodsorder.setOnClickListener(this);
        TextView tv_fragment_mine_tostore_order = (TextView) root.findViewById(R.id.tv_fragment_mine_tostore_order);
        tv_fragment_mine_tostore_order.setOnClickListener(this);
        LinearLayout llfragmentminecollection = (LinearLayout) root.findViewById(R.id.ll_fragment_mine_collection);
        llfragmentminecollection.setOnClickListener(this);
        LinearLayout tvfragmentminecoupons = (LinearLayout) root.findViewById(R.id.tv_fragment_mine_coupons);
        tvfragmentminecoupons.setOnClickListener(this);
        ImageView ivfragmentminesettings = (ImageView) root.findViewById(R.id.iv_fragment_mine_settings);
        ivfragmentminesettings.setOnClickListener(this);
        // User is created here, before isLogin() reads its token, name and image URLs.
        user = new User(getActivity());
        llfragmentminenotlogin = (LinearLayout) root.findViewById(R.id.ll__fragment_mine_not_login);
        llfragmentminelogined = (LinearLayout) root.findViewById(R.id.ll_fragment_mine_logined);
        tvUserLevel = (TextView) root.findViewById(R.id.tv_fragment_mine_user_level);
        tvUserName = (TextView) root.findViewById(R.id.tv_fragment_mine_name);
        mIvUserPhoto = (ImageView) root.findViewById(R.id.iv_avatar);
        mIvUserPhoto.setOnClickListener(this);
        mIvUserBack = (ImageView) root.findViewById(R.id.iv_head_back);
        mIvUserBack.setOnClickListener(this);
        // Needs the panels, text views and image views found above; calling it earlier would touch
        // null fields.
        isLogin();
        if (isLogin) {
            if (!TextUtils.isEmpty(user.getAvatar())) {
                MyRoundImageLoader myRoundImageLoader = new MyRoundImageLoader(mIvUserPhoto);
                myRoundImageLoader.execute(user.getAvatar());
            }
            if (!TextUtils.isEmpty(user.getHeadback())) {
                MyImageLoader myImageLoader = new MyImageLoader(mIvUserBack);
                myImageLoader.execute(user.getHeadback());
            }
        }
        ImageView toLogin = (ImageView) root.findViewById(R.id.bt_fragment_mine_login);
        toLogin.setOnClickListener(this);
        ImageView toRegister = (ImageView) root.findViewById(R.id.bt_fragment_mine_register);
        toRegister.setOnClickListener(this);
        // Cast done last; only sendImage() uses it, after a crop completes.
        activity = (MainActivity) getActivity();
        return root;
    }

    @Override
    protected void initData() {
    }

    /**
     * 初始化界面
     */
    private void isLogin() {
        if (user.getToken() != null) {
            isLogin = true;
            llfragmentminenotlogin.setVisibility(View.GONE);

            // The logged-in panel is made visible only when it is not already, which avoids
            // redundant visibility changes on every resume.
            if (llfragmentminelogined.getVisibility() != View.VISIBLE) {
                llfragmentminelogined.setVisibility(View.VISIBLE);
            }
            // Appending "" turns a null account into the text "null" rather than passing null to
            // setText.
            tvUserName.setText(user.getMember_account() + "");
            // 等级显示
            tvUserLevel.setText("等级：Lv.1");
            if (!CityLocationUtils.getInstance().isOtherDevices()) {
                // The default picture is shown first so the old image does not remain if the URL
                // is empty or the load is still running.
                mIvUserPhoto.setImageResource(R.mipmap.headimage);
                if (!TextUtils.isEmpty(user.getAvatar())) {
                    MyRoundImageLoader myRoundImageLoader = new MyRoundImageLoader(mIvUserPhoto);
                    myRoundImageLoader.execute(user.getAvatar());
                }

                mIvUserBack.setImageResource(R.mipmap.banner_wode);
                if (!TextUtils.isEmpty(user.getHeadback())) {
                    MyImageLoader myImageLoader = new MyImageLoader(mIvUserBack);
                    myImageLoader.execute(user.getHeadback());
                }
                CityLocationUtils.getInstance().setOtherDevices(true);
            }
        } else {
            isLogin = false;
            llfragmentminelogined.setVisibility(View.GONE);
            if (llfragmentminenotlogin.getVisibility() != View.VISIBLE) {
                llfragmentminenotlogin.setVisibility(View.VISIBLE);
            }
            mIvUserBack.setImageResource(R.mipmap.banner_wode);
            mIvUserPhoto.setImageResource(R.mipmap.headimage);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * A hide/show switch between tabs does not trigger onResume, so the login state is refreshed
     * here when the tab becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            isLogin();
        }
    }

    /**
     * Covers returning from login, settings or logout screens, where the token may have changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        isLogin();
    }

    /**
     * Forwards the newest cropped file to MainActivity with the matching kind (1 avatar, 2
     * header). For type 0 nothing is sent.
     */
    private void sendImage() {
        if (type == 1) {
            if (file1 != null) {
                activity.sendheadImage(file1, 1);
            }
        } else if (type == 2) {
            activity.sendheadImage(file2, 2);
        }
    }

    /**
     * Dispatches taps by view id. Each account-bound entry opens its screen when logged in.
     * Otherwise it shows a toast and opens LoginActivity with a "type" extra naming the entry,
     * started through the activity with request code 1000. That result goes to the host activity,
     * not to this fragment's onActivityResult.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            case R.id.ll_fragment_mine_account: //我的账户
                if (isLogin) {
                    intent = new Intent(mContext, MyAccountActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "您还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("type","account");
                    getActivity().startActivityForResult(intent,1000);
                }

                break;
            case R.id.ll_fragment_mine_message: //我的消息
                if (isLogin) {
                    intent = new Intent(mContext, MyMessageActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "您还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("type","message");
                    getActivity().startActivityForResult(intent,1000);
                }

                break;
            case R.id.ll_fragment_mine_collection: //我的收藏
                if (isLogin) {
                    intent = new Intent(mContext, MyCollectionActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "您还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("type","collection");
                    getActivity().startActivityForResult(intent,1000);
                }

                break;
            case R.id.ll_fragment_mine_address: //我的地址
                if (isLogin) {
                    intent = new Intent(mContext, MyAddressActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "您还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("type","address");
                    getActivity().startActivityForResult(intent,1000);
                }

                break;
            case R.id.ll_fragment_mine_membership_card: //我的会员卡
                if (isLogin) {
                    intent = new Intent(mContext, MyMembershipCardActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "您还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("type","membershipcaed");
                    getActivity().startActivityForResult(intent,1000);
                }
                break;
            case R.id.ll_fragment_mine_complaint: //我的投诉
                if (isLogin) {
                    intent = new Intent(mContext, MyComplaintActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "您还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("type","complaint");
                    getActivity().startActivityForResult(intent,1000);
                }

                break;
            case R.id.ll_fragment_mine_report: //我的举报
                if (isLogin) {
                    intent = new Intent(mContext, MyReportActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "您还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("type","report");
                    getActivity().startActivityForResult(intent,1000);
                }

                break;
            case R.id.tv_fragment_mine_coupons: //我的优惠券
                if (isLogin) {
                    intent = new Intent(mContext, MyCouponsActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "您还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("type","coupons");
                    getActivity().startActivityForResult(intent,1000);
                }

                break;
            case R.id.tv_fragment_mine_tostore_order: //到店支付订单
                if (isLogin) {
                    intent = new Intent(mContext, OrderListActivity.class);
                    // ordertype picks the list kind (1 in-store payment, 2 home service, 3 goods,
                    // per the case comments); order_state 0 is passed the same way for all three.
                    intent.putExtra("ordertype", 1);
                    intent.putExtra("order_state",0);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "您还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("type","storeorder");
                    getActivity().startActivityForResult(intent,1000);
                }
                break;
            case R.id.tv_fragment_mine_service_order://上门服务订单
                if (isLogin) {
                    intent = new Intent(mContext, OrderListActivity.class);
                    intent.putExtra("ordertype", 2);
                    intent.putExtra("order_state",0);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "您还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("type","shangmenorder");
                    getActivity().startActivityForResult(intent,1000);
                }
                break;
            case R.id.tv_fragment_mine_goods_order://商品订单
                if (isLogin) {
                    intent = new Intent(mContext, OrderListActivity.class);
                    intent.putExtra("ordertype", 3);
                    intent.putExtra("order_state",0);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "您还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("type","goodorder");
                    getActivity().startActivityForResult(intent,1000);
                }
                break;
            // Settings and register are reachable without an account, so they skip the isLogin
            // check.
            case R.id.iv_fragment_mine_settings: //设置


                intent = new Intent(mContext, SettingsActivity.class);
                mContext.startActivity(intent);

                break;
            case R.id.bt_fragment_mine_login: //用户登录
                intent = new Intent(mContext, LoginActivity.class);
                // Started from the fragment with 1088 so onActivityResult here reloads the avatar
                // and header after login.
                startActivityForResult(intent, 1088);
                break;
            case R.id.bt_fragment_mine_register: //用户注册
                intent = new Intent(mContext, RegisterActivity.class);
                mContext.startActivity(intent);
                break;
            // Avatar and header taps do nothing for guests. For a logged-in user they record the
            // target in type before the dialog opens, and the crop and upload steps rely on that
            // value.
            case R.id.iv_avatar:
                if (isLogin) {
                    type = 1;
                    BottomDidalog bottomDidalog = new BottomDidalog(getActivity(), R.array.dialog_photolist);
                    bottomDidalog.setCanceledOnTouchOutside(true);
                    bottomDidalog.setOnDialogItemClickListener(this);
                    bottomDidalog.show();
                }
                break;
            case R.id.iv_head_back:

                if (isLogin) {
                    type = 2;
                    BottomDidalog bottomDidalog = new BottomDidalog(getActivity(), R.array.dialog_photolist);
                    bottomDidalog.setCanceledOnTouchOutside(true);
                    bottomDidalog.setOnDialogItemClickListener(this);
                    bottomDidalog.show();
                }

                break;
        }
    }

    /**
     * Handles the photo source dialog: position 0 is the camera, which writes a full image to a
     * cache file (request 2). Position 1 is the gallery picker, which returns a content Uri
     * (request 1). Both lead back to onActivityResult and then to the crop.
     */
    @Override
    public void onItemClick(Dialog dialog, String str, int position) {
        dialog.dismiss();
        switch (position) {


            case 0:
                if (SdcardUtils.hasSdCord()) {
                    Intent intentFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The file name is fixed here, before getImageUri() is called, and it must
                    // survive until the camera result arrives because the same URI is rebuilt
                    // then.
                    takephotoimaname = System.currentTimeMillis() + ".jpg";

                    intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
                    // This extra is a video quality key; for an image capture it is simply passed
                    // along.
                    intentFromCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(intentFromCamera, 2);
                } else {
                    Toast.makeText(getActivity(), "请插入sd卡", Toast.LENGTH_LONG).show();
                }

                break;
            case 1:
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*");
                intentFromGallery.setAction(Intent.ACTION_PICK);
                startActivityForResult(intentFromGallery, 1);
                break;


        }
    }


    /**
     * 处理拍摄照片或从相册选择后的剪辑过等操作
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1: {
                    startPhotoZoom(data.getData());
                }
                break;
                case 2: {
                    if (SdcardUtils.hasSdCord()) {
                        // The camera returns no data here; the image is at the URI passed as
                        // EXTRA_OUTPUT, so it is rebuilt from cacheName and takephotoimaname.
                        startPhotoZoom(getImageUri());
                    } else {
                        Toast.makeText(getActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                }
                break;
                case 3:
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
            }
        }
        if (requestCode == 1088) {

            if (!TextUtils.isEmpty(user.getAvatar())) {
                MyRoundImageLoader myRoundImageLoader = new MyRoundImageLoader(mIvUserPhoto);
                myRoundImageLoader.execute(user.getAvatar());
            }
            if (!TextUtils.isEmpty(user.getHeadback())) {
                MyImageLoader myImageLoader = new MyImageLoader(mIvUserBack);
                myImageLoader.execute(user.getHeadback());
            }

        }


    }


    /**
     * 获取保存图片的uri
     */
    private Uri getImageUri() {
        return Uri.fromFile(new File(cacheName, takephotoimaname));
    }

    /**
     * 创建缓存图片文件
     */
    public boolean createCache() {
        boolean iscache = false;
        // Without external storage there is no cache directory, and no photo is stored.
        if (getActivity().getExternalCacheDir() == null) {
            return iscache;
        }
        cacheName = getActivity().getExternalCacheDir().getAbsolutePath() + File.separator + "img";
        File file = new File(cacheName);
        if (!file.exists()) {
            try {
                iscache = file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iscache;
    }

    /**
     * 剪辑图片
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        if (type == 2) {
            // aspectX , aspectY :宽高的比例
            intent.putExtra("aspectX", 37);
            intent.putExtra("aspectY", 10);
            // outputX , outputY : 裁剪图片宽高
            intent.putExtra("outputX", 640);
            intent.putExtra("outputY", 170);
        } else {
            // aspectX , aspectY :宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX , outputY : 裁剪图片宽高
            intent.putExtra("outputX", 116);
            intent.putExtra("outputY", 116);
        }
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 取出裁剪后的照片，保存到缓存目录并显示
     */
    private void getImageToView(Intent data) {
        try {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                String imagename = System.currentTimeMillis() + ".jpg";
                File file = new File(cacheName, imagename);
                if (!file.exists()) {
                    file.createNewFile();
                }
                OutputStream out = new FileOutputStream(file);
                boolean compress = photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                if (compress) {
                    out.flush();
                    out.close();
                }
                // The drawable is built from the in-memory bitmap, so the view updates even before
                // the file is read back.
                Drawable drawable = new BitmapDrawable(photo);
                if (type == 2) {
                    mIvUserBack.setImageDrawable(drawable);
                    file2 = file;
                    sendImage();
                } else if (type == 1) {
                    mIvUserPhoto.setImageDrawable(drawable);
                    // This rebuilds the same "<external cache>/img/<name>" path that createCache()
                    // stored in cacheName, so the image loader reads the file just written and
                    // applies the rounded displayer.
                    String path = getActivity().getExternalCacheDir().getAbsolutePath() + File.separator + "img/";
                    String smallname = path + imagename;
                    String imageUri = "file://" + smallname;
                    ImageLoader.getInstance().displayImage(imageUri, mIvUserPhoto, roundOptions);
                    file1 = file;
                    sendImage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
