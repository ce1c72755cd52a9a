package cn.dralaria.carsdaq.workbench;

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
import cn.dralaria.carsdaq.beans.SubmitReceiptsContentBean;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import com.google.gson.Gson;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

/**
 * Order plan detail screen. The part shown here renders the receipts node with one row per
 * downstream company.
 */
public class PlanDetailActivity extends BaseActivity {
    /**
     * Node type 102 selects payment wording in the receipts rows. Other values select receipt
     * wording.
     */
    private int mNodeType;
    private RelativeLayout mNodeAreaRL;
    /**
     * Current order detail. Click listeners read it when clicked, not when the rows were built.
     */
    private OrderDetailBean.OrderDetailDataBean mData;

    /**
     * Callback for showTimePick. It gets the chosen time as text, which is stored on the row and
     * shown in its time field.
     */
    public interface OnTimePickConfirmListener {
        void onConfirm(String p0);
    }

    /**
     * Builds the receipts section: one row per company, with upload, time and audit controls.
     */
    private void initViewFormDataCollection() {
        // Cleared first so that rebuilding the section after a refresh does not stack a second
        // copy.
        mNodeAreaRL.removeAllViews();

        // Null receipts hide the whole section. The area stays empty because of the clear above.
        if (mData.getReceipts() == null) {
            mNodeAreaRL.setVisibility(View.GONE);

            return;
        }

        mNodeAreaRL.setVisibility(View.VISIBLE);
        OrderDetailBean.OrderDetailDataReceiptsDataBean receipts = mData.getReceipts();
        showTipFun(receipts.getNodeStatus(), receipts.getNodeType(), receipts.getHandleRank());

        View view = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_receipts_layout, null);
        ((TextView) view.findViewById(R.id.node_name_tv)).setText(receipts.getName() + " - " + receipts.getBusinessTypeName());

        // The stranded-time row is shown only when the interval text is not blank.
        if (StringUtils.isNotBlank(receipts.getIntervalTime())) {
            ((TextView) view.findViewById(R.id.stranded_time_tv)).setText(receipts.getIntervalTime());
            view.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }

        LinearLayout content = view.findViewById(R.id.companys_root_ll);
        content.removeAllViews();

