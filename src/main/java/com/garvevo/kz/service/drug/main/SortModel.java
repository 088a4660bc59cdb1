/*
 * Plain mutable holder for one drug list row, with no validation. Every field starts as null and
 * changes only through its setter, so sortLetters can hold any string.
 */
package com.garvevo.kz.service.drug.main;

/**
 * 药品列表条目：名称、药品id和排序首字母
 */
public class SortModel {

	private String name;// 药品名称
	private String drugId;// 药品id
	private String sortLetters;// 拼音首字母(A-Z或#)

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDrugId() {
		return drugId;
	}

	public void setDrugId(String drugId) {
		this.drugId = drugId;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
