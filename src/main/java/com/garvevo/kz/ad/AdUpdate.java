/*
 * Decides whether to show cached or freshly downloaded ad images by comparing a version string
 * saved in adupdate.txt with one fetched from the ad server. When both match, it decodes the
 * cached ad1.jpg..adN.jpg into the static AdView.adImages array. Otherwise it downloads each
 * image, scales it to the view's size, saves it as a JPEG and then stores the new version. The
 * image count N is the first character of the server version string. AdUrlUpdate then runs on the
 * same thread once the images are settled.
 */
package com.garvevo.kz.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AdUpdate implements Runnable {

	/**
	 * Both version strings stay empty when their source is absent or unreadable, and an empty
	 * serverVer disables both branches of run.
	 */
	private String adVer = "";
	private String serverVer = "";
	private boolean interceptFlag = false;
	private View adView = null;

	public AdUpdate(View adView) {
		super();
		this.adView = adView;
	}

	@Override
	public void run() {
		File adFile = new File(ApplicationConfig.adsavepath, "adupdate.txt");
		if (adFile.exists()) {
			try {
				FileReader reader = new FileReader(adFile);
				BufferedReader breader = new BufferedReader(reader);
				StringBuffer buff = new StringBuffer();
				String tem = "";
				while ((tem = breader.readLine()) != null) {
					buff.append(tem);
				}
				// Whitespace and line breaks are stripped so a trailing newline in the file does
				// not break the equality check with the server text.
				adVer = buff.toString().replaceAll(" ", "").replaceAll("\r", "")
						.replaceAll("\n", "");
				breader.close();
				reader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			URL url = new URL(
					"http://ads.example/ystresource/ad/kz/adupdate.txt");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("POST");
			conn.connect();

			conn.getContentLength();
			InputStream is = conn.getInputStream();
			if (is != null) {
				File file = new File(ApplicationConfig.adsavepath);
				if (!file.exists()) {
					file.mkdirs();
				}
				CommonMethod.SystemOutLog("file.exists()", file.exists());
				int count = 0;
				byte buf[] = new byte[1024];
				StringBuffer serverVerBuf = new StringBuffer();
				// Reads the body in 1024-byte chunks until read returns zero or less;
				// interceptFlag is only ever false here, so the end of the stream is what stops
				// the loop.
				do {
					int numread = is.read(buf);
					if (numread <= 0) {

						break;
					}
					count += numread;
					serverVerBuf.append(new String(buf, 0, numread));
				} while (!interceptFlag);
				is.close();
				serverVer = serverVerBuf.toString();
			}
		} catch (Exception e) {
		}
		CommonMethod.SystemOutLog("当前版本:" + adVer + " 服务器版本:" + serverVer, null);
		// 判断版本，显示本地广告图片
		if (!serverVer.equals("") && serverVer.equals(adVer)) {
			// Only one digit is parsed, so at most nine ads: a version "3b" gives an array of 3
			// and files ad1.jpg to ad3.jpg.
			AdView.adImages = new Bitmap[Integer.parseInt(serverVer.substring(0, 1))];
			AdView.AdNum = AdView.adImages.length;
			CommonMethod.SystemOutLog("AdNum", AdView.AdNum);
			for (int i = 0; i < AdView.AdNum; i++) {
				CommonMethod.SystemOutLog("读取本地广告", null);
				File adImg = new File(ApplicationConfig.adsavepath, "ad" + (i + 1) + ".jpg");
				if (!adImg.exists()
						|| BitmapFactory.decodeFile(adImg.getPath()) == null) {
					// Appending "no" makes adVer differ from serverVer (for example "3b" becomes
					// "3bno"), which sends control into the download branch below to refetch every
					// image.
					adVer += "no";
					break;
				}
				AdView.adImages[i] = BitmapFactory.decodeFile(adImg.getPath())
						.copy(Bitmap.Config.ARGB_8888, true);
			}
		}
		// 等待获取宽度
		while (adView.getWidth() <= 0) {
			sleep();
		}

		// 判断版本，如果不一致下载广告图片
		if (!serverVer.equals("") && !serverVer.equals(adVer)) {
			try {
				AdView.adImages = new Bitmap[Integer.parseInt(serverVer.substring(0, 1))];
				AdView.AdNum = AdView.adImages.length;
				CommonMethod.SystemOutLog("AdNum", AdView.AdNum);
				for (int i = 0; i < AdView.AdNum; i++) {
					CommonMethod.SystemOutLog("开始下载图片", null);
					URL url = new URL(
							"http://ads.example/ystresource/ad/kz/ad"
									+ (i + 1) + ".jpg");
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(10 * 1000);
					conn.setRequestMethod("POST");
					conn.setDoInput(true);
					conn.connect();

					InputStream inputStream = conn.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					// 对服务器获取的图片进行放大缩小处理
					if (bitmap != null && bitmap.getWidth() > 0) {
						Matrix matrix = new Matrix();
						// Stretches to the view exactly, without keeping the aspect ratio: a
						// 360x100 image in a 720x300 view scales by 2.0 and 3.0.
						matrix.postScale(
								(float) adView.getWidth()
										/ (float) bitmap.getWidth(),
								(float) adView.getHeight()
										/ (float) bitmap.getHeight());
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), matrix,
								true);
						File adImg = new File(ApplicationConfig.adsavepath, "ad" + (i + 1)
								+ ".jpg");
						FileOutputStream out = new FileOutputStream(adImg);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
						AdView.adImages[i] = bitmap;
						inputStream.close();
					}
				}
				// 将最新版本号保存为本地文件
				FileOutputStream fos = new FileOutputStream(adFile);
				fos.write(serverVer.getBytes("UTF-8"));
				fos.flush();
				fos.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		// 广告个数AdNum已定，地址数组按它分配
		new AdUrlUpdate(adView).run();
	}

	/**
	 * An interrupt is only printed, so the width-polling loop keeps waiting.
	 */
	public void sleep() {
		try {
			Thread.currentThread().sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
