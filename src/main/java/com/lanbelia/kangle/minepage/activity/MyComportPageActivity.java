/*
 * Lets the user file an appeal for an order: it loads appeal subjects from the server, lets the
 * user fill up to three photo slots, and posts the text, phone, chosen subject and photo files.
 * Tapping a slot records that slot in type and opens a camera or gallery dialog. The chosen image
 * passes through a crop activity into getImageToView, which saves it to the img cache folder,
 * shows it, and marks the slot filled through its base_image string. commit sends only the filled
 * slots and needs both the subject list from getSubject and the index set by setposition. The
 * Complaint passed in the intent under "complain" must be present, because initData reads it at
 * once.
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
import com.lanbelia.kangle.bean.Complaint;
import com.lanbelia.kangle.bean.Subject;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.minepage.SubjectPopForComport;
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

/**
 * 投诉申请
 */

public class MyComportPageActivity extends LanbeliaBaseNetActivity implements View.OnClickListener, BottomDidalog.DialogItemClickListener {
    /**
     * Holds the back-icon view; in the shown code it is used only as the anchor for the subject
     * popup.
     */
    private View foot;
    private EditText complaint, phone;
    private ImageView image1, image2, image3;
    private int i = 1;
    /**
     * Subjects from the server; strings holds their content texts in the same order, so an index
     * in one matches the other.
     */
    private List<Subject> list;
    private Bitmap bitmap1,bitmap2,bitmap3;
    private BottomDidalog bottomDidalog;
    /**
     * Absolute path of the img folder under the external cache dir, set by createCache before any
     * photo is taken or saved.
     */
    private String cacheName = null;
    /**
     * File name for the current camera shot, in the form <millis>.jpg; it is kept across
     * recreation so the returned photo can be found.
     */
    private String takephotoimaname;
    /**
     * type is the photo slot (1–3) tapped last and stays 0 until one is; position indexes list for
     * the chosen subject and stays 0 if setposition finds no match.
     */
    private int type,position;
    private View rl_theme,jiantou;
    private TextView com_theme,shop;
    private ArrayList<String> strings;
    private User user;
    private AlertDialog alertDialog;
    private Complaint complain;
    private File file1,file2,file3;
    /**
     * A non-empty Base64 string marks its slot as holding a photo; commit checks these strings,
     * not the File fields, to decide what to send.
     */
    private String base_image1 = null;
    private String base_image2 = null;
    private String base_image3 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView; the cache folder is also prepared before the base onCreate runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comport);
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("申诉");
        ImageView iconBack = (ImageView) findViewById(R.id.iv_back);
        iconBack.setOnClickListener(this);
        createCache();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        foot = findViewById(R.id.iv_back);
        complaint = (EditText) findViewById(R.id.complaint);
        phone = (EditText) findViewById(R.id.phone);
        rl_theme = findViewById(R.id.rl_theme);
        com_theme = (TextView) findViewById(R.id.com_theme);
        jiantou=findViewById(R.id.jian_tou);
        shop = (TextView) findViewById(R.id.shop);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
    }

    @Override
    protected void initData() {
        user = new User(this);
        // The caller must pass a Complaint under "complain"; its accused name fills the shop
        // field, and its ids and order data go into the appeal.
        complain= (Complaint) getIntent().getSerializableExtra("complain");
        getSubject();
        shop.setText(complain.getAccused_name());
    }

    private void getSubject() {
        RequestParams params = new RequestParams();
        params.put("member_id",user.getMember_id());
        params.put("token",user.getToken());
        // Fetches subjects asynchronously; until a 200 reply arrives, strings stays null and
        // tapping the theme row only shows a network-error toast.
        post("https://www.shop.example/mobile/index.php?act=member_complain&op=get_subject",params,new LoadingResponseHandler(this,true){
            @Override
            public void onSuccess(String result) {
                JSONObject object= null;
                try {
                    object = new JSONObject(result);
                    if(200==object.getInt("code")){
                        // The body is parsed a second time with Gson once the code check passes;
                        // strings is then rebuilt in list order.
                        BaseBeanL<Subject> list_bean= new Gson().fromJson(result, new TypeToken<BaseBeanL<Subject>>(){}.getType());
                        list = list_bean.getData();
                        strings = new ArrayList<String>();
                        for (int i=0;i<list.size();i++){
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
                // Null means the subjects have not loaded yet.
                if(strings==null){
                    Toast.makeText(MyComportPageActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                }else {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if(imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // The popup lists the subject texts and is anchored at the back icon.
                    SubjectPopForComport subjectPop = new SubjectPopForComport(MyComportPageActivity.this,strings);
                    subjectPop.showPopupWindow(foot);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The three photo slots differ only in the type they record; the later dialog and crop
        // results write to that slot.
        switch (view.getId()) {
            case R.id.image1:
                type = 1;
                bottomDidalog = new BottomDidalog(MyComportPageActivity.this, R.array.dialog_photolist);
                bottomDidalog.setCanceledOnTouchOutside(true);
                bottomDidalog.setOnDialogItemClickListener(this);
                bottomDidalog.show();
                break;
            case R.id.image2:
                type = 2;
                bottomDidalog = new BottomDidalog(MyComportPageActivity.this, R.array.dialog_photolist);
                bottomDidalog.setCanceledOnTouchOutside(true);
                bottomDidalog.setOnDialogItemClickListener(this);
                bottomDidalog.show();
                break;
            case R.id.image3:
                type = 3;
                bottomDidalog = new BottomDidalog(MyComportPageActivity.this, R.array.dialog_photolist);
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
            default:
                break;
        }
    }

    private void commit() {
        // Checks run in order: at least one photo, then a subject text in com_theme. If either
        // fails, a toast is shown and nothing is sent.
        if(TextUtils.isEmpty(base_image2)&&TextUtils.isEmpty(base_image1)&&TextUtils.isEmpty(base_image3)){
            Toast.makeText(this, "请至少上传一张照片", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(com_theme.getText())){
            Toast.makeText(this, "请选择申诉主题", Toast.LENGTH_SHORT).show();
        }else{
            setAsyncPost();
            String trim_complain = complaint.getText().toString().trim();
            String trim_phone = phone.getText().toString().trim();
            RequestParams params = new RequestParams();
            params.put("member_id",user.getMember_id());
            params.put("token",user.getToken());
            params.put("accused_id",complain.getAccused_id());
            params.put("accused_name",complain.getAccused_name());
            params.put("connect_phone",trim_phone);
            params.put("content",trim_complain);
            params.put("order_sn",complain.getOrder_sn());
            params.put("order_type",complain.getOrder_type());
            // Files are added in slot order and empty slots are skipped; with slots 1 and 3 filled
            // the list is [file1, file3].
            ArrayList<File> files = new ArrayList<File>();
            if(!TextUtils.isEmpty(base_image1)){
                files.add(file1);
            }
            if(!TextUtils.isEmpty(base_image2)){
                files.add(file2);
            }
            if(!TextUtils.isEmpty(base_image3)){
                files.add(file3);
            }
            // list is read here, so it must have loaded; position is 0 unless setposition matched
            // a subject.
            params.put("subject_id",list.get(position).getComplain_subject_id());
            params.put("subject_content",list.get(position).getComplain_subject_content());
            post("https://www.shop.example/mobile/index.php?act=member_complain&op=appeal_add",params,files,new LoadingResponseHandler(this,false){
                @Override
                public void onSuccess(String result) {
                    JSONObject object= null;
                    try {
                        object = new JSONObject(result);
                        // On code 200 the user is sent to MyReportActivity and this screen closes;
                        // any other code or a failure leaves the form as it is.
                        if(200==object.getInt("code")){
                            ToastAlone.show(MyComportPageActivity.this,"申诉成功");
                            Intent intent = new Intent(MyComportPageActivity.this,MyReportActivity.class);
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
        }
    }

    /**
     * Maps a subject text back to its index by scanning the whole list. If the text occurs twice
     * the last match wins, and no match keeps the previous position. Example: with contents [A, B,
     * A], setposition("A") sets 2.
     */
    public void setposition(String position){
        for(int i=0;i<list.size();i++){
            if(position.equals(list.get(i).getComplain_subject_content())){
                this.position=i;
            }
        }
    }

    @Override
    public void onItemClick(Dialog dialog, String item, int itemPosition) {
        dialog.dismiss();
        // Item 0 opens the camera (request 2) and item 1 the gallery (request 1); each branch
        // breaks on its own, so none falls through.
        switch (itemPosition) {
            case 0:
                if (SdcardUtils.hasSdCord()) {
                    Intent intentFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A fresh name is made for each shot. The camera writes the full image to that
                    // file in the cache folder instead of returning it in the intent.
                    takephotoimaname = System.currentTimeMillis() + ".jpg";
                    intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
                    intentFromCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(intentFromCamera, 2);
                    break;
                } else {
                    Toast.makeText(MyComportPageActivity.this, "请插入sd卡", Toast.LENGTH_LONG).show();
                    break;
                }
            case 1:
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*");
                intentFromGallery.setAction(Intent.ACTION_PICK);
                startActivityForResult(intentFromGallery, 1);
                break;
        }
    }

    /**
     * Rebuilds the camera file Uri from cacheName and takephotoimaname, so it gives the same file
     * in onItemClick and later in onActivityResult as long as the name is unchanged.
     */
    private Uri getImageUri() {
        return Uri.fromFile(new File(cacheName,takephotoimaname));
    }

    /**
     * Returns true only when this call created the folder; it returns false if the folder already
     * existed or mkdir failed, and cacheName is set either way.
     */
    public boolean createCache(){
        boolean iscache = false;
        cacheName = getExternalCacheDir().getAbsolutePath()
                + File.separator + "img";
        File file = new File(cacheName);
        if(!file.exists()){
            try{
                iscache = file.mkdir();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return iscache;
    }

    /**
     * Handles the crop result, where the cropped Bitmap arrives in extras under "data". It is
     * written as JPEG at quality 100 to a new <millis>.jpg in the cache folder, which becomes the
     * upload file. It is also PNG-encoded to Base64 to flag the slot. Any exception is printed and
     * the slot stays as it was.
     */
    private void getImageToView(Intent data) {
        try {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                String imagename = System.currentTimeMillis() + ".jpg";
                File file = new File(cacheName,imagename);
                if (!file.exists()) {
                    file.createNewFile();
                }
                OutputStream out = new FileOutputStream(file);
                boolean compress = photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                if (compress){
                    out.flush();
                    out.close();
                }
                Drawable drawable = new BitmapDrawable(photo);
                // type picks the slot; with type 0 no slot is updated, though the JPEG file has
                // already been written.
                if (type == 1) {
                    image1.setImageDrawable(drawable);
                    bitmap1 = photo;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 60, baos);
                    byte[] bs = baos.toByteArray();
                    base_image1 = new String(Base64.encode(bs));
                    file1=file;
                } else if(type == 2){
                    image2.setImageDrawable(drawable);
                    bitmap2 = photo;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 60, baos);
                    byte[] bs = baos.toByteArray();
                    base_image2 = new String(Base64.encode(bs));
                    file2=file;
                }else if(type ==3){
                    image3.setImageDrawable(drawable);
                    bitmap3 = photo;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 60, baos);
                    byte[] bs = baos.toByteArray();
                    base_image3 = new String(Base64.encode(bs));
                    file3=file;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a content Uri from a gallery pick to a file path by reading the DATA column from
     * the first row of a content-resolver query.
     */
    public static String getPhotoPathByLocalUri(Context context, Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        return picturePath;
    }

    // The camera may outlive this screen: the photo's file name and slot come back with it.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("takephotoimaname",takephotoimaname);
        outState.putInt("type",type);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored so that a camera result arriving after recreation still finds its file through
        // getImageUri and lands in the right slot.
        takephotoimaname = savedInstanceState.getString("takephotoimaname");
        type = savedInstanceState.getInt("type");
    }

    /**
     * Results form a chain: gallery (1) and camera (2) both go to cropping, and only the crop
     * result (3) updates a slot. A cancelled result at any step stops the chain.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != RESULT_CANCELED){
            switch (requestCode){
                case 1:
                    startPhotoZoom(data.getData());
                    break;
                case 2:
                    if(SdcardUtils.hasSdCord()) {
                        // The camera returns no data here; the photo is read from the file whose
                        // Uri was passed as EXTRA_OUTPUT.
                        startPhotoZoom(getImageUri());
                    }else{
                        Toast.makeText(MyComportPageActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3:
                    if(data!=null){
                        getImageToView(data);
                    }
                    break;
            }
        }
    }

    /**
     * Asks the system crop activity for a 3:4 crop scaled to 160×200. Through return-data it also
     * asks for the Bitmap back in the result extras, which getImageToView reads when request 3
     * returns.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 4);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    private String getJsonData(){
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject3 = new JSONObject();
        try {
            jsonObject1.put("image",image1);
            jsonObject2.put("image",image1);
            jsonObject3.put("image",image3);
            jsonArray.put(jsonObject1);
            jsonArray.put(jsonObject2);
            jsonArray.put(jsonObject3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

}
