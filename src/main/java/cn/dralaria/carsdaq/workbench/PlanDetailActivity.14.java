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
import cn.dralaria.carsdaq.beans.SubmitDepartCarBean;
import cn.dralaria.carsdaq.beans.SubmitDepartCarContentBean;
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

// This file is an excerpt of PlanDetailActivity. It builds the departure-car node
// views and handles the departure audit submission and its follow-up.
// Members used here, declared elsewhere in the class:
//   private Handler mHandler
//   private void showTipFun(int i, int i1, int i2)
//   private void sendAppLocalBroadcastFun()
//   private void showTimePick(Calendar calendar, Calendar calendar1, Calendar calendar2, OnTimePickConfirmListener listener)
//   private void goOrderUploadFun(String s, String s1, String s2, String s3, String s4, String s5)
//   private void goAttachmentFun(String s, String s1, String s2, String s3, String s4)
public class PlanDetailActivity extends BaseActivity {
    private String sVolleyTag = "";
    private OrderDetailBean.OrderDetailDataBean mData;
    private int mNodeType;
    private RelativeLayout mNodeAreaRL;

    /**
     * Callback for showTimePick with the confirmed time string.
     */
    public interface OnTimePickConfirmListener {
        void onConfirm(String time);
    }

    /**
     * Builds the departure node: one company block per entry of lower, each with its car rows,
     * time, three attachment fields and the shared confirm area. Hides the node area when there is
     * no depart data.
     */
    private void initViewFormDataDepart() {
        // Clears earlier renders so repeated calls do not stack node views. The index lookup in
        // the date callback also relies on this.
        mNodeAreaRL.removeAllViews();
        if (null == mData.getDepart()) {
            mNodeAreaRL.setVisibility(View.GONE);
            return;
        }
        mNodeAreaRL.setVisibility(View.VISIBLE);
        final OrderDetailBean.OrderDetailDataDepartDataBean bean = mData.getDepart();

        showTipFun(bean.getNodeStatus(), bean.getNodeType(), bean.getHandleRank());

        final View depart = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_depart_car_layout, null);
        ((TextView) depart.findViewById(R.id.node_name_tv)).setText(bean.getName() + " - " + bean.getBusinessTypeName());
        if (StringUtils.isNotBlank(bean.getIntervalTime())) {
            ((TextView) depart.findViewById(R.id.stranded_time_tv)).setText(bean.getIntervalTime());
            depart.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
        } else {
            depart.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
        }
        LinearLayout companyRoot = (LinearLayout) depart.findViewById(R.id.companys_root_ll);
        companyRoot.removeAllViews();
        if (null != bean.getLower()) {
            for (int i = 0; i < bean.getLower().size(); i++) {
                CompanyInfoBean companyInfoBean = bean.getLower().get(i);
                View company = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_depart_car_company_layout, null);
                ((TextView) company.findViewById(R.id.company_name_tv)).setText(companyInfoBean.getCompanyName());
                LinearLayout carRoot = (LinearLayout) company.findViewById(R.id.cars_root_ll);
                carRoot.removeAllViews();

                // Total cars for this company, e.g. purchase amounts 2 and 3 show "5".
                int sum = 0;
                for (CarInfoBean subBean : companyInfoBean.getLowerCars()) {
                    View sub = LayoutInflater.from(this).inflate(R.layout.view_plan_detail_node_depart_car_company_car_layout, null);
                    ((TextView) sub.findViewById(R.id.car_count_tv)).setText(subBean.getPurchaseAmount() + "台");
                    ((TextView) sub.findViewById(R.id.car_name_tv)).setText(subBean.getCar().getBrandName() + " " + subBean.getCar().getSeriesName() + " " + subBean.getCar().getModelName());
                    sum += subBean.getPurchaseAmount();
                    carRoot.addView(sub);
                }

                ((TextView) company.findViewById(R.id.cars_count_tv)).setText(sum + "");

                // Blank content, or JSON that parses to null, falls back to an empty bean, so the
                // getters below always have a target.
                SubmitDepartCarContentBean contentBean = null;
                if (StringUtils.isNotBlank(companyInfoBean.getContent())) {
                    contentBean = new Gson().fromJson(companyInfoBean.getContent(), SubmitDepartCarContentBean.class);
                }
                if (null == contentBean) {
                    contentBean = new SubmitDepartCarContentBean();
                }
                if (StringUtils.isNotBlank(contentBean.getDepartSellTime())) {
                    ((TextView) company.findViewById(R.id.depart_time_tv)).setText(contentBean.getDepartSellTime());
                }
                // The "please select" hint appears only while the time can still be picked.
                if (1 == bean.getNodeStatus()) {
                    ((TextView) company.findViewById(R.id.depart_time_tv)).setHint("请选择");
                } else {
                    ((TextView) company.findViewById(R.id.depart_time_tv)).setHint("");
                }

                if (StringUtils.isNotBlank(contentBean.getDepartVinAnnex())) {
                    if (1 == bean.getNodeStatus()) {
                        ((TextView) company.findViewById(R.id.frame_number_tv)).setText("已上传附件");
                    } else {
                        ((TextView) company.findViewById(R.id.frame_number_tv)).setText("已上传附件");
                    }
                } else {
                    // While editable, a missing attachment keeps the layout's default text. The
                    // "no attachment" text is shown only in read-only state.
                    if (1 != bean.getNodeStatus()) {
                        ((TextView) company.findViewById(R.id.frame_number_tv)).setText("无附件");
                    }
                }

                if (StringUtils.isNotBlank(contentBean.getDepartStartVideo())) {
                    if (1 == bean.getNodeStatus()) {
                        ((TextView) company.findViewById(R.id.depart_video_tv)).setText("已上传附件");
                    } else {
                        ((TextView) company.findViewById(R.id.depart_video_tv)).setText("已上传附件");
                    }
                } else {
                    if (1 != bean.getNodeStatus()) {
                        ((TextView) company.findViewById(R.id.depart_video_tv)).setText("无附件");
                    }
                }

                if (StringUtils.isNotBlank(contentBean.getDepartFormalities())) {
                    if (1 == bean.getNodeStatus()) {
                        ((TextView) company.findViewById(R.id.procedures_tv)).setText("已上传附件");
                    } else {
                        ((TextView) company.findViewById(R.id.procedures_tv)).setText("已上传附件");
                    }
                } else {
                    if (1 != bean.getNodeStatus()) {
                        ((TextView) company.findViewById(R.id.procedures_tv)).setText("无附件");
                    }
                }

                // Video and formalities are required (dot shown) only for these order kinds
                if (((!mData.isThirdOrder() || mData.isOrderCompanyTagIsSeller()) && mData.isNonSelfOaAudit()) || (mData.isOrderCompanyControlIsOa())) {
                    company.findViewById(R.id.depart_video_dot_iv).setVisibility(View.VISIBLE);
                    company.findViewById(R.id.procedures_dot_iv).setVisibility(View.VISIBLE);
                } else {
                    company.findViewById(R.id.depart_video_dot_iv).setVisibility(View.INVISIBLE);
                    company.findViewById(R.id.procedures_dot_iv).setVisibility(View.INVISIBLE);
                }

                if (1 == bean.getNodeStatus()) {
                    // The loop variable is not final, so each listener reads its company index
                    // from the view tag instead. Every handler below looks up
                    // mData.getDepart().getLower() by that index when clicked, not the bean
                    // captured at render time.
                    company.findViewById(R.id.depart_time_tv).setTag(i);
                    company.findViewById(R.id.depart_time_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int index = (Integer) v.getTag();
                            if ((null == mData) || (mData.getDepart().getLower().isEmpty())) {
                                return;
                            }
                            // The list can change between render and click, so the index is
                            // checked against its current size before use.
                            if ((-1 < index) && (mData.getDepart().getLower().size() > index)) {
                                CompanyInfoBean itemBean = mData.getDepart().getLower().get(index);
                                if (null == itemBean) {
                                    return;
                                }
                                final Calendar mincal = Calendar.getInstance();
                                final Calendar maxcal = Calendar.getInstance();
                                // The picker range is one year either side of now. Opened during
                                // year Y, it spans the same day in Y-1 through Y+1.
                                mincal.set(Calendar.YEAR, mincal.get(Calendar.YEAR) - 1);
                                maxcal.set(Calendar.YEAR, maxcal.get(Calendar.YEAR) + 1);
                                // The picker starts from the bean's own departSellTime, not the
                                // value parsed from getContent() that is shown in the row. Until a
                                // time is picked, that field may be blank even when a time is
                                // displayed.
                                showTimePick(mincal, maxcal, DateTimeUtils.getStringToCalendar(itemBean.getDepartSellTime(), "yyyy-MM-dd"), new OnTimePickConfirmListener() {
                                    @Override
                                    public void onConfirm(String time) {
                                        // Writes the picked time back into the shared list so that
                                        // departAuditFun validates and submits it. The row is
                                        // found by position under companys_root_ll, so child index
                                        // must equal list index: one company view per list entry,
                                        // added in loop order, and only one depart view in the
                                        // node area.
                                        mData.getDepart().getLower().get(index).setDepartSellTime(time);
                                        ((TextView) ((LinearLayout) findViewById(R.id.companys_root_ll)).getChildAt(index).findViewById(R.id.depart_time_tv)).setText(time);
                                    }
                                });
                            }
                        }
                    });

