package com.neusoft.nmaf.im;

/**
 * 消息发送回调接口.<br>
 * <p/>
 */
public interface ImSendCallback {
    /**
     * 发送消息成功回调.
     *
     * @param result 结果对象.
     */
    void onSuccess(Object result);

    /**
     * 发送消息失败回调.
     *
     * @param errorCode 错误编号.
     * @param msg       错误信息.
     */
    void onFailure(int errorCode, String msg);

    /**
     * 未知异常提示代码
     */
    static final int ERROR_CODE_1 = -1;
    /**
     * 文件过大异常提示代码
     */
    static final int ERROR_CODE_2 = -2;
    /**
     * 上传文件失败异常提示代码
     */
    static final int ERROR_CODE_3 = -3;
    /**
     * 未读消息数获取失败提示代码
     */
    static final int ERROR_CODE_4 = -4;
}
