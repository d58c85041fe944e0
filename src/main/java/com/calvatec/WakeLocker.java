package com.calvatec;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one partial wake lock in a static field, so acquire and release can be called from
 * different places. Needs the WAKE_LOCK permission.
 */
public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	/**
	 * Releases any lock still held, then takes a new one. The lock times out after 10 seconds in
	 * case release is never called.
	 */
	public static void acquire(Context context) {
		// Releasing first means a second acquire replaces the lock instead of stacking another.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (pm == null) {
			System.out.println("WakeLocker: no PowerManager");
			wakeLock = null;
			return;
		}
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.calvatec:WakeLock");
		// The timed acquire lets go by itself after 10 s. A later release() then finds isHeld
		// false and does nothing.
		wakeLock.acquire(10 * 1000L);
		System.out.println("WakeLocker acquired");
	}

	/**
	 * Safe to call when nothing is held.
	 */
	public static void release() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			System.out.println("WakeLocker released");
		}
		wakeLock = null;
	}
}
