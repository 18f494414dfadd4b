/*
 * Holds location and session state shared across the app in one eagerly created instance: the
 * current and user-selected city, coordinates, ids, countryside list, a map route, a member id and
 * a province list. getCityList builds the city list once from bundled assets and caches it. Each
 * city gets a sort letter from the first letter of its pinyin spelling. getCityIdByCityName
 * searches that cached list to set currentCityId, so getCityList must have run first; otherwise
 * cityList is null and the loop throws a NullPointerException.
 */
package com.lanbelia.kangle.homepage;

import android.content.Context;
import android.content.res.AssetManager;

import com.baidu.mapapi.search.core.RouteLine;
import com.lanbelia.kangle.bean.City;
import com.lanbelia.kangle.bean.Province;
import com.lanbelia.kangle.utils.CharacterParser;

import net.sourceforge.pinyin4j.multipinyin.MultiPinyinConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityLocationUtils {

    /**
     * Used by getCityList to turn each Chinese city name into its pinyin spelling through
     * getSelling.
     */
    private CharacterParser characterParser;
    private String currentCityName;
    private double currentCitylat;
    private double currentCityLon;
    private String currentCityDisName;
    private String currentCityDetailInfo;
    private String currentCityId;
    private String userSelectCityName;
    private String userSelectCountrySideName;
    private List<String> countrySideList;
    private boolean isChangeCurrentCity;
    private RouteLine route;
    private boolean isOtherDevices;
    private String menberId;

    public String getMenberId() {
        return menberId;
    }

    public void setMenberId(String menberId) {
        this.menberId = menberId;
    }

    public boolean isOtherDevices() {
        return isOtherDevices;
    }

    public void setOtherDevices(boolean otherDevices) {
        isOtherDevices = otherDevices;
    }

    /**
     * cityId and areaId are separate from currentCityId, and no method here writes them except
     * their setters.
     */
    private String cityId;
    private String areaId;
    private boolean haveProvinceList;
    private List<Province> provinceList;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }



    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public boolean isHaveProvinceList() {
        return haveProvinceList;
    }

    public void setHaveProvinceList(boolean haveProvinceList) {
        this.haveProvinceList = haveProvinceList;
    }

    public List<Province> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<Province> provinceList) {
        this.provinceList = provinceList;
    }

    /**
     * Created when the class loads, and getInstance always returns this same object, so every
     * caller reads and writes the same fields.
     */
    private static CityLocationUtils ourInstance = new CityLocationUtils();

    public static CityLocationUtils getInstance() {
        return ourInstance;
    }

    /**
     * currentCityName and menberId start as empty strings rather than null, and
     * isChangeCurrentCity starts true; the other string fields stay null until set.
     */
    private CityLocationUtils() {
        characterParser=CharacterParser.getInstance();
        currentCityName = "";
        isChangeCurrentCity = true;
        route = null;
        isOtherDevices = false;
        menberId = "";
    }

    /**
     * Null until the first getCityList call; after that the same list is returned, and the assets
     * are not read again.
     */
    private List<City> cityList;

    /**
     * If an IOException or JSONException stops loading part way, the exception is only printed and
     * the cities added so far stay cached and are returned on every later call.
     */
    public List<City> getCityList(Context context) {
        if(cityList==null){
            cityList=new LinkedList<>();

            // 读取city文件
            // 获得资源文件
            AssetManager assets = context.getAssets();
            try {
                // pinyin4j reads words beyond its phrase table only from a file: the listed cities
                // that its table lacks are copied out before the first name is read.
                File words = new File(context.getFilesDir(), "city_pinyin.txt");
                InputStream in = assets.open("city_pinyin.txt");
                FileOutputStream out = new FileOutputStream(words);
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, which ends the loop; FileOutputStream
                // truncates the file, so it is rewritten each time the list is built.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                MultiPinyinConfig.multiPinyinPath = words.getPath();

                // The asset must be a JSON array of objects that each have "area_id" and
                // "area_name"; a missing key throws JSONException and ends the loop at that entry.
                InputStream ims = assets.open("allcitylist.txt");
                String strResponse = getStringFromInputStream(ims);
                JSONArray jsonArray=new JSONArray(strResponse);
                if(jsonArray!=null){
                    int len=jsonArray.length();
                    for(int i=0;i<len;i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        String areaId=jsonObject.getString("area_id");
                        String areaName=jsonObject.getString("area_name");
                        City city=new City();
                        city.setId(areaId);
                        city.setName(areaName);

                        String pinyin = characterParser.getSelling(areaName);
                        // getSelling must return at least one character, or substring throws; for
                        // example, a spelling "beijing" gives sortString "B".
                        String sortString = pinyin.substring(0, 1).toUpperCase();

                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString.matches("[A-Z]")) {
                            city.setSortLetters(sortString.toUpperCase());
                        } else {
                            // Any spelling that does not start with a Latin letter, such as one
                            // starting with a digit, is grouped under "#".
                            city.setSortLetters("#");
                        }

                        cityList.add(city);
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cityList;
    }

    /**
     * Returns nothing and sets currentCityId from the first city, in list order, that matches.
     * Names of equal length must be equal; otherwise the shorter one must be a prefix of the
     * longer. For example, input "Dalian City" matches a stored "Dalian". An empty cityName
     * matches the first non-empty name. If nothing matches, currentCityId keeps its previous
     * value.
     */
    public void getCityIdByCityName(String cityName){
        for (City city:cityList){
            String name=city.getName();
            if (name.length()==cityName.length()){
                if (name.equals(cityName)){
                    currentCityId=city.getId();
                    break;
                }
            }else {
                if (name.length()>cityName.length()){
                    if (name.startsWith(cityName)){
                        currentCityId=city.getId();
                        break;
                    }
                }else {
                    if (cityName.startsWith(name)){
                        currentCityId=city.getId();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Joins all lines without separators, decoding with the platform default charset. Closing the
     * reader also closes the stream passed in.
     */
    private static String getStringFromInputStream(InputStream inputStream) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            // a read error yields whatever was read so far
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        return sb.toString();
    }

    public String getCurrentCityName() {
        return currentCityName;
    }

    public void setCurrentCityName(String currentCityName) {
        this.currentCityName = currentCityName;
    }

    public String getCurrentCityDetailInfo() {
        return currentCityDetailInfo;
    }

    public void setCurrentCityDetailInfo(String currentCityDetailInfo) {
        this.currentCityDetailInfo = currentCityDetailInfo;
    }

    public double getCurrentCitylat() {
        return currentCitylat;
    }

    public void setCurrentCitylat(double currentCitylat) {
        this.currentCitylat = currentCitylat;
    }

    public double getCurrentCityLon() {
        return currentCityLon;
    }

    public void setCurrentCityLon(double currentCityLon) {
        this.currentCityLon = currentCityLon;
    }

    public String getCurrentCityDisName() {
        return currentCityDisName;
    }

    public void setCurrentCityDisName(String currentCityDisName) {
        this.currentCityDisName = currentCityDisName;
    }

    public String getCurrentCityId() {
        return currentCityId;
    }

    public void setCurrentCityId(String currentCityId) {
        this.currentCityId = currentCityId;
    }

    public String getUserSelectCityName() {
        return userSelectCityName;
    }

    public void setUserSelectCityName(String userSelectCityName) {
        this.userSelectCityName = userSelectCityName;
    }

    public String getUserSelectCountrySideName() {
        return userSelectCountrySideName;
    }

    public void setUserSelectCountrySideName(String userSelectCountrySideName) {
        this.userSelectCountrySideName = userSelectCountrySideName;
    }

    public boolean isChangeCurrentCity() {
        return isChangeCurrentCity;
    }

    public void setIsChangeCurrentCity(boolean isChangeCurrentCity) {
        this.isChangeCurrentCity = isChangeCurrentCity;
    }

    public List<String> getCountrySideList() {
        return countrySideList;
    }

    public void setCountrySideList(List<String> countrySideList) {
        this.countrySideList = countrySideList;
    }

    public RouteLine getRoute() {
        return route;
    }

    public void setRoute(RouteLine route) {
        this.route = route;
    }
}
