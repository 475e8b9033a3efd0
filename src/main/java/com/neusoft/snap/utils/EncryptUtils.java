/*
 * String helpers for Base64 encoding and decoding with the platform default charset, and for MD5
 * digests of UTF-8 text rendered as lowercase hex.
 */
package com.neusoft.snap.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

public class EncryptUtils {
	
	public static String encodeBase64(String s){
		// getBytes() and new String() use the default charset, so decodeBase64(encodeBase64(s))
		// returns s only when both calls run with the same charset.
		byte[] source=s.getBytes();
		byte[] result=new Base64().encode(source);
		return new String(result);
	}
	
	public static String decodeBase64(String s){
		 byte[] de_result=s.getBytes();
	     byte[] source = new Base64().decode(de_result);
	     return new String(source);
	}
		  /**
	     * MD5加密
	     */
	    public static String md5(String info){
	        String result = "";
	        byte[] digesta;
	        try{
	            MessageDigest md = MessageDigest.getInstance("MD5");  //获得MD5摘要算法的 MessageDigest 对象
	            digesta = md.digest(info.getBytes("UTF-8"));  //使用指定的字节更新摘要，然后完成摘要计算。得到摘要数组
	            for(byte b : digesta){  //循环获取摘要数组中的每一个字节
	                String result_s = Integer.toHexString(b & 0xFF);  //将每个字节与0xFF进行与运算，然后转化成16进制字符串
	                if (result_s.length() == 1) {   //如果长度为1位，在前面补集一个0
	                    result_s  = "0" + result_s;
	                }
	                result += result_s;  //连接每个字节的字符串
	            }
	        }catch (NoSuchAlgorithmException | UnsupportedEncodingException | RuntimeException e){
	        }
	        // Returns an empty string if the digest cannot be computed; otherwise 32 hex
	        // characters, because each of the 16 digest bytes becomes two digits.
	        return result;
	    }

}
