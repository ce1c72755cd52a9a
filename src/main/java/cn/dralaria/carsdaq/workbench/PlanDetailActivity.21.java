package cn.dralaria.carsdaq.workbench;
import android.app.Dialog;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.beans.SubmitInterestBean;
import cn.dralaria.carsdaq.beans.SubmitInterestContentBean;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppAnimationUtils;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.widget.pickerview.TimePickerBuilder;
import cn.dralaria.carsdaq.widget.pickerview.TimePickerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PlanDetailActivity extends BaseActivity {

    private OrderDetailBean.OrderDetailDataBean mData;
    private int mNodeType;
    private String sVolleyTag = "";

    private Dialog mAuditDialog = null;
    private Dialog mRejectMsgDialog = null;

    public interface OnDialogConfirmListener {
        void onConfirm();
    }

    public interface OnTimePickConfirmListener {
        void onConfirm(String timeStr);
    }

    private TextView mTipTV;

    /**
     * Handles only the two penalty items, 3 (尾款) and 4 (服务费); any other item returns before any
     * request is sent. handleType 2 submits the filled-in penalty data, and handleType 7 audits it
     * with the given status. Only the lower entry at the given position is sent.
     */
    private void interestAuditFun(int position, int handleType, int interestItem, int status) {
        // 3：尾款违约金，4：服务费违约金
        if (3 != interestItem && 4 != interestItem) {
            return;
        }

        if (mData == null || mData.getInterest() == null || mData.getInterest().getLower() == null) {
            return;
        }

        if (mData.getInterest().getLower().isEmpty()) return;

        if (position < 0 || position >= mData.getInterest().getLower().size()) {
            return;
        }

        // The entry's content is a JSON string. Fields not touched below keep their stored values
        // and are sent back unchanged.
        CompanyInfoBean bean = mData.getInterest().getLower().get(position);
        SubmitInterestContentBean contentBean;
        if (StringUtils.isNotBlank(bean.getContent())) {
            contentBean = new Gson().fromJson(bean.getContent(), SubmitInterestContentBean.class);
        } else {
            contentBean = new SubmitInterestContentBean();
        }

        // 校验数据
        if (2 == handleType) {
            if (3 == interestItem) { // 尾款违约金
                // Exemption counts as requested if the switch is on now or the stored content
                // already marks exemption as 1. An earlier exemption request therefore still
                // demands an amount even when the switch is off.
                if (bean.isInterestWkExemptionSwitch() || 1 == contentBean.getInterestWkExemptionVal()) { // 申请减免
                    if (StringUtils.isBlank(bean.getInterestWkExemptionPrice())) {
                        AppUtils.showToast(getApplicationContext(), "请填写尾款违约金减免金额");
                        return;
                    }
                    // On the exemption path a receipt is required only when the stored status is
                    // 2. Other statuses may be submitted without one.
                    if (2 == contentBean.getInterestWkStatusVal() && StringUtils.isBlank(bean.getInterestWkPaymentReceipt())) {
                        AppUtils.showToast(getApplicationContext(), "请上传尾款违约金付款回执");
                        return;
                    }
                } else {
                    if (StringUtils.isBlank(bean.getInterestWkPaymentReceipt())) {
                        AppUtils.showToast(getApplicationContext(), "请上传尾款违约金付款回执");
                        return;
                    }
                }
                if (StringUtils.isBlank(bean.getInterestWkNote())) {
                    AppUtils.showToast(getApplicationContext(), "请填写备注");
                    return;
                }
            }
            if (4 == interestItem) { // 服务费违约金
                if (bean.isInterestFwfExemptionSwitch() || 1 == contentBean.getInterestFwfExemptionVal()) {// 申请减免
                    if (StringUtils.isBlank(bean.getInterestFwfExemptionPrice())) {
                        AppUtils.showToast(getApplicationContext(), "请填写服务费违约金减免金额");
                        return;
                    }
                    if (2 == contentBean.getInterestFwfStatusVal() && StringUtils.isBlank(bean.getInterestFwfPaymentReceipt())) {
                        AppUtils.showToast(getApplicationContext(), "请上传服务费违约金付款回执");
                        return;
                    }
                } else {
                    if (StringUtils.isBlank(bean.getInterestFwfPaymentReceipt())) {
                        AppUtils.showToast(getApplicationContext(), "请上传服务费违约金付款回执");
                        return;
                    }
                }
            }
        }
        // Only a rejection (status 3) needs a reason. Other audit statuses pass with an empty
        // remark.
        if (7 == handleType && 3 == status) {// 驳回校验数据
            if (3 == interestItem && StringUtils.isBlank(bean.getInterestWkRemark())) {
                AppUtils.showToast(getApplicationContext(), "请填写尾款违约金减免驳回理由");
                return;
            }
            if (4 == interestItem && StringUtils.isBlank(bean.getInterestFwfRemark())) {
                AppUtils.showToast(getApplicationContext(), "请填写服务费违约金减免驳回理由");
                return;
            }
        }
        // The loading view is shown only after every check has passed. The early returns above
        // never leave it visible.
        showLoadingView(false);

        Map<String, String> params = new HashMap<>();
        params.put("order_id", mData.getId());
        params.put("node_type", mNodeType + "");
        params.put("handle_rank", mData.getInterest().getHandleRank() + "");
        ArrayList<SubmitInterestBean> lowerList = new ArrayList<>();
        SubmitInterestBean item = new SubmitInterestBean();
        item.setOrderLowerId(bean.getOrderLowerId());
        item.setCompanyId(bean.getCompanyId());
        // The item number doubles as the output handle type, so the server gets "3" or "4".
        item.setOutputHandleType(interestItem + "");
        item.setRemark("");
        if (2 == handleType) {// 提交
            if (3 == interestItem) { // 尾款违约金
                // The exemption flag is stored as the string "1" when the switch is on and "2"
                // when it is off.
                contentBean.setInterestWkExemption(bean.isInterestWkExemptionSwitch() ? (1 + "") : (2 + ""));
                contentBean.setInterestWkExemptionPrice(StringUtils.isNotBlank(bean.getInterestWkExemptionPrice()) ? bean.getInterestWkExemptionPrice() : "");
                // The receipt is copied from the entry only when no exemption is asked or the
                // stored status is 2. Otherwise the receipt already stored in content is kept.
                if (!bean.isInterestWkExemptionSwitch() || (bean.isInterestWkExemptionSwitch() && StringUtils.isNotBlank(contentBean.getInterestWkStatus()) && 2 == contentBean.getInterestWkStatusVal())) {// 不需要减免或者不能修改减免状态
                    contentBean.setInterestWkPaymentReceipt(StringUtils.isNotBlank(bean.getInterestWkPaymentReceipt()) ? bean.getInterestWkPaymentReceipt() : "");
                }
                // A rejected exemption (status 3) that is resubmitted with the switch on goes back
                // to status "1", so it can be audited again.
                if (bean.isInterestWkExemptionSwitch() && StringUtils.isNotBlank(contentBean.getInterestWkStatus()) && 3 == contentBean.getInterestWkStatusVal()) {// 需要减免且驳回了需要改成待确认状态
                    contentBean.setInterestWkStatus("1");
                }
                contentBean.setInterestWkNote(StringUtils.isNotBlank(bean.getInterestWkNote()) ? bean.getInterestWkNote() : "");
            }
            if (4 == interestItem) { // 服务费违约金
                // Same rules as the 尾款 branch above, applied to the 服务费 fields.
                contentBean.setInterestFwfExemption(bean.isInterestFwfExemptionSwitch() ? (1 + "") : (2 + ""));
                contentBean.setInterestFwfExemptionPrice(StringUtils.isNotBlank(bean.getInterestFwfExemptionPrice()) ? bean.getInterestFwfExemptionPrice() : "");
                if (!bean.isInterestFwfExemptionSwitch() || (bean.isInterestFwfExemptionSwitch() && StringUtils.isNotBlank(contentBean.getInterestFwfStatus()) && 2 == contentBean.getInterestFwfStatusVal())) {// 不需要减免或者不能修改减免状态
                    contentBean.setInterestFwfPaymentReceipt(StringUtils.isNotBlank(bean.getInterestFwfPaymentReceipt()) ? bean.getInterestFwfPaymentReceipt() : "");
                }
                if (bean.isInterestFwfExemptionSwitch() && StringUtils.isNotBlank(contentBean.getInterestFwfStatus()) && 3 == contentBean.getInterestFwfStatusVal()) {// 需要减免且驳回了需要改成待确认状态
                    contentBean.setInterestFwfStatus("1");
                }
                contentBean.setInterestFwfNote(StringUtils.isNotBlank(bean.getInterestFwfNote()) ? bean.getInterestFwfNote() : "");
            }
        }
        if (7 == handleType) {// 审核
            if (3 == interestItem) { // 尾款违约金
                // The audit result overwrites the stored status as a string, e.g. status 3 becomes
                // "3".
                contentBean.setInterestWkStatus(status + "");
                contentBean.setInterestWkRemark(StringUtils.isNotBlank(bean.getInterestWkRemark()) ? bean.getInterestWkRemark() : "");
            }
            if (4 == interestItem) { // 服务费违约金
                contentBean.setInterestFwfStatus(status + "");
                contentBean.setInterestFwfRemark(StringUtils.isNotBlank(bean.getInterestFwfRemark()) ? bean.getInterestFwfRemark() : "");
            }
        }

        Gson gson = new Gson();
        String contentStr = gson.toJson(contentBean);
        item.setContent(StringUtils.isNotBlank(contentStr) ? contentStr : "");
        lowerList.add(item);
        // The lower list always holds exactly one item: the entry chosen by position.
        String lowerStr = gson.toJson(lowerList);
        params.put("lower", StringUtils.isNotBlank(lowerStr) ? lowerStr : "");
        GsonRequest request = new GsonRequest<>(this, Request.Method.POST, "/api/order/audit", BaseJsonBean.class,
                new Response.Listener<BaseJsonBean>() {
                    @Override
                    public void onResponse(BaseJsonBean response) {
                        // On success the toast shows the server's message, then the loading view
                        // is hidden and the refresh is sent. The error path only hides the loading
                        // view and sends no refresh.
                        AppUtils.showToast(getApplicationContext(), response.getMessage());
                        dismissLoadingView();
                        interestAuditFinishFun();
                    }
                },
                new GsonErrorListener(this) {
                    @Override
                    public void onGsonErrorRespinse(VolleyError volleyError) {
                        dismissLoadingView();
                    }
                }, params, null);
        // Requests are added under sVolleyTag, so they can be handled by that tag as a group.
        VolleyRequestQueueManager.getInstance().addRequest(PlanDetailActivity.this, request, sVolleyTag);
    }

    /**
     * Requires mData and its interest to be set. The handler gets what 1000 with the handle rank
     * as a string, e.g. rank 6 becomes "6". A local broadcast goes out after that message.
     */
    private void interestAuditFinishFun() {// 审核完成后通知刷新
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = mData.getInterest().getHandleRank() + "";
        mHandler.sendMessage(msg);
        sendAppLocalBroadcastFun();
    }

    /**
     * Requires mData and its interest to be set when isShow is true. The loop stops at the first
     * lower entry with missing data, so one incomplete entry is enough to show the tip. Rank 2
     * checks both payment receipts. Ranks 6 and 7 check both statuses. Other ranks never show the
     * tip.
     */
    private void showInterestTipFun(boolean isShow) {// 展示违约金提示
        String tipStr = "";
        CompanyInfoBean bean;
        if (isShow) {
            if (mData.getInterest().getLower() != null) {
                for (int i = 0; i < mData.getInterest().getLower().size(); i++) {
                    bean = mData.getInterest().getLower().get(i);
                    SubmitInterestContentBean contentBean;
                    if (StringUtils.isNotBlank(bean.getContent())) {
                        contentBean = new Gson().fromJson(bean.getContent(), SubmitInterestContentBean.class);
                    } else {
                        contentBean = new SubmitInterestContentBean();
                    }
                    if (2 == mData.getInterest().getHandleRank()) {
                        if (StringUtils.isBlank(contentBean.getInterestWkPaymentReceipt()) || StringUtils.isBlank(contentBean.getInterestFwfPaymentReceipt())) {
                            tipStr = "请及时补充违约金信息";
                            break;
                        }
                    }
                    if (6 == mData.getInterest().getHandleRank()) {
                        if (StringUtils.isBlank(contentBean.getInterestWkStatus()) || StringUtils.isBlank(contentBean.getInterestFwfStatus())) {
                            tipStr = "请及时补充违约金信息";
                            break;
                        }
                    }
                    if (7 == mData.getInterest().getHandleRank()) {
                        if (StringUtils.isBlank(contentBean.getInterestWkStatus()) || StringUtils.isBlank(contentBean.getInterestFwfStatus())) {
                            tipStr = "请及时补充违约金信息";
                            break;
                        }
                    }
                }
            }
            if (StringUtils.isNotBlank(tipStr)) {
                mTipTV.setText(tipStr);
                mTipTV.setVisibility(View.VISIBLE);
            } else {
                mTipTV.setVisibility(View.GONE);
            }
            // The slide-in runs only when the tip is visible. Clearing the animation at its end
            // stops it from being kept on the view.
            if (mTipTV.getVisibility() == View.VISIBLE) {
                AppAnimationUtils.startViewAnimation(PlanDetailActivity.this, mTipTV,
                        R.anim.view_top_tran_in, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mTipTV.clearAnimation();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
            }
        } else {
            mTipTV.setVisibility(View.GONE);
        }
    }

    /**
     * The picker shows year, month and day only. The listener receives the date as yyyy-MM-dd,
     * e.g. "2020-03-05", and is not called when no date comes back.
     */
    private void showTimePick(Calendar minDate, Calendar maxDate, Calendar chooseTime, OnTimePickConfirmListener listener) {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (listener != null && date != null) {
                    listener.onConfirm(DateTimeUtils.getTimeString(date, "yyyy-MM-dd"));
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒的显示与否
                .setSubCalSize(16)//确定和取消文字大小
                .setSubmitColor(getColor(R.color.blue18))//确定按钮文字颜色
                .setCancelColor(getColor(R.color.gray5))//取消按钮文字颜色
                .setTitleBgColor(getColor(R.color.gray14))//标题背景颜色
                .setBgColor(getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(17)
                .setItemVisibleCount(11)
                .setOutSideCancelable(true)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setRangDate(minDate, maxDate)//起始终止年月日设定
                .setDate(chooseTime)//默认选中的时间
                .isDialog(false)//是否显示为对话框样式
                .build();

        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
        pvTime.show();
    }

    /**
     * A blank content string falls back to the default confirm question. The dialog is kept in a
     * field so the click handlers can close it.
     */
    private void showAuditDialog(String contentStr, OnDialogConfirmListener listener) {
        mAuditDialog = new Dialog(this, R.style.cornersDialog);
        mAuditDialog.setCancelable(true);
        mAuditDialog.setCanceledOnTouchOutside(true);

        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout, null);
        if (StringUtils.isNotBlank(contentStr)) {
            ((TextView) rootView.findViewById(R.id.content_tv)).setText(contentStr);
        } else {
            ((TextView) rootView.findViewById(R.id.content_tv)).setText("确认通过审核？");
        }
        // 确认
        rootView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog closes. The field is then set to null, so
                // the next call builds a new dialog.
                if (listener != null) listener.onConfirm();
                if (mAuditDialog != null) {
                    if (mAuditDialog.isShowing()) {
                        mAuditDialog.dismiss();
                    }
                    mAuditDialog = null;
                }
            }
        });
        rootView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAuditDialog != null) {
                    if (mAuditDialog.isShowing()) {
                        mAuditDialog.dismiss();
                    }
                    mAuditDialog = null;
                }
            }
        });

        mAuditDialog.setContentView(rootView);

        // 设置窗口参数
        WindowManager.LayoutParams dialogParams = mAuditDialog.getWindow().getAttributes();
        // Width and height are set after the content view, so the dialog wraps its layout.
        dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mAuditDialog.getWindow().setAttributes(dialogParams);
        mAuditDialog.show();
    }

    public interface OnInputDialogConfirmListener {
        void onConfirm(String inputStr);
    }

    /**
     * A blank title falls back to "输入驳回原因". hintStr is put into the input as real text, not as a
     * hint, so it is returned unless the user edits it.
     */
    private void showRejectMsgDialog(String titleStr, String hintStr, String contentStr, OnInputDialogConfirmListener listener) {
        mRejectMsgDialog = new Dialog(this, R.style.cornersDialog);
        mRejectMsgDialog.setCancelable(true);
        mRejectMsgDialog.setCanceledOnTouchOutside(true);

        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_reject_msg_layout, null);
        if (StringUtils.isNotBlank(titleStr)) {
            ((TextView) rootView.findViewById(R.id.title_tv)).setText(titleStr);
        } else {
            ((TextView) rootView.findViewById(R.id.title_tv)).setText("输入驳回原因");
        }
        if (StringUtils.isNotBlank(contentStr)) {
            ((TextView) rootView.findViewById(R.id.tip_tv)).setText(contentStr);
        } else {
            ((TextView) rootView.findViewById(R.id.tip_tv)).setText("");
        }
        ((EditText) rootView.findViewById(R.id.content_et)).setText("");
        if (StringUtils.isNotBlank(hintStr)) {
            ((EditText) rootView.findViewById(R.id.content_et)).append(hintStr);
        }

        // 确认
        rootView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed before the check and before it is passed on. Blank input keeps
                // the dialog open and shows a toast instead.
                if (StringUtils.isNotBlank(((EditText) rootView.findViewById(R.id.content_et)).getText().toString().trim())) {
                    if (listener != null)
                        listener.onConfirm(((EditText) rootView.findViewById(R.id.content_et)).getText().toString().trim());
                    if (mRejectMsgDialog != null) {
                        if (mRejectMsgDialog.isShowing()) {
                            mRejectMsgDialog.dismiss();
                        }
                        mRejectMsgDialog = null;
                    }
                } else {
                    if (StringUtils.isNotBlank(titleStr)) {
                        // The toast reuses the title, e.g. title "输入驳回原因" gives "请输入驳回原因".
                        AppUtils.showToast(getApplicationContext(), "请" + titleStr);
                    } else {
                        AppUtils.showToast(getApplicationContext(), "请输入驳回理由");
                    }
                }
            }
        });
        rootView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRejectMsgDialog != null) {
                    if (mRejectMsgDialog.isShowing()) {
                        mRejectMsgDialog.dismiss();
                    }
                    mRejectMsgDialog = null;
                }
            }
        });

        mRejectMsgDialog.setContentView(rootView);
        mRejectMsgDialog.show();

        // Size is applied after show(). The dialog then wraps its content at the size it is shown
        // with.
        WindowManager.LayoutParams dialogParams = mRejectMsgDialog.getWindow().getAttributes();
        dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mRejectMsgDialog.getWindow().setAttributes(dialogParams);

        // The keyboard is requested only after the dialog is on screen, so the input can take
        // focus.
        AppUtils.showSoftInput(getApplicationContext(), ((EditText) rootView.findViewById(R.id.content_et)));
    }

}
