package cn.dralaria.carsdaq.workbench;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.beans.SubmitRevisionContentBean;
import com.google.gson.Gson;

import org.apache.commons.lang.StringUtils;

public class PlanDetailActivity extends BaseActivity {

    /**
     * Must be set before this method runs. Only getRevision() is checked for null.
     */
    private OrderDetailBean.OrderDetailDataBean mData;

    private RelativeLayout mNodeAreaRL;

    /**
     * 包含重新发起合同修改
     */
    private void initViewFormDataContractAmendment() {
        // Cleared first because the rejected_tv handler calls this method again to rebuild.
        // Without it a second node view would stack on the first.
        mNodeAreaRL.removeAllViews();
        // With no revision the tip is cleared with -1 for all three values, and the area is hidden
        // rather than left empty.
        if (mData.getRevision() == null) {
            showTipFun(-1, -1, -1);
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }
        mNodeAreaRL.setVisibility(View.VISIBLE);

        // 整个修改合同数据
        final OrderDetailBean.OrderDetailDataRevisionDataBean revisionData = mData.getRevision();
        // The tip follows node status, node type and handle rank, the same three values that drive
        // the layout below.
        showTipFun(revisionData.getNodeStatus(), revisionData.getNodeType(), revisionData.getHandleRank()); // 流程通知

        // 绘制view布局
        View nodeView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_contract_amendment_layout, null);
        ((TextView) nodeView.findViewById(R.id.node_name_tv)).setText(revisionData.getName() + " - " + revisionData.getBusinessTypeName());
        // 滞留时间
        if (StringUtils.isNotBlank(revisionData.getIntervalTime())) {
            ((TextView) nodeView.findViewById(R.id.stranded_time_tv)).setText(revisionData.getIntervalTime());
            nodeView.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            nodeView.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }

        // 上下游公司列表
        LinearLayout root2LL = nodeView.findViewById(R.id.companys_root_ll);
        // Each row is added below, so this clears anything the layout declares before rows are
        // appended.
        root2LL.removeAllViews(); // 先清空所有元素

