package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's IWXAPI (libammsdk.jar, com.tencent.mm.sdk.openapi; no registry
 * serves that package). Keeps the app id it was created with and the one it was registered with.
 */
public class IWXAPI {
	public final String appId;
	public String registeredAppId;

	IWXAPI(String appId) {
		this.appId = appId;
	}

	/** Registers the app with WeChat; true when registered with the id this handle was created with. */
	public boolean registerApp(String id) {
		registeredAppId = id;
		return appId.equals(id);
	}
}
