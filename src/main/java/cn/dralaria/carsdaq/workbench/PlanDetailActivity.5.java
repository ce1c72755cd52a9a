package cn.dralaria.carsdaq.workbench;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.CompanyRelateBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.beans.SubmitRiskControlCompayBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PlanDetailActivity extends BaseActivity {

    //请求的Tag
    private String sVolleyTag = "";

    /** 受理单Id(交易单Id)*/
    private String mId = "";
    /** 订单节点类型*/
    private int mNodeType;
    /** 订单数据信息*/
    private OrderDetailBean.OrderDetailDataBean mData;
    /** 绑定的代办公司信息*/
    private ArrayList<CompanyRelateBean.CompanyRelateDataBean> mAgentCompanies;

    //================================================================风控审核 start================================================================
    // 风控审核
    private void riskControlAuditFun(final int companyType, final int businessIndex) {
        // Both the success and the error callback call dismissLoadingView, so the loading view
        // always closes.
        showLoadingView(false);

        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", mData.getId());//受理单Id
        params.put("node_type", mNodeType + "");
        params.put("handle_rank", mData.getAfd().getHandleRank() + "");
        params.put("agent_company_id", mData.getAfd().getAgentCompany().getCompanyId());
        String upperInfoString;
        // 上级提交时的父节点
        SubmitRiskControlCompayBean  upper = new SubmitRiskControlCompayBean();
        upper.setCompanyId(mData.getAfd().getUpper().getCompanyId());
        // Blank values, including whitespace-only ones, are sent as "". Gson drops null fields by
        // default, so this keeps every key present in the JSON.
        upper.setRemark(StringUtils.isNotBlank(mData.getAfd().getUpper().getRemark()) ? mData.getAfd().getUpper().getRemark() : "");
        upper.setContent(StringUtils.isNotBlank(mData.getAfd().getUpper().getContent()) ? mData.getAfd().getUpper().getContent() : "");
        upper.setNodeStatus(mData.getAfd().getUpper().getNodeStatus() + "");
        Gson gson = new Gson();
        upperInfoString = gson.toJson(upper);

        // 上级提交时的子节点
        String lowerInfoString;
        ArrayList<SubmitRiskControlCompayBean> lowerInfoList = new ArrayList<>();
        // Each lower node becomes one array element in the same order. An empty list is sent as
        // "[]".
        for (CompanyInfoBean lower : mData.getAfd().getLower()) {
            SubmitRiskControlCompayBean submitRiskControlCompayBean = new SubmitRiskControlCompayBean();
            submitRiskControlCompayBean.setCompanyId(lower.getCompanyId());
            submitRiskControlCompayBean.setRemark(StringUtils.isNotBlank(lower.getRemark()) ? lower.getRemark() : "");
            submitRiskControlCompayBean.setContent(StringUtils.isNotBlank(lower.getContent()) ? lower.getContent() : "");
            submitRiskControlCompayBean.setNodeStatus(lower.getNodeStatus() + "");
            lowerInfoList.add(submitRiskControlCompayBean);
        }
        gson = new Gson();
        lowerInfoString = gson.toJson(lowerInfoList);

        // upper and lower travel as JSON strings inside the form parameters, not as a JSON body.
        params.put("upper", upperInfoString);
        params.put("lower", lowerInfoString);
        // 支付信息
        params.put("vat_company_name", StringUtils.isNotBlank(mData.getAfd().getAgentCompany().getVatCompanyName()) ? mData.getAfd().getAgentCompany().getVatCompanyName():"");//交易单位
        params.put("vat_bank_name", StringUtils.isNotBlank(mData.getAfd().getAgentCompany().getVatBankName()) ? mData.getAfd().getAgentCompany().getVatBankName():"");//开户行名称
        params.put("vat_bank_number", StringUtils.isNotBlank(mData.getAfd().getAgentCompany().getVatBankNumber()) ? mData.getAfd().getAgentCompany().getVatBankNumber():"");//开户行账号
        params.put("vat_bank_cnaps_code", StringUtils.isNotBlank(mData.getAfd().getAgentCompany().getVatBankCnapsCode()) ? mData.getAfd().getAgentCompany().getVatBankCnapsCode():"");//支付号

        GsonRequest<BaseJsonBean> request = new GsonRequest<BaseJsonBean>(this, Request.Method.POST, "/api/order/audit", BaseJsonBean.class,
                new Response.Listener<BaseJsonBean>() {
                    @Override
                    public void onResponse(BaseJsonBean response) {
                        // The server message is shown and the finish step runs for any parsed
                        // response.
                        AppUtils.showToast(getApplicationContext(), response.getMessage());
                        dismissLoadingView();
                        riskControlAuditFinishFun();
                    }
                }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                // 请求失败时把节点状态恢复
                if (1 == companyType) {
                    mData.getAfd().getUpper().setNodeStatus(1);
                } else {
                    // businessIndex must be a valid index into getLower(), or get() throws
                    // IndexOutOfBoundsException here inside the error callback.
                    mData.getAfd().getLower().get(businessIndex).setNodeStatus(1);
                }
                dismissLoadingView();
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
    }

    // 风控审核完成
    private void riskControlAuditFinishFun() {
        // 发个通知给更新了审核结果
        Message message = new Message();
        // Code 1000 marks an audit result. obj carries handleRank as a string, e.g. rank 2 becomes
        // "2".
        message.what = 1000;
        message.obj = mData.getAfd().getHandleRank() + "";
        mHandler.sendMessage(message);
        sendAppLocalBroadcastFun();
    }
    //================================================================风控审核 end================================================================
    /*************************************** 有效核实第0步 Begin ***************************************/
    // 弹出选择代办公司列表
    private void showChooseAgentCompanyDialog() {
        // With no cached companies, fetch them instead; the picker is not shown on this call.
        if (null != mAgentCompanies && !mAgentCompanies.isEmpty()) {
            final ArrayList<String> leftData = new ArrayList<>();
            // 代办公司信息
            for (CompanyRelateBean.CompanyRelateDataBean cdfe : mAgentCompanies) {
                leftData.add(cdfe.getCompany().getCompanyName());
            }
            OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes leftData, which was built in mAgentCompanies order, so it
                    // maps straight to a company.
                    choosedAgentCompanyFun(options1);
                }
            }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                @Override
                public void onOptionsSelectChanged(int options1, int options2, int options3) {

                }
            }).setSubCalSize(16)//确定和取消文字大小
                    .setSubmitColor(getColor(R.color.blue18))//确定按钮文字颜色
                    .setCancelColor(getColor(R.color.gray5))//取消按钮文字颜色
                    .setTitleBgColor(getColor(R.color.gray14))//标题背景颜色
                    .setBgColor(getColor(R.color.white))//滚轮背景颜色
                    .setContentTextSize(17)//滚轮文字大小
                    .setCyclic(false, false, false) //循环与否
                    .setSelectOptions(0)  //设置默认选中项
                    .setItemVisibleCount(11) //显示几个item
                    .setOutSideCancelable(true)//点击外部dismiss
                    .isRestoreItem(true)
                    .isDialog(false)
                    .build();
            // Only one wheel is used; the second and third are null.
            pvNoLinkOptions.setNPicker(leftData, null, null);
            // The selection resets to the first company each time the picker opens.
            pvNoLinkOptions.setSelectOptions(0);
            pvNoLinkOptions.show();
            pvNoLinkOptions.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {

                }
            });
        } else {
            getAgentCompaniesFun();
        }
    }

