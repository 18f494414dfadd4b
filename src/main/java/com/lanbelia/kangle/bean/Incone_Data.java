/*
 * Wraps a single list of income entries, storing and returning the same list reference, which is
 * null until it is set.
 */
package com.lanbelia.kangle.bean;

import java.util.List;

public class Incone_Data {
	private List<IncomeDetail> income_list;

	public List<IncomeDetail> getIncome_list() {
		return income_list;
	}

	public void setIncome_list(List<IncomeDetail> income_list) {
		this.income_list = income_list;
	}
}