                    company.findViewById(R.id.frame_number_tv).setTag(i);
                    company.findViewById(R.id.frame_number_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (Integer) v.getTag();
                            // The tag is "9", then the field slot, then the company index. Slots
                            // are 0 for VIN, 1 for video and 2 for formalities, so the video of
                            // the third company gives "9,1,2".
                            String preStr = "9,0," + index;
                            goOrderUploadFun(preStr, mData.getId(), "9", mData.getDepart().getHandleRank() + "", mData.getDepart().getLower().get(index).getCompanyId(), "depart_vin_annex");
                        }
                    });

                    company.findViewById(R.id.depart_video_tv).setTag(i);
                    company.findViewById(R.id.depart_video_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (Integer) v.getTag();
                            String preStr = "9,1," + index;
                            goOrderUploadFun(preStr, mData.getId(), "9", mData.getDepart().getHandleRank() + "", mData.getDepart().getLower().get(index).getCompanyId(), "depart_start_video");
                        }
                    });

                    company.findViewById(R.id.procedures_tv).setTag(i);
                    company.findViewById(R.id.procedures_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (Integer) v.getTag();
                            String preStr = "9,2," + index;
                            goOrderUploadFun(preStr, mData.getId(), "9", mData.getDepart().getHandleRank() + "", mData.getDepart().getLower().get(index).getCompanyId(), "depart_formalities");
                        }
                    });
                } else {
                    // When not editable, the same three fields open the attachment viewer instead
                    // of the uploader.
                    company.findViewById(R.id.frame_number_tv).setTag(i);
                    company.findViewById(R.id.frame_number_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (Integer) v.getTag();
                            goAttachmentFun(mData.getId(), "9", mData.getDepart().getHandleRank() + "", mData.getDepart().getLower().get(index).getCompanyId(), "depart_vin_annex");
                        }
                    });

                    company.findViewById(R.id.depart_video_tv).setTag(i);
                    company.findViewById(R.id.depart_video_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (Integer) v.getTag();
                            goAttachmentFun(mData.getId(), "9", mData.getDepart().getHandleRank() + "", mData.getDepart().getLower().get(index).getCompanyId(), "depart_start_video");
                        }
                    });

                    company.findViewById(R.id.procedures_tv).setTag(i);
                    company.findViewById(R.id.procedures_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (Integer) v.getTag();
                            goAttachmentFun(mData.getId(), "9", mData.getDepart().getHandleRank() + "", mData.getDepart().getLower().get(index).getCompanyId(), "depart_formalities");
                        }
                    });
                }

                // Resets the shared audit area on the depart view before choosing a state. This
                // runs once per company with the same result each time. When lower is null or
                // empty it never runs, so the layout defaults stay.
                depart.findViewById(R.id.audit_root_ll).setVisibility(View.VISIBLE);
                depart.findViewById(R.id.audit_ll).setVisibility(View.GONE);
                depart.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);
                depart.findViewById(R.id.rejected_tv).setEnabled(false);
                depart.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
                depart.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
                depart.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
                ((TextView) depart.findViewById(R.id.agree_tv)).setText("确认发车");
                // Node status 1 is the only state that wires the confirm button. It is also the
                // only state that makes the time and the three attachment fields editable.
                if (1 == bean.getNodeStatus()) {
                    depart.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            departAuditFun();
                        }
                    });
                    depart.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) depart.findViewById(R.id.agree_result_agree_title_tv)).setText("确认结果");
                    ((TextView) depart.findViewById(R.id.agree_result_agree_tv)).setText("信息已确认");
                    depart.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
                    depart.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
                }
                companyRoot.addView(company);
            }
        }
        mNodeAreaRL.addView(depart);
    }

    /**
     * Checks every company for the required departure fields, then posts all of them in one audit
     * request.
     */
    private void departAuditFun() {
        if (null == mData || null == mData.getDepart()) {
            return;
        }
        // Stops at the first gap, checking companies in list order and fields in order: time, VIN,
        // then video and formalities when required. An empty list passes with no checks.
        for (CompanyInfoBean bean : mData.getDepart().getLower()) {
            if (StringUtils.isBlank(bean.getDepartSellTime())) {
                AppUtils.showToast(getApplicationContext(), "请选择发车时间");
                return;
            }
            if (StringUtils.isBlank(bean.getDepartVinAnnex())) {
                AppUtils.showToast(getApplicationContext(), "请上传车架号");
                return;
            }
            // Must stay the same condition as the required-dot check in initViewFormDataDepart.
            // Otherwise the dots would mark fields as required that are not enforced, or the
            // reverse.
            if (((!mData.isThirdOrder() || mData.isOrderCompanyTagIsSeller()) && mData.isNonSelfOaAudit()) || (mData.isOrderCompanyControlIsOa())) {
                if (StringUtils.isBlank(bean.getDepartStartVideo())) {
                    AppUtils.showToast(getApplicationContext(), "请上传发车视频");
                    return;
                }
                if (StringUtils.isBlank(bean.getDepartFormalities())) {
                    AppUtils.showToast(getApplicationContext(), "请上传车辆手续");
                    return;
                }
            }
        }

        // The loading view is dismissed on both the success and the error path.
        showLoadingView(false);
        Map<String, String> params = new HashMap<>();
        params.put("order_id", mData.getId());
        // Node type comes from mNodeType here, while the upload and attachment calls pass "9".
        params.put("node_type", mNodeType + "");
        params.put("handle_rank", mData.getDepart().getHandleRank() + "");
        List<SubmitDepartCarBean> submits = new ArrayList<>();
        for (CompanyInfoBean bean : mData.getDepart().getLower()) {
            SubmitDepartCarBean submitBean = new SubmitDepartCarBean();
            submitBean.setOrderLowerId(bean.getOrderLowerId());
            submitBean.setCompanyId(bean.getCompanyId());
            // Every company is submitted with node status "2" and an empty remark.
            submitBean.setNodeStatus("2");
            submitBean.setRemark("");
            SubmitDepartCarContentBean contentBean = new SubmitDepartCarContentBean();
            contentBean.setDepartSellTime(bean.getDepartSellTime());
            contentBean.setDepartVinAnnex(bean.getDepartVinAnnex());
            // Gson leaves out null fields by default. Blank video and formalities are sent as "",
            // so the keys are always present in content.
            contentBean.setDepartStartVideo(StringUtils.isNotBlank(bean.getDepartStartVideo()) ? bean.getDepartStartVideo() : "");
            contentBean.setDepartFormalities(StringUtils.isNotBlank(bean.getDepartFormalities()) ? bean.getDepartFormalities() : "");
            submitBean.setContent(new Gson().toJson(contentBean));
            submits.add(submitBean);
        }
        String tmp = new Gson().toJson(submits);
        params.put("lower", !StringUtils.isNotBlank(tmp) ? "" : tmp);
        GsonRequest<BaseJsonBean> request = new GsonRequest<BaseJsonBean>(this, Request.Method.POST,
                "/api/order/audit", BaseJsonBean.class,
                new Response.Listener<BaseJsonBean>() {
                    @Override
                    public void onResponse(BaseJsonBean response) {
                        AppUtils.showToast(getApplicationContext(), response.getMessage());
                        dismissLoadingView();
                        // The follow-up runs only on a response. On error the entered data stays
                        // in mData, so the user can resubmit.
                        departAuditFinishFun();
                    }
                }, new GsonErrorListener(this) {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                dismissLoadingView();
            }
        }, params, null);
        VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
    }

    /**
     * Runs after a successful departure audit to notify the handler and other screens.
     */
    private void departAuditFinishFun() {
        Message msg = new Message();
        // Message 1000 carries the depart handle rank as a string. The local broadcast is sent
        // right after posting it.
        msg.what = 1000;
        msg.obj = mData.getDepart().getHandleRank() + "";
        mHandler.sendMessage(msg);
        sendAppLocalBroadcastFun();
    }

}
