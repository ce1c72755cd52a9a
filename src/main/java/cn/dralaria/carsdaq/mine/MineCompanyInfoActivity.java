/*
 * Shows a company's business registration details, which the launching Intent passes in as a
 * serialized bean. onCreate reads that bean and then calls initView, which sets the title and up
 * button and writes each non-blank field straight into views of the activity layout. The business
 * term is built from optional start and end values, and the address and scope are appended to
 * their views' existing text. The Bonree ActivityInfo tracer brackets onCreate and the start,
 * restart, resume and pause callbacks, with one call before super and one after, while finish and
 * onStop report to it only after super.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 公司工商登记信息
 */
@Instrumented
public class MineCompanyInfoActivity extends BaseActivity {

    /**
     * The caller must store a MineBean.CompanyBean under this key, because onCreate casts the
     * extra to that type and any other type makes the cast throw.
     */
    public static final String INTENT_KEY_DATA = "data";

    private String sVolleyTag = "";

    /**
     * Stays null when the extra is missing, and initView then sets only the title and the up
     * button.
     */
    private MineBean.CompanyBean mData = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
			super.onCreate(savedInstanceState);
        sVolleyTag = getClass().getName() + DateTimeUtils.getCurTimeLong();
        setContentView(R.layout.activity_mine_company_info_layout);
        // This must run before initView, which reads mData.
        mData = (MineBean.CompanyBean) getIntent().getSerializableExtra(INTENT_KEY_DATA);
        initView();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

    /**
     * 初始化
     */
    private void initView() {
        setActionbar("公司工商登记信息");
        if (mData != null) {
            // Every field is written only when it is neither null nor blank, so missing values
            // leave the layout's default text in place.
            if (StringUtils.isNotBlank(mData.getCompanyName())) {
                ((TextView) findViewById(R.id.name_tv)).setText(mData.getCompanyName());
            }
            if (StringUtils.isNotBlank(mData.getCompanyTin())) {
                ((TextView) findViewById(R.id.credit_code_tv)).setText(mData.getCompanyTin());
            }
            if (StringUtils.isNotBlank(mData.getCompanyType())) {
                ((TextView) findViewById(R.id.type_tv)).setText(mData.getCompanyType());
            }
            if (StringUtils.isNotBlank(mData.getBusinessEntity())) {
                ((TextView) findViewById(R.id.legal_tv)).setText(mData.getBusinessEntity());
            }
            if (StringUtils.isNotBlank(mData.getRegisteredCapital())) {
                ((TextView) findViewById(R.id.capital_tv)).setText(mData.getRegisteredCapital());
            }
            if (StringUtils.isNotBlank(mData.getEstablishTime())) {
                ((TextView) findViewById(R.id.create_time_tv)).setText(mData.getEstablishTime());
            }
            // Collects whichever of the term start and end are present, in that order, so the join
            // below handles the partial cases.
            List<String> termLst = new ArrayList<String>();
            if (StringUtils.isNotBlank(mData.getBusinessTermStart())) {
                termLst.add(mData.getBusinessTermStart());
            }
            if (StringUtils.isNotBlank(mData.getBusinessTermEnd())) {
                termLst.add(mData.getBusinessTermEnd());
            }
            // With start "A" and end "B" this shows "A 至 B". With only one of them it shows that
            // value alone, with no separator, and with neither the view is left untouched.
            if (!termLst.isEmpty()) {
                ((TextView) findViewById(R.id.term_tv)).setText(StringUtils.join(termLst.toArray(), " 至 "));
            }
            // append instead of setText, so the address follows whatever text the layout already
            // gives this view; the scope below works the same way.
            if (StringUtils.isNotBlank(mData.getCompanyAddress())) {
                ((TextView) findViewById(R.id.address_tv)).append(mData.getCompanyAddress());
            }
            if (StringUtils.isNotBlank(mData.getBusinessScope())) {
                ((TextView) findViewById(R.id.scope_tv)).append(mData.getBusinessScope());
            }
        }
    }

    /**
     * 设置ActionBar
     */
    private void setActionbar(String title) {
        // The up arrow closes the screen through finish(), which also reports the finish to the
        // tracer.
        findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v,MineCompanyInfoActivity.class);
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
		// pause work; restart, resume and start below follow the same pattern.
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
