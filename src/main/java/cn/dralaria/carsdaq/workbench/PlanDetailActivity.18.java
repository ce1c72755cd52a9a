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
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.beans.SubmitOutputContentBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.WebViewActivity;
import com.google.gson.Gson;

import org.apache.commons.lang.StringUtils;

/**
 * Plan detail screen. This part renders the output node: a header, then one row per company in the
 * output's lower list, each built from one of four company layouts.
 */
public class PlanDetailActivity extends BaseActivity {

    /**
     * Holds at most one node view. It is emptied at the start of every render and hidden whenever
     * no company row ends up visible.
     */
    private RelativeLayout mNodeAreaRL;

    /**
     * Order detail whose output node is rendered here. The click listeners read it again when
     * tapped, so they see whatever it holds at that moment.
     */
    private OrderDetailBean.OrderDetailDataBean mData;

    /**
     * Rebuilds the output node area from mData. It ends in one of two states: the area visible
     * with at least one company row showing, or the area hidden with the tip reset. The second
     * state covers no output, no lower list, or no visible row.
     */
    private void initViewFormDataOutput() {
        // The area is cleared first so that rendering again replaces the previous node view
        // instead of stacking a second one.
        mNodeAreaRL.removeAllViews();

        // mData must be non-null before this runs. A null output hides the node area and clears
        // the tip with -1 for status, type and rank.
        if (mData.getOutput() == null) {
            showTipFun(-1, -1, -1);
            mNodeAreaRL.setVisibility(View.GONE);

            return;
        }

        mNodeAreaRL.setVisibility(View.VISIBLE);

        OrderDetailBean.OrderDetailDataOutputDataBean output = mData.getOutput();

        // The tip is set from the node's status, type and rank before any company is looked at.
        // Paths that end with the area hidden overwrite it with -1 values.
        showTipFun(output.getNodeStatus(), output.getNodeType(), output.getHandleRank());

        // Inflated with a null parent, so the layout_* attributes on the layout's root are not
        // applied when it is later added to mNodeAreaRL.
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_entry_sales_invoice_layout, null);
        TextView node_name_tv = contentView.findViewById(R.id.node_name_tv);
        // For example, name "A" and business type name "B" show as "A - B". A null part appears as
        // the text "null".
        node_name_tv.setText(output.getName() + " - " + output.getBusinessTypeName());
        // Blank or whitespace-only interval text hides the whole stranded-time row rather than
        // showing it empty.
        if (StringUtils.isNotBlank(output.getIntervalTime())) {
            TextView stranded_time_tv = contentView.findViewById(R.id.stranded_time_tv);
            stranded_time_tv.setText(output.getIntervalTime());

            contentView.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }

        LinearLayout companysRootLl = contentView.findViewById(R.id.companys_root_ll);
        // Drops any children the layout itself declares, so the container holds only the company
        // rows added below.
        companysRootLl.removeAllViews();

        // A null lower list still attaches the header view, but the area is hidden and the tip
        // reset, so nothing shows. An empty but non-null list skips this block and is hidden by
        // the scan at the end instead.
        if (output.getLower() == null) {
            // No companies: nothing visible in the node area
            mNodeAreaRL.addView(contentView);
            showTipFun(-1, -1, -1);
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < output.getLower().size(); i++) {
            // Each entry is cast to CompanyInfoBean. Any other element type throws
            // ClassCastException here and stops the render.
            CompanyInfoBean companyInfoBean = (CompanyInfoBean) output.getLower().get(i);

            SubmitOutputContentBean submitOutputContentBean;
            // Blank or missing content gives an empty SubmitOutputContentBean instead of skipping
            // the parse. Non-blank content that is not valid JSON makes Gson throw
            // JsonSyntaxException, which ends the whole rendering at this company.
            if (StringUtils.isNotBlank(companyInfoBean.getContent())) {
                submitOutputContentBean = new Gson().fromJson(companyInfoBean.getContent(), SubmitOutputContentBean.class);
            } else {
                submitOutputContentBean = new SubmitOutputContentBean();
            }

            // Handle rank 3 selects the detail layouts and any other rank selects the second set.
            // Within each, business type 1 picks the wholesale layout and any other value, not
            // only 2, picks the purchase-and-sale layout.
            View companyView;
            // isShowDetail
            if (3 == output.getHandleRank()) {
                // businessType - 1 批售 2 采售
                if (1 == output.getBusinessType()) {
                    // 批售
                    companyView = LayoutInflater.from(this)
                            .inflate(R.layout.view_plan_detail_node_entry_sales_invoice_company_increment_detail_layout, null);

                    TextView company_name_tv = companyView.findViewById(R.id.company_name_tv);
                    // Blank or whitespace-only names are shown as an empty string.
                    company_name_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getCompanyName()) ? "" : companyInfoBean.getCompanyName());

                    if (companyInfoBean.getOutputInfo() != null) {
                        TextView sell_total_tv = companyView.findViewById(R.id.sell_total_tv);
                        // A blank formatted amount is shown as "0".
                        sell_total_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getActualSalesAmountFormat()) ? "0" : companyInfoBean.getActualSalesAmountFormat());

                        TextView upload_sell_total_invoice_tv = companyView.findViewById(R.id.upload_sell_total_invoice_tv);
                        // The label reads "已填写" when the output info reports an invoice and "去填写"
                        // otherwise.
                        upload_sell_total_invoice_tv.setText(companyInfoBean.getOutputInfo().isInvoice() ? "已填写" : "去填写");
                        // In the rank-3 layouts the invoice label carries the CompanyInfoBean
                        // itself as its tag. The other layouts tag the same label id with the int
                        // index. Each listener casts to whichever kind its branch set, so the two
                        // kinds of tag must not be mixed on one view.
                        companyView.findViewById(R.id.upload_sell_total_invoice_tv).setTag(companyInfoBean);

