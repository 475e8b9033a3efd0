/*
 * Turns names into pinyin forms. toPinyin spells a whole string in lowercase pinyin without tones,
 * getFirstLetter maps the first character to a letter A to Z or OTHER_GROUP, and getPinyinInitials
 * builds an uppercase string of initials. Chinese characters always take the first reading
 * pinyin4j returns, so a character with several readings always gets that first one.
 */
package com.neusoft.snap.activities.addresslist;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class PinyinUtils {
    public static final String OTHER_GROUP = "#";
    public static final String TOP_GROUP = "\u2191";//向上箭头
    /**
     * Index order is TOP_GROUP first, then A to Z, then OTHER_GROUP. getFirstLetter only returns A
     * to Z or OTHER_GROUP, never TOP_GROUP.
     */
    public static final String[] INDEX_LETTERS = new String[]{TOP_GROUP,"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", OTHER_GROUP};

    /**
     * 汉字转换为汉语拼音，英文字符不变
     *
     * @param chines 汉字
     * @return 拼音
     */
    public static String toPinyin(String chines) {
        String pinyinName = "";
        char[] nameChar = chines.toCharArray();
        String[] pinyinArray = new String[nameChar.length];
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as v, so the output is made of plain ASCII letters.
        defaultFormat.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
        for (int i = 0, len = nameChar.length; i < len; i++) {
            try {
                // Only characters in this regex range are converted. Everything else, including
                // digits and Latin letters, is appended as it is, so "Ab1" comes back unchanged.
                if (Character.toString(nameChar[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    pinyinArray = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    pinyinName += pinyinArray[0];
                } else {
                    pinyinName += Character.toString(nameChar[i]);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
                // conversion stops at the first failing character
                break;
            }
        }
        return pinyinName;
    }

    public static String getFirstLetter(String chines) {
        String letter = "";
        // chines must not be empty: charAt(0) throws on an empty string, and a null argument
        // throws as well.
        char base = chines.charAt(0);
        String[] array = PinyinHelper.toHanyuPinyinStringArray(base);
        if (array != null) {
            letter += array[0].charAt(0);
        } else if (base > 64 && base < 91 || base > 96 && base < 123) {
            letter += base;
        } else {
            letter += OTHER_GROUP;
        }
        return letter.toUpperCase();
    }

    public static String getPinyinInitials(String chines) {
        String pinyinInitials = "";
        for (int i = 0; i < chines.length(); i++) {
            char character = chines.charAt(i);
            // Unlike getFirstLetter, characters that are not Chinese are kept as they are rather
            // than mapped to OTHER_GROUP, so "a1" gives "A1".
            String[] array = PinyinHelper.toHanyuPinyinStringArray(character);
            if (array != null) {
                pinyinInitials += array[0].charAt(0);
            } else {
                pinyinInitials += character;
            }
        }
        return pinyinInitials.toUpperCase();
    }


}
