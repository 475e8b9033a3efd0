/*
 * Converts Chinese text to pinyin with pinyin4j, either as full lowercase toneless syllables or as
 * one initial letter per character, and also renders a string's bytes as hex.
 */
package com.neusoft.snap.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

	public static String toPinyin(String string){
		char[] chars=string.toCharArray();
		String[] arr=new String[chars.length];
		String result="";
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		try{
			for(char c:chars){
				// Only chars in U+4E00 to U+9FA5 are converted, and for a character with several
				// readings the first one returned is used; all other chars are copied as they are.
				if(Character.toString(c).matches("[\\u4E00-\\u9FA5]+")){
					result+=PinyinHelper.toHanyuPinyinStringArray(c,defaultFormat)[0];
				}
				else{
					result+=Character.toString(c);
				}
			}
		}catch(BadHanyuPinyinOutputFormatCombination ex ){
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 将输入的汉字字符串转换成拼音首字母序列
	 */
	public static String toPinyinInitials(String name){
		String result="";
		for(int i=0;i<name.length();i++){
			char c=name.charAt(i);
			String[] arr=PinyinHelper.toHanyuPinyinStringArray(c);
			if(arr!=null){
				// Chars for which toHanyuPinyinStringArray returns null are kept unchanged.
				result+=arr[0].charAt(0);
			}
			else{
				result+=c;
			}
		}
		return result;
	}
	
	public static String toHex(String text){
		StringBuffer sb=new StringBuffer();
		byte[] array=text.getBytes();
		for(int i=0;i<array.length;i++){
			// No zero padding is applied: a byte below 0x10, such as 0x0A, contributes one
			// character ("a"), so the output length depends on the bytes.
			sb.append(Integer.toHexString(array[i]&0xFF));
		}
		return sb.toString();
	}

}
