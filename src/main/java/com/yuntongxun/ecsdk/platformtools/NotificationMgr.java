/*
 * Shows one status-bar notification, id 35, that sums up incoming messages. Each showNotification
 * call raises a total count and a per-sender count held in the single shared instance. It then
 * builds the ticker, title and text from those counts and the message type, and picks sound,
 * vibration or lights from the ECNotifyOptions in ECApplicationContext. reset clears the counts,
 * so the next message starts a fresh summary. The counters are plain fields with no locking, so
 * calls should come from one thread at a time.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.log.ECLog;

import java.util.HashMap;

/**
 * 消息通知管理类
 */
public final class NotificationMgr {

	private static NotificationMgr instance = new NotificationMgr();
	private HashMap<String, Integer> unreadCounts = new HashMap<String, Integer>();
	private int messageCount = 0;

	private NotificationMgr() {
	}

	public static NotificationMgr getInstance() {
		return instance;
	}

	private static String getAppName(Context pContext) {
		if (pContext == null) {
			return "";
		}
		return pContext.getApplicationInfo().loadLabel(pContext.getPackageManager()).toString();

	}

	/**
	 * 展示消息通知栏
	 * 
	 * @param pushContent
	 *            -推送内容
	 * @param fromUserName
	 *            发送者名称
	 * @param msgType
	 *            消息类型（ECMessage.Type 的序号）
	 */
	public void showNotification(Context context, String pushContent, String fromUserName, int msgType) {
		// 查询消息提醒通知策略
		ECNotifyOptions mNotifyOption = ECApplicationContext.getNotifyOptions();
		// A disabled option returns before any counting, so suppressed messages never show up in
		// later totals; null options count as enabled.
		if (mNotifyOption != null && !mNotifyOption.enable) {
			return;
		}

		this.messageCount++;
		// Keys are sender names, so the map size is the number of distinct senders since the last
		// reset.
		Integer count = unreadCounts.get(fromUserName);
		if (count == null) {
			count = 1;
		} else {
			count = (count + 1);
		}
		unreadCounts.put(fromUserName, count);

		ECLog.warn("ECSDK.ECSDKNotificationMgr", "showNotification pushContent： " + pushContent + ", fromUserName: "
				+ fromUserName + " ,msgType: " + msgType);

		Intent _home = context.getPackageManager().getLaunchIntentForPackage(
				ECApplicationContext.getPackageName());
		// SINGLE_TOP with CLEAR_TOP brings an existing launch activity forward instead of stacking
		// a new one on top.
		_home.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Request code 35 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
		// extras on each call.
		PendingIntent pi = PendingIntent.getActivity(context, 35, _home, PendingIntent.FLAG_UPDATE_CURRENT);

		String tickerText;
		/**
		 * 显示消息 发送人 发送了一条消息
		 */
		if (msgType == ECMessage.Type.TXT.ordinal()) {
			tickerText = String.format("%s发来1条消息", fromUserName);
		} else if (msgType == ECMessage.Type.IMAGE.ordinal()) {
			tickerText = String.format("%s发来1张图片", fromUserName);
		} else if (msgType == ECMessage.Type.VOICE.ordinal()) {
			tickerText = String.format("%s发来1段语音", fromUserName);
		} else if (msgType == ECMessage.Type.FILE.ordinal()) {
			tickerText = String.format("%s发来1个文件", fromUserName);
		} else {
			tickerText = getAppName(context);
		}

		int icon;
		int fromAmount = unreadCounts.size();
		int msgCount = messageCount;

		String contentTitle = fromUserName;
		String contentText = pushContent;

		// Example: one message from A, then one from B, gives fromAmount 2 and msgCount 2, so the
		// title becomes the app name and the text reads 2个联系人发来2条消息; three messages from A alone
		// keep A as the title, with the text 发来3条消息.
		if (fromAmount > 1) {
			contentTitle = getAppName(context);
		}

		if (fromAmount > 1) {
			contentText = String.format("%1$d个联系人发来%2$d条消息", fromAmount, msgCount);
		} else if (msgCount > 1) {
			contentText = String.format("发来%d条消息", msgCount, msgCount);
		} else {
			// Only a lone first message shows its own content; types other than the four listed
			// keep pushContent.
			if (msgType == ECMessage.Type.TXT.ordinal()) {
				contentText = pushContent;
			} else if (msgType == ECMessage.Type.FILE.ordinal()) {
				contentText = "[文件]";
			} else if (msgType == ECMessage.Type.VOICE.ordinal()) {
				contentText = "[语音]";
			} else if (msgType == ECMessage.Type.IMAGE.ordinal()) {
				contentText = "[图片]";
			}
		}

		Notification n = null;

		// 默认提醒方式
		boolean mNewMsgShake = true;
		boolean mNewMsgSound = true;
		if (mNotifyOption != null) {
			mNewMsgShake = mNotifyOption.mNewMsgShake;
			mNewMsgSound = mNotifyOption.mNewMsgSound;
		}

		int mNotifyId = Notification.DEFAULT_ALL;
		// vibreate marks the two cases whose defaults are later masked with DEFAULT_VIBRATE.
		boolean vibreate = false;
		// 同时提示声音和震动
		if (mNewMsgSound && mNewMsgShake) {
			// 默认提醒
			mNotifyId = Notification.DEFAULT_ALL;
		} else if (mNewMsgSound && !mNewMsgShake) {
			// 声音提醒
			mNotifyId = Notification.DEFAULT_SOUND;
		} else if (!mNewMsgSound && mNewMsgShake) {
			vibreate = true;
			// 振动提醒
			mNotifyId = Notification.DEFAULT_VIBRATE;
		} else if (!mNewMsgSound && !mNewMsgShake) {
			vibreate = true;
			// 仅灯光提醒
			mNotifyId = Notification.DEFAULT_LIGHTS;
		}

		icon = context.getApplicationInfo().icon;

		if (Build.VERSION.SDK_INT > 11) {
			Notification.Builder builder = new Notification.Builder(context);
			builder.setLights(0xFF00FF00, 300, 1000).setSmallIcon(icon).setTicker(tickerText)
					.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(pi);
			if (vibreate) {
				// With Android's constants, the vibration case keeps DEFAULT_VIBRATE (2 & 2 = 2),
				// while the lights case becomes 4 & 2 = 0, leaving only the LED set through
				// setLights.
				mNotifyId &= Notification.DEFAULT_VIBRATE;
			}
			ECLog.debug("ECSDK.NotificationBuilder", "defaults flag " + mNotifyId);
			builder.setDefaults(mNotifyId);
			n = builder.getNotification();
		} else {
			n = new Notification();
			n.ledARGB = 0xFF00FF00;
			n.ledOnMS = 300; // 闪烁时间，单位毫秒
			n.ledOffMS = 1000; // 闪烁间隔，单位毫秒
			n.flags |= Notification.FLAG_SHOW_LIGHTS;
			n.icon = icon;
			n.tickerText = tickerText;

			ECLog.debug("ECSDK.NotificationBuilder", "defaults flag " + mNotifyId);
			n.defaults = vibreate ? (mNotifyId & Notification.DEFAULT_VIBRATE) : mNotifyId;
			n.setLatestEventInfo(context, contentTitle, contentText, pi);
		}

		// Auto-cancel removes the notification when it is tapped; reusing id 35 replaces the
		// previous notification rather than adding another.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(35, n);
	}

	/**
	 * 重置消息计数器
	 */
	public void reset() {
		this.messageCount = 0;
		this.unreadCounts.clear();
	}

}
