/*
 * Displays a company's invoicing details, handed in as a serializable MineBean.CompanyBean under
 * the data extra. onCreate reads the bean after setting the layout, then initView fills six text
 * views from it, and the action bar's back arrow finishes the screen. The lifecycle methods wrap
 * their super calls in tracing calls.
 */
package cn.dralaria.carsdaq.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.MineBean;
import cn.dralaria.carsdaq.utils.DateTimeUtils;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;

import org.apache.commons.lang.StringUtils;

/**
 * 公司开票信息
 */
@Instrumented
public class MineInvoiceInfoActivity extends BaseActivity {
    /**
     * Extra key under which the caller puts a serializable CompanyBean; a missing extra leaves
     * mData null, and the screen then shows only its layout's own text.
     */
    public static final String INTENT_KEY_DATA = "data";

    private String sVolleyTag = "";
    private MineBean.CompanyBean mData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);

        // 初始化volley请求Tag
        sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();

        setContentView(R.layout.activity_mine_invoice_info_layout);

        // The cast throws ClassCastException if the extra holds some other serializable type,
        // while a null extra passes through as null.
        mData = (MineBean.CompanyBean)getIntent().getSerializableExtra(INTENT_KEY_DATA);

        initView();

        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initView() {

        setActionbar("公司开票信息");

        // Each field is written only when it is non-blank, so an empty or missing value keeps the
        // layout's text. For example, a bean with a company name but no bank number updates
        // name_tv and leaves account_tv untouched.
        if(mData != null) {
            if (StringUtils.isNotBlank(mData.getCompanyName())) {
                ((TextView) findViewById(R.id.name_tv)).setText(mData.getCompanyName());
            }
            if (StringUtils.isNotBlank(mData.getCompanyTin())) {
                ((TextView) findViewById(R.id.identification_tv)).setText(mData.getCompanyTin());
            }
            if (StringUtils.isNotBlank(mData.getCompanyAddress())) {
                ((TextView) findViewById(R.id.address_tv)).setText(mData.getCompanyAddress());
            }
            if (StringUtils.isNotBlank(mData.getCompanyPhone())) {
                ((TextView) findViewById(R.id.phone_tv)).setText(mData.getCompanyPhone());
            }
            if (StringUtils.isNotBlank(mData.getBankName())) {
                ((TextView) findViewById(R.id.bank_tv)).setText(mData.getBankName());
            }
            if (StringUtils.isNotBlank(mData.getBankNumber())) {
                ((TextView) findViewById(R.id.account_tv)).setText(mData.getBankNumber());
            }
        }
    }

    /**
     * A tap on the back arrow finishes the activity, and a blank title is shown as empty.
     */
    private void setActionbar(String title) {


        findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MineInvoiceInfoActivity.class);
                finish();
                MethodInfo.onClickEventEnd();
            }
        });
        if (StringUtils.isNotBlank(title)) {
            ((TextView) findViewById(R.id.titleView)).setText(title);
        } else {
            ((TextView) findViewById(R.id.titleView)).setText("");
        }
    }

    /**
     * Records the finish for tracing after super.finish, including when the back arrow calls it.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    /**
     * Start and end tracing calls surround each super call, while onStop records the stop only
     * after super.
     */
    @Override
        public void onPause() {
            ActivityInfo.pauseActivity(this.getClass().getName());
            super.onPause();
            ActivityInfo.endPauseActivity(this.getClass().getName());
        }

        @Override
        public void onRestart() {
            ActivityInfo.onReStartTrace(this.getClass().getName());
            super.onRestart();
            ActivityInfo.endReStartTrace(this.getClass().getName());
        }

        @Override
        public void onResume() {
            ActivityInfo.resumeActivity(this.getClass().getName());
            super.onResume();
            ActivityInfo.endResumeTrace(this.getClass().getName());
        }

        @Override
        public void onStart() {
            ActivityInfo.onStartTrace(this.getClass().getName());
            super.onStart();
            ActivityInfo.endStartTrace(this.getClass().getName());
        }

        @Override
        public void onStop() {
            super.onStop();
            ActivityInfo.stopActivity();
        }

}
