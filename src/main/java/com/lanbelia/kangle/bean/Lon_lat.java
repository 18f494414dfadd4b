package com.lanbelia.kangle.bean;

/**
 * 地图遍历的经纬度
 */
public class Lon_lat {
}
