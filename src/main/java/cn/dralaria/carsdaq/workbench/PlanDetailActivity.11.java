package cn.dralaria.carsdaq.workbench;

import android.os.Message;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.beans.SubmitContractSignBean;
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

public class PlanDetailActivity extends BaseActivity {


	private boolean mCurrentCompanyTypeIsThird = false;
	private String sVolleyTag = "";

	private static final int HANDLE_RANK_SIGN = 2;            //签合同节点
	private OrderDetailBean.OrderDetailDataBean mData;


	private int mNodeType;

	//合同签订
	private void contractSignFinishFun(final int handleRank) {
		Message message = new Message();
		message.what = 1000;
		// The current handle rank is sent as a string for message code 1000.
		message.obj = "" + mData.getSign().getHandleRank();
		mHandler.sendMessage(message);
		sendAppLocalBroadcastFun();
	}

	/**
	 * The loading view shown here is dismissed by both the success and error listeners.
	 */
	private void contractSignAuditFun(final int handleRank, boolean isUp, CompanyInfoBean bean) {
		showLoadingView(false);

		if (HANDLE_RANK_SIGN == handleRank && bean != null) {
			Map map = new HashMap<String, String>();
			map.put("order_id", mData.getId());
			map.put("node_type", mNodeType + "");
			map.put("handle_rank", mData.getSign().getHandleRank() + "");

			// When this holds, ids come only from the first lower entry and the bean is not used;
			// with no lower entries the form carries only order_id, node_type and handle_rank.
			if ((mCurrentCompanyTypeIsThird && !mData.isNonSelfOaAudit()) || mData.isThirdOrder()) {
				if (mData.getSign().getLower() != null && !mData.getSign().getLower().isEmpty()) {
					CompanyInfoBean itemBean = mData.getSign().getLower().get(0);
					map.put("order_upper_id", "0");
					map.put("order_lower_id", itemBean.getOrderLowerId());
					map.put("upload_company_id", itemBean.getCompanyId());
					map.put("courier_number_receive", "");
					map.put("content", itemBean.getContent());
				}
			} else {
				// Exactly one side id is real; the other is sent as "0".
				if (isUp) {
					map.put("order_upper_id", bean.getOrderUpperId());
					map.put("order_lower_id", "0");
				} else {
					map.put("order_upper_id", "0");
					map.put("order_lower_id", bean.getOrderLowerId());
				}
				map.put("upload_company_id", bean.getCompanyId());

				map.put("courier_number_receive", "");
			}

			GsonRequest request = new GsonRequest<BaseJsonBean>(PlanDetailActivity.this, Request.Method.POST, "/api/order/audit", BaseJsonBean.class,
					new Response.Listener<BaseJsonBean>() {
						@Override
						public void onResponse(BaseJsonBean publicBeanData) {
							AppUtils.showToast(getApplicationContext(), publicBeanData.getMessage());
							dismissLoadingView();
							contractSignFinishFun(handleRank);
						}
					}, new GsonErrorListener(this) {
				@Override
				public void onGsonErrorRespinse(VolleyError error) {
					dismissLoadingView();
				}
			}, map, null);

			VolleyRequestQueueManager.getInstance().addRequest(PlanDetailActivity.this, request, sVolleyTag);


		} else {
			//现在默认都是合同签订
			Map map = new HashMap<String, String>();
			map.put("order_id", mData.getId());
			map.put("node_type", mNodeType + "");
			map.put("handle_rank", mData.getSign().getHandleRank() + "");

			SubmitContractSignBean upperItem = new SubmitContractSignBean();
			upperItem.setOrderUpperId(mData.getSign().getUpper().getOrderUpperId());
			upperItem.setCompanyId(mData.getSign().getUpper().getCompanyId());

			upperItem.setNodeStatus("2");
			upperItem.setRemark("");
			upperItem.setContent(StringUtils.isNotBlank(mData.getSign().getUpper().getContent()) ? mData.getSign().getUpper().getContent() : "");

			// The send courier number is cleared unless both handle rank and business type equal
			// HANDLE_RANK_SIGN, and the receive number only when both do, so one of the two is
			// normally cleared.
			if (HANDLE_RANK_SIGN != mData.getSign().getHandleRank() ||
					HANDLE_RANK_SIGN != mData.getSign().getBusinessType()) {
				upperItem.setCourierNumberSend("");
			}//签合同的时候从合同签订
			// For third-party orders the receive number is also cleared, so both may be empty
			// here.
			if (mData.isThirdOrder() ||
					(HANDLE_RANK_SIGN == mData.getSign().getHandleRank() &&
							HANDLE_RANK_SIGN == mData.getSign().getBusinessType())) {
				upperItem.setCourierNumberReceive("");
			}

			// The upper party goes as one JSON object string inside the form fields.
			map.put("upper", new Gson().toJson(upperItem));
			List<SubmitContractSignBean> upList = new ArrayList<SubmitContractSignBean>();
			for (CompanyInfoBean itemData : mData.getSign().getLower()) {
				SubmitContractSignBean item = new SubmitContractSignBean();
				item.setOrderLowerId(itemData.getOrderLowerId());
				item.setCompanyId(itemData.getCompanyId());
				item.setNodeStatus("2");
				item.setRemark("");
				item.setContent(StringUtils.isNotBlank(itemData.getContent()) ? itemData.getContent() : "");

				if (HANDLE_RANK_SIGN != mData.getSign().getHandleRank() ||
						HANDLE_RANK_SIGN != mData.getSign().getBusinessType()) {
					item.setCourierNumberSend("");
				}//签合同的时候从合同签订
				// Unlike the upper party, lower parties have no third-party-order case.
				if (HANDLE_RANK_SIGN == mData.getSign().getHandleRank() &&
						HANDLE_RANK_SIGN == mData.getSign().getBusinessType()) {
					item.setCourierNumberReceive("");
				}

				upList.add(item);
			}

			// An empty lower list is sent as "[]".
			map.put("lower", new Gson().toJson(upList));

			GsonRequest request = new GsonRequest<BaseJsonBean>(PlanDetailActivity.this, Request.Method.POST, "/api/order/audit", BaseJsonBean.class,
					new Response.Listener<BaseJsonBean>() {
						@Override
						public void onResponse(BaseJsonBean publicBeanData) {
							AppUtils.showToast(getApplicationContext(), publicBeanData.getMessage());
							dismissLoadingView();
							contractSignFinishFun(handleRank);
						}
					}, new GsonErrorListener(this) {
				@Override
				public void onGsonErrorRespinse(VolleyError error) {
					dismissLoadingView();
				}
			}, map, null);

			VolleyRequestQueueManager.getInstance().addRequest(PlanDetailActivity.this, request, sVolleyTag);
		}
	}

}
