/*
 * Lets the user choose a feedback category from a list fetched from the server and then submit
 * text for it. The category names are loaded into a LinkedList that backs the adapter. A header
 * row shows or hides the list. Picking an item stores its text in type and collapses the list.
 * Submit checks that both a type and some text are present before posting them. On success a
 * dialog appears, and confirming it closes the screen.
 */
package com.lanbelia.kangle.minepage.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends LanbeliaBaseNetActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView feedbackType;
    /**
     * Tracks whether the list is shown. Both onClick and onItemClick must update it together with
     * the list visibility and the arrow icon, or the next header tap would invert them.
     */
    private boolean isOpen = false;
    private ImageView feedbackOpenListview;
    private ListView listView;
    /**
     * The adapter is given this exact instance. getSuggestionType therefore refills it in place
     * and then notifies the adapter; assigning a new list would not reach the adapter.
     */
    private LinkedList<String> data;
    private CommonAdapter<String> adapter;
    private EditText feedfaceEdit;
    /**
     * Category text chosen in the list. It stays null until an item is tapped, and submission is
     * refused while it is empty.
     */
    private String type;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        TextView title = (TextView) findViewById(R.id.tv_title_name);
        title.setText("意见反馈");

        ImageView iconBack = (ImageView) findViewById(R.id.iv_back);
        iconBack.setOnClickListener(this);

        feedbackType = (TextView) findViewById(R.id.feedback_type_text);
        feedbackOpenListview = (ImageView) findViewById(R.id.feedback_open_listview);
        feedbackOpenListview.setOnClickListener(this);
        LinearLayout feedbackLl = (LinearLayout) findViewById(R.id.feedback_ll);
        feedbackLl.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        data = new LinkedList<>();

        // The adapter is created only after data exists because it receives that list in its
        // constructor.
        adapter = new CommonAdapter<String>(this, data, R.layout.item_feedback_listview) {
            @Override
            public void convert(ViewHolder holder, String o) {
                holder.setText(R.id.feedback_text, o);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        //描述输入框
        TextView feedfaceSubmit = (TextView) findViewById(R.id.feedface_submit);
        feedfaceSubmit.setOnClickListener(this);
        feedfaceEdit = (EditText) findViewById(R.id.feedface_edit);

        user = new User(this);
        // The category request starts after the adapter is attached, so its callback can notify
        // the adapter.
        getSuggestionType();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.feedback_ll:
                if (isOpen) {
                    listView.setVisibility(View.GONE);
                    // The open icon is shown while the list is collapsed, and the close icon while
                    // it is expanded.
                    feedbackOpenListview.setImageResource(R.mipmap.feedback_open);
                    isOpen = false;
                } else {
                    listView.setVisibility(View.VISIBLE);
                    feedbackOpenListview.setImageResource(R.mipmap.feedback_close);
                    isOpen = true;
                }
                break;
            case R.id.feedface_submit:
                //提交数据
                String content = feedfaceEdit.getText().toString().trim();
                // The type is checked before the content, so with neither set only the type toast
                // appears.
                if (TextUtils.isEmpty(type)) {
                    Toast.makeText(this,"请选择反馈类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this,"请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitSuggestion(content);
                break;
            default:
                break;

        }
    }


    /**
     * 反馈成功提示框
     */
    private void showFeedfaceDialog() {
        // The dialog is shown first. Its window then receives the inflated layout, vertical
        // centring and wrap-content size.
        final Dialog feedfaceDialog = new Dialog(this, R.style.myDialogThemeSex);
        feedfaceDialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.feedface_dialog, null);
        Window window = feedfaceDialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming both closes the dialog and finishes the activity, so a successful
                // submission always leaves the feedback screen.
                feedfaceDialog.cancel();
                finish();
            }
        });
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setContentView(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stored type is the displayed category text itself, and that text is what
        // submitSuggestion posts.
        type = data.get(position);
        feedbackType.setText(data.get(position));
        listView.setVisibility(View.GONE);
        feedbackOpenListview.setImageResource(R.mipmap.feedback_open);
        isOpen = false;
    }

    /**
     * 获取建议列表
     */
    private void getSuggestionType() {
        String url = "http://www.app-server.example/mobile/index.php?act=member_setting&op=feedback_content";
        RequestParams param = new RequestParams();
        post(url, param, new LoadingResponseHandler(this, false) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (200 == object.getInt("code")) {
                        // The list is cleared before refilling so a repeated load does not
                        // duplicate categories.
                        data.clear();
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = (JSONObject) jsonArray.get(i);
                            String s = o.getString("feedback_content");
                            data.add(s);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // For a non-200 code the server's "error" text is shown and the list is
                        // left unchanged.
                        ToastAlone.show(FeedbackActivity.this, object.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(FeedbackActivity.this);
            }
        });
    }

    /**
     * 提交建议
     * @param content 建议内容
     */
    private void submitSuggestion(String content) {
        String url = "http://www.app-server.example/mobile/index.php?act=member_setting&op=feedback";
        RequestParams param = new RequestParams();
        // Only the category text and the trimmed content are posted; no member id or token is
        // added here.
        param.put("type", type);
        param.put("content", content);
        post(url, param, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (200 == object.getInt("code")) {
                        // The success dialog is shown only for code 200; other codes show the
                        // server's error text.
                        showFeedfaceDialog();
                    } else {
                        ToastAlone.show(FeedbackActivity.this, object.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(FeedbackActivity.this);
            }
        });
    }
}
