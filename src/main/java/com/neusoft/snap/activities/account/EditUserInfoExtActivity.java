/*
 * Edits one extended user attribute described by intent extras: key, starting value, hint, title,
 * an optional regex rule, minimum and maximum length, and a type that chooses a single-line or
 * multi-line field. Pressing back runs submit instead of closing. submit checks the length limits
 * and the rule, then returns "key", "value" and "isEdit" to the caller as a RESULT_OK result and
 * finishes. If a check fails it shows a toast and the page stays open.
 */
package com.neusoft.snap.activities.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import java.util.regex.Pattern;

/**
 * 编辑扩展属性
 *
 */
public final class EditUserInfoExtActivity extends NmafFragmentActivity {

    private String key;
    private String originalValue;
    private String rule;
    /**
     * Both length defaults are overwritten in onCreate by the extras, which default to 100 and 2.
     */
    private int maxLength = 100;// 最大长度
    private int minLength = 5;// 最小长度
    private String hint;// 输入hint
    private String title;
    private String inputType;// 类型
    private EditText editText;
    /**
     * Values of the "type" extra; initViews compares against them to choose which EditText from
     * the layout to use.
     */
    public static final String TYPE_SIMPLE = "0";// 简单
    public static final String TYPE_MULTI = "1";// 多行


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info_ext);
        Intent intent = this.getIntent();
        inputType = intent.getStringExtra("type");
        key = intent.getStringExtra("key");
        originalValue = intent.getStringExtra("value");
        hint = intent.getStringExtra("hint");
        title = intent.getStringExtra("title");
        rule = intent.getStringExtra("rule");
        maxLength = intent.getIntExtra("max_length", 100);
        minLength = intent.getIntExtra("min_length", 2);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.setLeftLayoutClickListener(new EditExtActionListener(this));
        titleBar.setRightLayoutClickListener(new CancelResultListener(this));
        // Only the chosen EditText is made visible below; the other one stays as the layout
        // defines it.
        if (inputType.equals(TYPE_SIMPLE)) {
            editText = (EditText) findViewById(R.id.edit_text_simple);
        } else if (inputType.equals(TYPE_MULTI)) {
            editText = (EditText) findViewById(R.id.edit_text_multi);
        }
        editText.setVisibility(View.VISIBLE);
        editText.setText(originalValue);
        editText.setHint(hint);// 设置输入提示
        editText.setTransformationMethod(new CharFilterTransformationMethod(this));
    }

    /**
     * 监听按键 按下返回键时更新属性
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Consuming the back key with true stops the default close; the page finishes only when
        // submit accepts the value.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            submit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 修改
     */
    final void submit() {
        String value = editText.getText().toString();
        // An empty value skips every check and is returned to the caller as the result.
        if (value == null || value.equals("")) {
        } else if (value.length() < minLength) {
            // For example, with minLength 2 the input "a" is rejected with a toast and the page
            // stays open.
            ToastUtil.showToast(this, getString(R.string.string_min_length) + minLength + getString(R.string.more_string));
            return;
        } else if (value.length() > maxLength) {
            ToastUtil.showToast(this, getString(R.string.string_max_length) + maxLength + getString(R.string.more_string));
            return;
        } else if (rule != null && rule.length() > 2 && !Pattern.compile(rule).matcher(value).matches()) {
            ToastUtil.showToast(this, getString(R.string.string_right_rule) + title);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("key", key);
        intent.putExtra("value", value);
        // isEdit is true when the submitted value equals the value the page started with.
        intent.putExtra("isEdit", originalValue.equals(value));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
