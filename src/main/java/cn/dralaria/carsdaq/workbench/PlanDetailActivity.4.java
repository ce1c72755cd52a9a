package cn.dralaria.carsdaq.workbench;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.CompanyRelateBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 计划详情
 * </p>
 */
public class PlanDetailActivity extends BaseActivity {
    private String sVolleyTag = "";

    private OrderDetailBean.OrderDetailDataBean mData;
    private String mId = "";
    private RelativeLayout mNodeAreaRL;
    private ArrayList<CompanyRelateBean.CompanyRelateDataBean> mAgentCompanies;

    /**
     * Callback for the reject dialog; p0 is the text the user confirmed.
     */
    public interface OnInputDialogConfirmListener {
        void onConfirm(String p0);
    }

    /**
     * Tells the plan list, messages list, workbench red dot and trading floor screens to refresh.
     */
    private void sendAppLocalBroadcastFun() {
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastPlanListRefreshFun();
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastMessagesListRefreshFun();
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastWorkbenchRedDotRefreshFun();
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastTradingFloorRefreshFun();
    }

    private void initViewFormDataRiskControl() {
        // Old node views are cleared first, so calling this again replaces the area instead of
        // stacking copies.
        mNodeAreaRL.removeAllViews();
        // With no afd data the whole node area is hidden and nothing is inflated.
        if (mData.getAfd() == null) {
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }
        mNodeAreaRL.setVisibility(View.VISIBLE);
        final OrderDetailBean.OrderDetailDataAfdBean _data = mData.getAfd();

        // 节点状态提示
        showTipFun(_data.getNodeStatus(), _data.getNodeType(), _data.getHandleRank());

        // Inflating with a null parent means the root's layout_ attributes are not applied until
        // the view is added to mNodeAreaRL.
        View riskContainerView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_risk_layout, null);
        ((TextView) riskContainerView.findViewById(R.id.node_name_tv)).setText(_data.getName() + " - " + _data.getBusinessTypeName());
        // A blank interval time hides the stranded-time row altogether.
        if (StringUtils.isNotBlank(_data.getIntervalTime())) {
            ((TextView) riskContainerView.findViewById(R.id.stranded_time_tv)).setText(_data.getIntervalTime());
            riskContainerView.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            riskContainerView.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }

