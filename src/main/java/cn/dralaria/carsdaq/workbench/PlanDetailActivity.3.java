package cn.dralaria.carsdaq.workbench;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.beans.OrderUploadDataBean;
import cn.dralaria.carsdaq.beans.SubmitSignContentBean;
import cn.dralaria.carsdaq.utils.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 单据详细内容页
 */
public class PlanDetailActivity extends BaseActivity {

    // 单据详情
    private OrderDetailBean.OrderDetailDataBean mData;

    /**
     * 根据上传结果更新节点附件数据及上传状态显示
     *
     * @param datas 上传结果
     * @param type  节点参数（逗号分隔）
     */
    private void setNodeUploadFilesFun(ArrayList<OrderUploadDataBean> datas,
                                       String type) {
        if (StringUtils.isBlank(type)) {
            return;
        }

        // StringUtils.split from commons-lang treats adjacent separators as one and drops empty
        // tokens. So "6,,0,1" yields three fields, and every later field moves one slot left.
        // Field 0 is the node kind, field 1 the sub-type (companyType) and field 2 the row index.
        // Some node kinds read fields 3 and 4 as further selectors.
        List<String> list = Arrays.asList(StringUtils.split(type, ","));
        // With fewer than three fields nothing changes. Case 5 also reads field 3, and case 6
        // reads field 3 and, in its courier branch, field 4, so callers of those kinds pass four
        // or five fields.
        if (3 > list.size()) {
            return;
        }

        // isNumeric accepts digits only, so a sign or any other character in the node kind turns
        // the call into a no-op. A digit string beyond int range still passes this test, and
        // parseInt then throws NumberFormatException.
        if (!StringUtils.isBlank(list.get(0)) && StringUtils.isNumeric(list.get(0))) {
            // Node kinds without a case here (1, 3, 4 and anything above 14) change nothing.
            switch (Integer.parseInt(list.get(0))) {
                case 2:
                    if (StringUtils.isNotBlank(list.get(1)) && StringUtils.isNumeric(list.get(1))) {
                        int companyType = Integer.parseInt(list.get(1));

                        // companyType 1 updates the upper risk record, whose row is child 0 of
                        // companys_root_ll.
                        if (1 == companyType) {
                            /* 风控信息 */
                            if (null != mData && null != mData.getAfd() && null != mData.getAfd().getUpper()) {
                                // The label below is decided from the content that setAnnex leaves
                                // behind, not from datas directly.
                                mData.getAfd().getUpper().setAnnex(datas,
                                        "risk_annex");

                                LinearLayout companysRootView = findViewById(R.id.companys_root_ll);
                                // The label shows "已上传附件" while the stored content is non-blank,
                                // and returns to "上传附件" once it is cleared.
                                if (StringUtils.isNotBlank(mData.getAfd().getUpper().getContent())) {
                                    ((TextView) companysRootView.getChildAt(0)
                                            .findViewById(R.id.upload_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) companysRootView.getChildAt(0)
                                            .findViewById(R.id.upload_tv)).setText("上传附件");
                                }
                            }
                        }

                        // companyType 2 targets lower[index]. Its row is child index + 1 because
                        // child 0 holds the upper record.
                        if (2 == companyType && StringUtils.isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                            int index = Integer.parseInt(list.get(2));

                            // The check on both ends keeps index inside the lower list. Any other
                            // index leaves data and views untouched.
                            if (null != mData && null != mData.getAfd() && null != mData.getAfd().getLower() && -1 < index && index < mData.getAfd().getLower().size()) {
                                mData.getAfd().getLower().get(index).setAnnex(datas,
                                        "risk_annex");

                                LinearLayout companysRootView = findViewById(R.id.companys_root_ll);
                                if (StringUtils.isNotBlank(mData.getAfd().getLower().get(index).getContent())) {
                                    ((TextView) companysRootView.getChildAt(index + 1).findViewById(R.id
                                            .upload_tv)).setText("已上传附件");

                                } else {
                                    ((TextView) companysRootView.getChildAt(index + 1).findViewById(R.id
                                            .upload_tv)).setText("上传附件");
                                }
                            }
                        }
                    }
                    break;
                case 5:
                    /* 合同相关 */
                    if (StringUtils.isNotBlank(list.get(1)) && StringUtils.isNumeric(list.get(1))) {
                        // This passes the sub-type and fields 2 and 3 on as ints.
                        uploadContractFun(datas, Integer.parseInt(list.get(1)), Integer.parseInt(list.get(2)), Integer.parseInt(list.get(3)));
                    }
                    break;
                case 6:
                    if (StringUtils.isNotBlank(list.get(1)) && StringUtils.isNumeric(list.get(1))) {
                        int companyType = Integer.parseInt(list.get(1));
                        // Field 3 is the upload type: 1 contract, 2 signed scan, 3 courier send, 4
                        // courier receive. Field 2 is the row index, which only the lower-party
                        // branch below range-checks.
                        int index = Integer.parseInt(list.get(2));
                        int uploadType = Integer.parseInt(list.get(3));

                        String Url;
                        // A blank annex result is stored as null. Because Gson leaves out null
                        // fields by default, the JSON then holds only the annex that was actually
                        // set.
                        if (StringUtils.isNotBlank(AppUtils.getAnnex(datas, ""))) {
                            Url = AppUtils.getAnnex(datas, "");
                        } else {
                            Url = null;
                        }

                        /* 合同内容 */
                        SubmitSignContentBean mContractContent = new SubmitSignContentBean();
                        // This prefills the one annex field that matches uploadType: 1 is the
                        // contract and 2 the signed scan. Types 3 and 4 (courier send and receive)
                        // leave both fields empty here.
                        if (1 == uploadType) {
                            //合同
                            mContractContent.setSignAnnex(Url);
                        } else if (2 == uploadType) {
                            //签署扫描件
                            mContractContent.setSignTradeAnnex(Url);
                        }

                        // companyType 1 is the upper party, whose row is always child 0.
                        // companyType 2 is a lower party addressed by index.
                        if (1 == companyType) {
                            if (null != mData && null != mData.getSign() && null != mData.getSign().getUpper()) {
                                // Upper content is rebuilt from this upload alone. It holds only
                                // the annex for the current uploadType, and a blank Url clears the
                                // content to null.
                                if (3 != uploadType && 4 != uploadType) {
                                    /* 提交的合同内容（json，格式等于mContractContent） */
                                    String content = StringUtils.isNotBlank(Url) ? new Gson().toJson(mContractContent) : null;
                                    mData.getSign().getUpper().setContent(content);

                                    /* 合同区域 */
                                    View contract = ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(0);

                                    // Business type 1 shows the upper contract on the upload0
                                    // button. Other business types use the single upload button.
                                    // Green with the uploaded icon means a non-blank Url, and blue
                                    // with the upload icon means the annex was cleared.
                                    if (1 == mData.getSign().getBusinessType()) {
                                        if (StringUtils.isNotBlank(Url)) {
                                            contract.findViewById(R.id.upload0_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload0_iv))
                                                    .setImageResource(R.drawable.ic_uploaded);
                                            ((TextView) contract.findViewById(R.id.upload0_tv)).setText("已上传合同");
                                            ((TextView) contract.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.green3));
                                        } else {
                                            contract.findViewById(R.id.upload0_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload0_iv))
                                                    .setImageResource(R.drawable.ic_upload_blue);
                                            ((TextView) contract.findViewById(R.id.upload0_tv)).setText("上传签约合同");
                                            ((TextView) contract.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.blue19));
                                        }
                                    } else if (StringUtils.isNotBlank(Url)) {
                                        contract.findViewById(R.id.upload_ll)
                                                .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                        ((ImageView) contract.findViewById(R.id.upload_iv))
                                                .setImageResource(R.drawable.ic_uploaded);
                                        ((TextView) contract.findViewById(R.id.upload_tv)).setText("已上传合同");
                                        ((TextView) contract.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
                                    } else {
                                        contract.findViewById(R.id.upload_ll)
                                                .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                        ((ImageView) contract.findViewById(R.id.upload_iv))
                                                .setImageResource(R.drawable.ic_upload_blue);
                                        ((TextView) contract.findViewById(R.id.upload_tv)).setText("上传签约合同");
                                        ((TextView) contract.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.blue19));
                                    }
                                } else {
                                    // A courier upload stores the annex string as the send or
                                    // receive courier value. It leaves the contract content
                                    // untouched.
                                    if (3 == uploadType) {
                                        //寄单
                                        mData.getSign().getUpper().setCourierNumberSend(Url);
                                    } else if (4 == uploadType) {
                                        //收单
                                        mData.getSign().getUpper().setCourierNumberReceive(Url);
                                    }

                                    /* 合同区域 */
                                    View contract = ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(0);

                                    // Field 4 picks the courier button: 0 selects upload_courier
                                    // and any other number selects upload_courier1. Both buttons
                                    // use the same green and blue states.
                                    if (0 == Integer.parseInt(list.get(4))) {
                                        if (StringUtils.isNotBlank(Url)) {
                                            contract.findViewById(R.id.upload_courier_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload_courier_iv))
                                                    .setImageResource(R.drawable.ic_uploaded);
                                            ((TextView) contract.findViewById(R.id.upload_courier_tv)).setText("已上传附件");
                                            ((TextView) contract.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));
                                        } else {
                                            contract.findViewById(R.id.upload_courier_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload_courier_iv))
                                                    .setImageResource(R.drawable.ic_upload_blue);
                                            ((TextView) contract.findViewById(R.id.upload_courier_tv)).setText("上传附件");
                                            ((TextView) contract.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.blue19));
                                        }
                                    } else if (StringUtils.isNotBlank(Url)) {
                                        contract.findViewById(R.id.upload_courier1_ll)
                                                .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                        ((ImageView) contract.findViewById(R.id.upload_courier1_iv))
                                                .setImageResource(R.drawable.ic_uploaded);
                                        ((TextView) contract.findViewById(R.id.upload_courier1_tv)).setText("已上传附件");
                                        ((TextView) contract.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.green3));
                                    } else {
                                        contract.findViewById(R.id.upload_courier1_ll)
                                                .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                        ((ImageView) contract.findViewById(R.id.upload_courier1_iv))
                                                .setImageResource(R.drawable.ic_upload_blue);
                                        ((TextView) contract.findViewById(R.id.upload_courier1_tv)).setText("上传附件");
                                        ((TextView) contract.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.blue19));
                                    }
                                }
                            }
                        }

                        // The range test keeps index inside the lower sign list. An out-of-range
                        // index leaves both the data and the views unchanged.
                        if (2 == companyType && StringUtils.isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                            if (null != mData && null != mData.getSign() && null != mData.getSign().getLower() &&
                                    -1 < index && index < mData.getSign().getLower().size()) {
                                /* 合同区域：第三方单且当前用户不是销售方时不含首行 */
                                LinearLayout companysRootView = (LinearLayout) findViewById(R.id.companys_root_ll);

                                // For a lower party the record keeps both contract annexes. The
                                // uploaded annex goes into the record, and the other one is copied
                                // back from the record into mContractContent, so the JSON carries
                                // both. Example: uploadType 2 with Url "b", while the record
                                // already holds signAnnex "a", gives content with signAnnex "a"
                                // and signTradeAnnex "b".
                                if (3 != uploadType && 4 != uploadType) {
                                    if (2 == uploadType) {
                                        mData.getSign().getLower().get(index).setSignTradeAnnex(Url);
                                        mContractContent.setSignAnnex(StringUtils.isNotBlank(mData.getSign().getLower().get(index).getSignAnnex()) ? mData.getSign().getLower().get(index).getSignAnnex() : null);
                                    } else {
                                        mData.getSign().getLower().get(index).setSignAnnex(Url);
                                        mContractContent.setSignTradeAnnex(StringUtils.isNotBlank(mData.getSign().getLower().get(index).getSignTradeAnnex()) ? mData.getSign().getLower().get(index).getSignTradeAnnex() : null);
                                    }

                                    /* 提交的合同内容（json，格式等于mContractContent） */
                                    String content = null;
                                    // Content becomes null only when both annexes are blank.
                                    // Clearing one annex therefore keeps the other in the stored
                                    // JSON.
                                    if (StringUtils.isNotBlank(mContractContent.getSignAnnex()) ||
                                            StringUtils.isNotBlank(mContractContent.getSignTradeAnnex())) {
                                        content = new Gson().toJson(mContractContent);
                                    }

                                    mData.getSign().getLower().get(index).setContent(content);

                                    View contract;
                                    // This picks the child of companys_root_ll that holds this
                                    // party's row. When the order is third-party, the current user
                                    // is not the seller and the handle rank is 2, there is no
                                    // leading row, so child index is used. In every other case
                                    // child 0 holds the first row and the party sits at index + 1.
                                    // This rule must match how the rows were added, or another
                                    // party's buttons get restyled.
                                    if (mData.isThirdOrder() && !mData.isOrderCompanyTagIsSeller() && 2 == mData.getSign().getHandleRank()) {
                                        contract = companysRootView.getChildAt(index);
                                    } else {
                                        contract = companysRootView.getChildAt(index + 1);
                                    }

                                    // For business type 1 the two annexes have separate buttons:
                                    // upload1 for the signed scan and upload0 for the contract,
                                    // each styled from this upload's Url. Other business types
                                    // show one button styled from the combined content, so it
                                    // stays green while either annex remains.
                                    if (1 == mData.getSign().getBusinessType()) {
                                        if (2 == uploadType) {
                                            if (StringUtils.isNotBlank(Url)) {
                                                contract.findViewById(R.id.upload1_ll)
                                                        .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                                ((ImageView) contract.findViewById(R.id.upload1_iv))
                                                        .setImageResource(R.drawable.ic_uploaded);
                                                ((TextView) contract.findViewById(R.id.upload1_tv)).setText("已上传合同");
                                                ((TextView) contract.findViewById(R.id.upload1_tv)).setTextColor(getColor(R.color.green3));
                                            } else {
                                                contract.findViewById(R.id.upload1_ll)
                                                        .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                                ((ImageView) contract.findViewById(R.id.upload1_iv))
                                                        .setImageResource(R.drawable.ic_upload_blue);
                                                ((TextView) contract.findViewById(R.id.upload1_tv)).setText("上传签约合同");
                                                ((TextView) contract.findViewById(R.id.upload1_tv)).setTextColor(getColor(R.color.blue19));
                                            }
                                        } else {
                                            if (StringUtils.isNotBlank(Url)) {
                                                contract.findViewById(R.id.upload0_ll)
                                                        .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                                ((ImageView) contract.findViewById(R.id.upload0_iv))
                                                        .setImageResource(R.drawable.ic_uploaded);
                                                ((TextView) contract.findViewById(R.id.upload0_tv)).setText("已上传合同");
                                                ((TextView) contract.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.green3));
                                            } else {
                                                contract.findViewById(R.id.upload0_ll)
                                                        .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                                ((ImageView) contract.findViewById(R.id.upload0_iv))
                                                        .setImageResource(R.drawable.ic_upload_blue);
                                                ((TextView) contract.findViewById(R.id.upload0_tv)).setText("上传签约合同");
                                                ((TextView) contract.findViewById(R.id.upload0_tv)).setTextColor(getColor(R.color.blue19));
                                            }
                                        }
                                    } else {
                                        if (StringUtils.isNotBlank(mData.getSign().getLower().get(index).getContent())) {
                                            contract.findViewById(R.id.upload_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload_iv))
                                                    .setImageResource(R.drawable.ic_uploaded);
                                            ((TextView) contract.findViewById(R.id.upload_tv)).setText("已上传合同");
                                            ((TextView) contract.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
                                        } else {
                                            contract.findViewById(R.id.upload_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload_iv))
                                                    .setImageResource(R.drawable.ic_upload_blue);
                                            ((TextView) contract.findViewById(R.id.upload_tv)).setText("上传签约合同");
                                            ((TextView) contract.findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.blue19));
                                        }
                                    }
                                } else {
                                    if (3 == uploadType) {
                                        //寄单
                                        mData.getSign().getLower().get(index).setCourierNumberSend(Url);
                                    } else if (4 == uploadType) {
                                        //收单
                                        mData.getSign().getLower().get(index).setCourierNumberReceive(Url);
                                    }

                                    View contract;
                                    // This uses the same row offset rule as the contract branch
                                    // above, and the two must stay in step.
                                    if (mData.isThirdOrder() && !mData.isOrderCompanyTagIsSeller() && 2 == mData.getSign().getHandleRank()) {
                                        contract = companysRootView.getChildAt(index);
                                    } else {
                                        contract = companysRootView.getChildAt(index + 1);
                                    }

                                    if (0 == Integer.parseInt(list.get(4))) {
                                        if (StringUtils.isNotBlank(Url)) {
                                            contract.findViewById(R.id.upload_courier_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload_courier_iv))
                                                    .setImageResource(R.drawable.ic_uploaded);
                                            ((TextView) contract.findViewById(R.id.upload_courier_tv)).setText("已上传附件");
                                            ((TextView) contract.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.green3));
                                        } else {
                                            contract.findViewById(R.id.upload_courier_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload_courier_iv))
                                                    .setImageResource(R.drawable.ic_upload_blue);
                                            ((TextView) contract.findViewById(R.id.upload_courier_tv)).setText("上传附件");
                                            ((TextView) contract.findViewById(R.id.upload_courier_tv)).setTextColor(getColor(R.color.blue19));
                                        }
                                    } else {
                                        if (StringUtils.isNotBlank(Url)) {
                                            contract.findViewById(R.id.upload_courier1_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload_courier1_iv))
                                                    .setImageResource(R.drawable.ic_uploaded);
                                            ((TextView) contract.findViewById(R.id.upload_courier1_tv)).setText("已上传附件");
                                            ((TextView) contract.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.green3));
                                        } else {
                                            contract.findViewById(R.id.upload_courier1_ll)
                                                    .setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                                            ((ImageView) contract.findViewById(R.id.upload_courier1_iv))
                                                    .setImageResource(R.drawable.ic_upload_blue);
                                            ((TextView) contract.findViewById(R.id.upload_courier1_tv)).setText("上传附件");
                                            ((TextView) contract.findViewById(R.id.upload_courier1_tv)).setTextColor(getColor(R.color.blue19));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 7:
                    if (StringUtils.isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                        // Only field 2 is tested in this case. Field 1 selects the deposit annex
                        // (0) or the service fee annex (any other number).
                        int companyType = Integer.parseInt(list.get(1));
                        int index = Integer.parseInt(list.get(2));

                        if (null != mData && null != mData.getReceipts() && null != mData.getReceipts()
                                .getLower() && -1 < index && index < mData.getReceipts().getLower().size()) {
                            // In this node, rows start at child 0 with no leading row, unlike the
                            // risk and sign nodes.
                            if (0 == companyType) {
                                // The annex string is built by the lower record's own getAnnex
                                // with an empty key, not by AppUtils.
                                mData.getReceipts().getLower().get(index).setRevisionTraderDjAnnex(mData.getReceipts().getLower().get(index).getAnnex(datas, ""));

                                View uploadView = ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index);
                                if (StringUtils.isNotBlank(mData.getReceipts().getLower().get(index).getRevisionTraderDjAnnex())) {
                                    ((TextView) uploadView.findViewById(R.id.upload_sell_deposit_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) uploadView.findViewById(R.id.upload_sell_deposit_tv)).setText("上传附件");
                                }
                            } else {
                                mData.getReceipts().getLower().get(index).setRevisionTraderFwfAnnex(mData.getReceipts().getLower().get(index).getAnnex(datas, ""));

                                View uploadView = ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index);
                                if (StringUtils.isNotBlank(mData.getReceipts().getLower().get(index).getRevisionTraderFwfAnnex())) {
                                    ((TextView) uploadView.findViewById(R.id.upload_service_charge_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) uploadView.findViewById(R.id.upload_service_charge_tv)).setText("上传附件");
                                }
                            }
                        }
                    }
                    break;
                // The payment node has a single set of views, looked up from the whole activity
                // rather than from a row. The cleared state uses the gray style and black icon,
                // not the blue style used by the other nodes.
                case 8:
                    /* 付款凭证 */
                    mData.getPayment().setFinanceContent(AppUtils.getAnnex(datas, "payment_receipt"));

                    // The label and style follow the stored finance content after the write, so a
                    // blank upload result shows the cleared state.
                    if (StringUtils.isNotBlank(mData.getPayment().getFinanceContent())) {
                        findViewById(R.id.upload_ll)
                                .setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                        ((ImageView) findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_uploaded);
                        ((TextView) findViewById(R.id.upload_tv)).setText("已上传附件");
                        ((TextView) findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
                    } else {
                        findViewById(R.id.upload_ll)
                                .setBackgroundResource(R.drawable.bg_btn_transparent_storke_gray17_corners_12dp);
                        ((ImageView) findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_upload_black);
                        ((TextView) findViewById(R.id.upload_tv)).setText("上传附件");
                        ((TextView) findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.gray18));
                    }
                    break;
                case 9:
                    if (StringUtils.isNotBlank(list.get(1)) && StringUtils.isNumeric(list.get(1)) && StringUtils
                            .isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                        int companyType = Integer.parseInt(list.get(1));
                        int index = Integer.parseInt(list.get(2));

                        // The row is child index of companys_root_ll with no offset. It is fetched
                        // before the sub-type switch, so it is fetched even when no case matches.
                        LinearLayout root = (LinearLayout) ((LinearLayout) findViewById(R.id.companys_root_ll))
                                .getChildAt(index);

                        // Sub-types 0, 1 and 2 store the VIN annex, the start video and the
                        // formalities. Any other value stores nothing.
                        switch (companyType) {
                            case 0:
                                mData.getDepart().getLower().get(index).setDepartVinAnnex(AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getDepart().getLower().get(index).getDepartVinAnnex())) {
                                    ((TextView) root.findViewById(R.id.frame_number_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.frame_number_tv)).setText("上传附件");
                                }
                                break;
                            case 1:
                                mData.getDepart().getLower().get(index).setDepartStartVideo(AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getDepart().getLower().get(index).getDepartStartVideo())) {
                                    ((TextView) root.findViewById(R.id.depart_video_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.depart_video_tv)).setText("上传附件");
                                }
                                break;
                            case 2:
                                mData.getDepart().getLower().get(index).setDepartFormalities(AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getDepart().getLower().get(index).getDepartFormalities())) {
                                    ((TextView) root.findViewById(R.id.procedures_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.procedures_tv)).setText("上传附件");
                                }
                                break;
                            default:
                        }
                    }
                    break;
                case 10:
                    if (StringUtils.isNotBlank(list.get(1)) && StringUtils.isNumeric(list.get(1)) && StringUtils
                            .isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                        int companyType = Integer.parseInt(list.get(1));
                        int index = Integer.parseInt(list.get(2));

                        // The row is child index with no offset, the same as the depart node.
                        LinearLayout root = (LinearLayout) ((LinearLayout) findViewById(R.id.companys_root_ll))
                                .getChildAt(index);

                        // Sub-type 0 stores the check sheet and 1 the check video. Any other value
                        // stores nothing.
                        switch (companyType) {
                            case 0:
                                mData.getDelivery().getLower().get(index).setDeliveryCheckSheet(AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getDelivery().getLower().get(index).getDeliveryCheckSheet())) {
                                    ((TextView) root.findViewById(R.id.delivery_check_sheet_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.delivery_check_sheet_tv)).setText("上传附件");
                                }
                                break;
                            case 1:
                                mData.getDelivery().getLower().get(index).setDeliveryCheckVideo(AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getDelivery().getLower().get(index).getDeliveryCheckVideo())) {
                                    ((TextView) root.findViewById(R.id.delivery_check_video)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.delivery_check_video)).setText("上传附件");
                                }
                                break;
                            default:
                        }
                    }
                    break;
                case 11:
                    if (StringUtils.isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                        int companyType = Integer.parseInt(list.get(1));
                        int index = Integer.parseInt(list.get(2));

                        // The check on both ends keeps index inside the payback lower list. Any
                        // other index changes nothing.
                        if (null != mData && null != mData.getPayback() && null != mData.getPayback
                                ().getLower() && -1 < index && index < mData.getPayback().getLower()
                                .size()) {
                            // Sub-type 0 stores the Wk annex, and any other number the service fee
                            // annex.
                            if (0 == companyType) {
                                mData.getPayback().getLower().get(index).setPaymentTraderWkAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                View view = ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index);
                                if (StringUtils.isNotBlank(mData.getPayback().getLower().get(index)
                                        .getPaymentTraderWkAnnex())) {
                                    ((TextView) view.findViewById(R.id.upload_payment_trader_wk_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) view.findViewById(R.id.upload_payment_trader_wk_tv)).setText("上传附件");
                                }
                            } else {
                                mData.getPayback().getLower().get(index).setPaymentTraderFwfAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                View view = ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index);
                                if (StringUtils.isNotBlank(mData.getPayback().getLower().get(index)
                                        .getPaymentTraderFwfAnnex())) {
                                    ((TextView) view.findViewById(R.id.upload_service_charge_tv)).setText
                                            ("已上传附件");
                                } else {
                                    ((TextView) view.findViewById(R.id.upload_service_charge_tv)).setText("上传附件");
                                }
                            }
                        }
                    }
                    break;
                case 12:
                    if (StringUtils.isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                        int companyType = Integer.parseInt(list.get(1));
                        Integer.parseInt(list.get(2));

                        // The input node holds one record, not a list. Its labels are found by id
                        // anywhere under companys_root_ll, taking the first match.
                        if (null != mData && null != mData.getInput()) {
                            // Sub-type 0 stores the invoice annex, and any other number the detail
                            // statement annex.
                            if (0 == companyType) {
                                mData.getInput().setInputInvoiceAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                LinearLayout root = ((LinearLayout) findViewById(R.id.companys_root_ll));
                                if (StringUtils.isNotBlank(mData.getInput().getInputInvoiceAnnex())) {
                                    ((TextView) root.findViewById(R.id.upload_invoice_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.upload_invoice_tv)).setText("上传附件");
                                }
                            } else {
                                mData.getInput().setInputDetailAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                LinearLayout root = ((LinearLayout) findViewById(R.id.companys_root_ll));
                                if (StringUtils.isNotBlank(mData.getInput().getInputDetailAnnex())) {
                                    ((TextView) root.findViewById(R.id.upload_detailed_statement_tv)).setText
                                            ("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.upload_detailed_statement_tv)).setText
                                            ("上传附件");
                                }
                            }
                        }
                    }
                    break;
                case 13:
                    if (StringUtils.isNotBlank(list.get(1)) && StringUtils.isNumeric(list.get(1)) && StringUtils
                            .isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                        int companyType = Integer.parseInt(list.get(1));
                        int index = Integer.parseInt(list.get(2));

                        LinearLayout root = (LinearLayout) ((LinearLayout) findViewById(R.id.companys_root_ll))
                                .getChildAt(index);

                        // Even sub-types 0 to 8 store a main invoice annex and refresh its label.
                        // Each odd sub-type 1 to 9 stores the detail annex of the preceding even
                        // one and leaves the labels as they are. Example: 2 stores the Wk invoice
                        // and 3 its detail. Values above 9 store nothing.
                        switch (companyType) {
                            case 0:
                                mData.getOutput().getLower().get(index).setOutputAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getOutput().getLower().get
                                        (index).getOutputAnnex())) {
                                    ((TextView) root.findViewById(R.id
                                            .upload_sell_total_invoice_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id
                                            .upload_sell_total_invoice_tv)).setText("上传附件");
                                }
                                break;
                            case 1:
                                mData.getOutput().getLower().get(index).setOutputDetailAnnex
                                        (AppUtils.getAnnex(datas, ""));
                                break;
                            case 2:
                                mData.getOutput().getLower().get(index).setOutputWkAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getOutput().getLower().get(index).getOutputWkAnnex())) {
                                    ((TextView) root.findViewById(R.id.upload_interest_wk_invoice_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.upload_interest_wk_invoice_tv)).setText("上传附件");
                                }
                                break;
                            case 3:
                                mData.getOutput().getLower().get(index).setOutputWkDetailAnnex
                                        (AppUtils.getAnnex(datas, ""));
                                break;
                            case 4:
                                mData.getOutput().getLower().get(index).setOutputFwfAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getOutput().getLower().get(index).getOutputFwfAnnex())) {
                                    ((TextView) root.findViewById(R.id.upload_interest_fwf_invoice_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.upload_interest_fwf_invoice_tv)).setText("上传附件");
                                }
                                break;
                            case 5:
                                mData.getOutput().getLower().get(index).setOutputFwfDetailAnnex
                                        (AppUtils.getAnnex(datas, ""));
                                break;
                            case 6:
                                mData.getOutput().getLower().get(index).setOutputServiceChargeAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getOutput().getLower().get(index).getOutputServiceChargeAnnex())) {
                                    ((TextView) root.findViewById(R.id.upload_service_charge_invoice_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id.upload_service_charge_invoice_tv)).setText("上传附件");
                                }
                                break;
                            case 7:
                                mData.getOutput().getLower().get(index).setOutputServiceChargeDetailAnnex
                                        (AppUtils.getAnnex(datas, ""));
                                break;
                            case 8:
                                mData.getOutput().getLower().get(index).setOutputPlatformServiceAnnex
                                        (AppUtils.getAnnex(datas, ""));

                                if (StringUtils.isNotBlank(mData.getOutput().getLower().get
                                        (index).getOutputPlatformServiceAnnex())) {
                                    ((TextView) root.findViewById(R.id
                                            .upload_platform_fwf_invoice_tv)).setText("已上传附件");
                                } else {
                                    ((TextView) root.findViewById(R.id
                                            .upload_platform_fwf_invoice_tv)).setText("上传附件");
                                }
                                break;
                            case 9:
                                mData.getOutput().getLower().get(index).setOutputPlatformServiceDetailAnnex
                                        (AppUtils.getAnnex(datas, ""));
                                break;
                            default:
                        }
                    }
                    break;
                case 14:
                    if (StringUtils.isNotBlank(list.get(2)) && StringUtils.isNumeric(list.get(2))) {
                        int companyType = Integer.parseInt(list.get(1));
                        int index = Integer.parseInt(list.get(2));

                        // The row is child index with no offset. It is fetched before the null
                        // check on the interest node.
                        LinearLayout root = (LinearLayout) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index);

                        if (null != mData && null != mData.getInterest()) {
                            // Sub-type 0 stores the Wk payment receipt, and any other number the
                            // service fee payment receipt.
                            if (0 == companyType) {
                                mData.getInterest().getLower().get(index).setInterestWkPaymentReceipt
                                        (AppUtils.getAnnex(datas, ""));

                                ((TextView) root.findViewById(R.id.upload_interest_wk_payment_receipt_tv)).setText(
                                        StringUtils.isNotBlank(mData.getInterest().getLower().get(index).getInterestWkPaymentReceipt())
                                                ? "已上传附件" : "上传附件");
                            } else {
                                mData.getInterest().getLower().get(index).setInterestFwfPaymentReceipt
                                        (AppUtils.getAnnex(datas, ""));

                                ((TextView) root.findViewById(R.id.upload_interest_fwf_payment_receipt_tv)).setText(
                                        StringUtils.isNotBlank(mData.getInterest().getLower().get(index).getInterestFwfPaymentReceipt())
                                                ? "已上传附件" : "上传附件");
                            }
                        }
                    }
                    break;
                default:
            }
        }
    }
}
