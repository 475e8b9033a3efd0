/*
 * Keeps a process-wide stack of live activities so code can find the top one, finish one or every
 * instance of a class, or finish all of them and then restart or end the process.
 * ForegroundMonitor pushes an activity in its onCreate and removes it in its onDestroy. The finish
 * methods also take the activities they finish off the stack.
 */
package com.neusoft.nmaf.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {

	private ActivityStack() {
	}

	private static ActivityStack instance;
	/**
	 * Static, and created only by push, so top, finishTop, remove and finishByClass need at least
	 * one push before them.
	 */
	private static Stack<Activity> stack;

	/**
	 * 单一实例
	 */
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/* 添加Activity到栈 */
	public void push(Activity activity) {
		if (stack == null) {
			stack = new Stack<Activity>();
		}
		stack.add(activity);
		Log.e("activity count -----", stack.size() + "");
	}

	// 获取最顶层的Activity
	public Activity top() {
		if (stack.size() > 0)
			return stack.lastElement();
		else
			return null;
	}

	/* 结束栈顶Activity */
	public void finishTop() {
		Activity activity = stack.lastElement();
		finish2(activity);
	}

	/* 安全结束某个Activity */
	public void finish2(Activity activity) {
		if (activity != null) {
			stack.remove(activity);
			activity.finish();
		}
	}

	public void remove(Activity activity) {
		if (activity != null) {
			stack.remove(activity);
		}
		Log.e("activity count -----", stack.size() + "");
	}

	/* 结束特定的Activity */
	public void finishByClass(Class<?> cls) {
		// 遍历副本，结束时会从栈中移除
		for (Activity activity : new ArrayList<Activity>(stack)) {
			if (activity.getClass().equals(cls)) {
				finish2(activity);
			}
		}
	}

	/**
	 * 释放所有Activity
	 */
	public void finishAll() {
		if (stack != null) {
			// Each activity is finished in stack order, bottom first, and the stack is emptied
			// once at the end rather than item by item.
			int len = stack.size();
			for (int i = 0; i < len; i++) {
				if (stack.get(i) != null) {
					stack.get(i).finish();
				}
			}
			stack.clear();
		}
	}

	/**
	 * 退出Activity，并结束进程
	 */
	public void restartApp(Context context, Boolean toRestart) {
		try {
			finishAll();
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			manager.restartPackage(context.getPackageName());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when the restart call throws; toRestart is unboxed here, so it must not be
			// null, and false ends the process.
			if (!toRestart) {
				System.exit(0);
			}
		}
	}

}