        // 合作主体
        if (_data.getAgentCompany() != null && StringUtils.isNotBlank(_data.getAgentCompany().getCompanyName())) {
            ((TextView) riskContainerView.findViewById(R.id.main_body_name_tv)).setText(_data.getAgentCompany().getCompanyName());
        }
        // The main body row becomes clickable only while the node status is 1; in other states it
        // has no listener and verify_tv keeps its layout default visibility.
        if (_data.getNodeStatus() == 1) {
            // 三方单，才能核实合作主体
            if (mData.isThirdOrder()) {
                riskContainerView.findViewById(R.id.main_body_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goVerifyAgentCompanyFun();
                    }
                });
                if (_data.getAgentCompany() != null && _data.getAgentCompany().isAgentCompanyChecked()) {
                    ((TextView) riskContainerView.findViewById(R.id.verify_tv)).setTextColor(getColor(R.color.gray5));
                    ((TextView) riskContainerView.findViewById(R.id.verify_tv)).setText("已核实");
                } else {
                    ((TextView) riskContainerView.findViewById(R.id.verify_tv)).setTextColor(getColor(R.color.red23));
                    ((TextView) riskContainerView.findViewById(R.id.verify_tv)).setText("去核实");
                }
                riskContainerView.findViewById(R.id.verify_tv).setVisibility(View.VISIBLE);
            } else {
                riskContainerView.findViewById(R.id.main_body_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showChooseAgentCompanyDialog();
                    }
                });
                riskContainerView.findViewById(R.id.verify_tv).setVisibility(View.GONE);
            }
        }

        // 循环填充上下游公司
        LinearLayout companysLL = riskContainerView.findViewById(R.id.companys_root_ll);
        companysLL.removeAllViews();

        // 上游
        if (_data.getUpper() != null) {
            View companyView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_risk_company_layout, null);
            ((TextView) companyView.findViewById(R.id.relationship_tv)).setText("上游：");
            // A blank cooperation count shows "合作0次"; otherwise the raw text is inserted, e.g. "5"
            // gives "已合作5次".
            if (StringUtils.isNotBlank(_data.getUpper().getCooperationTime())) {
                ((TextView) companyView.findViewById(R.id.cooperation_tv)).setText("已合作" + _data.getUpper().getCooperationTime() + "次");
            } else {
                ((TextView) companyView.findViewById(R.id.cooperation_tv)).setText("合作0次");
            }
            if (StringUtils.isNotBlank(_data.getUpper().getCompanyName())) {
                ((TextView) companyView.findViewById(R.id.name_tv)).setText(_data.getUpper().getCompanyName());
            }
            // Every status area is reset to hidden and the switch reveals only the one for the
            // current status; a status outside 1 to 3 leaves an empty audit area.
            companyView.findViewById(R.id.audit_area_ll).setVisibility(View.VISIBLE);
            companyView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
            companyView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
            companyView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
            companyView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
            switch (_data.getUpper().getNodeStatus()) {
                case 1: // 待审核
                    // Click handlers re-read mData.getAfd() at click time instead of using _data,
                    // so they act on whatever mData holds when the user taps.
                    companyView.findViewById(R.id.rejected_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (checkRiskControlAuditInfoFun(1, -1)) {
                                // The reject dialog is prefilled with the remark already stored on
                                // the upstream company.
                                String rejectedMsg = mData.getAfd().getUpper().getRemark();
                                showRejectMsgDialog(null, rejectedMsg, null, new OnInputDialogConfirmListener() {
                                    @Override
                                    public void onConfirm(String value) {
                                        // The rejection is written onto mData (status 3 plus the
                                        // entered remark) before riskControlAuditFun is called; -1
                                        // stands for the upstream company, which has no list
                                        // index.
                                        mData.getAfd().getUpper().setNodeStatus(3);
                                        mData.getAfd().getUpper().setRemark(value);
                                        riskControlAuditFun(1, -1);
                                    }
                                });
                            }
                        }
                    });
                    companyView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (checkRiskControlAuditInfoFun(1, -1)) {
                                mData.getAfd().getUpper().setNodeStatus(2);
                                riskControlAuditFun(1, -1);
                            }
                        }
                    });
                    companyView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(_data.getUpper().getContent())) {
                        ((TextView) companyView.findViewById(R.id.upload_tv)).setText("已上传附件");
                    } else {
                        ((TextView) companyView.findViewById(R.id.upload_tv)).setText("上传附件");
                    }
                    companyView.findViewById(R.id.upload_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The upload code is "2,1,0" for the upstream company and
                            // "2,2,<index>" for downstream rows, e.g. the second downstream row
                            // sends "2,2,1"; the middle digit matches companyType in
                            // checkRiskControlAuditInfoFun.
                            goOrderUploadFun("2,1,0", mData.getId(), "2", "" + mData.getAfd().getHandleRank(),
                                    mData.getAfd().getUpper().getCompanyId(), "risk_annex");
                        }
                    });
                    break;
                // Once approved or rejected, the upload button only opens the existing attachment
                // through goAttachmentFun; new uploads go through goOrderUploadFun, and only while
                // the status is 1.
                case 2: // 同意
                    companyView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
                    companyView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(_data.getUpper().getContent())) {
                        ((TextView) companyView.findViewById(R.id.upload_tv)).setText("已上传附件");
                    } else {
                        ((TextView) companyView.findViewById(R.id.upload_tv)).setText("上传附件");
                    }
                    companyView.findViewById(R.id.upload_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goAttachmentFun(mData.getId(), "2", "" + mData.getAfd().getHandleRank(),
                                    mData.getAfd().getUpper().getCompanyId(), "risk_annex");
                        }
                    });
                    break;
                case 3: // 驳回
                    if (StringUtils.isNotBlank(_data.getUpper().getMiddleRemark())) {
                        ((TextView) companyView.findViewById(R.id.agree_result_rejected_msg_tv)).setText(_data.getUpper().getMiddleRemark());
                    }
                    companyView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.VISIBLE);
                    companyView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(_data.getUpper().getContent())) {
                        ((TextView) companyView.findViewById(R.id.upload_tv)).setText("已上传附件");
                    } else {
                        ((TextView) companyView.findViewById(R.id.upload_tv)).setText("上传附件");
                    }
                    companyView.findViewById(R.id.upload_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goAttachmentFun(mData.getId(), "2", "" + mData.getAfd().getHandleRank(),
                                    mData.getAfd().getUpper().getCompanyId(), "risk_annex");
                        }
                    });
                    break;
            }
            companysLL.addView(companyView);
        }
        // 下游
        if (_data.getLower() != null && !_data.getLower().isEmpty()) {
            for (int count = 0; count < _data.getLower().size(); count++) {
                final CompanyInfoBean companyInfoBean = _data.getLower().get(count);
                View companyView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_risk_company_layout, null);
                ((TextView) companyView.findViewById(R.id.relationship_tv)).setText("下游" + (count + 1) + "：");
                if (StringUtils.isNotBlank(companyInfoBean.getCooperationTime())) {
                    ((TextView) companyView.findViewById(R.id.cooperation_tv)).setText("已合作" + companyInfoBean.getCooperationTime() + "次");
                } else {
                    ((TextView) companyView.findViewById(R.id.cooperation_tv)).setText("合作0次");
                }
                if (StringUtils.isNotBlank(companyInfoBean.getCompanyName())) {
                    ((TextView) companyView.findViewById(R.id.name_tv)).setText(companyInfoBean.getCompanyName());
                }
                companyView.findViewById(R.id.audit_area_ll).setVisibility(View.VISIBLE);
                companyView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
                companyView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
                companyView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
                companyView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
                switch (companyInfoBean.getNodeStatus()) {
                    case 1: // 待审核
                        // The loop index is stored as the view's tag because count changes each
                        // iteration and cannot be captured by the anonymous listener; the handler
                        // reads the position back from the tag, so row 0 acts on
                        // getLower().get(0).
                        companyView.findViewById(R.id.rejected_tv).setTag(count);
                        companyView.findViewById(R.id.rejected_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (checkRiskControlAuditInfoFun(2, (Integer) view.getTag())) {
                                    String rejectedMsg = mData.getAfd().getLower().get((Integer) view.getTag()).getRemark();
                                    showRejectMsgDialog(null, rejectedMsg, null, new OnInputDialogConfirmListener() {
                                        @Override
                                        public void onConfirm(String value) {
                                            // The position is read from the clicked view's tag
                                            // again when the dialog is confirmed, not when it was
                                            // opened.
                                            int pos = (Integer) view.getTag();
                                            mData.getAfd().getLower().get(pos).setNodeStatus(3);
                                            mData.getAfd().getLower().get(pos).setRemark(value);
                                            riskControlAuditFun(2, pos);
                                        }
                                    });
                                }
                            }
                        });
                        companyView.findViewById(R.id.agree_tv).setTag(count);
                        companyView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (checkRiskControlAuditInfoFun(2, (Integer) view.getTag())) {
                                    int pos = (Integer) view.getTag();
                                    if (checkRiskControlAuditInfoFun(2, pos)) {
                                        mData.getAfd().getLower().get(pos).setNodeStatus(2);
                                        riskControlAuditFun(2, pos);
                                    }
                                }
                            }
                        });
                        // The upload button carries the same row index so its handler can build
                        // the "2,2,<index>" code.
                        companyView.findViewById(R.id.upload_tv).setTag(count);
                        if (StringUtils.isNotBlank(companyInfoBean.getContent())) {
                            ((TextView) companyView.findViewById(R.id.upload_tv)).setText("已上传附件");
                        } else {
                            ((TextView) companyView.findViewById(R.id.upload_tv)).setText("上传附件");
                        }
                        companyView.findViewById(R.id.upload_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int pos = (Integer) view.getTag();
                                String code = "2,2," + pos;
                                goOrderUploadFun(code, mData.getId(), "2", "" + mData.getAfd().getHandleRank(),
                                        mData.getAfd().getLower().get(pos).getCompanyId(), "risk_annex");
                            }
                        });
                        companyView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                        break;
                    case 2: // 同意
                        companyView.findViewById(R.id.upload_tv).setTag(count);
                        if (StringUtils.isNotBlank(companyInfoBean.getContent())) {
                            ((TextView) companyView.findViewById(R.id.upload_tv)).setText("已上传附件");
                        } else {
                            ((TextView) companyView.findViewById(R.id.upload_tv)).setText("上传附件");
                        }
                        companyView.findViewById(R.id.upload_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int pos = (Integer) view.getTag();
                                goAttachmentFun(mData.getId(), "2", "" + mData.getAfd().getHandleRank(),
                                        mData.getAfd().getLower().get(pos).getCompanyId(), "risk_annex");
                            }
                        });
                        companyView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
                        companyView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                        break;
                    case 3: // 驳回
                        if (StringUtils.isNotBlank(companyInfoBean.getMiddleRemark())) {
                            ((TextView) companyView.findViewById(R.id.agree_result_rejected_msg_tv)).setText(companyInfoBean.getMiddleRemark());
                        }
                        companyView.findViewById(R.id.upload_tv).setTag(count);
                        if (StringUtils.isNotBlank(companyInfoBean.getContent())) {
                            ((TextView) companyView.findViewById(R.id.upload_tv)).setText("已上传附件");
                        } else {
                            ((TextView) companyView.findViewById(R.id.upload_tv)).setText("上传附件");
                        }
                        companyView.findViewById(R.id.upload_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int pos = (Integer) view.getTag();
                                goAttachmentFun(mData.getId(), "2", "" + mData.getAfd().getHandleRank(),
                                        mData.getAfd().getLower().get(pos).getCompanyId(), "risk_annex");
                            }
                        });
                        companyView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.VISIBLE);
                        companyView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                        break;
                }
                companysLL.addView(companyView);
            }
        }

        // The risk view is attached only after all company rows are filled in.
        mNodeAreaRL.addView(riskContainerView);
    }

    // companyType：1 上游，2 下游（lowerPos 为下游下标）
    private boolean checkRiskControlAuditInfoFun(int companyType, int lowerPos) {
        // Audit preconditions, checked in this order: an agent company with a non-blank companyId
        // must be chosen; for a third-party order whose company tag is seller, it must also be
        // verified; then the upper or indexed lower company must have uploaded content. Each
        // failure shows a toast and returns false.
        if (mData.getAfd().getAgentCompany() == null
                || StringUtils.isBlank(mData.getAfd().getAgentCompany().getCompanyId())) {
            AppUtils.showToast(getApplicationContext(), "请选择合作主体");
            return false;
        } else if (mData.isThirdOrder() && mData.isOrderCompanyTagIsSeller() && !mData.getAfd().getAgentCompany().isAgentCompanyChecked()) {
            AppUtils.showToast(getApplicationContext(), "请核实合作主体");
            return false;
        }
        if (1 == companyType) { // 上游
            if (StringUtils.isBlank(mData.getAfd().getUpper().getContent())) {
                AppUtils.showToast(getApplicationContext(), "请上传企业查询结果");
                return false;
            }
        } else {
            // Any companyType other than 1 is treated as downstream, so lowerPos must then be a
            // valid index into getLower().
            if (StringUtils.isBlank(mData.getAfd().getLower().get(lowerPos).getContent())) {
                AppUtils.showToast(getApplicationContext(), "请上传企业查询结果");
                return false;
            }
        }
        return true;
    }

    private void getAgentCompaniesFun() {
        showLoadingView(false);
        Map<String, String> params = new HashMap<>();
        // Company relations are requested with type "2"; the request is tagged with sVolleyTag.
        params.put("type", "2");
        GsonRequest gsonRequest = new GsonRequest<>(this, Request.Method.POST,
                "/api/company_relate/list", CompanyRelateBean.class, new Response.Listener<CompanyRelateBean>() {
            @Override
            public void onResponse(CompanyRelateBean bean) {
                // The result is kept in mAgentCompanies so later picks by position index into this
                // list.
                mAgentCompanies = bean.getData();
                dismissLoadingView();
                showChooseAgentCompanyDialog();
            }
        }, new GsonErrorListener(this) {
            // On failure only the loading view is hidden; no dialog is shown and mAgentCompanies
            // is left unchanged.
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                dismissLoadingView();
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this,
                gsonRequest, sVolleyTag);
    }

    /**
     * _pos is an index into mAgentCompanies as picked in the choose dialog.
     */
    private void choosedAgentCompanyFun(int _pos) {
        // Out-of-range positions and a null or empty company list are ignored silently, so nothing
        // is set and no page opens.
        if (mAgentCompanies != null && !mAgentCompanies.isEmpty() && -1 < _pos && _pos < mAgentCompanies.size()) {
            // 把列表中的公司id，设置给公司对象。
            mAgentCompanies.get(_pos).getCompany().setCompanyId(mAgentCompanies.get(_pos).getCompany().getId());
            mData.getAfd().setAgentCompany(mAgentCompanies.get(_pos).getCompany());
            ((TextView) findViewById(R.id.main_body_name_tv)).setText(mData.getAfd().getAgentCompany().getCompanyName());
            // 打开核实页面
            Intent verifyIntent = new Intent(this, WebViewActivity.class);
            // The verify page URL carries type=cooperation, the order id from mId and the chosen
            // company's id; the web address is concatenated into the format string before
            // formatting.
            verifyIntent.putExtra("url", String.format(ApiAddressUtils.getInstance().getWebAddress(this) +
                    "/verify?type=%s&order_id=%s&company_id=%s", "cooperation", mId, mAgentCompanies.get(_pos).getCompany().getId()));
            verifyIntent.putExtra("show_actionbar", false);
            verifyIntent.putExtra("show_watermark", false);
            verifyIntent.putExtra("back_mode", 2);
            startActivity(verifyIntent);
        }
    }

}
