/*
 * A broadcast receiver whose onReceive ignores whatever it is given; the static alarms set is
 * never filled in this class.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.TreeSet;

public class Alarm extends BroadcastReceiver {
	private static TreeSet<?> alarms = new TreeSet<Object>();
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		
	}

}
