/*
 * Shared instance whose getSelling hands the text unchanged to PinyinUtils.toPinyin and returns
 * its result.
 */
package com.neusoft.snap.utils;

/**
 * 汉字转拼音
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** 全拼，小写不带声调 */
    public String getSelling(String chs) {
        return PinyinUtils.toPinyin(chs);
    }
}
