/*
 * Shows a search screen where hot-search words fetched from the server appear as tappable tags in
 * a FlowLayout, and tapping a tag opens ServiceSearchActivity with that word. initView finds the
 * views and starts the request. Its success handler parses the data array and builds one TextView
 * per entry. The search button reads the typed text and chooses the shop, goods or service search
 * screen from the label currently in text_select, while tapping that label opens a
 * SearchPopupWindow on search_item.
 */
package com.lanbelia.kangle.SearchPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.SearchPage.popupwindow.SearchPopupWindow;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.wed.FlowLayout;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultSearchPageActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {

    private FlowLayout flowLayout;
    /**
     * Holds the hot words from the last successful response; addData iterates over it, so it must
     * be set before addData runs.
     */
    private JSONArray datalist;
    private TextView textView;
    /**
     * Reused by every loop pass in addData, so each value is only current until the next entry.
     */
    private String conten;
    private ImageView search_img;
    private TextView text_select;
    private SearchPopupWindow searchPopupWindow;
    private View search_item;
    private EditText search_content;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_default_search);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        search_item = findViewById(R.id.search_item);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        search_img = (ImageView) findViewById(R.id.search_img);
        text_select = (TextView) findViewById(R.id.text_select);
        search_content = (EditText) findViewById(R.id.search_content);
        getHot();
    }

    // 获取热门搜索词
    private void getHot() {
        RequestParams params = new RequestParams();
        post("http://www.store.example/mobile//index.php?act=index&op=hot_search", params, new LoadingResponseHandler(this, false) {
            @Override
            public void onSuccess(String result) {
                try {
                    Gson gson = new Gson();
                    // The response must be a JSON object with a data entry; a missing key throws
                    // JSONException, which is only logged, so no tags appear.
                    JSONObject jbg = new JSONObject(result);
                    Object data = jbg.get("data");
                    datalist = (JSONArray) data;
                    addData(flowLayout);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure() {
                // On failure the shared no-network toast is shown and the tag area stays empty.
                ToastAlone.noNet(DefaultSearchPageActivity.this);
            }
        });
    }

    private void addData(FlowLayout flowLayout) {
        // Adds one tag per array entry, with optString turning non-string entries into text; data
        // ["a","b"] adds two TextViews tagged 0 and 1.
        for (int i = 0; i < datalist.length(); i++) {
            conten = datalist.optString(i);
            textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.flow_cont_color));
            textView.setTextSize(18);
            textView.setTag(i);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.mipmap.font_bg);
            textView.setText(conten);
            // Each listener gets the word through its constructor, because the conten field is
            // overwritten on the next pass.
            textView.setOnClickListener(new tv_clicklistenner(conten));
            flowLayout.addView(textView);
        }
    }

    /**
     * Sends the word under the "content" extra, the same key the search button uses for every
     * target screen.
     */
    private class tv_clicklistenner implements View.OnClickListener {
        private String string;

        public tv_clicklistenner(String string) {
            this.string = string;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(DefaultSearchPageActivity.this, ServiceSearchActivity.class);
            intent.putExtra("content", string);
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // The clicked view's id picks the branch: back closes the screen, search starts a search
        // screen, and the selector label opens the popup.
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.search_img:
                String search_cont = search_content.getText().toString().trim();
                // The label's text picks the target screen, and the cast assumes the TextView
                // holds a String.
                String text_sl = (String) text_select.getText();
                if (text_sl.equals("店铺")) {
                    intent = new Intent(this, ShopSearchActivity.class);
                } else if (text_sl.equals("商品")) {
                    intent = new Intent(this, MerchSearchActivity.class);
                } else if (text_sl.equals("服务")) {
                    intent = new Intent(this, ServiceSearchActivity.class);
                }
                intent.putExtra("content", search_cont);
                startActivity(intent);
                break;
            case R.id.text_select:
                // A new popup is created on each tap of the selector label.
                searchPopupWindow = new SearchPopupWindow(this);
                int search_heigh = search_item.getHeight();
                searchPopupWindow.showPopupWindow(search_item);
                break;
        }
    }
}
