/*
 * Holds one review as strings: the reviewer's avatar and name, the review text, its score and when
 * it was added. Values pass through the setters and getters unchanged, and each reads null until
 * set.
 */
package com.lanbelia.kangle.bean;

public class CommentsListBean {

	private String geval_frommember_avatar;
	private String geval_frommembername;
	private String geval_content;
	/**
	 * The score is text, and nothing here checks its range or turns it into a number.
	 */
	private String geval_scores; 
	private String geval_addtime;
	
	
	public String getGeval_addtime() {
		return geval_addtime;
	}
	public void setGeval_addtime(String geval_addtime) {
		this.geval_addtime = geval_addtime;
	}
	public void setGeval_content(String geval_content) {
		this.geval_content = geval_content;
	}
	public void setGeval_frommembername(String geval_frommembername) {
		this.geval_frommembername = geval_frommembername;
	}
	public void setGeval_frommember_avatar(String geval_frommember_avatar) {
		this.geval_frommember_avatar = geval_frommember_avatar;
	}
	public void setGeval_scores(String geval_scores) {
		this.geval_scores = geval_scores;
	}
	public String getGeval_content() {
		return geval_content;
	}
	public String getGeval_frommembername() {
		return geval_frommembername;
	}
	public String getGeval_frommember_avatar() {
		return geval_frommember_avatar;
	}
	public String getGeval_scores() {
		return geval_scores;
	}
	
}