// 选择好代办，下一步跳转到去核实的web页面
    private void goVerifyAgentCompanyFun(){
        Intent intent = new Intent(this, WebViewActivity.class);
        // This gives <web address>/verify?type=verify&order_id=<mId>&company_id=<agent company
        // id>.
        intent.putExtra("url",
                String.format(ApiAddressUtils.getInstance().getWebAddress(this)  + "/verify?type=%s&order_id=%s&company_id=%s",
                        "verify", mId, mData.getAfd().getAgentCompany().getCompanyId()));
        intent.putExtra("show_actionbar", false);
        intent.putExtra("show_watermark", false);
        intent.putExtra("back_mode", 2);
        startActivity(intent);
    }

    /**
     * Handles the verify page result. It marks the agent company as checked (2) and copies the
     * four payment fields used by riskControlAuditFun.
     */
    private void verifyAgentCompanyResultFun(Intent data) {
        /*
        vat_company_name:中文交易单位
        vat_bank_name:开户银行
        vat_bank_number:银行账号
        vat_bank_cnaps_code:支付号
         */
        mData.getAfd().getAgentCompany().setCompanyCheck(2);
        mData.getAfd().getAgentCompany().setVatCompanyName(data.getStringExtra("vat_company_name"));
        mData.getAfd().getAgentCompany().setVatBankName(data.getStringExtra("vat_bank_name"));
        mData.getAfd().getAgentCompany().setVatBankNumber(data.getStringExtra("vat_bank_number"));
        mData.getAfd().getAgentCompany().setVatBankCnapsCode(data.getStringExtra("vat_bank_cnaps_code"));
        // 去核实按钮标记为已核实
        if (null != findViewById(R.id.verify_tv) && mData.isThirdOrder()) {
            ((TextView) (findViewById(R.id.verify_tv))).setTextColor(getColor(R.color.gray5));
            ((TextView) (findViewById(R.id.verify_tv))).setText("已核实");
        }
    }
}
