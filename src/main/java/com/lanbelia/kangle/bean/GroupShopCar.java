/*
 * Pairs a title with a list of child cart entries and a checked flag. The flag starts false and is
 * never derived from the children, so keeping it in step with them is up to the caller.
 */
package com.lanbelia.kangle.bean;

import java.util.List;

/**购物车中按店铺分组的父项，包含店铺名和其下的服务列表**/
public class GroupShopCar { 
	String shopname;
	/**
	 * The list is public and stored as given, so any change made to it, whether through this field
	 * or through the list passed in, is seen by every holder of that list.
	 */
	public List<CartServiceList> child;
	/**parentIsCheck,判断父ITEM是否被选中**/
	private boolean parentIsCheck;
	public boolean isParentIsCheck() {
		return parentIsCheck;
	}	
	public void setParentIsCheck(boolean parentIsCheck) {
		this.parentIsCheck = parentIsCheck;
	} 
	 public List<CartServiceList> getChild() { 
		 return child; 
		 } 
	  public void setChild(List<CartServiceList> child) {
		  this.child = child; 
		  }
	  
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	
	/**
	 * The title argument becomes shopname, and a null list is kept as null.
	 */
	public GroupShopCar(String title ,List<CartServiceList> child){
		this.shopname=title;
		this.child=child;
	}
}
