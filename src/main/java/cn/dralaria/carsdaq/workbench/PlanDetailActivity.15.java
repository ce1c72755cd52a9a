package cn.dralaria.carsdaq.workbench;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.CarInfoBean;
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.beans.SubmitDeliveryCarBean;
import cn.dralaria.carsdaq.beans.SubmitDeliveryCarContentBean;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Shows the delivery-car node of a plan and lets the user set each company's delivery time, upload
 * the check sheet and video, and confirm delivery.
 */
public class PlanDetailActivity extends BaseActivity {

    /**
     * Receives the date string that the time picker confirmed.
     */
    public interface OnTimePickConfirmListener {
        void onConfirm(String sStr);
    }
    private RelativeLayout mNodeAreaRL;
    private int mNodeType;
    private String sVolleyTag = "";
    private OrderDetailBean.OrderDetailDataBean mData;

    /**
     * Rebuilds the delivery node from mData. It clears the area first, so calling it again
     * replaces the node instead of stacking a second copy. With no delivery data the area is
     * hidden and nothing is inflated.
     */
    private void initViewFormDataDelivery() {
        mNodeAreaRL.removeAllViews();
        if (mData.getDelivery() == null) {
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }
        mNodeAreaRL.setVisibility(View.VISIBLE);
        final OrderDetailBean.OrderDetailDataDeliveryDataBean deliveryData = mData.getDelivery();

        showTipFun(deliveryData.getNodeStatus(), deliveryData.getNodeType(), deliveryData.getHandleRank());

        View v = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_delivery_car_layout, null);
        ((TextView)v.findViewById(R.id.node_name_tv)).setText(deliveryData.getName() + " - " + deliveryData.getBusinessTypeName());

        if (!StringUtils.isNotBlank(deliveryData.getIntervalTime())) {
            v.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        } else {
            ((TextView)v.findViewById(R.id.stranded_time_tv)).setText(deliveryData.getIntervalTime());
            v.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        }

        LinearLayout companysRootLL = (LinearLayout) v.findViewById(R.id.companys_root_ll);
        companysRootLL.removeAllViews();

