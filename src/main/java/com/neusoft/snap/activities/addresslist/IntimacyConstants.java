/*
 * Holds shared string keys and sizes for the intimacy grouping code: names for three intimacy
 * levels plus a none value, inner groups A to G, level-plus-letter keys, Intent extra keys and
 * three int group sizes. Every string constant's value is the same as its field name, so a key
 * read back from an Intent or from storage matches its constant by plain string equality.
 */
package com.neusoft.snap.activities.addresslist;

public class IntimacyConstants {
    /**
     * INTIMACY_THIRD_A to G are the third-level members of the same level-plus-letter scheme as
     * INTIMACY_FIRST_* and INTIMACY_SECOND_* below.
     */
    public static final String INTIMACY_THIRD_A = "INTIMACY_THIRD_A";
    public static final String INTIMACY_THIRD_B = "INTIMACY_THIRD_B";
    public static final String INTIMACY_THIRD_C = "INTIMACY_THIRD_C";
    public static final String INTIMACY_THIRD_D = "INTIMACY_THIRD_D";
    public static final String INTIMACY_THIRD_E = "INTIMACY_THIRD_E";
    public static final String INTIMACY_THIRD_F = "INTIMACY_THIRD_F";
    public static final String INTIMACY_THIRD_G = "INTIMACY_THIRD_G";
    /**
     * IS_FIRST_READED is a flag key, and like the others its value is its own name.
     */
    public static final String IS_FIRST_READED = "IS_FIRST_READED";
    /**
     * These are plain int constants, increasing from first to third (7, 21, 47). They are compiled
     * into any class that reads them.
     */
    public static final int FIRST_GROUP_SIZE  = 7;
    public static final int SECOND_GROUP_SIZE = 21;
    public static final int THIRD_GROUP_SIZE = 47;

    /**
     * Keys for Intent extras. The sender and the receiver must use the same constant, because a
     * key that does not match returns no extra, not an error.
     */
    public static final String INTENT_INTIMACY_TYPE = "INTENT_INTIMACY_TYPE";
    public static final String INTENT_USER_ID = "INTENT_USER_ID";
    public static final String INTENT_INTIMACY_INNER_TYPE = "INTENT_INTIMACY_INNER_TYPE";


    /**
     * This key differs from INTENT_INTIMACY_INNER_TYPE, so both extras can travel in one Intent
     * without overwriting each other.
     */
    public static final String INTENT_STR_INTIMACY_INNER_TYPE = "INTENT_STR_INTIMACY_INNER_TYPE";
    public static final String INTENT_COUNT_INTIMACY_INNER_SIZE = "INTENT_COUNT_INTIMACY_INNER_SIZE";
    /**
     * Key for passing an address list through an Intent.
     */
    public static final String INTENT_ADDRESS_LIST =  "INTENT_ADDRESS_LIST";

    //亲密度分组
    /** 第一级 亲密*/
    public static final String INTIMACY_FIRST = "INTIMACY_FIRST";
    /** 第二级 一般*/
    public static final String INTIMACY_SECOND = "INTIMACY_SECOND";
    /** 第三级 泛泛*/
    public static final String INTIMACY_THIRD = "INTIMACY_THIRD";
    /** 不属于任何亲密度分组*/
    public static final String INTIMACY_NONE = "INTIMACY_NONE";

    /** 第一级里的A组*/
    public static final String INTIMACY_INNER_A = "INTIMACY_INNER_A";
    /**
     * The remaining inner-group letters. INTIMACY_INNER_NONE is the inner-level counterpart of
     * INTIMACY_NONE.
     */
    public static final String INTIMACY_INNER_B = "INTIMACY_INNER_B";
    public static final String INTIMACY_INNER_C = "INTIMACY_INNER_C";
    public static final String INTIMACY_INNER_D = "INTIMACY_INNER_D";
    public static final String INTIMACY_INNER_E = "INTIMACY_INNER_E";
    public static final String INTIMACY_INNER_F = "INTIMACY_INNER_F";
    public static final String INTIMACY_INNER_G = "INTIMACY_INNER_G";
    public static final String INTIMACY_INNER_NONE = "INTIMACY_INNER_NONE";

    /**
     * Level-qualified keys. INTIMACY_FIRST_A, INTIMACY_SECOND_A and INTIMACY_INNER_A are different
     * strings, so the same letter under different levels never collides.
     */
    public static final String INTIMACY_FIRST_A = "INTIMACY_FIRST_A";
    public static final String INTIMACY_FIRST_B = "INTIMACY_FIRST_B";
    public static final String INTIMACY_FIRST_C = "INTIMACY_FIRST_C";
    public static final String INTIMACY_FIRST_D = "INTIMACY_FIRST_D";
    public static final String INTIMACY_FIRST_E = "INTIMACY_FIRST_E";
    public static final String INTIMACY_FIRST_F = "INTIMACY_FIRST_F";
    public static final String INTIMACY_FIRST_G = "INTIMACY_FIRST_G";

    public static final String INTIMACY_SECOND_A = "INTIMACY_SECOND_A";
    public static final String INTIMACY_SECOND_B = "INTIMACY_SECOND_B";
    public static final String INTIMACY_SECOND_C = "INTIMACY_SECOND_C";
    public static final String INTIMACY_SECOND_D = "INTIMACY_SECOND_D";
    public static final String INTIMACY_SECOND_E = "INTIMACY_SECOND_E";
    public static final String INTIMACY_SECOND_F = "INTIMACY_SECOND_F";
    public static final String INTIMACY_SECOND_G = "INTIMACY_SECOND_G";

}
