/*
 * Native registration screen. Watcher classes validate four text fields as the user types; they
 * call the check methods here, which write shared flags (emailValid, nameValid, passwordValid,
 * confirmValid) and error texts, and updateRegisterButton enables the button when email, password
 * and confirmation are valid. Registering takes two requests in order: doRegist posts an id check,
 * then RegisterCheckCallback revalidates and calls submitRegister, which posts the registration.
 * RegisterCallback then offers a confirm dialog whose confirmation logs in through
 * loginAfterRegister. Losing focus on the email field runs a separate availability check.
 */
package com.neusoft.snap.activities.register;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles clicks, focus and touch for its own views. The callback and watcher classes in this
 * package read and write its package-private fields directly, so those fields hold the shared
 * state of the flow.
 */
public class RegisterActivity extends NmafFragmentActivity
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * 检查id路径
     */
    private static final String CHECK_ID_PATH = "register/checkid.ajax";

    /**
     * 注册
     */
    private static final String REGISTER_PATH = "register/new_reg";
    /**
     * preference
     */
    //TODO 变量未使用！！！
    private SharedPreferences preferences;

    /**
     * back_button
     */
    private Button backButton;
    /**
     * back_layout
     */
    private LinearLayout backLayout;
    /**
     * back_textView
     */
    private TextView backText;

    /**
     * 注册按钮
     */
    private Button registButton;
    /**
     * 邮箱编辑
     */
    EditText emailEdit;
    /**
     * 用户名编辑
     */
    EditText nameEdit;
    /**
     * 密码编辑
     */
    EditText passwordEdit;
    /**
     * 确认密码编辑
     */
    EditText confirmPasswordEdit;

    /**
     * 密码可见状态
     */
    private int visibilityState = 0;

    /**
     * 密码可见按钮
     */
    private Button passwordVisibleButton;
    /**
     * 密码可见标记
     */
    private TextView passwordVisibleText;
    /**
     * 密码可见背景
     */
    private RelativeLayout passwordVisibleLayout;

    /**
     * 邮箱消息
     */
    private TextView emailMsgText;
    /**
     * 用户名消息
     */
    private TextView nameMsgText;
    /**
     * 密码消息
     */
    private TextView passwordMsgText;

    /**
     * 主界面layout
     */
    private LinearLayout mainLayout;
    /**
     * 滚动页面
     */
    private ScrollView scrollView;
    /**
     * foot_view
     */
    private View footView;

    /**
     * 软键盘管理器
     */
    private InputMethodManager inputManager;

    View contentView;

    /**
     * 系统异常文本
     */
    String systemErrorText = "系统异常";

    /**
     * 邮箱校验状态
     */
    boolean emailValid = false;
    /**
     * 邮箱错误信息
     */
    String emailError = "检查邮箱失败";

    /**
     * 最大用户名长度
     */
    private int maxNameLength = 12;
    /**
     * 用户名校验状态
     */
    boolean nameValid = true;
    /**
     * 用户名错误信息
     */
    String nameError = "检查用户名失败";

    /**
     * 密码校验状态
     */
    boolean passwordValid = false;
    /**
     * 密码错误信息
     */
    String passwordError = "检查密码失败";

    /**
     * 跳过下一次密码校验
     */
    boolean skipPasswordCheck = false;

    /**
     * 邮箱已失去过焦点
     */
    boolean emailChecked = false;

    /**
     * 密码可见状态
     */
    boolean passwordVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that initViews can look up its views.
        this.setContentView(R.layout.regist_layout);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {

        // 邮箱
        emailEdit = (EditText) findViewById(R.id.registEmail);
        // Losing focus on email, name or password triggers validation in onFocusChange, and
        // touching those fields scrolls the form in onTouch.
        emailEdit.setOnFocusChangeListener(this);
        emailEdit.setOnTouchListener(this);
        emailEdit.addTextChangedListener(new EmailTextWatcher(this));

        // 用户名
        nameEdit = (EditText) findViewById(R.id.registName);
        nameEdit.setOnFocusChangeListener(this);
        nameEdit.setOnTouchListener(this);
        nameEdit.addTextChangedListener(new NameTextWatcher(this));

        // 密码
        passwordEdit = (EditText) findViewById(R.id.registPassword);
        passwordEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnTouchListener(this);
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));

        // 确认密码
        confirmPasswordEdit = (EditText) findViewById(R.id.registConfirmPassword);
        confirmPasswordEdit.setOnFocusChangeListener(this);
        confirmPasswordEdit.setOnTouchListener(this);
        confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordTextWatcher(this));

        // 密码可见
        passwordVisibleButton = (Button) findViewById(R.id.setPasswordVisiable);
        passwordVisibleButton.setOnClickListener(this);
        passwordVisibleText = (TextView) findViewById(R.id.setPasswordVisibleTextView);
        passwordVisibleText.setOnClickListener(this);

        // 注册按钮
        registButton = (Button) findViewById(R.id.registBtn);
        registButton.setOnClickListener(this);
        // The button starts disabled and gray; updateRegisterButton changes only the enabled
        // state, never this background.
        registButton.setEnabled(false);
        registButton.setBackgroundColor(this.getResources().getColor(R.color.feed_txt_gray));

        // 返回按钮
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        backText = (TextView) findViewById(R.id.back_text);
        backText.setOnClickListener(this);

        passwordVisibleLayout = (RelativeLayout) findViewById(R.id.regist_setPasswoirVisible_relativeLayout);
        passwordVisibleLayout.setOnClickListener(this);

        // 消息
        emailMsgText = (TextView) findViewById(R.id.emailMsg);
        // The message texts and the main layout are clickable so that a tap on them hides the
        // keyboard.
        emailMsgText.setOnClickListener(this);
        nameMsgText = (TextView) findViewById(R.id.nameMsg);
        nameMsgText.setOnClickListener(this);
        passwordMsgText = (TextView) findViewById(R.id.passMsg);
        passwordMsgText.setOnClickListener(this);

        mainLayout = (LinearLayout) findViewById(R.id.regist_main_linearLayou);
        mainLayout.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.regist_scrollView);

        footView = findViewById(R.id.registFoot);

        // hideKeyboard checks this for null before using it.
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    }

    /**
     * 根据校验状态刷新注册按钮
     */
    final void updateRegisterButton() {
        // Name validity is not part of this condition; submitRegister checks it before posting.
        if (emailValid && passwordValid && confirmValid) {
            registButton.setEnabled(true);
        } else {
            registButton.setEnabled(false);
        }
    }

    /**
     * 注册
     */
    final void submitRegister() {
        // All three values are read before branching but are sent only when every check passed.
        final String emailValue = emailEdit.getText().toString();
        final String nameValue = nameEdit.getText().toString();
        final String passValue = passwordEdit.getText().toString();

        // When a check fails, only the first failing one in the order email, confirmation,
        // password, name is shown in a tip dialog.
        if (emailValid && passwordValid && confirmValid && nameValid) {
            // The email is sent as userId, next to the name and the password as typed.
            String url = ApiUrls.getMobileBaseUrl() + REGISTER_PATH;
            RequestParams params = new RequestParams();
            params.put("userId", emailValue);
            params.put("userName", nameValue);
            params.put("userPwd", passValue);

            ApiClient.postRaw(url, params, new RegisterCallback(this));
        } else if (!emailValid) {
            // Each tip shows the message stored by the most recent check of that field.
            showTipDialog(emailError);
        } else if (!confirmValid) {
            showTipDialog(confirmError);
        } else if (!passwordValid) {
            showTipDialog(passwordError);
        } else if (!nameValid) {
            showTipDialog(nameError);
        }
    }

    final void loginAfterRegister() {
        // RegisterLoginCallback dismisses this progress dialog on both outcomes.
        progressDialog.show();
        // Logs in with the email as the account and the password field's current text.
        LoginManager.getInstance().login(emailEdit.getText().toString(),
                passwordEdit.getText().toString(), new RegisterLoginCallback(this));
    }

    /**
     * 确认对话框
     *
     * @param msg 信息
     */
    final void showConfirmDialog(String msg) {
        ConfirmDialog dialog = new ConfirmDialog(RegisterActivity.this);
        dialog.setMessage(msg);
        dialog.setTitle(R.string.confirm_tip);
        dialog.setOnConfirmListener(new ConfirmDialogClickListener(this, dialog));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 提示对话框
     *
     * @param msg 信息
     */
    public void showTipDialog(String msg) {

        // A new dialog is built on each call, and its OK button dismisses it through
        // DialogDismissListener.
        final Dialog dialog = new Dialog(this, R.style.TipDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog);
        TextView view = (TextView) dialog.findViewById(R.id.dialog_content);
        view.setText(msg);
        Button btn = (Button) dialog.findViewById(R.id.okBtn);
        btn.setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * @param view view
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.setPasswordVisiable) {

            // The button and its label both toggle the icon and the transformation.
            // visibilityState tracks the transformation apart from passwordVisible; for example,
            // at state 0 a tap shows plain text and sets the state to 1, and the next tap masks it
            // again and returns the state to 0.
            togglePasswordVisibility();

            if (visibilityState == 0) {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                visibilityState++;
            } else {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                visibilityState--;
            }
            // Puts the cursor back at the end of the text after the transformation changes.
            passwordEdit.setSelection(passwordEdit.getText().length());

            skipPasswordCheck = true;
        } else if (id == R.id.setPasswordVisibleTextView) {

            togglePasswordVisibility();

            if (visibilityState == 0) {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                visibilityState++;
            } else {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                visibilityState--;
            }
            passwordEdit.setSelection(passwordEdit.getText().length());
        } else if (id == R.id.registBtn) {

            // The keyboard is hidden before doRegist disables the button and starts the id check.
            hideKeyboard();
            doRegist(view);
        } else if (id == R.id.regist_main_linearLayou) {

            hideKeyboard();
        } else if (id == R.id.emailMsg) {

            hideKeyboard();
        } else if (id == R.id.nameMsg) {

            hideKeyboard();
        } else if (id == R.id.passMsg) {

            hideKeyboard();
        } else if (id == R.id.regist_setPasswoirVisible_relativeLayout) {

            hideKeyboard();
        } else if (id == R.id.back_layout) {

            // Both back targets hide the keyboard and then close the screen.
            hideKeyboard();
            finish();
        } else if (id == R.id.back_btn || id == R.id.back_text) {

            hideKeyboard();
            finish();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.registEmail) {
            if (!hasFocus) {
                // Leaving the email field asks the server whether the address is free.
                // emailChecked then makes later focus gains on email scroll the form, while name
                // and password scroll on every focus gain.
                checkEmailAvailable(emailEdit.getText().toString());
                emailChecked = true;
            } else {
                if (emailChecked) {
                    scrollContent(100, footView.getBottom());
                }
            }
        } else if (id == R.id.registName) {
            if (!hasFocus) {
                checkName(nameEdit.getText().toString());
                if (!nameValid) {
                    // The error is shown on blur, and NameTextWatcher clears it once the name
                    // becomes valid.
                    setNameMsg(nameError);
                }
            } else {
                scrollContent(100, footView.getBottom());
            }

        } else if (id == R.id.registPassword) {
            if (!hasFocus) {
                checkPassword(passwordEdit.getText().toString());
                if (!passwordValid) {
                    setPasswordMsg(passwordError);
                }
            } else {
                scrollContent(100, footView.getBottom());
            }
        }
    }

    /**
     * 滚动页面
     *
     * @param x x坐标
     * @param y y坐标
     */
    private void scrollContent(int x, int y) {
        // Scrolls to absolute coordinates. Callers pass x 100 with the footer view's bottom to
        // scroll down to the footer, and pass 0,0 to return to the top.
        scrollView.scrollTo(x, y);
    }

    /**
     * 完成注册
     */
    public void doRegist(View view) {

        // The button stays disabled until a reply arrives; RegisterCallback and
        // RegisterCheckCallback's failure handler re-enable it.
        findViewById(R.id.registBtn).setEnabled(false);
        final String emailValue = emailEdit.getText().toString();

        String urlResponseRegistRequest = ApiUrls.getMobileBaseUrl() + CHECK_ID_PATH;
        RequestParams params = new RequestParams();

        // These flags are reset to true before the request. A code "0" reply replaces name and
        // password with fresh results, and any other code clears emailValid; confirmValid keeps
        // the value last set by the confirmation watcher.
        emailValid = true;
        nameValid = true;
        passwordValid = true;
        params.put("userId", emailValue);
        ApiClient.postRaw(urlResponseRegistRequest, params, new RegisterCheckCallback(this));
    }

    /**
     * 邮箱消息
     *
     * @param msg 信息
     */
    final void setEmailMsg(String msg) {
        TextView emailMsgText = (TextView) findViewById(R.id.emailMsg);
        emailMsgText.setText(msg);
    }

    /**
     * 用户名消息
     *
     * @param msg 信息
     */
    final void setNameMsg(String msg) {
        TextView nameMsgText = (TextView) findViewById(R.id.nameMsg);
        nameMsgText.setText(msg);
    }

    /**
     * 密码消息
     *
     * @param msg 信息
     */
    final void setPasswordMsg(String msg) {
        TextView passwordMsgText = (TextView) findViewById(R.id.passMsg);
        passwordMsgText.setText(msg);
    }

    /**
     * 确认密码消息
     *
     * @param msg 信息
     */
    final void setConfirmPasswordMsg(String msg) {
        // This looks up confirmPassMsg, a separate view from the password message.
        TextView passwordMsgText = (TextView) findViewById(R.id.confirmPassMsg);
        passwordMsgText.setText(msg);
    }

    /**
     * 用户名校验
     *
     * @param name 用户名
     */
    final void checkName(String name) {
        // The flag is reset to valid before each check, so an earlier error does not outlive a
        // passing value.
        this.nameValid = true;
        nameError = "";
        try {
            if (name.length() == 0) {
                nameError = "姓名未填写";
                nameValid = false;
            } else {
                // The length is counted in GB2312 bytes, because decoding the bytes as ISO-8859-1
                // gives one char per byte. For example, "Tom" is 3 bytes and passes; six Chinese
                // characters take 12 bytes and pass, while seven take 14 and exceed maxNameLength.
                byte[] bt = name.getBytes("gb2312");
                String tempStr = new String(bt, "iso-8859-1");
                if (tempStr.length() > maxNameLength) {
                    nameError = "姓名过长";
                    nameValid = false;
                }
            }
        } catch (Exception e) {
            // getBytes throws here for an unsupported charset name, and the name is then rejected
            // with the system error text.
            nameValid = false;
            nameError = systemErrorText;
        }
    }

    /**
     * Starts false, so the button stays off until the confirmation field has been edited to match.
     */
    boolean confirmValid = false;

    String confirmError = "输入密码不一致";

    final void checkConfirmPassword(String confirmPassword) {
        confirmValid = true;
        confirmError = "";

        // 密码一致性确认
        if (!StringUtils.isEqual(passwordEdit.getText().toString(), confirmPassword)) {
            confirmValid = false;
            confirmError = "输入密码不一致";
        }

    }

    /**
     * 密码校验
     *
     * @param password 密码
     */
    final void checkPassword(String password) {
        // Reset first, so each call gives a fresh verdict.
        passwordValid = true;
        passwordError = "";
        try {
            int passwordLength = password.length();
            if (passwordLength == 0) {
                passwordError = "密码未填写";
                passwordValid = false;
            } else {
                // Accepts eight to sixteen ASCII letters or digits that are neither all digits nor
                // all letters. For example, "abc12345" matches; "12345678" and "abcdefgh" each
                // fail a lookahead; "abc1234" is too short; "abc_12345" contains a character not
                // allowed.
                String checkPassword = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";

                Pattern pattern = Pattern.compile(checkPassword);

                boolean hasMatch = false;
                Matcher matcher = pattern.matcher(password);
                // The pattern is anchored at both ends, so find can succeed at most once, and
                // hasMatch records whether it did.
                while (matcher.find()) {
                    hasMatch = true;
                }

                if (!hasMatch) {
                    passwordError = "密码为字母和数字组合，长度8-16位";
                    passwordValid = false;
                }
            }
        } catch (Exception e) {
            passwordValid = false;
            passwordError = systemErrorText;
        }
    }

    /**
     * 邮箱校验
     *
     * @param email 邮箱
     */
    final void checkEmail(String email) {

        // The checks run in this order: empty, longer than 32 characters, then format. The first
        // failure sets the message; for example, a 33-character address fails on length without
        // reaching the regex.
        if ((email == null) || (email.length() <= 0)) {
            emailValid = false;
            emailError = getResources().getString(R.string.email_not_input);
        } else if (email.length() > 32) {
            emailValid = false;
            emailError = getResources().getString(R.string.email_length_shoud_be_less_than_32);
        } else {
            boolean isEmail = false;
            try {
                // Without an "@" the regex is skipped, and the format error follows.
                if (email.contains("@")) {
                    Pattern pattern = Pattern
                            .compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w{2,5}){1,2}$");

                    isEmail = pattern.matcher(email).matches();
                }
            } catch (Exception e) {
                emailValid = false;
                emailError = systemErrorText;
            }
            if (isEmail) {
                emailValid = true;
                emailError = "";
            } else {
                emailValid = false;
                emailError = getResources().getString(R.string.email_format_error);
            }
        }
    }

    /**
     * 邮箱可用性校验
     *
     * @param email 邮箱
     */
    private void checkEmailAvailable(String email) {

        // An empty field is rejected locally and shown at once; otherwise the server decides, and
        // EmailCheckCallback acts only on a "-1" code.
        if ((email == null) || (email.length() <= 0)) {
            emailValid = false;
            emailError = getResources().getString(R.string.email_not_input);
            setEmailMsg(emailError);
        } else {
            String urlValidateRequest = ApiUrls.getMobileBaseUrl() + CHECK_ID_PATH;
            RequestParams params = new RequestParams();

            params.put("userId", email);
            // Uses the same endpoint and userId parameter as doRegist, but this callback only
            // updates the email message and never submits.
            ApiClient.postRaw(urlValidateRequest, params, new EmailCheckCallback(this));
        }
    }

    /**
     * 密码切换
     */
    private void togglePasswordVisibility() {

        // Set before the caller swaps the transformation method, so PasswordTextWatcher skips its
        // next validation.
        skipPasswordCheck = true;

        if (passwordVisible) {
            // The gray icon marks the password as hidden, and the green icon marks it as shown.
            passwordVisibleButton.setBackgroundResource(R.drawable.show_pass_gray);
            passwordVisible = false;
        } else {
            passwordVisibleButton.setBackgroundResource(R.drawable.show_pass_green);
            passwordVisible = true;
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {

        if (inputManager != null) {
            // Hides the keyboard for the whole window rather than for a single field, then scrolls
            // back to the top.
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            scrollContent(0, 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.registEmail) {
            // Touching email, name or password scrolls down to the footer; other views registered
            // here are ignored.
            scrollContent(100, footView.getBottom());
        } else if (id == R.id.registName) {
            scrollContent(100, footView.getBottom());
        } else if (id == R.id.registPassword) {
            scrollContent(100, footView.getBottom());
        }
        // Returning false lets the EditText still receive the touch, so focus and cursor placement
        // work as usual.
        return false;
    }

}