        // Handle rank 2 builds the trader rows, which have upload controls and a fee switch. Any
        // other rank builds the finance rows, which have arrival-time pickers.
        if (2 == receipts.getHandleRank()) {
            if (receipts.getLower() != null) {
                for (int i = 0; i < receipts.getLower().size(); i++) {
                    CompanyInfoBean info = receipts.getLower().get(i);
                    View childView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_receipts_company_trader_layout, null);
                    SubmitReceiptsContentBean contentBean;

                    // Blank content gives an empty bean. The later isNotBlank checks treat its
                    // unset fields as blank.
                    if (StringUtils.isNotBlank(info.getContent())) {
                        contentBean = new Gson().fromJson(info.getContent(), SubmitReceiptsContentBean.class);
                    } else {
                        contentBean = new SubmitReceiptsContentBean();
                    }

                    ((TextView) childView.findViewById(R.id.company_name_tv)).setText(info.getCompanyName());
                    ((TextView) childView.findViewById(R.id.sell_deposit_tv)).setText(info.getSellDepositFormat());

                    // The platform fee row appears only for business type 1 with a non-zero fee.
                    if (1 == receipts.getBusinessType()) {
                        ((TextView) childView.findViewById(R.id.platform_fwf_tv)).setText(info.getPlatformServiceFeeFormat());

                        if (info.isPlatformServiceFeeNumberNotZero()) {
                            childView.findViewById(R.id.platform_fwf_rl).setVisibility(View.VISIBLE);
                        } else {
                            childView.findViewById(R.id.platform_fwf_rl).setVisibility(View.GONE);
                        }
                    } else {
                        childView.findViewById(R.id.platform_fwf_rl).setVisibility(View.GONE);
                    }

                    if (StringUtils.isNotBlank(contentBean.getRevisionTraderDjAnnex())) {
                        ((TextView) childView.findViewById(R.id.upload_sell_deposit_tv)).setText("已上传附件");
                    } else {
                        ((TextView) childView.findViewById(R.id.upload_sell_deposit_tv)).setText("上传附件");
                    }

                    // Each clickable view stores its row index as its tag. The listeners look up
                    // the company in mData at click time through that index, so they use whatever
                    // list mData holds at that time.
                    childView.findViewById(R.id.upload_sell_deposit_tv).setTag(i);

                    // Node status 1 makes the deposit control open the upload flow. Any other
                    // status opens the existing attachment read-only.
                    if (1 == receipts.getNodeStatus()) {
                        childView.findViewById(R.id.upload_sell_deposit_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (int) v.getTag();
                                CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                if (companyInfo == null)
                                    return;

                                // Only the middle field differs from the service-fee upload
                                // ("7,1,"), followed by the row index. Both pass the node's
                                // handleRank as a string.
                                goOrderUploadFun("7,0," + index, mData.getId(), "7",
                                        mData.getReceipts().getHandleRank() + "", companyInfo.getCompanyId(), "revision_trader_dj_annex");
                            }
                        });
                    } else {
                        childView.findViewById(R.id.upload_sell_deposit_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (int) v.getTag();
                                CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                if (companyInfo == null)
                                    return;

                                goAttachmentFun(mData.getId(), "7", "0", companyInfo.getCompanyId(),
                                        "revision_trader_dj_annex");
                            }
                        });
                    }

                    if (2 == receipts.getBusinessType()) {
                        ((TextView) childView.findViewById(R.id.service_charge_tv)).setText(info.getServiceChargeFormat());

                        // Without a named payer, the fee line falls back to the downstream label
                        // with this row's own company name.
                        if (info.getServiceChargePayerCompany() != null) {
                            ((TextView) childView.findViewById(R.id.service_charge_company_tv)).setText(info.getServiceChargePayerCompany().getTypeName() + "：" + info.getServiceChargePayerCompany().getCompanyName());
                        } else {
                            ((TextView) childView.findViewById(R.id.service_charge_company_tv)).setText("下游：" + info.getCompanyName());
                        }

                        childView.findViewById(R.id.service_charge_company_tv).setTag(i);
                        childView.findViewById(R.id.service_charge_company_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (int) v.getTag();

                                // A stale or out-of-range tag leaves the click doing nothing
                                // rather than throwing.
                                if (mData == null || mData.getReceipts().getLower().isEmpty())
                                    return;

                                if (-1 < index && mData.getReceipts().getLower().size() > index) {
                                    CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                    if (companyInfo == null)
                                        return;

                                    goCompanyInfo(mData.getId(), companyInfo.getServiceChargePayerCompany());
                                }
                            }
                        });

                        // The switch starts from the submitted content: only a revisionTraderFee
                        // of "1" (case-insensitive) turns it on; blank or missing content turns it
                        // off. It is stored on the item so the confirm check can see it.
                        info.setServiecFee(StringUtils.equalsIgnoreCase("1", contentBean.getRevisionTraderFee()));
                        Switch serviceChargeSwitch = childView.findViewById(R.id.service_charge_switch);

                        // The checked state is set before the listener is attached below, so this
                        // initial value never runs it.
                        if (info.isServiecFee()) {
                            serviceChargeSwitch.setChecked(true);
                            childView.findViewById(R.id.service_charge_operate_ll).setVisibility(View.VISIBLE);
                        } else {
                            serviceChargeSwitch.setChecked(false);
                            childView.findViewById(R.id.service_charge_operate_ll).setVisibility(View.GONE);
                        }

                        // The switch is editable only while this company's own status is 1.
                        // Otherwise it only shows the stored choice.
                        if (1 == info.getNodeStatus()) {
                            serviceChargeSwitch.setTag(i);
                            serviceChargeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    int index = (int) buttonView.getTag();
                                    // Writes the toggle back to the list item, because the confirm
                                    // check reads isServiecFee() from the item, not from the
                                    // switch.
                                    mData.getReceipts().getLower().get(index).setServiecFee(isChecked);

                                    if (isChecked) {
                                        childView.findViewById(R.id.service_charge_operate_ll).setVisibility(View.VISIBLE);
                                    } else {
                                        childView.findViewById(R.id.service_charge_operate_ll).setVisibility(View.GONE);
                                    }
                                }
                            });

                            // Enabling only after the listener is set keeps the editable state and
                            // the handler together.
                            serviceChargeSwitch.setEnabled(true);
                        } else {
                            serviceChargeSwitch.setEnabled(false);
                        }

                        if (StringUtils.isNotBlank(contentBean.getRevisionTraderFwfAnnex())) {
                            ((TextView) childView.findViewById(R.id.upload_service_charge_tv)).setText("已上传附件");
                        } else {
                            ((TextView) childView.findViewById(R.id.upload_service_charge_tv)).setText("上传附件");
                        }

                        childView.findViewById(R.id.upload_service_charge_tv).setTag(i);

                        if (1 == receipts.getNodeStatus()) {
                            childView.findViewById(R.id.upload_service_charge_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int index = (int) v.getTag();
                                    CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                    if (companyInfo == null)
                                        return;

                                    goOrderUploadFun("7,1," + index, mData.getId(), "7",
                                            "" + mData.getReceipts().getHandleRank(), companyInfo.getCompanyId(), "revision_trader_fwf_annex");
                                }
                            });
                        } else {
                            childView.findViewById(R.id.upload_service_charge_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int index = (int) v.getTag();
                                    CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                    if (companyInfo == null)
                                        return;

                                    goAttachmentFun(mData.getId(), "7", "0", companyInfo.getCompanyId(),
                                            "revision_trader_fwf_annex");
                                }
                            });
                        }

                        childView.findViewById(R.id.service_charge_ll).setVisibility(View.VISIBLE);
                    } else {
                        childView.findViewById(R.id.service_charge_ll).setVisibility(View.GONE);
                    }

                    // Blank content means the trader has not confirmed yet, so the confirm button
                    // is shown. Otherwise the confirmed result is shown instead.
                    if (StringUtils.isBlank(info.getContent())) {
                        childView.findViewById(R.id.rejected_tv).setEnabled(false);
                        // INVISIBLE rather than GONE, so the reject slot keeps its space and the
                        // confirm button stays in place.
                        childView.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);

                        // Node type 102 uses payment wording, every other node type uses receipt
                        // wording. The result text below follows the same rule.
                        if (102 == mNodeType) {
                            ((TextView) childView.findViewById(R.id.agree_tv)).setText("确认打款");
                        } else {
                            ((TextView) childView.findViewById(R.id.agree_tv)).setText("确认收款");
                        }

                        childView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
                        childView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                        ((TextView) childView.findViewById(R.id.agree_tv)).setTag(i);
                        ((TextView) childView.findViewById(R.id.agree_tv)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (int) v.getTag();

                                if (mData == null || mData.getReceipts().getLower().isEmpty())
                                    return;

                                if (-1 < index && mData.getReceipts().getLower().size() > index) {
                                    CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                    if (companyInfo == null)
                                        return;

                                    // The deposit receipt attachment is always required. It is
                                    // read from the list item's field, not from the parsed
                                    // content.
                                    if (StringUtils.isBlank(companyInfo.getRevisionTraderDjAnnex())) {
                                        AppUtils.showToast(getApplicationContext(), "请上传定金付款回执附件");
                                        return;
                                    }

                                    // A service-fee receipt is required only for business type 2
                                    // with the fee switch on.
                                    if (2 == mData.getReceipts().getBusinessType()
                                            && companyInfo.isServiecFee()
                                            && StringUtils.isBlank(companyInfo.getRevisionTraderFwfAnnex())) {
                                        AppUtils.showToast(getApplicationContext(), "请上传服务费付款回执附件");
                                        return;
                                    }

                                    collectionAuditFun(index);
                                }
                            }
                        });
                    } else {
                        ((TextView) childView.findViewById(R.id.agree_result_agree_title_tv)).setText("确认结果");

                        if (102 == mNodeType) {
                            ((TextView) childView.findViewById(R.id.agree_result_agree_tv)).setText("已确认打款");
                        } else {
                            ((TextView) childView.findViewById(R.id.agree_result_agree_tv)).setText("已确认收款");
                        }

                        childView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
                        childView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                        childView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
                    }

                    content.addView(childView);
                }
            }
        } else {
            for (int i = 0; i < receipts.getLower().size(); i++) {
                CompanyInfoBean info = receipts.getLower().get(i);
                View childView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_receipts_company_financial_layout, null);
                SubmitReceiptsContentBean contentBean;

                if (StringUtils.isNotBlank(info.getContent())) {
                    contentBean = new Gson().fromJson(info.getContent(), SubmitReceiptsContentBean.class);
                } else {
                    contentBean = new SubmitReceiptsContentBean();
                }

                ((TextView) childView.findViewById(R.id.company_name_tv)).setText(info.getCompanyName());
                ((TextView) childView.findViewById(R.id.sell_deposit_tv)).setText(info.getSellDepositFormat());

                if (1 == receipts.getBusinessType()) {
                    ((TextView) childView.findViewById(R.id.platform_fwf_tv)).setText(info.getPlatformServiceFeeFormat());

                    if (info.isPlatformServiceFeeNumberNotZero()) {
                        childView.findViewById(R.id.platform_fwf_rl).setVisibility(View.VISIBLE);
                    } else {
                        childView.findViewById(R.id.platform_fwf_rl).setVisibility(View.GONE);
                    }
                } else {
                    childView.findViewById(R.id.platform_fwf_rl).setVisibility(View.GONE);
                }

                if (StringUtils.isNotBlank(contentBean.getRevisionOperateDjTime())) {
                    ((TextView) childView.findViewById(R.id.upload_sell_pay_time_tv)).setText(contentBean.getRevisionOperateDjTime());
                    // Copied onto the item because the confirm check reads
                    // getRevisionOperateDjTime() from the item, not from contentBean. A time
                    // already in the content is shown read-only, with no picker.
                    info.setRevisionOperateDjTime(contentBean.getRevisionOperateDjTime());
                } else if (info.isFinanceDj()) {
                    String nowTime = DateTimeUtils.getNowTime("yyyy-MM-dd");
                    ((TextView) childView.findViewById(R.id.upload_sell_pay_time_tv)).setText(nowTime);
                    info.setRevisionOperateDjTime(nowTime);
                    childView.findViewById(R.id.upload_sell_pay_time_tv).setTag(i);
                    childView.findViewById(R.id.upload_sell_pay_time_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (int) v.getTag();

                            if (mData == null || mData.getReceipts().getLower().isEmpty())
                                return;

                            if (-1 < index && mData.getReceipts().getLower().size() > index) {
                                CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                if (companyInfo == null)
                                    return;

                                final Calendar currentCalendar = Calendar.getInstance();
                                final Calendar minCalendar = Calendar.getInstance();
                                // The picker runs from one year back to now. Calendar is lenient
                                // by default, so on Feb 29 the lower bound rolls over to Mar 1 of
                                // the previous year.
                                minCalendar.set(Calendar.YEAR, minCalendar.get(Calendar.YEAR) - 1);

                                // The picker opens on the time currently stored on the item. That
                                // starts as today here and changes after each confirm.
                                showTimePick(minCalendar, currentCalendar, DateTimeUtils.getStringToCalendar(
                                        mData.getReceipts().getLower().get(index).getRevisionOperateDjTime(), "yyyy-MM-dd"),
                                        new OnTimePickConfirmListener() {
                                            @Override
                                            public void onConfirm(String time) {
                                                mData.getReceipts().getLower().get(index).setRevisionOperateDjTime(time);

                                                LinearLayout layout = (LinearLayout) findViewById(R.id.companys_root_ll);
                                                // Row index doubles as child position: rows are
                                                // added to companys_root_ll in list order, so child
                                                // index is the same company. Reordering or skipping
                                                // rows would update the wrong row. findViewById on
                                                // the activity returns the first companys_root_ll in
                                                // the hierarchy.
                                                View view = layout.getChildAt(index);
                                                ((TextView) view.findViewById(R.id.upload_sell_pay_time_tv)).setText(time);
                                            }
                                        });
                            }
                        }
                    });
                }

                // Finance rows only view the trader's attachment. Without one, the text says none
                // was uploaded and nothing is clickable.
                if (StringUtils.isNotBlank(contentBean.getRevisionTraderDjAnnex())) {
                    ((TextView) childView.findViewById(R.id.upload_sell_deposit_tv)).setText("查看附件");
                    childView.findViewById(R.id.upload_sell_deposit_tv).setTag(i);
                    childView.findViewById(R.id.upload_sell_deposit_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (int) v.getTag();
                            goAttachmentFun(mData.getId(), "7", "0", mData.getReceipts().getLower().get(index).getCompanyId(),
                                    "revision_trader_dj_annex");
                        }
                    });
                } else {
                    ((TextView) childView.findViewById(R.id.upload_sell_deposit_tv)).setText("未上传附件");
                }

                // The service fee section is built only for business type 2 when the fee is
                // handled on the finance side.
                if (2 == receipts.getBusinessType() && info.isFinanceFwf()) {
                    ((TextView) childView.findViewById(R.id.service_charge_tv)).setText(info.getServiceChargeFormat());

                    if (info.getServiceChargePayerCompany() != null) {
                        ((TextView) childView.findViewById(R.id.service_charge_company_tv)).setText(info.getServiceChargePayerCompany().getTypeName() + "：" + info.getServiceChargePayerCompany().getCompanyName());
                    } else {
                        ((TextView) childView.findViewById(R.id.service_charge_company_tv)).setText("下游：" + info.getCompanyName());
                    }

                    childView.findViewById(R.id.service_charge_company_tv).setTag(i);
                    childView.findViewById(R.id.service_charge_company_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (int) v.getTag();

                            if (mData == null || mData.getReceipts().getLower().isEmpty())
                                return;

                            if (-1 < index && mData.getReceipts().getLower().size() > index) {
                                CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                if (companyInfo == null)
                                    return;

                                goCompanyInfo(mData.getId(), companyInfo.getServiceChargePayerCompany());
                            }
                        }
                    });

                    // Same rule as the deposit time, except this section is only built for
                    // finance-side fee rows, so a missing time always defaults to today and
                    // becomes pickable.
                    if (StringUtils.isNotBlank(contentBean.getRevisionOperateFwfTime())) {
                        ((TextView) childView.findViewById(R.id.service_charge_pay_time_tv)).setText(contentBean.getRevisionOperateFwfTime());
                        info.setRevisionOperateFwfTime(contentBean.getRevisionOperateFwfTime());
                    } else {
                        String nowTime = DateTimeUtils.getNowTime("yyyy-MM-dd");
                        ((TextView) childView.findViewById(R.id.service_charge_pay_time_tv)).setText(nowTime);
                        info.setRevisionOperateFwfTime(nowTime);
                        childView.findViewById(R.id.service_charge_pay_time_tv).setTag(i);
                        childView.findViewById(R.id.service_charge_pay_time_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (int) v.getTag();

                                if (mData == null || mData.getReceipts().getLower().isEmpty())
                                    return;

                                if (-1 < index && mData.getReceipts().getLower().size() > index) {
                                    CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                    if (companyInfo == null)
                                        return;

                                    final Calendar currentCalendar = Calendar.getInstance();
                                    final Calendar minCalendar = Calendar.getInstance();
                                    minCalendar.set(Calendar.YEAR, minCalendar.get(Calendar.YEAR) - 1);

                                    showTimePick(minCalendar, currentCalendar, DateTimeUtils.getStringToCalendar(
                                            mData.getReceipts().getLower().get(index).getRevisionOperateFwfTime(), "yyyy-MM-dd"),
                                            new OnTimePickConfirmListener() {
                                                @Override
                                                public void onConfirm(String time) {
                                                    // Same row-to-child mapping as the deposit picker:
                                                    // index i in the list is child i of
                                                    // companys_root_ll.
                                                    mData.getReceipts().getLower().get(index).setRevisionOperateFwfTime(time);

                                                    LinearLayout layout = (LinearLayout) findViewById(R.id.companys_root_ll);
                                                    View view = layout.getChildAt(index);
                                                    ((TextView) view.findViewById(R.id.service_charge_pay_time_tv)).setText(time);
                                                }
                                            });
                                }
                            }
                        });
                    }

                    if (StringUtils.isNotBlank(contentBean.getRevisionTraderFwfAnnex())) {
                        ((TextView) childView.findViewById(R.id.upload_service_charge_tv)).setText("查看附件");
                        childView.findViewById(R.id.upload_service_charge_tv).setTag(i);
                        childView.findViewById(R.id.upload_service_charge_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (int) v.getTag();
                                goAttachmentFun(mData.getId(), "7", "0", mData.getReceipts().getLower().get(index).getCompanyId(),
                                        "revision_trader_fwf_annex");
                            }
                        });
                    } else {
                        ((TextView) childView.findViewById(R.id.upload_service_charge_tv)).setText("未上传附件");
                    }

                    childView.findViewById(R.id.service_charge_ll).setVisibility(View.VISIBLE);
                } else {
                    childView.findViewById(R.id.service_charge_ll).setVisibility(View.GONE);
                }

                // Every audit sub-area is hidden first. The status branch below then shows only
                // the parts it needs, whatever state the inflated layout starts in.
                childView.findViewById(R.id.audit_root_ll).setVisibility(View.VISIBLE);
                childView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
                childView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
                childView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
                childView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);

                if (1 == info.getNodeStatus()) {
                    // Neither amount is finance-side: confirming is disabled, rejected_tv becomes
                    // a status label, and every time and attachment control is hidden.
                    if (!info.isFinanceDj() && !info.isFinanceFwf()) {
                        childView.findViewById(R.id.agree_tv).setEnabled(false);
                        childView.findViewById(R.id.rejected_tv).setVisibility(View.VISIBLE);
                        ((TextView) childView.findViewById(R.id.rejected_tv)).setText("交易员还未确认收款");
                        childView.findViewById(R.id.upload_sell_pay_time_tv).setVisibility(View.GONE);
                        childView.findViewById(R.id.upload_sell_pay_time_arrow_iv).setVisibility(View.GONE);
                        childView.findViewById(R.id.upload_sell_deposit_tv).setVisibility(View.GONE);
                        childView.findViewById(R.id.upload_sell_deposit_arrow_iv).setVisibility(View.GONE);
                        childView.findViewById(R.id.service_charge_pay_time_tv).setVisibility(View.GONE);
                        childView.findViewById(R.id.service_charge_pay_time_arrow_iv).setVisibility(View.GONE);
                        childView.findViewById(R.id.upload_service_charge_tv).setVisibility(View.GONE);
                        childView.findViewById(R.id.upload_service_charge_arrow_iv).setVisibility(View.GONE);
                    } else {
                        childView.findViewById(R.id.agree_tv).setEnabled(true);
                        childView.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);
                    }

                    ((TextView) childView.findViewById(R.id.rejected_tv)).setTextColor(getColor(R.color.red17));
                    // rejected_tv is disabled and has no background in both cases, so it shows as
                    // plain red text, not a button.
                    childView.findViewById(R.id.rejected_tv).setEnabled(false);
                    ((TextView) childView.findViewById(R.id.rejected_tv)).setBackground(null);

                    ((TextView) childView.findViewById(R.id.agree_tv)).setText("确认到账");
                    childView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                    childView.findViewById(R.id.agree_tv).setTag(i);
                    childView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (int) v.getTag();

                            if (mData == null || mData.getReceipts().getLower().isEmpty())
                                return;

                            if (-1 < index && mData.getReceipts().getLower().size() > index) {
                                CompanyInfoBean companyInfo = mData.getReceipts().getLower().get(index);

                                if (companyInfo == null)
                                    return;

                                // A deposit arrival time is required. It is empty only when
                                // neither stored content nor the finance default supplied one.
                                if (StringUtils.isBlank(companyInfo.getRevisionOperateDjTime())) {
                                    AppUtils.showToast(getApplicationContext(), "请选择定金到账时间");
                                    return;
                                }

                                // A service-fee time is required only for business type 2 rows
                                // whose fee is handled on the finance side.
                                if (2 == mData.getReceipts().getBusinessType()
                                        && companyInfo.isFinanceFwf()
                                        && StringUtils.isBlank(companyInfo.getRevisionOperateFwfTime())) {
                                    AppUtils.showToast(getApplicationContext(), "请选择服务费到账时间");
                                    return;
                                }

                                collectionAuditFun(index);
                            }
                        }
                    });
                } else {
                    ((TextView) childView.findViewById(R.id.agree_result_agree_title_tv)).setText("确认结果");
                    ((TextView) childView.findViewById(R.id.agree_result_agree_tv)).setText("已经确认");
                    childView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                    childView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
                }

                content.addView(childView);
            }
        }

        // Added only after every row is built, so companys_root_ll is part of the activity's views
        // only from here on. The pickers' findViewById relies on that.
        mNodeAreaRL.addView(view);
    }

}
