/*
 * Lets the user add a new delivery address or edit an existing one, then posts the form to the
 * member_address service. The launching intent picks the mode, and in edit mode it prefills the
 * form and the stored city and area ids. Tapping the area row loads the province, city and area
 * tree, from a shared cache or a network request, and opens a three-wheel picker dialog. The wheel
 * listeners write city_id, area_id and areaSelectNameStr as the user scrolls. Submitting validates
 * the fields and sends those values to the add or edit operation, closing the screen on code 200.
 */
package com.lanbelia.kangle.minepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.kangle.R;
import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.base.network.LoadingResponseHandler;
import com.lanbelia.kangle.bean.Address;
import com.lanbelia.kangle.bean.CityL;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.CityL;
import com.lanbelia.kangle.bean.Province;
import com.lanbelia.kangle.bean.User;
import com.lanbelia.kangle.homepage.CityLocationUtils;
import com.lanbelia.kangle.swipemenulistview.AbstractWheelTextAdapter;
import com.lanbelia.kangle.swipemenulistview.ArrayWheelAdapter;
import com.lanbelia.kangle.swipemenulistview.OnWheelChangedListener;
import com.lanbelia.kangle.swipemenulistview.WheelView;
import com.lanbelia.kangle.utils.MyAlertDialog;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 编辑地址信息
 */
