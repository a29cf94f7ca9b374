/*
 * Starts a no-argument AsyncTask, on the parallel thread pool from Honeycomb on and with plain
 * execute before that.
 */
package com.velveren.imagebase64.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public class Utils {

	@SuppressLint("NewApi")
	public static void execute(AsyncTask<Void, ?, ?> task) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			task.execute();
		} else {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
