package cn.dralaria.carsdaq.workbench;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.beans.SubmitInterestContentBean;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.NumberUtils;
import cn.dralaria.carsdaq.utils.StrUtils;
import com.google.gson.Gson;

import org.apache.commons.lang.StringUtils;

/**
 * Plan detail screen. The interest node builds one row per company in getLower(), with the views
 * and actions chosen by the node's handle rank and each row's role flags.
 */
public class PlanDetailActivity extends BaseActivity {

    /**
     * Callback used by the input and reject dialogs. The callers shown here check the text for
     * blank and trim it themselves.
     */
    public interface OnInputDialogConfirmListener {
        void onConfirm(String inputStr);
    }

    /**
     * The order being shown. Listeners re-read rows from it on each tap, so it must match the rows
     * on screen.
     */
    private OrderDetailBean.OrderDetailDataBean mData;

    /**
     * Container for the interest node, cleared and refilled on each rebuild.
     */
    private RelativeLayout mNodeAreaRL;

    /**
     * 节点-利息关注
     */
    private void initViewFormDataInterest() {
        // Rebuilds the node from scratch each time. Old views are removed first, so repeated calls
        // do not stack rows. A null getInterest() hides the area and returns early, and
        // showInterestTipFun is not called in that case.
        mNodeAreaRL.removeAllViews();
        if (mData.getInterest() == null) {
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }
        mNodeAreaRL.setVisibility(View.VISIBLE);

        // final so the listeners can capture it. They take getHandleRank() from this object as it
        // was at build time, while rows are re-read from mData on each tap.
        final OrderDetailBean.OrderDetailDataInterestDataBean interestData = mData.getInterest();
        // Inflated with no parent, so the layout root's own layout_* attributes are not applied.
        // addView at 928 gives it the container's default layout params.
        View rl_top = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_interest_layout, null);

        // 解析显示顶部数据
        ((TextView) rl_top.findViewById(R.id.node_name_tv)).setText((interestData.getName() + " - " + interestData.getBusinessTypeName()));

        if (StringUtils.isNotBlank(interestData.getIntervalTime())) {
            ((TextView) rl_top.findViewById(R.id.stranded_time_tv)).setText(interestData.getIntervalTime());
            rl_top.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            rl_top.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }

        // 解析显示所有中间相关公司-根节点
        final LinearLayout ll_root = (LinearLayout) rl_top.findViewById(R.id.companys_root_ll);
        // Clears any children declared in the layout file, so only the rows built below are
        // present and child indexes match getLower() indexes.
        ll_root.removeAllViews();

        // A null getLower() builds no rows, and the header then stays hidden at 914.
        if (interestData.getLower() != null) {
            for (int i = 0; i < interestData.getLower().size(); i++) {
                final CompanyInfoBean companyData = interestData.getLower().get(i);
                SubmitInterestContentBean parseContentData;
                // Blank content gives an empty bean, so the code below never dereferences a null
                // parse result. Gson throws JsonSyntaxException on malformed content and nothing
                // here catches it, so one bad row ends the whole rebuild.
                if (StringUtils.isNotBlank(companyData.getContent())) {
                    parseContentData = new Gson().fromJson(companyData.getContent(), SubmitInterestContentBean.class);
                } else {
                    parseContentData = new SubmitInterestContentBean();
                }

                // 加载 利息/滞纳金部分布局-中间
                final View child;
                // The rank comes from interestData, not from the row, so every row in one build
                // uses the same layout and branch.
                switch (interestData.getHandleRank()) {
                    case 2://交易员-申请减免
                        child = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_interest_company_rank_trader_layout, null);
                        // 利息-------------------------------------------------------------------------------------------------------
                        if (companyData.isFinalOverdueNotZero() && companyData.isTraderWk()) {
                            // 利息
                            ((TextView) child.findViewById(R.id.wk_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getCompanyName()) ? companyData.getCompanyName() : "");
                            ((TextView) child.findViewById(R.id.interest_wk_tv)).setText(StringUtils.isNotBlank(companyData.getFinalOverduePaid()) ? companyData.getFinalOverduePaid() : "");
                            // 禁用状态-直接减免状态
                            if (2 == parseContentData.getInterestWkStatusVal() && 1 == parseContentData.getInterestWkExemptionVal()) {
                                ((TextView) child.findViewById(R.id.interest_wk_exemption_tv)).setText("应收" + companyData.getFinalOverdueMark() + "元，减免" + parseContentData.getInterestWkExemptionPriceFormat() + "元");
                                child.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.GONE);
                            }

                            ((TextView) child.findViewById(R.id.interest_wk_date_tv)).setText(StringUtils.isNotBlank(companyData.getFinalOverdueDate()) ? companyData.getFinalOverdueDate() : "");
                            ((TextView) child.findViewById(R.id.interest_wk_residence_tv)).setText(StringUtils.isNotBlank(companyData.getFinalResidenceTime()) ? companyData.getFinalResidenceTime() : "");

                            // "无" is the remark hint shown to users without the trader role.
                            final String blankStr = "无";
                            // 减免开关状态
                            if (1 == parseContentData.getInterestWkExemptionVal()) {
                                ((Switch) child.findViewById(R.id.interest_wk_exemption_switch)).setChecked(true);
                                // The switch state, amount (144) and note (235) are copied from
                                // the parsed content into the row bean. The switch listener and
                                // the dialogs then read and write only the bean, so these copies
                                // set the values that editing starts from.
                                companyData.setInterestWkExemptionSwitch(true);
                                // While an exemption is requested, status 2 shows the result area
                                // in place of the switch. Any other status leaves the switch
                                // visible, so the request can still be changed.
                                if (2 == parseContentData.getInterestWkStatusVal()) {
                                    child.findViewById(R.id.interest_wk_exemption_switch_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_wk_exemption_result_ll).setVisibility(View.VISIBLE);
                                } else {
                                    child.findViewById(R.id.interest_wk_exemption_switch_ll).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.interest_wk_exemption_result_ll).setVisibility(View.GONE);
                                }
                            } else {
                                ((Switch) child.findViewById(R.id.interest_wk_exemption_switch)).setChecked(false);
                                companyData.setInterestWkExemptionSwitch(false);
                                child.findViewById(R.id.interest_wk_exemption_switch_ll).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.interest_wk_exemption_result_ll).setVisibility(View.GONE);
                            }

