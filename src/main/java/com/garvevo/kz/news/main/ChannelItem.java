/*
 * Holds one news channel's id, name, order number, selected value and code, all set in the
 * constructor; only the name can be read from outside.
 */
package com.garvevo.kz.news.main;

/**
 * 新闻栏目(频道)
 */
public class ChannelItem {
	/** 栏目id */
	private int id;
	/** 栏目名称 */
	private String name;
	/** 排序号 */
	private int orderId;
	/** 是否选中 */
	private int selected;
	/** 栏目编码 */
	private String code;

	public ChannelItem(int id, String name, int orderId, int selected, String code) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
		this.code = code;
	}

	public String getName() {
		return name;
	}
}
