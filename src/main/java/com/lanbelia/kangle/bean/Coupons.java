package com.lanbelia.kangle.bean;

/**
 * Holds one coupon as strings: its ids, a type marking it ordinary or promoted, the shop it
 * applies to, a validity window, its value, description and background image, a linked card id and
 * the time it was claimed. Setters store values unchanged and getters return them, so unset fields
 * read null.
 */
public class Coupons {
	
	private String coupons_t_id;//卡券ID
	private String gc_type;//普通或推广，（推广上文显示“推广”标记）
	private String gc_id;//可使用的店铺ID
	private String gc_name;//可使用的店铺名称
	/**
	 * The validity window is a pair of timestamps held as text, so checking whether a coupon is
	 * current means parsing both and comparing them with the present time, and nothing here
	 * ensures that start comes before end.
	 */
	private String start_time;//卡券有效期，时间戳
	private String end_time;//卡券有效期，时间戳
	/**
	 * The value is text too, so any discount arithmetic needs parsing first.
	 */
	private String coupons_price;//卡券价值
	private String coupons_desc;//卡券描述
	private String coupons_image;//卡券背景图
	private String member_card_id;//卡券ID//卡券对应微信biz-card_id，如未对接微信，值为0
	private String add_time;//领取时间
	public void setCoupons_t_id(String coupons_t_id) {
		this.coupons_t_id = coupons_t_id;
	}
	public void setGc_type(String gc_type) {
		this.gc_type = gc_type;
	}
	public void setGc_id(String gc_id) {
		this.gc_id = gc_id;
	}
	public void setGc_name(String gc_name) {
		this.gc_name = gc_name;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public void setCoupons_price(String coupons_price) {
		this.coupons_price = coupons_price;
	}
	public void setCoupons_desc(String coupons_desc) {
		this.coupons_desc = coupons_desc;
	}
	public void setCoupons_image(String coupons_image) {
		this.coupons_image = coupons_image;
	}
	public void setMember_card_id(String member_card_id) {
		this.member_card_id = member_card_id;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getCoupons_t_id() {
		return coupons_t_id;
	}
	public String getGc_type() {
		return gc_type;
	}
	public String getGc_id() {
		return gc_id;
	}
	public String getGc_name() {
		return gc_name;
	}
	public String getStart_time() {
		return start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public String getCoupons_price() {
		return coupons_price;
	}
	public String getCoupons_desc() {
		return coupons_desc;
	}
	public String getCoupons_image() {
		return coupons_image;
	}
	public String getMember_card_id() {
		return member_card_id;
	}
	public String getAdd_time() {
		return add_time;
	}
	


}
