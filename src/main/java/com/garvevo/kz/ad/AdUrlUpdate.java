/*
 * Refreshes the shared ad-address list AdView.adurls. It reads a cached text from adurlupdate.txt
 * under ApplicationConfig.adsavepath, fetches the current text from a fixed server address with a
 * POST request, and compares the two. If they match and the fetch returned text, the cached text
 * is split into AdView.AdNum entries. If they differ, it waits until the given view has a width,
 * splits the server text and writes it to the cache file. If the fetch fails, serverVer stays
 * empty and adurls is left unchanged.
 */
package com.garvevo.kz.ad;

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

public class AdUrlUpdate implements Runnable {

	/**
	 * Cached text with spaces, carriage returns and newlines removed; empty when no cache file
	 * exists.
	 */
	private String adVer = "";
	/**
	 * Raw server response; stays empty if the request fails or returns nothing.
	 */
	private String serverVer = "";
	/**
	 * Ends the download loop early when true; otherwise the loop runs until the stream returns no
	 * more bytes.
	 */
	private boolean interceptFlag = false;
	/**
	 * View whose width is polled before the server addresses are applied.
	 */
	private View adView = null;

	public AdUrlUpdate(View adView) {
		super();
		this.adView = adView;
	}

	@Override
	public void run() {
		File adFile = new File(ApplicationConfig.adsavepath, "adurlupdate.txt");
		if (adFile.exists()) {
			try {
				FileReader reader = new FileReader(adFile);
				BufferedReader breader = new BufferedReader(reader);
				StringBuffer buff = new StringBuffer();
				String tem = "";
				while ((tem = breader.readLine()) != null) {
					buff.append(tem);
				}
				// readLine already drops line breaks, so the removals here mainly strip spaces
				// from the compared form.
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
		// Any failure, such as a 10-second connect or read timeout, is swallowed and leaves
		// serverVer empty, so neither branch below changes adurls.
		try {
			URL url = new URL(
					"http://ads.example/ystresource/ad/kz/adurlupdate.txt");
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
				// Creates the cache directory so the later write of adurlupdate.txt has somewhere
				// to go.
				File file = new File(ApplicationConfig.adsavepath);
				if (!file.exists()) {

					file.mkdirs();
				}

				CommonMethod.SystemOutLog("file.exists()", file.exists());
				int count = 0;
				byte buf[] = new byte[1024];
				StringBuffer serverVerBuf = new StringBuffer();
				// Appends chunks of up to 1024 bytes, each decoded with the platform default
				// charset.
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

		// 判断版本，读取本地广告地址（按“序号--++”分隔）
		if (!serverVer.equals("") && serverVer.equals(adVer)) {
			CommonMethod.SystemOutLog("----------------读取本地广告地址--------------", null);
			CommonMethod.SystemOutLog("AdNum", AdView.AdNum);
			// Entries are delimited by markers "<n>--++" counting from 1. For "1--++a2--++b" with
			// AdNum 2, entry 0 runs from 0+5 up to the "2--++" position, giving "a". Entry 1 finds
			// no "3--++" and takes "b" to the end. An entry with no marker becomes an empty
			// string.
			AdView.adurls = new String[AdView.AdNum];
			for (int i = 0; i < AdView.AdNum; i++) {
				// The +5 skips a five-character marker such as "1--++".
				int numberbegin = adVer.indexOf((i + 1) + "--++");
				int numberend = adVer.indexOf((i + 1 + 1) + "--++");
				CommonMethod.SystemOutLog("numberbegin", numberbegin);
				CommonMethod.SystemOutLog("numberend", numberend);
				if (numberend != -1) {
					CommonMethod.SystemOutLog("----------------后面还有字符串--------------", null);
					AdView.adurls[i] = adVer.substring(numberbegin + 5,
							numberend);
					CommonMethod.SystemOutLog("AdView.adurls[" + i + "]",
							AdView.adurls[i]);
				} else if (numberbegin >= 0) {
					CommonMethod.SystemOutLog("----------------最后字符串--------------", null);
					AdView.adurls[i] = adVer.substring(numberbegin + 5,
							adVer.length());
					CommonMethod.SystemOutLog("AdView.adurls[" + i + "]",
							AdView.adurls[i]);
				} else {
					CommonMethod.SystemOutLog("----------------无字符串--------------", null);
					AdView.adurls[i] = "";
					CommonMethod.SystemOutLog("AdView.adurls[" + i + "]",
							AdView.adurls[i]);
				}
			}
		}
		// 等待获取宽度
		while (adView.getWidth() <= 0) {
			// Polls every 50 ms until layout gives the view a positive width; this wait happens
			// even when the download failed.
			sleep();
		}

		// 判断版本，如果不一致解析服务器广告地址
		if (!serverVer.equals("") && !serverVer.equals(adVer)) {
			CommonMethod.SystemOutLog("----------------下载广告地址--------------", null);
			CommonMethod.SystemOutLog("AdNum", AdView.AdNum);
			// Same marker parsing as the cache branch, applied to the raw server text.
			AdView.adurls = new String[AdView.AdNum];
			try {
				for (int i = 0; i < AdView.AdNum; i++) {
					int numberbegin = serverVer.indexOf((i + 1) + "--++");
					int numberend = serverVer.indexOf((i + 1 + 1) + "--++");
					CommonMethod.SystemOutLog("numberbegin", numberbegin);
					CommonMethod.SystemOutLog("numberend", numberend);
					if (numberend != -1) {
						CommonMethod.SystemOutLog("----------------后面还有字符串--------------", null);
						AdView.adurls[i] = serverVer.substring(numberbegin + 5,
								numberend);
						CommonMethod.SystemOutLog("AdView.adurls[" + i + "]",
								AdView.adurls[i]);
					} else if (numberbegin >= 0) {
						CommonMethod.SystemOutLog("----------------最后字符串--------------", null);
						AdView.adurls[i] = serverVer.substring(numberbegin + 5,
								serverVer.length());
						CommonMethod.SystemOutLog("AdView.adurls[" + i + "]",
								AdView.adurls[i]);
					} else {
						CommonMethod.SystemOutLog("----------------无字符串--------------", null);
						AdView.adurls[i] = "";
						CommonMethod.SystemOutLog("AdView.adurls[" + i + "]",
								AdView.adurls[i]);
					}
				}
				// 将最新版本号保存为本地文件
				FileOutputStream fos = new FileOutputStream(adFile);
				// Stores the raw server text so the next run compares against it.
				fos.write(serverVer.getBytes("UTF-8"));
				fos.flush();
				fos.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Pauses the current thread for 50 ms; an interrupt is printed and the caller's polling
	 * continues.
	 */
	public void sleep() {
		try {
			Thread.currentThread().sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
