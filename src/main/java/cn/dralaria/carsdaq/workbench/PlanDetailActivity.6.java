package cn.dralaria.carsdaq.workbench;
import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.CarInfoBean;
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeActivity;
import cn.dralaria.carsdaq.utils.AppUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 方案/预案详情页
 *
 */
public class PlanDetailActivity extends BaseActivity {

    private String sVolleyTag = "";

    private RelativeLayout mNodeAreaRL;

    private OrderDetailBean.OrderDetailDataBean mData;
    /**
     * 节点类型
     */
    private int mNodeType;

    /**
     * 计算审核完成后-根据状态做的处理
     **/
    private void calculateAuditFinishFun() {
        Message message = new Message();
        message.what = 1000;
        // The rank is sent as a String, so whatever handles message 1000 must read obj as text,
        // not as an Integer. For example, rank 11 arrives as "11".
        message.obj = mData.getCalculate().getHandleRank() + "";
        mHandler.sendMessage(message);

        // Runs straight after posting the message. The handler runs later on its own looper turn,
        // so the broadcast goes out before the message is handled.
        sendAppLocalBroadcastFun();

    }

    /**
     * 查看计算单-变更显示内容
     **/
    private void initViewFormDataMeasure() {
        // Clears the previous node view first, so calling this again rebuilds the area instead of
        // stacking a second copy. It also leaves nothing stale behind when the calculate data is
        // null.
        mNodeAreaRL.removeAllViews();

        // With no calculate data the whole node area is hidden, and none of the rows below are
        // built.
        if (mData.getCalculate() == null) {
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }
        mNodeAreaRL.setVisibility(View.VISIBLE);

        final OrderDetailBean.OrderDetailDataCalculateBean tempData = mData.getCalculate();

        showTipFun(tempData.getNodeStatus(), tempData.getNodeType(), tempData.getHandleRank());

        View contentView = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_measurc_layout, null);

        // 节点名称
        ((TextView) contentView.findViewById(R.id.node_name_tv)).setText(tempData.getName() + " - " + tempData.getBusinessTypeName());


        // The stranded-time row is shown only when the interval text is non-blank. A blank value
        // hides the row rather than showing it empty.
        if (StringUtils.isNotBlank(tempData.getIntervalTime())) {
            ((TextView) contentView.findViewById(R.id.stranded_time_tv)).setText(tempData.getIntervalTime());
            contentView.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }

        // 总价
        ((TextView) contentView.findViewById(R.id.total_price_tv)).setText(StringUtils.isNotBlank(tempData.getPurchaseTotal()) ? tempData.getPurchaseTotal() : "");
        // 订金比例（下游）
        ((TextView) contentView.findViewById(R.id.deposit_ratio_tv)).setText("下游订金" + (StringUtils.isNotBlank(tempData.getSellRatio()) ? "（" + tempData.getSellRatio() + "%）" : ""));
        //  订金
        ((TextView) contentView.findViewById(R.id.deposit_tv)).setText(StringUtils.isNotBlank(tempData.getSellDepositTotal()) ? tempData.getSellDepositTotal() : "");
        //  T+N垫付
        ((TextView) contentView.findViewById(R.id.advances_title_tv)).setText((StringUtils.isNotBlank(tempData.getUpperPayAtFormat()) ? tempData.getUpperPayAtFormat() : "") + "垫付");
        // 垫付款
        ((TextView) contentView.findViewById(R.id.advance_tv)).setText(StringUtils.isNotBlank(tempData.getAdvance()) ? tempData.getAdvance() : "");
        // 占总价比例
        contentView.findViewById(R.id.ratio_tv).setVisibility(View.VISIBLE);
        ((TextView) contentView.findViewById(R.id.ratio_tv)).setText("占采购总价 " + (StringUtils.isNotBlank(tempData.getAdvanceRatio()) ? tempData.getAdvanceRatio() : "") + "%");
        // 可用资金
        ((TextView) contentView.findViewById(R.id.available_funds_tv)).setText(StringUtils.isNotBlank(tempData.getAvailableFunds()) ? tempData.getAvailableFunds() : "");
        // 回款计划(T+1)
        ((TextView) contentView.findViewById(R.id.receivable_plan_title_tv)).setText((StringUtils.isNotBlank(tempData.getUpperPayAtDayFormat()) ? tempData.getUpperPayAtDayFormat() + "前" : "") + "回款（元）");
        // 回款计划
        ((TextView) contentView.findViewById(R.id.receivable_plan_tv)).setText(StringUtils.isNotBlank(tempData.getPlannedBackward()) ? tempData.getPlannedBackward() : "");

