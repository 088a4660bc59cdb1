/*
 * Keeps a process-wide table of interval timers keyed by id. getNextDelay is the polling step: it
 * fires every timer whose interval has passed, drops those that should not repeat, and returns how
 * long until the next one is due. When no timer remains, it cancels the registered Bumper.
 * Constructing a timer starts its interval and registers it, replacing any timer with the same id.
 */
package com.yuntongxun.ecsdk.platformtools;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

import com.yuntongxun.ecsdk.log.ECLog;

/**
 * 定时器
 * 对象的销毁会从全局定时器表中移除
 */
public final class TimerHandler {
	private static Map<Integer, TimerHandler> handlers = new HashMap<Integer, TimerHandler>();
	private static boolean bumperSet = false;
	private static Bumper bumper;

	private long lastCheck;
	private long intervalMs;
	private int id;
	private ExpiryCallback callback;
	private boolean autoRefresh;

	public TimerHandler(int id, long intervalMs, boolean autoRefresh, ExpiryCallback callback) {
		this.id = id;
		this.intervalMs = intervalMs;
		this.autoRefresh = autoRefresh;
		this.callback = callback;
		lastCheck = ECPlatformUtils.currentTicks();
		synchronized (handlers) {
			handlers.put(id, this);
		}
	}

	public static long getNextDelay() {
		long delay = Long.MAX_VALUE;
		LinkedList<Integer> expiredHandler = new LinkedList<Integer>();

		HashSet<Integer> keys = new HashSet<Integer>();
		synchronized (handlers) {
			keys.addAll(handlers.keySet());
		}

		// Only the key snapshot and each lookup hold the lock, so callbacks run unlocked and may
		// create or replace timers in the meantime.
		for (Integer idx : keys) {
			TimerHandler t;
			synchronized (handlers) {
				t = handlers.get(idx);
			}
			if (null != t) {
				long span = ECPlatformUtils.elapsedSince(t.lastCheck);
				if (span < 0) {
					span = 0;
				}

				// Example: interval 1000 with 400 elapsed leaves 600; with 1200 elapsed the
				// callback runs, and if it returns true and autoRefresh is set, the timer restarts
				// and counts as 1000, otherwise it is removed after the loop.
				if (span > t.intervalMs) {
					boolean refresh = t.callback.onExpired();
					if (!refresh || !t.autoRefresh) {
						// unregister from handlers list
						expiredHandler.add(idx);
						continue;
					}
					t.lastCheck = ECPlatformUtils.currentTicks();
					span = 0;
				}
				if ((t.intervalMs - span) < delay) {
					delay = t.intervalMs - span;
				}
			}
		}

		synchronized (handlers) {
			for (int i = 0; i < expiredHandler.size(); ++i) {
				handlers.remove(expiredHandler.get(i));
			}
		}

		if (delay == Long.MAX_VALUE && bumper != null) {
			bumper.cancel();
			ECLog.verbose("ECAlarmHandler","cancel bumper for no more handler");
		}

		return delay;
	}

	public static void setBumper(Bumper b) {
		bumperSet = true;
		bumper = b;
	}

	public interface Bumper {
		void cancel();
	}

	/**
	 * 到期触发接口
	 * 
	 */
	public interface ExpiryCallback {
		/**
		 * 到期触发，可用于定时处理
		 * 
		 * @return 是否重启定时器
		 */
		boolean onExpired();
	}
	

	@Override
	protected void finalize() {
		synchronized (handlers) {
			// Only its own entry is removed, so a newer timer registered under the same id is
			// kept.
			if (handlers.get(id) == this) {
				handlers.remove(id);
			}
		}
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
