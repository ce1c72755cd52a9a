package cn.dralaria.carsdaq.workbench;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.beans.SubmitSignContentBean;
import cn.dralaria.carsdaq.utils.AppUtils;
import com.google.gson.Gson;

import org.apache.commons.lang.StringUtils;

/**
 * Renders the contract-sign node of an order. It builds one card for the upper company, if shown,
 * and then one card for each lower company. Every button's look and click target depends on the
 * order type, the business type, the node status and the handle rank.
 */
public class PlanDetailActivity extends BaseActivity {

    /**
     * The order being shown. Click handlers read it at click time, not when the cards are built.
     */
    private OrderDetailBean.OrderDetailDataBean mData;

    /**
     * Defaults to false, which shows the upper card whenever one exists.
     */
    private boolean mCurrentCompanyTypeIsThird = false;

    /**
     * Container for the node card. It is emptied on every render and hidden when there is no sign
     * data.
     */
    private RelativeLayout mNodeAreaRL;

    // =============================================================================================
    // 签约管理节点
    private void initViewFormDataContractSign() {
        // Clears the previous card before anything else. A repeated render therefore replaces the
        // node instead of stacking cards, and a null sign leaves the area empty as well as hidden.
        mNodeAreaRL.removeAllViews();

        // A null sign hides the whole area and returns before anything is inflated. All code below
        // assumes signData is non-null.
        OrderDetailBean.OrderDetailDataSignDataBean signData = mData.getSign();
        if (null != signData) {
            mNodeAreaRL.setVisibility(View.VISIBLE);

        } else {
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }

        // 提示
        showTipFun(signData.getNodeStatus(), signData.getNodeType(), signData.getHandleRank());

        View view = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_contract_sign_layout, null);

        ((TextView) view.findViewById(R.id.node_name_tv)).setText(signData.getName() + " - " + signData.getBusinessTypeName());

        // 节点耗时
        if (StringUtils.isNotBlank(signData.getIntervalTime())) {
            ((TextView) view.findViewById(R.id.stranded_time_tv)).setText(signData.getIntervalTime());
            view.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }

        LinearLayout ll = view.findViewById(R.id.companys_root_ll);
        // Empties the company container before the upper and lower sections append their cards.
        // Afterwards it holds only the cards built in this call.
        ll.removeAllViews();

        // region 向上公司信息
        // 如果当前公司不是第三方公司,或者是第三方公司且是非自有OA订单且当前订单公司方为卖方，则显示向上信息区域
        if (null != signData.getUpper() && (!mCurrentCompanyTypeIsThird || mData.isNonSelfOaAudit() && mData.isOrderCompanyTagIsSeller())) {

            // The enclosing test groups as !third || (nonSelfOa && seller), because && binds
            // tighter than ||. A third-party company sees the upper card only on non-self-OA
            // orders where the order company is the seller. Every other company sees it whenever
            // an upper entry exists.
            if (StringUtils.isNotBlank(signData.getUpper().getContent())) {
                // The content string must be valid JSON for SubmitSignContentBean. Gson throws
                // JsonSyntaxException on malformed input, and nothing here catches it. Blank
                // content is skipped by the isNotBlank check, so fromJson is only called on a
                // non-blank string.
                SubmitSignContentBean subjectContentBean = new Gson().fromJson(signData.getUpper().getContent(), SubmitSignContentBean.class);
                if (null != subjectContentBean) {
                    signData.getUpper().setSignAnnex(subjectContentBean.getSignAnnex());
                }
            }

            View companyItemView = null;

            // 当前业务类型为 增值业务
            if (1 == signData.getBusinessType()) {
                companyItemView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_contract_sign_company_increment_layout, null);

                ((TextView) companyItemView.findViewById(R.id.relationship_tv)).setText("上游：");
                ((ImageView) companyItemView.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_caigou);

                // 公司名称 可能为空
                if (StringUtils.isNotBlank(signData.getUpper().getCompanyName())) {
                    ((TextView) companyItemView.findViewById(R.id.company_name_tv)).setText(signData.getUpper().getCompanyName());
                }

                // 合同编号
                if (StringUtils.isNotBlank(signData.getUpper().getContractNumber())) {
                    ((TextView) companyItemView.findViewById(R.id.contract_number_tv)).setText(signData.getUpper().getContractNumber());
                }

                // 隐藏三方协议信息
                companyItemView.findViewById(R.id.agreement_ll).setVisibility(View.GONE);
                // Default for the confirm row on the upper increment card. After the rank checks
                // below, it ends visible only at rank 2, status 1, with the middle node under
                // audit. At other ranks it ends hidden for every order type.
                if (!mData.isThirdOrder()) {
                    companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.VISIBLE);
                } else {
                    companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                }

                // 未进入审核
                if (1 == signData.getNodeStatus()) {

                    // In status 1, ranks other than 2 and 3 leave input_tv and input1_rl at
                    // whatever the layout declares.
                    if (2 == signData.getHandleRank() || 3 == signData.getHandleRank()) {
                        companyItemView.findViewById(R.id.input_tv).setVisibility(View.VISIBLE);
                        // 第三方订单的物流
                        if (mData.isThirdOrder() && 3 == signData.getHandleRank()) {
                            // The second courier slot (input1_rl) appears only on third orders at
                            // rank 3, in both the pending and the under-audit branches.
                            companyItemView.findViewById(R.id.input1_rl).setVisibility(View.VISIBLE);
                        } else {
                            companyItemView.findViewById(R.id.input1_rl).setVisibility(View.GONE);
                        }
                    }

                } else {// 进入审核状态
                    companyItemView.findViewById(R.id.input_tv).setVisibility(View.VISIBLE);

                    // 第三方订单的物流
                    if (mData.isThirdOrder() && 3 == signData.getHandleRank()) {
                        companyItemView.findViewById(R.id.input1_rl).setVisibility(View.VISIBLE);
                    } else {
                        companyItemView.findViewById(R.id.input1_rl).setVisibility(View.GONE);
                    }
                }