                        // The invoice label gets a listener, and the audit row appears, only when
                        // this section's handle rank equals the node's and its handle type is
                        // checked. Otherwise the label has no listener and the result text shows
                        // instead of the audit buttons.
                        if (output.getHandleRank() == companyInfoBean.getOutputInfo().getHandleRank() &&
                                companyInfoBean.getOutputInfo().isHandleTypeChecked()) {
                            companyView.findViewById(R.id.upload_sell_total_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) v.getTag();
                                    // With order id 7 and lower id 12 this builds "<web
                                    // address>/warehouse?order_id=7&order_lower_id=12". The ids
                                    // are appended exactly as the getters return them.
                                    String outputDetailOSS = ApiAddressUtils.getInstance().getWebAddress(PlanDetailActivity.this) + "/warehouse?order_id=" + mData.getId() + "&order_lower_id=" + companyInfoBean.getOrderLowerId();
                                    // Every web page opened from this method gets the same four
                                    // extras. Only the path changes: /warehouse, /platformService,
                                    // /balancePayment, /service or /serviceViolation.
                                    Intent oi = new Intent(PlanDetailActivity.this, WebViewActivity.class);
                                    oi.putExtra("url", outputDetailOSS);
                                    oi.putExtra("show_actionbar", false);
                                    oi.putExtra("show_watermark", false);
                                    oi.putExtra("back_mode", 2);
                                    oi.putExtra("disable_long_click", false);
                                    startActivity(oi);
                                }
                            });

                            // The other branch uses INVISIBLE rather than GONE for the arrow, so
                            // its space is kept and labels line up whether or not the row is
                            // clickable.
                            companyView.findViewById(R.id.upload_sell_total_invoice_arrow_iv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.sell_total_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.sell_total_result_tv).setVisibility(View.GONE);

                            companyView.findViewById(R.id.sell_total_audit_ll).setVisibility(View.VISIBLE);

                            // The position travels in the view tag because i changes on every pass
                            // of the loop and cannot be captured by the anonymous listener. Any
                            // new per-row listener has to read the index back from its tag in the
                            // same way.
                            companyView.findViewById(R.id.sell_total_agree_tv).setTag(i);
                            companyView.findViewById(R.id.sell_total_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The tag was set as an int and is unboxed here, so it must
                                    // stay an Integer.
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    // The sales total passes audit code 1. The other sections pass
                                    // 2 for the service charge, 3 for interest on the final
                                    // payment, 4 for interest on the service charge and 5 for the
                                    // platform fee.
                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 1);
                                }
                            });
                        } else {
                            // No listener is attached in this case. The label keeps its text, but
                            // taps do nothing and the audit buttons are hidden.
                            companyView.findViewById(R.id.upload_sell_total_invoice_arrow_iv).setVisibility(View.INVISIBLE);

                            companyView.findViewById(R.id.sell_total_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.sell_total_result_tv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.sell_total_audit_ll).setVisibility(View.GONE);
                        }

                        // The section shows whenever output info exists, whether or not it is
                        // clickable.
                        companyView.findViewById(R.id.sell_total_ll).setVisibility(View.VISIBLE);
                    } else {
                        // A company with no output info loses the whole sales-total section.
                        companyView.findViewById(R.id.sell_total_ll).setVisibility(View.GONE);
                    }
                    // 平台服务费
                    if (companyInfoBean.getOutputPlatformServiceInfo() != null &&
                            companyInfoBean.isPlatformServiceFeeNumberNotZero()) {
                        // This section needs both its info object and a non-zero fee. If either is
                        // missing, the section is hidden.
                        TextView platform_fwf_tv = companyView.findViewById(R.id.platform_fwf_tv);
                        platform_fwf_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getPlatformServiceFeeFormat()) ? "0" :
                                companyInfoBean.getPlatformServiceFeeFormat());

                        TextView upload_platform_fwf_invoice_tv = companyView.findViewById(R.id.upload_platform_fwf_invoice_tv);
                        upload_platform_fwf_invoice_tv.setText(companyInfoBean.getOutputPlatformServiceInfo().isInvoice() ? "已填写" : "去填写");
                        companyView.findViewById(R.id.upload_platform_fwf_invoice_tv).setTag(companyInfoBean);

                        // Same clickability rule as the sales total, tested against the platform
                        // service info.
                        if (output.getHandleRank() == companyInfoBean.getOutputPlatformServiceInfo().getHandleRank() &&
                                companyInfoBean.getOutputPlatformServiceInfo().isHandleTypeChecked()) {
                            companyView.findViewById(R.id.upload_platform_fwf_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) v.getTag();
                                    String outputDetailOSS = ApiAddressUtils.getInstance().getWebAddress(PlanDetailActivity.this) + "/platformService?order_id=" + mData.getId() + "&order_lower_id=" + companyInfoBean.getOrderLowerId();
                                    Intent oi = new Intent(PlanDetailActivity.this, WebViewActivity.class);
                                    oi.putExtra("url", outputDetailOSS);
                                    oi.putExtra("show_actionbar", false);
                                    oi.putExtra("show_watermark", false);
                                    oi.putExtra("back_mode", 2);
                                    oi.putExtra("disable_long_click", false);
                                    startActivity(oi);
                                }
                            });

                            companyView.findViewById(R.id.upload_platform_fwf_invoice_arrow_iv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.platform_fwf_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.platform_fwf_result_tv).setVisibility(View.GONE);

                            companyView.findViewById(R.id.platform_fwf_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.platform_fwf_agree_tv).setTag(i);
                            companyView.findViewById(R.id.platform_fwf_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 5);
                                }
                            });
                        } else {
                            companyView.findViewById(R.id.upload_platform_fwf_invoice_arrow_iv).setVisibility(View.INVISIBLE);

                            companyView.findViewById(R.id.platform_fwf_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.platform_fwf_result_tv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.platform_fwf_audit_ll).setVisibility(View.GONE);
                        }

                        companyView.findViewById(R.id.platform_fwf_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.platform_fwf_ll).setVisibility(View.GONE);
                    }
                    // 利息——尾款
                    if (companyInfoBean.getInterestWkInfo() != null &&
                            companyInfoBean.isFinalOverduePaidNotZero()) {
                        TextView interest_wk_tv = companyView.findViewById(R.id.interest_wk_tv);
                        interest_wk_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalOverduePaidFormat()) ? "0" :
                                companyInfoBean.getFinalOverduePaidFormat());

                        // The exemption line appears only when the exemption is non-zero.
                        if (companyInfoBean.isInterestWkExemptionNotZero()) {
                            TextView interest_wk_exemption_tv = companyView.findViewById(R.id.interest_wk_exemption_tv);
                            // With a mark of 100 and an exemption of 20 this reads "应收100元，减免20元".
                            // Both values are concatenated exactly as returned.
                            interest_wk_exemption_tv.setText("应收" + companyInfoBean.getFinalOverdueMark() + "元，减免" +
                                    companyInfoBean.getInterestWkExemption() + "元");

                            companyView.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.GONE);
                        }

                        TextView interest_wk_date_tv = companyView.findViewById(R.id.interest_wk_date_tv);
                        // A blank pay time shows as empty, while a blank residence time just below
                        // shows as "0".
                        interest_wk_date_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalPaytime()) ? "" :
                                companyInfoBean.getFinalPaytime());

                        TextView interest_wk_residence_tv = companyView.findViewById(R.id.interest_wk_residence_tv);
                        interest_wk_residence_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalResidenceTime()) ? "0" :
                                companyInfoBean.getFinalResidenceTime());

                        TextView upload_interest_wk_invoice_tv = companyView.findViewById(R.id.upload_interest_wk_invoice_tv);
                        upload_interest_wk_invoice_tv.setText(companyInfoBean.getInterestWkInfo().isInvoice() ? "已填写" : "去填写");
                        companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setTag(companyInfoBean);

                        if (output.getHandleRank() == companyInfoBean.getInterestWkInfo().getHandleRank() &&
                                companyInfoBean.getInterestWkInfo().isHandleTypeChecked()) {
                            companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) v.getTag();
                                    // Interest on the final payment opens /balancePayment in both
                                    // business types.
                                    String outputDetailOSS = ApiAddressUtils.getInstance().getWebAddress(PlanDetailActivity.this) + "/balancePayment?order_id=" + mData.getId() + "&order_lower_id=" + companyInfoBean.getOrderLowerId();
                                    Intent oi = new Intent(PlanDetailActivity.this, WebViewActivity.class);
                                    oi.putExtra("url", outputDetailOSS);
                                    oi.putExtra("show_actionbar", false);
                                    oi.putExtra("show_watermark", false);
                                    oi.putExtra("back_mode", 2);
                                    oi.putExtra("disable_long_click", false);
                                    startActivity(oi);
                                }
                            });

                            companyView.findViewById(R.id.upload_interest_wk_invoice_arrow_iv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_wk_result_tv).setVisibility(View.GONE);

                            companyView.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_wk_agree_tv).setTag(i);
                            companyView.findViewById(R.id.interest_wk_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 3);
                                }
                            });
                        } else {
                            companyView.findViewById(R.id.upload_interest_wk_invoice_arrow_iv).setVisibility(View.INVISIBLE);

                            companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_wk_result_tv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.GONE);
                        }

                        companyView.findViewById(R.id.interest_wk_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.interest_wk_ll).setVisibility(View.GONE);
                    }

                    // A company whose three sections are all hidden is hidden itself, but it is
                    // still added to the list.
                    if (companyView.findViewById(R.id.sell_total_ll).getVisibility() != View.VISIBLE &&
                            companyView.findViewById(R.id.platform_fwf_ll).getVisibility() != View.VISIBLE &&
                            companyView.findViewById(R.id.interest_wk_ll).getVisibility() != View.VISIBLE) {
                        companyView.setVisibility(View.GONE);
                    }
                } else {
                    // 采售
                    companyView = LayoutInflater.from(this)
                            .inflate(R.layout.view_plan_detail_node_entry_sales_invoice_company_purchasing_and_selling_detail_layout, null);

                    TextView company_name_tv = companyView.findViewById(R.id.company_name_tv);
                    company_name_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getCompanyName()) ? "" : companyInfoBean.getCompanyName());

                    // 服务费
                    if (companyInfoBean.getOutputFwfInfo() != null) {
                        // Unlike the interest and platform fee sections, the service charge needs
                        // only its info object. There is no non-zero amount test.
                        TextView service_charge_tv = companyView.findViewById(R.id.service_charge_tv);
                        service_charge_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getServiceChargeFormat()) ? "0" :
                                companyInfoBean.getServiceChargeFormat());

                        TextView upload_service_charge_invoice_tv = companyView.findViewById(R.id.upload_service_charge_invoice_tv);
                        upload_service_charge_invoice_tv.setText(companyInfoBean.getOutputFwfInfo().isInvoice() ? "已填写" : "去填写");
                        companyView.findViewById(R.id.upload_service_charge_invoice_tv).setTag(companyInfoBean);

                        if (output.getHandleRank() == companyInfoBean.getOutputFwfInfo().getHandleRank() &&
                                companyInfoBean.getOutputFwfInfo().isHandleTypeChecked()) {
                            companyView.findViewById(R.id.upload_service_charge_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) v.getTag();
                                    // The service charge opens /service, while interest on the
                                    // service charge opens /serviceViolation.
                                    String outputDetailOSS = ApiAddressUtils.getInstance().getWebAddress(PlanDetailActivity.this) + "/service?order_id=" + mData.getId() + "&order_lower_id=" + companyInfoBean.getOrderLowerId();
                                    Intent oi = new Intent(PlanDetailActivity.this, WebViewActivity.class);
                                    oi.putExtra("url", outputDetailOSS);
                                    oi.putExtra("show_actionbar", false);
                                    oi.putExtra("show_watermark", false);
                                    oi.putExtra("back_mode", 2);
                                    oi.putExtra("disable_long_click", false);
                                    startActivity(oi);
                                }
                            });

                            companyView.findViewById(R.id.upload_service_charge_invoice_arrow_iv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.service_charge_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.service_charge_result_tv).setVisibility(View.GONE);

                            companyView.findViewById(R.id.service_charge_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.service_charge_agree_tv).setTag(i);
                            companyView.findViewById(R.id.service_charge_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 2);
                                }
                            });
                        } else {
                            companyView.findViewById(R.id.upload_service_charge_invoice_arrow_iv).setVisibility(View.INVISIBLE);

                            companyView.findViewById(R.id.service_charge_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.service_charge_result_tv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.service_charge_audit_ll).setVisibility(View.GONE);
                        }

                        companyView.findViewById(R.id.service_charge_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.service_charge_ll).setVisibility(View.GONE);
                    }
                    // 利息——服务费
                    if (companyInfoBean.getInterestFwfInfo() != null &&
                            companyInfoBean.isServiceChargeOverduePaidNotZero()) {
                        // Interest on the service charge needs its info object and a non-zero
                        // overdue amount.
                        TextView interest_fwf_tv = companyView.findViewById(R.id.interest_fwf_tv);
                        interest_fwf_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getServiceChargeOverduePaidFormat()) ? "0" :
                                companyInfoBean.getServiceChargeOverduePaidFormat());

                        if (companyInfoBean.isInterestFwfExemptionNotZero()) {
                            TextView interest_fwf_exemption_tv = companyView.findViewById(R.id.interest_fwf_exemption_tv);
                            interest_fwf_exemption_tv.setText("应收" + companyInfoBean.getServiceChargeOverdueMark() + "元，减免" +
                                    companyInfoBean.getInterestFwfExemption() + "元");

                            companyView.findViewById(R.id.interest_fwf_exemption_tv).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.interest_fwf_exemption_tv).setVisibility(View.GONE);
                        }

                        TextView interest_fwf_date_tv = companyView.findViewById(R.id.interest_fwf_date_tv);
                        interest_fwf_date_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getServiceChargePaytime()) ? "" :
                                companyInfoBean.getServiceChargePaytime());

                        TextView interest_fwf_residence_tv = companyView.findViewById(R.id.interest_fwf_residence_tv);
                        interest_fwf_residence_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getServiceChargeResidenceTime()) ? "0" :
                                companyInfoBean.getServiceChargeResidenceTime());

                        TextView upload_interest_fwf_invoice_tv = companyView.findViewById(R.id.upload_interest_fwf_invoice_tv);
                        upload_interest_fwf_invoice_tv.setText(companyInfoBean.getInterestFwfInfo().isInvoice() ? "已填写" : "去填写");
                        companyView.findViewById(R.id.upload_interest_fwf_invoice_tv).setTag(companyInfoBean);

                        if (output.getHandleRank() == companyInfoBean.getInterestFwfInfo().getHandleRank() &&
                                companyInfoBean.getInterestFwfInfo().isHandleTypeChecked()) {
                            companyView.findViewById(R.id.upload_interest_fwf_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) v.getTag();
                                    String outputDetailOSS = ApiAddressUtils.getInstance().getWebAddress(PlanDetailActivity.this) + "/serviceViolation?order_id=" + mData.getId() + "&order_lower_id=" + companyInfoBean.getOrderLowerId();
                                    Intent oi = new Intent(PlanDetailActivity.this, WebViewActivity.class);
                                    oi.putExtra("url", outputDetailOSS);
                                    oi.putExtra("show_actionbar", false);
                                    oi.putExtra("show_watermark", false);
                                    oi.putExtra("back_mode", 2);
                                    oi.putExtra("disable_long_click", false);
                                    startActivity(oi);
                                }
                            });

                            companyView.findViewById(R.id.upload_interest_fwf_invoice_arrow_iv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_fwf_result_tv).setVisibility(View.GONE);

                            companyView.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_fwf_agree_tv).setTag(i);
                            companyView.findViewById(R.id.interest_fwf_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 4);
                                }
                            });
                        } else {
                            companyView.findViewById(R.id.upload_interest_fwf_invoice_arrow_iv).setVisibility(View.INVISIBLE);

                            companyView.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_fwf_result_tv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.GONE);
                        }

                        companyView.findViewById(R.id.interest_fwf_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.interest_fwf_ll).setVisibility(View.GONE);
                    }
                    // 利息——尾款
                    if (companyInfoBean.getInterestWkInfo() != null &&
                            companyInfoBean.isFinalOverduePaidNotZero()) {
                        // This is the same interest-on-final-payment block as in the wholesale
                        // detail layout, with the same audit code 3 and the same /balancePayment
                        // page.
                        TextView interest_wk_tv = companyView.findViewById(R.id.interest_wk_tv);
                        interest_wk_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalOverduePaidFormat()) ? "0" :
                                companyInfoBean.getFinalOverduePaidFormat());

                        if (companyInfoBean.isInterestWkExemptionNotZero()) {
                            TextView interest_wk_exemption_tv = companyView.findViewById(R.id.interest_wk_exemption_tv);
                            interest_wk_exemption_tv.setText("应收" + companyInfoBean.getFinalOverdueMark() + "元，减免" +
                                    companyInfoBean.getInterestWkExemption() + "元");

                            companyView.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.GONE);
                        }

                        TextView interest_wk_date_tv = companyView.findViewById(R.id.interest_wk_date_tv);
                        interest_wk_date_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalPaytime()) ? "" :
                                companyInfoBean.getFinalPaytime());

                        TextView interest_wk_residence_tv = companyView.findViewById(R.id.interest_wk_residence_tv);
                        interest_wk_residence_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalResidenceTime()) ? "0" :
                                companyInfoBean.getFinalResidenceTime());

                        TextView upload_interest_wk_invoice_tv = companyView.findViewById(R.id.upload_interest_wk_invoice_tv);
                        upload_interest_wk_invoice_tv.setText(companyInfoBean.getInterestWkInfo().isInvoice() ? "已填写" : "请填写");
                        companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setTag(companyInfoBean);

                        if (output.getHandleRank() == companyInfoBean.getInterestWkInfo().getHandleRank() &&
                                companyInfoBean.getInterestWkInfo().isHandleTypeChecked()) {
                            companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) v.getTag();
                                    String outputDetailOSS = ApiAddressUtils.getInstance().getWebAddress(PlanDetailActivity.this) + "/balancePayment?order_id=" + mData.getId() + "&order_lower_id=" + companyInfoBean.getOrderLowerId();
                                    Intent oi = new Intent(PlanDetailActivity.this, WebViewActivity.class);
                                    oi.putExtra("url", outputDetailOSS);
                                    oi.putExtra("show_actionbar", false);
                                    oi.putExtra("show_watermark", false);
                                    oi.putExtra("back_mode", 2);
                                    oi.putExtra("disable_long_click", false);
                                    startActivity(oi);
                                }
                            });

                            companyView.findViewById(R.id.upload_interest_wk_invoice_arrow_iv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_wk_result_tv).setVisibility(View.GONE);

                            companyView.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_wk_agree_tv).setTag(i);
                            companyView.findViewById(R.id.interest_wk_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 3);
                                }
                            });
                        } else {
                            companyView.findViewById(R.id.upload_interest_wk_invoice_arrow_iv).setVisibility(View.INVISIBLE);

                            companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_wk_result_tv).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.GONE);
                        }

                        companyView.findViewById(R.id.interest_wk_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.interest_wk_ll).setVisibility(View.GONE);
                    }

                    // In purchase-and-sale rows, the service charge and its interest take the
                    // place of the sales total and platform fee in the all-hidden test.
                    if (companyView.findViewById(R.id.service_charge_ll).getVisibility() != View.VISIBLE &&
                            companyView.findViewById(R.id.interest_fwf_ll).getVisibility() != View.VISIBLE &&
                            companyView.findViewById(R.id.interest_wk_ll).getVisibility() != View.VISIBLE) {
                        companyView.setVisibility(View.GONE);
                    }
                }
            } else {
                // In this set of layouts, each section exists only when its handle rank matches
                // and its type is checked. Within a section, a tap uploads and audits, views
                // attachments, or does nothing, depending on node status and that section's flag.
                if (1 == output.getBusinessType()) {
                    // 批售
                    companyView = LayoutInflater.from(this)
                            .inflate(R.layout.view_plan_detail_node_entry_sales_invoice_company_increment_layout, null);

                    TextView invoice_type_name_tv = companyView.findViewById(R.id.invoice_type_name_tv);
                    invoice_type_name_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getInvoiceTypeName()) ? "" : companyInfoBean.getInvoiceTypeName());

                    TextView company_name_tv = companyView.findViewById(R.id.company_name_tv);
                    company_name_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getCompanyName()) ? "" : companyInfoBean.getCompanyName());

                    // The company is looked up in mData by index at click time, not taken from the
                    // bean seen while rendering.
                    companyView.findViewById(R.id.invoice_detail_rl).setTag(i);
                    companyView.findViewById(R.id.invoice_detail_rl).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                            // 查看发票
                            goInvoiceDetailFun(mData.getId(), ((CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index)).getOrderLowerId());
                        }
                    });

                    // Outside rank 3, the handle-rank match and the checked flag decide whether
                    // the whole sales-total section exists. In the rank-3 branch they only decide
                    // whether it is clickable and auditable.
                    if (companyInfoBean.getOutputInfo() != null &&
                            output.getHandleRank() == companyInfoBean.getOutputInfo().getHandleRank() &&
                            companyInfoBean.getOutputInfo().isHandleTypeChecked()) {
                        TextView sell_total_tv = companyView.findViewById(R.id.sell_total_tv);
                        sell_total_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getActualSalesAmountFormat()) ? "0" :
                                companyInfoBean.getActualSalesAmountFormat());

                        // A non-blank annex from the parsed content is copied onto the bean held
                        // in the lower list, so later reads of that bean through mData see it.
                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputAnnex())) {
                            companyInfoBean.setOutputAnnex(submitOutputContentBean.getOutputAnnex());

                            // Once an annex exists, both node statuses give the same label.
                            if (1 == output.getNodeStatus()) {
                                TextView upload_sell_total_invoice_tv = companyView.findViewById(R.id.upload_sell_total_invoice_tv);
                                upload_sell_total_invoice_tv.setText("已上传附件");
                            } else {
                                TextView upload_sell_total_invoice_tv = companyView.findViewById(R.id.upload_sell_total_invoice_tv);
                                upload_sell_total_invoice_tv.setText("已上传附件");
                            }
                        } else {
                            // This branch sets nothing: with node status 1, isOutput() true and no
                            // annex, the label keeps the text from the inflated layout instead of
                            // "无附件".
                            if (1 == output.getNodeStatus() && companyInfoBean.isOutput()) {
                            } else {
                                TextView upload_sell_total_invoice_tv = companyView.findViewById(R.id.upload_sell_total_invoice_tv);
                                upload_sell_total_invoice_tv.setText("无附件");
                            }
                        }

                        // The detail annex is copied onto the bean but does not change any label
                        // here.
                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputDetailAnnex())) {
                            companyInfoBean.setOutputDetailAnnex(submitOutputContentBean.getOutputDetailAnnex());
                        }

                        // Unlike the rank-3 layouts, this layout tags the label with the int
                        // index, and the listeners below read it as one.
                        companyView.findViewById(R.id.upload_sell_total_invoice_tv).setTag(i);

                        // Result and audit rows are first forced GONE and then reopened by
                        // whichever branch below applies. A section with neither upload permission
                        // nor an annex therefore ends up with both rows hidden.
                        companyView.findViewById(R.id.sell_total_result_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.sell_total_result_tv).setVisibility(View.GONE);

                        companyView.findViewById(R.id.sell_total_audit_ll).setVisibility(View.GONE);

                        // Upload and audit are offered only while node status is 1 and isOutput()
                        // is true. With isOutput() true and any other status, neither this
                        // listener nor the view-attachment one below is set, so a tap on the label
                        // does nothing.
                        if (1 == output.getNodeStatus() && companyInfoBean.isOutput()) {
                            companyView.findViewById(R.id.upload_sell_total_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    // The company is read again from mData using the tagged index.
                                    // A null entry ends the click with nothing done.
                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                    if (companyInfoBean == null) {
                                        return;
                                    }

                                    // 上传附件
                                    String nodeUploadRequestCode = "13,0," + upload_sell_total_invoice_tv_tag_companys_index;
                                    // The request code is three comma-separated fields: "13", a
                                    // section number, and the company's list index. For example,
                                    // index 2 here gives "13,0,2". The other sections put 8, 6, 4
                                    // or 2 in the middle field, and both interest-on-final-payment
                                    // blocks use 2.
                                    goOrderUploadFun(nodeUploadRequestCode,
                                            mData.getId(),
                                            "13",
                                            mData.getOutput().getHandleRank() + "",
                                            companyInfoBean.getCompanyId(),
                                            "output_annex");
                                }
                            });

                            // Only the result container and the audit row reopen here. The result
                            // text set GONE above stays hidden.
                            companyView.findViewById(R.id.sell_total_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.sell_total_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.sell_total_agree_tv).setTag(i);
                            companyView.findViewById(R.id.sell_total_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 1);
                                }
                            });
                        } else {
                            // Viewing attachments is wired only when isOutput() is false.
                            if (!companyInfoBean.isOutput()) {
                                companyView.findViewById(R.id.upload_sell_total_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                        CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                        if (companyInfoBean == null) {
                                            return;
                                        }

                                        // 查看附件
                                        goAttachmentFun(mData.getId(),
                                                "13",
                                                mData.getOutput().getHandleRank() + "",
                                                companyInfoBean.getCompanyId(),
                                                "output_annex");
                                    }
                                });
                            }

                            // Outside the upload case, the result row reappears only when an annex
                            // exists, and the audit row stays hidden.
                            if (StringUtils.isNotBlank(submitOutputContentBean.getOutputAnnex())) {
                                companyView.findViewById(R.id.sell_total_result_ll).setVisibility(View.VISIBLE);
                                companyView.findViewById(R.id.sell_total_result_tv).setVisibility(View.VISIBLE);
                            }
                        }

                        companyView.findViewById(R.id.sell_total_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.sell_total_ll).setVisibility(View.GONE);
                    }
                    // 平台服务费
                    if (companyInfoBean.isPlatformServiceFeeNumberNotZero() &&
                            companyInfoBean.getOutputPlatformServiceInfo() != null &&
                            output.getHandleRank() == companyInfoBean.getOutputPlatformServiceInfo().getHandleRank() &&
                            companyInfoBean.getOutputPlatformServiceInfo().isHandleTypeChecked()) {
                        // Reached only with a non-zero fee, its info present, a matching handle
                        // rank and the checked flag.
                        TextView platform_fwf_tv = companyView.findViewById(R.id.platform_fwf_tv);
                        platform_fwf_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getPlatformServiceFeeFormat()) ? "0" :
                                companyInfoBean.getPlatformServiceFeeFormat());

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputPlatformServiceAnnex())) {
                            companyInfoBean.setOutputPlatformServiceAnnex(submitOutputContentBean.getOutputPlatformServiceAnnex());

                            if (1 == output.getNodeStatus()) {
                                TextView upload_platform_fwf_invoice_tv = companyView.findViewById(R.id.upload_platform_fwf_invoice_tv);
                                upload_platform_fwf_invoice_tv.setText("已上传附件");
                            } else {
                                TextView upload_platform_fwf_invoice_tv = companyView.findViewById(R.id.upload_platform_fwf_invoice_tv);
                                upload_platform_fwf_invoice_tv.setText("已上传附件");
                            }
                        } else {
                            // This branch sets nothing, as for the sales total: with status 1 and
                            // the platform-service flag set, the layout's default label stays.
                            if (1 == output.getNodeStatus() && companyInfoBean.isOutputPlatformService()) {
                            } else {
                                TextView upload_platform_fwf_invoice_tv = companyView.findViewById(R.id.upload_platform_fwf_invoice_tv);
                                upload_platform_fwf_invoice_tv.setText("无附件");
                            }
                        }

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputPlatformServiceDetailAnnex())) {
                            companyInfoBean.setOutputPlatformServiceDetailAnnex(submitOutputContentBean.getOutputPlatformServiceDetailAnnex());
                        }

                        companyView.findViewById(R.id.upload_platform_fwf_invoice_tv).setTag(i);

                        companyView.findViewById(R.id.platform_fwf_result_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.platform_fwf_result_tv).setVisibility(View.GONE);

                        companyView.findViewById(R.id.platform_fwf_audit_ll).setVisibility(View.GONE);

                        // Upload and audit for the platform fee follow the same status-1 rule,
                        // keyed on isOutputPlatformService().
                        if (1 == output.getNodeStatus() && companyInfoBean.isOutputPlatformService()) {
                            companyView.findViewById(R.id.upload_platform_fwf_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                    if (companyInfoBean == null) {
                                        return;
                                    }

                                    // 上传附件
                                    String nodeUploadRequestCode = "13,8," + upload_sell_total_invoice_tv_tag_companys_index;
                                    // The middle field of the request code is 8 for the platform
                                    // fee.
                                    goOrderUploadFun(nodeUploadRequestCode,
                                            mData.getId(),
                                            "13",
                                            mData.getOutput().getHandleRank() + "",
                                            companyInfoBean.getCompanyId(),
                                            "output_platform_service_annex");
                                }
                            });

                            // As for the sales total, the result text stays hidden while the
                            // container and audit row reopen.
                            companyView.findViewById(R.id.platform_fwf_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.platform_fwf_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.platform_fwf_agree_tv).setTag(i);
                            companyView.findViewById(R.id.platform_fwf_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 5);
                                }
                            });
                        } else {
                            // Attachment viewing for the platform fee needs
                            // isOutputPlatformService() to be false.
                            if (!companyInfoBean.isOutputPlatformService()) {
                                companyView.findViewById(R.id.upload_platform_fwf_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                        CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                        if (companyInfoBean == null) {
                                            return;
                                        }

                                        // 查看附件
                                        goAttachmentFun(mData.getId(),
                                                "13",
                                                mData.getOutput().getHandleRank() + "",
                                                companyInfoBean.getCompanyId(),
                                                "output_platform_service_annex");
                                    }
                                });
                            }

                            // The result row returns only when a platform service annex exists.
                            if (StringUtils.isNotBlank(submitOutputContentBean.getOutputPlatformServiceAnnex())) {
                                companyView.findViewById(R.id.platform_fwf_result_ll).setVisibility(View.VISIBLE);
                                companyView.findViewById(R.id.platform_fwf_result_tv).setVisibility(View.VISIBLE);
                            }
                        }

                        companyView.findViewById(R.id.platform_fwf_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.platform_fwf_ll).setVisibility(View.GONE);
                    }
                    // 利息——尾款
                    if (companyInfoBean.isFinalOverduePaidNotZero() &&
                            companyInfoBean.getInterestWkInfo() != null &&
                            output.getHandleRank() == companyInfoBean.getInterestWkInfo().getHandleRank() &&
                            companyInfoBean.getInterestWkInfo().isHandleTypeChecked()) {
                        // Reached only with a non-zero overdue amount, its info present, a
                        // matching handle rank and the checked flag.
                        TextView interest_wk_tv = companyView.findViewById(R.id.interest_wk_tv);
                        interest_wk_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalOverduePaidFormat()) ? "0" :
                                companyInfoBean.getFinalOverduePaidFormat());

                        if (companyInfoBean.isInterestWkExemptionNotZero()) {
                            TextView interest_wk_exemption_tv = companyView.findViewById(R.id.interest_wk_exemption_tv);
                            interest_wk_exemption_tv.setText("应收" + companyInfoBean.getFinalOverdueMark() + "元，减免" +
                                    companyInfoBean.getInterestWkExemption() + "元");

                            companyView.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.GONE);
                        }

                        TextView interest_wk_date_tv = companyView.findViewById(R.id.interest_wk_date_tv);
                        interest_wk_date_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalPaytime()) ? "" :
                                companyInfoBean.getFinalPaytime());

                        TextView interest_wk_residence_tv = companyView.findViewById(R.id.interest_wk_residence_tv);
                        interest_wk_residence_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalResidenceTime()) ? "0" :
                                companyInfoBean.getFinalResidenceTime());

                        // When the interest line is marked as invoice-free, the upload row is
                        // hidden and the audit button reads "确认". Otherwise the type shows
                        // "服务费发票", the upload row shows, and the button reads "确认开票".
                        if (companyInfoBean.getInterestWkInfo().isInterestInvoiceNo()) {
                            TextView interest_wk_invoice_type_name_tv = companyView.findViewById(R.id.interest_wk_invoice_type_name_tv);
                            interest_wk_invoice_type_name_tv.setText("无票");

                            // Hiding this row also hides the upload label, although its listener
                            // below is still attached.
                            companyView.findViewById(R.id.upload_interest_wk_invoice_rl).setVisibility(View.GONE);

                            TextView interest_wk_agree_tv = companyView.findViewById(R.id.interest_wk_agree_tv);
                            interest_wk_agree_tv.setText("确认");
                        } else {
                            TextView interest_wk_invoice_type_name_tv = companyView.findViewById(R.id.interest_wk_invoice_type_name_tv);
                            interest_wk_invoice_type_name_tv.setText("服务费发票");

                            companyView.findViewById(R.id.upload_interest_wk_invoice_rl).setVisibility(View.VISIBLE);

                            TextView interest_wk_agree_tv = companyView.findViewById(R.id.interest_wk_agree_tv);
                            interest_wk_agree_tv.setText("确认开票");
                        }

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputWkAnnex())) {
                            companyInfoBean.setOutputWkAnnex(submitOutputContentBean.getOutputWkAnnex());

                            if (1 == output.getNodeStatus()) {
                                TextView upload_interest_wk_invoice_tv = companyView.findViewById(R.id.upload_interest_wk_invoice_tv);
                                upload_interest_wk_invoice_tv.setText("已上传附件");
                            } else {
                                TextView upload_interest_wk_invoice_tv = companyView.findViewById(R.id.upload_interest_wk_invoice_tv);
                                upload_interest_wk_invoice_tv.setText("已上传附件");
                            }
                        } else {
                            // This branch sets nothing: with status 1 and isInterestWk() true and
                            // no annex, the layout's default label stays.
                            if (1 == output.getNodeStatus() && companyInfoBean.isInterestWk()) {
                            } else {
                                TextView upload_interest_wk_invoice_tv = companyView.findViewById(R.id.upload_interest_wk_invoice_tv);
                                upload_interest_wk_invoice_tv.setText("无附件");
                            }
                        }

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputWkDetailAnnex())) {
                            companyInfoBean.setOutputWkDetailAnnex(submitOutputContentBean.getOutputWkDetailAnnex());
                        }

                        companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setTag(i);

                        companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.interest_wk_result_tv).setVisibility(View.GONE);

                        companyView.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.GONE);

                        // Upload and audit for interest on the final payment are keyed on
                        // isInterestWk().
                        if (1 == output.getNodeStatus() && companyInfoBean.isInterestWk()) {
                            companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                    if (companyInfoBean == null) {
                                        return;
                                    }

                                    // 上传附件
                                    // 利息(尾款)
                                    String nodeUploadRequestCode = "13,2," + upload_sell_total_invoice_tv_tag_companys_index;
                                    // The middle field of the request code is 2 for interest on
                                    // the final payment.
                                    goOrderUploadFun(nodeUploadRequestCode,
                                            mData.getId(),
                                            "13",
                                            mData.getOutput().getHandleRank() + "",
                                            companyInfoBean.getCompanyId(),
                                            "output_wk_annex");
                                }
                            });

                            companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.VISIBLE);

                            // Audit code 3 is shared with the rank-3 interest-on-final-payment
                            // row.
                            companyView.findViewById(R.id.interest_wk_agree_tv).setTag(i);
                            companyView.findViewById(R.id.interest_wk_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 3);
                                }
                            });
                        } else {
                            // Attachments for this section can be viewed only while isInterestWk()
                            // is false.
                            if (!companyInfoBean.isInterestWk()) {
                                companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                        CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                        if (companyInfoBean == null) {
                                            return;
                                        }

                                        // 查看附件
                                        goAttachmentFun(mData.getId(),
                                                "13",
                                                mData.getOutput().getHandleRank() + "",
                                                companyInfoBean.getCompanyId(),
                                                "output_wk_annex");
                                    }
                                });
                            }

                            // The result row returns only when the final-payment annex exists.
                            if (StringUtils.isNotBlank(submitOutputContentBean.getOutputWkAnnex())) {
                                companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                                companyView.findViewById(R.id.interest_wk_result_tv).setVisibility(View.VISIBLE);
                            }
                        }

                        companyView.findViewById(R.id.interest_wk_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.interest_wk_ll).setVisibility(View.GONE);
                    }

                    // A company is hidden when the sales total, platform fee and interest sections
                    // are all hidden.
                    if (companyView.findViewById(R.id.sell_total_ll).getVisibility() != View.VISIBLE &&
                            companyView.findViewById(R.id.platform_fwf_ll).getVisibility() != View.VISIBLE &&
                            companyView.findViewById(R.id.interest_wk_ll).getVisibility() != View.VISIBLE) {
                        companyView.setVisibility(View.GONE);
                    }
                } else {
                    // 采售
                    companyView = LayoutInflater.from(this)
                            .inflate(R.layout.view_plan_detail_node_entry_sales_invoice_company_purchasing_and_selling_layout, null);

                    TextView company_name_tv = companyView.findViewById(R.id.company_name_tv);
                    company_name_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getCompanyName()) ? "" : companyInfoBean.getCompanyName());

                    companyView.findViewById(R.id.invoice_detail_rl).setTag(i);
                    companyView.findViewById(R.id.invoice_detail_rl).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                            // 查看发票
                            goInvoiceDetailFun(mData.getId(), ((CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index)).getOrderLowerId());
                        }
                    });

                    // 服务费
                    if (companyInfoBean.getOutputFwfInfo() != null &&
                            output.getHandleRank() == companyInfoBean.getOutputFwfInfo().getHandleRank() &&
                            companyInfoBean.getOutputFwfInfo().isHandleTypeChecked()) {
                        // The service charge here needs its info, a matching handle rank and the
                        // checked flag, but no amount test.
                        TextView service_charge_tv = companyView.findViewById(R.id.service_charge_tv);
                        service_charge_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getServiceChargeFormat()) ? "0" :
                                companyInfoBean.getServiceChargeFormat());

                        // With a payer company the line reads "<type name>：<company name>".
                        // Without one it falls back to "下游：" followed by this company's own name.
                        if (companyInfoBean.getServiceChargePayerCompany() != null) {
                            TextView service_charge_company_tv = companyView.findViewById(R.id.service_charge_company_tv);
                            service_charge_company_tv.setText(companyInfoBean.getServiceChargePayerCompany().getTypeName() + "：" +
                                    companyInfoBean.getServiceChargePayerCompany().getCompanyName());
                        } else {
                            TextView service_charge_company_tv = companyView.findViewById(R.id.service_charge_company_tv);
                            service_charge_company_tv.setText("下游：" +
                                    companyInfoBean.getCompanyName());
                        }

                        // The payer line is tappable in every case, including the fallback text.
                        companyView.findViewById(R.id.service_charge_company_tv).setTag(i);
                        companyView.findViewById(R.id.service_charge_company_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int temp_tag_companys_index = (int) v.getTag();

                                // This listener returns early on a null mData or an empty lower
                                // list.
                                if (mData == null || mData.getOutput().getLower().isEmpty()) {
                                    return;
                                }

                                // Only indexes from 0 to size - 1 are used; anything else ends the
                                // click.
                                if (-1 < temp_tag_companys_index && mData.getOutput().getLower().size() > temp_tag_companys_index) {
                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(temp_tag_companys_index);
                                    if (companyInfoBean == null) {
                                        return;
                                    }

                                    // The payer company is passed exactly as stored. When it was
                                    // null and the label fell back to this company's name,
                                    // goCompanyInfo receives null.
                                    goCompanyInfo(mData.getId(), companyInfoBean.getServiceChargePayerCompany());
                                }
                            }
                        });

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputServiceChargeAnnex())) {
                            companyInfoBean.setOutputServiceChargeAnnex(submitOutputContentBean.getOutputServiceChargeAnnex());

                            // Once an annex exists, both node statuses give the same label.
                            if (1 == output.getNodeStatus()) {
                                TextView upload_service_charge_invoice_tv = companyView.findViewById(R.id.upload_service_charge_invoice_tv);
                                upload_service_charge_invoice_tv.setText("已上传附件");
                            } else {
                                TextView upload_service_charge_invoice_tv = companyView.findViewById(R.id.upload_service_charge_invoice_tv);
                                upload_service_charge_invoice_tv.setText("已上传附件");
                            }
                        } else {
                            // This branch sets nothing: with status 1 and isOutputFwf() true and
                            // no annex, the layout's default label stays.
                            if (1 == output.getNodeStatus() && companyInfoBean.isOutputFwf()) {
                            } else {
                                TextView upload_service_charge_invoice_tv = companyView.findViewById(R.id.upload_service_charge_invoice_tv);
                                upload_service_charge_invoice_tv.setText("无附件");
                            }
                        }

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputServiceChargeDetailAnnex())) {
                            companyInfoBean.setOutputServiceChargeDetailAnnex(submitOutputContentBean.getOutputServiceChargeDetailAnnex());
                        }

                        companyView.findViewById(R.id.upload_service_charge_invoice_tv).setTag(i);

                        companyView.findViewById(R.id.service_charge_result_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.service_charge_result_tv).setVisibility(View.GONE);

                        companyView.findViewById(R.id.service_charge_audit_ll).setVisibility(View.GONE);

                        // Upload and audit for the service charge are keyed on isOutputFwf().
                        if (1 == output.getNodeStatus() && companyInfoBean.isOutputFwf()) {
                            companyView.findViewById(R.id.upload_service_charge_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                    if (companyInfoBean == null) {
                                        return;
                                    }

                                    // 上传附件
                                    String nodeUploadRequestCode = "13,6," + upload_sell_total_invoice_tv_tag_companys_index;
                                    // The middle field of the request code is 6 for the service
                                    // charge.
                                    goOrderUploadFun(nodeUploadRequestCode,
                                            mData.getId(),
                                            "13",
                                            mData.getOutput().getHandleRank() + "",
                                            companyInfoBean.getCompanyId(),
                                            "output_service_charge_annex");
                                }
                            });

                            // The result text stays hidden while the container and audit row
                            // reopen.
                            companyView.findViewById(R.id.service_charge_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.service_charge_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.service_charge_agree_tv).setTag(i);
                            companyView.findViewById(R.id.service_charge_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 2);
                                }
                            });
                        } else {
                            // Attachments for the service charge can be viewed only while
                            // isOutputFwf() is false.
                            if (!companyInfoBean.isOutputFwf()) {
                                companyView.findViewById(R.id.upload_service_charge_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                        CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                        if (companyInfoBean == null) {
                                            return;
                                        }

                                        // 查看附件
                                        goAttachmentFun(mData.getId(),
                                                "13",
                                                mData.getOutput().getHandleRank() + "",
                                                companyInfoBean.getCompanyId(),
                                                "output_service_charge_annex");
                                    }
                                });
                            }

                            // This section brings its result row back from the detail annex field,
                            // while the other sections test the plain annex.
                            if (StringUtils.isNotBlank(submitOutputContentBean.getOutputServiceChargeDetailAnnex())) {
                                companyView.findViewById(R.id.service_charge_result_ll).setVisibility(View.VISIBLE);
                                companyView.findViewById(R.id.service_charge_result_tv).setVisibility(View.VISIBLE);
                            }
                        }

                        companyView.findViewById(R.id.service_charge_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.service_charge_ll).setVisibility(View.GONE);
                    }
                    // 利息——服务费
                    if (companyInfoBean.isServiceChargeOverduePaidNotZero() &&
                            companyInfoBean.getInterestFwfInfo() != null &&
                            output.getHandleRank() == companyInfoBean.getInterestFwfInfo().getHandleRank() &&
                            companyInfoBean.getInterestFwfInfo().isHandleTypeChecked()) {
                        // Reached only with a non-zero overdue amount, its info present, a
                        // matching handle rank and the checked flag.
                        TextView interest_fwf_tv = companyView.findViewById(R.id.interest_fwf_tv);
                        interest_fwf_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getServiceChargeOverduePaidFormat()) ? "0" :
                                companyInfoBean.getServiceChargeOverduePaidFormat());

                        if (companyInfoBean.isInterestFwfExemptionNotZero()) {
                            TextView interest_fwf_exemption_tv = companyView.findViewById(R.id.interest_fwf_exemption_tv);
                            interest_fwf_exemption_tv.setText("应收" + companyInfoBean.getServiceChargeOverdueMark() + "元，减免" +
                                    companyInfoBean.getInterestFwfExemption() + "元");

                            companyView.findViewById(R.id.interest_fwf_exemption_tv).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.interest_fwf_exemption_tv).setVisibility(View.GONE);
                        }

                        TextView interest_fwf_date_tv = companyView.findViewById(R.id.interest_fwf_date_tv);
                        interest_fwf_date_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getServiceChargePaytime()) ? "" :
                                companyInfoBean.getServiceChargePaytime());

                        TextView interest_fwf_residence_tv = companyView.findViewById(R.id.interest_fwf_residence_tv);
                        interest_fwf_residence_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getServiceChargeResidenceTime()) ? "0" :
                                companyInfoBean.getServiceChargeResidenceTime());

                        // Same invoice-free switch as for interest on the final payment, read from
                        // the service charge interest info.
                        if (companyInfoBean.getInterestFwfInfo().isInterestInvoiceNo()) {
                            TextView interest_fwf_invoice_type_name_tv = companyView.findViewById(R.id.interest_fwf_invoice_type_name_tv);
                            interest_fwf_invoice_type_name_tv.setText("无票");

                            companyView.findViewById(R.id.upload_interest_fwf_invoice_rl).setVisibility(View.GONE);

                            TextView interest_fwf_agree_tv = companyView.findViewById(R.id.interest_fwf_agree_tv);
                            interest_fwf_agree_tv.setText("确认");
                        } else {
                            TextView interest_fwf_invoice_type_name_tv = companyView.findViewById(R.id.interest_fwf_invoice_type_name_tv);
                            interest_fwf_invoice_type_name_tv.setText("服务费发票");

                            companyView.findViewById(R.id.upload_interest_fwf_invoice_rl).setVisibility(View.VISIBLE);

                            TextView interest_fwf_agree_tv = companyView.findViewById(R.id.interest_fwf_agree_tv);
                            interest_fwf_agree_tv.setText("确认开票");
                        }

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputFwfAnnex())) {
                            companyInfoBean.setOutputFwfAnnex(submitOutputContentBean.getOutputFwfAnnex());

                            if (1 == output.getNodeStatus()) {
                                TextView upload_interest_fwf_invoice_tv = companyView.findViewById(R.id.upload_interest_fwf_invoice_tv);
                                upload_interest_fwf_invoice_tv.setText("已上传附件");
                            } else {
                                TextView upload_interest_fwf_invoice_tv = companyView.findViewById(R.id.upload_interest_fwf_invoice_tv);
                                upload_interest_fwf_invoice_tv.setText("已上传附件");
                            }
                        } else {
                            // This branch sets nothing: with status 1 and isInterestFwf() true and
                            // no annex, the layout's default label stays.
                            if (1 == output.getNodeStatus() && companyInfoBean.isInterestFwf()) {
                            } else {
                                TextView upload_interest_fwf_invoice_tv = companyView.findViewById(R.id.upload_interest_fwf_invoice_tv);
                                upload_interest_fwf_invoice_tv.setText("无附件");
                            }
                        }

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputFwfDetailAnnex())) {
                            companyInfoBean.setOutputFwfDetailAnnex(submitOutputContentBean.getOutputFwfDetailAnnex());
                        }

                        companyView.findViewById(R.id.upload_interest_fwf_invoice_tv).setTag(i);

                        companyView.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.interest_fwf_result_tv).setVisibility(View.GONE);

                        companyView.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.GONE);

                        // Upload and audit for interest on the service charge are keyed on
                        // isInterestFwf().
                        if (1 == output.getNodeStatus() && companyInfoBean.isInterestFwf()) {
                            companyView.findViewById(R.id.upload_interest_fwf_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                    if (companyInfoBean == null) {
                                        return;
                                    }

                                    // 上传附件
                                    // 利息——服务费
                                    String nodeUploadRequestCode = "13,4," + upload_sell_total_invoice_tv_tag_companys_index;
                                    // The middle field of the request code is 4 for interest on
                                    // the service charge.
                                    goOrderUploadFun(nodeUploadRequestCode,
                                            mData.getId(),
                                            "13",
                                            mData.getOutput().getHandleRank() + "",
                                            companyInfoBean.getCompanyId(),
                                            "output_fwf_annex");
                                }
                            });

                            companyView.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_fwf_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_fwf_agree_tv).setTag(i);
                            companyView.findViewById(R.id.interest_fwf_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 4);
                                }
                            });
                        } else {
                            // Attachments for this section can be viewed only while
                            // isInterestFwf() is false.
                            if (!companyInfoBean.isInterestFwf()) {
                                companyView.findViewById(R.id.upload_interest_fwf_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                        CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                        if (companyInfoBean == null) {
                                            return;
                                        }

                                        // 查看附件
                                        goAttachmentFun(mData.getId(),
                                                "13",
                                                mData.getOutput().getHandleRank() + "",
                                                companyInfoBean.getCompanyId(),
                                                "output_fwf_annex");
                                    }
                                });
                            }

                            // The result row returns only when the fwf annex exists.
                            if (StringUtils.isNotBlank(submitOutputContentBean.getOutputFwfAnnex())) {
                                companyView.findViewById(R.id.interest_fwf_result_ll).setVisibility(View.VISIBLE);
                                companyView.findViewById(R.id.interest_fwf_result_tv).setVisibility(View.VISIBLE);
                            }
                        }

                        companyView.findViewById(R.id.interest_fwf_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.interest_fwf_ll).setVisibility(View.GONE);
                    }
                    // 利息——尾款
                    if (companyInfoBean.isFinalOverduePaidNotZero() &&
                            companyInfoBean.getInterestWkInfo() != null &&
                            output.getHandleRank() == companyInfoBean.getInterestWkInfo().getHandleRank() &&
                            companyInfoBean.getInterestWkInfo().isHandleTypeChecked()) {
                        // This is the same interest-on-final-payment block as in the non-detail
                        // wholesale layout, with request code middle field 2 and audit code 3.
                        TextView interest_wk_tv = companyView.findViewById(R.id.interest_wk_tv);
                        interest_wk_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalOverduePaidFormat()) ? "0" :
                                companyInfoBean.getFinalOverduePaidFormat());

                        if (companyInfoBean.isInterestWkExemptionNotZero()) {
                            TextView interest_wk_exemption_tv = companyView.findViewById(R.id.interest_wk_exemption_tv);
                            interest_wk_exemption_tv.setText("应收" + companyInfoBean.getFinalOverdueMark() + "元，减免" +
                                    companyInfoBean.getInterestWkExemption() + "元");

                            companyView.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.VISIBLE);
                        } else {
                            companyView.findViewById(R.id.interest_wk_exemption_tv).setVisibility(View.GONE);
                        }

                        TextView interest_wk_date_tv = companyView.findViewById(R.id.interest_wk_date_tv);
                        interest_wk_date_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalPaytime()) ? "" :
                                companyInfoBean.getFinalPaytime());

                        TextView interest_wk_residence_tv = companyView.findViewById(R.id.interest_wk_residence_tv);
                        interest_wk_residence_tv.setText(!StringUtils.isNotBlank(companyInfoBean.getFinalResidenceTime()) ? "0" :
                                companyInfoBean.getFinalResidenceTime());

                        // Invoice-free interest hides the upload row and relabels the audit
                        // button, as in the wholesale layout.
                        if (companyInfoBean.getInterestWkInfo().isInterestInvoiceNo()) {
                            TextView interest_wk_invoice_type_name_tv = companyView.findViewById(R.id.interest_wk_invoice_type_name_tv);
                            interest_wk_invoice_type_name_tv.setText("无票");

                            companyView.findViewById(R.id.upload_interest_wk_invoice_rl).setVisibility(View.GONE);

                            TextView interest_wk_agree_tv = companyView.findViewById(R.id.interest_wk_agree_tv);
                            interest_wk_agree_tv.setText("确认");
                        } else {
                            TextView interest_wk_invoice_type_name_tv = companyView.findViewById(R.id.interest_wk_invoice_type_name_tv);
                            interest_wk_invoice_type_name_tv.setText("服务费发票");

                            companyView.findViewById(R.id.upload_interest_wk_invoice_rl).setVisibility(View.VISIBLE);

                            TextView interest_wk_agree_tv = companyView.findViewById(R.id.interest_wk_agree_tv);
                            interest_wk_agree_tv.setText("确认开票");
                        }

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputWkAnnex())) {
                            companyInfoBean.setOutputWkAnnex(submitOutputContentBean.getOutputWkAnnex());

                            if (1 == output.getNodeStatus()) {
                                TextView upload_interest_wk_invoice_tv = companyView.findViewById(R.id.upload_interest_wk_invoice_tv);
                                upload_interest_wk_invoice_tv.setText("已上传附件");
                            } else {
                                TextView upload_interest_wk_invoice_tv = companyView.findViewById(R.id.upload_interest_wk_invoice_tv);
                                upload_interest_wk_invoice_tv.setText("已上传附件");
                            }
                        } else {
                            if (1 == output.getNodeStatus() && companyInfoBean.isInterestWk()) {
                            } else {
                                TextView upload_interest_wk_invoice_tv = companyView.findViewById(R.id.upload_interest_wk_invoice_tv);
                                upload_interest_wk_invoice_tv.setText("无附件");
                            }
                        }

                        if (StringUtils.isNotBlank(submitOutputContentBean.getOutputWkDetailAnnex())) {
                            companyInfoBean.setOutputWkDetailAnnex(submitOutputContentBean.getOutputWkDetailAnnex());
                        }

                        companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setTag(i);

                        companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.GONE);
                        companyView.findViewById(R.id.interest_wk_result_tv).setVisibility(View.GONE);

                        companyView.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.GONE);

                        // Upload and audit follow the same status-1 and isInterestWk() rule as in
                        // the wholesale layout.
                        if (1 == output.getNodeStatus() && companyInfoBean.isInterestWk()) {
                            companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                    if (companyInfoBean == null) {
                                        return;
                                    }

                                    // 上传附件
                                    // 利息(尾款)
                                    String nodeUploadRequestCode = "13,2," + upload_sell_total_invoice_tv_tag_companys_index;
                                    goOrderUploadFun(nodeUploadRequestCode,
                                            mData.getId(),
                                            "13",
                                            mData.getOutput().getHandleRank() + "",
                                            companyInfoBean.getCompanyId(),
                                            "output_wk_annex");
                                }
                            });

                            companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                            companyView.findViewById(R.id.interest_wk_audit_ll).setVisibility(View.VISIBLE);

                            companyView.findViewById(R.id.interest_wk_agree_tv).setTag(i);
                            companyView.findViewById(R.id.interest_wk_agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                    outputAuditFun(upload_sell_total_invoice_tv_tag_companys_index, 3);
                                }
                            });
                        } else {
                            // Attachment viewing needs isInterestWk() to be false.
                            if (!companyInfoBean.isInterestWk()) {
                                companyView.findViewById(R.id.upload_interest_wk_invoice_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int upload_sell_total_invoice_tv_tag_companys_index = (int) v.getTag();

                                        CompanyInfoBean companyInfoBean = (CompanyInfoBean) mData.getOutput().getLower().get(upload_sell_total_invoice_tv_tag_companys_index);
                                        if (companyInfoBean == null) {
                                            return;
                                        }

                                        // 查看附件
                                        goAttachmentFun(mData.getId(),
                                                "13",
                                                mData.getOutput().getHandleRank() + "",
                                                companyInfoBean.getCompanyId(),
                                                "output_wk_annex");
                                    }
                                });
                            }

                            if (StringUtils.isNotBlank(submitOutputContentBean.getOutputWkAnnex())) {
                                companyView.findViewById(R.id.interest_wk_result_ll).setVisibility(View.VISIBLE);
                                companyView.findViewById(R.id.interest_wk_result_tv).setVisibility(View.VISIBLE);
                            }
                        }

                        companyView.findViewById(R.id.interest_wk_ll).setVisibility(View.VISIBLE);
                    } else {
                        companyView.findViewById(R.id.interest_wk_ll).setVisibility(View.GONE);
                    }

                    // A company is hidden when the service charge, its interest and the
                    // final-payment interest are all hidden.
                    if (companyView.findViewById(R.id.service_charge_ll).getVisibility() != View.VISIBLE &&
                            companyView.findViewById(R.id.interest_fwf_ll).getVisibility() != View.VISIBLE &&
                            companyView.findViewById(R.id.interest_wk_ll).getVisibility() != View.VISIBLE) {
                        companyView.setVisibility(View.GONE);
                    }
                }
            }

            // Every company view is added, including those set GONE above, so companysRootLl has
            // exactly one child per entry of getLower(), in the same order. The scan further down
            // skips the hidden ones.
            companysRootLl.addView(companyView);
        }

        // The header is attached before the visibility scan, so even when the area ends hidden it
        // holds this view until the next render clears it.
        mNodeAreaRL.addView(contentView);

        // The area stays visible only if at least one company row is VISIBLE. An empty lower list,
        // or one whose rows were all hidden because none of their sections applied, falls through
        // to the reset below.
        for (int i = 0; i < companysRootLl.getChildCount(); i++) {
            if (companysRootLl.getChildAt(i).getVisibility() == View.VISIBLE) {
                mNodeAreaRL.setVisibility(View.VISIBLE);
                // Returning here keeps the tip that was set earlier from the node's status, type
                // and rank.
                return;
            }
        }

        // This is the same reset as the null-output and null-list paths: the tip is cleared with
        // -1 for all three arguments and the node area is hidden.
        showTipFun(-1, -1, -1);
        mNodeAreaRL.setVisibility(View.GONE);
    }

}
