/*
 * Lets a member rate an order and write a review, then posts both to the server. The order number
 * and type arrive as intent extras. The type picks which item list is shown, services or goods,
 * and it is sent back with the review. A radio group keeps the chosen score in scores. The submit
 * button reads that score together with the text field when the request is built, so the score
 * sent is whichever option was last checked, or 5 if none was changed.
 */
package com.lanbelia.kangle.homepage.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.lanbelia.kangle.Order.adapter.OrderDetailsItemXqAdapter;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.Goods_info;
import com.lanbelia.kangle.bean.LrServiceList;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.wed.MaskImage2;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrdercommentActivity extends LanbeliaBaseNetActivity implements View.OnClickListener {
    private String order_sn;
    private String order_type;
    private RadioGroup radiogroup;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioButton radioButton4;
    private EditText et_content;
    private Button btn_surecomment;
    private MaskImage2 mi_user_head;
    private TextView name_tv;
    private TextView guige_tv;
    private TextView price_tv;
    private ListView ordercomment_list;
    private List<Goods_info> goods_infos;
    private List<LrServiceList> services_info;
    /**
     * Score sent with the review, held as a string; it starts at 5 to match the first option and
     * is overwritten by the radio group listener.
     */
    private String scores="5";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ordercomment);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        order_sn = getIntent().getStringExtra("order_sn");
        order_type = getIntent().getStringExtra("order_type");
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        radioButton1 = (RadioButton) findViewById(R.id.rbtn1);
        radioButton2 = (RadioButton) findViewById(R.id.rbtn2);
        radioButton3 = (RadioButton) findViewById(R.id.rbtn3);
        radioButton4 = (RadioButton) findViewById(R.id.rbtn4);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_surecomment = (Button) findViewById(R.id.btn_surecomment);
        btn_surecomment.setOnClickListener(this);
        mi_user_head = (MaskImage2) findViewById(R.id.mi_user_head);
        name_tv = (TextView) findViewById(R.id.name_tv);
        guige_tv = (TextView) findViewById(R.id.guige_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        ordercomment_list= (ListView) findViewById(R.id.ordercomment_list);
        // order_type must be a numeric string or parseInt throws; 1 shows the services_info extra,
        // 2 shows the goods_info extra, and any other number leaves the list without an adapter.
        if(Integer.parseInt(order_type)==1){
            // The generic cast is unchecked here, so the caller must put a serializable list of
            // LrServiceList under this key.
            services_info = (List<LrServiceList>) getIntent().getSerializableExtra("services_info");
            // The last argument passed to the adapter is the same number as order_type.
            OrderDetailsItemXqAdapter<LrServiceList> orderItemXqAdapter=new OrderDetailsItemXqAdapter<LrServiceList>(this,services_info,1);
            ordercomment_list.setAdapter(orderItemXqAdapter);
        }else if (Integer.parseInt(order_type)==2){
            goods_infos = (List<Goods_info>) getIntent().getSerializableExtra("goods_info");
            OrderDetailsItemXqAdapter<Goods_info> orderItemXqAdapter=new OrderDetailsItemXqAdapter<Goods_info>(this,goods_infos,2);
            ordercomment_list.setAdapter(orderItemXqAdapter);
        }

    }

    @Override
    protected void initData() {
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Options map to scores 5, 4, 3 and 0 in that order; any other id keeps the
                    // previous value.
                    switch (checkedId){
                        case R.id.rbtn1:

                            scores="5";
                            break;
                        case R.id.rbtn2:

                            scores="4";
                            break;
                        case R.id.rbtn3:

                            scores="3";
                            break;
                        case R.id.rbtn4:
                            scores="0";
                            break;
                        default:
                            break;
                }
            }
        });
    }
    //请求参数 POST
    private void getPostData(){
        RequestParams params=new RequestParams();
        User user=new User(this);
        params.put("member_id",user.getMember_id());
        params.put("token",user.getToken());
        params.put("order_sn",order_sn);
        params.put("order_type",order_type);
        params.put("scores",scores);
        // Content is required: empty text shows a toast and returns before any request is sent,
        // while text of only spaces is accepted because it is not trimmed.
        if(!(et_content.getText().toString()==null)&&!et_content.getText().toString().isEmpty()){
            params.put("content",et_content.getText().toString());
        }else{
            ToastAlone.showToast(this,"请填写评价内容",Toast.LENGTH_SHORT);
            return;
        }
        post("https://www.shop-host.example/mobile/index.php?act=member_order&op=evaluate_add", params, new LoadingResponseHandler(this,true) {
            @Override
            public void onSuccess(String content) {

                try {
                    JSONObject jsonObject=new JSONObject(content);
                    int code=jsonObject.getInt("code");
                    // On code 200 the server's msg is shown and the screen closes; any other code
                    // shows the error field, and a response missing the expected key only reaches
                    // the logged JSONException.
                    if (content != null && code == 200) {
                        ToastAlone.show(OrdercommentActivity.this,jsonObject.getString("msg"))  ;
                        finish();
                    }else{
                        ToastAlone.show(OrdercommentActivity.this,jsonObject.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure does nothing here, so the user stays on the form and can press
            // submit again.
            @Override
            public void onFailure() {

            }
        });
    }




    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.iv_dtitlebar_back:
                finish();
                break;
            // Submitting reads the score and text as they are at click time.
            case R.id.btn_surecomment:
                getPostData();
                break;
            default:
                break;
        }
    }
}