                            child.findViewById(R.id.interest_wk_exemption_switch).setTag(i);
                            ((Switch) child.findViewById(R.id.interest_wk_exemption_switch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // The tag holds the row index taken from i. The listener reads
                                    // the row fresh from mData instead of capturing companyData,
                                    // so getLower() must still be the same list the rows were
                                    // built from. If that list is replaced or reordered, this
                                    // method has to run again.
                                    int index = (int) buttonView.getTag();
                                    CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                    companyData.setInterestWkExemptionSwitch(isChecked);

                                    // Flipping the switch applies the same three rules the build
                                    // applies at 146, 225 and 266. On: the amount input shows, the
                                    // receipt upload hides and the button reads 提交审核. Off: all
                                    // three reverse. Change them together.
                                    if (isChecked) {
                                        ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.VISIBLE);
                                        // 隐藏上传附件
                                        ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.upload_interest_wk_payment_receipt_ll).setVisibility(View.GONE);
                                        ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_wk_agree_tv)).setText("提交审核");
                                    } else {
                                        ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.GONE);
                                        // 显示上传附件
                                        ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.upload_interest_wk_payment_receipt_ll).setVisibility(View.VISIBLE);
                                        ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_wk_agree_tv)).setText("确认回款");
                                    }
                                }
                            });

                            // 交易员编辑
                            if (companyData.isTraderWk()) {
                                ((Switch) child.findViewById(R.id.interest_wk_exemption_switch)).setEnabled(true);
                            } else {
                                ((Switch) child.findViewById(R.id.interest_wk_exemption_switch)).setEnabled(false);
                            }
                            // 金额减免输入框
                            child.findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.GONE);
                            // The arrow starts VISIBLE on every row. It turns INVISIBLE, keeping
                            // its space, only when an exemption is already at status 2, which
                            // marks the amount as no longer editable.
                            child.findViewById(R.id.interest_wk_exemption_input_arrow_iv).setVisibility(View.VISIBLE);
                            ((TextView) child.findViewById(R.id.interest_wk_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestWkExemptionPrice()) ? parseContentData.getInterestWkExemptionPrice() : "");
                            companyData.setInterestWkExemptionPrice(StringUtils.isNotBlank(parseContentData.getInterestWkExemptionPrice()) ? parseContentData.getInterestWkExemptionPrice() : "");
                            if (1 == parseContentData.getInterestWkExemptionVal()) {
                                child.findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.VISIBLE);
                                if (2 == parseContentData.getInterestWkStatusVal()) {  //禁用状态，直接减免，减免金额不可点击编辑
                                    child.findViewById(R.id.interest_wk_exemption_input_arrow_iv).setVisibility(View.INVISIBLE);
                                }
                            } else {
                                child.findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.GONE);
                            }
                            // 交易员编辑
                            if (companyData.isTraderWk()) {
                                // Only the trader gets a click listener here; for anyone else the
                                // amount row does nothing when tapped.
                                child.findViewById(R.id.interest_wk_exemption_input_rl).setTag(i);
                                child.findViewById(R.id.interest_wk_exemption_input_rl).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final int index = (int) v.getTag();
                                        CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                        String interestWkExemptionPrice = companyData.getInterestWkExemptionPrice();
                                        showInputTextDialog("尾款违约金减免金额", StringUtils.isNotBlank(interestWkExemptionPrice) ? interestWkExemptionPrice : "", null, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, new OnInputDialogConfirmListener() {
                                            @Override
                                            public void onConfirm(String inputStr) {
                                                if (StringUtils.isNotBlank(inputStr)) {
                                                    if (!StrUtils.isMoney(inputStr.trim())) {
                                                        AppUtils.showToast(getApplicationContext(), "填写的金额格式不正确");
                                                        return;
                                                    }

                                                    double tempPrice = StrUtils.stringToDouble(inputStr.trim());
                                                    if (1 > NumberUtils.doubleCompare(tempPrice, 0)) { // 小于1，表示不大于0
                                                        AppUtils.showToast(getApplicationContext(), "填写金额必须大于0");
                                                        return;
                                                    }
                                                    // The cap comes from getFinalOverdue(), a different
                                                    // field from the getFinalOverduePaid() amount shown
                                                    // in the row. An amount equal to the cap passes,
                                                    // since only a result above 0 is refused.
                                                    double finalOverdue = StrUtils.stringToDouble(mData.getInterest().getLower().get(index).getFinalOverdue());
                                                    if (0 < NumberUtils.doubleCompare(tempPrice, finalOverdue)) { // 大于0，表示大于应收金额
                                                        AppUtils.showToast(getApplicationContext(), "填写金额大于尾款应收违约金");
                                                        return;
                                                    }
                                                }

                                                // The trimmed value is stored. Reopening the dialog
                                                // at 161 starts from this stored value, not from the
                                                // parsed content.
                                                mData.getInterest().getLower().get(index).setInterestWkExemptionPrice(StringUtils.isNotBlank(inputStr) ? inputStr.trim() : "");
                                                ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_wk_input_tv)).setText(StringUtils.isNotBlank(inputStr) ? "" + inputStr : "");
                                            }
                                        });
                                    }
                                });
                            }

                            if (StringUtils.isNotBlank(parseContentData.getInterestWkPaymentReceipt())) {
                                ((TextView) child.findViewById(R.id.upload_interest_wk_payment_receipt_tv)).setText("已上传附件");
                            } else {
                                ((TextView) child.findViewById(R.id.upload_interest_wk_payment_receipt_tv)).setText("上传附件");
                            }
                            // 点击上传附件
                            child.findViewById(R.id.upload_interest_wk_payment_receipt_tv).setTag(i);
                            // Upload is offered only while no payment time (getInterestWkTime) is
                            // recorded and the user has the trader role. Once a time exists, or
                            // for any other user, the same text opens the attachment viewer
                            // instead.
                            if (StringUtils.isBlank(parseContentData.getInterestWkTime()) && companyData.isTraderWk()) {
                                child.findViewById(R.id.upload_interest_wk_payment_receipt_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int)v.getTag();
                                        CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                        if (companyData != null) {
                                            // 分节点上传附件
                                            String niType = "14,0," + index;// 节点类型,费用类型,分节点下标
                                            // Example: the tail-payment receipt of the third row
                                            // sends "14,0,2", and the service-fee branch at 467
                                            // sends "14,1,2". The handle rank is sent as a string,
                                            // e.g. "2".
                                            goOrderUploadFun(niType, mData.getId(), "14", mData.getInterest().getHandleRank()+"", companyData.getCompanyId(), "interest_wk_payment_receipt");
                                        }
                                    }
                                });
                            } else {
                                child.findViewById(R.id.upload_interest_wk_payment_receipt_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int)v.getTag();
                                        CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                        if (companyData != null) {
                                            // 分节点查看附件
                                            goAttachmentFun(mData.getId(), "14",
                                                    "0", companyData.getCompanyId(), "interest_wk_payment_receipt");
                                        }
                                    }
                                });
                            }
                            // The upload area is visible by default. It is hidden only while an
                            // exemption is requested and not yet at status 2, the same state in
                            // which the button reads 提交审核 at 266.
                            child.findViewById(R.id.upload_interest_wk_payment_receipt_ll).setVisibility(View.VISIBLE);
                            if (2 != parseContentData.getInterestWkStatusVal() && 1 == parseContentData.getInterestWkExemptionVal()) {
                                child.findViewById(R.id.upload_interest_wk_payment_receipt_ll).setVisibility(View.GONE);
                            }

                            if (StringUtils.isNotBlank(parseContentData.getInterestWkNote())) {
                                ((TextView) child.findViewById(R.id.interest_wk_remark_input_tv)).setText(parseContentData.getInterestWkNote());
                            } else {
                                ((TextView) child.findViewById(R.id.interest_wk_remark_input_tv)).setText("");
                            }
                            companyData.setInterestWkNote(StringUtils.isNotBlank(parseContentData.getInterestWkNote()) ? parseContentData.getInterestWkNote() : "");
                            // Remark editing is for the trader only. Others get no listener, a
                            // hidden arrow and the hint 无.
                            if (companyData.isTraderWk()) {
                                // 点击备注
                                child.findViewById(R.id.interest_wk_remark_input_tv).setTag(i);
                                child.findViewById(R.id.interest_wk_remark_input_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final int index = (int) v.getTag();
                                        CompanyInfoBean companyData = mData.getInterest().getLower().get(index);

                                        showInputTextDialog("备注", StringUtils.isNotBlank(companyData.getInterestWkNote()) ? companyData.getInterestWkNote() : "", null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                                                new OnInputDialogConfirmListener() {
                                                    @Override
                                                    public void onConfirm(String inputStr) {
                                                        // The note is stored trimmed, and blank input clears
                                                        // it to "".
                                                        mData.getInterest().getLower().get(index).setInterestWkNote(StringUtils.isNotBlank(inputStr) ? inputStr.trim() : "");
                                                        ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_wk_remark_input_tv)).setText(StringUtils.isNotBlank(inputStr) ? inputStr.trim() : "");
                                                    }
                                                });
                                    }
                                });
                                child.findViewById(R.id.interest_wk_remake_input_arrow_iv).setVisibility(View.VISIBLE);

                                ((TextView) child.findViewById(R.id.interest_wk_remark_input_tv)).setHint("请填写");
                            } else {
                                child.findViewById(R.id.interest_wk_remake_input_arrow_iv).setVisibility(View.INVISIBLE);

                                ((TextView) child.findViewById(R.id.interest_wk_remark_input_tv)).setHint(blankStr);
                            }

                            // 提交审核
                            ((TextView) child.findViewById(R.id.interest_wk_agree_tv)).setText("确认回款");
                            if (2 != parseContentData.getInterestWkStatusVal() && 1 == parseContentData.getInterestWkExemptionVal()) { //提交审核状态
                                ((TextView) child.findViewById(R.id.interest_wk_agree_tv)).setText("提交审核");
                            }

                            // 显示结果
                            child.findViewById(R.id.interest_wk_result_agree_ll).setVisibility(View.GONE);
                            child.findViewById(R.id.interest_wk_result_rejected_ll).setVisibility(View.GONE);
                            child.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                            if (1 == parseContentData.getInterestWkExemptionVal()) { // 减免申请
                                // With the approver role on the row, the pending-approval text is
                                // shown and the status 2 and status 3 branches below are skipped.
                                if (companyData.isPicWk()) { // 业务负责人操作
                                    ((TextView) child.findViewById(R.id.interest_wk_result_agree_msg_tv)).setText("已提交业务负责人审批");
                                    child.findViewById(R.id.interest_wk_result_agree_ll).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.interest_wk_result_agree_upper_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_wk_result_rejected_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                                } else if (2 == parseContentData.getInterestWkStatusVal()) { // 减免同意
                                    ((TextView) child.findViewById(R.id.interest_wk_result_agree_msg_tv)).setText("减免金额：" + parseContentData.getInterestWkExemptionPriceFormat() + "元");
                                    child.findViewById(R.id.interest_wk_result_agree_ll).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.interest_wk_result_rejected_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                                } else if (3 == parseContentData.getInterestWkStatusVal()) { // 减免驳回
                                    ((TextView) child.findViewById(R.id.interest_wk_result_rejected_msg_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestWkRemark()) ? parseContentData.getInterestWkRemark() : "");
                                    child.findViewById(R.id.interest_wk_result_agree_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_wk_result_rejected_ll).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                                }
                            }
                            // This runs after the exemption result block above and overwrites the
                            // same message view. A confirmed payment (finance role or a recorded
                            // time) therefore always shows 已确认回款, whatever the exemption status.
                            // Keep it after that block.
                            if (companyData.isFinanceWk() || StringUtils.isNotBlank(parseContentData.getInterestWkTime())) { // 回款确定，显示已确认回款
                                ((TextView) child.findViewById(R.id.interest_wk_result_agree_msg_tv)).setText("已确认回款");
                                child.findViewById(R.id.interest_wk_result_agree_ll).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.interest_wk_result_agree_upper_ll).setVisibility(View.GONE);
                                child.findViewById(R.id.interest_wk_result_rejected_ll).setVisibility(View.GONE);
                                child.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                            }

                            // Only a trader with a non-zero paid amount gets the confirm action.
                            // The tail-payment fee passes 3 and the service fee passes 4 (568),
                            // each with 2 as the last argument; the reject path in rank 7 passes 3
                            // there. Reject is made INVISIBLE rather than GONE, so the agree
                            // button keeps its place.
                            if (companyData.isTraderWk() && companyData.isFinalOverduePaidNotZero()) {
                                // 确认回款
                                child.findViewById(R.id.interest_wk_agree_tv).setTag(i);
                                child.findViewById(R.id.interest_wk_agree_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int) v.getTag();
                                        interestAuditFun(index, interestData.getHandleRank(), 3, 2);
                                    }
                                });

                                child.findViewById(R.id.interest_wk_reject_tv).setVisibility(View.INVISIBLE);
                            } else if (!interestData.isInterestHandle()) {
                                // 如果单据未解单-显示操作按钮
                                child.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.VISIBLE);
                                ((TextView) child.findViewById(R.id.interest_wk_agree_tv)).setEnabled(interestData.isInterestHandle());
                                // In this branch isInterestHandle() is false, so the setEnabled
                                // call just above always disables the agree button, while reject
                                // stays visible.
                                child.findViewById(R.id.interest_wk_reject_tv).setVisibility(View.VISIBLE);
                            } else {
                                // Once the node is handled the audit buttons go away. If the paid
                                // amount is zero, the receipt and remark views are also disabled,
                                // so the listeners set above no longer react to taps.
                                child.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.GONE);
                                if (!companyData.isFinalOverduePaidNotZero()) {
                                    child.findViewById(R.id.upload_interest_wk_payment_receipt_tv).setEnabled(false);
                                    child.findViewById(R.id.interest_wk_remark_input_tv).setEnabled(false);
                                }
                            }

                            child.findViewById(R.id.interest_wk_ll).setVisibility(View.VISIBLE);
                        } else {
                            // A GONE section here counts toward hiding the whole row at 906.
                            child.findViewById(R.id.interest_wk_ll).setVisibility(View.GONE);
                        }

                        // 服务费用-------------------------------------------------------------------------------------------------------
                        if (companyData.isServiceChargeOverdueNotZero() && companyData.isTraderFwf()) {
                            // If a payer company is present, it supplies both the label and the
                            // name. Without one, the row is labelled 下游 and shows its own company
                            // name. A blank type name gives an empty label with no colon. The
                            // service-fee section below mirrors the tail-payment section with the
                            // Fwf fields and the same state rules.
                            if (companyData.getServiceChargePayerCompany() != null) {
                                ((TextView) child.findViewById(R.id.fwf_relationship_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargePayerCompany().getTypeName()) ? companyData.getServiceChargePayerCompany().getTypeName() + "：" : "");
                                ((TextView) child.findViewById(R.id.fwf_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargePayerCompany().getCompanyName()) ? companyData.getServiceChargePayerCompany().getCompanyName() : "");
                            } else {
                                ((TextView) child.findViewById(R.id.fwf_relationship_tv)).setText("下游" + "：");
                                ((TextView) child.findViewById(R.id.fwf_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getCompanyName()) ? companyData.getCompanyName() : "");
                            }

                            ((TextView) child.findViewById(R.id.interest_fwf_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeOverduePaid()) ? companyData.getServiceChargeOverduePaid() : "");
                            // 禁用状态-直接减免状态
                            if (2 == parseContentData.getInterestFwfStatusVal() && 1 == parseContentData.getInterestFwfExemptionVal()) {
                                ((TextView) child.findViewById(R.id.interest_fwf_exemption_tv)).setText("应收" + companyData.getServiceChargeOverdueMark() + "元，减免" + parseContentData.getInterestFwfExemptionPriceFormat() + "元");
                                child.findViewById(R.id.interest_fwf_exemption_tv).setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.interest_fwf_exemption_tv).setVisibility(View.GONE);
                            }

                            ((TextView) child.findViewById(R.id.interest_fwf_date_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeOverdueDate()) ? companyData.getServiceChargeOverdueDate() : "");
                            ((TextView) child.findViewById(R.id.interest_fwf_residence_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeResidenceTime()) ? companyData.getServiceChargeResidenceTime() : "");

                            // 减免开关状态
                            if (1 == parseContentData.getInterestFwfExemptionVal()) {
                                ((Switch) child.findViewById(R.id.interest_fwf_exemption_switch)).setChecked(true);
                                companyData.setInterestFwfExemptionSwitch(true);
                                if (2 == parseContentData.getInterestFwfStatusVal()) {
                                    child.findViewById(R.id.interest_fwf_exemption_switch_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_fwf_exemption_result_ll).setVisibility(View.VISIBLE);
                                } else {
                                    child.findViewById(R.id.interest_fwf_exemption_switch_ll).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.interest_fwf_exemption_result_ll).setVisibility(View.GONE);
                                }
                            } else {
                                ((Switch) child.findViewById(R.id.interest_fwf_exemption_switch)).setChecked(false);
                                companyData.setInterestFwfExemptionSwitch(false);
                                child.findViewById(R.id.interest_fwf_exemption_switch_ll).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.interest_fwf_exemption_result_ll).setVisibility(View.GONE);
                            }

                            // 详情展示仅交易员操作处理按钮
                            child.findViewById(R.id.interest_fwf_exemption_switch).setTag(i);
                            ((Switch) child.findViewById(R.id.interest_fwf_exemption_switch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    int index = (int) buttonView.getTag();
                                    CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                    companyData.setInterestFwfExemptionSwitch(isChecked);

                                    if (isChecked) {
                                        ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.VISIBLE);
                                        // 隐藏上传附件
                                        ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.upload_interest_fwf_payment_receipt_ll).setVisibility(View.GONE);
                                        ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_fwf_agree_tv)).setText("提交审核");
                                    } else {
                                        ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.GONE);
                                        // 显示上传附件
                                        ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.upload_interest_fwf_payment_receipt_ll).setVisibility(View.VISIBLE);
                                        ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_fwf_agree_tv)).setText("确认回款");
                                    }
                                }
                            });
                            // 交易员编辑
                            if (companyData.isTraderFwf()) {
                                ((Switch) child.findViewById(R.id.interest_fwf_exemption_switch)).setEnabled(true);
                            } else {
                                ((Switch) child.findViewById(R.id.interest_fwf_exemption_switch)).setEnabled(false);
                            }
                            // 金额减免输入框
                            child.findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.GONE);
                            child.findViewById(R.id.interest_fwf_exemption_input_arrow_iv).setVisibility(View.VISIBLE);
                            ((TextView) child.findViewById(R.id.interest_fwf_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestFwfExemptionPrice()) ? parseContentData.getInterestFwfExemptionPrice() : "");
                            companyData.setInterestFwfExemptionPrice(StringUtils.isNotBlank(parseContentData.getInterestFwfExemptionPrice()) ? parseContentData.getInterestFwfExemptionPrice() : "");
                            if (1 == parseContentData.getInterestFwfExemptionVal()) {
                                child.findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.VISIBLE);
                                if (2 == parseContentData.getInterestFwfStatusVal()) { //禁用状态，直接减免，减免金额不可点击编辑
                                    child.findViewById(R.id.interest_fwf_exemption_input_arrow_iv).setVisibility(View.INVISIBLE);
                                }
                            } else {
                                child.findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.GONE);
                            }
                            // 交易员编辑
                            if (companyData.isTraderFwf()) {
                                child.findViewById(R.id.interest_fwf_input_rl).setTag(i);
                                child.findViewById(R.id.interest_fwf_input_rl).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final int index = (int) v.getTag();
                                        CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                        String interestFwfExemptionPrice = companyData.getInterestFwfExemptionPrice();
                                        showInputTextDialog("服务费违约金减免金额", StringUtils.isNotBlank(interestFwfExemptionPrice) ? interestFwfExemptionPrice : "", null, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, new OnInputDialogConfirmListener() {
                                            @Override
                                            public void onConfirm(String inputStr) {
                                                // Same checks as the tail-payment dialog, capped by
                                                // getServiceChargeOverdue() of this row. Example
                                                // with "80" due: "80" passes, while "80.5" and "0"
                                                // are refused.
                                                if (StringUtils.isNotBlank(inputStr)) {
                                                    if (!StrUtils.isMoney(inputStr.trim())) {
                                                        AppUtils.showToast(getApplicationContext(), "填写的金额格式不正确");
                                                        return;
                                                    }

                                                    double tempPrice = StrUtils.stringToDouble(inputStr.trim());
                                                    if (1 > NumberUtils.doubleCompare(tempPrice, 0)) { // 小于1，表示不大于0
                                                        AppUtils.showToast(getApplicationContext(), "填写金额必须大于0");
                                                        return;
                                                    }
                                                    double serviceChargeOverdue = StrUtils.stringToDouble(mData.getInterest().getLower().get(index).getServiceChargeOverdue());
                                                    if (0 < NumberUtils.doubleCompare(tempPrice, serviceChargeOverdue)) { // 大于0，表示大于应收
                                                        AppUtils.showToast(getApplicationContext(), "填写金额大于服务费应收违约金");
                                                        return;
                                                    }
                                                }

                                                // The trimmed value is stored, and blank input
                                                // clears it to "". The dialog at 420 reopens from
                                                // this stored value.
                                                mData.getInterest().getLower().get(index).setInterestFwfExemptionPrice(StringUtils.isNotBlank(inputStr) ? inputStr.trim() : "");
                                                ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_fwf_input_tv)).setText(StringUtils.isNotBlank(inputStr) ? "" + inputStr : "");
                                            }
                                        });
                                    }
                                });
                            }

                            if (StringUtils.isNotBlank(parseContentData.getInterestFwfPaymentReceipt())) {
                                ((TextView) child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv)).setText("已上传附件");
                            } else {
                                ((TextView) child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv)).setText("上传附件");
                            }

                            // 点击上传附件
                            child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv).setTag(i);
                            // Same gating as 198, using the service-fee time and the trader role
                            // for this fee.
                            if (StringUtils.isBlank(parseContentData.getInterestFwfTime()) && companyData.isTraderFwf()) {
                                child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int)v.getTag();
                                        CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                        if (companyData != null) {
                                            // 分节点上传附件
                                            String niType = "14,1," + index;// 节点类型,费用类型,分节点下标
                                            // Fee type 1 marks the service-fee receipt; the row
                                            // index completes the key, e.g. "14,1,0" for the first
                                            // row.
                                            goOrderUploadFun(niType, mData.getId(), "14", mData.getInterest().getHandleRank()+"", companyData.getCompanyId(), "interest_fwf_payment_receipt");
                                        }
                                    }
                                });
                            } else {
                                child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int)v.getTag();
                                        CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                        if (companyData != null) {
                                            // 分节点查看附件
                                            goAttachmentFun(mData.getId(), "14",
                                                    "0", companyData.getCompanyId(), "interest_fwf_payment_receipt");
                                        }
                                    }
                                });
                            }
                            // Hidden only while a service-fee exemption is requested and not yet
                            // at status 2, matching the 提交审核 label at 526 and the switch listener.
                            child.findViewById(R.id.upload_interest_fwf_payment_receipt_ll).setVisibility(View.VISIBLE);
                            if (2 != parseContentData.getInterestFwfStatusVal() && 1 == parseContentData.getInterestFwfExemptionVal()) {
                                child.findViewById(R.id.upload_interest_fwf_payment_receipt_ll).setVisibility(View.GONE);
                            }

                            if (StringUtils.isNotBlank(parseContentData.getInterestFwfNote())) {
                                ((TextView) child.findViewById(R.id.interest_fwf_remark_input_tv)).setText(parseContentData.getInterestFwfNote());
                            } else {
                                ((TextView) child.findViewById(R.id.interest_fwf_remark_input_tv)).setText("");
                            }

                            companyData.setInterestFwfNote(StringUtils.isNotBlank(parseContentData.getInterestFwfNote()) ? parseContentData.getInterestFwfNote() : "");
                            if (companyData.isTraderFwf()) {
                                // 点击备注
                                child.findViewById(R.id.interest_fwf_remark_input_tv).setTag(i);
                                child.findViewById(R.id.interest_fwf_remark_input_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final int index = (int) v.getTag();
                                        CompanyInfoBean homeData = mData.getInterest().getLower().get(index);

                                        showInputTextDialog("备注", StringUtils.isNotBlank(homeData.getInterestFwfNote()) ? homeData.getInterestFwfNote() : "", null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                                                new OnInputDialogConfirmListener() {
                                                    @Override
                                                    public void onConfirm(String inputStr) {
                                                        mData.getInterest().getLower().get(index).setInterestFwfNote(StringUtils.isNotBlank(inputStr) ? inputStr.trim() : "");
                                                        ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.interest_fwf_remark_input_tv)).setText(StringUtils.isNotBlank(inputStr) ? inputStr.trim() : "");
                                                    }
                                                });
                                    }
                                });
                                child.findViewById(R.id.interest_fwf_remake_input_arrow_iv).setVisibility(View.VISIBLE);

                                ((TextView) child.findViewById(R.id.interest_fwf_remark_input_tv)).setHint("请填写");
                            } else {
                                child.findViewById(R.id.interest_fwf_remake_input_arrow_iv).setVisibility(View.INVISIBLE);

                                ((TextView) child.findViewById(R.id.interest_fwf_remark_input_tv)).setHint("请填写");
                            }

                            ((TextView) child.findViewById(R.id.interest_fwf_agree_tv)).setText("确认回款");
                            if (2 != parseContentData.getInterestFwfStatusVal() && 1 == parseContentData.getInterestFwfExemptionVal()) { //提交审核状态
                                ((TextView) child.findViewById(R.id.interest_fwf_agree_tv)).setText("提交审核");
                            }

                            // 显示结果
                            child.findViewById(R.id.interest_fwf_result_agree_ll).setVisibility(View.GONE);
                            child.findViewById(R.id.interest_fwf_result_rejected_ll).setVisibility(View.GONE);
                            child.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                            if (1 == parseContentData.getInterestFwfExemptionVal()) { // 减免申请
                                // With the approver role on the row, the pending-approval text
                                // wins, and the status 2 and status 3 branches are skipped.
                                if (companyData.isPicFwf()) { // 业务负责人操作
                                    ((TextView) child.findViewById(R.id.interest_fwf_result_agree_msg_tv)).setText("已提交业务负责人审批");
                                    child.findViewById(R.id.interest_fwf_result_agree_ll).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.interest_fwf_result_agree_upper_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_fwf_result_rejected_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                                } else if (2 == parseContentData.getInterestFwfStatusVal()) { // 减免同意
                                    ((TextView) child.findViewById(R.id.interest_fwf_result_agree_msg_tv)).setText("减免金额：" + parseContentData.getInterestFwfExemptionPriceFormat() + "元");
                                    child.findViewById(R.id.interest_fwf_result_agree_ll).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.interest_fwf_result_rejected_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                                } else if (3 == parseContentData.getInterestFwfStatusVal()) { // 减免驳回
                                    ((TextView) child.findViewById(R.id.interest_fwf_result_rejected_msg_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestFwfRemark()) ? parseContentData.getInterestFwfRemark() : "");
                                    child.findViewById(R.id.interest_fwf_result_agree_ll).setVisibility(View.GONE);
                                    child.findViewById(R.id.interest_fwf_result_rejected_ll).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                                }
                            }
                            // Runs after the exemption result block and overwrites its message, so
                            // a confirmed payment always shows 已确认回款.
                            if (companyData.isFinanceFwf() || StringUtils.isNotBlank(parseContentData.getInterestFwfTime())) { // 回款确定
                                ((TextView) child.findViewById(R.id.interest_fwf_result_agree_msg_tv)).setText("已确认回款");
                                child.findViewById(R.id.interest_fwf_result_agree_ll).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.interest_fwf_result_agree_upper_ll).setVisibility(View.GONE);
                                child.findViewById(R.id.interest_fwf_result_rejected_ll).setVisibility(View.GONE);
                                child.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                            }

                            // 处理审批
                            if (companyData.isTraderFwf() && companyData.isServiceChargeOverduePaidNotZero()) {
                                // Same rules as the tail-payment confirm at 301, with 4 as the fee
                                // argument.
                                child.findViewById(R.id.interest_fwf_agree_tv).setTag(i);
                                child.findViewById(R.id.interest_fwf_agree_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int) v.getTag();
                                        interestAuditFun(index, interestData.getHandleRank(), 4, 2);
                                    }
                                });

                                child.findViewById(R.id.interest_fwf_reject_tv).setVisibility(View.INVISIBLE);
                            } else if (!interestData.isInterestHandle()) {
                                // 如果单据未解单-显示操作按钮
                                child.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.VISIBLE);
                                ((TextView) child.findViewById(R.id.interest_fwf_agree_tv)).setEnabled(interestData.isInterestHandle());
                                child.findViewById(R.id.interest_fwf_reject_tv).setVisibility(View.VISIBLE);
                            } else {
                                // Once handled, the audit buttons hide. A zero paid amount also
                                // disables the receipt and remark views.
                                child.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.GONE);
                                if (!companyData.isServiceChargeOverduePaidNotZero()) {
                                    child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv).setEnabled(false);
                                    child.findViewById(R.id.interest_fwf_remark_input_tv).setEnabled(false);
                                }
                            }
                            child.findViewById(R.id.interest_fwf_ll).setVisibility(View.VISIBLE);
                        } else {
                            child.findViewById(R.id.interest_fwf_ll).setVisibility(View.GONE);
                        }
                        break;
                    case 6:// 财务
                        // The finance view is read-only apart from the agree button and the
                        // attachment viewer. A section appears only with a non-zero paid amount
                        // and the finance role for that fee. Exemption details show only once
                        // approved, that is status 2 with exemption 1.
                        child = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_interest_company_rank_finance_layout, null);
                        // 利息-------------------------------------------------------------------------------------------------------
                        if (companyData.isFinalOverduePaidNotZero() && companyData.isFinanceWk()) {
                            ((TextView) child.findViewById(R.id.wk_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getCompanyName()) ? companyData.getCompanyName() : "");
                            ((TextView) child.findViewById(R.id.interest_wk_tv)).setText(StringUtils.isNotBlank(companyData.getFinalOverduePaid()) ? companyData.getFinalOverduePaid() : "");

                            // 禁用状态-直接减免状态
                            if (2 == parseContentData.getInterestWkStatusVal() && 1 == parseContentData.getInterestWkExemptionVal()) {
                                ((TextView) child.findViewById(R.id.interest_wk_exemption_tv)).setText("应收" + companyData.getFinalOverdueMark() + "元，减免" + parseContentData.getInterestWkExemptionPriceFormat() + "元");
                                child.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.GONE);
                            }

                            ((TextView) child.findViewById(R.id.interest_wk_date_tv)).setText(StringUtils.isNotBlank(companyData.getFinalOverdueDate()) ? companyData.getFinalOverdueDate() : "");
                            ((TextView) child.findViewById(R.id.interest_wk_residence_tv)).setText(StringUtils.isNotBlank(companyData.getFinalResidenceTime()) ? companyData.getFinalResidenceTime() : "");

                            // 显示减免数据
                            if (2 == parseContentData.getInterestWkStatusVal() && 1 == parseContentData.getInterestWkExemptionVal()) {
                                ((TextView) child.findViewById(R.id.interest_wk_exemption_result_tv)).setText("是");
                                ((TextView) child.findViewById(R.id.interest_wk_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestWkExemptionPrice()) ? parseContentData.getInterestWkExemptionPrice() : "");
                                child.findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.VISIBLE);
                            } else {
                                ((TextView) child.findViewById(R.id.interest_wk_exemption_result_tv)).setText("否");
                                child.findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.GONE);
                            }
                            // Only the blank case sets text here, so a present receipt keeps the
                            // text from the layout.
                            if (StringUtils.isBlank(parseContentData.getInterestWkPaymentReceipt())) {
                                ((TextView) child.findViewById(R.id.upload_interest_wk_payment_receipt_tv)).setText("未上传附件");
                            }
                            // 点击上传附件
                            child.findViewById(R.id.upload_interest_wk_payment_receipt_tv).setTag(i);
                            // Finance always gets the attachment viewer, never the upload.
                            child.findViewById(R.id.upload_interest_wk_payment_receipt_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int index = (int)v.getTag();
                                    CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                    if (companyData != null) {
                                        // 分节点查看附件
                                        goAttachmentFun(mData.getId(), "14",
                                                "0", companyData.getCompanyId(), "interest_wk_payment_receipt");
                                    }
                                }
                            });

                            // 显示备注数据
                            ((TextView) child.findViewById(R.id.interest_wk_remark_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestWkNote()) ? parseContentData.getInterestWkNote() : "");

                            // 显示结果
                            child.findViewById(R.id.interest_wk_result_tv).setVisibility(View.GONE);
                            // The result line appears only once a payment time is recorded.
                            if (StringUtils.isNotBlank((parseContentData.getInterestWkTime()))) {
                                child.findViewById(R.id.interest_wk_result_tv).setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.interest_wk_result_tv).setVisibility(View.GONE);
                            }

                            // Agree is enabled only for the finance role while no payment time
                            // exists. Once a time is recorded the audit row hides; otherwise the
                            // audit row shows with agree disabled.
                            if (companyData.isFinanceWk() && StringUtils.isBlank(parseContentData.getInterestWkTime())) {
                                child.findViewById(R.id.interest_wk_agree_tv).setTag(i);
                                child.findViewById(R.id.interest_wk_agree_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int) v.getTag();
                                        interestAuditFun(index, interestData.getHandleRank(), 3, 2);
                                    }
                                });
                                child.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.interest_wk_agree_tv).setEnabled(true);
                            } else if (StringUtils.isNotBlank(parseContentData.getInterestWkTime())) {
                                child.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.GONE);
                                child.findViewById(R.id.interest_wk_agree_tv).setEnabled(false);
                            } else {
                                child.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.interest_wk_agree_tv).setEnabled(false);
                            }

                            child.findViewById(R.id.interest_wk_ll).setVisibility(View.VISIBLE);
                        } else {
                            child.findViewById(R.id.interest_wk_ll).setVisibility(View.GONE);
                        }

                        // 服务费用-------------------------------------------------------------------------------------------------------
                        if (companyData.isServiceChargeOverduePaidNotZero() && companyData.isFinanceFwf()) {
                            // Same payer labelling as at 333.
                            if (companyData.getServiceChargePayerCompany() != null) {
                                ((TextView) child.findViewById(R.id.fwf_relationship_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargePayerCompany().getTypeName()) ? companyData.getServiceChargePayerCompany().getTypeName() + "：" : "");
                                ((TextView) child.findViewById(R.id.fwf_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargePayerCompany().getCompanyName()) ? companyData.getServiceChargePayerCompany().getCompanyName() : "");
                            } else {
                                ((TextView) child.findViewById(R.id.fwf_relationship_tv)).setText("下游" + "：");
                                ((TextView) child.findViewById(R.id.fwf_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getCompanyName()) ? companyData.getCompanyName() : "");
                            }

                            ((TextView) child.findViewById(R.id.interest_fwf_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeOverduePaid()) ? companyData.getServiceChargeOverduePaid() : "");

                            // 禁用状态-直接减免状态
                            if (2 == parseContentData.getInterestFwfStatusVal() && 1 == parseContentData.getInterestFwfExemptionVal()) {
                                ((TextView) child.findViewById(R.id.interest_fwf_exemption_tv)).setText("应收" + companyData.getServiceChargeOverdueMark() + "元，减免" + parseContentData.getInterestFwfExemptionPriceFormat() + "元");
                                child.findViewById(R.id.interest_fwf_exemption_tv).setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.interest_fwf_exemption_tv).setVisibility(View.GONE);
                            }

                            ((TextView) child.findViewById(R.id.interest_fwf_date_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeOverdueDate()) ? companyData.getServiceChargeOverdueDate() : "");
                            ((TextView) child.findViewById(R.id.interest_fwf_residence_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeResidenceTime()) ? companyData.getServiceChargeResidenceTime() : "");

                            // 显示减免数据
                            if (2 == parseContentData.getInterestFwfStatusVal() && 1 == parseContentData.getInterestFwfExemptionVal()) {
                                ((TextView) child.findViewById(R.id.interest_fwf_exemption_result_tv)).setText("是");
                                ((TextView) child.findViewById(R.id.interest_fwf_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestFwfExemptionPrice()) ? parseContentData.getInterestFwfExemptionPrice() : "");
                                child.findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.VISIBLE);
                            } else {
                                ((TextView) child.findViewById(R.id.interest_fwf_exemption_result_tv)).setText("否");
                                child.findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.GONE);
                            }
                            // Only the blank case sets text here, as at 617.
                            if (StringUtils.isBlank(parseContentData.getInterestFwfPaymentReceipt())) {
                                ((TextView) child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv)).setText("未上传附件");
                            }
                            // 点击上传附件
                            child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv).setTag(i);
                            child.findViewById(R.id.upload_interest_fwf_payment_receipt_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int index = (int)v.getTag();
                                    CompanyInfoBean companyData = mData.getInterest().getLower().get(index);
                                    if (companyData != null) {
                                        // 分节点查看附件
                                        goAttachmentFun(mData.getId(), "14",
                                                "0", companyData.getCompanyId(), "interest_fwf_payment_receipt");
                                    }
                                }
                            });

                            // 显示备注数据
                            ((TextView) child.findViewById(R.id.interest_fwf_remark_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestFwfNote()) ? parseContentData.getInterestFwfNote() : "");

                            // 显示结果
                            child.findViewById(R.id.interest_fwf_result_tv).setVisibility(View.GONE);
                            if (StringUtils.isNotBlank(parseContentData.getInterestFwfTime())) {
                                child.findViewById(R.id.interest_fwf_result_tv).setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.interest_fwf_result_tv).setVisibility(View.GONE);
                            }

                            // Same three-way rule as 646, for the service fee, with 4 as the fee
                            // argument.
                            if (companyData.isFinanceFwf() && StringUtils.isBlank(parseContentData.getInterestFwfTime())) {
                                child.findViewById(R.id.interest_fwf_agree_tv).setTag(i);
                                child.findViewById(R.id.interest_fwf_agree_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int) v.getTag();
                                        interestAuditFun(index, interestData.getHandleRank(), 4, 2);
                                    }
                                });
                                child.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.interest_fwf_agree_tv).setEnabled(true);
                            } else if (StringUtils.isNotBlank(parseContentData.getInterestFwfTime())) {
                                child.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.GONE);
                                child.findViewById(R.id.interest_fwf_agree_tv).setEnabled(false);
                            } else {
                                child.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.interest_fwf_agree_tv).setEnabled(false);
                            }

                            child.findViewById(R.id.interest_fwf_ll).setVisibility(View.VISIBLE);
                        } else {
                            child.findViewById(R.id.interest_fwf_ll).setVisibility(View.GONE);
                        }
                        break;
                    case 7:// 业务负责人
                        // The approver sees a section only when an exemption was requested (value
                        // 1). Amounts shown here are the Mark values, not the Paid values used by
                        // the trader and finance views.
                        child = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_interest_company_rank_business_director_layout, null);

                        // 利息-------------------------------------------------------------------------------------------------------
                        if (companyData.isFinalOverdueNotZero() && companyData.isPicWk() && 1 == parseContentData.getInterestWkExemptionVal()) {
                            ((TextView) child.findViewById(R.id.wk_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getCompanyName()) ? companyData.getCompanyName() : "");
                            ((TextView) child.findViewById(R.id.interest_wk_tv)).setText(StringUtils.isNotBlank(companyData.getFinalOverdueMark()) ? companyData.getFinalOverdueMark() : "");
                            ((TextView) child.findViewById(R.id.interest_wk_date_tv)).setText(StringUtils.isNotBlank(companyData.getFinalOverdueDate()) ? companyData.getFinalOverdueDate() : "");
                            ((TextView) child.findViewById(R.id.interest_wk_residence_tv)).setText(StringUtils.isNotBlank(companyData.getFinalResidenceTime()) ? companyData.getFinalResidenceTime() : "");

                            // 显示减免数据
                            if (1 == parseContentData.getInterestWkExemptionVal()) {
                                ((TextView) child.findViewById(R.id.interest_wk_exemption_result_tv)).setText("是");
                                ((TextView) child.findViewById(R.id.interest_wk_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestWkExemptionPrice()) ? parseContentData.getInterestWkExemptionPrice() : "");
                                child.findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.VISIBLE);
                            } else {
                                ((TextView) child.findViewById(R.id.interest_wk_exemption_result_tv)).setText("否");
                                child.findViewById(R.id.interest_wk_exemption_input_ll).setVisibility(View.GONE);
                            }
                            // 显示备注数据
                            ((TextView) child.findViewById(R.id.interest_wk_remark_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestWkNote()) ? parseContentData.getInterestWkNote() : "");

                            // 显示结果
                            child.findViewById(R.id.interest_wk_result_agree_ll).setVisibility(View.GONE);
                            child.findViewById(R.id.interest_wk_result_rejected_ll).setVisibility(View.GONE);
                            // Status 2 shows the approved amount and status 3 shows the rejection
                            // remark. Any other status leaves both hidden.
                            if (2 == parseContentData.getInterestWkStatusVal()) {
                                ((TextView) child.findViewById(R.id.interest_wk_result_agree_msg_tv)).setText("减免金额：" + parseContentData.getInterestWkExemptionPriceFormat() + "元");
                                child.findViewById(R.id.interest_wk_result_agree_ll).setVisibility(View.VISIBLE);
                            } else if (3 == parseContentData.getInterestWkStatusVal()) {
                                ((TextView) child.findViewById(R.id.interest_wk_result_rejected_msg_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestWkRemark()) ? parseContentData.getInterestWkRemark() : "");
                                child.findViewById(R.id.interest_wk_result_rejected_ll).setVisibility(View.VISIBLE);
                            }

                            // The audit buttons appear while the status string is blank or its
                            // value is 1. Status 2 or 3 shows only the result above, with no
                            // buttons.
                            if (companyData.isPicWk() && (StringUtils.isBlank(parseContentData.getInterestWkStatus())
                                    || 1 == parseContentData.getInterestWkStatusVal())) {
                                // 处理审批
                                child.findViewById(R.id.interest_wk_agree_tv).setTag(i);
                                child.findViewById(R.id.interest_wk_agree_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int) v.getTag();
                                        interestAuditFun(index, interestData.getHandleRank(), 3, 2);
                                    }
                                });

                                // 驳回
                                child.findViewById(R.id.interest_wd_reject_tv).setTag(i);
                                child.findViewById(R.id.interest_wd_reject_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final int index = (int) v.getTag();
                                        showRejectMsgDialog(null, StringUtils.isNotBlank(mData.getInterest().getLower().get(index).getInterestWkRemark()) ? mData.getInterest().getLower().get(index).getInterestWkRemark(): "", null, new OnInputDialogConfirmListener() {
                                            @Override
                                            public void onConfirm(String remarkStr) {
                                                // The remark is written into the row bean before
                                                // interestAuditFun is called, with 3 as the last
                                                // argument where agree passes 2. The dialog opens
                                                // with any remark already stored in the bean.
                                                mData.getInterest().getLower().get(index).setInterestWkRemark(remarkStr);
                                                int temp = 3;
                                                interestAuditFun(index ,interestData.getHandleRank(), 3, temp);
                                            }
                                        });
                                    }
                                });
                                child.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.GONE);
                            }
                            child.findViewById(R.id.interest_wk_ll).setVisibility(View.VISIBLE);
                        } else {
                            child.findViewById(R.id.interest_wk_ll).setVisibility(View.GONE);
                        }

                        // 服务费用-------------------------------------------------------------------------------------------------------
                        if (companyData.isServiceChargeOverdueNotZero() && companyData.isPicFwf() && 1 == parseContentData.getInterestFwfExemptionVal()) {
                            // Same payer labelling as at 333.
                            if (companyData.getServiceChargePayerCompany() != null) {
                                ((TextView) child.findViewById(R.id.fwf_relationship_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargePayerCompany().getTypeName()) ? companyData.getServiceChargePayerCompany().getTypeName() + "：" : "");
                                ((TextView) child.findViewById(R.id.fwf_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargePayerCompany().getCompanyName()) ? companyData.getServiceChargePayerCompany().getCompanyName() : "");
                            } else {
                                ((TextView) child.findViewById(R.id.fwf_relationship_tv)).setText("下游" + "：");
                                ((TextView) child.findViewById(R.id.fwf_company_name_tv)).setText(StringUtils.isNotBlank(companyData.getCompanyName()) ? companyData.getCompanyName() : "");
                            }

                            ((TextView) child.findViewById(R.id.interest_fwf_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeOverdueMark()) ? companyData.getServiceChargeOverdueMark() : "");
                            ((TextView) child.findViewById(R.id.interest_fwf_date_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeOverdueDate()) ? companyData.getServiceChargeOverdueDate() : "");
                            ((TextView) child.findViewById(R.id.interest_fwf_residence_tv)).setText(StringUtils.isNotBlank(companyData.getServiceChargeResidenceTime()) ? companyData.getServiceChargeResidenceTime() : "");

                            // 显示减免数据
                            if (1 == parseContentData.getInterestFwfExemptionVal()) {
                                ((TextView) child.findViewById(R.id.interest_fwf_exemption_result_tv)).setText("是");
                                ((TextView) child.findViewById(R.id.interest_fwf_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestFwfExemptionPrice()) ? parseContentData.getInterestFwfExemptionPrice() : "");
                                child.findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.VISIBLE);
                            } else {
                                ((TextView) child.findViewById(R.id.interest_fwf_exemption_result_tv)).setText("否");
                                child.findViewById(R.id.interest_fwf_exemption_input_ll).setVisibility(View.GONE);
                            }
                            // 显示备注数据
                            ((TextView) child.findViewById(R.id.interest_fwf_remark_input_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestFwfNote()) ? parseContentData.getInterestFwfNote() : "");

                            // 显示结果
                            child.findViewById(R.id.interest_fwf_result_agree_ll).setVisibility(View.GONE);
                            child.findViewById(R.id.interest_fwf_result_rejected_ll).setVisibility(View.GONE);
                            if (2 == parseContentData.getInterestFwfStatusVal()) {
                                ((TextView) child.findViewById(R.id.interest_fwf_result_agree_msg_tv)).setText("减免金额：" + parseContentData.getInterestFwfExemptionPriceFormat() + "元");
                                child.findViewById(R.id.interest_fwf_result_agree_ll).setVisibility(View.VISIBLE);
                            } else if (3 == parseContentData.getInterestFwfStatusVal()) {
                                ((TextView) child.findViewById(R.id.interest_fwf_result_rejected_msg_tv)).setText(StringUtils.isNotBlank(parseContentData.getInterestFwfRemark()) ? parseContentData.getInterestFwfRemark() : "");
                                child.findViewById(R.id.interest_fwf_result_rejected_ll).setVisibility(View.VISIBLE);
                            }
                            // Same pending rule as 788, for the service fee.
                            if (companyData.isPicFwf() && (StringUtils.isBlank(parseContentData.getInterestFwfStatus())
                                    || 1 == parseContentData.getInterestFwfStatusVal())) {
                                // 处理审批
                                child.findViewById(R.id.interest_fwf_agree_tv).setTag(i);
                                child.findViewById(R.id.interest_fwf_agree_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int index = (int) v.getTag();
                                        interestAuditFun(index, interestData.getHandleRank(), 4, 2);
                                    }
                                });

                                child.findViewById(R.id.interest_fwf_reject_tv).setTag(i);
                                child.findViewById(R.id.interest_fwf_reject_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final int index = (int) v.getTag();
                                        showRejectMsgDialog(null, StringUtils.isNotBlank(mData.getInterest().getLower().get(index).getInterestFwfRemark()) ? mData.getInterest().getLower().get(index).getInterestFwfRemark(): "", null, new OnInputDialogConfirmListener() {
                                            @Override
                                            public void onConfirm(String remarkStr) {
                                                // As at 809, the remark is stored before the call,
                                                // and 4 selects the service fee.
                                                mData.getInterest().getLower().get(index).setInterestFwfRemark(remarkStr);
                                                int temp = 3;
                                                interestAuditFun(index ,interestData.getHandleRank(), 4, temp);
                                            }
                                        });
                                    }
                                });
                                child.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.GONE);
                            }

                            child.findViewById(R.id.interest_fwf_ll).setVisibility(View.VISIBLE);
                        } else {
                            child.findViewById(R.id.interest_fwf_ll).setVisibility(View.GONE);
                        }
                        break;
                    default:
                        child = null;
                        break;
                }

                // child is null only for ranks other than 2, 6 and 7, and then no row is added at
                // all.
                if (child != null) {
                    // 判断利息和服务费用部分都为空，隐藏该项
                    if (View.GONE == child.findViewById(R.id.interest_wk_ll).getVisibility() && View.GONE == child.findViewById(R.id.interest_fwf_ll).getVisibility()) {
                        // The row is hidden rather than dropped, so that indexes stay aligned; see
                        // 909.
                        child.setVisibility(View.GONE);
                    }

                    // Every row built for a known rank is added here, even one set GONE at 906.
                    // This keeps a child's index in ll_root equal to its index in getLower(). All
                    // listeners depend on that: they reach their row through getChildAt(index),
                    // using the index saved in the view tag. If hidden rows were skipped, an edit
                    // or a switch flip would update the wrong row's views. The default case adds
                    // nothing, but the rank is the same for every row, so it drops all rows
                    // together and leaves nothing out of line.
                    ll_root.addView(child);
                }
            }
        }

        // The header starts hidden and shows only if at least one row is visible. With no rows it
        // stays hidden but is still added at 928, and mNodeAreaRL stays VISIBLE.
        rl_top.setVisibility(View.GONE);
        for (int i = 0; i < ll_root.getChildCount(); i++) {
            if (ll_root.getChildAt(i).getVisibility() == View.VISIBLE) {
                rl_top.setVisibility(View.VISIBLE);
                break;
            }
        }
        // The interest tip follows the header's final visibility: shown when at least one row is
        // visible, cleared otherwise.
        if (rl_top.getVisibility() == View.VISIBLE) {
            showInterestTipFun(true);

        } else {
            showInterestTipFun(false);
        }

        // The header is attached last. The switch, amount and remark listeners find their row
        // through the activity's companys_root_ll, which is only in the window from this point.
        // Every tap happens after this, so the lookups succeed.
        mNodeAreaRL.addView(rl_top);
    }

}
