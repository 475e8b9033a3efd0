/*
 * Turns a MAC address into a fixed-length key: hashMacAddress normalizes the text and md5Hex
 * returns its MD5 digest as uppercase hex.
 */
package com.neusoft.nmaf.cache;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Util {
    
    
	/**
	 * 给原始的MacAddress加密
	 * @param macAddress
	 * @return
	 */
	public static String hashMacAddress(String macAddress) {
		if(TextUtils.isEmpty(macAddress)){
			return null;
		}
		// For example "aa:bb" becomes "AA-BB" before hashing, so both separator styles and either
		// letter case give the same hash.
		String formatAddress = macAddress.replace(":", "-").toUpperCase();
		return Md5Util.md5Hex(formatAddress);
	}
	
	
	/**  
	 * 将字符串的MD5摘要转换成16进制的码  
	 * @param source  
	 * @return
	 */  
	private static String md5Hex(String source) {
		String result  = null;
		char hexDigits[] = {'0', '1', '2', '3', '4', '5',  
							'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',  
							'F'};
		try {
			// getBytes uses the platform default charset.
			byte[] strTemp = source.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] encodeValue = mdTemp.digest();
			int length = encodeValue.length;
			char newValue[] = new char[length * 2];
			int k = 0;
			for (int i = 0; i < length; i++) {
				byte byte0 = encodeValue[i];  
				// The unsigned shift and mask take the high nibble, so byte 0xAB gives 'A' here
				// and 'B' on the next line.
				newValue[k++] = hexDigits[byte0 >>> 4 & 0xf];  
				newValue[k++] = hexDigits[byte0 & 0xf];  
			}
			result = new String(newValue).toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}  
}
