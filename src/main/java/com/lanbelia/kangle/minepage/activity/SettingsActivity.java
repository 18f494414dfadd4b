/*
 * Builds the settings screen: it wires clicks for back, cache clearing, feedback, about and the
 * update row, and runs an update check as it opens. The update agent's listener records the
 * outcome in type and keeps the response. A later tap on the update row opens the update dialog
 * only when type says an update exists. Cache clearing and exit each show a small centered dialog,
 * and only the exit confirm changes state, by clearing the stored User and closing the screen.
 * getAndroidUpdate is a separate, server-based version check that writes to the same icon and
 * label.
 */
package com.lanbelia.kangle.minepage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.User;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */

public class SettingsActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    private ImageView update_image;
    private TextView update_info;
    /**
     * Kept from the last positive update check, so the update row can show its dialog later.
     */
    private UpdateResponse updateInfoM;
    /**
     * Update state: 0 until a result arrives, 1 when an update exists, 2 when already current.
     * Only 1 makes the update row do anything.
     */
    private int type;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        TextView tvtitlename = (TextView) findViewById(R.id.tv_title_name);
        tvtitlename.setText("我的设置");
        ImageView ivback = (ImageView) findViewById(R.id.iv_back);
        ivback.setOnClickListener(this);

        TextView set_clear = (TextView) findViewById(R.id.activity_setting_clear);
        set_clear.setOnClickListener(this);

        TextView set_suggestion = (TextView) findViewById(R.id.activity_setting_suggestion);
        set_suggestion.setOnClickListener(this);

        TextView set_abount = (TextView) findViewById(R.id.activity_setting_abount);
        set_abount.setOnClickListener(this);

        LinearLayout settingupdate = (LinearLayout) findViewById(R.id.activity_setting_update);
        settingupdate.setOnClickListener(this);
        update_image = (ImageView) findViewById(R.id.update_image);
        update_info = (TextView) findViewById(R.id.update_info);

        // Automatic popup is turned off, so a result only changes the row's label and icon, and
        // the dialog waits for the user's tap.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateCheckConfig(false);
        // The listener is set before update(this) below, because the check reports its result
        // through it.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override

            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    // A newer version shows the icon and version text and keeps the response for
                    // the row's click. No update sets type 2 and a message, no wifi leaves the row
                    // unchanged, and a timeout only shows a toast.
                    case UpdateStatus.Yes: // has update
                        type = 1;
                        update_image.setVisibility(View.VISIBLE);
                        update_info.setText("可升级到" + updateInfo.version);
                        updateInfoM = updateInfo;
                        break;
                    case UpdateStatus.No: // has no update
                        type = 2;
                        update_info.setText("已经是最新版本");
                        break;
                    case UpdateStatus.NoneWifi: // none wifi
                        break;
                    case UpdateStatus.Timeout: // time out
                        Toast.makeText(mContext, "网络连接超时", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        UmengUpdateAgent.update(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Used only by the exit dialog's confirm button.
        user = new User(SettingsActivity.this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.logout:
                showExitDialog();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.activity_setting_clear:
                showClearDialog();
                break;
            case R.id.activity_setting_suggestion:
                intent = new Intent(SettingsActivity.this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_setting_update:
                // Taps before the check returns, or after a no-update result, do nothing, because
                // type is not 1.
                if (type == 1) {
                    UmengUpdateAgent.showUpdateDialog(mContext, updateInfoM);
                }
                break;
            case R.id.activity_setting_abount:
                intent = new Intent(SettingsActivity.this, AbountUsActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void showClearDialog() {
        // The dialog is shown before its content is set. Its window is then centered vertically
        // and sized to wrap the inflated layout, and touching outside it dismisses it.
        final Dialog clearDialog = new Dialog(this, R.style.myDialogThemeSex);
        clearDialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.clear_dialog, null);
        Window window = clearDialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        final TextView tvcancel = (TextView) view.findViewById(R.id.cancel);
        final TextView tvconfirm = (TextView) view.findViewById(R.id.confirm);

        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.cancel();
            }
        });
        tvconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.cancel();
            }
        });

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setContentView(view);
        clearDialog.setCanceledOnTouchOutside(true);
    }

    public void showExitDialog() {
        // Same window setup as showClearDialog, but with the exit layout and a confirm button that
        // logs out.
        final Dialog exitDialog = new Dialog(this, R.style.myDialogThemeSex);
        exitDialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
        Window window = exitDialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);

        final TextView tvcancel = (TextView) view.findViewById(R.id.cancel);
        final TextView tvconfirm = (TextView) view.findViewById(R.id.confirm);

        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
            }
        });
        // The dialog is cancelled before the activity finishes, so its window is not left attached
        // to a finishing activity. The stored user data is cleared in between.
        tvconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
                user.clear();
                finish();
            }
        });
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setContentView(view);
        exitDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * 获取版本更新信息
     */
    private void getAndroidUpdate() {
        RequestParams params = new RequestParams();
        params.put("client", "android");

        // Asks the server for the latest APK version. Only a code of 200 with a data.apk_version
        // string updates the row; 400 shows the error and closes the screen, and any other code is
        // ignored.
        post("http://www.shop.example/mobile/index.php?act=member_setting&op=version_update", params, new LoadingResponseHandler(this) {
            @Override
            public void onSuccess(String result) {
                Log.d("update_check", result);
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        String apk_version = jsonObject.getJSONObject("data").
                                getString("apk_version");

                        /*
                         * 得到当前Apk的版本号
                         * 全局方法getPackageName即为获得当前程序包名；
                         * 通过PackageManager.getPackageInfo获取PackageInfo对象
                         * PackageInfo类中的versionCode即为当前apk的版本号；
                         **/
                        try {
                            // The installed versionCode decides the label. Below 3, the icon and
                            // the server's version appear; otherwise the up-to-date message does.
                            // For example, versionCode 2 with apk_version "1.2" shows 可升级到1.2.
                            PackageInfo packageInfo = getPackageManager()
                                    .getPackageInfo(getPackageName(), 0);
                            if (packageInfo.versionCode < 3) {
                                update_image.setVisibility(View.VISIBLE);
                                update_info.setText("可升级到" + apk_version);
                            }else{
                                update_info.setText("已经是最新版本");
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (code == 400) {
                        ToastAlone.show(SettingsActivity.this, jsonObject.getString("error"));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, so the row keeps whatever the update listener last
            // set.
            @Override
            public void onFailure() {

            }
        });
    }
}