        // 处理级别为3、11、12时才显示可用资金和回款计划
        if (3 == tempData.getHandleRank() || 11 == tempData.getHandleRank() || 12 == tempData.getHandleRank()) {
            // The funds and repayment rows, and their click handlers, exist only for handle ranks
            // 3, 11 and 12. For any other rank both rows are hidden and stay without listeners.
            contentView.findViewById(R.id.available_funds_rl).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.receivable_plan_rl).setVisibility(View.VISIBLE);
            // 点击可用资金，进入浏览器显示可用资金
            contentView.findViewById(R.id.available_funds_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent tent = new Intent(PlanDetailActivity.this, AvailableFundsWebViewActivity.class);
                    // The page address is the configured web address with "/available" appended.
                    // The extra keys "url", "title" and "show_actionbar" must match what
                    // AvailableFundsWebViewActivity reads.
                    tent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(PlanDetailActivity.this) + "/available");
                    tent.putExtra("title", "可用资金");
                    tent.putExtra("show_actionbar", true);
                    startActivity(tent);
                }
            });
            //  点击回款计划
            contentView.findViewById(R.id.receivable_plan_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PlanDetailActivity.this, ReactNativeActivity.class);
                    // The string "RNCalendar" selects the React Native component that
                    // ReactNativeActivity loads. It must match the registered component name.
                    intent.putExtra("ModuleComponentName", "RNCalendar");
                    startActivity(intent);
                }
            });
        } else {
            contentView.findViewById(R.id.available_funds_rl).setVisibility(View.GONE);
            contentView.findViewById(R.id.receivable_plan_rl).setVisibility(View.GONE);
        }


        LinearLayout companyCarsInfoLL = (LinearLayout) contentView.findViewById(R.id.companys_root_ll);
        // 公司结构列表
        companyCarsInfoLL.removeAllViews();
        // A null or empty lower list leaves the company container empty, with no placeholder row.
        if (tempData.getLower() != null && !tempData.getLower().isEmpty()) {


            for (int i = 0; i < tempData.getLower().size(); i++) {

                CompanyInfoBean companyInfoBean = tempData.getLower().get(i);
                View companyInfoView = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_measurc_company_layout, null);
                // 付款周期
                ((TextView) companyInfoView.findViewById(R.id.payment_period_tv)).setText(StringUtils.isNotBlank(companyInfoBean.getPaymentPeriod()) ? companyInfoBean.getPaymentPeriod() : "");
                // 下游×：
                ((TextView) companyInfoView.findViewById(R.id.relationship_tv)).setText("下游" + (i + 1) + "：");
                // 下游×,公司名称
                ((TextView) companyInfoView.findViewById(R.id.company_name_tv)).setText(StringUtils.isNotBlank(companyInfoBean.getCompanyName()) ? companyInfoBean.getCompanyName() : "");

                // 显示车辆信息
                LinearLayout carInfoRootLL = (LinearLayout) companyInfoView.findViewById(R.id.cars_info_root_ll);
                carInfoRootLL.removeAllViews();

                // Cars are listed only when the business type is 1. Other types show each company
                // row with an empty car list.
                if (1 == tempData.getBusinessType() && tempData.getLower().get(i).getLowerCars() != null && !tempData.getLower().get(i).getLowerCars().isEmpty()) {

                    for (int j = 0; j < tempData.getLower().get(i).getLowerCars().size(); j++) {

                        CarInfoBean carInfoBean = tempData.getLower().get(i).getLowerCars().get(j);
                        View carView = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_measurc_car_info_layout, null);

                        // 车名
                        ((TextView) carView.findViewById(R.id.car_name_tv)).setText(carInfoBean.getPurchaseAmount() + "台" + " - " + (StringUtils.isNotBlank(carInfoBean.getCar().getSeriesName()) ? carInfoBean.getCar().getSeriesName() : "") + " " + (StringUtils.isNotBlank(carInfoBean.getCar().getGuidedPriceFormat()) ? carInfoBean.getCar().getGuidedPriceFormat() : ""));
                        // 车单价
                        String priceStr = "执行单价 " + (StringUtils.isNotBlank(carInfoBean.getActualSalesOne()) ? carInfoBean.getActualSalesOne() : "") + "元";
                        // The span covers only the last character, the trailing "元". For "执行单价
                        // 100元" that is length-1 to length. It is sized 12 in dip units because
                        // the second argument is true. EXCLUSIVE_INCLUSIVE lets text later
                        // appended at the end take the same size.
                        SpannableString styledText = new SpannableString(priceStr);
                        styledText.setSpan(new AbsoluteSizeSpan(12, true), styledText.length() - 1, styledText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ((TextView) carView.findViewById(R.id.car_price_tv)).setText(styledText);
                        carInfoRootLL.addView(carView);
                    }
                }
                companyCarsInfoLL.addView(companyInfoView);
            }
        }


        // Business type 1 shows capital cost, gross profit, downstream details and red margin
        // text. Every other type shows the service charge row instead and black margin text.
        if (1 == tempData.getBusinessType()) {
            // 资金成本
            ((TextView) contentView.findViewById(R.id.capital_cost_tv)).setText(StringUtils.isNotBlank(tempData.getCapitalCost()) ? tempData.getCapitalCost() : "");
            contentView.findViewById(R.id.capital_cost_rl).setVisibility(View.VISIBLE);
            // 毛利
            ((TextView) contentView.findViewById(R.id.gross_profit_tv)).setText(StringUtils.isNotBlank(tempData.getGrossProfit()) ? tempData.getGrossProfit() : "");
            contentView.findViewById(R.id.gross_profit_rl).setVisibility(View.VISIBLE);
            // 服务费（WK）
            contentView.findViewById(R.id.service_charge_rl).setVisibility(View.GONE);
            //  服务费开票成本（WK）
            contentView.findViewById(R.id.fwf_billing_cost_rl).setVisibility(View.VISIBLE);
            // 下游
            contentView.findViewById(R.id.lower_ll).setVisibility(View.VISIBLE);
            //  开票总成本
            ((TextView) contentView.findViewById(R.id.billing_cost_title_tv)).setText("增值开票成本（元）");
            ((TextView) contentView.findViewById(R.id.gross_margin_title_tv)).setTextColor(getColor(R.color.red2));
            ((TextView) contentView.findViewById(R.id.gross_margin_tv)).setTextColor(getColor(R.color.red2));

            //  服务费开票成本
            ((TextView) contentView.findViewById(R.id.fwf_billing_cost_tv)).setText(StringUtils.isNotBlank(tempData.getServiceBillingCost()) ? tempData.getServiceBillingCost() : "");
            //  下游尾款（WK）
            ((TextView) contentView.findViewById(R.id.lower_wk_tv)).setText(StringUtils.isNotBlank(tempData.getFinalPayment()) ? tempData.getFinalPayment() : "");
            // 车价差（WK）
            ((TextView) contentView.findViewById(R.id.lower_cars_price_difference_tv)).setText(StringUtils.isNotBlank(tempData.getCarsSpread()) ? tempData.getCarsSpread() : "");
            // 平台服务费
            ((TextView) contentView.findViewById(R.id.lower_platform_fwf_tv)).setText(StringUtils.isNotBlank(tempData.getServiceCharge()) ? tempData.getServiceCharge() : "");
            // 平台服务费如果为0，则不显示平台服务费及服务费开票成本
            if (tempData.isServiceChargeNotZero()) {
                // This overrides the earlier VISIBLE on fwf_billing_cost_rl. A zero platform
                // service charge hides both the charge row and its billing-cost row.
                contentView.findViewById(R.id.lower_platform_fwf_rl).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.fwf_billing_cost_rl).setVisibility(View.VISIBLE);
            } else {
                contentView.findViewById(R.id.lower_platform_fwf_rl).setVisibility(View.GONE);
                contentView.findViewById(R.id.fwf_billing_cost_rl).setVisibility(View.GONE);
            }

            // 如果是进口车，显示计算列表
            if (mData.isImportCar()) {
                contentView.findViewById(R.id.billing_cost_rl).setVisibility(View.GONE);
                contentView.findViewById(R.id.fwf_billing_cost_rl).setVisibility(View.GONE);
                if (tempData.isBuyCarAdvanceFundCostNotZero()) {
                    // 车款垫资成本
                    ((TextView) contentView.findViewById(R.id.buy_car_advance_fund_cost_tv)).setText(StringUtils.isNotBlank(tempData.getBuyCarAdvanceFundCost()) ? tempData.getBuyCarAdvanceFundCost() : "");
                    contentView.findViewById(R.id.buy_car_advance_fund_cost_rl).setVisibility(View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.buy_car_advance_fund_cost_rl).setVisibility(View.GONE);
                }

                if (tempData.isInvoiceCostNotZero()) {
                    // 发票垫资成本
                    ((TextView) contentView.findViewById(R.id.invoice_cost_tv)).setText(StringUtils.isNotBlank(tempData.getInvoiceCost()) ? tempData.getInvoiceCost() : "");
                    contentView.findViewById(R.id.invoice_cost_rl).setVisibility(View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.invoice_cost_rl).setVisibility(View.GONE);
                }

                if (tempData.isCarriageCostNotZero()) {
                    // 运费垫资成本
                    ((TextView) contentView.findViewById(R.id.carriage_cost_tv)).setText(StringUtils.isNotBlank(tempData.getCarriageCost()) ? tempData.getCarriageCost() : "");
                    contentView.findViewById(R.id.carriage_cost_rl).setVisibility(View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.carriage_cost_rl).setVisibility(View.GONE);
                }

                if (tempData.isInventoryCostNotZero()) {
                    // 库存成本
                    ((TextView) contentView.findViewById(R.id.inventory_cost_tv)).setText(StringUtils.isNotBlank(tempData.getInventoryCost()) ? tempData.getInventoryCost() : "");
                    contentView.findViewById(R.id.inventory_cost_rl).setVisibility(View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.inventory_cost_rl).setVisibility(View.GONE);
                }

                if (tempData.isOtherCostNotZero()) {
                    // 其他
                    ((TextView) contentView.findViewById(R.id.other_cost_tv)).setText(StringUtils.isNotBlank(tempData.getOtherCost()) ? tempData.getOtherCost() : "");
                    contentView.findViewById(R.id.other_cost_rl).setVisibility(View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.other_cost_rl).setVisibility(View.GONE);
                }

                // The import-car cost block appears only when at least one of the five costs is
                // non-zero. Otherwise it would be an empty header.
                if (tempData.isBuyCarAdvanceFundCostNotZero() || tempData.isInvoiceCostNotZero() || tempData.isCarriageCostNotZero() || tempData.isInventoryCostNotZero() || tempData.isOtherCostNotZero()) {
                    contentView.findViewById(R.id.import_car_cost_ll).setVisibility(View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.import_car_cost_ll).setVisibility(View.GONE);
                }
            } else {
                contentView.findViewById(R.id.billing_cost_rl).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.fwf_billing_cost_rl).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.import_car_cost_ll).setVisibility(View.GONE);
            }
        } else {

            // Non-type-1 orders hide the capital-cost and import-cost sections, whatever the
            // import flag says.
            contentView.findViewById(R.id.capital_cost_rl).setVisibility(View.GONE);
            contentView.findViewById(R.id.import_car_cost_ll).setVisibility(View.GONE);
            // 服务费（WK）
            ((TextView) contentView.findViewById(R.id.service_charge_tv)).setText(StringUtils.isNotBlank(tempData.getServiceCharge()) ? tempData.getServiceCharge() : "");
            // 不显示毛利
            contentView.findViewById(R.id.gross_profit_rl).setVisibility(View.GONE);
            // 服务费（WK）
            contentView.findViewById(R.id.service_charge_rl).setVisibility(View.VISIBLE);
            //  服务费开票成本（WK）
            contentView.findViewById(R.id.fwf_billing_cost_rl).setVisibility(View.GONE);
            // 下游
            contentView.findViewById(R.id.lower_ll).setVisibility(View.GONE);
            //  开票总成本
            ((TextView) contentView.findViewById(R.id.billing_cost_title_tv)).setText("开票成本（元）");
            ((TextView) contentView.findViewById(R.id.gross_margin_title_tv)).setTextColor(getColor(R.color.black));
            ((TextView) contentView.findViewById(R.id.gross_margin_tv)).setTextColor(getColor(R.color.black));

        }


        // 开票成本
        ((TextView) contentView.findViewById(R.id.billing_cost_tv)).setText(StringUtils.isNotBlank(tempData.getBillingCost()) ? tempData.getBillingCost() : "");
        // 毛利率
        ((TextView) contentView.findViewById(R.id.gross_margin_tv)).setText((StringUtils.isNotBlank(tempData.getGrossMargin()) ? tempData.getGrossMargin() : "") + "%");
        // 净利润（元）
        ((TextView) contentView.findViewById(R.id.net_profit_tv)).setText(StringUtils.isNotBlank(tempData.getNetProfit()) ? tempData.getNetProfit() : "");
        // 净利率
        ((TextView) contentView.findViewById(R.id.net_interest_rate_tv)).setText((StringUtils.isNotBlank(tempData.getNetInterestRate()) ? tempData.getNetInterestRate() : "") + "%");

        // 如果已有特批事项备注
        if (StringUtils.isNotBlank(tempData.getRemark())) {
            // 如果是同意状态
            if (2 == tempData.getNodeStatus()) {
                ((EditText) contentView.findViewById(R.id.special_permit_et)).setText(StringUtils.isNotBlank(tempData.getRemark()) ? tempData.getRemark() : "");
                // 禁用编辑
                ((EditText) contentView.findViewById(R.id.special_permit_et)).setEnabled(false);
            } else if (3 == tempData.getNodeStatus()) {
                // 如果是驳回状态
                ((EditText) contentView.findViewById(R.id.special_permit_et)).setText("无");
                // 禁用编辑
                ((EditText) contentView.findViewById(R.id.special_permit_et)).setEnabled(false);
            } else {
                ((EditText) contentView.findViewById(R.id.special_permit_et)).setEnabled(true);
            }
        } else {
            // With no remark, anything other than pending status (1) gets "无" appended and is
            // locked. Pending status keeps the field editable for the approver.
            if (1 != tempData.getNodeStatus()) {
                //  没有备注信息，并且不是待审核状态，那么就补充无
                ((EditText) contentView.findViewById(R.id.special_permit_et)).append("无");
                // 禁用编辑
                ((EditText) contentView.findViewById(R.id.special_permit_et)).setEnabled(false);
            } else {
                ((EditText) contentView.findViewById(R.id.special_permit_et)).setEnabled(true);
            }

        }

        // 显示审批区域
        contentView.findViewById(R.id.audit_area_ll).setVisibility(View.VISIBLE);
        // Every audit sub-area is hidden first, then the switch reveals only the one for the
        // current status. A status other than 1, 2 or 3 shows none of them.
        contentView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
        contentView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
        contentView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
        contentView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
        switch (tempData.getNodeStatus()) {
            // The agree and reject handlers are attached only in pending status, so finished nodes
            // have no active buttons.
            case 1:     // 待审核
                // 同意
                contentView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The field is looked up through the activity, not contentView. This finds
                        // it only after contentView has been added to mNodeAreaRL, which happens
                        // at the end of this method. If the lookup fails, the remark becomes an
                        // empty string.
                        String specialPermit = StringUtils.trim(findViewById(R.id.special_permit_et) != null && ((EditText) findViewById(R.id.special_permit_et)).getText() != null ? ((EditText) findViewById(R.id.special_permit_et)).getText().toString() : "");
                        // Stored on the current mData before the request. calculateAuditFun reads
                        // this value back for status 2.
                        mData.getCalculate().setSpecialermitRemark(specialPermit);
                        calculateAuditFun(2);

                    }
                });
                // 驳回
                contentView.findViewById(R.id.rejected_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is pre-filled with the existing reject remark. The new text
                        // is saved onto the calculate data before the request is sent with status
                        // 3.
                        showRejectMsgDialog(null, mData.getCalculate().getRemark(), null, new OnInputDialogConfirmListener() {
                            @Override
                            public void onConfirm(String text) {
                                mData.getCalculate().setRemark(text);
                                calculateAuditFun(3);
                            }
                        });


                    }
                });
                // Only pending status shows the agree and reject buttons.
                contentView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                break;
            case 2:     // 同意
                contentView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                break;
            case 3:     // 驳回
                // A blank reject remark leaves the layout's default message text in place.
                if (StringUtils.isNotBlank(tempData.getRemark())) {
                    ((TextView) contentView.findViewById(R.id.agree_result_rejected_msg_tv)).setText(tempData.getRemark());
                }
                contentView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                break;
        }

        // Added last, so the view is fully populated before it is attached.
        mNodeAreaRL.addView(contentView);


    }

    /**
     * 计算节点-审批是否通过
     **/
    private void calculateAuditFun(int status) {

        // The loading view is dismissed in both the success and error callbacks. Removing either
        // call would leave it on screen.
        showLoadingView(false);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("order_id", mData.getId());
        // Uses the activity's mNodeType field, not the node type carried by the calculate data.
        paramMap.put("node_type", mNodeType + "");
        // mData and its calculate data must be non-null here. Neither is checked in this method.
        paramMap.put("handle_rank", mData.getCalculate().getHandleRank() + "");
        paramMap.put("node_status", status + "");

        // Agree (2) sends the special-permit remark; any other status sends the reject remark. A
        // blank or null result becomes "", so the "remark" key is always present in the request.
        String remark = "";
        if (2 == status) {
            if (StringUtils.isNotBlank(mData.getCalculate().getSpecialermitRemark())) {
                remark = mData.getCalculate().getSpecialermitRemark();
            }
        } else {
            remark = mData.getCalculate().getRemark();
        }
        if (StringUtils.isNotBlank(remark)) {
            paramMap.put("remark", remark);
        } else {
            paramMap.put("remark", "");
        }


        GsonRequest<BaseJsonBean> request = new GsonRequest<BaseJsonBean>(PlanDetailActivity.this, Request.Method.POST,
                "/api/order/audit", BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {
            @Override
            public void onResponse(BaseJsonBean response) {


                // The toast shows whatever message the server returned. The follow-up handling
                // runs on every delivered response.
                AppUtils.showToast(getApplicationContext(), response.getMessage());
                dismissLoadingView();

                // 成功，进行内部处理
                calculateAuditFinishFun();
            }
        }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError volleyError) {
                dismissLoadingView();
            }
        }, paramMap, null);

        // Requests are queued under sVolleyTag, which is the empty string.
        VolleyRequestQueueManager.getInstance().addRequest(PlanDetailActivity.this, request, sVolleyTag);
    }

    /**
     * 拒绝原因回调
     */
    public interface OnInputDialogConfirmListener {
        /**
         * Receives the text confirmed in the reject-reason dialog. It becomes the remark sent with
         * status 3.
         */
        void onConfirm(String text);
    }

}
