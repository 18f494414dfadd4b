/*
 * A complaint form screen against one store and order: it loads the list of complaint subjects
 * from the server, takes a chosen subject, free text, a phone number and up to three photos, then
 * uploads them as one multipart request. Tapping a photo slot records the slot in type and opens a
 * bottom dialog; the camera path returns with request code 2 and the gallery path with request
 * code 1. Both results go through startPhotoZoom, and the crop result (code 3) reaches
 * getImageToView. getImageToView saves the bitmap under the cache folder and fills that slot's
 * preview, Base64 text and file. commit sends only if a subject is shown and at least one slot is
 * filled.
 */
package com.lanbelia.kangle.minepage.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.alipay.sdk.pay.kangle.Base64;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.Subject;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.minepage.SubjectPop;
import com.lanbelia.kangle.utils.SdcardUtils;
import com.lanbelia.kangle.wed.BottomDidalog;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyComplaintPageActivity extends LanbeliaBaseNetActivity implements View.OnClickListener, BottomDidalog.DialogItemClickListener {
    private int i = 1;
    /**
     * Absolute path of the img folder under the external cache dir, set by createCache in
     * onCreate; camera output and cropped photos are both written here.
     */
    private String cacheName = null;
    private View rl_theme;
    private TextView shop;
    private EditText complaint;
    private EditText phone;
    private View foot;
    private ImageView jiantou;
    /**
     * Camera output file name; it must still hold the same value when request code 2 returns,
     * because getImageUri rebuilds the path from it.
     */
    private String takephotoimaname;
    /**
     * Photo slot (1, 2 or 3) that the next cropped bitmap fills; any other value leaves every slot
     * untouched.
     */
    private int type;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Bitmap bitmap3;
    /**
     * A non-empty value marks the slot as filled; commit reads these only to decide which files to
     * attach and whether any photo exists.
     */
    private String base_image1 = null;
    private String base_image2 = null;
    private String base_image3 = null;
    private User user;
    /**
     * Subjects from the server; strings holds their content texts in the same order, so an index
     * in one matches the other.
     */
    private List<Subject> list;
    private String store_id;
    private String store_name;
    private File file3;
    private File file2;
    private File file1;
    private TextView com_theme;
    /**
     * Index into list of the chosen subject, set by setposition; it stays 0 until a match is
     * found.
     */
    private int position;
    private String order_sn;
    private String order_type;
    private BottomDidalog bottomDidalog;
    private ArrayList<String> strings;
    private AlertDialog alertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_complaint);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_name);
        tv_title.setText("投诉");
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // cacheName has to exist before any camera or crop path is built from it.
        createCache();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // This is the back button view, later used only as the anchor for the subject popup.
        foot = findViewById(R.id.iv_back);
        complaint = (EditText) findViewById(R.id.complaint);
        phone = (EditText) findViewById(R.id.phone);
        rl_theme = findViewById(R.id.rl_theme);
        com_theme = (TextView) findViewById(R.id.com_theme);
        jiantou = (ImageView) findViewById(R.id.jian_tou);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        shop = (TextView) findViewById(R.id.shop);
    }

    @Override
    protected void initData() {
        user = new User(this);
        Intent intent = getIntent();
        store_name = intent.getStringExtra("store_name");
        store_id = intent.getStringExtra("store_id");
        order_sn = intent.getStringExtra("order_sn");
        // The order type arrives as an int extra, defaulting to 0 when absent, and is kept as text
        // for the request.
        order_type = String.valueOf(intent.getIntExtra("order_type", 0));
        // The subject request is asynchronous; until it succeeds, strings stays null and the
        // subject row refuses to open.
        getSubject();
        shop.setText(store_name);
    }

    private void getSubject() {
        RequestParams params = new RequestParams();
        params.put("member_id", user.getMember_id());
        params.put("token", user.getToken());
        post("https://www.healthmall.example/mobile/index.php?act=member_complain&op=get_subject", params, new LoadingResponseHandler(this, false) {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jo = new JSONObject(json);
                    int code = jo.getInt("code");
                    // Only code 200 fills list and strings; any other code or a JSON error leaves
                    // them as they were, with no message shown.
                    if (200 == code) {
                        Gson gson = new Gson();
                        BaseBeanL<Subject> list_bean = gson.fromJson(json, new TypeToken<BaseBeanL<Subject>>() {
                        }.getType());
                        list = list_bean.getData();
                        strings = new ArrayList<String>();
                        // Building strings in list order is what lets setposition map a picked
                        // text back to its index.
                        for (int i = 0; i < list.size(); i++) {
                            strings.add(list.get(i).getComplain_subject_content());
                        }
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
    protected void setListener() {
        rl_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null here means the subject request has not succeeded yet, either still pending
                // or failed.
                if (null == strings) {
                    Toast.makeText(MyComplaintPageActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The soft keyboard from the text fields is closed before the popup opens.
                final InputMethodManager imm = (InputMethodManager) getSystemService(MyComplaintPageActivity.this.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                SubjectPop s = new SubjectPop(MyComplaintPageActivity.this, strings) {

                    @Override
                    public void select(String subtext) {
                        // The picked text is mapped back to an index first, so commit can send the
                        // matching subject id and content.
                        setposition(subtext);
                        com_theme.setText(subtext);
                        com_theme.setVisibility(View.VISIBLE);
                    }
                };

                s.showPopupWindow(foot);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image1:
                // Each slot case differs only in the type it records; a new dialog is built on
                // every tap, with this activity as its item listener.
                type = 1;
                bottomDidalog = new BottomDidalog(this, R.array.dialog_photolist);
                bottomDidalog.setCanceledOnTouchOutside(true);
                bottomDidalog.setOnDialogItemClickListener(this);
                bottomDidalog.show();
                break;
            case R.id.image2:
                type = 2;
                bottomDidalog = new BottomDidalog(this, R.array.dialog_photolist);
                bottomDidalog.setCanceledOnTouchOutside(true);
                bottomDidalog.setOnDialogItemClickListener(this);
                bottomDidalog.show();
                break;
            case R.id.image3:
                type = 3;
                bottomDidalog = new BottomDidalog(this, R.array.dialog_photolist);
                bottomDidalog.setCanceledOnTouchOutside(true);
                bottomDidalog.setOnDialogItemClickListener(this);
                bottomDidalog.show();
                break;
            case R.id.commit:
                commit();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void commit() {
        // The subject test uses the shown text, which only the popup's select callback fills, so
        // list is loaded and position was set by then.
        if (TextUtils.isEmpty(com_theme.getText())) {
            Toast.makeText(MyComplaintPageActivity.this, "请选择投诉主题", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(base_image2) || !TextUtils.isEmpty(base_image1) || !TextUtils.isEmpty(base_image3)) {
            setAsyncPost();
            String trim_complain = complaint.getText().toString().trim();
            String trim_phone = phone.getText().toString().trim();
            RequestParams requestParams = new RequestParams();
            requestParams.put("member_id", user.getMember_id());
            requestParams.put("token", user.getToken());
            requestParams.put("accused_id", store_id);
            requestParams.put("accused_name", store_name);
            requestParams.put("connect_phone", trim_phone);
            requestParams.put("content", trim_complain);
            requestParams.put("order_sn", order_sn);
            requestParams.put("order_type", order_type);
            // Files are added in slot order and only for filled slots: with slots 1 and 3 filled
            // the list is [file1, file3].
            ArrayList<File> fileList = new ArrayList<File>();
            if (!TextUtils.isEmpty(base_image1)) {
                fileList.add(file1);
            }
            if (!TextUtils.isEmpty(base_image2)) {
                fileList.add(file2);
            }
            if (!TextUtils.isEmpty(base_image3)) {
                fileList.add(file3);
            }
            // Subject id and content both come from list at position, so they always describe the
            // same subject.
            requestParams.put("subject_id", list.get(position).getComplain_subject_id());
            requestParams.put("subject_content", list.get(position).getComplain_subject_content());
            post("https://www.healthmall.example/mobile/index.php?act=member_complain&op=complain_add", requestParams, fileList, new LoadingResponseHandler(this, true) {

                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject jo = new JSONObject(json);
                        int code = jo.getInt("code");
                        // On code 200 the screen opens the complaint list and closes itself; any
                        // other code leaves the form as is with no message.
                        if (200 == code) {
                            ToastAlone.show(MyComplaintPageActivity.this, "投诉成功");
                            Intent intent = new Intent(MyComplaintPageActivity.this, MyComplaintActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            Toast.makeText(MyComplaintPageActivity.this, "请至少上传一张照片", Toast.LENGTH_SHORT).show();
        }
    }

    public void setposition(String position) {
        // The loop does not stop at the first match, so with repeated subject texts the last index
        // wins; with no match the previous position is kept.
        for (int i = 0; i < list.size(); i++) {
            if (position.equals(list.get(i).getComplain_subject_content())) {
                this.position = i;
            }
        }
    }

    @Override
    public void onItemClick(Dialog dialog, String item, final int position) {
        // The dialog is dismissed first so it is not left on screen behind the camera or gallery.
        dialog.dismiss();
        switch (position) {
            // Item 0 launches the camera, item 1 the gallery picker; other positions do nothing.
            case 0:
                if (SdcardUtils.hasSdCord()) {
                    Intent intentFromCapture = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The name is the current millisecond count plus .jpg, so each capture gets a
                    // new file.
                    takephotoimaname = System.currentTimeMillis() + ".jpg";
                    // With EXTRA_OUTPUT the camera writes the full image to this file rather than
                    // returning it in the result, which is why request code 2 later rebuilds the
                    // same Uri instead of reading data.
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
                    intentFromCapture
                            .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(intentFromCapture, 2);
                } else {
                    Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                // ACTION_PICK on image types returns the chosen item's content Uri in the result's
                // data, read under request code 1.
                intentFromGallery.setAction(Intent.ACTION_PICK);
                startActivityForResult(intentFromGallery, 1);

                break;
        }
    }

    private Uri getImageUri() {
        return Uri.fromFile(new File(cacheName, takephotoimaname));
    }

    /**
     * 存放缓存的文件夹
     *
     * @return 是否建立成功
     */
    public boolean createCache() {
        boolean iscache = false;
        cacheName = this.getExternalCacheDir().getAbsolutePath() + File.separator + "img";
        File file = new File(cacheName);
        // mkdir runs only when the folder is absent, so false is returned both on failure and when
        // the folder already exists.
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
            // The crop request sets return-data, so the cropped bitmap comes back in the extras
            // under data; without extras nothing changes.
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                // A fresh timestamped file per crop keeps the three slots from overwriting each
                // other's uploads.
                String imagename = System.currentTimeMillis() + ".jpg";
                File file = new File(cacheName, imagename);
                if (!file.exists()) {
                    file.createNewFile();
                }
                OutputStream out = new FileOutputStream(file);
                // 设置图片存储质量，以及保存格式
                boolean compress = photo.compress(Bitmap.CompressFormat.JPEG,
                        100, out);
                if (compress) {
                    out.flush();
                    out.close();
                }
                Drawable drawable = new BitmapDrawable(photo);
                if (type == 1) {
                    image1.setImageDrawable(drawable);

                    bitmap1 = photo;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality of 60 is ignored and the encoded bytes are
                    // the full bitmap.
                    photo.compress(Bitmap.CompressFormat.PNG, 60, baos);
                    byte[] result = baos.toByteArray();
                    base_image1 = new String(Base64.encode(result));
                    file1 = file;
                } else if (type == 2) {
                    image2.setImageDrawable(drawable);
                    bitmap2 = photo;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 60, baos);
                    byte[] result = baos.toByteArray();
                    base_image2 = new String(Base64.encode(result));
                    file2 = file;
                } else if (type == 3) {
                    image3.setImageDrawable(drawable);
                    bitmap3 = photo;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 60, baos);
                    byte[] result = baos.toByteArray();
                    base_image3 = new String(Base64.encode(result));
                    file3 = file;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a picked content Uri to a file path by querying the MediaStore DATA column and
     * reading it from the first row.
     */
    public static String getPhotoPathByLocalUri(Context context, Intent data) {
        Uri selectedImage = data.getData();
        String picturePath = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        picturePath = cursor.getString(columnIndex);
        cursor.close();
        return picturePath;
    }

    // The camera may outlive this screen: the photo's file name and slot come back with it.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("takephotoimaname", takephotoimaname);
        outState.putInt("type", type);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring these lets a camera result arriving in a recreated activity rebuild the same
        // file path and fill the same slot.
        takephotoimaname = savedInstanceState.getString("takephotoimaname");
        type = savedInstanceState.getInt("type");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, picker or crop ends here, before data is touched, so the slot keeps
        // its old photo.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1:
                // The gallery's picked Uri goes straight to cropping; no copy is made first.
                startPhotoZoom(data.getData());
                break;

            case 2:
                if (SdcardUtils.hasSdCord()) {
                    // The camera result carries no image, so the output file written through
                    // EXTRA_OUTPUT is located again and sent to crop.
                    startPhotoZoom(getImageUri());
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 3:
                // Only the crop result fills a slot, using the type recorded when the slot was
                // tapped.
                if (data != null) {
                    getImageToView(data);
                }
                break;
        }
    }

    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a 3:4 selection scaled to 160 by 200 pixels, returned inline as
        // a bitmap; small output keeps the extras bundle light.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 4);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        // Request code 3 routes the crop result to getImageToView in onActivityResult.
        startActivityForResult(intent, 3);
    }

    /**
     * Builds a JSON array of three objects, each holding an image view under the key image.
     */
    private String getJsonData() {
        JSONArray array = new JSONArray();
        JSONObject object1 = new JSONObject();
        JSONObject object2 = new JSONObject();
        JSONObject object3 = new JSONObject();
        try {
            object1.put("image", image1);
            object2.put("image", image1);
            object3.put("image", image3);
            array.put(object1);
            array.put(object2);
            array.put(object3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A put failure is only logged, and whatever the array holds by then is still returned as
        // text.
        return array.toString();
    }
}
