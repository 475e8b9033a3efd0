/*
 * Edits one user profile field whose name and current value arrive as the intent extras
 * "edit_field_name" and "edit_field_value". onCreate looks up the views first, then attaches the
 * listeners, then configures the screen from the intent; the second and third steps both depend on
 * the views already being found. setupFromIntent picks the title, input type, length limit and
 * hint text for the field. Pressing back goes through showSaveDialog, which closes the page when
 * the text is unchanged and otherwise asks for confirmation. saveField validates the text and
 * posts "fieldName"/"fieldValue" to the profile update URL, passing the new text to
 * EditFieldSaveCallback.
 */
package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.utils.DensityUtil;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtil;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 编辑个人用户资料页面
 */
public class EditInfoActivity extends NmafFragmentActivity {
    private SnapTitleBar titleBar;
    EditText editText;
    //编辑的字段名
    String fieldName;
    //文本字段值
    private String fieldValue;
    private Button clearButton;
    //不同用户资料项的标签名称
    private HashMap<String, String> fieldLabels = new HashMap<String, String>();
    private TextView tipTextView;
    TextView countTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        initViews();
        bindListeners();
        // Runs after bindListeners, so the setText call inside setupFromIntent already reaches the
        // text watcher attached there.
        setupFromIntent();
    }

    /**
     * 初始化数据
     */
    private void setupFromIntent() {
        // The map must be filled before the lookup below, or every field would get the generic
        // title.
        fillFieldLabels();
        Intent intent = getIntent();
        fieldName = intent.getStringExtra("edit_field_name");
        fieldValue = intent.getStringExtra("edit_field_value");
        // A missing field name, or one not in the map, falls back to a generic title.
        if (!TextUtils.isEmpty(fieldName) && fieldLabels.containsKey(fieldName)) {
            titleBar.getTitleView().setText(fieldLabels.get(fieldName));
        } else {
            titleBar.getTitleView().setText("修改");
        }
        editText.setText(fieldValue);
        // Phone and fax fields get numeric input and a 25-character cap; none of the branches
        // below names these fields, so that filter stays in place.
        if (TextUtils.equals(fieldName, "mobilephone") ||
                TextUtils.equals(fieldName, "telephone") ||
                TextUtils.equals(fieldName, "fax")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        }
        // Each setFilters call replaces the whole filter array, so each field ends up with exactly
        // one length limit.
        if (TextUtils.equals(fieldName, "name")) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            tipTextView.setText("最多支持20个字");
        } else if (TextUtils.equals(fieldName, "email") || TextUtils.equals(fieldName, "company")) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
            tipTextView.setText("最多支持40个字");
        } else if (TextUtils.equals(fieldName, "workPlace") || TextUtils.equals(fieldName, "introduce")) {
            // The two long-text fields become multi-line, 200dp tall, and have no clear button.
            editText.setSingleLine(false);
            editText.setHeight(DensityUtil.dip2px(getActivity(), 200.0F));
            clearButton.setVisibility(View.GONE);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
            tipTextView.setText("最多支持120个字");
        }
        if (TextUtils.equals(fieldName, "introduce") || TextUtils.equals(fieldName, "workPlace")) {
            countTextView.setVisibility(View.VISIBLE);
            // Shows how many characters remain out of 120; for example, a 30-character starting
            // value displays 90.
            countTextView.setText("还可输入 " + (120 - fieldValue.length()) + " 个字");
        }
    }

    /**
     * 初始化不同用户资料项的标签名称
     */
    private void fillFieldLabels() {
        fieldLabels.put("name", "用户名");
        fieldLabels.put("mobilephone", "手机号");
        fieldLabels.put("introduce", "个人签名");
        fieldLabels.put("telephone", "工作电话");
        fieldLabels.put("email", "电子邮件");
        fieldLabels.put("gender", "性别");
        fieldLabels.put("workPlace", "工作地点");
        fieldLabels.put("fax", "传真");
        fieldLabels.put("company", "公司");
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        titleBar.getLeftLayout().setOnClickListener(new EditInfoActionListener(this));
        titleBar.getRightLayout().setOnClickListener(new EditInfoSaveListener(this));
        editText.addTextChangedListener(new EditInfoTextWatcher(this));
        clearButton.setOnClickListener(new ClearTextClickListener(this));

    }


    /**
     * 弹出提示保存对话框。在修改页面后退时呼出，询问是否保存修改内容；内容未修改时直接关闭页面
     */
    final void showSaveDialog() {
        // TextUtils.equals compares the Editable with the original String character by character,
        // so retyping the same text counts as unchanged.
        if (!TextUtils.equals(fieldValue, editText.getText())) {
            //弹出对话框询问是否保存
            ConfirmDialog ad = new ConfirmDialog(EditInfoActivity.this);
            ad.setTitle("保存");
            ad.setMessage("确定保存修改?");
            ad.setCancelText("取消");
            ad.setConfirmText("确定");
            ad.setOnConfirmListener(new EditInfoDialogListener(this, ad));
            ad.setOnCancelListener(new EditInfoCancelListener(this));
            ad.show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the page directly; showSaveDialog decides whether to finish or ask
        // first.
        showSaveDialog();
    }

    /**
     * 保存用户编辑项
     */
    final void saveField() {
        String newContent = editText.getText().toString();
        // Only the name may not be left empty; any other field can be cleared.
        if (TextUtils.equals(fieldName, "name") && TextUtils.isEmpty(newContent)) {
            ToastUtil.showToast(this, "请输入内容");
        } else {
            // Empty text short-circuits past validateField, so an empty value is sent as-is
            // without format checks.
            if (TextUtils.isEmpty(newContent) || validateField(newContent)) {
                RequestParams params = new RequestParams();
                params.put("fieldName", fieldName);
                params.put("fieldValue", newContent);
                if (NetworkUtils.isNetworkAvailable()) {
                    // The callback receives newContent so it has the value that was submitted.
                    ImHelper.getHttpClient().post(ApiUrls.getUpdateUserProfileUrl(), params, new EditFieldSaveCallback(this, newContent));
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.noti_nonet_text));
                }
            }
        }
    }

    /**
     * 验证修改项的格式
     *
     * @param newContent 修改内容
     * @return 格式是否正确
     */
    private boolean validateField(String newContent) {
        if (TextUtils.equals(fieldName, "name")) {
            // Allows CJK characters, the U+FE30–U+FFA0 range, ASCII letters and digits, '-', '_'
            // and '.'; '*' also accepts an empty string, but an empty name is already stopped in
            // saveField.
            Pattern pattern = Pattern.compile("^([\\u4E00-\\u9FA5]|[\\uFE30-\\uFFA0]|[a-zA-Z0-9-_.])*$");
            if (!pattern.matcher(newContent).matches()) {
                ToastUtil.showToast(this, "只允许输入汉字、字母、数字、“_”“-”“.”符号");
                return false;
            }
        } else if (TextUtils.equals(fieldName, "email")) {
            if (!newContent.matches("^([a-zA-Z0-9]+[_|\\-|\\.]?)*[a-zA-Z0-9]+@([a-zA-Z0-9]+[_|\\-|\\.]?)*[a-zA-Z0-9]+\\.[a-zA-Z]{2,3}$")) {
                ToastUtil.showToast(this, "邮件格式不正确");
                return false;
            }
        } else if (TextUtils.equals(fieldName, "mobilephone")) {
            // matches() needs the whole string to fit: 11 digits starting with 1 and then 3, 5, 7
            // or 8; "13812345678" passes, "12812345678" fails.
            String regexp = "[1][3578]\\d{9}";
            if (!newContent.matches(regexp)) {
                ToastUtil.showToast(this, "手机号码格式不正确");
                return false;
            }
        } else if (TextUtils.equals(fieldName, "telephone") || TextUtils.equals(fieldName, "fax")) {
            // Allows 1 to 20 characters taken from digits, parentheses and hyphens.
            String regexp = "^[0-9()-]{1,20}$";
            if (!newContent.matches(regexp)) {
                ToastUtil.showToast(this, "号码格式不正确");
                return false;
            }
        }
        // Fields with no branch above (company, gender, introduce, workPlace) are always accepted.
        return true;
    }

    private void initViews() {
        titleBar = (SnapTitleBar) findViewById(R.id.edit_info_title_bar);
        editText = (EditText) findViewById(R.id.edit_info_et);
        clearButton = (Button) findViewById(R.id.edit_info_clear);
        countTextView = (TextView) findViewById(R.id.edit_info_text_count);
        tipTextView = (TextView) findViewById(R.id.edit_info_tip);
    }

}
