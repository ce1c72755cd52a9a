package cn.dralaria.carsdaq.workbench;

import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.beans.SubmitPaymentContentBean;
import cn.dralaria.carsdaq.beans.SubmitReceiptsBean;
import cn.dralaria.carsdaq.beans.SubmitReceiptsContentBean;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PlanDetailActivity extends BaseActivity {
    private String sVolleyTag = "";

    private OrderDetailBean.OrderDetailDataBean mData;
    private int mNodeType;
    private RelativeLayout mNodeAreaRL;


    /**
     * 提交收款审核
     */
    private void collectionAuditFun(int position) {
        // Nothing is sent when there is no detail data or no lower entries.
        if (null == mData || mData.getReceipts().getLower().isEmpty()) {
            return;
        }
        // position must lie in [0, size); anything else returns without a request.
        if (position < 0 || mData.getReceipts().getLower().size() <= position) {
            return;
        }
        CompanyInfoBean lowerBean = (CompanyInfoBean) mData.getReceipts().getLower().get(position);
        if (null == lowerBean) {
            return;
        }
        // The loading view is shown only after every guard has passed, so early returns leave no
        // spinner. Both the success and error listeners dismiss it.
        showLoadingView(false);
        Map<String, String> authParams = new HashMap<String, String>();
        authParams.put("order_id", mData.getId());
        authParams.put("node_type", "" + mNodeType);
        authParams.put("handle_rank", "" + mData.getReceipts().getHandleRank());
        // Rank 2 builds the content from the lower entry's own fields. Other ranks rebuild it from
        // the stored JSON content and add the operate times.
        if (2 == mData.getReceipts().getHandleRank()) {
            ArrayList<SubmitReceiptsBean> lowerList = new ArrayList<>();
            SubmitReceiptsBean receiptsBean = new SubmitReceiptsBean();
            receiptsBean.setOrderLowerId(lowerBean.getOrderLowerId());
            receiptsBean.setCompanyId(lowerBean.getCompanyId());
            receiptsBean.setNodeStatus("2");
            receiptsBean.setRemark("");
            SubmitReceiptsContentBean contentBean = new SubmitReceiptsContentBean();
            contentBean.setRevisionTraderDjAnnex(StringUtils.isNotBlank(lowerBean.getRevisionTraderDjAnnex()) ? lowerBean.getRevisionTraderDjAnnex() : "");
            // Every branch below overwrites this, so the fee flag sent is always "1" or "2" and
            // never null.
            contentBean.setRevisionTraderFee(null);
            // Only business type 2 with a service fee keeps the service-fee annex and sends fee
            // "1". Every other case sends fee "2" and clears the annex to "".
            if (2 == mData.getReceipts().getBusinessType()) {
                contentBean.setRevisionTraderFwfAnnex(StringUtils.isNotBlank(lowerBean.getRevisionTraderFwfAnnex()) ? lowerBean.getRevisionTraderFwfAnnex() : "");
                if (lowerBean.isServiecFee()) {
                    contentBean.setRevisionTraderFee("1");
                } else {
                    contentBean.setRevisionTraderFee("2");
                    contentBean.setRevisionTraderFwfAnnex("");
                }
            } else {
                contentBean.setRevisionTraderFee("2");
                contentBean.setRevisionTraderFwfAnnex("");
            }
            receiptsBean.setContent(contentBean);
            lowerList.add(receiptsBean);
            // The "lower" parameter is a JSON array holding exactly the one selected entry.
            authParams.put("lower", new Gson().toJson(lowerList));
            // The request is tagged with sVolleyTag so it can be managed together with this
            // activity's other requests.
            GsonRequest request = new GsonRequest<BaseJsonBean>(this, Request.Method.POST,
                    "/api/order/audit", BaseJsonBean.class,
                    new Response.Listener<BaseJsonBean>() {

                        @Override
                        public void onResponse(BaseJsonBean paramT) {
                            AppUtils.showToast(getApplicationContext(),
                                    paramT.getMessage());
                            dismissLoadingView();
                            // Runs after the loading view is dismissed so the follow-up refresh
                            // starts with no spinner showing.
                            collectionAuditFinishFun();
                        }
                    }, new GsonErrorListener(this) {
                @Override
                public void onGsonErrorRespinse(VolleyError paramVolleyError) {
                    dismissLoadingView();
                }
            }, authParams, null);
            VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
        } else {
            ArrayList<SubmitReceiptsBean> lowerList = new ArrayList<>();
            SubmitReceiptsBean receiptsBean = new SubmitReceiptsBean();
            // Starts from the content already stored on the lower entry, so any field not
            // overwritten below is resubmitted unchanged.
            SubmitReceiptsContentBean contentBean = new Gson().fromJson(lowerBean.getContent(), SubmitReceiptsContentBean.class);
            contentBean.setRevisionOperateDjTime(lowerBean.getRevisionOperateDjTime());
            contentBean.setRevisionOperateFwfTime(StringUtils.isNotBlank(lowerBean.getRevisionOperateFwfTime()) ? lowerBean.getRevisionOperateFwfTime() : "");
            // Normalises a blank annex to "" so the serialized content always carries a string.
            contentBean.setRevisionTraderFwfAnnex(StringUtils.isNotBlank(contentBean.getRevisionTraderFwfAnnex()) ? contentBean.getRevisionTraderFwfAnnex() : "");
            contentBean.setRevisionTraderFee(null);
            if (2 == mData.getReceipts().getBusinessType()) {
                if (lowerBean.isServiecFee()) {
                    contentBean.setRevisionTraderFee("1");
                } else {
                    contentBean.setRevisionTraderFee("2");
                    contentBean.setRevisionTraderFwfAnnex("");
                }
            } else {
                contentBean.setRevisionTraderFee("2");
                contentBean.setRevisionTraderFwfAnnex("");
            }
            receiptsBean.setOrderLowerId(lowerBean.getOrderLowerId());
            receiptsBean.setCompanyId(lowerBean.getCompanyId());
            receiptsBean.setNodeStatus("2");
            receiptsBean.setRemark("");
            receiptsBean.setContent(contentBean);
            lowerList.add(receiptsBean);
            authParams.put("lower", new Gson().toJson(lowerList));
            GsonRequest request = new GsonRequest<BaseJsonBean>(this, Request.Method.POST,
                    "/api/order/audit", BaseJsonBean.class,
                    new Response.Listener<BaseJsonBean>() {

                        @Override
                        public void onResponse(BaseJsonBean paramT) {
                            AppUtils.showToast(getApplicationContext(),
                                    paramT.getMessage());
                            dismissLoadingView();
                            collectionAuditFinishFun();
                        }
                    }, new GsonErrorListener(this) {
                @Override
                public void onGsonErrorRespinse(VolleyError paramVolleyError) {
                    dismissLoadingView();
                }
            }, authParams, null);
            VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
        }
    }

    private void collectionAuditFinishFun() {
        Message msg = new Message();
        msg.what = 1000;
        // The rank is read from mData when the response arrives and is passed as a string
        // alongside code 1000.
        msg.obj = "" + this.mData.getReceipts().getHandleRank();
        mHandler.sendMessage(msg);
        sendAppLocalBroadcastFun();
    }

    /**
     * 查看计调付款
     */
    private void initViewFormDataPayment() {
        // Clears earlier node views so repeated calls do not stack them. A missing payment hides
        // the whole area.
        this.mNodeAreaRL.removeAllViews();
        if (mData.getPayment() == null) {
            this.mNodeAreaRL.setVisibility(View.GONE);
            return;
        } else {
            this.mNodeAreaRL.setVisibility(View.VISIBLE);
        }
        final OrderDetailBean.OrderDetailDataPaymentDataBean paymentData = mData.getPayment();
        this.showTipFun(paymentData.getNodeStatus(), paymentData.getNodeType(), paymentData.getHandleRank());
        // Inflated with a null parent, so the root's XML layout params are not applied when it is
        // added below.
        View mNodeView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_payment_layout, null);
        ((TextView) mNodeView.findViewById(R.id.node_name_tv)).setText(paymentData.getName() + " - " + paymentData.getBusinessTypeName());

        if(StringUtils.isNotBlank(paymentData.getIntervalTime())){
            ((TextView) mNodeView.findViewById(R.id.stranded_time_tv)).setText(paymentData.getIntervalTime());
            mNodeView.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        }else{
            mNodeView.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }
        ((TextView) mNodeView.findViewById(R.id.payment_company_tv)).setText(paymentData.getAgentCompanyName());
        ((TextView) mNodeView.findViewById(R.id.pay_at_tv)).setText(paymentData.getPayAt());
        //付款时间
        if (paymentData.getHandleRank() == 3 && 1 == paymentData.getNodeStatus()) {
            // The pay date is editable only at rank 3 while the node is open (status 1). Otherwise
            // the arrow stays in place but is invisible.
            mNodeView.findViewById(R.id.pay_at_arrow_iv).setVisibility(View.VISIBLE);
            mNodeView.findViewById(R.id.pay_at_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendarMin = Calendar.getInstance();
                    // The picker range runs from Jan 1 of last year to Dec 31 of next year. For a
                    // current year Y, that is Y-1-01-01 through Y+1-12-31.
                    calendarMin.set(calendarMin.get(Calendar.YEAR) - 1, Calendar.JANUARY, 1);
                    Calendar calendarMax = Calendar.getInstance();
                    calendarMax.set(calendarMax.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);
                    // The current pay date in yyyy-MM-dd becomes the initial selection.
                    Calendar calendarCheck = DateTimeUtils.getStringToCalendar(mData.getPayment().getPayAt(), "yyyy-MM-dd");

                    showTimePick(calendarMin, calendarMax, calendarCheck, new OnTimePickConfirmListener() {
                        @Override
                        public void onConfirm(String str) {
                            // Writes the date back into mData so the submit check and
                            // paymentAuditFun see it. The text view is looked up through the
                            // activity, not mNodeView; removeAllViews above keeps at most one
                            // inflated node in mNodeAreaRL.
                            mData.getPayment().setPayAt(str);
                            ((TextView) findViewById(R.id.pay_at_tv)).setText(str);
                        }
                    });
                }
            });
        } else {
            mNodeView.findViewById(R.id.pay_at_arrow_iv).setVisibility(View.INVISIBLE);
        }
        //支付合同
        ((TextView) mNodeView.findViewById(R.id.contract_number_tv)).setText(paymentData.getContractNumber());
        //支付车型
        ((TextView) mNodeView.findViewById(R.id.cars_tv)).setText(paymentData.getCars());
        //车辆数量
        ((TextView) mNodeView.findViewById(R.id.cars_amount_tv)).setText(paymentData.getCarsAmount() + "台");
        //支付金额
        ((TextView) mNodeView.findViewById(R.id.purchase_amount_tv)).setText(paymentData.getPurchaseAmount() + "元");
        //支付金额大写汉字
        ((TextView) mNodeView.findViewById(R.id.purchase_amount_hanzi_tv)).setText(paymentData.getPurchaseAmountHanzi());
        //收款公司
        ((TextView) mNodeView.findViewById(R.id.vat_company_name_tv)).setText(paymentData.getVatCompanyName());
        //收款银行
        ((TextView) mNodeView.findViewById(R.id.vat_bank_name_tv)).setText(paymentData.getVatBankName());
        //收款账户
        ((TextView) mNodeView.findViewById(R.id.vat_bank_number)).setText(paymentData.getVatBankNumber());
        mNodeView.findViewById(R.id.attachment_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAttachmentFun(mData.getId(), "6", "0", paymentData.getCompanyId(), "sign_annex");
            }
        });
        //备注信息
        ((TextView) mNodeView.findViewById(R.id.operate_remark_tv)).setText(StringUtils.isNotBlank(paymentData.getOperateRemark()) ? paymentData.getOperateRemark() : "");
        // At rank 3 the remark arrow is shown. The hint asks for input while open and reads "无"
        // once closed.
        if (3 == paymentData.getHandleRank()) {
            if (1 == paymentData.getNodeStatus()) {
                ((TextView) mNodeView.findViewById(R.id.operate_remark_tv)).setHint("请填写");
            } else {
                ((TextView) mNodeView.findViewById(R.id.operate_remark_tv)).setHint("无");
            }
            mNodeView.findViewById(R.id.operate_remark_arrow_iv).setVisibility(View.VISIBLE);
        } else {
            ((TextView) mNodeView.findViewById(R.id.operate_remark_tv)).setHint("无");
            mNodeView.findViewById(R.id.operate_remark_arrow_iv).setVisibility(View.INVISIBLE);
        }

        // The remark dialog is attached only while the node is open at rank 3. Other states keep
        // the remark read-only.
        if (3 == paymentData.getHandleRank() && 1 == paymentData.getNodeStatus()) {
            mNodeView.findViewById(R.id.operate_remark_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input is capped at 500 characters, and the %d in the message is filled with
                    // that limit.
                    showInputTextDialog("请输入备注", StringUtils.isNotBlank(paymentData.getOperateRemark()) ? paymentData.getOperateRemark() : "", null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 500, "备注不可大于%d个字", new OnInputDialogConfirmListener() {
                        @Override
                        public void onConfirm(String str) {
                            // Blank input is stored as ""; anything else is trimmed before being
                            // stored and shown.
                            mData.getPayment().setOperateRemark(StringUtils.isNotBlank(str) ? str.trim() : "");
                            ((TextView) findViewById(R.id.operate_remark_tv)).setText(StringUtils.isNotBlank(str) ? str.trim() : "");
                        }
                    });
                }
            });
        }
        // The finance receipt section exists only at rank 6. Its upload button style reflects
        // whether receipt content is already present.
        if (6 == paymentData.getHandleRank()) {
            if (StringUtils.isNotBlank(paymentData.getFinanceContent())) {
                mNodeView.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                ((ImageView) mNodeView.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_uploaded);
                ((TextView) mNodeView.findViewById(R.id.upload_tv)).setText("已上传附件");
                ((TextView) mNodeView.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
            } else {
                mNodeView.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_gray17_corners_12dp);
                ((ImageView) mNodeView.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_upload_black);
                ((TextView) mNodeView.findViewById(R.id.upload_tv)).setText("上传附件");
                ((TextView) mNodeView.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.gray18));
            }
            mNodeView.findViewById(R.id.finance_content_ll).setVisibility(View.VISIBLE);

            // While open, tapping uploads a receipt. Once closed, it only opens the existing
            // attachments.
            if (1 == paymentData.getNodeStatus()) {
                mNodeView.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goOrderUploadFun("8,1,-1", mData.getId(), "8",
                                "" + mData.getPayment().getHandleRank(),
                                mData.getPayment().getCompanyId(), "payment_receipt");
                    }
                });
            } else {
                mNodeView.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goAttachmentFun(mData.getId(), "8", "0",
                                mData.getPayment().getCompanyId(), "payment_receipt");
                    }
                });
            }
        } else {
            mNodeView.findViewById(R.id.finance_content_ll).setVisibility(View.GONE);
        }
        //审核与执行
        mNodeView.findViewById(R.id.audit_root_ll).setVisibility(View.VISIBLE);
        // Every audit sub-view is reset to hidden first; the status check at the end decides which
        // ones reappear.
        mNodeView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
        // The payment node has no reject path, so the reject button is both hidden and disabled.
        mNodeView.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);
        mNodeView.findViewById(R.id.rejected_tv).setEnabled(false);
        mNodeView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
        mNodeView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
        mNodeView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
        // The same button starts payment at rank 3 and confirms completed payment at other ranks.
        if (3 == paymentData.getHandleRank()) {
            ((TextView) mNodeView.findViewById(R.id.agree_tv)).setText("发起付款");
        } else {
            ((TextView) mNodeView.findViewById(R.id.agree_tv)).setText("已完成付款");
        }
        mNodeView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the rank from mData at click time. Rank 3 needs a pay date and rank 6
                // needs an uploaded receipt before submitting. Any other rank submits without a
                // check.
                if (3 == mData.getPayment().getHandleRank()) {
                    if (StringUtils.isBlank(mData.getPayment().getPayAt())) {
                        AppUtils.showToast(getApplicationContext(), "请选择付款日期");
                        return;
                    }
                } else if (6 == mData.getPayment().getHandleRank()) {
                    if (StringUtils.isBlank(mData.getPayment().getFinanceContent())) {
                        AppUtils.showToast(getApplicationContext(), "请上传付款回执");
                        return;
                    }
                }
                paymentAuditFun();
            }
        });
        // Only an open node (status 1) is displayed, with its action bar. For any other status the
        // result rows are filled in, but the node view itself is hidden.
        if (1 == paymentData.getNodeStatus()) {
            mNodeView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
            mNodeView.setVisibility(View.VISIBLE);
        } else {
            ((TextView) mNodeView.findViewById(R.id.agree_result_agree_title_tv)).setText("确认结果");
            ((TextView) mNodeView.findViewById(R.id.agree_result_agree_tv)).setText("信息已确认");
            mNodeView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
            mNodeView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
            mNodeView.setVisibility(View.GONE);
        }
        this.mNodeAreaRL.addView(mNodeView);
    }

    /**
     * 计调付款 提交审核计调付款
     */
    private void paymentAuditFun() {
        if (null == mData || null == mData.getPayment()) {
            return;
        }
        showLoadingView(false);
        Map<String, String> authParams = new HashMap<String, String>();
        authParams.put("order_id", mData.getId());
        // The node type is fixed to "8" here, while the receipts audit sends mNodeType.
        authParams.put("node_type", "8");
        authParams.put("handle_rank", "" + mData.getPayment().getHandleRank());
        // Rank 3 submits the chosen pay time. Other ranks send the uploaded finance content
        // instead, with no pay time.
        if (3 == mData.getPayment().getHandleRank()) {
            SubmitPaymentContentBean upperBean = new SubmitPaymentContentBean();
            upperBean.setOrderUpperId(mData.getPayment().getOrderUpperid());
            upperBean.setCompanyId(mData.getPayment().getCompanyId());
            upperBean.setNodeStatus("2");
            upperBean.setContentPaymentPayTime(mData.getPayment().getPayAt());//付款时间
            upperBean.setRemark(StringUtils.isNotBlank(mData.getPayment().getOperateRemark()) ? mData.getPayment().getOperateRemark() : "");
            // "upper" is a single JSON object, while "lower" in collectionAuditFun is a
            // one-element JSON array.
            authParams.put("upper", new Gson().toJson(upperBean));
            GsonRequest request = new GsonRequest<BaseJsonBean>(this, Request.Method.POST,
                    "/api/order/audit", BaseJsonBean.class,
                    new Response.Listener<BaseJsonBean>() {

                        @Override
                        public void onResponse(BaseJsonBean paramT) {
                            AppUtils.showToast(getApplicationContext(),
                                    paramT.getMessage());
                            dismissLoadingView();
                            paymentAuditFinishFun();
                        }
                    }, new GsonErrorListener(this) {
                @Override
                public void onGsonErrorRespinse(com.android.volley.VolleyError paramVolleyError) {
                    dismissLoadingView();
                }
            }, authParams, null);
            VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
        } else {
            SubmitPaymentContentBean upperBean = new SubmitPaymentContentBean();
            upperBean.setOrderUpperId(mData.getPayment().getOrderUpperid());
            upperBean.setCompanyId(mData.getPayment().getCompanyId());
            upperBean.setNodeStatus("2");
            upperBean.setRemark(StringUtils.isNotBlank(mData.getPayment().getOperateRemark()) ? mData.getPayment().getOperateRemark() : "");
            // Sends the finance receipt content; blank content is already blocked by the rank-6
            // check on the button.
            upperBean.setContent(mData.getPayment().getFinanceContent());
            authParams.put("upper", new Gson().toJson(upperBean));
            GsonRequest request = new GsonRequest<BaseJsonBean>(this, Request.Method.POST,
                    "/api/order/audit", BaseJsonBean.class,
                    new Response.Listener<BaseJsonBean>() {

                        @Override
                        public void onResponse(BaseJsonBean paramT) {
                            AppUtils.showToast(getApplicationContext(),
                                    paramT.getMessage());
                            dismissLoadingView();
                            paymentAuditFinishFun();
                        }
                    }, new GsonErrorListener(this) {
                @Override
                public void onGsonErrorRespinse(com.android.volley.VolleyError paramVolleyError) {
                    dismissLoadingView();
                }
            }, authParams, null);
            VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
        }
    }

    private void paymentAuditFinishFun() {
        Message msg = new Message();
        msg.what = 1000;
        // Same as the receipts path: code 1000 carries the submitted rank as a string, followed by
        // the local broadcast.
        msg.obj = "" + this.mData.getPayment().getHandleRank();
        mHandler.sendMessage(msg);
        sendAppLocalBroadcastFun();
    }

    /**
     * Receives the picked date as a yyyy-MM-dd string.
     */
    public interface OnTimePickConfirmListener {
        void onConfirm(String value);
    }

    /**
     * Receives the raw text entered in the input dialog; callers trim it.
     */
    public interface OnInputDialogConfirmListener {
        void onConfirm(String value);
    }
}
