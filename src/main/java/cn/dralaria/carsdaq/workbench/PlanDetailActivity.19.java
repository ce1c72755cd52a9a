package cn.dralaria.carsdaq.workbench;

import android.content.Intent;
import android.os.Message;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.beans.SubmitOutputBean;
import cn.dralaria.carsdaq.beans.SubmitOutputContentBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 计划订单详情
 */

public class PlanDetailActivity extends BaseActivity {

    private int mNodeType;//工作项类型
    private OrderDetailBean.OrderDetailDataBean mData;//订单详情数据

    private String sVolleyTag = "";//网络请求tag
    /**
     * 提交出库资料审核
     * @param pIndex
     * @param pOutputHandleType//1：出库开票明细/2：服务费开票明细/3：尾款/违约金开票明细/4：服务费违约金开票明细/5：平台服务费开票明细
     */
    private void outputAuditFun(final int pIndex, final int pOutputHandleType) {
        // Missing data, an empty lower list or an out-of-range pIndex returns silently, with no
        // toast and no request.
        if (null == mData)
            return;
        if (null == mData.getOutput())
            return;
        if (null == mData.getOutput().getLower())
            return;
        if (mData.getOutput().getLower().isEmpty())
            return;
        if (pIndex < 0 || mData.getOutput().getLower().size() <= pIndex)
            return;

        CompanyInfoBean mCompanyInfoBean = mData.getOutput().getLower().get(pIndex);

        // Rank 3 only checks that the invoice detail for the chosen type is marked as invoiced and
        // posts the ids as flat fields. Every other rank requires the uploaded annex and posts a
        // "lower" JSON array instead.
        if (3 == mData.getOutput().getHandleRank()) {
            if (1 == pOutputHandleType) {
                if (!mCompanyInfoBean.getOutputInfo().isInvoice()) {
                    AppUtils.showToast(getApplicationContext(), "请填写开票明细");
                    return;
                }
            } else if (2 == pOutputHandleType) {
                if (!mCompanyInfoBean.getOutputFwfInfo().isInvoice()) {
                    AppUtils.showToast(getApplicationContext(), "请填写开票明细");
                    return;
                }
            } else if (3 == pOutputHandleType) {
                if (!mCompanyInfoBean.getInterestWkInfo().isInvoice()) {
                    AppUtils.showToast(getApplicationContext(), "请填写开票明细");
                    return;
                }
            } else if (4 == pOutputHandleType) {
                if (!mCompanyInfoBean.getInterestFwfInfo().isInvoice()) {
                    AppUtils.showToast(getApplicationContext(), "请填写开票明细");
                    return;
                }
            } else if (5 == pOutputHandleType) {
                if (!mCompanyInfoBean.getOutputPlatformServiceInfo().isInvoice()) {
                    AppUtils.showToast(getApplicationContext(), "请填写开票明细");
                    return;
                }
            } else {
                // An unknown handle type stops here, before the loading view or any request.
                AppUtils.showToast(getApplicationContext(), "错误开票明细类型");
                return;
            }

            // The loading view is shown only after validation passes, so early returns never leave
            // it visible. Both listeners dismiss it.
            showLoadingView(false);

            Map<String, String> getParams = new HashMap<>();
            getParams.put("order_id", mData.getId());
            // The params map holds only strings, so numeric values are appended to "" before being
            // added.
            getParams.put("node_type", mNodeType + "");
            getParams.put("handle_rank", mData.getOutput().getHandleRank() + "");
            getParams.put("order_lower_id", mCompanyInfoBean.getOrderLowerId() + "");
            getParams.put("order_lower_company_id", mCompanyInfoBean.getCompanyId() + "");
            getParams.put("output_handle_type", pOutputHandleType + "");

            GsonRequest<BaseJsonBean> mGsonRequest =
                    new GsonRequest<>(
                            this,
                            Request.Method.POST,
                            "/api/order/audit",
                            BaseJsonBean.class,
                            new Response.Listener<BaseJsonBean>() {
                                @Override
                                public void onResponse(BaseJsonBean response) {
                                    AppUtils.showToast(getApplicationContext(), response.getMessage());

                                    dismissLoadingView();
                                    // Refresh and broadcast happen only after a successful
                                    // response. The error path only hides the loading view.
                                    outputAuditFinishFun();
                                }
                            },
                            new GsonErrorListener(this) {
                                @Override
                                public void onGsonErrorRespinse(VolleyError volleyError) {
                                    dismissLoadingView();
                                }
                            },
                            getParams,
                            null
                    );
            VolleyRequestQueueManager.getInstance().addRequest(this, mGsonRequest, sVolleyTag);
        } else {
            if (1 == pOutputHandleType) {
                if (StringUtils.isBlank(mCompanyInfoBean.getOutputAnnex())) {
                    AppUtils.showToast(getApplicationContext(), "请上传出库开票相关附件");
                    return;
                }
            } else if (2 == pOutputHandleType) {
                if (StringUtils.isBlank(mCompanyInfoBean.getOutputServiceChargeAnnex())) {
                    AppUtils.showToast(getApplicationContext(), "请上传服务费开票相关附件");
                    return;
                }
            } else if (3 == pOutputHandleType) {
                // The annex is required unless the interest info exists and reports
                // isInterestInvoiceNo() as true. A null info object is treated as requiring the
                // annex.
                if ((null == mCompanyInfoBean.getInterestWkInfo()) ||
                        (null != mCompanyInfoBean.getInterestWkInfo() && !mCompanyInfoBean.getInterestWkInfo().isInterestInvoiceNo())) {
                    if (StringUtils.isBlank(mCompanyInfoBean.getOutputWkAnnex())) {
                        AppUtils.showToast(getApplicationContext(), "请上传尾款违约金开票相关附件");
                        return;
                    }
                }
            } else if (4 == pOutputHandleType) {
                if ((null == mCompanyInfoBean.getInterestFwfInfo()) ||
                        (null != mCompanyInfoBean.getInterestFwfInfo() && !mCompanyInfoBean.getInterestFwfInfo().isInterestInvoiceNo())) {
                    if (StringUtils.isBlank(mCompanyInfoBean.getOutputFwfAnnex())) {
                        AppUtils.showToast(getApplicationContext(), "请上传服务费违约金开票相关附件");
                        return;
                    }
                }
            } else if (5 == pOutputHandleType) {
                if (StringUtils.isBlank(mCompanyInfoBean.getOutputPlatformServiceAnnex())) {
                    AppUtils.showToast(getApplicationContext(), "请上传平台服务费开票相关附件");
                    return;
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "错误开票类型");
                return;
            }

            // The loading view appears only after the annex check passes, and both the success and
            // error listeners dismiss it.
            showLoadingView(false);

            Map<String, String> getParams = new HashMap<>();
            getParams.put("order_id", mData.getId());
            getParams.put("node_type", mNodeType + "");
            getParams.put("handle_rank", mData.getOutput().getHandleRank() + "");

            List<SubmitOutputBean> mSubmitOutputList = new ArrayList<>();
            SubmitOutputBean mSubmitOutputBean = new SubmitOutputBean();
            mSubmitOutputBean.setOrderLowerId(mCompanyInfoBean.getOrderLowerId());
            mSubmitOutputBean.setCompanyId(mCompanyInfoBean.getCompanyId());
            mSubmitOutputBean.setOutputHandleType(pOutputHandleType + "");
            // The remark is always sent empty from this screen.
            mSubmitOutputBean.setRemark("");
            SubmitOutputContentBean mSubmitOutputContentBean;
            // Existing content JSON is parsed and only the two fields for the chosen handle type
            // are overwritten, so fields belonging to other types are sent back unchanged.
            if (StringUtils.isNotBlank(mCompanyInfoBean.getContent())) {
                mSubmitOutputContentBean = new Gson().fromJson(mCompanyInfoBean.getContent(), SubmitOutputContentBean.class);
            } else {
                mSubmitOutputContentBean = new SubmitOutputContentBean();
            }
            if (1 == pOutputHandleType) {
                // Blank values become "" rather than null so the key still appears in the JSON,
                // since Gson leaves out null fields by default.
                mSubmitOutputContentBean.setOutputAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputAnnex()) ? mCompanyInfoBean.getOutputAnnex() : "");
                mSubmitOutputContentBean.setOutputDetailAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputDetailAnnex()) ? mCompanyInfoBean.getOutputDetailAnnex() : "");
            } else if (2 == pOutputHandleType) {
                mSubmitOutputContentBean.setOutputServiceChargeAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputServiceChargeAnnex()) ? mCompanyInfoBean.getOutputServiceChargeAnnex() : "");
                mSubmitOutputContentBean.setOutputServiceChargeDetailAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputServiceChargeDetailAnnex()) ? mCompanyInfoBean.getOutputServiceChargeDetailAnnex() : "");
            } else if (3 == pOutputHandleType) {
                mSubmitOutputContentBean.setOutputWkAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputWkAnnex()) ? mCompanyInfoBean.getOutputWkAnnex() : "");
                mSubmitOutputContentBean.setOutputWkDetailAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputWkDetailAnnex()) ? mCompanyInfoBean.getOutputWkDetailAnnex() : "");
            } else if (4 == pOutputHandleType) {
                mSubmitOutputContentBean.setOutputFwfAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputFwfAnnex()) ? mCompanyInfoBean.getOutputFwfAnnex() : "");
                mSubmitOutputContentBean.setOutputFwfDetailAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputFwfDetailAnnex()) ? mCompanyInfoBean.getOutputFwfDetailAnnex() : "");
            } else if (5 == pOutputHandleType) {
                mSubmitOutputContentBean.setOutputPlatformServiceAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputPlatformServiceAnnex()) ? mCompanyInfoBean.getOutputPlatformServiceAnnex() : "");
                mSubmitOutputContentBean.setOutputPlatformServiceDetailAnnex(StringUtils.isNotBlank(mCompanyInfoBean.getOutputPlatformServiceDetailAnnex()) ? mCompanyInfoBean.getOutputPlatformServiceDetailAnnex() : "");
            }
            // Content is serialized to a JSON string and then embedded in the list, so "lower"
            // carries a JSON string nested inside a JSON array.
            mSubmitOutputBean.setContent(new Gson().toJson(mSubmitOutputContentBean));
            // The list always holds exactly one entry, for the company at pIndex.
            mSubmitOutputList.add(mSubmitOutputBean);
            String mLowerJson = new Gson().toJson(mSubmitOutputList);
            getParams.put("lower", StringUtils.isNotBlank(mLowerJson) ? mLowerJson : "");

            GsonRequest<BaseJsonBean> mGsonRequest =
                    new GsonRequest<>(
                            this,
                            Request.Method.POST,
                            "/api/order/audit",
                            BaseJsonBean.class,
                            new Response.Listener<BaseJsonBean>() {
                                @Override
                                public void onResponse(BaseJsonBean response) {
                                    AppUtils.showToast(getApplicationContext(), response.getMessage());

                                    dismissLoadingView();
                                    outputAuditFinishFun();
                                }
                            },
                            new GsonErrorListener(this) {
                                @Override
                                public void onGsonErrorRespinse(VolleyError volleyError) {
                                    dismissLoadingView();
                                }
                            },
                            getParams,
                            null
                    );
            VolleyRequestQueueManager.getInstance().addRequest(this, mGsonRequest, sVolleyTag);
        }
    }

    /**
     * 提交出库资料审核完成后执行方法
     */
    private void outputAuditFinishFun() {
        // Runs only from a success callback, after outputAuditFun has already confirmed that mData
        // and its output are non-null.
        Message message = new Message();
        message.what = 1000;
        // The handle rank is passed to the handler as a String, not an int.
        message.obj = mData.getOutput().getHandleRank() + "";
        mHandler.sendMessage(message);

        sendAppLocalBroadcastFun();
    }

    /**
     * 查看开票明细
     * @param pId
     */
    private void goInvoiceDetailFun(String pId, String pOrderLowerId) {
        // The order id and lower order id are appended as given. For example, pId "12" and
        // pOrderLowerId "34" give base + "/invoicing?order_id=12&order_lower_id=34".
        String url = ApiAddressUtils.getInstance().getWebAddress(this) + "/invoicing"
                + "?order_id=" + pId
                + "&order_lower_id=" + pOrderLowerId;
        Intent intent = new Intent(this, WebViewActivity.class);
        // WebViewActivity receives the page through the "url" extra. The flags below turn off the
        // action bar and watermark and leave long click allowed.
        intent.putExtra("url", url);
        intent.putExtra("show_actionbar", false);
        intent.putExtra("show_watermark", false);
        intent.putExtra("disable_long_click", false);
        startActivity(intent);
    }

}
