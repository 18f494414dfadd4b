package com.lanbelia.kangle.bean;

/**
 * The Class HomepageRecommend.
 *首页推荐
 */
public class HomepageRecommend {

}
