/*
 * Keeps one shared instance that carries the current voip account and password.
 */
package com.garvevo.kz.staff.core;

/**
 * 云通讯SDK登录帮助类：保存当前用户的云通讯账号和密码，初始化SDK(ECDeviceKit.init)时传入
 */
public class SDKCoreHelper {

	private static SDKCoreHelper sInstance;

	/** 云通讯账号(voipAccount) */
	public String m_voipaccount = null;
	/** 云通讯密码(voipPwd) */
	public String m_voippwd = null;

	private SDKCoreHelper() {
	}

	/**
	 * 取得帮助类实例，并记下本次登录的账号和密码
	 * @param voipAccount
	 * @param voipPwd
	 * @return
	 */
	public static SDKCoreHelper getInstance(String voipAccount, String voipPwd) {
		// The instance is created on first use. Every call then overwrites both fields with its
		// arguments, null included, so the last caller's values win.
		if (sInstance == null) {
			sInstance = new SDKCoreHelper();
		}
		sInstance.m_voipaccount = voipAccount;
		sInstance.m_voippwd = voipPwd;
		return sInstance;
	}
}
