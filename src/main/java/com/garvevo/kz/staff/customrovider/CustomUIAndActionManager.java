package com.garvevo.kz.staff.customrovider;

/**
 * 聊天界面定制管理
 */
public class CustomUIAndActionManager {

	/**
	 * 初始化自定义界面。本应用没有定制的聊天界面，使用SDK自带的界面，所以没有要设置的内容。
	 */
	public static void initCustomUI() {
	}
}