        // 1.上游布局
        if (revisionData.getUpper() != null) {
            // Inflated with a null parent, so the row root's layout_ attributes are not applied.
            View view = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_contract_amendment_company_layout, null);
            // 上游
            view.findViewById(R.id.agreement_ll).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.relationship_tv)).setText("上游：");
            // 业务类型：1采购
            if (1 == revisionData.getBusinessType()) {
                ((TextView) view.findViewById(R.id.contract_number_title_tv)).setText("采购合同：");
                // The title text is still set because the "update" branch makes this TextView
                // visible again. Otherwise the icon stands in for it.
                view.findViewById(R.id.contract_number_title_tv).setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_caigou);
            } else {
                if (1 == revisionData.getServiceChargeCompanyType()) {
                    ((ImageView) view.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_daixiao);
                } else {
                    ((ImageView) view.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_daigou);
                }
            }
            // 公司姓名
            if (StringUtils.isNotBlank(revisionData.getUpper().getCompanyName())) {
                ((TextView) view.findViewById(R.id.company_name_tv)).setText(revisionData.getUpper().getCompanyName());
            }
            // 合同编号
            if (StringUtils.isNotBlank(revisionData.getUpper().getContractNumber())) {
                ((TextView) view.findViewById(R.id.contract_number_tv)).setText(revisionData.getUpper().getContractNumber());
            }
            //浏览和上传附件
            view.findViewById(R.id.browse_ll).setTag(revisionData.getUpper());
            view.findViewById(R.id.browse_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Handlers read mData.getRevision() when clicked, not the captured
                    // revisionData. They follow whatever mData holds at that moment.
                    final CompanyInfoBean clickData = (CompanyInfoBean) view.getTag();
                    if (clickData != null) {
                        // Edit-style browsing (extra null and "2" arguments) needs all four: not
                        // compliance rank 5, status 3 rejected, handle type "update", and not
                        // re-editing. Any other mix opens plain viewing.
                        if (5 != mData.getRevision().getHandleRank() && 3 == mData.getRevision().getNodeStatus()
                                && StringUtils.equals(mData.getRevision().getContractHandleType(), "update")
                                && !mData.getRevision().isRejectedUpdate()) { // 修改合同
                            goAttachmentFun(mData.getId(), "5", "0", clickData.getCompanyId(), "revision_annex", null, "2");
                        } else { // 查看附件
                            goAttachmentFun(mData.getId(), "5", "0", clickData.getCompanyId(), "revision_annex");
                        }
                    }
                }
            });

            // Rank 5 is compliance review. It only browses, never uploads, for both contract and
            // trade annex.
            if (5 == revisionData.getHandleRank()) { // 合规审核才显示浏览
                view.findViewById(R.id.browse_ll).setVisibility(View.VISIBLE);
                view.findViewById(R.id.upload_ll).setVisibility(View.GONE);
            } else {
                // Any handle type other than "update" is treated as confirm-only viewing.
                if (!StringUtils.equals(revisionData.getContractHandleType(), "update")) { // 确认-查看附件
                    /** 确认-查看附件 **/
                    view.findViewById(R.id.contract_number_title_iv).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.contract_number_title_tv).setVisibility(View.GONE);
                    view.findViewById(R.id.operate_0_tv).setVisibility(View.GONE);

                    view.findViewById(R.id.operate_0_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.browse_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.upload_ll).setVisibility(View.GONE);
                } else { // 修改合同
                    view.findViewById(R.id.contract_number_title_iv).setVisibility(View.GONE);
                    view.findViewById(R.id.contract_number_title_tv).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.operate_0_tv).setVisibility(View.VISIBLE);

                    // 如果有数据：那么需要设置修改后的附件
                    if (StringUtils.isNotBlank(revisionData.getUpper().getContent())) {
                        // Gson returns null for a JSON null literal, hence the check below.
                        // Malformed content throws and is not caught here.
                        SubmitRevisionContentBean submitRevisionContentBean = new Gson().fromJson(revisionData.getUpper().getContent(), SubmitRevisionContentBean.class);
                        if (submitRevisionContentBean != null) {
                            revisionData.getUpper().setRevisionAnnex(submitRevisionContentBean.getRevisionAnnex());
                        }
                    }

                    /** 修改合同 **/                    // 设置 绿框 true(有数据&&有附件&&不为重新修改状态)
                    if (StringUtils.isNotBlank(revisionData.getUpper().getContent()) && StringUtils.isNotBlank(revisionData.getUpper().getRevisionAnnex()) && !revisionData.isRejectedUpdate()) {
                        view.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) view.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) view.findViewById(R.id.upload_tv)).setText("已上传附件");
                        ((TextView) view.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
                    } else {// 设置 蓝框 true(无数据)
                        // Clears the annex on the shared bean, not just the view. It is restored
                        // from content the next time this method parses it.
                        revisionData.getUpper().setRevisionAnnex(null);
                        view.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                        ((ImageView) view.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_upload_blue);
                        ((TextView) view.findViewById(R.id.upload_tv)).setText("上传附件");
                        ((TextView) view.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.blue19));
                    }

                    // 上传附件
                    view.findViewById(R.id.upload_ll).setTag(revisionData.getUpper());
                    // 节点状态：1待审核，2已通过，3已拒绝
                    if (1 == revisionData.getNodeStatus() || revisionData.isRejectedUpdate()) { // 待审核 || （重新传附件–选择上传）
                        view.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean clickData = (CompanyInfoBean) view.getTag();
                                if (clickData != null) {
                                    // The first argument is comma-separated. Comparing the three
                                    // upload calls: the second field is 1 for upper and 2 for
                                    // lower, the third is the lower index (0 for upper), and the
                                    // fourth is 1 with revision_annex and 2 with
                                    // revision_trade_annex. Lower row 3's trade annex gives
                                    // "5,2,3,2".
                                    goOrderUploadFun("5,1,0,1", mData.getId(), "5", mData.getRevision().getHandleRank() + "", clickData.getCompanyId(), "revision_annex");
                                }
                            }
                        });
                    } else { // 查看附件
                        view.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean clickData = (CompanyInfoBean) view.getTag();
                                if (clickData != null) {
                                    goAttachmentFun(mData.getId(), "5", mData.getRevision().getHandleRank() + "", clickData.getCompanyId(), "revision_annex");
                                }
                            }
                        });
                    }

                    view.findViewById(R.id.operate_0_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.browse_ll).setVisibility(View.GONE);
                    view.findViewById(R.id.upload_ll).setVisibility(View.VISIBLE);

                    // Must run after the upload setup above. It overrides those visibilities so a
                    // rejected node that is not being re-edited shows only the view-only browse
                    // button.
                    if (3 == revisionData.getNodeStatus() && !revisionData.isRejectedUpdate()) { // 已拒绝且不重新修改合同(此时可以看到传的附件文件)
                        /** 确认-查看附件 **/
                        view.findViewById(R.id.contract_number_title_iv).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.contract_number_title_tv).setVisibility(View.GONE);
                        view.findViewById(R.id.operate_0_tv).setVisibility(View.GONE);

                        view.findViewById(R.id.operate_0_ll).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.browse_ll).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.upload_ll).setVisibility(View.GONE);
                    }
                }
            }
            // The upper row always comes first, before any lower rows.
            root2LL.addView(view);
        }

        // 2.下游视图
        if (revisionData.getLower() != null && !revisionData.getLower().isEmpty()) {
            // One row per lower company, in list order. Its position is reused as the upload tag
            // and in the upload code.
            for (int i = 0; i < revisionData.getLower().size(); i++) {
                final CompanyInfoBean clickData = revisionData.getLower().get(i);
                View view = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_contract_amendment_company_layout, null);
                // 下游
                ((TextView) view.findViewById(R.id.relationship_tv)).setText("下游：");
                // 业务类型：1采购
                if (1 == revisionData.getBusinessType()) {
                    ((TextView) view.findViewById(R.id.contract_number_title_tv)).setText("销售合同：");
                    ((TextView) view.findViewById(R.id.agreement_contract_number_title_tv)).setText("贸易合同：");
                    // For purchase both title texts are hidden and the sales icon is used. The
                    // "update" branch shows them again.
                    view.findViewById(R.id.contract_number_title_tv).setVisibility(View.GONE);
                    view.findViewById(R.id.agreement_contract_number_title_tv).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_xiaoshou);
                    // 显示协议相关布局
                    view.findViewById(R.id.agreement_ll).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.agreement_contract_number_tv)).setText(StringUtils.isNotBlank(clickData.getTradeNumber()) ? clickData.getTradeNumber() : "");
                } else {
                    if (1 == revisionData.getServiceChargeCompanyType()) {
                        ((ImageView) view.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_daixiao);
                    } else {
                        ((ImageView) view.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_daigou);
                    }
                    // 隐藏贸易合同协议布局
                    view.findViewById(R.id.agreement_ll).setVisibility(View.GONE);
                }
                // 公司姓名
                if (StringUtils.isNotBlank(clickData.getCompanyName())) {
                    ((TextView) view.findViewById(R.id.company_name_tv)).setText(clickData.getCompanyName());
                }
                // 合同编号
                if (StringUtils.isNotBlank(clickData.getContractNumber())) {
                    ((TextView) view.findViewById(R.id.contract_number_tv)).setText(clickData.getContractNumber());
                }
                //浏览和上传附件
                view.findViewById(R.id.browse_ll).setTag(clickData);
                view.findViewById(R.id.browse_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final CompanyInfoBean clickData = (CompanyInfoBean) view.getTag();
                        if (clickData != null) {
                            if (5 != mData.getRevision().getHandleRank() && 3 == mData.getRevision().getNodeStatus()
                                    && StringUtils.equals(mData.getRevision().getContractHandleType(), "update")
                                    && !mData.getRevision().isRejectedUpdate()) { // 修改合同
                                goAttachmentFun(mData.getId(), "5", "0", clickData.getCompanyId(), "revision_annex", null, "2");
                            } else { // 查看附件
                                goAttachmentFun(mData.getId(), "5", "0", clickData.getCompanyId(), "revision_annex");
                            }
                        }
                    }
                });
                // The trade agreement browse button shares the row's bean but opens
                // revision_trade_annex.
                view.findViewById(R.id.agreement_browse_ll).setTag(clickData);
                view.findViewById(R.id.agreement_browse_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final CompanyInfoBean clickData = (CompanyInfoBean) view.getTag();
                        if (clickData != null) {
                            if (5 != mData.getRevision().getHandleRank() && 3 == mData.getRevision().getNodeStatus()
                                    && StringUtils.equals(mData.getRevision().getContractHandleType(), "update")
                                    && !mData.getRevision().isRejectedUpdate()) { // 修改合同
                                goAttachmentFun(mData.getId(), "5", "0", clickData.getCompanyId(), "revision_trade_annex", null, "2");
                            } else { // 查看附件
                                goAttachmentFun(mData.getId(), "5", "0", clickData.getCompanyId(), "revision_trade_annex");
                            }
                        }
                    }
                });

                // Compliance hides upload for both the contract and the trade agreement.
                if (5 == revisionData.getHandleRank()) { // 合规审核才显示浏览
                    view.findViewById(R.id.browse_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.upload_ll).setVisibility(View.GONE);

                    view.findViewById(R.id.agreement_browse_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.agreement_upload_ll).setVisibility(View.GONE);
                } else {
                    if (!StringUtils.equals(revisionData.getContractHandleType(), "update")) { // 确认-查看附件
                        /** 确认-查看附件 **/
                        view.findViewById(R.id.contract_number_title_iv).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.contract_number_title_tv).setVisibility(View.GONE);
                        view.findViewById(R.id.operate_0_tv).setVisibility(View.GONE);

                        /** 贸易合同 **/
                        view.findViewById(R.id.agreement_contract_number_title_iv).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.agreement_contract_number_title_tv).setVisibility(View.GONE);
                        view.findViewById(R.id.agreement_operate_0_tv).setVisibility(View.GONE);

                        view.findViewById(R.id.operate_0_ll).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.browse_ll).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.upload_ll).setVisibility(View.GONE);

                        view.findViewById(R.id.agreement_operate_0_ll).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.agreement_browse_ll).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.agreement_upload_ll).setVisibility(View.GONE);
                    } else { // 修改合同
                        view.findViewById(R.id.contract_number_title_iv).setVisibility(View.GONE);
                        view.findViewById(R.id.contract_number_title_tv).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.operate_0_tv).setVisibility(View.VISIBLE);
                        // 贸易合同
                        view.findViewById(R.id.agreement_contract_number_title_iv).setVisibility(View.GONE);
                        view.findViewById(R.id.agreement_contract_number_title_tv).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.agreement_operate_0_tv).setVisibility(View.VISIBLE);

                        // 如果有数据：那么需要设置修改后的附件
                        if (StringUtils.isNotBlank(clickData.getContent())) {
                            // Both annexes for this row come from the same content JSON.
                            SubmitRevisionContentBean submitRevisionContentBean = new Gson().fromJson(clickData.getContent(), SubmitRevisionContentBean.class);
                            if (submitRevisionContentBean != null) {
                                clickData.setRevisionAnnex(submitRevisionContentBean.getRevisionAnnex());
                                clickData.setRevisionTradeAnnex(submitRevisionContentBean.getRevisionTradeAnnex());
                            }
                        }

                        /** 修改合同 <- clickData.getRevisionAnnex()**/                        // 设置 绿框 true(有附件&&不为重新修改状态)
                        if (StringUtils.isNotBlank(clickData.getRevisionAnnex()) && !revisionData.isRejectedUpdate()) {
                            view.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                            ((ImageView) view.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_uploaded);
                            ((TextView) view.findViewById(R.id.upload_tv)).setText("已上传附件");
                            ((TextView) view.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
                        } else {// 设置 蓝框 true(无数据)
                            // Keeps the bean in step with the blue "not uploaded" state. It is
                            // re-parsed from content on rebuild.
                            clickData.setRevisionAnnex(null);
                            view.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                            ((ImageView) view.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_upload_blue);
                            ((TextView) view.findViewById(R.id.upload_tv)).setText("上传附件");
                            ((TextView) view.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.blue19));
                        }
                        // 上传附件
                        view.findViewById(R.id.upload_ll).setTag(i);
                        // 节点状态：1待审核，2已通过，3已拒绝
                        if (1 == revisionData.getNodeStatus() || revisionData.isRejectedUpdate()) { // 待审核 || （重新传附件–选择上传）
                            view.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int index = (int) view.getTag();
                                    // Uses the clicked index rather than the loop variable. The
                                    // fourth field 1 pairs with revision_annex.
                                    goOrderUploadFun("5,2," + index + ",1", mData.getId(), "5", mData.getRevision().getHandleRank() + "", mData.getRevision().getLower().get(index).getCompanyId(), "revision_annex");
                                }
                            });
                        } else { // 查看附件
                            view.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int index = (int) view.getTag();
                                    goAttachmentFun(mData.getId(), "5", mData.getRevision().getHandleRank() + "", mData.getRevision().getLower().get(index).getCompanyId(), "revision_annex");
                                }
                            });
                        }

                        view.findViewById(R.id.operate_0_ll).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.browse_ll).setVisibility(View.GONE);
                        view.findViewById(R.id.upload_ll).setVisibility(View.VISIBLE);

                        /** 贸易合同 <- clickData.getRevisionTradeAnnex()**/                        // 设置 绿框 true(有附件&&不为重新修改状态)
                        if (StringUtils.isNotBlank(clickData.getRevisionTradeAnnex()) && !revisionData.isRejectedUpdate()) {
                            view.findViewById(R.id.agreement_upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                            ((ImageView) view.findViewById(R.id.agreement_upload_iv)).setImageResource(R.drawable.ic_uploaded);
                            ((TextView) view.findViewById(R.id.agreement_upload_tv)).setText("已上传附件");
                            ((TextView) view.findViewById(R.id.agreement_upload_tv)).setTextColor(getColor(R.color.green3));
                        } else {// 设置 蓝框 true(无数据)
                            // Same reset for the trade annex. Each annex keeps its own state.
                            clickData.setRevisionTradeAnnex(null);
                            view.findViewById(R.id.agreement_upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                            ((ImageView) view.findViewById(R.id.agreement_upload_iv)).setImageResource(R.drawable.ic_upload_blue);
                            ((TextView) view.findViewById(R.id.agreement_upload_tv)).setText("上传附件");
                            ((TextView) view.findViewById(R.id.agreement_upload_tv)).setTextColor(getColor(R.color.blue19));
                        }
                        // 上传附件
                        view.findViewById(R.id.agreement_upload_ll).setTag(i);
                        // 节点状态：1待审核，2已通过，3已拒绝
                        if (1 == revisionData.getNodeStatus() || revisionData.isRejectedUpdate()) { // 待审核 || （重新传附件–选择上传）
                            view.findViewById(R.id.agreement_upload_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int index = (int) view.getTag();
                                    // Fourth field 2 pairs with revision_trade_annex for the same
                                    // row index.
                                    goOrderUploadFun("5,2," + index + ",2", mData.getId(), "5", mData.getRevision().getHandleRank() + "", mData.getRevision().getLower().get(index).getCompanyId(), "revision_trade_annex");
                                }
                            });
                        } else { // 查看附件
                            view.findViewById(R.id.agreement_upload_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int index = (int) view.getTag();
                                    goAttachmentFun(mData.getId(), "5", mData.getRevision().getHandleRank() + "", mData.getRevision().getLower().get(index).getCompanyId(), "revision_trade_annex");
                                }
                            });
                        }

                        view.findViewById(R.id.agreement_operate_0_ll).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.agreement_browse_ll).setVisibility(View.GONE);
                        view.findViewById(R.id.agreement_upload_ll).setVisibility(View.VISIBLE);

                        // As for the upper row, this must follow the upload setup so that it can
                        // switch both contract and trade areas back to view-only.
                        if (3 == revisionData.getNodeStatus() && !revisionData.isRejectedUpdate()) { // 已拒绝且不重新修改合同(此时可以看到传的附件文件)
                            /** 确认-查看附件 **/
                            view.findViewById(R.id.contract_number_title_iv).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.contract_number_title_tv).setVisibility(View.GONE);
                            view.findViewById(R.id.operate_0_tv).setVisibility(View.GONE);

                            /** 贸易合同 **/
                            view.findViewById(R.id.agreement_contract_number_title_iv).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.agreement_contract_number_title_tv).setVisibility(View.GONE);
                            view.findViewById(R.id.agreement_operate_0_tv).setVisibility(View.GONE);

                            view.findViewById(R.id.operate_0_ll).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.browse_ll).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.upload_ll).setVisibility(View.GONE);

                            view.findViewById(R.id.agreement_operate_0_ll).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.agreement_browse_ll).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.agreement_upload_ll).setVisibility(View.GONE);
                        }
                    }
                }
                root2LL.addView(view);
            }
        }

        // 显示操作区域
        nodeView.findViewById(R.id.audit_area_ll).setVisibility(View.VISIBLE);
        // 操作部分
        nodeView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
        // 执行结果
        nodeView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
        // Every result and input area starts hidden. The branches below turn on only what their
        // state needs, so layout defaults do not leak through.
        nodeView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
        nodeView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
        // 节点执行结果
        nodeView.findViewById(R.id.node_agree_result_ll).setVisibility(View.GONE);
        nodeView.findViewById(R.id.node_agree_result_rejected_ll).setVisibility(View.GONE);
        // 修改理由、拒绝理由 输入框
        nodeView.findViewById(R.id.input_amend_ll).setVisibility(View.GONE);
        nodeView.findViewById(R.id.input_reject_ll).setVisibility(View.GONE);

        // 事务-合同是否需要修改
        if (5 == revisionData.getHandleRank()) { // 合规
            nodeView.findViewById(R.id.node_agree_result_ll).setVisibility(View.VISIBLE);
            nodeView.findViewById(R.id.node_agree_result_rejected_ll).setVisibility(View.VISIBLE);
            ((TextView) nodeView.findViewById(R.id.node_agree_result_rejected_title_tv)).setText("修改合同原因");
            ((TextView) nodeView.findViewById(R.id.node_agree_result_rejected_msg_tv)).setText(StringUtils.isNotBlank(revisionData.getAmendingRemark()) ? revisionData.getAmendingRemark() : "");
            // 拒绝理由输入框
            nodeView.findViewById(R.id.input_reject_ll).setVisibility(View.VISIBLE);
            // 操作 同意 拒绝
            ((TextView) nodeView.findViewById(R.id.agree_tv)).setText("同意");
            ((TextView) nodeView.findViewById(R.id.rejected_tv)).setText("驳回");
        } else {
            // Confirm mode offers confirm or start editing the contract. Listeners come from the
            // switch below.
            if (!StringUtils.equals(revisionData.getContractHandleType(), "update")) { // 确认-查看附件
                // 操作 确认 修改合同
                ((TextView) nodeView.findViewById(R.id.agree_tv)).setText("确认");
                ((TextView) nodeView.findViewById(R.id.rejected_tv)).setText("修改合同");
            } else { // 修改合同
                // Edit mode shows the amend reason input, with confirm and cancel.
                nodeView.findViewById(R.id.node_agree_result_ll).setVisibility(View.VISIBLE);
                nodeView.findViewById(R.id.input_amend_ll).setVisibility(View.VISIBLE);
                // 操作 确认 取消
                ((TextView) nodeView.findViewById(R.id.agree_tv)).setText("确认");
                ((TextView) nodeView.findViewById(R.id.rejected_tv)).setText("取消");

                // 已拒绝：显示驳回理由
                if (3 == revisionData.getNodeStatus()) {
                    ((TextView) nodeView.findViewById(R.id.node_agree_result_rejected_title_tv)).setText("驳回合同理由");
                    ((TextView) nodeView.findViewById(R.id.node_agree_result_rejected_msg_tv)).setText(StringUtils.isNotBlank(revisionData.getRejectedRemark()) ? revisionData.getRejectedRemark() : "");
                    // 执行结果
                    nodeView.findViewById(R.id.node_agree_result_ll).setVisibility(View.VISIBLE);
                    nodeView.findViewById(R.id.node_agree_result_rejected_ll).setVisibility(View.VISIBLE);
                    // A rejected node shows the rejection reason in place of the amend input.
                    nodeView.findViewById(R.id.input_amend_ll).setVisibility(View.GONE);

                    // 判断是否为修改合同状态：否，只有一个修改合同的按钮 （重新点击修改合同–重新修改合同–需要传附件）
                    if (revisionData.isRejectedUpdate()) {
                        nodeView.findViewById(R.id.agree_tv).setVisibility(View.VISIBLE);
                        nodeView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                contractAmendmentAuditFun(2);
                            }
                        });
                    } else {
                        ((TextView) nodeView.findViewById(R.id.rejected_tv)).setText("修改合同");
                        nodeView.findViewById(R.id.agree_tv).setVisibility(View.GONE);
                        // The cast requires rejected_tv's parent to be a LinearLayout. The weight
                        // of 2 lets the single remaining button take the space agree_tv gave up.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nodeView.findViewById(R.id.rejected_tv).getLayoutParams();
                        layoutParams.weight = 2;
                        nodeView.findViewById(R.id.rejected_tv).setLayoutParams(layoutParams);
                    }
                    // Set only for status 3. The switch below does not set listeners in case 3, so
                    // this one stays.
                    nodeView.findViewById(R.id.rejected_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            revisionData.setRejectedUpdate(!revisionData.isRejectedUpdate());
                            // The only way back into this method after the first build. Toggling
                            // the flag and rebuilding re-reads content into the beans, so annexes
                            // cleared while re-editing come back when the toggle is undone.
                            initViewFormDataContractAmendment();
                        }
                    });
                }
            }
        }

        // 按节点状态设置操作
        switch (revisionData.getNodeStatus()) {
            case 1: // 待审核
                // Compliance agree sends 2 and reject sends 3 to the affairs audit, after reading
                // the reject reason.
                if (5 == revisionData.getHandleRank()) { // 合规
                    nodeView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 同意
                            contractAmendmentAffairsAuditFun(2);
                        }
                    });
                    nodeView.findViewById(R.id.rejected_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String rejectRemark = "";
                            // Looked up on the activity, not nodeView, at click time. By then
                            // nodeView is attached, so the field the user typed in is found.
                            if (null != findViewById(R.id.input_reject_et) && null != ((EditText) findViewById(R.id.input_reject_et)).getText()) {
                                rejectRemark = ((EditText) findViewById(R.id.input_reject_et)).getText().toString();
                            }
                            // StringUtils.trim returns null for null. The remark is stored on
                            // revisionData before the audit call is made.
                            rejectRemark = StringUtils.trim(rejectRemark);
                            revisionData.setRejectedRemark(rejectRemark);
                            // 拒绝
                            contractAmendmentAffairsAuditFun(3);
                        }
                    });
                } else { // 合同修改在审核节点
                    // Purchase business in edit mode saves the amend reason and confirms, or
                    // cancels. Otherwise it agrees (2) or rejects (3).
                    if (1 == revisionData.getBusinessType()) { // 采购业务
                        // 按钮部分
                        if (StringUtils.equals(revisionData.getContractHandleType(), "update")) { // 修改合同
                            nodeView.findViewById(R.id.node_agree_result_ll).setVisibility(View.VISIBLE);
                            nodeView.findViewById(R.id.input_amend_ll).setVisibility(View.VISIBLE);

                            nodeView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String amendRemark = "";
                                    // Same click-time lookup as the reject field, here for the
                                    // amend reason.
                                    if (null != findViewById(R.id.input_amend_et) && null != ((EditText) findViewById(R.id.input_amend_et)).getText()) {
                                        amendRemark = ((EditText) findViewById(R.id.input_amend_et)).getText().toString();
                                    }
                                    amendRemark = StringUtils.trim(amendRemark);
                                    revisionData.setAmendingRemark(amendRemark);
                                    // 确认-合同修改理由
                                    contractAmendmentAuditFun(2);
                                }
                            });
                            nodeView.findViewById(R.id.rejected_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 取消合同修改
                                    contractAmendmentCancelFun();
                                }
                            });
                        } else { // 确认
                            nodeView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 同意
                                    contractAmendmentAuditFun(2);
                                }
                            });
                            nodeView.findViewById(R.id.rejected_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 拒绝
                                    contractAmendmentAuditFun(3);
                                }
                            });
                        }
                    } else { // 非采购业务：只能确认
                        nodeView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 同意
                                contractAmendmentAuditFun(2);
                            }
                        });
                        // Non-purchase business may only confirm. INVISIBLE rather than GONE keeps
                        // the button's space, so agree_tv does not stretch.
                        nodeView.findViewById(R.id.rejected_tv).setEnabled(false); // 设置不可以点击
                        nodeView.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);
                    }
                }
                // Pending nodes always show the action row, whatever branch set its buttons.
                nodeView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                break;
            case 2: // 已通过
                // Once approved, the compliance reject reason field is hidden again.
                if (5 == revisionData.getHandleRank()) {
                    // 执行结果
                    nodeView.findViewById(R.id.input_reject_ll).setVisibility(View.GONE);
                }
                break;
            case 3: // 已拒绝
                // 执行结果
                if (StringUtils.equals(revisionData.getContractHandleType(), "update")) {
                    // A rejected "update" node shows its buttons. Their labels and listeners were
                    // set in the rejected branch above.
                    nodeView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                }
                break;
        }

        // Added only after every branch has configured it, so it appears fully set up.
        mNodeAreaRL.addView(nodeView);
    }
}
