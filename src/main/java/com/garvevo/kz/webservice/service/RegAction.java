/*
 * Sends one JSON POST, built from the params map, to ApplicationConfig.serviceurl and returns the
 * reply body as UTF-8 text. Any exception or non-200 status returns null, and callers parse the
 * text themselves.
 */
package com.garvevo.kz.webservice.service;

import com.garvevo.kz.alfs.ApplicationConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * Calls the web service: the params map (service, method and arguments) goes as JSON in a POST,
 * the reply text comes back.
 */
public class RegAction {

	/** 调用后台方法，失败时返回null */
	public static String callMethod(Map<String, Object> params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(ApplicationConfig.serviceurl).openConnection();
			// The connection may take up to 10 s and each read up to 30 s. A timeout throws and
			// ends as null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(new JSONObject(params).toString().getBytes("UTF-8"));
			out.close();
			// A status other than 200 is treated like a network failure, so callers cannot tell
			// the two apart.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads in 4096-byte chunks until end of stream, so replies of any length are
			// collected whole before decoding.
			while ((n = in.read(buf)) != -1) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
