package com.garvevo.kz.staff.core;

/**
 * demo数据
 */
public class DemoDataConstance {

	// 是否显示页面定制
	public static boolean isShowCustom = false;

}
