/*
 * Fills placeholders in subscription topics, joins parameters and makes random digit strings.
 */
package com.neusoft.nmaf.cache;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * topic字符串和随机串工具
 */
public class RandomStrings {
    private static final Random RANDOM = new Random();

    /** 把topic中的{key}换成params里key对应的值 */
    public static String buildTopic(String topic, Map<String, ?> params) {
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Replaces every occurrence: "/topic/chat/history/{id}/{cursor}" with id 5 and
                // cursor 0 gives ".../history/5/0". A null value becomes "null", and a placeholder
                // with no key in params stays as it is.
                topic = topic.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
            }
        }
        return topic;
    }

    /** 接在topic后的参数，多个时以逗号分隔 */
    public static String joinParams(List<String> params) {
        // Null items become empty strings.
        return StringUtils.join(params, ",", "");
    }

    /** length位随机数字 */
    public static String random(int length) {
        StringBuilder sb = new StringBuilder();
        // A length of 0 or less gives ""; leading zeros can occur.
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
