package cn.dralaria.carsdaq.workbench;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.beans.SubmitPaybackContentBean;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import com.google.gson.Gson;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

public class PlanDetailActivity extends BaseActivity {
    /**
     * Click handlers read this at click time, not the values seen while building, so edits made
     * through the pickers are what the confirm checks validate.
     */
    private OrderDetailBean.OrderDetailDataBean mData;
    private RelativeLayout mNodeAreaRL;
    /**
     * A value of 104 switches the confirm labels to the transfer wording.
     */
    private int mNodeType;

    /**
     * The selected date is stored on the bean and parsed back with yyyy-MM-dd when the picker
     * reopens, so the string should come in that format.
     */
    public interface OnTimePickConfirmListener {
        void onConfirm(String selectDate);
    }

    //回款节点：按公司构建尾款、服务费及审批视图
    private void initViewFormDataPayback() {
        // The node is cleared first so calling this again rebuilds it instead of stacking
        // duplicate views.
        mNodeAreaRL.removeAllViews();
        if (null == mData.getPayback()) {
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }
        mNodeAreaRL.setVisibility(View.VISIBLE);

        OrderDetailBean.OrderDetailDataPaybackDataBean paybackNode = mData.getPayback();
        // The tip is updated from the node's status, type and rank before any company rows are
        // built.
        showTipFun(paybackNode.getNodeStatus(), paybackNode.getNodeType(), paybackNode.getHandleRank());

        // Inflated without a parent, so the root's layout_* attributes are not applied until it is
        // added to mNodeAreaRL.
        View nodeTypeFour = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_payback_layout, null);

            TextView nodeNameTV = (TextView) nodeTypeFour.findViewById(R.id.node_name_tv);
            //节点名称 - 业务类型
            nodeNameTV.setText(paybackNode.getName()+" - "+paybackNode.getBusinessTypeName());

            {
                // The stranded-time row shows only when an interval text is present.
                if (StringUtils.isNotBlank(paybackNode.getIntervalTime())) {
                    ((TextView) nodeTypeFour.findViewById(R.id.stranded_time_tv)).setText(paybackNode.getIntervalTime());
                    nodeTypeFour.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
                } else {
                    nodeTypeFour.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
                }
            }


            final LinearLayout companysRootLL = (LinearLayout) nodeTypeFour.findViewById(R.id.companys_root_ll);
            // Cleared before rows are added, so child indices start at 0 and match list positions.
            companysRootLL.removeAllViews();

