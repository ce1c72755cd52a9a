/*
 * Shows one company's VAT account details, which the launching Intent passes in as a serialized
 * bean. onCreate reads that bean and then calls initView, which sets the title and up button,
 * inflates a single item template, fills its text fields and adds it to the root container. The
 * Bonree ActivityInfo tracer brackets onCreate and the start, restart, resume and pause callbacks,
 * with one call before super and one after, while finish and onStop report to it only after super.
 */
package cn.dralaria.carsdaq.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
 * 公司账户信息
 */
@Instrumented
public class MineAccountActivity extends BaseActivity {

    /**
     * The caller must store a MineBean.CompanyVatBean under this key, because onCreate casts the
     * extra to that type and any other type makes the cast throw.
     */
    public static final String INTENT_KEY_DATA = "data";

    /**
     * onCreate sets this to the class name followed by the value of
     * DateTimeUtils.getCurTimeLong(), so instances created at different times get different tags.
     */
    private String sVolleyTag = "";

    /**
     * Stays null when the Intent has no extra under INTENT_KEY_DATA, and initView then shows an
     * unfilled item.
     */
    private MineBean.CompanyVatBean mData = null;

    private LinearLayout mRootLL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
			super.onCreate(savedInstanceState);
        sVolleyTag = getClass().getName() + DateTimeUtils.getCurTimeLong();
        setContentView(R.layout.activity_mine_account_info_layout);
        // This must run before initView, which reads mData.
        mData = (MineBean.CompanyVatBean) getIntent().getSerializableExtra(INTENT_KEY_DATA);
        initView();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

    /**
     * 初始化
     */
    private void initView() {
        setActionbar("公司账户信息");
        mRootLL = (LinearLayout) findViewById(R.id.root_ll);
        // Clearing the container first means it holds only the one item added below, whatever
        // children it had before.
        mRootLL.removeAllViews();
        if (mData != null) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.view_mine_account_info_item_layout, null);
            // Each field is written only when it is neither null nor blank, so a missing value
            // leaves the template's own text in that view.
            if (StringUtils.isNotBlank(mData.getVatCompanyName())) {
                ((TextView) itemView.findViewById(R.id.name_tv)).setText(mData.getVatCompanyName());
            }
            if (StringUtils.isNotBlank(mData.getVatBankBranch())) {
                ((TextView) itemView.findViewById(R.id.bank_tv)).setText(mData.getVatBankBranch());
            }
            if (StringUtils.isNotBlank(mData.getVatBankNumber())) {
                ((TextView) itemView.findViewById(R.id.account_tv)).setText(mData.getVatBankNumber());
            }
            if (StringUtils.isNotBlank(mData.getVatBankCnapsCode())) {
                ((TextView) itemView.findViewById(R.id.bank_code_tv)).setText(mData.getVatBankCnapsCode());
            }
            mRootLL.addView(itemView);
        } else {
            // Without data the same template is still added, so the page shows the item with its
            // default contents and not an empty container.
            View itemView = LayoutInflater.from(this).inflate(R.layout.view_mine_account_info_item_layout, null);
            mRootLL.addView(itemView);
        }
    }

    /**
     * 设置ActionBar
     */
    private void setActionbar(String title) {
        findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v,MineAccountActivity.class);
					finish();
					MethodInfo.onClickEventEnd();
				}
        });
        // A null or blank title clears the title view rather than leaving the layout's default
        // text.
        if (StringUtils.isNotBlank(title)) {
            ((TextView) findViewById(R.id.titleView)).setText(title);
        } else {
            ((TextView) findViewById(R.id.titleView)).setText("");
        }
    }

    @Override
    public void finish() {
        // The tracer learns of the finish only after super.finish() has run.
        super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public void onPause() {
		// The pause and end-pause calls bracket super so the traced span covers the framework's
		// own pause work.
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
	public void onStop(){
	    // Unlike the other callbacks, the tracer is told after super and gets no class name.
	    super.onStop();
	    ActivityInfo.stopActivity();
	}
}
