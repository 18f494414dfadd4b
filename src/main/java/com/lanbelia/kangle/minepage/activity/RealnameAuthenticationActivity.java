/*
 * Collects a member's real name, ID number and photos of both sides of the ID card, then uploads
 * them to the auth endpoint. Each photo slot opens a bottom dialog offering the camera or the
 * gallery. The chosen image goes through a 160×160 square crop, is saved as a JPEG in the img
 * cache folder and becomes file1 (front) or file2 (back), depending on the type field set when the
 * slot was tapped. The "type" extra sets the mode. With "0" (a new submission) both photos are
 * required. With "3" the earlier submission is loaded first and can be sent again without new
 * photos. A successful upload opens NextRealnameAuthenticationActivity with "2" and closes this
 * screen.
 */
package com.lanbelia.kangle.minepage.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.utils.SdcardUtils;
import com.lanbelia.kangle.wed.BottomDidalog;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealnameAuthenticationActivity extends LanbeliaBaseNetActivity implements View.OnClickListener, BottomDidalog.DialogItemClickListener {

    private ImageView realnamePhotoF;
    private ImageView realnamePhotoZ;
    /**
     * Absolute path of the img folder under the app's external cache directory, set by createCache
     * and used for camera and crop output.
     */
    private String cacheName = null;
    /**
     * The photo slot being filled: 1 is the front, realnamePhotoZ and file1, and 2 is the back,
     * realnamePhotoF and file2. It is set when a slot is tapped and read when the crop result
     * comes back.
     */
    private int type;
    private EditText realnameName;
    private EditText realnameNumber;
    private User user;
    private ImageLoader mImageLoader;
    /**
     * The mode from the "type" extra: "0" is a first submission, and "3" reloads earlier data with
     * both progress steps in red and the result links shown.
     */
    private String typeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_realname_authentication);
        TextView title = (TextView) findViewById(R.id.tv_title_name);
        title.setText("实名认证");
        ImageView iconBack = (ImageView) findViewById(R.id.iv_back);
        iconBack.setOnClickListener(this);
        mImageLoader = ImageLoader.getInstance();
        TextView realnameSubmit = (TextView) findViewById(R.id.tv_realname_submit);
        realnameSubmit.setOnClickListener(this);
        realnamePhotoZ = (ImageView) findViewById(R.id.realname_photo_1);
        realnamePhotoZ.setOnClickListener(this);
        realnamePhotoF = (ImageView) findViewById(R.id.realname_photo_2);
        realnamePhotoF.setOnClickListener(this);
        realnameName = (EditText) findViewById(R.id.realname_name);
        realnameNumber = (EditText) findViewById(R.id.realname_number);

        //创建缓存
        createCache();
        user = new User(this);
        typeStr = getIntent().getStringExtra("type");
        if ("3".equals(typeStr)) {
            ImageView realname_iamge1 = (ImageView) findViewById(R.id.realname_iamge1);
            ImageView realname_iamge2 = (ImageView) findViewById(R.id.realname_iamge2);
            ImageView realname_iamge3 = (ImageView) findViewById(R.id.realname_iamge3);
            ImageView realname_iamge4 = (ImageView) findViewById(R.id.realname_iamge4);
            TextView realname_tv1 = (TextView) findViewById(R.id.realname_tv1);
            TextView realname_tv2 = (TextView) findViewById(R.id.realname_tv2);
            realname_iamge1.setImageResource(R.mipmap.realname_red_tiao);
            realname_iamge2.setImageResource(R.mipmap.realname_circle_red);
            realname_iamge3.setImageResource(R.mipmap.realname_red_tiao);
            realname_iamge4.setImageResource(R.mipmap.realname_circle_red);
            realname_tv1.setVisibility(View.VISIBLE);
            realname_tv2.setVisibility(View.VISIBLE);
            // Fills the form with the earlier submission, so a member can correct it and submit it
            // again.
            getInfoByNet();
        } else if ("0".equals(typeStr)) {
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    private void getInfoByNet() {
        String url = "https://www.mallapi.example/mobile/index.php?act=member_index&op=auth_info";
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        post(url, params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("devlog", "" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (200 == jsonObject.getInt("code")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String name = data.getString("member_truename");
                        String number = data.getString("member_idcard");
                        String photoZ = data.getString("front_idcard");
                        String photoF = data.getString("back_idcard");
                        realnameName.setText(name);
                        realnameNumber.setText(number);
                        mImageLoader.displayImage(photoZ, realnamePhotoZ);
                        mImageLoader.displayImage(photoF, realnamePhotoF);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        BottomDidalog bottomDidalog;
        switch (id) {
            // The slot number is stored before the dialog opens, because the image only arrives
            // later in onActivityResult and is filed by this value.
            case R.id.realname_photo_1:
                type = 1;
                bottomDidalog = new BottomDidalog(this, R.array.dialog_photolist);
                bottomDidalog.setCanceledOnTouchOutside(true);
                bottomDidalog.setOnDialogItemClickListener(this);
                bottomDidalog.show();
                break;
            case R.id.realname_photo_2:
                type = 2;
                bottomDidalog = new BottomDidalog(this, R.array.dialog_photolist);
                bottomDidalog.setCanceledOnTouchOutside(true);
                bottomDidalog.setOnDialogItemClickListener(this);
                bottomDidalog.show();
                break;
            case R.id.tv_realname_submit:
                String name = realnameName.getText().toString().trim();
                String number = realnameNumber.getText().toString().trim();
                // The checks run in order: name, then ID number, then the mode's photo rule. Only
                // the first missing item is reported in a toast.
                if (!TextUtils.isEmpty(name)) {
                    if (!TextUtils.isEmpty(number)) {
                        // In mode "0" both sides must have been cropped and saved in this session
                        // before anything is sent.
                        if ("0".equals(typeStr)) {
                            if (file1 != null) {
                                if (file2 != null) {
                                    submitDataByNet(name, number);
                                } else {
                                    Toast.makeText(this, "请上传身份证的正反面照", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(this, "请上传身份证的正反面照", Toast.LENGTH_SHORT).show();
                            }
                        } else if ("3".equals(typeStr)) {
                            submitDataByNet(name, number);
                        }
                    } else {
                        Toast.makeText(this, "请填写身份证号码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.realname_tv2://认证结果
                Intent intent = new Intent(this, EndRealnameAuthenticationActivity.class);
                intent.putExtra("type", "unpass");
                startActivity(intent);
                break;
        }
    }

    private void submitDataByNet(String name, String number) {
        String url = "https://www.mallapi.example/mobile/index.php?act=member_index&op=auth";
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        params.put("name", name);
        params.put("card", number);
        // Holds zero, one or two files. When both are set, the front comes first, then the back.
        List<File> files = new LinkedList<>();
        if (file1 != null) {
            files.add(file1);
        }
        if (file2 != null) {
            files.add(file2);
        }
        // Uses the post overload that also takes files, so the photos go out with the text fields
        // in one request.
        post(url, params, files, new LoadingResponseHandler(this) {
            @Override
            public void onSuccess(String result) {
                Log.d("devlog", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only on code 200 does the screen move on and finish; any other code shows
                    // the server's error and keeps the form open.
                    if (jsonObject.getInt("code") == 200) {
                        Toast.makeText(RealnameAuthenticationActivity.this, "提交成功，请等待审核", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(RealnameAuthenticationActivity.this, NextRealnameAuthenticationActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                        finish();
                    } else {
                        ToastAlone.show(RealnameAuthenticationActivity.this, jsonObject.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onItemClick(Dialog dialog, String str, int position) {
        dialog.dismiss();
        // Position 0 of the dialog's list starts the camera (request 2), and position 1 starts the
        // gallery picker (request 1).
        switch (position) {
            case 0:
                if (SdcardUtils.hasSdCord()) {//判断SD卡是否存在
                    Intent intentFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes to a file named after the current milliseconds, such as
                    // "<millis>.jpg" in the img folder. The name is kept so the same path can be
                    // rebuilt when the result arrives.
                    takephotoimaname = System.currentTimeMillis() + ".jpg";
                    intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
                    intentFromCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    // Request code 2 marks a camera result: onActivityResult rebuilds the photo's
                    // path from takephotoimaname and sends it to the crop.
                    startActivityForResult(intentFromCamera, 2);
                } else {
                    Toast.makeText(RealnameAuthenticationActivity.this, "请插入sd卡", Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*");
                intentFromGallery.setAction(Intent.ACTION_PICK);
                // Request code 1 marks a gallery result: the picked image's Uri is read from the
                // returned intent and sent to the crop.
                startActivityForResult(intentFromGallery, 1);
                break;
        }
    }

    /**
     * Set only by getImageToView after a crop is saved; null means that side has no new photo yet.
     */
    private File file1;
    private File file2;

    // The camera may outlive this screen: the photo's file name and slot come back with it.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("takephotoimaname", takephotoimaname);
        outState.putInt("type", type);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Brings back the camera file name and the slot, so a camera result that reaches a
        // re-created activity still finds its file and fills the right side.
        super.onRestoreInstanceState(savedInstanceState);
        takephotoimaname = savedInstanceState.getString("takephotoimaname");
        type = savedInstanceState.getInt("type");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored; any other result code is handled by its request code.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    startPhotoZoom(data.getData());
                    break;
                case 2:
                    if (SdcardUtils.hasSdCord()) {
                        // The camera returns no Uri here, so the path is rebuilt from cacheName
                        // and takephotoimaname.
                        startPhotoZoom(getImageUri());
                    } else {
                        Toast.makeText(RealnameAuthenticationActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3:
                    // The crop's result intent has to carry data, because the bitmap is read from
                    // its extras.
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
            }
        }

    }

    /**
     * Asks a crop activity for a 1:1 cut scaled to 160×160. It returns the bitmap in the result
     * intent ("return-data") under request code 3, rather than writing it to a file.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * File name of the current camera shot, saved with the instance state because the camera
     * result may come back after the activity is re-created.
     */
    private String takephotoimaname;


    /**
     * Joins cacheName and takephotoimaname. Both have to be set, so it is used only after
     * createCache and after a camera name has been chosen.
     */
    private Uri getImageUri() {
        return Uri.fromFile(new File(cacheName, takephotoimaname));
    }

    /**
     * Returns true only if this call created the img folder; it returns false if the folder
     * already existed or mkdir failed, and in both cases cacheName is still set.
     */
    public boolean createCache() {
        boolean iscache = false;
        cacheName = getExternalCacheDir().getAbsolutePath() + File.separator + "img";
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

    private void getImageToView(Intent data) {
        try {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The crop's bitmap comes from the "data" extra, 160×160 given the settings in
                // startPhotoZoom.
                Bitmap photo = extras.getParcelable("data");
                // Each crop gets a new millisecond-stamped file, so a re-cropped side writes a new
                // file and file1 or file2 is pointed at it.
                String imagename = System.currentTimeMillis() + ".jpg";
                File file = new File(cacheName, imagename);
                if (!file.exists()) {
                    file.createNewFile();
                }
                OutputStream out = new FileOutputStream(file);
                // Writes the bitmap as a JPEG at quality 100; the stream is flushed and closed
                // when compression succeeds.
                boolean compress = photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                if (compress) {
                    out.flush();
                    out.close();
                }
                Drawable drawable = new BitmapDrawable(photo);
                // The slot stored at tap time decides which preview and which upload file this
                // crop fills; any value other than 1 or 2 fills neither.
                if (type == 1) {
                    realnamePhotoZ.setImageDrawable(drawable);
                    file1 = file;

                } else if (type == 2) {
                    realnamePhotoF.setImageDrawable(drawable);
                    file2 = file;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