            View companyView;
            // With no company list, the node ends with no rows and is hidden below.
            if(null != paybackNode.getLower()) {

                // Handle rank 2 builds the trader layout, where receipts are uploaded. Every other
                // rank builds the financial layout, where arrival times are picked and receipts
                // are only viewed.
                if (2 == paybackNode.getHandleRank()) {

                    for (int i = 0; i < paybackNode.getLower().size(); i++) {
                        CompanyInfoBean childCompanyInfoBean = paybackNode.getLower().get(i);

                        companyView = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_payback_company_trader_layout, null);

                        SubmitPaybackContentBean childSubmitPaybackContentBean;

                        if (StringUtils.isNotBlank(childCompanyInfoBean.getContent())) {
                            // Content holds the JSON already submitted for this company. Gson
                            // throws on malformed JSON, so a bad string stops the whole node from
                            // being built. Blank content gives an empty bean, so every attachment
                            // and time check below sees blank values.
                            childSubmitPaybackContentBean = new Gson().fromJson(childCompanyInfoBean.getContent(), SubmitPaybackContentBean.class);
                        } else {
                            childSubmitPaybackContentBean = new SubmitPaybackContentBean();
                        }

                        //先判断是否有尾款信息
                        if (childCompanyInfoBean.isFinalPaymentNotZero()) {
                            ((TextView) companyView.findViewById(R.id.company_name_tv)).setText(childCompanyInfoBean.getCompanyName());
                            ((TextView) companyView.findViewById(R.id.final_payment_tv)).setText(childCompanyInfoBean.getFinalPayment());

                            // Business type 1 shows the increment fields; any other value shows
                            // the pas fields.
                            if (1 == paybackNode.getBusinessType()) {
                                ((TextView) companyView.findViewById(R.id.increment_sell_deposit_tv)).setText(childCompanyInfoBean.getSellDeposit());
                                ((TextView) companyView.findViewById(R.id.increment_sell_price_total_tv)).setText(childCompanyInfoBean.getSellPriceTotal());
                                ((TextView) companyView.findViewById(R.id.increment_platform_fwf_tv)).setText(childCompanyInfoBean.getPlatformServiceFee());

                                companyView.findViewById(R.id.type_increment_ll).setVisibility(View.VISIBLE);
                                companyView.findViewById(R.id.type_pas_ll).setVisibility(View.GONE);

                                // The platform service fee row appears only when the fee is
                                // non-zero.
                                if (childCompanyInfoBean.isPlatformServiceFeeNumberNotZero()) {
                                    companyView.findViewById(R.id.increment_platform_fwf_rl).setVisibility(View.VISIBLE);
                                } else {
                                    companyView.findViewById(R.id.increment_platform_fwf_rl).setVisibility(View.GONE);
                                }

                            } else {
                                ((TextView) companyView.findViewById(R.id.sell_deposit_tv)).setText(childCompanyInfoBean.getSellDeposit());
                                ((TextView) companyView.findViewById(R.id.sell_price_total_tv)).setText(childCompanyInfoBean.getSellPriceTotal());

                                //pas业务
                                companyView.findViewById(R.id.type_increment_ll).setVisibility(View.GONE);
                                companyView.findViewById(R.id.type_pas_ll).setVisibility(View.VISIBLE);

                            }

                            if (StringUtils.isNotBlank(childSubmitPaybackContentBean.getPaymentTraderWkAnnex())) {
                                ((TextView) companyView.findViewById(R.id.upload_payment_trader_wk_tv)).setText("已上传附件");
                            } else {
                                ((TextView) companyView.findViewById(R.id.upload_payment_trader_wk_tv)).setText("上传附件");
                            }

                            // The row index is stored on the view rather than captured, so the
                            // click handler reads the current company from mData at click time.
                            companyView.findViewById(R.id.upload_payment_trader_wk_tv).setTag(i);
                            // Node status 1 lets the trader upload. Any other status only opens
                            // the existing attachments.
                            if (1 == paybackNode.getNodeStatus()) {
                                //当前审批状态：审批中（可编辑）
                                companyView.findViewById(R.id.upload_payment_trader_wk_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        int pos = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);

                                        if (null != companyInfoBean) {
                                            // In the first argument, the second field is 0 for the
                                            // final-payment receipt and 1 for the service-fee
                                            // receipt (see the service-fee handler), followed by
                                            // the row index.
                                            goOrderUploadFun("11,0," + pos, mData.getId(), "11", mData.getPayback().getHandleRank() + "", companyInfoBean.getCompanyId(), "payment_trader_wk_annex");
                                        }

                                    }
                                });

                            } else {
                                //当前审批状态：审批已结束（不可编辑）
                                companyView.findViewById(R.id.upload_payment_trader_wk_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        int pos = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);

                                        if (null != companyInfoBean) {
                                            goAttachmentFun(mData.getId(), "11", "0", companyInfoBean.getCompanyId(), "payment_trader_wk_annex");
                                        }
                                    }
                                });
                            }

                            companyView.findViewById(R.id.final_payment_ll).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.final_payment_ll).setVisibility(View.GONE);
                        }


                        // The service-charge section exists only for business type 2 with a
                        // non-zero charge, and it is independent of the final-payment section
                        // above.
                        if ((2 == paybackNode.getBusinessType()) && childCompanyInfoBean.isPayServiceChargeNotZero()) {

                            //是否有交易服务费
                            ((TextView) companyView.findViewById(R.id.service_charge_tv)).setText(childCompanyInfoBean.getPayServiceCharge());

                            ((TextView) companyView.findViewById(R.id.service_sell_price_total_tv)).setText(childCompanyInfoBean.getSellPriceTotal());
                            ((TextView) companyView.findViewById(R.id.purchase_total_tv)).setText(childCompanyInfoBean.getPurchaseTotal());

                            //是否显示下游信息
                            if (null != childCompanyInfoBean.getServiceChargePayerCompany()) {
                                ((TextView) companyView.findViewById(R.id.service_charge_company_tv)).setText(childCompanyInfoBean.getServiceChargePayerCompany().getTypeName() + "：" + childCompanyInfoBean.getServiceChargePayerCompany().getCompanyName());
                            } else {
                                ((TextView) companyView.findViewById(R.id.service_charge_company_tv)).setText("下游：" + childCompanyInfoBean.getCompanyName());
                            }

                            companyView.findViewById(R.id.service_charge_company_tv).setTag(i);
                            companyView.findViewById(R.id.service_charge_company_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    // Bail out when there are no companies, so the tag lookup
                                    // below cannot index into an empty list.
                                    if (null == mData || (null != mData && mData.getPayback().getLower().isEmpty())) {
                                        return;
                                    }

                                    int pos = (int) view.getTag();
                                    // The stored position is checked against the current list size
                                    // before use, so a stale tag does nothing.
                                    if (-1 < pos && mData.getPayback().getLower().size() > pos) {
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);
                                        if (null == companyInfoBean) {
                                            return;
                                        }
                                        goCompanyInfo(mData.getId(), companyInfoBean.getServiceChargePayerCompany());
                                    }

                                }
                            });


                            if (StringUtils.isNotBlank(childSubmitPaybackContentBean.getPaymentTraderFwfAnnex())) {
                                ((TextView) companyView.findViewById(R.id.upload_service_charge_tv)).setText("已上传附件");
                            } else {
                                ((TextView) companyView.findViewById(R.id.upload_service_charge_tv)).setText("上传附件");
                            }

                            companyView.findViewById(R.id.upload_service_charge_tv).setTag(i);
                            // Same status rule for the service-fee receipt: 1 uploads, anything
                            // else views.
                            if (1 == paybackNode.getNodeStatus()) {
                                //当前审批状态：审批中（可编辑）
                                companyView.findViewById(R.id.upload_service_charge_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        int pos = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);

                                        if (null != companyInfoBean) {
                                            // The second field is 1 here to mark the service-fee
                                            // receipt, as opposed to 0 for the final payment.
                                            goOrderUploadFun("11,1," + pos, mData.getId(), "11", mData.getPayback().getHandleRank() + "", companyInfoBean.getCompanyId(), "payment_trader_fwf_annex");
                                        }

                                    }
                                });

                            } else {
                                //当前审批状态：审批已结束（不可编辑）
                                companyView.findViewById(R.id.upload_service_charge_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        int pos = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);

                                        if (null != companyInfoBean) {
                                            goAttachmentFun(mData.getId(), "11", "0", companyInfoBean.getCompanyId(), "payment_trader_fwf_annex");
                                        }
                                    }
                                });
                            }


                            companyView.findViewById(R.id.service_charge_ll).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.service_charge_ll).setVisibility(View.GONE);
                        }


                        //当前审批状态：审批中（可编辑）
                        if (StringUtils.isBlank(childCompanyInfoBean.getContent())) {

                            //隐藏拒绝按钮
                            companyView.findViewById(R.id.rejected_tv).setEnabled(false);
                            companyView.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);

                            // Node type 104 is the trader's view, where confirming means
                            // confirming the transfer; every other type confirms the payback.
                            if (104 == mNodeType) {
                                //交易员的确认结果就是确认打款
                                ((TextView) companyView.findViewById(R.id.agree_tv)).setText("确认打款");
                            } else {
                                //确认
                                ((TextView) companyView.findViewById(R.id.agree_tv)).setText("确认回款");
                            }


                            companyView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
                            //可编辑
                            companyView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);

                            ((TextView) companyView.findViewById(R.id.agree_tv)).setTag(i);
                            ((TextView) companyView.findViewById(R.id.agree_tv)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    if (null == mData || (null != mData && mData.getPayback().getLower().isEmpty())) {
                                        return;
                                    }

                                    int pos = (int) view.getTag();
                                    if (-1 < pos && mData.getPayback().getLower().size() > pos) {
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);
                                        if (null == companyInfoBean) {
                                            return;
                                        }

                                        // A trader must upload the final-payment receipt before
                                        // confirming, whenever the final payment is non-zero.
                                        if (StringUtils.isBlank(companyInfoBean.getPaymentTraderWkAnnex()) && companyInfoBean.isFinalPaymentNotZero() && StringUtils.isBlank(companyInfoBean.getPaymentTraderWkAnnex())) {
                                            //尾款未上传附件
                                            AppUtils.showToast(getApplicationContext(), "请上传尾款付款回执附件");
                                            return;
                                        }

                                        // For business type 2 with a non-zero service charge, the
                                        // service-fee receipt is also required before confirming.
                                        if (((2 == mData.getPayback().getBusinessType()) && companyInfoBean.isPayServiceChargeNotZero() && StringUtils.isBlank(companyInfoBean.getPaymentTraderFwfAnnex()))) {
                                            AppUtils.showToast(getApplicationContext(), "请上传服务费付款回执附件");
                                            return;
                                        }


                                        // Reached only after both receipt checks pass for this
                                        // row.
                                        paybackAuditFun(pos);
                                    }

                                }
                            });

                        } else {
                            //当前审批状态：审批已结束（不可编辑）

                            //（确认结果）
                            ((TextView) companyView.findViewById(R.id.agree_result_agree_title_tv)).setText("确认结果");
                            // The title text is set but stays hidden; only the result text shows.
                            companyView.findViewById(R.id.agree_result_agree_title_tv).setVisibility(View.GONE);
                            //（已确认）
                            if (104 == mNodeType) {
                                //交易员的确认结果就是确认打款
                                ((TextView) companyView.findViewById(R.id.agree_result_agree_tv)).setText("已确认打款");
                            } else {
                                //确认
                                ((TextView) companyView.findViewById(R.id.agree_result_agree_tv)).setText("已确认回款");
                            }

                            //隐藏（处理建议 无建议）
                            companyView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
                            //显示（确认结果 已确认回款）
                            companyView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                            //隐藏（通过 拒绝）
                            companyView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
                        }

                        // A business type 1 row with no final payment has nothing to show, so it
                        // is hidden but still added.
                        if ((1 == paybackNode.getBusinessType()) && !childCompanyInfoBean.isFinalPaymentNotZero()) {
                            companyView.setVisibility(View.GONE);
                        }

                        // A business type 2 row is hidden only when both the final payment and the
                        // service charge are zero.
                        if ((2 == paybackNode.getBusinessType()) && !childCompanyInfoBean.isFinalPaymentNotZero() && !childCompanyInfoBean.isPayServiceChargeNotZero()) {
                            companyView.setVisibility(View.GONE);
                        }

                        // Rows are added even when hidden above. Their child index must equal
                        // their index in getLower(), because the date pickers use getChildAt(pos)
                        // to update the text. Skipping hidden rows would shift the indices.
                        companysRootLL.addView(companyView);
                    }
                } else {

                    for (int i = 0; i < paybackNode.getLower().size(); i++) {
                        CompanyInfoBean childCompanyInfoBean = paybackNode.getLower().get(i);

                        companyView = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_payback_company_financial_layout, null);


                        SubmitPaybackContentBean childSubmitPaybackContentBean;

                        if (StringUtils.isNotBlank(childCompanyInfoBean.getContent())) {
                            // Same parsing as the trader layout: blank content yields an empty
                            // bean, and malformed JSON throws.
                            childSubmitPaybackContentBean = new Gson().fromJson(childCompanyInfoBean.getContent(), SubmitPaybackContentBean.class);
                        } else {
                            childSubmitPaybackContentBean = new SubmitPaybackContentBean();
                        }

                        //先判断是否有尾款信息
                        if (childCompanyInfoBean.isFinalPaymentNotZero()) {
                            ((TextView) companyView.findViewById(R.id.company_name_tv)).setText(childCompanyInfoBean.getCompanyName());
                            ((TextView) companyView.findViewById(R.id.final_payment_tv)).setText(childCompanyInfoBean.getFinalPayment());

                            if (1 == paybackNode.getBusinessType()) {
                                ((TextView) companyView.findViewById(R.id.increment_sell_deposit_tv)).setText(childCompanyInfoBean.getSellDeposit());
                                ((TextView) companyView.findViewById(R.id.increment_sell_price_total_tv)).setText(childCompanyInfoBean.getSellPriceTotal());
                                ((TextView) companyView.findViewById(R.id.increment_platform_fwf_tv)).setText(childCompanyInfoBean.getPlatformServiceFee());

                                companyView.findViewById(R.id.type_increment_ll).setVisibility(View.VISIBLE);
                                companyView.findViewById(R.id.type_pas_ll).setVisibility(View.GONE);

                                if (childCompanyInfoBean.isPlatformServiceFeeNumberNotZero()) {
                                    companyView.findViewById(R.id.increment_platform_fwf_rl).setVisibility(View.VISIBLE);
                                } else {
                                    companyView.findViewById(R.id.increment_platform_fwf_rl).setVisibility(View.GONE);
                                }

                            } else {
                                ((TextView) companyView.findViewById(R.id.sell_deposit_tv)).setText(childCompanyInfoBean.getSellDeposit());
                                ((TextView) companyView.findViewById(R.id.sell_price_total_tv)).setText(childCompanyInfoBean.getSellPriceTotal());

                                //pas业务
                                companyView.findViewById(R.id.type_increment_ll).setVisibility(View.GONE);
                                companyView.findViewById(R.id.type_pas_ll).setVisibility(View.VISIBLE);

                            }


                            // A time already in the submitted content is shown read-only.
                            // Otherwise a picker is wired only if this company handles the final
                            // payment, so other rows get no click handler.
                            if (StringUtils.isNotBlank(childSubmitPaybackContentBean.getPaymentOperateWkTime())) {
                                ((TextView) companyView.findViewById(R.id.payment_operate_wk_time_tv)).setText(childSubmitPaybackContentBean.getPaymentOperateWkTime());
                                // The saved time is copied onto the bean because the confirm check
                                // below reads getPaymentOperateWkTime() from the bean, not from
                                // the parsed content.
                                childCompanyInfoBean.setPaymentOperateWkTime(childSubmitPaybackContentBean.getPaymentOperateWkTime());
                            } else if (childCompanyInfoBean.isFinanceWk()) {
                                //只能由操作尾款的系统来选择时间
                                companyView.findViewById(R.id.payment_operate_wk_time_tv).setTag(i);
                                companyView.findViewById(R.id.payment_operate_wk_time_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        if (null == mData || (null != mData && mData.getPayback().getLower().isEmpty())) {
                                            return;
                                        }

                                        int pos = (int) view.getTag();
                                        if (-1 < pos && mData.getPayback().getLower().size() > pos) {
                                            CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);
                                            if (null == companyInfoBean) {
                                                return;
                                            }

                                            // The picker range runs from 1 January of last year to
                                            // 31 December of next year. Calendar.set keeps the
                                            // current time of day, so the bounds are not at
                                            // midnight.
                                            Calendar minCal = Calendar.getInstance();
                                            minCal.set(minCal.get(Calendar.YEAR) - 1, Calendar.JANUARY, 1);

                                            Calendar maxCal = Calendar.getInstance();
                                            maxCal.set(maxCal.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);

                                            // The default date is the time already chosen for this
                                            // row, parsed as yyyy-MM-dd, so the picker reopens on
                                            // the previous choice.
                                            Calendar defaultCalendar = DateTimeUtils.getStringToCalendar(mData.getPayback().getLower().get(pos).getPaymentOperateWkTime(), "yyyy-MM-dd");

                                            showTimePick(minCal, maxCal, defaultCalendar, new OnTimePickConfirmListener() {
                                                @Override
                                                public void onConfirm(String selectDate) {
                                                    // The row is found by position, so this works only
                                                    // while every company view is added to
                                                    // companys_root_ll in list order, including the
                                                    // hidden ones. The root is looked up on the
                                                    // activity, so it must already be attached through
                                                    // mNodeAreaRL. The picked date goes to the bean
                                                    // first, which is where the confirm check reads it.
                                                    mData.getPayback().getLower().get(pos).setPaymentOperateWkTime(selectDate);
                                                    ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(pos).findViewById(R.id.payment_operate_wk_time_tv)).setText(selectDate);
                                                }
                                            });
                                        }

                                    }
                                });
                            }

                            if (StringUtils.isNotBlank(childSubmitPaybackContentBean.getPaymentTraderWkAnnex())) {

                                // Copied onto the bean so later reads of the final-payment receipt
                                // find it without parsing the content again.
                                childCompanyInfoBean.setPaymentTraderWkAnnex(childSubmitPaybackContentBean.getPaymentTraderWkAnnex());

                                //查看附件
                                ((TextView) companyView.findViewById(R.id.upload_payment_trader_wk_tv)).setText("查看附件");

                                companyView.findViewById(R.id.upload_payment_trader_wk_tv).setTag(i);
                                // In the financial layout the final-payment receipt is view-only
                                // and can be opened by any row that has one.
                                companyView.findViewById(R.id.upload_payment_trader_wk_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        int pos = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);
                                        if (null != companyInfoBean) {
                                            goAttachmentFun(mData.getId(), "11", "0", companyInfoBean.getCompanyId(), "payment_trader_wk_annex");
                                        }

                                    }
                                });
                            } else {
                                //未上传附件
                                ((TextView) companyView.findViewById(R.id.upload_payment_trader_wk_tv)).setText("未上传附件");

                            }
                            companyView.findViewById(R.id.final_payment_ll).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.final_payment_ll).setVisibility(View.GONE);
                        }


                        if ((2 == paybackNode.getBusinessType()) && childCompanyInfoBean.isPayServiceChargeNotZero()) {

                            //是否有交易服务费
                            ((TextView) companyView.findViewById(R.id.service_charge_tv)).setText(childCompanyInfoBean.getPayServiceCharge());

                            ((TextView) companyView.findViewById(R.id.service_sell_price_total_tv)).setText(childCompanyInfoBean.getSellPriceTotal());
                            ((TextView) companyView.findViewById(R.id.purchase_total_tv)).setText(childCompanyInfoBean.getPurchaseTotal());

                            // The service-fee time follows the same rule: read-only if already
                            // saved, pickable only when this company handles the service fee.
                            if (StringUtils.isNotBlank(childSubmitPaybackContentBean.getPaymentOperateFwfTime())) {
                                ((TextView) companyView.findViewById(R.id.payment_operate_fwf_time_tv)).setText(childSubmitPaybackContentBean.getPaymentOperateFwfTime());
                                // As with the final payment, the saved service-fee time is copied
                                // onto the bean so the confirm check sees it.
                                childCompanyInfoBean.setPaymentOperateFwfTime(childSubmitPaybackContentBean.getPaymentOperateFwfTime());
                            } else if (childCompanyInfoBean.isFinanceFwf()) {

                                //只能由操作服务费的系统来选择时间
                                companyView.findViewById(R.id.payment_operate_fwf_time_tv).setTag(i);
                                companyView.findViewById(R.id.payment_operate_fwf_time_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        if (null == mData || (null != mData && mData.getPayback().getLower().isEmpty())) {
                                            return;
                                        }

                                        int pos = (int) view.getTag();
                                        if (-1 < pos && mData.getPayback().getLower().size() > pos) {
                                            CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);
                                            if (null == companyInfoBean) {
                                                return;
                                            }

                                            Calendar minCal = Calendar.getInstance();
                                            minCal.set(minCal.get(Calendar.YEAR) - 1, Calendar.JANUARY, 1);

                                            Calendar maxCal = Calendar.getInstance();
                                            maxCal.set(maxCal.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);

                                            Calendar defaultCalendar = DateTimeUtils.getStringToCalendar(mData.getPayback().getLower().get(pos).getPaymentOperateFwfTime(), "yyyy-MM-dd");

                                            showTimePick(minCal, maxCal, defaultCalendar, new OnTimePickConfirmListener() {
                                                @Override
                                                public void onConfirm(String selectDate) {
                                                    // Same index rule as the final-payment picker: the
                                                    // child at pos must be the view for
                                                    // getLower().get(pos).
                                                    mData.getPayback().getLower().get(pos).setPaymentOperateFwfTime(selectDate);
                                                    ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(pos).findViewById(R.id.payment_operate_fwf_time_tv)).setText(selectDate);
                                                }
                                            });
                                        }

                                    }
                                });
                            }

                            if (StringUtils.isNotBlank(childSubmitPaybackContentBean.getPaymentTraderFwfAnnex())) {
                                childCompanyInfoBean.setPaymentTraderWkAnnex(childSubmitPaybackContentBean.getPaymentTraderFwfAnnex());

                                ((TextView) companyView.findViewById(R.id.upload_service_charge_tv)).setText("查看附件");

                                // The service-fee receipt can be opened only by the company that
                                // handles the service fee; for the others the text shows with no
                                // click action.
                                if (childCompanyInfoBean.isFinanceFwf()) {

                                    companyView.findViewById(R.id.upload_service_charge_tv).setTag(i);
                                    companyView.findViewById(R.id.upload_service_charge_tv).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            int pos = (int) view.getTag();
                                            CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);

                                            if (null != companyInfoBean) {
                                                goAttachmentFun(mData.getId(), "11", "0", companyInfoBean.getCompanyId(), "payment_trader_fwf_annex");
                                            }
                                        }
                                    });
                                }
                            } else {
                                //未上传附件
                                ((TextView) companyView.findViewById(R.id.upload_service_charge_tv)).setText("未上传附件");
                            }


                            //是否显示下游信息
                            if (null != childCompanyInfoBean.getServiceChargePayerCompany()) {
                                ((TextView) companyView.findViewById(R.id.service_charge_company_tv)).setText(childCompanyInfoBean.getServiceChargePayerCompany().getTypeName() + "：" + childCompanyInfoBean.getServiceChargePayerCompany().getCompanyName());
                            } else {
                                ((TextView) companyView.findViewById(R.id.service_charge_company_tv)).setText("下游：" + childCompanyInfoBean.getCompanyName());
                            }

                            companyView.findViewById(R.id.service_charge_company_tv).setTag(i);
                            companyView.findViewById(R.id.service_charge_company_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    if (null == mData || (null != mData && mData.getPayback().getLower().isEmpty())) {
                                        return;
                                    }

                                    int pos = (int) view.getTag();
                                    if (-1 < pos && mData.getPayback().getLower().size() > pos) {
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);
                                        if (null == companyInfoBean) {
                                            return;
                                        }
                                        goCompanyInfo(mData.getId(), companyInfoBean.getServiceChargePayerCompany());
                                    }

                                }
                            });

                            companyView.findViewById(R.id.service_charge_ll).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.service_charge_ll).setVisibility(View.GONE);
                        }


                        // Every audit part is reset to GONE first, then the branches below reveal
                        // only what applies to this row's state.
                        companyView.findViewById(R.id.audit_root_ll).setVisibility(View.VISIBLE);
                        companyView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);

                        //当前审批状态：审批中（可编辑）
                        if (1 == childCompanyInfoBean.getNodeStatus()) {


                            // When this company handles neither payment, confirming is disabled,
                            // the reason is shown in the reject slot, and all time and attachment
                            // controls are hidden.
                            if (!(childCompanyInfoBean.isFinanceWk() || childCompanyInfoBean.isFinanceFwf())) {
                                //不可点击
                                companyView.findViewById(R.id.agree_tv).setEnabled(false);
                                companyView.findViewById(R.id.rejected_tv).setVisibility(View.VISIBLE);
                                ((TextView) companyView.findViewById(R.id.rejected_tv)).setText("交易员还未确认回款");
                                companyView.findViewById(R.id.payment_operate_wk_time_tv).setVisibility(View.GONE);
                                companyView.findViewById(R.id.payment_operate_wk_time_arrow_iv).setVisibility(View.GONE);
                                companyView.findViewById(R.id.upload_payment_trader_wk_tv).setVisibility(View.GONE);
                                companyView.findViewById(R.id.upload_payment_trader_wk_arrow_iv).setVisibility(View.GONE);

                                companyView.findViewById(R.id.payment_operate_fwf_time_tv).setVisibility(View.GONE);
                                companyView.findViewById(R.id.payment_operate_fwf_time_arrow_iv).setVisibility(View.GONE);
                                companyView.findViewById(R.id.upload_service_charge_tv).setVisibility(View.GONE);
                                companyView.findViewById(R.id.upload_service_charge_arrow_iv).setVisibility(View.GONE);

                            } else {
                                //可点击
                                companyView.findViewById(R.id.agree_tv).setEnabled(true);
                                // INVISIBLE rather than GONE keeps the reject slot's space, so the
                                // confirm button stays in place.
                                companyView.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);
                            }

                            ((TextView) companyView.findViewById(R.id.rejected_tv)).setTextColor(getColor(R.color.red17));
                            // The reject view serves only as a message line here: always disabled
                            // and with no background, whether or not it is visible.
                            companyView.findViewById(R.id.rejected_tv).setEnabled(false);
                            ((TextView) companyView.findViewById(R.id.rejected_tv)).setBackground(null);

                            ((TextView) companyView.findViewById(R.id.agree_tv)).setText("确认到账");
                            companyView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.agree_tv).setTag(i);
                            companyView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (null == mData || (null != mData && mData.getPayback().getLower().isEmpty())) {
                                        return;
                                    }

                                    int pos = (int) view.getTag();
                                    if (-1 < pos && mData.getPayback().getLower().size() > pos) {
                                        CompanyInfoBean companyInfoBean = mData.getPayback().getLower().get(pos);
                                        if (null == companyInfoBean) {
                                            return;
                                        }

                                        // Finance must pick the final-payment arrival date before
                                        // confirming, but only when the final payment is non-zero
                                        // and this company handles the final payment.
                                        if (StringUtils.isBlank(companyInfoBean.getPaymentOperateWkTime()) && (companyInfoBean.isFinalPaymentNotZero()) && companyInfoBean.isFinanceWk() && StringUtils.isBlank(companyInfoBean.getPaymentOperateWkTime())) {
                                            //尾款打款进度
                                            AppUtils.showToast(getApplicationContext(), "请选择尾款到账时间");
                                            return;
                                        }

                                        // The service-fee arrival date is required only for
                                        // business type 2 with a non-zero charge when this company
                                        // handles the service fee.
                                        if (((2 == mData.getPayback().getBusinessType()) && companyInfoBean.isPayServiceChargeNotZero() && companyInfoBean.isFinanceFwf() && StringUtils.isBlank(companyInfoBean.getPaymentOperateFwfTime()))) {
                                            //服务费打款进度
                                            AppUtils.showToast(getApplicationContext(), "请选择服务费到账时间");
                                            return;
                                        }

                                        // Reached only after both date checks pass for this row.
                                        paybackAuditFun(pos);
                                    }

                                }
                            });

                        } else {
                            //当前审批状态：审批已结束（不可编辑）

                            //（确认结果）
                            ((TextView) companyView.findViewById(R.id.agree_result_agree_title_tv)).setText("确认结果");
                            companyView.findViewById(R.id.agree_result_agree_title_tv).setVisibility(View.GONE);
                            //（已确认）
                            ((TextView) companyView.findViewById(R.id.agree_result_agree_tv)).setText("已确认到账");

                            // Only the result block shows once the status is no longer 1; the
                            // audit buttons stay GONE from the reset above.
                            companyView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
                        }

                        // Same hiding rules as the trader layout; the row is still added below so
                        // indices stay aligned.
                        if ((1 == paybackNode.getBusinessType()) && !childCompanyInfoBean.isFinalPaymentNotZero()) {
                            companyView.setVisibility(View.GONE);
                        }

                        if ((2 == paybackNode.getBusinessType()) && !childCompanyInfoBean.isFinalPaymentNotZero() && !childCompanyInfoBean.isPayServiceChargeNotZero()) {
                            companyView.setVisibility(View.GONE);
                        }

                        // Always add, even when the row is GONE, so that child indices stay equal
                        // to list positions for the getChildAt(pos) lookups in the picker
                        // callbacks.
                        companysRootLL.addView(companyView);
                    }
                }
            }

            // Hidden rows still count as children, so the node is hidden here only when getLower()
            // is null or empty, not when every row is GONE.
            if (companysRootLL.getChildCount() > 0) {
                //添加到父控件中
                mNodeAreaRL.addView(nodeTypeFour);
                // Set visible again in case an earlier path hid it.
                mNodeAreaRL.setVisibility(View.VISIBLE);
            }else{

                mNodeAreaRL.setVisibility(View.GONE);
            }
    }

}
