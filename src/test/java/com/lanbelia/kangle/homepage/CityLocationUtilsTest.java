/*
 * Checks CityLocationUtils against the city list in the app's asset: how many cities are parsed,
 * their order and sort letters, and which id a name lookup leaves as current.
 */
package com.lanbelia.kangle.homepage;

import static org.junit.Assert.assertEquals;

import com.lanbelia.kangle.AppTest;
import com.lanbelia.kangle.bean.City;

import org.junit.Test;

import java.util.List;

public class CityLocationUtilsTest extends AppTest {

    @Test
    public void citiesFromTheAssetAreIndexedByTheFirstLetterOfTheirPinyin() {
        List<City> cities = CityLocationUtils.getInstance().getCityList(app());
        assertEquals(20, cities.size());
        assertEquals("北京市", cities.get(0).getName());
        assertEquals("B", cities.get(0).getSortLetters());
        assertEquals("S", cities.get(1).getSortLetters());
        assertEquals("G", cities.get(4).getSortLetters());
    }

    @Test
    public void aCityNameMatchesByPrefixEitherWay() {
        CityLocationUtils utils = CityLocationUtils.getInstance();
        utils.getCityList(app());
        utils.getCityIdByCityName("上海");
        assertEquals("39", utils.getCurrentCityId());
        utils.getCityIdByCityName("北京市");
        assertEquals("36", utils.getCurrentCityId());
        // A longer name that starts with a city's name matches too.
        utils.getCityIdByCityName("广州市白云区");
        assertEquals("289", utils.getCurrentCityId());
        // A name that matches no city leaves the current id as the last match set it.
        utils.getCityIdByCityName("拉萨");
        assertEquals("289", utils.getCurrentCityId());
    }
}
