/*
 * Schedules a repeating wake-up alarm that fires a per-process broadcast. On each broadcast it
 * takes a wake lock and sends a keep-alive through NativeInterface. keepAwake lazily creates the
 * shared WakerLock and one registered HeartAlarm receiver, then replaces the alarm only when the
 * requested mode differs from the last one. unregister detaches that receiver, and all state sits
 * in static fields shared by the process.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

public class HeartAlarm extends BroadcastReceiver {
	/**
	 * The pid makes the action string differ between processes, so the filter registered here does
	 * not match another process's alarm action.
	 */
	public static final String keepAliveAction = "ALARM_ACTION("
			+ String.valueOf(android.os.Process.myPid()) + ")";
	private static int keepAwakeMode = -1;
	/**
	 * keep awaker wake status
	 */
	private static WakerLock wakeLock = null;
	
	private static HeartAlarm instance = null;
	public static void unregister(Context cxt) {
		if (null != instance) {
			cxt.unregisterReceiver(instance);
			// Cleared so the next keepAwake registers a fresh receiver; keepAwakeMode and the
			// scheduled alarm are left as they are.
			instance = null;
		}
	}
	
	/**
	 * 设置心跳定时器
	 */
	public static void keepAwake(Context cxt, int mode) {
		if (wakeLock == null) {
			wakeLock = new WakerLock(cxt);
			ECLog.info("ECSDK.HeartAlarm","start new wakerlock");
		}
		if (instance == null) {
			instance = new HeartAlarm();
			cxt.registerReceiver(instance, new IntentFilter(keepAliveAction));
		}

		// The same mode as before leaves the running alarm untouched, while the -1 start value
		// forces the first call through.
		if (keepAwakeMode == -1 || keepAwakeMode != mode) {
			keepAwakeMode = mode;
			ECLog.debug("ECSDK.HeartAlarm","stop awaker");
			AlarmManager am = (AlarmManager) cxt
					.getSystemService(Context.ALARM_SERVICE);
			if (am == null) {
				ECLog.error("ECSDK.HeartAlarm","[keepAwaker] keep awaker failed, null am");
			} else {
				Intent intent = new Intent(keepAliveAction);
				// FLAG_NO_CREATE returns the existing pending intent with request code 1, or null,
				// so nothing is created just to be cancelled; the matching request code is what
				// lets the later FLAG_CANCEL_CURRENT call replace the same alarm.
				PendingIntent pi = PendingIntent.getBroadcast(cxt, 1, intent,
						PendingIntent.FLAG_NO_CREATE);
				if (pi != null) {
					am.cancel(pi);
					pi.cancel();
				}
			}
			long delayMillis = 90 * 1000;

			// The mode picks the period: 1 gives 300000 ms, 2 gives 180000 ms, 4 gives 45000 ms,
			// and any other value keeps 90000 ms, used both as first delay and as repeat interval.
			switch (mode) {
			case 1:
				delayMillis = 5 * 60 * 1000;
				break;
			case 2:
				delayMillis = 3 * 60 * 1000;
				break;
			case 4:
				delayMillis = 45 * 1000;
				break;
			default:
				break;
			}
			ECLog.debug("ECSDK.HeartAlarm","keep awaker");
			AlarmManager am1 = (AlarmManager) cxt
					.getSystemService(Context.ALARM_SERVICE);
			if (am1 == null) {
				ECLog.error("ECSDK.HeartAlarm","[keepAwaker] keep awaker failed, null am");
			} else {
				Intent intent = new Intent(keepAliveAction);
				PendingIntent pi = PendingIntent.getBroadcast(cxt, 1, intent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				am1.setRepeating(AlarmManager.RTC_WAKEUP,
						ECPlatformUtils.currentTimeMillis() + delayMillis, delayMillis, pi);
			}

		}
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent && keepAliveAction.equals(intent.getAction())) {
			ECLog.debug("ECSDK.HeartAlarm","action: " ,intent.getAction());
			if (wakeLock != null) {
				if (!wakeLock.isLocking())
					// get ccplock
					wakeLock.lock();

			}
			NativeInterface.sendKeepAlive();
			ECLog.info("ECSDK.HeartAlarm","sendKeepAlive");
			return;
		}
	}

	

}
