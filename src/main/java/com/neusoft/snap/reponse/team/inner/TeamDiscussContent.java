/*
 * Text and image ids of a discussion, read from its bodyParameter json.
 */
package com.neusoft.snap.reponse.team.inner;

public class TeamDiscussContent {
    // 文本内容
    public String text;
    // 图片id，用“,”分割
    public String imgList;
}
