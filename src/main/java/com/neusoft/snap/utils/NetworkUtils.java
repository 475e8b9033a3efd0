/*
 * Answers device state questions (whether the active network is available or is Wi-Fi, and whether
 * external storage is mounted) and hashes text to a lowercase hex MD5 string. Both network checks
 * read the same active NetworkInfo through getActiveNetworkInfo.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.neusoft.snap.SnapApplication;

import java.security.MessageDigest;

public class NetworkUtils {
	/**
	 * 判断网络是否可用（应用的Context）
	 */
	public static boolean isNetworkAvailable() {
		return isNetworkAvailable(SnapApplication.getContext());
	}

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// No active network gives a null info, which counts as unavailable.
		return info != null ? info.isAvailable() : false;
	}

	/**
	 * 判断当前网络是否是wifi
	 */
	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 获取当前网络信息
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		return ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
	}

	/**
	 * 判断sd卡是否挂载
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static String md5(String input) {
		MessageDigest algorithm = null;
		try {
			algorithm = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			// If MD5 cannot be had, an empty string comes back instead of a digest.
			return "";
		}
		// A null input throws here.
		char[] ctr = input.toCharArray();
		byte[] ctrs = new byte[ctr.length];
		for (int i = 0; i < ctr.length; i++) {
			// Each char keeps only its low eight bits.
			ctrs[i] = (byte) ctr[i];
		}
		byte[] digestOfPassword = algorithm.digest(ctrs);
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < digestOfPassword.length; i++) {
			// 0xFF & turns the signed byte into 0..255: -1 becomes ff, and 10 becomes a, padded
			// below to 0a, so each byte gives two chars.
			String h = Integer.toHexString(0xFF & digestOfPassword[i]);
			if (h.length() == 1) {
				md5StrBuff.append("0");
			}
			md5StrBuff.append(h);
		}
		return md5StrBuff.toString();
	}
}
