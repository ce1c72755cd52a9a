package cn.dralaria.carsdaq.workbench;

import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.beans.OrderUploadDataBean;
import cn.dralaria.carsdaq.beans.SubmitRevisionContentBean;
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
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PlanDetailActivity extends BaseActivity {

    /**
     * Every method calls mData.getRevision() without a null check, so the order detail must be
     * loaded before any action runs.
     */
    private OrderDetailBean.OrderDetailDataBean mData;

    /**
     * Sent as node_type with every audit decision.
     */
    private int mNodeType;
    /**
     * All requests this screen queues share this tag.
     */
    private String sVolleyTag = "";

    /**
     * 合同修改审核
     * @param nodeStatus 3 提交修改, 其他值作为 node_status 提交审核
     */
    private void contractAmendmentAuditFun(final int nodeStatus) {

        // The contract checks apply only when the handling type is "update". Any other type is
        // submitted without them.
        if (StringUtils.equals(mData.getRevision().getContractHandleType(), "update")) {
            if (StringUtils.isBlank(mData.getRevision().getAmendingRemark())) {
                AppUtils.showToast(getApplicationContext(), "请填写修改合同原因");
                return;
            }

            if (StringUtils.isBlank(mData.getRevision().getUpper().getContent())
                    || StringUtils.isBlank(mData.getRevision().getUpper().getRevisionAnnex())) {
                AppUtils.showToast(getApplicationContext(), "请上传合同文件");
                return;
            }
            // Every lower company needs content, a contract annex and an agreement (trade) annex.
            // The first incomplete one stops the submit.
            for (CompanyInfoBean itemBean : mData.getRevision().getLower()) {
                if (StringUtils.isBlank(itemBean.getContent())
                        || StringUtils.isBlank(itemBean.getRevisionAnnex())
                        || StringUtils.isBlank(itemBean.getRevisionTradeAnnex())) {
                    AppUtils.showToast(getApplicationContext(), "请上传合同文件");
                    return;
                }
            }
        }

        // The loading view is shown only after validation passes, so the early returns never leave
        // it on screen.
        showLoadingView(false);

        Map<String, String> params = new HashMap<>();
        params.put("order_id", mData.getId());
        params.put("handle_rank", mData.getRevision().getHandleRank() + "");

        String url = "";
        // nodeStatus 3 submits the revision to the revise endpoint with an empty remark and no
        // node_type or node_status. Every other value is sent as an audit decision.
        if (3 == nodeStatus) {
            params.put("remark", "");
            url = "/api/order/audit/revise";
        } else {
            params.put("node_type", mNodeType + "");
            params.put("node_status", nodeStatus + "");
            if (StringUtils.equals(mData.getRevision().getContractHandleType(), "update")) {
                params.put("remark", mData.getRevision().getAmendingRemark());
            } else {
                params.put("remark", "");
            }
            url = "/api/order/audit";
        }

        GsonRequest<BaseJsonBean> gsonRequest = new GsonRequest<BaseJsonBean>(this, Request.Method.POST, url, BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {
            @Override
            public void onResponse(BaseJsonBean response) {
                // When a revision is submitted (nodeStatus 3), the server message is not shown to
                // the user.
                if (3 != nodeStatus) {
                    AppUtils.showToast(getApplicationContext(), response.getMessage());
                }

                // The error handlers only dismiss the loading view and leave mData unchanged.
                dismissLoadingView();
                contractAmendmentAuditFinishFun();
            }
        }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                dismissLoadingView();
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this, gsonRequest, sVolleyTag);
    }

    //cancel modify
    private void contractAmendmentCancelFun() {
        showLoadingView(false);
        Map<String, String> params = new HashMap<>();
        params.put("order_id", mData.getId());
        params.put("handle_rank", mData.getRevision().getHandleRank() + "");
        // This uses the same endpoint as submitting a revision (nodeStatus 3); trade_cancel "1"
        // marks the request as a cancellation.
        params.put("trade_cancel", "1");// 取消


        String url = "/api/order/audit/revise";
        GsonRequest<BaseJsonBean> gsonRequest = new GsonRequest<BaseJsonBean>(this, Request.Method.POST, url, BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {
            @Override
            public void onResponse(BaseJsonBean response) {
                dismissLoadingView();
                contractAmendmentAuditFinishFun();
            }
        }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                dismissLoadingView();
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this, gsonRequest, sVolleyTag);
    }

    /**
     * @param nodeStatus 3 驳回, 需填写驳回原因
     */
    private void contractAmendmentAffairsAuditFun(final int nodeStatus) {
        // A rejection must carry a reason. Other statuses send an empty remark.
        if (3 == nodeStatus && StringUtils.isBlank(mData.getRevision().getRejectedRemark())) {
            AppUtils.showToast(getApplicationContext(), "请输入驳回原因");
            return;
        }

        showLoadingView(false);

        Map<String, String> params = new HashMap<>();
        params.put("order_id", mData.getId());
        params.put("node_type", mNodeType + "");
        params.put("handle_rank", mData.getRevision().getHandleRank() + "");
        params.put("node_status", nodeStatus + "");
        params.put("remark", 3 == nodeStatus ? mData.getRevision().getRejectedRemark() : "");

        GsonRequest<BaseJsonBean> gsonRequest = new GsonRequest<BaseJsonBean>(this, Request.Method.POST, "/api/order/audit", BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {
            @Override
            public void onResponse(BaseJsonBean response) {
                AppUtils.showToast(getApplicationContext(), response.getMessage());

                dismissLoadingView();
                contractAmendmentAuditFinishFun();
            }
        }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                dismissLoadingView();
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this, gsonRequest, sVolleyTag);
    }

    /**
     * Shared success path. It posts what 1000 to mHandler with the handle rank as a string, then
     * sends the local broadcast.
     */
    private void contractAmendmentAuditFinishFun() {
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = mData.getRevision().getHandleRank() + "";
        mHandler.sendMessage(msg);

        sendAppLocalBroadcastFun();
    }

    /**
     * 上传合同文件
     *
     * @param annexList
     * @param uploadType 2 上传协议附件, 其他 上传合同附件
     */
    private void uploadContractFun(final ArrayList<OrderUploadDataBean> annexList,
                                   final int companyType, final int index, final int uploadType) {
        // Null when neither annex is set; in that case it is sent to the server as "".
        final String content;

        final SubmitRevisionContentBean contentBean = new SubmitRevisionContentBean();
        if (1 == companyType) {
            // Blank annex strings become null, and a plain Gson instance leaves null fields out,
            // so an empty side is absent from the content JSON.
            contentBean.setRevisionAnnex(StringUtils.isNotBlank(AppUtils.getAnnex(annexList, "")) ? AppUtils.getAnnex(annexList, "") : null);
        } else {
            // For a lower company the side not being uploaded keeps its current value, so the JSON
            // carries both annexes. For example, uploadType 2 on lower company 0 sends lower[0]'s
            // existing revision annex together with the new trade annex.
            if (2 == uploadType) {
                contentBean.setRevisionAnnex(StringUtils.isNotBlank(mData.getRevision().getLower().get(index).getRevisionAnnex()) ? mData.getRevision().getLower().get(index).getRevisionAnnex() : null);
                contentBean.setRevisionTradeAnnex(StringUtils.isNotBlank(AppUtils.getAnnex(annexList, "")) ? AppUtils.getAnnex(annexList, "") : null);
            } else {
                contentBean.setRevisionAnnex(StringUtils.isNotBlank(AppUtils.getAnnex(annexList, "")) ? AppUtils.getAnnex(annexList, "") : null);
                contentBean.setRevisionTradeAnnex(StringUtils.isNotBlank(mData.getRevision().getLower().get(index).getRevisionTradeAnnex()) ? mData.getRevision().getLower().get(index).getRevisionTradeAnnex() : null);
            }
        }
        if (StringUtils.isNotBlank(contentBean.getRevisionAnnex())
                || StringUtils.isNotBlank(contentBean.getRevisionTradeAnnex())) {
            content = new Gson().toJson(contentBean);
        } else {
            content = null;
        }

        // With no files no request is sent. The local state is still updated from contentBean, so
        // the button goes back to its blue state, and the user is told nothing was uploaded.
        if (null == annexList || annexList.isEmpty()) {
            uploadContractSuccessFun(StringUtils.isNotBlank(content) ? content : "", companyType, index, uploadType, contentBean);
            AppUtils.showToast(getApplicationContext(), "未上传合同文件");
            return;
        }

        showLoadingView(false);

        Map<String, String> params = new HashMap<>();
        params.put("order_id", mData.getId());
        params.put("content", StringUtils.isNotBlank(content)? content : "");
        params.put("upload_type", uploadType + "");

        // Only one side is real and the other id is sent as "0". companyType 1 is the upper
        // company; any other value is the lower company at index.
        if (1 == companyType) {
            params.put("order_upper_id", mData.getRevision().getUpper().getOrderUpperId());
            params.put("order_lower_id", "0");
            params.put("upload_company_id", mData.getRevision().getUpper().getCompanyId());
        } else {
            params.put("order_upper_id", "0");
            params.put("order_lower_id", mData.getRevision().getLower().get(index).getOrderLowerId());
            params.put("upload_company_id", mData.getRevision().getLower().get(index).getCompanyId());
        }

        GsonRequest<BaseJsonBean> gsonRequest = new GsonRequest<BaseJsonBean>(this, Request.Method.POST, "/api/order/revise/upload_contract", BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {
            @Override
            public void onResponse(BaseJsonBean response) {
                AppUtils.showToast(getApplicationContext(), response.getMessage());

                // Local data and the button change only after the server accepts the upload. On
                // error nothing is touched, so the user can retry.
                uploadContractSuccessFun(content, companyType, index, uploadType, contentBean);
                dismissLoadingView();

            }
        }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                dismissLoadingView();
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this, gsonRequest, sVolleyTag);
    }

    /**
     * Copies an accepted annex into mData and repaints its upload button. Row 0 of
     * companys_root_ll is the upper company and row index + 1 is lower company index, so the
     * children must stay in that order. A non-blank annex shows the green "已上传附件" state and a
     * blank one the blue "上传附件" state.
     */
    private void uploadContractSuccessFun(String content, int companyType, int index, int uploadType, SubmitRevisionContentBean contentBean) {
        LinearLayout companyRootLl = (LinearLayout) findViewById(R.id.companys_root_ll);

        if (1 == companyType) {
            // The upper company keeps only a contract annex; this method never writes its trade
            // annex.
            mData.getRevision().getUpper().setContent(content);
            mData.getRevision().getUpper().setRevisionAnnex(contentBean.getRevisionAnnex());

            if(null != contentBean && StringUtils.isNotBlank(contentBean.getRevisionAnnex())) {
                companyRootLl.getChildAt(0).findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                ((ImageView)companyRootLl.getChildAt(0).findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_uploaded);
                ((TextView)companyRootLl.getChildAt(0).findViewById(R.id.upload_tv)).setText("已上传附件");
                ((TextView)companyRootLl.getChildAt(0).findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
            } else {
                companyRootLl.getChildAt(0).findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                ((ImageView)companyRootLl.getChildAt(0).findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_upload_blue);
                ((TextView)companyRootLl.getChildAt(0).findViewById(R.id.upload_tv)).setText("上传附件");
                ((TextView)companyRootLl.getChildAt(0).findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.blue19));
            }
        } else {
            mData.getRevision().getLower().get(index).setContent(content);
            // uploadType 2 updates the agreement annex and the agreement_upload_* views. Any other
            // value updates the contract annex and the upload_* views.
            if (2 == uploadType) {
                mData.getRevision().getLower().get(index).setRevisionTradeAnnex(contentBean.getRevisionTradeAnnex());

                if(null != contentBean && StringUtils.isNotBlank(contentBean.getRevisionTradeAnnex())) {
                    companyRootLl.getChildAt(index + 1).findViewById(R.id.agreement_upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                    ((ImageView)companyRootLl.getChildAt(index + 1).findViewById(R.id.agreement_upload_iv)).setImageResource(R.drawable.ic_uploaded);
                    ((TextView)companyRootLl.getChildAt(index + 1).findViewById(R.id.agreement_upload_tv)).setText("已上传附件");
                    ((TextView)companyRootLl.getChildAt(index + 1).findViewById(R.id.agreement_upload_tv)).setTextColor(getColor(R.color.green3));
                } else {
                    companyRootLl.getChildAt(index + 1).findViewById(R.id.agreement_upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                    ((ImageView)companyRootLl.getChildAt(index + 1).findViewById(R.id.agreement_upload_iv)).setImageResource(R.drawable.ic_upload_blue);
                    ((TextView)companyRootLl.getChildAt(index + 1).findViewById(R.id.agreement_upload_tv)).setText("上传附件");
                    ((TextView)companyRootLl.getChildAt(index + 1).findViewById(R.id.agreement_upload_tv)).setTextColor(getColor(R.color.blue19));
                }
            } else {
                mData.getRevision().getLower().get(index).setRevisionAnnex(contentBean.getRevisionAnnex());

                if(null != contentBean && StringUtils.isNotBlank(contentBean.getRevisionAnnex())) {
                    companyRootLl.getChildAt(index + 1).findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_green2_corners_12dp);
                    ((ImageView)companyRootLl.getChildAt(index + 1).findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_uploaded);
                    ((TextView)companyRootLl.getChildAt(index + 1).findViewById(R.id.upload_tv)).setText("已上传附件");
                    ((TextView)companyRootLl.getChildAt(index + 1).findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.green3));
                } else {
                    companyRootLl.getChildAt(index + 1).findViewById(R.id.upload_ll).setBackgroundResource(R.drawable.bg_btn_transparent_storke_blue19_corners_12dp);
                    ((ImageView)companyRootLl.getChildAt(index + 1).findViewById(R.id.upload_iv)).setImageResource(R.drawable.ic_upload_blue);
                    ((TextView)companyRootLl.getChildAt(index + 1).findViewById(R.id.upload_tv)).setText("上传附件");
                    ((TextView)companyRootLl.getChildAt(index + 1).findViewById(R.id.upload_tv)).setTextColor(getColor(R.color.blue19));
                }
            }

        }
    }
}
