package com.garvevo.kz.alfs;

import android.os.Environment;

import java.util.Map;

/**
 * Static state of the app: the logged-in user, storage dirs and the web-service address.
 */
public class ApplicationConfig {
	/** 当前登录用户，null为未登录 */
	public static Map<String, Object> loginUser = null;
	/** 后台服务地址 */
	public static String serviceurl = "http://www.kzapp.example/ystweb/service";
	/** 广告文件保存目录 */
	public static String adsavepath = Environment.getExternalStorageDirectory().getPath() + "/kz/ad";
	/** 上传头像的临时目录 */
	public static String uploadpicsavePath = Environment.getExternalStorageDirectory().getPath() + "/kz/upload";
}
