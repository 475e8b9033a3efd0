/*
 * Forwards each message received on this handler to a method of a held activity, looked up by name
 * through reflection when the message arrives. The activity is held weakly, so a message that
 * arrives after the activity has been collected is dropped. One constructor passes the Message
 * itself as the only argument. The other calls a method with parameter types and arguments fixed
 * up front and ignores the message content. Any reflection failure is logged and swallowed.
 */
package com.neusoft.snap.activities;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * 通过反射来调用方法的Handler
 */
public class ReflectiveHandler extends Handler {

    /**
     * Weak so that a pending message does not keep the activity alive; get() returns null once the
     * activity is collected, and handleMessage then does nothing.
     */
    private WeakReference<Activity> activityRef;

    private String methodName;
    // 参数类型
    private Class<?>[] paramTypes;
    // 参数
    private Object[] args;
    // 是否要传递 Message
    private boolean passMessage = false;

    /**
     * Message mode: the target must be declared as methodName(Message) on the activity's runtime
     * class.
     */
    public ReflectiveHandler(Activity act, String methodName, boolean passMessage) {
        this.activityRef = new WeakReference<Activity>(act);
        this.methodName = methodName;
        this.passMessage = passMessage;
    }

    public ReflectiveHandler(Activity act, String methodName,
                             Class<?>[] paramTypes, Object[] args) {
        this.activityRef = new WeakReference<Activity>(act);
        this.methodName = methodName;
        this.paramTypes = paramTypes;
        this.args = args;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        try {

            Activity act = this.activityRef.get();
            if (act != null) {
                Class<?> cls = act.getClass();

                // getDeclaredMethod searches only the runtime class itself, so a method inherited
                // from a superclass is not found and the call ends in the catch below.
                if (passMessage) {
                    cls.getDeclaredMethod(methodName, new Class[]{Message.class})
                            .invoke(act, new Object[]{msg});
                } else {
                    cls.getDeclaredMethod(this.methodName, this.paramTypes)
                            .invoke(act, this.args);
                }
            }

        } catch (Exception e) {
            Log.e("--Exception->", "调用异常", e);
        }

    }

    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    public void setActivityRef(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Class<?>[] getParamTypes() {
        return paramTypes;
    }

    public void setParamTypes(Class<?>[] paramTypes) {
        this.paramTypes = paramTypes;
    }

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public boolean isPassMessage() {
        return passMessage;
    }

    public void setPassMessage(boolean passMessage) {
        this.passMessage = passMessage;
    }

}
