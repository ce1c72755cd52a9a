package cn.dralaria.carsdaq.workbench;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 方案查看详情
 * @ClassName: PlanDetailActivity
 */
public class PlanDetailActivity extends BaseActivity {
    private String sVolleyTag = "";
    private int mNodeType = 0;

    private OrderDetailBean.OrderDetailDataBean mData = null;

    // UI
    private RelativeLayout mNodeAreaRL = null;

    /**
     * 特批申请理由/驳回意见弹出对话框
     */
    public interface OnInputDialogConfirmListener {
        void onConfirm(String msg);
    }

    private Dialog mSpecialPermitDialog = null;
    /**
     * A new dialog replaces the field on every call. Only the confirm and cancel buttons reset the
     * field to null. A blank title falls back to the special-permit prompt.
     */
    private void showSpecialPermitDialog(String title, String msg, String tips, final OnInputDialogConfirmListener listener) {
        mSpecialPermitDialog = new Dialog(this, R.style.cornersDialog);
        mSpecialPermitDialog.setCancelable(true);
        mSpecialPermitDialog.setCanceledOnTouchOutside(true);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_reject_msg_layout, null);
        if(StringUtils.isNotBlank(title)) {
            ((TextView)view.findViewById(R.id.title_tv)).setText(title);
        } else {
            ((TextView)view.findViewById(R.id.title_tv)).setText("输入特批申请原因");
        }
        if(StringUtils.isNotBlank(tips)) {
            ((TextView)view.findViewById(R.id.tip_tv)).setText(tips);
        } else {
            ((TextView)view.findViewById(R.id.tip_tv)).setText("");
        }
        ((EditText)view.findViewById(R.id.content_et)).setText("");
        if(StringUtils.isNotBlank(msg)) {
            ((EditText)view.findViewById(R.id.content_et)).append(msg);
        }
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener) {
                    // The listener gets the trimmed text, which may be empty, and it runs before
                    // the dialog is dismissed.
                    listener.onConfirm(((EditText) view.findViewById(R.id.content_et)).getText().toString().trim());
                }
                if(null != mSpecialPermitDialog) {
                    if(mSpecialPermitDialog.isShowing()) {
                        mSpecialPermitDialog.dismiss();
                    }
                    mSpecialPermitDialog = null;
                }
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mSpecialPermitDialog) {
                    if(mSpecialPermitDialog.isShowing()) {
                        mSpecialPermitDialog.dismiss();
                    }
                    mSpecialPermitDialog = null;
                }
            }
        });
        mSpecialPermitDialog.setContentView(view);
        mSpecialPermitDialog.show();
        // Width and height are set to wrap content after show(), so the dialog window takes the
        // size of its layout.
        WindowManager.LayoutParams params = mSpecialPermitDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mSpecialPermitDialog .getWindow().setAttributes(params);

        // The soft keyboard is opened for the input field once the dialog is on screen.
        AppUtils.showSoftInput(getApplicationContext(), (EditText)view.findViewById(R.id.content_et));
    }

    private void initViewFormDataProject() {
        // The node area is rebuilt from scratch on every call, so repeated refreshes do not stack
        // views. mData must be set before this runs.
        mNodeAreaRL.removeAllViews();

        // With no project, the whole area is hidden and no tip or audit controls are shown.
        if(null == mData.getProject()) {
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        } else {
            mNodeAreaRL.setVisibility(View.VISIBLE);
        }

        OrderDetailBean.OrderDetailDataProjectDataBean project = mData.getProject();

        // 提示
        showTipFun(project.getNodeStatus(), project.getNodeType(), project.getHandleRank());

        // 显示
        View view = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_project_layout, null);

        ((TextView)view.findViewById(R.id.node_name_tv)).setText(project.getName() + " - " + project.getBusinessTypeName());
        if(StringUtils.isNotBlank(project.getIntervalTime())) {
            ((TextView)view.findViewById(R.id.stranded_time_tv)).setText(project.getIntervalTime());
            view.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }

        if(StringUtils.isNotBlank(project.getUpperCompanyName())) {
            ((TextView) view.findViewById(R.id.company_name_tv)).setText(project.getUpperCompanyName());
        }
        if(StringUtils.isNotBlank(project.getGrossMargin())) {
            ((TextView) view.findViewById(R.id.gross_margin_tv)).setText(project.getGrossMargin() + "%");
        }
        if(StringUtils.isNotBlank(project.getAdvance())) {
            // The unit is always the last character, so the 12dip size covers only it and bold
            // covers the number. For "1500元" (length 5), the size span is [4,5) and bold is [0,4).
            SpannableString ss = new SpannableString(project.getAdvance() + "元");
            ss.setSpan(new AbsoluteSizeSpan(12, true), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) view.findViewById(R.id.advance_tv)).setText(ss);
        }
        if(StringUtils.isNotBlank(project.getNetProfit())) {
            SpannableString ss = new SpannableString(project.getNetProfit() + "元");
            ss.setSpan(new AbsoluteSizeSpan(12, true), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) view.findViewById(R.id.net_profit_tv)).setText(ss);
        }
        if(StringUtils.isNotBlank(project.getAveragePaymentPeriod())) {
            SpannableString ss = new SpannableString(project.getAveragePaymentPeriod() + "天");
            ss.setSpan(new AbsoluteSizeSpan(12, true), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) view.findViewById(R.id.payback_periods_tv)).setText(ss);
        }
        if(StringUtils.isNotBlank(project.getPurchaseTotal())) {
            ((TextView) view.findViewById(R.id.purchase_total_tv)).setText(project.getPurchaseTotal());
        }
        if(StringUtils.isNotBlank(project.getSellTotal())) {
            ((TextView) view.findViewById(R.id.sell_total_tv)).setText(project.getSellTotal());
        }
        if(StringUtils.isNotBlank(project.getCalculateRemark())) {
            ((TextView) view.findViewById(R.id.calculate_remark_tv)).setText(project.getCalculateRemark());
            view.findViewById(R.id.calculate_remark_ll).setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.calculate_remark_tv)).setText("无");
            view.findViewById(R.id.calculate_remark_ll).setVisibility(View.GONE);
        }

        // Every audit section is hidden first, and the switch then shows only the ones for the
        // current status. A status outside 1–3 leaves the audit area visible but empty.
        view.findViewById(R.id.audit_area_ll).setVisibility(View.VISIBLE);
        view.findViewById(R.id.audit_ll).setVisibility(View.GONE);
        view.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
        view.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
        view.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);

        switch (project.getNodeStatus()) {
            // 待审核
            case 1: {
                view.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        projectAuditFun(2);
                    }
                });
                view.findViewById(R.id.rejected_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current remark pre-fills the reject dialog. onConfirm must store the
                        // text before calling projectAuditFun(3), because that method reads the
                        // remark back from the project when it builds the request.
                        showRejectMsgDialog(null, mData.getProject().getRemark(), null, new OnInputDialogConfirmListener() {
                            @Override
                            public void onConfirm(String msg) {
                                // 保存
                                mData.getProject().setRemark(msg);
                                // 驳回
                                projectAuditFun(3);
                            }
                        });
                    }
                });
                view.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                break;
            }
            // 已通过
            case 2: {
                view.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
                view.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                break;
            }
            // 已驳回
            case 3: {
                if(StringUtils.isNotBlank(project.getRemark())) {
                    ((TextView)view.findViewById(R.id.agree_result_rejected_msg_tv)).setText(project.getRemark());
                }
                view.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.VISIBLE);
                view.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                break;
            }
            default: {
                break;
            }
        }

        mNodeAreaRL.addView(view);
    }

    /**
     * 方案审核
     * @param nodeStatus 审核结果：2 通过 / 3 驳回
     */
    private void projectAuditFun(int nodeStatus) {
        showLoadingView(false);
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("order_id", mData.getId());
        // node_type comes from mNodeType, not from project.getNodeType().
        postParams.put("node_type", "" + mNodeType);
        postParams.put("handle_rank", "" + mData.getProject().getHandleRank());
        postParams.put("node_status", "" + nodeStatus);
        // A remark is sent only with a rejection (3). Approval always posts an empty remark, even
        // if one is stored.
        if (3 == nodeStatus) {
            String rejectMsg = StringUtils.isNotBlank(mData.getProject().getRemark()) ? mData.getProject().getRemark() : "";
            postParams.put("remark", rejectMsg);
        } else {
            postParams.put("remark", "");
        }

        GsonRequest<BaseJsonBean> mGsonRequest = new GsonRequest<BaseJsonBean>(this,
                Request.Method.POST,
                "/api/order/audit",
                BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {
            @Override
            public void onResponse(BaseJsonBean mData) {
                AppUtils.showToast(getApplicationContext(), mData.getMessage());
                // The loading view is dismissed on both success and error, so every path out of
                // the request clears it.
                dismissLoadingView();

                // 审核成功，刷新界面
                projectAuditFinishFun();
            }
        }, new GsonErrorListener(this) {

            @Override
            public void onGsonErrorRespinse(VolleyError volleyError) {
                dismissLoadingView();
            }

        }, postParams, null);
        // The request is queued under sVolleyTag, which defaults to the empty string.
        VolleyRequestQueueManager.getInstance().addRequest(
                this, mGsonRequest,
                sVolleyTag);
    }

    /**
     * Message 1000 carries the handle rank as a string. The local broadcast is sent right after
     * the message is queued.
     */
    private void projectAuditFinishFun() {
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = "" + mData.getProject().getHandleRank();
        mHandler.sendMessage(msg);

        // 发送本地广播
        sendAppLocalBroadcastFun();
    }
}