                // Status 1 starts the courier buttons as uploaders. Every other status starts them
                // as viewers, in the else branch further down, and offers no upload path.
                if (1 == signData.getNodeStatus()) {

                    // 显示接单上传按钮区域 + 递交地勤
                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_upload_blue);
                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("上传附件");
                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.blue19));
                    // Upper cards tag the CompanyInfoBean itself, not an index. The click reads
                    // the bean straight back and skips the action when the tag is null.
                    companyItemView.findViewById(R.id.upload_courier_ll).setTag(signData.getUpper());
                    companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                            if (null != companyInfoBean) {

                                String code = "";
                                String typeCode = "";
                                // Upload code for the first courier slot of the upper card. For a
                                // non-third order at rank 2 it is "6,1,0,4,0" with typeCode
                                // gather. At any other rank it is "6,1,0,3,0" with typeCode send.
                                // A third order always uses "6,1,0,4,0" with gather, whatever the
                                // rank.
                                if (!mData.isThirdOrder()) {
                                    if (2 == mData.getSign().getHandleRank()) {
                                        code = "6,1,0,4,0";
                                        typeCode = "sign_express_number_gather";
                                    } else {
                                        code = "6,1,0,3,0";
                                        typeCode = "sign_express_number_send";
                                    }
                                } else {
                                    code = "6,1,0,4,0";
                                    typeCode = "sign_express_number_gather";
                                }

                                // handleRank is read from mData at click time and turned into text
                                // by concatenation, so 3 becomes "3".
                                goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                            }
                        }
                    });

                    // The second courier slot always uploads with code "6,1,0,3,1" and typeCode
                    // send, whatever the rank. Its last segment is 1, while the first slot's is 0.
                    companyItemView.findViewById(R.id.upload_courier1_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                    ((ImageView) companyItemView.findViewById(R.id.upload_courier1_iv)).setImageResource(R.drawable.ic_upload_blue);
                    ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setText("上传附件");
                    ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.blue19));
                    companyItemView.findViewById(R.id.upload_courier1_ll).setTag(signData.getUpper());
                    companyItemView.findViewById(R.id.upload_courier1_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                            if (null != companyInfoBean) {
                                String code = "";
                                String typeCode = "";
                                code = "6,1,0,3,1";
                                typeCode = "sign_express_number_send";
                                goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                            }
                        }
                    });

                    // 递交地勤 物流状态
                    // 递交地勤且中间节点不在审核中时，按钮改为查看附件
                    if (2 == signData.getHandleRank() && !signData.getUpper().isMiddleNodeStatusAuditIng()) {// 递交地勤
                        // This block replaces the upload look and the upload listener set just
                        // above. setOnClickListener keeps only the latest listener, so this block
                        // must stay after the upload wiring. Here the button opens the attachment
                        // viewer instead of the uploader.
                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("查看附件");
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));

                        // Turns the button gray with "未上传附件" when the relevant slot has nothing
                        // yet. Non-third orders check receive status at rank 2 and send status at
                        // any other rank. Third orders check receive status only.
                        if (!mData.isThirdOrder()) {
                            if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                                if (!signData.getUpper().isCourierAccessoryReceiveStatus()) {
                                    // The icon is hidden and never shown again in this card. That
                                    // holds because each render inflates a fresh view instead of
                                    // reusing this one.
                                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                }
                            } else {
                                if (!signData.getUpper().isCourierAccessorySendStatus()) {
                                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                }
                            }
                        } else {// 第三方
                            if (!signData.getUpper().isCourierAccessoryReceiveStatus()) {
                                companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                            }
                        }

                        companyItemView.findViewById(R.id.upload_courier_ll).setTag(signData.getUpper());
                        companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                if (null != companyInfoBean) {

                                    String typeCode = "";
                                    if (!mData.isThirdOrder()) {
                                        // The viewer's typeCode mirrors the upload mapping above:
                                        // gather at rank 2 or on a third order, send otherwise.
                                        // This way the viewer opens the same slot the upload wrote
                                        // to.
                                        typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";
                                    } else {
                                        typeCode = "sign_express_number_gather";
                                    }

                                    goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                                }
                            }
                        });

                        // 第二个上传（寄）按钮颜色处理
                        companyItemView.findViewById(R.id.upload_courier1_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_courier1_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setText("查看附件");
                        ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.green3));
                        // The second courier slot turns gray by send status alone, whatever the
                        // rank or the order type.
                        if (!signData.getUpper().isCourierAccessorySendStatus()) {
                            companyItemView.findViewById(R.id.upload_courier1_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload_courier1_iv)).setVisibility(View.GONE);
                            ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setText("未上传附件");
                            ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.gray27));
                        }
                        companyItemView.findViewById(R.id.upload_courier1_ll).setTag(signData.getUpper());
                        companyItemView.findViewById(R.id.upload_courier1_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                if (null != companyInfoBean) {
                                    goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_express_number_send");
                                }
                            }
                        });

                    }

                } else {
                    // Outside status 1, both courier buttons open the attachment viewer. Which
                    // slot they open follows the same rank and third-order rules as in status 1.
                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_uploaded);
                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("查看附件");
                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));

                    // 递交地勤 物流状态
                    // 如果 递交地勤 待上传 或者  递交客户 待上传，都设置为默认 未上传
                    if (!mData.isThirdOrder()) {
                        if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                            // Rank 2 checks receive status, and any other rank checks send status.
                            // This matches the gather/send split used when uploading.
                            if (!signData.getUpper().isCourierAccessoryReceiveStatus()) {
                                companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                            }
                        } else {
                            if (!signData.getUpper().isCourierAccessorySendStatus()) {
                                companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                            }
                        }
                    } else {// 第三方
                        // Third orders check receive status only, matching the fixed gather
                        // typeCode their viewer uses.
                        if (!signData.getUpper().isCourierAccessoryReceiveStatus()) {
                            companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                        }
                    }

                    companyItemView.findViewById(R.id.upload_courier_ll).setTag(signData.getUpper());
                    companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                            if (null != companyInfoBean) {

                                String typeCode = "";
                                if (!mData.isThirdOrder()) {
                                    typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";
                                } else {
                                    typeCode = "sign_express_number_gather";
                                }

                                goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                            }
                        }
                    });

                    // 第二个上传（寄）按钮颜色处理
                    companyItemView.findViewById(R.id.upload_courier1_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                    ((ImageView) companyItemView.findViewById(R.id.upload_courier1_iv)).setImageResource(R.drawable.ic_uploaded);
                    ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setText("查看附件");
                    ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.green3));
                    // As in status 1, the second slot follows send status only.
                    if (!signData.getUpper().isCourierAccessorySendStatus()) {
                        companyItemView.findViewById(R.id.upload_courier1_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_courier1_iv)).setVisibility(View.GONE);
                        ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setText("未上传附件");
                        ((TextView) companyItemView.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.gray27));
                    }
                    companyItemView.findViewById(R.id.upload_courier1_ll).setTag(signData.getUpper());
                    companyItemView.findViewById(R.id.upload_courier1_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                            if (null != companyInfoBean) {
                                goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_express_number_send");
                            }
                        }
                    });

                }


                // browse0 always opens revision_annex with "5" and "0", regardless of the rank or
                // the status.
                companyItemView.findViewById(R.id.browse0_ll).setTag(signData.getUpper());
                companyItemView.findViewById(R.id.browse0_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                        if (null != companyInfoBean) {
                            goAttachmentFun(mData.getId(), "5", "0", companyInfoBean.getCompanyId(), "revision_annex");
                        }
                    }
                });

                // 递交地勤 状态
                if (2 == signData.getHandleRank()) {// 递交地勤
                    // 显示确认区域，隐藏上传区域
                    ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint("请上传快递单(收)");
                    companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.VISIBLE);
                    // At rank 2 the upper card shows no contract upload area at all.
                    companyItemView.findViewById(R.id.upload0_ll).setVisibility(View.GONE);
                    companyItemView.findViewById(R.id.upload1_ll).setVisibility(View.GONE);
                    // The tag is set even when no listener is attached, because confirm_ll is
                    // hidden in that case.
                    companyItemView.findViewById(R.id.confirm_tv).setTag(signData.getUpper());

                    // 中间节点状态为正在审核时，设置确认按钮事件处理，否则隐藏
                    if (1 == signData.getNodeStatus() && signData.getUpper().isMiddleNodeStatusAuditIng()) {
                        companyItemView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 打开审核界面
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                // The upper card passes true together with its own bean. Lower
                                // cards pass false.
                                contractSignAuditFun(mData.getSign().getHandleRank(), true, companyInfoBean);
                            }
                        });
                    } else {// 不符合审核条件的直接隐藏
                        companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                    }

                } else {// 递交客户

                    // 显示上传合同区域
                    // 第三方订单时，上游快递单号填写为(收)
                    if (!mData.isThirdOrder()) {
                        ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint("请上传快递单(寄)");
                        companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                    } else {
                        ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint("请上传快递单(收)");
                        ((TextView) companyItemView.findViewById(R.id.input1_tv)).setHint("请上传快递单(寄)");
                    }
                    // The upper card only ever uses upload0, for the sign annex. upload1 stays
                    // hidden.
                    companyItemView.findViewById(R.id.upload0_ll).setVisibility(View.VISIBLE);
                    companyItemView.findViewById(R.id.upload1_ll).setVisibility(View.GONE);

                    // 已经上传合同
                    if (StringUtils.isNotBlank(signData.getUpper().getContent()) && StringUtils.isNotBlank(signData.getUpper().getSignAnnex())) {
                        companyItemView.findViewById(R.id.upload0_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload0_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setText("已上传合同");
                        ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.green3));
                    } else {// 尚未上传合同
                        companyItemView.findViewById(R.id.upload0_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload0_iv)).setImageResource(R.drawable.ic_upload_blue);
                        ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setText("上传签约合同");
                        ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.blue19));
                    }

                    companyItemView.findViewById(R.id.upload0_ll).setTag(signData.getUpper());
                    // In status 1 a click uploads the sign annex. In any other status it opens the
                    // same slot read-only.
                    if (1 == signData.getNodeStatus()) {
                        companyItemView.findViewById(R.id.upload0_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                if (null != companyInfoBean) {
                                    // The contract upload code has only four segments, "6,1,0,1",
                                    // with no trailing slot digit, unlike the courier codes. Lower
                                    // entries use "6,2,j,1" for sign_annex and "6,2,j,2" for
                                    // sign_trade_annex.
                                    String code = "6,1,0,1";
                                    goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                }
                            }
                        });
                    } else {
                        companyItemView.findViewById(R.id.upload0_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                if (null != companyInfoBean) {
                                    goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                }
                            }
                        });
                    }

                }

            } else {    // 普通业务类型 (采购业务、分销业务)
                // Any businessType other than 1 uses this layout, which has a single upload_ll
                // instead of upload0/upload1.
                companyItemView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_contract_sign_company_purchasing_and_selling_layout, null);

                ((TextView) companyItemView.findViewById(R.id.relationship_tv)).setText("上游：");
                // serviceChargeCompanyType 1 picks one contract icon, and any other value picks
                // the other.
                if (1 == signData.getServiceChargeCompanyType()) {
                    ((ImageView) companyItemView.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_daixiao);
                } else {
                    ((ImageView) companyItemView.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_daigou);
                }

                // 公司名称 可能为空
                if (StringUtils.isNotBlank(signData.getUpper().getCompanyName())) {
                    ((TextView) companyItemView.findViewById(R.id.company_name_tv)).setText(signData.getUpper().getCompanyName());
                }

                // 合同编号
                if (StringUtils.isNotBlank(signData.getUpper().getContractNumber())) {
                    ((TextView) companyItemView.findViewById(R.id.contract_number_tv)).setText(signData.getUpper().getContractNumber());
                }

                // 未进入审核
                if (1 == signData.getNodeStatus()) {

                    companyItemView.findViewById(R.id.input_tv).setVisibility(View.VISIBLE);

                } else {// 进入审核状态

                    companyItemView.findViewById(R.id.input_tv).setVisibility(View.VISIBLE);

                }

                // 查看协议
                {
                    // As in the increment layout, browsing opens revision_annex with "5" and "0".
                    companyItemView.findViewById(R.id.browse_ll).setTag(signData.getUpper());
                    companyItemView.findViewById(R.id.browse_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                            if (null != companyInfoBean) {
                                goAttachmentFun(mData.getId(), "5", "0", companyInfoBean.getCompanyId(), "revision_annex");
                            }
                        }
                    });

                }

                // 递交地勤 物流状态
                if (1 == signData.getNodeStatus()) {

                    // 显示接单上传按钮区域 + 递交地勤 / 递交客户
                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_upload_blue);
                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("上传附件");
                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.blue19));
                    // This layout makes no third-order distinction: the upload code and typeCode
                    // depend only on the rank.
                    companyItemView.findViewById(R.id.upload_courier_ll).setTag(signData.getUpper());
                    companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                            if (null != companyInfoBean) {
                                String code = "";
                                String typeCode = "";
                                if (2 == mData.getSign().getHandleRank()) {
                                    code = "6,1,0,4,0";
                                    typeCode = "sign_express_number_gather";
                                } else {
                                    code = "6,1,0,3,0";
                                    typeCode = "sign_express_number_send";
                                }

                                goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                            }
                        }
                    });

                    // 递交地勤 物流状态
                    // 递交地勤且中间节点不在审核中时，按钮改为查看附件
                    if (2 == signData.getHandleRank() && !signData.getUpper().isMiddleNodeStatusAuditIng()) {// 递交地勤
                        // Same override order as the increment card: the viewer look and listener
                        // must come after the upload wiring to replace it.
                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("查看附件");
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));

                        if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                            if (!signData.getUpper().isCourierAccessoryReceiveStatus()) {
                                companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                            }
                        } else {
                            if (!signData.getUpper().isCourierAccessorySendStatus()) {
                                companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                            }
                        }

                        companyItemView.findViewById(R.id.upload_courier_ll).setTag(signData.getUpper());
                        companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                if (null != companyInfoBean) {

                                    String typeCode = "";
                                    typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";

                                    goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                                }
                            }
                        });

                    }
                } else {

                    // Outside status 1 the single courier button is a viewer, turned gray when the
                    // slot for this rank is empty.
                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_uploaded);
                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("查看附件");
                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));

                    // 递交地勤 物流状态
                    // 如果 递交地勤 待上传 或者  递交客户 待上传，都设置为默认 未上传
                    if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                        if (!signData.getUpper().isCourierAccessoryReceiveStatus()) {
                            companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                        }
                    } else {
                        if (!signData.getUpper().isCourierAccessorySendStatus()) {
                            companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                        }
                    }

                    companyItemView.findViewById(R.id.upload_courier_ll).setTag(signData.getUpper());
                    companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                            if (null != companyInfoBean) {

                                String typeCode = "";
                                typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";

                                goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                            }
                        }
                    });

                }

                // 递交地勤 状态
                if (2 == signData.getHandleRank()) {// 递交地勤
                    // 显示确认区域，隐藏上传区域
                    ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint("请上传快递单号(收)");
                    companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.VISIBLE);
                    // At rank 2 this layout hides its contract upload area and shows only the
                    // confirm row, and only when the audit condition holds.
                    companyItemView.findViewById(R.id.upload_ll).setVisibility(View.GONE);

                    companyItemView.findViewById(R.id.confirm_tv).setTag(signData.getUpper());

                    // 中间节点状态为正在审核时，设置确认按钮事件处理，否则隐藏
                    if (1 == signData.getNodeStatus() && signData.getUpper().isMiddleNodeStatusAuditIng()) {
                        companyItemView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 打开审核界面
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                contractSignAuditFun(mData.getSign().getHandleRank(), true, companyInfoBean);
                            }
                        });
                    } else {// 不符合审核条件的直接隐藏
                        companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                    }

                } else {// 递交客户

                    // 隐藏确认区域，显示上传合同区域
                    ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint("请上传快递单(寄)");
                    // At ranks other than 2 the confirm row is hidden and the sign-annex upload
                    // area is shown.
                    companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                    companyItemView.findViewById(R.id.upload_ll).setVisibility(View.VISIBLE);

                    // 已经上传合同
                    if (StringUtils.isNotBlank(signData.getUpper().getContent()) && StringUtils.isNotBlank(signData.getUpper().getSignAnnex())) {
                        // Green requires both content and signAnnex, the same as the increment
                        // card.
                        companyItemView.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) companyItemView.findViewById(R.id.upload_tv)).setText("已上传合同");
                        ((TextView) companyItemView.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
                    } else {// 尚未上传合同
                        companyItemView.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_upload_blue);
                        ((TextView) companyItemView.findViewById(R.id.upload_tv)).setText("上传签约合同");
                        ((TextView) companyItemView.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.blue19));
                    }

                    companyItemView.findViewById(R.id.upload_ll).setTag(signData.getUpper());
                    // Status 1 uploads with "6,1,0,1". Any other status only views.
                    if (1 == signData.getNodeStatus()) {
                        companyItemView.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                if (null != companyInfoBean) {
                                    String code = "6,1,0,1";
                                    goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                }
                            }
                        });
                    } else {
                        companyItemView.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CompanyInfoBean companyInfoBean = (CompanyInfoBean) view.getTag();
                                if (null != companyInfoBean) {
                                    goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                }
                            }
                        });
                    }

                }

            }

            // The upper card is appended before the loop below, so it always sits above the lower
            // cards.
            ll.addView(companyItemView);

        }
        // endregion 【向上】 公司信息

        // region 向下公司信息
        if (null != signData.getLower() && !signData.getLower().isEmpty()) {
            // Cards are built in list order. The index j becomes both the click tag and the third
            // segment of the upload codes, so card order must match list order when a click
            // happens.
            for (int j = 0; j < signData.getLower().size(); j++) {
                // Entries are used without a null check, so a null element fails at the getContent
                // call.
                CompanyInfoBean companyInfoBean = signData.getLower().get(j);

                if (StringUtils.isNotBlank(companyInfoBean.getContent())) {
                    SubmitSignContentBean subjectContentBean = new Gson().fromJson(companyInfoBean.getContent(), SubmitSignContentBean.class);
                    if (null != subjectContentBean) {
                        // Lower entries copy both annexes out of the parsed content. The
                        // upload0/upload1 states below and the all-contracts check in the agree
                        // button read these fields later, so this step must run before the card is
                        // built.
                        companyInfoBean.setSignAnnex(subjectContentBean.getSignAnnex());
                        // A lower entry counts as fully uploaded in the increment business only
                        // when content, signAnnex and signTradeAnnex are all non-blank. The
                        // agree-button validation applies that rule.
                        companyInfoBean.setSignTradeAnnex(subjectContentBean.getSignTradeAnnex());
                    }
                }

                View companyItemView = null;

                // 当前业务类型为 增值业务
                if (1 == signData.getBusinessType()) {
                    // businessType 1 uses the increment layout for lower cards too, with the
                    // agreement row shown.
                    companyItemView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_contract_sign_company_increment_layout, null);

                    ((TextView) companyItemView.findViewById(R.id.relationship_tv)).setText("下游：");
                    ((ImageView) companyItemView.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_xiaoshou);

                    // A blank name leaves whatever text the layout declares. The same applies to
                    // the contract number below.
                    if (StringUtils.isNotBlank(companyInfoBean.getCompanyName())) {
                        ((TextView) companyItemView.findViewById(R.id.company_name_tv)).setText(companyInfoBean.getCompanyName());
                    }

                    // The company row is hidden for third orders whose order company is not the
                    // seller. It is shown in every other case.
                    if (!mData.isOrderCompanyTagIsSeller() && mData.isThirdOrder()) {
                        companyItemView.findViewById(R.id.company_ll).setVisibility(View.GONE);
                    } else {
                        companyItemView.findViewById(R.id.company_ll).setVisibility(View.VISIBLE);
                    }

                    if (StringUtils.isNotBlank(companyInfoBean.getContractNumber())) {
                        ((TextView) companyItemView.findViewById(R.id.contract_number_tv)).setText(companyInfoBean.getContractNumber());
                    }

                    // A blank trade number shows as an empty string rather than the layout's
                    // default text.
                    companyItemView.findViewById(R.id.agreement_ll).setVisibility(View.VISIBLE);
                    ((TextView) companyItemView.findViewById(R.id.agreement_contract_number_tv)).setText(StringUtils.isNotBlank(companyInfoBean.getTradeNumber()) ? companyInfoBean.getTradeNumber() : "");


                    // Lower cards never show the second courier slot.
                    companyItemView.findViewById(R.id.input1_rl).setVisibility(View.GONE);

                    if (1 == signData.getNodeStatus()) {

                        companyItemView.findViewById(R.id.input_tv).setVisibility(View.VISIBLE);

                    } else {

                        companyItemView.findViewById(R.id.input_tv).setVisibility(View.VISIBLE);
                    }


                    // Lower cards tag the list index j instead of the bean. The click reads
                    // mData.getSign().getLower() again at click time, so the index must still
                    // point at the same company. If that list is replaced or shrunk without
                    // re-rendering, a click can reach a different entry or fail on a bad index.
                    // The tag must stay an Integer, because the cast to int unboxes it.
                    companyItemView.findViewById(R.id.browse0_ll).setTag(j);
                    companyItemView.findViewById(R.id.browse0_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int tag = (int) view.getTag();
                            CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                            if (null != companyInfoBean) {
                                // The browse target depends on the order. On a third order whose
                                // company is not the seller it opens revision_annex with "5". On a
                                // third order whose company is the seller it opens sign_annex with
                                // "6" and an extra "2". On non-third orders it opens
                                // revision_annex with "5".
                                if (mData.isThirdOrder() && !mData.isOrderCompanyTagIsSeller()) {
                                    goAttachmentFun(mData.getId(), "5", "0", companyInfoBean.getCompanyId(), "revision_annex");
                                } else if (mData.isThirdOrder()) {
                                    goAttachmentFun(mData.getId(), "6", "0", companyInfoBean.getCompanyId(), "sign_annex", "2");
                                } else {
                                    goAttachmentFun(mData.getId(), "5", "0", companyInfoBean.getCompanyId(), "revision_annex");
                                }

                            }
                        }
                    });

                    companyItemView.findViewById(R.id.browse1_ll).setTag(j);
                    companyItemView.findViewById(R.id.browse1_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int tag = (int) view.getTag();
                            CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                            if (null != companyInfoBean) {
                                // Same routing as browse0, but for the trade annex:
                                // revision_trade_annex or sign_trade_annex.
                                if (mData.isThirdOrder() && !mData.isOrderCompanyTagIsSeller()) {
                                    goAttachmentFun(mData.getId(), "5", "0", companyInfoBean.getCompanyId(), "revision_trade_annex");
                                } else if (mData.isThirdOrder()) {
                                    goAttachmentFun(mData.getId(), "6", "0", companyInfoBean.getCompanyId(), "sign_trade_annex", "2");
                                } else {
                                    goAttachmentFun(mData.getId(), "5", "0", companyInfoBean.getCompanyId(), "revision_trade_annex");
                                }
                            }
                        }
                    });

                    // 显示接单上传按钮区域 + 递交地勤 / 递交客户
                    if (1 == signData.getNodeStatus()) {
                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_upload_blue);
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("上传附件");
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.blue19));
                        // The index tag is set before the listener that reads it back on click.
                        companyItemView.findViewById(R.id.upload_courier_ll).setTag(j);
                        companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int tag = (int) view.getTag();
                                CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                if (null != companyInfoBean) {

                                    String code = "";
                                    String typeCode = "";
                                    if (!mData.isThirdOrder()) {
                                        if (2 == mData.getSign().getHandleRank()) {
                                            // Lower codes put the list index in the third segment.
                                            // For j = 1 at rank 2 the code is "6,2,1,4,0" with
                                            // gather; at rank 3 it is "6,2,1,3,0" with send. Third
                                            // and non-third orders build the same codes here.
                                            code = "6,2," + tag + ",4,0";
                                            typeCode = "sign_express_number_gather";
                                        } else {
                                            code = "6,2," + tag + ",3,0";
                                            typeCode = "sign_express_number_send";
                                        }
                                    } else {
                                        if (2 == mData.getSign().getHandleRank()) {
                                            code = "6,2," + tag + ",4,0";
                                            typeCode = "sign_express_number_gather";
                                        } else {
                                            code = "6,2," + tag + ",3,0";
                                            typeCode = "sign_express_number_send";
                                        }
                                    }

                                    goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                                }
                            }
                        });


                        // 递交地勤 物流状态
                        // 递交地勤且中间节点不在审核中时，按钮改为查看附件
                        if (2 == signData.getHandleRank() && !companyInfoBean.isMiddleNodeStatusAuditIng()) {// 递交地勤
                            // The viewer overrides the upload listener set just above at rank 2,
                            // unless the middle node is under audit.
                            companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_uploaded);
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("查看附件");
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));

                            if (!mData.isThirdOrder()) {
                                if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                                    if (!companyInfoBean.isCourierAccessoryReceiveStatus()) {
                                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                    }
                                } else {
                                    if (!companyInfoBean.isCourierAccessorySendStatus()) {
                                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                    }
                                }
                            } else {
                                // Unlike the upper card, lower cards on third orders check by
                                // rank: receive status at rank 2, send status otherwise.
                                if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                                    if (!companyInfoBean.isCourierAccessoryReceiveStatus()) {
                                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                    }
                                } else {
                                    if (!companyInfoBean.isCourierAccessorySendStatus()) {
                                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                    }
                                }
                            }

                            // This tag is re-set together with the replacement listener that reads
                            // it.
                            companyItemView.findViewById(R.id.upload_courier_ll).setTag(j);
                            companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);

                                    String typeCode = "";
                                    if (!mData.isThirdOrder()) {
                                        typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";
                                    } else {
                                        typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";
                                    }

                                    goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);

                                }
                            });

                        }
                    } else {
                        // Outside status 1 the lower courier button is only a viewer, turned gray
                        // when the slot for this rank is empty.
                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("查看附件");
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));

                        // 递交地勤 物流状态
                        // 如果 递交地勤 待上传 或者  递交客户 待上传，都设置为默认 未上传
                        if (!mData.isThirdOrder()) {
                            if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                                if (!companyInfoBean.isCourierAccessoryReceiveStatus()) {
                                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                }
                            } else {
                                if (!companyInfoBean.isCourierAccessorySendStatus()) {
                                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                }
                            }
                        } else {
                            if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                                if (!companyInfoBean.isCourierAccessoryReceiveStatus()) {
                                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                }
                            } else {
                                if (!companyInfoBean.isCourierAccessorySendStatus()) {
                                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                }
                            }
                        }

                        companyItemView.findViewById(R.id.upload_courier_ll).setTag(j);
                        companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int tag = (int) view.getTag();
                                CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);

                                String typeCode = "";
                                if (!mData.isThirdOrder()) {
                                    typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";
                                } else {
                                    typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";
                                }

                                goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);

                            }
                        });
                    }

                    // 递交地勤 状态
                    if (2 == signData.getHandleRank()) {// 递交地勤
                        // 显示确认区域，隐藏上传区域
                        ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint(mData.isThirdOrder() ? "请上传快递单号" : "请上传快递单号(收)");

                        // 第三方订单，供方/需方不显示确认按钮区域，非第三方订单才显示后续功能按钮
                        if (!mData.isThirdOrder()) {
                            companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.VISIBLE);
                        } else {
                            companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                        }


                        // 仅第三方订单且订单公司非卖方时显示合同上传
                        if (mData.isOrderCompanyTagIsSeller() || !mData.isThirdOrder()) {
                            // Seller orders and non-third orders get no contract upload at rank 2.
                            companyItemView.findViewById(R.id.upload0_ll).setVisibility(View.GONE);
                            companyItemView.findViewById(R.id.upload1_ll).setVisibility(View.GONE);

                        } else {

                            // 已经上传合同
                            if (StringUtils.isNotBlank(companyInfoBean.getContent()) && StringUtils.isNotBlank(companyInfoBean.getSignAnnex())) {
                                companyItemView.findViewById(R.id.upload0_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload0_iv)).setImageResource(R.drawable.ic_uploaded);
                                ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setText("已上传合同");
                                ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.green3));
                            } else {// 尚未上传合同
                                companyItemView.findViewById(R.id.upload0_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload0_iv)).setImageResource(R.drawable.ic_upload_blue);
                                ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setText("上传签约合同");
                                ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.blue19));
                            }

                            // Tag set before either listener; both read the index back on click.
                            companyItemView.findViewById(R.id.upload0_ll).setTag(j);

                            if (1 == signData.getNodeStatus()) {
                                companyItemView.findViewById(R.id.upload0_ll).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int tag = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                        if (null != companyInfoBean) {
                                            String code = "6,2," + tag + ",1";
                                            goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                        }
                                    }
                                });
                            } else {
                                companyItemView.findViewById(R.id.upload0_ll).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int tag = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                        if (null != companyInfoBean) {
                                            goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                        }
                                    }
                                });
                            }

                            // 协议合同
                            if (StringUtils.isNotBlank(companyInfoBean.getContent()) && StringUtils.isNotBlank(companyInfoBean.getSignTradeAnnex())) {
                                companyItemView.findViewById(R.id.upload1_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload1_iv)).setImageResource(R.drawable.ic_uploaded);
                                ((TextView) companyItemView.findViewById(R.id.upload1_tv)).setText("已上传合同");
                                ((TextView) companyItemView.findViewById(R.id.upload1_tv)).setTextColor(getColor(R.color.green3));
                            } else {// 尚未上传合同
                                companyItemView.findViewById(R.id.upload1_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload1_iv)).setImageResource(R.drawable.ic_upload_blue);
                                ((TextView) companyItemView.findViewById(R.id.upload1_tv)).setText("上传签约合同");
                                ((TextView) companyItemView.findViewById(R.id.upload1_tv)).setTextColor(getColor(R.color.blue19));
                            }

                            companyItemView.findViewById(R.id.upload1_ll).setTag(j);
                            if (1 == signData.getNodeStatus()) {
                                companyItemView.findViewById(R.id.upload1_ll).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int tag = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                        if (null != companyInfoBean) {
                                            // For j = 2 the trade-annex code is "6,2,2,2".
                                            String code = "6,2," + tag + ",2";
                                            goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_trade_annex");
                                        }
                                    }
                                });
                            } else {
                                companyItemView.findViewById(R.id.upload1_ll).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int tag = (int) view.getTag();
                                        CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                        if (null != companyInfoBean) {
                                            goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_trade_annex");
                                        }
                                    }
                                });
                            }

                            // Visibility is set after styling. Both upload areas appear at rank 2
                            // only for third orders whose company is not the seller.
                            companyItemView.findViewById(R.id.upload0_ll).setVisibility(View.VISIBLE);
                            companyItemView.findViewById(R.id.upload1_ll).setVisibility(View.VISIBLE);

                        }



                        // Tag set even when the listener is skipped, because the row is hidden in
                        // that case.
                        companyItemView.findViewById(R.id.confirm_tv).setTag(j);

                        // 中间节点状态为正在审核时，设置确认按钮事件处理，否则隐藏
                        if (1 == signData.getNodeStatus() && companyInfoBean.isMiddleNodeStatusAuditIng()) {
                            companyItemView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 打开审核界面
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    // Lower cards pass false together with the entry looked up by
                                    // index.
                                    contractSignAuditFun(mData.getSign().getHandleRank(), false, companyInfoBean);
                                }
                            });
                        } else {// 不符合审核条件的直接隐藏
                            companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                        }

                    } else {// 递交客户

                        // 隐藏确认区域，显示上传合同区域
                        ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint(mData.isThirdOrder() ? "请上传快递单号(寄)" : "请上传快递单号(寄)");
                        companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                        // At ranks other than 2 both contract areas show for every lower increment
                        // card.
                        companyItemView.findViewById(R.id.upload0_ll).setVisibility(View.VISIBLE);
                        companyItemView.findViewById(R.id.upload1_ll).setVisibility(View.VISIBLE);

                        // 已经上传合同
                        if (StringUtils.isNotBlank(companyInfoBean.getContent()) && StringUtils.isNotBlank(companyInfoBean.getSignAnnex())) {
                            companyItemView.findViewById(R.id.upload0_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload0_iv)).setImageResource(R.drawable.ic_uploaded);
                            ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setText("已上传合同");
                            ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.green3));
                        } else {// 尚未上传合同
                            companyItemView.findViewById(R.id.upload0_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload0_iv)).setImageResource(R.drawable.ic_upload_blue);
                            ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setText("上传签约合同");
                            ((TextView) companyItemView.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.blue19));
                        }

                        companyItemView.findViewById(R.id.upload0_ll).setTag(j);

                        if (1 == signData.getNodeStatus()) {
                            companyItemView.findViewById(R.id.upload0_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    if (null != companyInfoBean) {
                                        String code = "6,2," + tag + ",1";
                                        // Third orders pass "1" as the extra argument. Non-third
                                        // orders omit it.
                                        if (mData.isThirdOrder()) { // 第三方订单
                                            goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex", "1");
                                        } else {    // 上传签约合同时，参数[uploadType] 不传
                                            goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                        }

                                    }
                                }
                            });
                        } else {
                            companyItemView.findViewById(R.id.upload0_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    if (null != companyInfoBean) {
                                        if (mData.isThirdOrder()) { // 第三方 ： 上传签约合同时，参数[uploadType] 是 供需方
                                            goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex", "1");
                                        } else {
                                            goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                        }

                                    }
                                }
                            });
                        }

                        // 协议合同
                        if (StringUtils.isNotBlank(companyInfoBean.getContent()) && StringUtils.isNotBlank(companyInfoBean.getSignTradeAnnex())) {
                            companyItemView.findViewById(R.id.upload1_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload1_iv)).setImageResource(R.drawable.ic_uploaded);
                            ((TextView) companyItemView.findViewById(R.id.upload1_tv)).setText("已上传合同");
                            ((TextView) companyItemView.findViewById(R.id.upload1_tv)).setTextColor(getColor(R.color.green3));
                        } else {// 尚未上传合同
                            companyItemView.findViewById(R.id.upload1_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload1_iv)).setImageResource(R.drawable.ic_upload_blue);
                            ((TextView) companyItemView.findViewById(R.id.upload1_tv)).setText("上传签约合同");
                            ((TextView) companyItemView.findViewById(R.id.upload1_tv)).setTextColor(getColor(R.color.blue19));
                        }

                        companyItemView.findViewById(R.id.upload1_ll).setTag(j);
                        if (1 == signData.getNodeStatus()) {
                            companyItemView.findViewById(R.id.upload1_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    if (null != companyInfoBean) {
                                        // Trade-annex upload follows the same third-order rule as
                                        // the sign annex.
                                        String code = "6,2," + tag + ",2";
                                        if (mData.isThirdOrder()) { // 第三方订单
                                            goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_trade_annex", "1");
                                        } else {
                                            goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_trade_annex");
                                        }

                                    }
                                }
                            });
                        } else {
                            companyItemView.findViewById(R.id.upload1_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    if (null != companyInfoBean) {
                                        if (mData.isThirdOrder()) { // 第三方 ： 上传签约合同时，参数[uploadType] 是 供需方
                                            goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_trade_annex", "1");
                                        } else {
                                            goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_trade_annex");
                                        }

                                    }
                                }
                            });
                        }

                    }

                } else {    // 普通业务类型 (采购业务、分销业务)
                    // Lower purchasing/selling card: a single upload area with no trade annex.
                    companyItemView = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_contract_sign_company_purchasing_and_selling_layout, null);

                    if (1 == signData.getServiceChargeCompanyType()) {
                        ((ImageView) companyItemView.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_daixiao);
                    } else {
                        ((ImageView) companyItemView.findViewById(R.id.contract_number_title_iv)).setImageResource(R.drawable.ic_contract_daigou);
                    }
                    ((TextView) companyItemView.findViewById(R.id.relationship_tv)).setText("下游：");
                    if (StringUtils.isNotBlank(companyInfoBean.getCompanyName())) {
                        ((TextView) companyItemView.findViewById(R.id.company_name_tv)).setText(companyInfoBean.getCompanyName());
                    }

                    if (StringUtils.isNotBlank(companyInfoBean.getContractNumber())) {
                        ((TextView) companyItemView.findViewById(R.id.contract_number_tv)).setText(companyInfoBean.getContractNumber());
                    }

                    companyItemView.findViewById(R.id.input_tv).setTag(j);

                    // 未进入审核
                    if (1 == signData.getNodeStatus()) {

                        if (2 == signData.getHandleRank() || 3 == signData.getHandleRank()) {
                            companyItemView.findViewById(R.id.upload_courier_ll).setTag(j);
                            companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    if (null != companyInfoBean) {
                                        String code = "";
                                        String typeCode = "";
                                        if (2 == mData.getSign().getHandleRank()) {
                                            code = "6,2," + tag + ",4,0";
                                            typeCode = "sign_express_number_gather";
                                        } else {
                                            code = "6,2," + tag + ",3,0";
                                            typeCode = "sign_express_number_send";
                                        }

                                        goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                                    }
                                }
                            });
                        }
                        companyItemView.findViewById(R.id.input_tv).setVisibility(View.VISIBLE);

                    } else {// 进入审核状态

                        companyItemView.findViewById(R.id.input_tv).setVisibility(View.VISIBLE);
                    }

                    // 查看协议
                    {
                        // Browsing opens revision_annex for this lower entry, looked up by index
                        // at click time.
                        companyItemView.findViewById(R.id.browse_ll).setTag(j);
                        companyItemView.findViewById(R.id.browse_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int tag = (int) view.getTag();
                                CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                if (null != companyInfoBean) {
                                    goAttachmentFun(mData.getId(), "5", "0", companyInfoBean.getCompanyId(), "revision_annex");
                                }
                            }
                        });
                    }

                    // 递交地勤 物流状态
                    if (1 == signData.getNodeStatus()) {
                        // 显示接单上传按钮区域 + 递交地勤 / 递交客户
                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_upload_blue);
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("上传附件");
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.blue19));
                        companyItemView.findViewById(R.id.upload_courier_ll).setTag(j);
                        companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int tag = (int) view.getTag();
                                CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                if (null != companyInfoBean) {
                                    String code = "";
                                    String typeCode = "";
                                    if (2 == mData.getSign().getHandleRank()) {
                                        code = "6,2," + tag + ",4,0";
                                        typeCode = "sign_express_number_gather";
                                    } else {
                                        code = "6,2," + tag + ",3,0";
                                        typeCode = "sign_express_number_send";
                                    }

                                    goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                                }
                            }
                        });


                        // 递交地勤 物流状态
                        // 递交地勤且中间节点不在审核中时，按钮改为查看附件
                        if (2 == signData.getHandleRank() && !companyInfoBean.isMiddleNodeStatusAuditIng()) {// 递交地勤
                            // This replaces the status-1 upload look and listener when the middle
                            // node is not under audit.
                            companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_uploaded);
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("查看附件");
                            ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));

                            if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                                if (!companyInfoBean.isCourierAccessoryReceiveStatus()) {
                                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                }
                            } else {
                                if (!companyInfoBean.isCourierAccessorySendStatus()) {
                                    companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                    ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                    ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                                }
                            }
                            // Re-tagged for the replacement listener.
                            companyItemView.findViewById(R.id.upload_courier_ll).setTag(j);
                            companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    if (null != companyInfoBean) {
                                        String typeCode = "";
                                        typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";

                                        goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                                    }
                                }
                            });

                        }

                    } else {

                        // Outside status 1 only the viewer is offered.
                        companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("查看附件");
                        ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));

                        // 递交地勤 物流状态
                        // 如果 递交地勤 待上传 或者  递交客户 待上传，都设置为默认 未上传
                        if (2 == mData.getSign().getHandleRank()) {// 递交地勤
                            if (!companyInfoBean.isCourierAccessoryReceiveStatus()) {
                                companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                            }
                        } else {
                            if (!companyInfoBean.isCourierAccessorySendStatus()) {
                                companyItemView.findViewById(R.id.upload_courier_ll).setBackgroundResource(R.drawable.bg_btn_white_stroke_gray27_corners_12dp);
                                ((ImageView) companyItemView.findViewById(R.id.upload_courier_iv)).setVisibility(View.GONE);
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setText("未上传附件");
                                ((TextView) companyItemView.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.gray27));
                            }
                        }

                        companyItemView.findViewById(R.id.upload_courier_ll).setTag(j);
                        companyItemView.findViewById(R.id.upload_courier_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int tag = (int) view.getTag();
                                CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                if (null != companyInfoBean) {
                                    String typeCode = "";
                                    typeCode = 2 == mData.getSign().getHandleRank() ? "sign_express_number_gather" : "sign_express_number_send";

                                    goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), typeCode);
                                }
                            }
                        });
                    }

                    // 递交地勤 状态
                    if (2 == signData.getHandleRank()) {// 递交地勤
                        // 显示确认区域，隐藏上传区域
                        ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint("请上传快递单号(收)");
                        companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.VISIBLE);
                        // At rank 2 the upload area is hidden, and only the confirm row may show.
                        companyItemView.findViewById(R.id.upload_ll).setVisibility(View.GONE);
                        companyItemView.findViewById(R.id.confirm_tv).setTag(j);

                        // 中间节点状态为正在审核时，设置确认按钮事件处理，否则隐藏
                        if (1 == signData.getNodeStatus() && companyInfoBean.isMiddleNodeStatusAuditIng()) {
                            companyItemView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 打开审核界面
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    contractSignAuditFun(mData.getSign().getHandleRank(), false, companyInfoBean);
                                }
                            });
                        } else {// 不符合审核条件的直接隐藏
                            companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                        }

                    } else {// 递交客户

                        // 隐藏确认区域，显示上传合同区域
                        ((TextView) companyItemView.findViewById(R.id.input_tv)).setHint("请上传快递单号(寄)");
                        companyItemView.findViewById(R.id.confirm_ll).setVisibility(View.GONE);
                        // At ranks other than 2 only the sign-annex area shows, with code
                        // "6,2,j,1" in status 1.
                        companyItemView.findViewById(R.id.upload_ll).setVisibility(View.VISIBLE);

                        // 已经上传合同
                        if (StringUtils.isNotBlank(companyInfoBean.getContent()) && StringUtils.isNotBlank(companyInfoBean.getSignAnnex())) {
                            companyItemView.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_uploaded);
                            ((TextView) companyItemView.findViewById(R.id.upload_tv)).setText("已上传合同");
                            ((TextView) companyItemView.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
                        } else {// 尚未上传合同
                            companyItemView.findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                            ((ImageView) companyItemView.findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_upload_blue);
                            ((TextView) companyItemView.findViewById(R.id.upload_tv)).setText("上传签约合同");
                            ((TextView) companyItemView.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.blue19));
                        }

                        companyItemView.findViewById(R.id.upload_ll).setTag(j);
                        if (1 == signData.getNodeStatus()) {
                            companyItemView.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    if (null != companyInfoBean) {
                                        String code = "6,2," + tag + ",1";
                                        goOrderUploadFun(code, mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                    }
                                }
                            });
                        } else {
                            companyItemView.findViewById(R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) view.getTag();
                                    CompanyInfoBean companyInfoBean = mData.getSign().getLower().get(tag);
                                    if (null != companyInfoBean) {
                                        goAttachmentFun(mData.getId(), "6", "" + mData.getSign().getHandleRank(), companyInfoBean.getCompanyId(), "sign_annex");
                                    }
                                }
                            });
                        }
                    }

                }

                // One card per lower entry, appended after the upper card in list order.
                ll.addView(companyItemView);
            }

        }
        // endregion 【向下】 公司信息

        // 每次初始化都隐藏审核区域，渲染时再单独显示
        view.findViewById(R.id.audit_root_ll).setVisibility(View.GONE);
        // All audit sections are hidden first. Only the status-1 case of the switch below turns
        // any of them back on, so every other status leaves the audit area hidden.
        view.findViewById(R.id.audit_area_ll).setVisibility(View.GONE);
        view.findViewById(R.id.audit_ll).setVisibility(View.GONE);
        view.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
        view.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
        view.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);

        // Statuses 2 to 6 take no action here, and an unlisted value matches no case. In both
        // situations the audit area stays as reset above.
        switch (signData.getNodeStatus()) {
            case 1:// 待提交，进行中
                // 处理阶段为3，或第三方订单中非卖方在阶段2且为增值业务时，显示"确认"按钮
                if (3 == signData.getHandleRank() ||
                        (2 == signData.getHandleRank() &&
                                !mData.isOrderCompanyTagIsSeller() && mData.isThirdOrder() &&
                                1 == signData.getBusinessType())) {
                    // rejected_tv is set INVISIBLE rather than GONE, so it keeps its space in the
                    // layout. It is also disabled, so only the "确认" button can be pressed.
                    view.findViewById(R.id.audit_root_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.audit_area_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.rejected_tv).setEnabled(false);

                    // The agree button is relabelled "确认", so here it acts as a submit button.
                    view.findViewById(R.id.agree_tv).setVisibility(View.VISIBLE);
                    ((TextView) (view.findViewById(R.id.agree_tv))).setText("确认");

                    // The check runs at click time against mData, so it sees whatever annex fields
                    // the latest render copied in from the parsed content.
                    view.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 所有合同都已上传才可申请审批
                            if (3 == signData.getHandleRank() && StringUtils.isBlank(mData.getSign().getUpper().getContent())) {
                                AppUtils.showToast(getApplicationContext(), "请上传合同");
                                return;
                            } else {
                                // This loop only runs when the rank-3 upper check passes or does
                                // not apply. The upper entry is checked by content alone. Each
                                // lower entry also needs signAnnex, plus signTradeAnnex in the
                                // increment business. The first missing contract shows a toast and
                                // stops the submit.
                                for (CompanyInfoBean companyInfoBean : mData.getSign().getLower()) {
                                    if (1 == signData.getBusinessType()) {
                                        if (StringUtils.isBlank(companyInfoBean.getContent()) || StringUtils.isBlank(companyInfoBean.getSignAnnex()) || StringUtils.isBlank(companyInfoBean.getSignTradeAnnex())) {
                                            AppUtils.showToast(getApplicationContext(), "请上传合同");
                                            return;
                                        }
                                    } else {
                                        if (StringUtils.isBlank(companyInfoBean.getContent()) || StringUtils.isBlank(companyInfoBean.getSignAnnex())) {
                                            AppUtils.showToast(getApplicationContext(), "请上传合同");
                                            return;
                                        }
                                    }
                                }
                            }

                            // 第三方订单且订单公司非卖方，在阶段2时带第一个下游公司申请审批
                            if (mData.isThirdOrder() && !mData.isOrderCompanyTagIsSeller() && 2 == mData.getSign().getHandleRank()) {
                                // When a third order's company is not the seller and the rank is
                                // 2, the submit carries the first lower company and false. Every
                                // other case passes true with no company.
                                contractSignAuditFun(mData.getSign().getHandleRank(), false, signData.getLower().get(0));
                            } else {
                                // 其余情况不传公司信息
                                contractSignAuditFun(mData.getSign().getHandleRank(), true, null);
                            }

                        }
                    });


                }
                break;
            case 2:// 待审核

                break;
            case 3:// 已审核

                break;
            case 4:// 驳回

                break;
            case 5:// 作废（审批）

                break;
            case 6:// 已完结

                break;

        }

        // Added last, after every child is set up. mNodeAreaRL was cleared at the top, so it holds
        // only this card.
        mNodeAreaRL.addView(view);

    }

}
