package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (libammsdk.jar, com.tencent.mm.sdk.openapi; no
 * registry serves that package).
 */
public class WXAPIFactory {
	/**
	 * checkSignature and context are ignored here, while the WeChat SDK uses checkSignature to
	 * check the installed WeChat app's signature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI(appId);
	}
}