        if (deliveryData.getLower() != null) {
            for (int i = 0; i < deliveryData.getLower().size(); ++i) {
                CompanyInfoBean info = deliveryData.getLower().get(i);
                View vChild = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_delivery_car_company_layout, null);

                ((TextView)vChild.findViewById(R.id.company_name_tv)).setText(info.getCompanyName());

                // add cars
                LinearLayout carsRootLL = (LinearLayout)vChild.findViewById(R.id.cars_root_ll);
                carsRootLL.removeAllViews();
                int carCount = 0;
                // The company total is the sum of the purchase amounts. For example, rows of 2 and
                // 3 cars show 5.
                for (CarInfoBean carInfo : info.getLowerCars()) {
                    View vChildChild = LayoutInflater.from(PlanDetailActivity.this).inflate(R.layout.view_plan_detail_node_delivery_car_company_car_layout, null);
                    ((TextView)vChildChild.findViewById(R.id.car_count_tv)).setText("" + carInfo.getPurchaseAmount() + "台");
                    ((TextView)vChildChild.findViewById(R.id.car_name_tv)).setText(carInfo.getCar().getBrandName() + " " + carInfo.getCar().getSeriesName() + " " + carInfo.getCar().getModelName());
                    carCount += carInfo.getPurchaseAmount();
                    carsRootLL.addView(vChildChild);
                }
                ((TextView)vChild.findViewById(R.id.cars_count_tv)).setText(carCount + "");

                // The content string is JSON that the server stored for this company. If it is
                // blank or parses to null, an empty bean is used so the getters below always have
                // an object.
                SubmitDeliveryCarContentBean contentBean = null;
                if (StringUtils.isNotBlank(info.getContent())) {
                    contentBean = new Gson().fromJson(info.getContent(), SubmitDeliveryCarContentBean.class);
                }
                if (contentBean == null) {
                    contentBean = new SubmitDeliveryCarContentBean();
                }

                if (StringUtils.isNotBlank(contentBean.getDeliveryTime())) {
                    ((TextView)vChild.findViewById(R.id.delivery_time_tv)).setText(contentBean.getDeliveryTime());
                }

                // Node status 1 is the only state in which this row is editable. Pickers, upload
                // targets and the confirm button are wired only then.
                if (1 == deliveryData.getNodeStatus()) {
                    ((TextView)vChild.findViewById(R.id.delivery_time_tv)).setHint("请选择");
                } else {
                    ((TextView)vChild.findViewById(R.id.delivery_time_tv)).setHint("");
                }

                // When nothing is uploaded and the node is editable, the text keeps the layout
                // default. Only read-only nodes show "无附件".
                if (StringUtils.isNotBlank(contentBean.getDeliveryCheckSheet())) {
                    if (1 == deliveryData.getNodeStatus()) {
                        ((TextView)vChild.findViewById(R.id.delivery_check_sheet_tv)).setText("已上传附件");
                    } else {
                        ((TextView)vChild.findViewById(R.id.delivery_check_sheet_tv)).setText("已上传附件");
                    }
                } else if (1 != deliveryData.getNodeStatus()){
                    ((TextView)vChild.findViewById(R.id.delivery_check_sheet_tv)).setText("无附件");
                }
                if (StringUtils.isNotBlank(contentBean.getDeliveryCheckVideo())) {
                    if (1 == deliveryData.getNodeStatus()) {
                        ((TextView)vChild.findViewById(R.id.delivery_check_video)).setText("已上传附件");
                    } else {
                        ((TextView)vChild.findViewById(R.id.delivery_check_video)).setText("已上传附件");
                    }
                } else if (1 != deliveryData.getNodeStatus()){
                    ((TextView)vChild.findViewById(R.id.delivery_check_video)).setText("无附件");
                }

                // This condition decides whether the delivery video is required. It must match the
                // check in deliveryAuditFun, or the red dot and the submit validation will
                // disagree.
                if ((!mData.isThirdOrder() || (mData.isThirdOrder() && mData.isOrderCompanyTagIsSeller())) && mData.isNonSelfOaAudit()
                        ||
                        mData.isOrderCompanyControlIsOa() // 订单公司是OA公司
                ) {
                    // 交车视频必填
                    vChild.findViewById(R.id.delivery_check_video_dot_iv).setVisibility(View.VISIBLE);
                } else {
                    vChild.findViewById(R.id.delivery_check_video_dot_iv).setVisibility(View.INVISIBLE);
                }

                // Editable nodes open the upload screen. Other nodes open the read-only attachment
                // view for the same company and upload type.
                if (1 == deliveryData.getNodeStatus()) {
                    vChild.findViewById(R.id.delivery_time_tv).setTag(i);
                    vChild.findViewById(R.id.delivery_time_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds the company's position in getLower(). Rows are added
                            // to companys_root_ll in the same order, so the same index finds both
                            // the bean and its row in onConfirm.
                            final int nCompanyIndex = (int) v.getTag();
                            // get current company time
                            if (mData == null || mData.getDelivery().getLower().isEmpty()) {
                                return;
                            }

                            // Rejects tags outside the current list, for example after the list
                            // shrinks on a later rebuild.
                            if (-1 >= nCompanyIndex || !(mData.getDelivery().getLower().size() > nCompanyIndex)) {
                                return;
                            }
                            CompanyInfoBean companyInfo = mData.getDelivery().getLower().get(nCompanyIndex);
                            if (companyInfo == null) {
                                return;
                            }
                            // The picker allows one year on either side of today. If the current
                            // year is 2024, dates run from 2023 to 2025.
                            Calendar startCal = Calendar.getInstance();
                            Calendar endCal = Calendar.getInstance();
                            startCal.set(Calendar.YEAR, startCal.get(Calendar.YEAR) - 1);
                            endCal.set(Calendar.YEAR, endCal.get(Calendar.YEAR) + 1);
                            showTimePick(startCal, endCal, DateTimeUtils.getStringToCalendar(companyInfo.getDeliveryTime(), "yyyy-MM-dd"), new OnTimePickConfirmListener() {
                                @Override
                                public void onConfirm(String sStr) {
                                    // The picked time is written to the CompanyInfoBean.
                                    // deliveryAuditFun validates and submits that field, not the
                                    // parsed content JSON.
                                    mData.getDelivery().getLower().get(nCompanyIndex).setDeliveryTime(sStr);
                                    ((TextView)((LinearLayout)findViewById(R.id.companys_root_ll)).getChildAt(nCompanyIndex).findViewById(R.id.delivery_time_tv)).setText(sStr);
                                }
                            });
                        }
                    });
                    vChild.findViewById(R.id.delivery_check_sheet_tv).setTag(i);
                    vChild.findViewById(R.id.delivery_check_sheet_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int nCompanyIndex = (int) v.getTag();
                            // The third part is the company index, so the upload result can be
                            // matched to its row. The second part is 0 for the sheet and 1 for the
                            // video.
                            String sAuditType = "10,0," + nCompanyIndex;
                            String sOrderId = mData.getId();
                            String sOrderPhase = "10";
                            String sOrderNodeRank = "" + mData.getDelivery().getHandleRank();
                            String sOrderCompanyId = mData.getDelivery().getLower().get(nCompanyIndex).getCompanyId();
                            String sUptype = "delivery_check_sheet";
                            goOrderUploadFun(sAuditType, sOrderId, sOrderPhase, sOrderNodeRank, sOrderCompanyId, sUptype);
                        }
                    });
                    vChild.findViewById(R.id.delivery_check_video).setTag(i);
                    vChild.findViewById(R.id.delivery_check_video).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int nCompanyIndex = (int) v.getTag();
                            String sAuditType = "10,1," + nCompanyIndex;
                            String sOrderId = mData.getId();
                            String sOrderPhase = "10";
                            String sOrderNodeRank = "" + mData.getDelivery().getHandleRank();
                            String sOrderCompanyId = mData.getDelivery().getLower().get(nCompanyIndex).getCompanyId();
                            String sUptype = "delivery_check_video";
                            goOrderUploadFun(sAuditType, sOrderId, sOrderPhase, sOrderNodeRank, sOrderCompanyId, sUptype);
                        }
                    });
                } else {
                    vChild.findViewById(R.id.delivery_check_sheet_tv).setTag(i);
                    vChild.findViewById(R.id.delivery_check_sheet_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int nCompanyIndex = (int) v.getTag();
                            String sOrderId = mData.getId();
                            String sOrderPhase = "10";
                            String sOrderNodeRank = "" + mData.getDelivery().getHandleRank();
                            String sOrderCompanyId = mData.getDelivery().getLower().get(nCompanyIndex).getCompanyId();
                            String sUptype = "delivery_check_sheet";
                            goAttachmentFun(sOrderId, sOrderPhase, sOrderNodeRank, sOrderCompanyId, sUptype);
                        }
                    });
                    vChild.findViewById(R.id.delivery_check_video).setTag(i);
                    vChild.findViewById(R.id.delivery_check_video).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int nCompanyIndex = (int) v.getTag();
                            String sOrderId = mData.getId();
                            String sOrderPhase = "10";
                            String sOrderNodeRank = "" + mData.getDelivery().getHandleRank();
                            String sOrderCompanyId = mData.getDelivery().getLower().get(nCompanyIndex).getCompanyId();
                            String sUptype = "delivery_check_video";
                            goAttachmentFun(sOrderId, sOrderPhase, sOrderNodeRank, sOrderCompanyId, sUptype);
                        }
                    });
                }

                // These calls reset the shared audit area of the outer node view. They sit inside
                // the company loop, so they run once per company. With a null or empty company
                // list they never run, and the layout defaults stay.
                v.findViewById(R.id.audit_root_ll).setVisibility(View.VISIBLE);
                v.findViewById(R.id.audit_ll).setVisibility(View.GONE);
                v.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);
                v.findViewById(R.id.rejected_tv).setEnabled(false);
                v.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
                v.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
                v.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
                ((TextView)v.findViewById(R.id.agree_tv)).setText("确认交车");
                // The confirm action is attached only for node status 1. Other states show the
                // fixed "信息已确认" result instead.
                if (1 == deliveryData.getNodeStatus()) {
                    // set click listener
                    v.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deliveryAuditFun();
                        }
                    });
                    v.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                } else {
                    ((TextView)v.findViewById(R.id.agree_result_agree_title_tv)).setText("确认结果");
                    ((TextView)v.findViewById(R.id.agree_result_agree_tv)).setText("信息已确认");
                    v.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                }

                companysRootLL.addView(vChild);
            }
        }

        mNodeAreaRL.addView(v);
    }

    /**
     * Checks every company before sending anything. The first missing time, sheet or required
     * video shows a toast and stops the submit.
     */
    private void deliveryAuditFun() {
        if (mData == null || mData.getDelivery() == null) {
            return;
        }
        for (CompanyInfoBean info : mData.getDelivery().getLower()) {
            // validate data
            if (StringUtils.isBlank(info.getDeliveryTime())) {
                AppUtils.showToast(getApplicationContext(), "请选择交车时间");
                return;
            }
            if (StringUtils.isBlank(info.getDeliveryCheckSheet())) {
                AppUtils.showToast(getApplicationContext(), "请上传车辆验收单");
                return;
            }
            if ((!mData.isThirdOrder() || (mData.isThirdOrder() && mData.isOrderCompanyTagIsSeller())) && mData.isNonSelfOaAudit()
                    ||
                    mData.isOrderCompanyControlIsOa() // 订单公司是OA公司
            ) {
                if (StringUtils.isBlank(info.getDeliveryCheckVideo())) {
                    // 交车视频必填
                    AppUtils.showToast(getApplicationContext(), "请上传交车视频");
                    return;
                }
            }
        }

        // The loading view is shown only after validation passes. Both the success and error
        // callbacks dismiss it.
        showLoadingView(false);

        Map<String, String> mapParams = new HashMap<>();

        mapParams.put("order_id", mData.getId());
        mapParams.put("node_type", "" + mNodeType);
        mapParams.put("handle_rank", "" + mData.getDelivery().getHandleRank());

        List<SubmitDeliveryCarBean> submitData = new ArrayList<>();
        for (CompanyInfoBean info : mData.getDelivery().getLower()) {
            SubmitDeliveryCarBean itemData = new SubmitDeliveryCarBean();
            itemData.setOrderLowerId(info.getOrderLowerId());
            itemData.setCompanyId(info.getCompanyId());
            // Every company is submitted with node status "2" and an empty remark.
            itemData.setNodeStatus("2");
            itemData.setRemark("");

            SubmitDeliveryCarContentBean contentBean = new SubmitDeliveryCarContentBean();
            contentBean.setDeliveryTime(info.getDeliveryTime());
            // Blank values become "". Gson leaves null fields out by default, so this keeps both
            // keys in the content JSON.
            contentBean.setDeliveryCheckSheet(StringUtils.isNotBlank(info.getDeliveryCheckSheet()) ? info.getDeliveryCheckSheet() : "");
            contentBean.setDeliveryCheckVideo(StringUtils.isNotBlank(info.getDeliveryCheckVideo()) ? info.getDeliveryCheckVideo() : "");

            // content is itself a JSON string inside each item. The whole list is then serialized
            // again into the "lower" parameter.
            itemData.setContent(new Gson().toJson(contentBean));
            submitData.add(itemData);
        }

        String sSubmitData = new Gson().toJson(submitData);
        // Gson writes a list as at least "[]", so this value is never blank here.
        mapParams.put("lower", StringUtils.isNotBlank(sSubmitData) ? sSubmitData : "");

        GsonRequest request = new GsonRequest(
                PlanDetailActivity.this,
                Request.Method.POST,
                "/api/order/audit",
                BaseJsonBean.class,
                new Response.Listener<BaseJsonBean>() {
                    @Override
                    public void onResponse(BaseJsonBean response) {
                        // The server message is shown as a toast and the finish step runs,
                        // whatever the message says.
                        AppUtils.showToast(getApplicationContext(), response.getMessage());
                        dismissLoadingView();
                        deliveryAuditFinishFun();
                    }
                },
                new GsonErrorListener(this) {

                    @Override
                    public void onGsonErrorRespinse(VolleyError error) {
                        dismissLoadingView();
                    }
                }, mapParams, null
        );

        // The request is queued under sVolleyTag.
        VolleyRequestQueueManager.getInstance().addRequest(PlanDetailActivity.this, request, sVolleyTag);

    }

    /**
     * Runs after a successful submit. It posts message 1000 with the handle rank as a string to
     * mHandler, then sends the app-local broadcast.
     */
    private void deliveryAuditFinishFun() {

        // update node data
        Message message = new Message();
        message.what = 1000;
        message.obj = "" + mData.getDelivery().getHandleRank();
        mHandler.sendMessage(message);

        sendAppLocalBroadcastFun();
    }

}