public class MyAddressEditActivity extends LanbeliaBaseNetActivity
    implements View.OnClickListener {
  /**
   * Mode from the intent: "edit" selects editing, and any other value is treated as adding.
   */
  private String type;
  private User user;
  private TextView areaSelectName;
  private EditText addressName;
  private EditText addressPhone;
  private EditText addressDetail;
  private CheckBox isDefault;
  /**
   * Only set in edit mode; it prefills the form and supplies the address_id the edit request
   * needs.
   */
  private Address address;
  /**
   * Province tree whose entries hold city lists, which hold area lists; it feeds all three wheels
   * and the CountryAdapter.
   */
  private List<Province> provinceList;
  /**
   * Cities of the selected province and areas of the selected city; the wheel listeners keep them
   * in step with the wheels.
   */
  private List<CityL> city_list;
  private List<CityL> area_list;
  /**
   * Space-joined "province city area" names; it is sent as area_info, and the dialog parses it
   * back to restore the wheel positions.
   */
  private String areaSelectNameStr;
  private String city_id;
  private String area_id;

  /**
   * Wires the title, buttons and fields for the chosen mode, and in edit mode copies the Address
   * into the form and the area state.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_my_address_edit);
    Intent intent = getIntent();
    type = intent.getStringExtra("type");
    // The intent must carry a "type" extra, and in edit mode a serialized Address under "address".
    if (type.equals("edit")) {
      address = (Address) intent.getSerializableExtra("address");
    }
    TextView loginTitle = (TextView) findViewById(R.id.tv_title_name);
    if ("edit".equals(type)) {
      loginTitle.setText("编辑地址");
    } else {
      loginTitle.setText("新增地址");
    }
    ImageView iconBack = (ImageView) findViewById(R.id.iv_back);
    iconBack.setOnClickListener(this);
    TextView tvAddAddress = (TextView) findViewById(R.id.add_address);
    tvAddAddress.setOnClickListener(this);
    if ("edit".equals(type)) {
      tvAddAddress.setText("保存");
    } else {
      tvAddAddress.setText("确认");
    }
    LinearLayout llAreaSelect = (LinearLayout) findViewById(R.id.address_area_select);
    llAreaSelect.setOnClickListener(this);
    areaSelectName = (TextView) findViewById(R.id.address_area_select_tv);
    addressName = (EditText) findViewById(R.id.ed_new_address_name);
    addressPhone = (EditText) findViewById(R.id.ed_new_address_phone);
    addressDetail = (EditText) findViewById(R.id.ed_new_address_detail);
    isDefault = (CheckBox) findViewById(R.id.is_default);
    if ("edit".equals(type)) {
      areaSelectName.setText(address.getArea_info());
      addressName.setText(address.getConnect_person());
      addressPhone.setText(address.getConnect_phone());
      addressDetail.setText(address.getAddress());
      // The server's "1" checks the box and any other value clears it, matching the "1"/"0" that
      // is sent back on submit.
      if (address.getIs_default().equals("1")) {
        isDefault.setChecked(true);
      } else {
        isDefault.setChecked(false);
      }
      // Seeding the ids and the area text lets an edit be saved without reopening the picker.
      city_id = address.getCity_id();
      area_id = address.getArea_id();
      areaSelectNameStr = address.getArea_info();
    }
    user = new User(this);
  }

  @Override protected void initView() {

  }

  @Override protected void initData() {
  }

  @Override protected void setListener() {
  }

  /**
   * Handles back, submit and the area row, which are the three views registered with this listener
   * in onCreate.
   */
  @Override public void onClick(View view) {
    int id = view.getId();
    switch (id) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.add_address:
        String name = addressName.getText().toString();
        String phone = addressPhone.getText().toString();
        String detail = addressDetail.getText().toString();
        // The first empty field shows a toast and stops the submit; the area is checked through
        // areaSelectNameStr, not the TextView, because the wheels set that field directly.
        if (TextUtils.isEmpty(name)) {
          Toast.makeText(this, "请输入联系人姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
          Toast.makeText(this, "请输入联系人电话", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(areaSelectNameStr)) {
          Toast.makeText(this, "请填写区域信息", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(detail)) {
          Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
        } else {
          if (type.equals("edit")) {
            editAddressInfoByNet(name, phone, detail);
          } else {
            addAddressInfoByNet(name, phone, detail);
          }
        }
        break;
      case R.id.address_area_select:
        getAreaInfoByNet();
        break;
      default:
        break;
    }
  }

  /**
   * Builds the same parameters as an add plus address_id, so the server updates the existing
   * record.
   */
  private void editAddressInfoByNet(String name, String phone, String detail) {
    RequestParams params = new RequestParams();
    params.add("member_id", user.getMember_id());
    params.add("token", user.getToken());
    params.add("name", name);
    params.add("phone", phone);
    params.add("city_id", city_id);
    params.add("area_id", area_id);
    params.add("area_info", areaSelectNameStr);
    params.add("address", detail);
    params.add("address_id", address.getAddress_id());
    boolean checked = isDefault.isChecked();
    if (checked) {
      params.add("is_default", "1");
    } else {
      params.add("is_default", "0");
    }
    post("https://www.mall.example/mobile/index.php?act=member_address&op=address_edit",
        params, new LoadingResponseHandler(this) {
          // Only code 200 shows the server's message and closes the screen; other codes and
          // unparsable JSON leave the form open with no message.
          @Override public void onSuccess(String response) {
            try {
              JSONObject jsonObject = new JSONObject(response);
              int code = jsonObject.getInt("code");
              if (code == 200) {
                String msg = jsonObject.getString("msg");
                Toast.makeText(MyAddressEditActivity.this, msg, Toast.LENGTH_SHORT)
                    .show();
                MyAddressEditActivity.this.finish();
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          // A failed request leaves the form as it was.
          @Override public void onFailure() {
          }
        });
  }

  /**
   * The province tree is fetched once and kept in the CityLocationUtils singleton, so later
   * openings of the picker skip the request.
   */
  private void getAreaInfoByNet() {
    if (CityLocationUtils.getInstance().isHaveProvinceList()) {
      provinceList = CityLocationUtils.getInstance().getProvinceList();
      showCityInfoDialog();
    } else {
      RequestParams params = new RequestParams();
      params.add("member_id", user.getMember_id());
      params.add("token", user.getToken());
      post("https://www.mall.example/mobile/index.php?act=member_address&op=get_all_area",
          params, new LoadingResponseHandler(this) {
            @Override public void onSuccess(String response) {
              Gson gson = new Gson();
              BaseBeanL<Province> provinceBaseBeanL =
                  gson.fromJson(response,
                      new TypeToken<BaseBeanL<Province>>() {
                      }.getType());
              // The cache is filled and the dialog opened only for code 200 with non-null data;
              // any other reply silently does nothing.
              if (provinceBaseBeanL.getCode() == 200
                  && provinceBaseBeanL.getDatas() != null) {
                provinceList = provinceBaseBeanL.getDatas();
                CityLocationUtils.getInstance().setProvinceList(provinceList);
                CityLocationUtils.getInstance().setHaveProvinceList(true);
                showCityInfoDialog();
              }
            }

            @Override public void onFailure() {
              Toast.makeText(MyAddressEditActivity.this, "请求网络失败，请检查网络是否正常连接",
                  Toast.LENGTH_SHORT).show();
            }
          });
    }
  }

  /**
   * Same parameters as the edit request without address_id, sent to the add operation.
   */
  private void addAddressInfoByNet(String name, String phone, String detail) {
    RequestParams params = new RequestParams();
    params.add("member_id", user.getMember_id());
    params.add("token", user.getToken());
    params.add("name", name);
    params.add("phone", phone);
    params.add("city_id", city_id);
    params.add("area_id", area_id);
    params.add("area_info", areaSelectNameStr);
    params.add("address", detail);
    boolean checked = isDefault.isChecked();
    if (checked) {
      params.add("is_default", "1");
    } else {
      params.add("is_default", "0");
    }
    post("https://www.mall.example/mobile/index.php?act=member_address&op=address_add",
        params, new LoadingResponseHandler(this) {
          @Override public void onSuccess(String response) {
            try {
              JSONObject jsonObject = new JSONObject(response);
              int code = jsonObject.getInt("code");
              if (code == 200) {
                String msg = jsonObject.getString("msg");
                Toast.makeText(MyAddressEditActivity.this, msg, Toast.LENGTH_SHORT)
                    .show();
                MyAddressEditActivity.this.finish();
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          @Override public void onFailure() {
          }
        });
  }

  /**
   * Shows the picker and sets Cancel to restore, and Save to commit, the area state that the
   * wheels change live.
   */
  private void showCityInfoDialog() {
    // The wheels set the area as they turn; cancel puts back the one shown.
    final String shownArea = areaSelectNameStr;
    final String shownCityId = city_id;
    final String shownAreaId = area_id;
    // The snapshot is taken before dialogm runs because dialogm itself may overwrite
    // areaSelectNameStr, city_id and area_id with defaults.
    View view = dialogm();
    MyAlertDialog dialog = new MyAlertDialog(this).builder()
        .setTitle("区域选择")
        .setView(view)
        .setNegativeButton("取消", new View.OnClickListener() {
          @Override public void onClick(View view) {
            areaSelectNameStr = shownArea;
            city_id = shownCityId;
            area_id = shownAreaId;
          }
        });
    dialog.setPositiveButton("保存", new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The fields already hold the selection, so Save only copies the text into the visible
        // row.
        areaSelectName.setText(areaSelectNameStr);
      }
    });
    dialog.show();
  }

  /**
   * Inflates the three wheels, attaches listeners that rebuild the area state from the wheel
   * positions, and then positions the wheels from the current selection or the first entries.
   */
  private View dialogm() {
    View contentView =
        LayoutInflater.from(this).inflate(R.layout.wheelcity_cities_layout, null);
    final WheelView country = (WheelView) contentView.findViewById(R.id.wheelcity_country);
    country.setVisibleItems(3);
    country.setViewAdapter(new CountryAdapter(this));
    final WheelView city = (WheelView) contentView.findViewById(R.id.wheelcity_city);
    city.setVisibleItems(3);
    final WheelView ccity = (WheelView) contentView.findViewById(R.id.wheelcity_ccity);
    // The area wheel shows one row, while the province and city wheels show three.
    ccity.setVisibleItems(1);
    // Assumes the tree has at least one province with at least one city, which seeds the city and
    // area lists before any wheel moves.
    city_list = provinceList.get(0).getCity_list();
    area_list = city_list.get(0).getArea_list();

    country.addChangingListener(new OnWheelChangedListener() {

      @Override public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A new province resets the city and area wheels to index 0; area_list is set first
        // because updateCities fills the area wheel from that field.
        city_list = provinceList.get(newValue).getCity_list();
        area_list = city_list.get(0).getArea_list();
        // 切换省后，市地区也要相应改变
        updateCities(city, ccity, city_list, 0, 0);
        String s1 = provinceList.get(country.getCurrentItem()).getArea_name();
        String s2 = provinceList.get(country.getCurrentItem())
            .getCity_list()
            .get(city.getCurrentItem())
            .getArea_name();
        city_id = provinceList.get(country.getCurrentItem())
            .getCity_list()
            .get(city.getCurrentItem())
            .getArea_id();
        // If the city has no areas, s3 stays empty and area_id keeps its earlier value.
        String s3 = "";
        if (provinceList.get(country.getCurrentItem())
            .getCity_list()
            .get(city.getCurrentItem())
            .getArea_list()
            .size()
            > 0) {
          s3 = provinceList.get(country.getCurrentItem())
              .getCity_list()
              .get(city.getCurrentItem())
              .getArea_list()
              .get(ccity.getCurrentItem())
              .getArea_name();
          area_id = provinceList.get(country.getCurrentItem())
              .getCity_list()
              .get(city.getCurrentItem())
              .getArea_list()
              .get(ccity.getCurrentItem())
              .getArea_id();
        }
        // For example, province "P", city "C" and area "A" give "P C A", while a city with no
        // areas gives "P C " with a trailing space.
        areaSelectNameStr = s1 + " " + s2 + " " + s3;
      }
    });
    city.addChangingListener(new OnWheelChangedListener() {
      @Override public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A new city refreshes only the area wheel and resets it to 0, reusing the city_list of
        // the current province.
        area_list = city_list.get(newValue).getArea_list();
        updatecCities(ccity, area_list, 0);
        String s1 = provinceList.get(country.getCurrentItem()).getArea_name();
        String s2 = provinceList.get(country.getCurrentItem())
            .getCity_list()
            .get(city.getCurrentItem())
            .getArea_name();
        city_id = provinceList.get(country.getCurrentItem())
            .getCity_list()
            .get(city.getCurrentItem())
            .getArea_id();
        String s3 = "";
        if (provinceList.get(country.getCurrentItem())
            .getCity_list()
            .get(city.getCurrentItem())
            .getArea_list()
            .size()
            > 0) {
          s3 = provinceList.get(country.getCurrentItem())
              .getCity_list()
              .get(city.getCurrentItem())
              .getArea_list()
              .get(ccity.getCurrentItem())
              .getArea_name();
          area_id = provinceList.get(country.getCurrentItem())
              .getCity_list()
              .get(city.getCurrentItem())
              .getArea_list()
              .get(ccity.getCurrentItem())
              .getArea_id();
        }
        areaSelectNameStr = s1 + " " + s2 + " " + s3;
      }
    });
    ccity.addChangingListener(new OnWheelChangedListener() {
      @Override public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Moving the area wheel leaves the other wheels alone and only rebuilds the ids and the
        // label.
        String s1 = provinceList.get(country.getCurrentItem()).getArea_name();
        String s2 = provinceList.get(country.getCurrentItem())
            .getCity_list()
            .get(city.getCurrentItem())
            .getArea_name();
        city_id = provinceList.get(country.getCurrentItem())
            .getCity_list()
            .get(city.getCurrentItem())
            .getArea_id();
        String s3 = "";
        if (provinceList.get(country.getCurrentItem())
            .getCity_list()
            .get(city.getCurrentItem())
            .getArea_list()
            .size()
            > 0) {
          s3 = provinceList.get(country.getCurrentItem())
              .getCity_list()
              .get(city.getCurrentItem())
              .getArea_list()
              .get(ccity.getCurrentItem())
              .getArea_name();
          area_id = provinceList.get(country.getCurrentItem())
              .getCity_list()
              .get(city.getCurrentItem())
              .getArea_list()
              .get(ccity.getCurrentItem())
              .getArea_id();
        }
        areaSelectNameStr = s1 + " " + s2 + " " + s3;
      }
    });

    // Indices default to 0, so a name that is not found falls back to the first entry at that
    // level.
    int pIndex = 0;
    int cIndex = 0;
    int ccIndex = 0;
    if (!TextUtils.isEmpty(areaSelectNameStr)) {
      // For example, "P C A" splits to three names that are matched in turn; "P C " splits to two
      // because split drops trailing empty strings, so the area search is skipped.
      String[] cities = areaSelectNameStr.split(" ");
      for (int i = 0; i < provinceList.size(); i++) {
        String name = provinceList.get(i).getArea_name();
        if (cities[0].equals(name)) {
          pIndex = i;
          break;

        }
      }
      // The city search uses the province index found just above, so it depends on cities[1]
      // existing, which any stored string of two or more names gives.
      for (int i = 0; i < provinceList.get(pIndex).getCity_list().size(); i++) {
        String name = provinceList.get(pIndex).getCity_list().get(i).getArea_name();
        if (cities[1].equals(name)) {
          cIndex = i;
          break;
        }
      }
      if (cities.length > 2) {
        for (int i = 0; i < provinceList.get(pIndex)
            .getCity_list()
            .get(cIndex)
            .getArea_list()
            .size(); i++) {
          String name = provinceList.get(pIndex)
              .getCity_list()
              .get(cIndex)
              .getArea_list()
              .get(i)
              .getArea_name();
          if (cities[2].equals(name)) {
            ccIndex = i;
            break;
          }
        }
      }
      // The province wheel is positioned before updateCities fills and positions the city and area
      // wheels with the matched indices.
      country.setCurrentItem(pIndex);
      updateCities(city, ccity, city_list, cIndex, ccIndex);
    } else {
      // With no earlier selection, the first province, city and area are chosen, and the state is
      // written at once so that Save without scrolling still yields a full selection.
      country.setCurrentItem(0);
      updateCities(city, ccity, city_list, 0, 0);
      String s1 = provinceList.get(country.getCurrentItem()).getArea_name();
      String s2 = provinceList.get(country.getCurrentItem())
          .getCity_list()
          .get(city.getCurrentItem())
          .getArea_name();
      city_id = provinceList.get(country.getCurrentItem())
          .getCity_list()
          .get(city.getCurrentItem())
          .getArea_id();
      String s3 = "";
      if (provinceList.get(country.getCurrentItem())
          .getCity_list()
          .get(city.getCurrentItem())
          .getArea_list()
          .size()
          > 0) {
        s3 = provinceList.get(country.getCurrentItem())
            .getCity_list()
            .get(city.getCurrentItem())
            .getArea_list()
            .get(ccity.getCurrentItem())
            .getArea_name();
        area_id = provinceList.get(country.getCurrentItem())
            .getCity_list()
            .get(city.getCurrentItem())
            .getArea_list()
            .get(ccity.getCurrentItem())
            .getArea_id();
      }
      areaSelectNameStr = s1 + " " + s2 + " " + s3;
    }
    return contentView;
  }

  /**
   * Rebuilds the city wheel with the given list and index, then the area wheel from the area_list
   * field, so callers must set that field first.
   */
  private void updateCities(WheelView city, WheelView ccity, List<CityL> city_list,
      int cIndex, int ccIndex) {

    String[] strings = new String[city_list.size()];
    for (int i = 0; i < city_list.size(); i++) {
      strings[i] = city_list.get(i).getArea_name();
    }
    // A new adapter is built on each call, which replaces the wheel's items instead of changing
    // them in place.
    ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(this, strings);
    adapter.setTextSize(15);
    city.setViewAdapter(adapter);
    city.setCurrentItem(cIndex);

    updatecCities(ccity, area_list, ccIndex);
  }

  /**
   * Fills the given wheel, here always the area wheel, with the names in the list and selects the
   * given index, which must be within the list.
   */
  private void updatecCities(WheelView city, List<CityL> area_list, int index) {
    String[] strings = new String[area_list.size()];
    for (int i = 0; i < area_list.size(); i++) {
      strings[i] = area_list.get(i).getArea_name();
    }
    ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(this, strings);
    adapter.setTextSize(15);
    city.setViewAdapter(adapter);
    city.setCurrentItem(index);
  }

  /**
   * Province adapter that reads provinceList each time it is asked, so it shows whatever the field
   * holds when the wheel draws.
   */
  private class CountryAdapter extends AbstractWheelTextAdapter {
    protected CountryAdapter(Context context) {
      super(context, R.layout.wheelcity_country_layout, 0);
      setItemTextResource(R.id.wheelcity_country_name);
    }

    @Override public View getItem(int index, View cachedView, ViewGroup parent) {
      return super.getItem(index, cachedView, parent);
    }

    /**
     * Row count for the province wheel, which is one row for each province in the tree.
     */
    @Override public int getItemsCount() {
      return provinceList.size();
    }

    @Override protected CharSequence getItemText(int index) {
      return provinceList.get(index).getArea_name();
    }
  }
}
