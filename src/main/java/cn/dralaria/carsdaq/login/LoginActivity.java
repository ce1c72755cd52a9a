/*
 * Drives the phone-number-plus-verification-code login screen. The two text fields gate the login
 * button, the chronometer both requests a code and counts down a 60-second resend lockout, and the
 * login call stores the returned token, user and company flags in shared preferences before
 * opening the home screen. Every network request is tagged with one per-instance string so that
 * onDestroy can cancel it. A first-launch agreement dialog blocks the screen until the user
 * accepts it, which records acceptance and starts the partner SDKs, or declines it, which closes
 * the activity.
 */
package cn.dralaria.carsdaq.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.HomeActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.LoginBean;
import cn.dralaria.carsdaq.beans.RankBean;
import cn.dralaria.carsdaq.beans.SendCodeBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.ApiEndpoints;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.partner.PartnerManager;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 登录
 */
@Instrumented
public class LoginActivity extends BaseActivity {

    /**********************
     * View
     *********************/
    private EditText mPhoneET;      // 手机号码
    private EditText mCodeET;       // 验证码
    /**
     * Besides counting, its tag holds the resend deadline as whole seconds of
     * SystemClock.elapsedRealtime(), set in sendCodeFun and read by the tick listener.
     */
    private Chronometer mCodeChronometer;   // 发送验证码计时
    private View mCodeErrorTV;      // 错误提示
    /**
     * Enabled only while both input fields hold non-blank text, as kept by the two text watchers.
     */
    private View mLoginTV;          // 登录按钮
    private View mAgreementTV;      // 用户协议

    /**********************
     * Variables
     *********************/
    private String sVolleyTag = "";  // Volley任务TAG

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // Class name plus the current time gives each instance its own tag, so cancelAllRequest in
        // onDestroy drops only this screen's requests; it is built before initView so it exists
        // before any request can be queued.
        sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();
        setContentView(R.layout.activity_login_layout);
        
        initView();

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops queued or in-flight Volley requests from delivering responses
        // whose listeners would touch this destroyed activity's views and loading state.
        super.onDestroy();
        // 停止网络请求
        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The casts assume these ids exist in activity_login_layout with these widget types; a
        // missing id leaves the field null and the listener setup below fails.
        mPhoneET = (EditText) findViewById(R.id.phone_et);
        mCodeET = (EditText) findViewById(R.id.code_et);
        mCodeChronometer = (Chronometer) findViewById(R.id.code_chronometer);
        mCodeErrorTV = findViewById(R.id.code_error_tv);
        mLoginTV = findViewById(R.id.login_tv);
        mAgreementTV = findViewById(R.id.agreement_tv);

        // 手机号码输入框
        mPhoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isNotBlank rejects empty and whitespace-only text, so a phone field holding "
                // " keeps the button disabled; both fields are read here, not just s, because
                // either watcher must see the combined state.
                if (StringUtils.isNotBlank(mPhoneET.getText().toString()) && StringUtils.isNotBlank(mCodeET.getText().toString())) {
                    mLoginTV.setEnabled(true);
                } else {
                    mLoginTV.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 验证码输入框
        mCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same check as the phone watcher, repeated so that editing the code field alone
                // can also enable or disable the button.
                if (StringUtils.isNotBlank(mPhoneET.getText().toString()) && StringUtils.isNotBlank(mCodeET.getText().toString())) {
                    mLoginTV.setEnabled(true);
                } else {
                    mLoginTV.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 倒计时
        mCodeChronometer.setText("获取验证码");
        // Tapping the chronometer requests a code; while the countdown runs the view is disabled,
        // so taps are ignored until the tick listener re-enables it.
        mCodeChronometer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, LoginActivity.class);
                sendCodeFun();
                MethodInfo.onClickEventEnd();
            }
        });
        mCodeChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Remaining seconds are the deadline minus the current uptime in seconds, e.g. a
                // code sent at 1000 s stores 1060, and at 1015 s the label reads "重新发送 45秒".
                long time = (Long) chronometer.getTag() - SystemClock.elapsedRealtime() / 1000;
                if (time > 0) {
                    chronometer.setText("重新发送 " + time + "秒");
                } else {
                    // Once time reaches 0 or below the label is restored, ticking stops and the
                    // view becomes clickable again for a new request.
                    chronometer.setText("获取验证码");
                    chronometer.stop();
                    chronometer.setEnabled(true);
                }
            }
        });

        // 用户协议
        mAgreementTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, LoginActivity.class);
                Intent it = new Intent(LoginActivity.this, WebViewActivity.class);
                // The agreement page URL is the configured web address with the agreement endpoint
                // appended; the extras tell the web view to hide its action bar and ignore long
                // clicks.
                it.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(LoginActivity.this) + ApiEndpoints.AGREEMENT_URL);
                it.putExtra("show_actionbar", false);
                it.putExtra("disable_long_click", true);
                startActivity(it);
                MethodInfo.onClickEventEnd();
            }
        });

        // 登录按钮
        mLoginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, LoginActivity.class);
                loginFun();
                MethodInfo.onClickEventEnd();
            }
        });

        // Called last so all listeners above are attached before the dialog may cover the screen.
        showAgreementDialog();
    }

    /**
     * 发送验证码
     */
    private void sendCodeFun() {
        String sPhone = mPhoneET.getText().toString().trim();
        // Only the trimmed length is checked, so any 11 characters pass; the server decides
        // whether the number is valid.
        if (StringUtils.isNotBlank(sPhone) && sPhone.length() == 11) {  // 手机格式正确

            // loading
            showLoadingView(false);
            // 参数
            Map<String, String> params = new HashMap<>();
            params.put("phone", sPhone);
            // 请求
            GsonRequest<SendCodeBean> request = new GsonRequest<>(
                    this,
                    Request.Method.POST, "/api/auth/send_code", SendCodeBean.class,
                    new Response.Listener<SendCodeBean>() {
                        @Override
                        public void onResponse(SendCodeBean response) {
                            if (response != null && response.getData() != null) {
                                // The deadline is 60 seconds past the current uptime; using
                                // elapsedRealtime keeps the countdown correct if the wall clock
                                // changes.
                                mCodeChronometer.setTag(SystemClock.elapsedRealtime() / 1000 + 60);
                                mCodeChronometer.setText("重新发送 " + 60 + "秒");
                                mCodeChronometer.start();
                                // Disabled for the countdown so a second code cannot be requested
                                // before the tick listener sees the deadline pass.
                                mCodeChronometer.setEnabled(false);
                                AppUtils.showToast(getApplicationContext(), response.getMessage());
                            }
                            // The loader is dismissed on every response, including one with null
                            // data, which leaves the countdown untouched.
                            dismissLoadingView();
                        }
                    },
                    new GsonErrorListener(this) {
                        @Override
                        public void onGsonErrorRespinse(VolleyError error) {
                            // The error path must also dismiss the loader shown before queuing, or
                            // it would stay on screen.
                            dismissLoadingView();
                        }
                    },
                    params,
                    null);
            // 添加至队列
            VolleyRequestQueueManager.getInstance()
                    .addRequest(this, request, sVolleyTag);
        } else {
            // A blank or wrong-length number never reaches the network and only shows this toast.
            AppUtils.showToast(getApplicationContext(), "请输入正确的手机号码");
        }
    }

    /**
     * 用户登录
     */
    private void loginFun() {
        String sPhone = mPhoneET.getText().toString().trim();
        String sCode = mCodeET.getText().toString().trim();
        if (StringUtils.isNotBlank(sPhone) && sPhone.length() == 11) {  // 手机格式正确
            // The code must be exactly 6 characters after trimming; a 5- or 7-character entry only
            // shows the toast below.
            if (StringUtils.isNotBlank(sCode) && sCode.length() == 6) { // 验证码格式正确

                // loading
                showLoadingView(false);
                // 参数
                Map<String, String> params = new HashMap<>();
                params.put("phone", sPhone);
                params.put("code", sCode);
                // 请求
                GsonRequest<LoginBean> request = new GsonRequest<>(
                        this,
                        Request.Method.POST, "/api/auth/login", LoginBean.class,
                        new Response.Listener<LoginBean>() {
                            @Override
                            public void onResponse(LoginBean response) {
                                // With null data nothing is saved and the user stays on this
                                // screen; only the loader is dismissed below.
                                if (response != null && response.getData() != null) {

                                    // 保存相关信息
                                    SharedPreferencesManager.getInstance().setApiToken(getApplicationContext(), response.getData().getAccessToken());
                                    SharedPreferencesManager.getInstance().setUserName(getApplicationContext(), response.getData().getMember().getName());
                                    SharedPreferencesManager.getInstance().setUserPhone(getApplicationContext(), response.getData().getMember().getPhone());
                                    SharedPreferencesManager.getInstance().setTokenType(getApplicationContext(), response.getData().getTokenType());
                                    // 公司类型为1时，根据职级设置创建方案与上架管理权限
                                    int CreateCaseCompanyPermission = 0;
                                    int OnlineSalesCompanyPermission = 0;
                                    // Permissions are granted only for company type 1: rank id 2
                                    // sets the create flag and id 3 the online-sales flag, so
                                    // ranks [2, 3] give "1" and "1", while any other type gives
                                    // "0" and "0" whatever the ranks.
                                    if (1 == response.getData().getMember().getCompany().getType()) {
                                        for (RankBean mRank : response.getData().getMember().getRank()) {
                                            if (mRank.getId() == 2) {
                                                CreateCaseCompanyPermission = 1;
                                            }
                                            if (mRank.getId() == 3) {
                                                OnlineSalesCompanyPermission = 1;
                                            }
                                        }
                                    }
                                    // A null VIP status turns all three VIP flags below into "0".
                                    LoginBean.ThreadVipStatusBean vipStatus = response.getData().getMember().getThreadVipStatus();
                                    // Every value is stored as a string, with booleans and
                                    // permissions encoded as "1" or "0".
                                    SharedPreferencesManager.getInstance().setCurrentCompanyInfo(getApplicationContext(),
                                            response.getData().getMember().getCompany().getId(),
                                            response.getData().getMember().getCompany().getCompanyName(),
                                            response.getData().getMember().getCompany().getType() + "",
                                            CreateCaseCompanyPermission + "",
                                            OnlineSalesCompanyPermission + "",
                                            vipStatus != null && vipStatus.isStatistics() ? "1" : "0", vipStatus != null && vipStatus.isList() ? "1" : "0", vipStatus != null && vipStatus.isSet() ? "1" : "0",
                                            response.getData().getMember().getCompany().getClientAttribute() + "", response.getData().getMember().getCompany().isCompanyOaAudit() ? "1" : "0");


                                    // 跳转到Home页
                                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                    intent.putExtra("index", 0);
                                    // CLEAR_TOP reuses an existing home activity in the task and
                                    // removes anything above it; index 0 selects the home screen's
                                    // first position.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    // Finishing removes the login screen from the back stack, so
                                    // Back from home does not return here.
                                    LoginActivity.this.finish();
                                }
                                // Runs after a successful navigation too, so the loader is always
                                // dismissed.
                                dismissLoadingView();
                            }
                        },
                        new GsonErrorListener(this) {
                            @Override
                            public void onGsonErrorRespinse(VolleyError error) {
                                dismissLoadingView();
                            }
                        },
                        params,
                        null);
                // 添加至队列
                VolleyRequestQueueManager.getInstance()
                        .addRequest(this, request, sVolleyTag);
            } else {
                AppUtils.showToast(getApplicationContext(), "请输入正确的验证码");
            }
        } else {
            AppUtils.showToast(getApplicationContext(), "请输入正确的手机号码");
        }
    }

    /**
     * 首页协议
     */
    public void showAgreementDialog() {
        // The dialog appears only until the preference flag is saved, which happens only on
        // confirm, so declining shows it again on the next launch.
        if (!SharedPreferencesManager.getInstance().isHomeAgreementDialogShowed(this)) {

            // 获取弹窗View
            View viewDialog = View.inflate(this, R.layout.dialog_agreement_layout, null);

            // 获取相关View
            TextView cancelTV = (TextView) viewDialog.findViewById(R.id.cancelTV);
            TextView confirmTV = (TextView) viewDialog.findViewById(R.id.confirmTV);
            TextView contentTV = (TextView) viewDialog.findViewById(R.id.contentTV);

            // 设置文本拖动显示
            contentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
            // 设置Content显示
            SpannableString ss = new SpannableString(getString(R.string.dialog_agreement_content));
            ClickableSpan mClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent it = new Intent(LoginActivity.this, WebViewActivity.class);
                    it.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(LoginActivity.this) + ApiEndpoints.AGREEMENT_URL);
                    it.putExtra("show_actionbar", false);
                    it.putExtra("disable_long_click", true);
                    startActivity(it);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#4E89FE"));
                    ds.setUnderlineText(false);
                }
            };
            // The clickable span runs from the first "《" through the last "》", covering every
            // bracketed title in between; the string resource must contain both characters or the
            // indices are invalid.
            ss.setSpan(mClickableSpan, getString(R.string.dialog_agreement_content).indexOf("《"), getString(R.string.dialog_agreement_content).lastIndexOf("》") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            contentTV.setText(ss);
            // Replaces the scrolling method set above; LinkMovementMethod extends
            // ScrollingMovementMethod, so the text still scrolls and the span also becomes
            // clickable.
            contentTV.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight removes the background flash when the link is tapped.
            contentTV.setHighlightColor(0);

            // 弹窗
            final AlertDialog agreementDialog = new AlertDialog
                    .Builder(this)
                    .setCancelable(false)
                    .setView(viewDialog)
                    .create();

            // 设置监听事件
            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, LoginActivity.class);
                    // Declining dismisses the dialog and closes the login screen without saving
                    // the shown flag.
                    if (agreementDialog.isShowing()) {
                        agreementDialog.dismiss();
                        LoginActivity.this.finish();
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
            confirmTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, LoginActivity.class);
                    if (agreementDialog.isShowing()) {
                        // The flag is saved first, then the partner SDKs are initialized, so none
                        // of them starts before the user accepts.
                        SharedPreferencesManager.getInstance().setHomeAgreementDialogShowed(LoginActivity.this);
                        // 在同意了隐私协议后才执行初始化的相关内容
                        PartnerManager.getInstance().initBonree(LoginActivity.this);
                        PartnerManager.getInstance().initBugly(LoginActivity.this);
                        PartnerManager.getInstance().initTbs(LoginActivity.this);
                        PartnerManager.getInstance().initUmengPush(LoginActivity.this);

                        agreementDialog.dismiss();
                    }
                    MethodInfo.onClickEventEnd();
                }
            });

            // 显示弹窗
            agreementDialog.show();
        }
    }

    @Override
    public void finish() {
        // The trace call runs after super.finish, so it records the finish only once the activity
        // is marked finishing.
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        // Each lifecycle override brackets the super call with matching start and end trace calls
        // for this class name.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    public void onStop() {
        // Unlike the other overrides, the stop trace runs after super.onStop and takes no class
        // name.
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
