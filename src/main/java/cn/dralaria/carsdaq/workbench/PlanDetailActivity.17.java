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
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.beans.SubmitInputBean;
import cn.dralaria.carsdaq.beans.SubmitInputContentBean;
import cn.dralaria.carsdaq.beans.SubmitPaybackBean;
import cn.dralaria.carsdaq.beans.SubmitPaybackContentBean;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.NumberUtils;
import cn.dralaria.carsdaq.utils.StrUtils;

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
 * 订单计划详情
 *
 */
public class PlanDetailActivity extends BaseActivity {
	
	private String sVolleyTag = "";
	
	// 请求数据
	private int mNodeType;
	
	private OrderDetailBean.OrderDetailDataBean mData;
	
	private RelativeLayout mNodeAreaRL;
	
	public interface OnDialogConfirmListener {
		void onConfirm();
	}
	
	/**
	 * Receives the raw dialog text. Callers trim and validate it themselves.
	 */
	public interface OnInputDialogConfirmListener {
		void onConfirm(String sInputContent);
	}
	
	private void paybackAuditFun(final int position) {
		if(null == mData || null == mData.getPayback()){
			return;
		}
		
		// This bounds check keeps get(position) in range. A negative or too-large position makes
		// the tap a silent no-op.
		if(position < 0 || mData.getPayback().getLower().size() <= position) {
			return;
		}
		
		CompanyInfoBean companyInfo = mData.getPayback().getLower().get(position);
		if (null == companyInfo) {return;}
		
		// 显示加载状态
		showLoadingView(false);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id",  mData.getId());
		map.put("node_type", mNodeType + "");
		map.put("handle_rank", mData.getPayback().getHandleRank() + "");
		
		List<SubmitPaybackBean> submitPaybackList = new ArrayList<SubmitPaybackBean>();
		SubmitPaybackBean submitPaybackBean = new SubmitPaybackBean();
		submitPaybackBean.setOrderLowerId(companyInfo.getOrderLowerId());
		
		submitPaybackBean.setCompanyId(companyInfo.getCompanyId());
		
		submitPaybackBean.setNodeStatus("2");
		// 驳回理由
		submitPaybackBean.setRemark("");
		// 审核时，下游服务费金额
		submitPaybackBean.setPayServiceCharge(StringUtils.isNotBlank(companyInfo.getPayServiceCharge())?companyInfo.getPayServiceCharge():"");
		
		SubmitPaybackContentBean pySubmitPayback = new SubmitPaybackContentBean();
		// 下游货款
		pySubmitPayback.setPaymentFinalPayment(companyInfo.getFinalPayment());
		pySubmitPayback.setPaymentTraderWkAnnex(StringUtils.isNotBlank(companyInfo.getPaymentTraderWkAnnex())?companyInfo.getPaymentTraderWkAnnex():"");
		
		// Business type 2 adds the service-charge amount and its voucher. Handle rank 6 below
		// independently adds the payment time. The service-charge payment time is sent only when
		// both hold.
		if(2==mData.getPayback().getBusinessType()){
			// 服务费金额
			pySubmitPayback.setPaymentServiceCharge(StringUtils.isNotBlank(companyInfo.getPayServiceCharge())?companyInfo.getPayServiceCharge():"");
			// 下游服务费凭证
			pySubmitPayback.setPaymentTraderFwfAnnex(StringUtils.isNotBlank(companyInfo.getPaymentTraderFwfAnnex())?companyInfo.getPaymentTraderFwfAnnex():"");
		}
		
		if(6==mData.getPayback().getHandleRank()){
			pySubmitPayback.setPaymentOperateWkTime(StringUtils.isNotBlank(companyInfo.getPaymentOperateWkTime())?companyInfo.getPaymentOperateWkTime():"");
			if(2==mData.getPayback().getBusinessType()){
				// 服务费付款时间
				pySubmitPayback.setPaymentOperateFwfTime(StringUtils.isNotBlank(companyInfo.getPaymentOperateFwfTime())?companyInfo.getPaymentOperateFwfTime():"");
			}
		}
		
		// The content is serialized to a JSON string before it goes into the bean, so the "lower"
		// field carries JSON nested inside JSON. The bean's content holds a string, not an object.
		submitPaybackBean.setContent(new Gson().toJson(pySubmitPayback));
		
		submitPaybackList.add(submitPaybackBean);
		
		// The list always holds exactly one entry, so each call audits one downstream company.
		String sSubmitDataJsonString = new Gson().toJson(submitPaybackList);
		sSubmitDataJsonString = StringUtils.isNotBlank(sSubmitDataJsonString)?sSubmitDataJsonString:"";
		map.put("lower", sSubmitDataJsonString);
		
        // This is the same endpoint as inputAuditFun. This request sends "lower" and that one
        // sends "upper".
        GsonRequest<BaseJsonBean> respRequest = new GsonRequest<BaseJsonBean>(PlanDetailActivity.this, Request.Method.POST, "/api/order/audit",
        		BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {

					@Override
					public void onResponse(BaseJsonBean response) {
						AppUtils.showToast(getApplicationContext(), response.getMessage());
						dismissLoadingView();
						
						paybackAuditFinishFun();
					}
				}, new GsonErrorListener(PlanDetailActivity.this) {
			
			@Override
			public void onGsonErrorRespinse(VolleyError error) {
				// On error only the loading view is hidden. The handler message and broadcast fire
				// only from a parsed response.
				dismissLoadingView();
			}
          }, map,
          null);
		  
		VolleyRequestQueueManager.getInstance().addRequest(this, respRequest, sVolleyTag);
	}
	
	/**
	 * This relies on mData and its payback having been checked before the request was sent. The
	 * handle rank travels as a string in msg.obj, under the same what code that
	 * inputAuditFinishFun uses.
	 */
	private void paybackAuditFinishFun(){
		Message msg = new Message();
        msg.what = 1000;
        msg.obj = mData.getPayback().getHandleRank()+"";
        mHandler.sendMessage(msg);
        
        sendAppLocalBroadcastFun();
	}
	
	/**
	 * The node area is rebuilt from scratch on every call. Clearing it first stops repeated calls
	 * from stacking views. mData itself must be non-null here.
	 */
	private void initViewFormDataInput(){
		mNodeAreaRL.removeAllViews();
		
		if(null == mData.getInput()){
			mNodeAreaRL.setVisibility(View.GONE);
			return;
		}else{
			mNodeAreaRL.setVisibility(View.VISIBLE);
		}
		
		OrderDetailBean.OrderDetailDataInputDataBean nodeDataBean = mData.getInput();
				
		showTipFun(nodeDataBean.getNodeStatus(), nodeDataBean.getNodeType(), nodeDataBean.getHandleRank());
		
		LayoutInflater layoutInflater = LayoutInflater.from(this);
    	View nodeView = layoutInflater.inflate(R.layout.view_plan_detail_node_entry_invoice_layout, null);
    	
		((TextView) nodeView.findViewById(R.id.node_name_tv)).setText(nodeDataBean.getName()+" - "+nodeDataBean.getBusinessTypeName());
		
		if(StringUtils.isNotBlank(nodeDataBean.getIntervalTime())){
			((TextView) nodeView.findViewById(R.id.stranded_time_tv)).setText(nodeDataBean.getIntervalTime());
			nodeView.findViewById(R.id.stranded_time_ll).setVisibility(View.VISIBLE);
		}else{
			nodeView.findViewById(R.id.stranded_time_ll).setVisibility(View.GONE);
		}
		
		LinearLayout companyRootLL = (LinearLayout) nodeView.findViewById(R.id.companys_root_ll);
		companyRootLL.removeAllViews();
		
		View companyView = layoutInflater.inflate(R.layout.view_plan_detail_node_entry_invoice_company_layout, null);
		
		((TextView) companyView.findViewById(R.id.company_name_tv)).setText(StringUtils.isNotBlank(nodeDataBean.getCompanyName())?nodeDataBean.getCompanyName():"");
		((TextView) companyView.findViewById(R.id.purchase_amount_tv)).setText(StringUtils.isNotBlank(nodeDataBean.getPurchaseAmount())?nodeDataBean.getPurchaseAmount():"");
		
		// Blank content falls back to an empty bean so the getters below still work. Malformed
		// JSON makes Gson throw instead.
		SubmitInputContentBean inputUpperContentBean = null;
		if(StringUtils.isNotBlank(nodeDataBean.getContent())){
			inputUpperContentBean = new Gson().fromJson(nodeDataBean.getContent(), SubmitInputContentBean.class);
		}else{
			inputUpperContentBean = new SubmitInputContentBean();
		}
		
		// When the status is 1 and there is no annex, the label is left with the layout's own
		// text.
		if(StringUtils.isNotBlank(inputUpperContentBean.getInputInvoiceAnnex())){
			if(1 == nodeDataBean.getNodeStatus()){
				((TextView) companyView.findViewById(R.id.upload_invoice_tv)).setText("已上传附件");
			}else{
				((TextView) companyView.findViewById(R.id.upload_invoice_tv)).setText("已上传附件");
			}
		}else if(1 == nodeDataBean.getNodeStatus()){
		}else{
			((TextView) companyView.findViewById(R.id.upload_invoice_tv)).setText("无附件");
		}
		((TextView) companyView.findViewById(R.id.invoice_price_tv)).setText(StringUtils.isNotBlank(inputUpperContentBean.getInputMoney())?inputUpperContentBean.getInputMoney():"");
		
		if(StringUtils.isNotBlank(inputUpperContentBean.getInputInvoiceAnnex())){
			if(1 == nodeDataBean.getNodeStatus()){
				((TextView) companyView.findViewById(R.id.upload_detailed_statement_tv)).setText("已上传附件");
			}else{
				((TextView) companyView.findViewById(R.id.upload_detailed_statement_tv)).setText("已上传附件");
			}
		}else if(1 == nodeDataBean.getNodeStatus()){
		}else{
			((TextView) companyView.findViewById(R.id.upload_detailed_statement_tv)).setText("无附件");
		}
		
		// Status 1 makes the entry editable: the amount can be entered and files uploaded. Any
		// other status only views the attachments.
		if(1 == nodeDataBean.getNodeStatus()){
			
			companyView.findViewById(R.id.invoice_price_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The prefill reads mData.getInput() when tapped, not the bean captured when
					// the view was built.
					showInputTextDialog("进项票金额(元)",
							StringUtils.isNotBlank(mData.getInput().getInputMoney())?mData.getInput().getInputMoney():"", null,
							8194, new OnInputDialogConfirmListener() {

								@Override
								public void onConfirm(String sInputContent) {
									// Blank input is accepted and clears the amount. Non-blank
									// input must pass isMoney and be ranked above 0 by
									// doubleCompare. The trimmed raw text is stored and the
									// formatted price is shown. For example, " 12.5 " is stored as
									// "12.5".
									double nInputMoney = 0.00f;
									if (StringUtils.isNotBlank(sInputContent)) {
										if(!StrUtils.isMoney(sInputContent.trim())){
											AppUtils.showToast(getApplicationContext(), "填写的金额格式不正确");
											return;
										}else{
											nInputMoney = StrUtils.stringToDouble(sInputContent.trim());
											if (1 > NumberUtils.doubleCompare(nInputMoney, 0)) {
												AppUtils.showToast(getApplicationContext(), "填写金额必须大于0");
												return;
											}
										}
									}
									
									mData.getInput().setInputMoney(StringUtils.isNotBlank(sInputContent)?sInputContent.trim():"");
									((TextView) findViewById(R.id.invoice_price_tv)).setText(StringUtils.isNotBlank(sInputContent)?StrUtils.formatPrice(nInputMoney):"");
								}
							});
				}
			});
			
			// 上传发票
			companyView.findViewById(R.id.upload_invoice_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != mData.getInput()){
						// The last argument names the annex field the upload fills. The invoice
						// and the detail list differ only there and in the first code.
						goOrderUploadFun("12,0,0", mData.getId(), "12", mData.getInput().getHandleRank()+"", mData.getInput().getCompanyId(), "input_invoice_annex");
					}
				}
			});
			
			// 上传清单
			companyView.findViewById(R.id.upload_detailed_statement_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != mData.getInput()){
						goOrderUploadFun("12,1,0", mData.getId(), "12", mData.getInput().getHandleRank()+"", mData.getInput().getCompanyId(), "input_detail_annex");
					}
				}
			});
		}else{
			
			// 查看发票
			companyView.findViewById(R.id.upload_invoice_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != mData.getInput()){
						goAttachmentFun(mData.getId(), "12", mData.getInput().getHandleRank()+"", mData.getInput().getCompanyId(), "input_invoice_annex");
					}
				}
			});
			// 查看清单
			companyView.findViewById(R.id.upload_detailed_statement_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != mData.getInput()){
						goAttachmentFun(mData.getId(), "12", mData.getInput().getHandleRank()+"", mData.getInput().getCompanyId(), "input_detail_annex");
					}
				}
			});
		}
		
		// Every audit sub-view is reset to hidden, so exactly one branch below decides what shows.
		companyView.findViewById(R.id.audit_root_ll).setVisibility(View.VISIBLE);
		companyView.findViewById(R.id.audit_ll).setVisibility(View.GONE);
		companyView.findViewById(R.id.audit_result_ll).setVisibility(View.GONE);
		companyView.findViewById(R.id.agree_result_rejected_ll).setVisibility(View.GONE);
		companyView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.GONE);
		
		if(1 == nodeDataBean.getNodeStatus()){
			// 审核按钮UI
  		    companyView.findViewById(R.id.rejected_tv).setEnabled(false);
  		    // INVISIBLE rather than GONE keeps the reject button's space, so the agree button does
  		    // not shift.
  		    companyView.findViewById(R.id.rejected_tv).setVisibility(View.INVISIBLE);
  		    ((TextView) companyView.findViewById(R.id.rejected_tv)).setBackground(null);
			((TextView) companyView.findViewById(R.id.agree_tv)).setText("确认收票");
  			
  			companyView.findViewById(R.id.audit_ll).setVisibility(View.VISIBLE);
  			
  			companyView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
  				@Override
  				public void onClick(View v) {
  					showInputAuditDialogFun();
  				}
  			});
  		}else{
  			// 审核结果
			((TextView) companyView.findViewById(R.id.agree_result_agree_title_tv)).setText("确认结果");
			companyView.findViewById(R.id.agree_result_agree_title_tv).setVisibility(View.GONE);
			
			((TextView) companyView.findViewById(R.id.agree_result_agree_tv)).setText("已确认收票");
			companyView.findViewById(R.id.audit_result_ll).setVisibility(View.VISIBLE);
			companyView.findViewById(R.id.agree_result_agree_ll).setVisibility(View.VISIBLE);
  		}
		
		companyRootLL.addView(companyView);
		
		mNodeAreaRL.addView(nodeView);
	}
	
	/**
	 * 进项单确认进项审核弹框
	 */
	private void showInputAuditDialogFun(){
		// The checks run in order: invoice annex, amount present, amount format, amount above 0.
		// The first failure shows a toast and stops before the dialog.
		if(null == mData || null == mData.getInput()){
			return;
		}
		
		if(StringUtils.isBlank(mData.getInput().getInputInvoiceAnnex())){
			AppUtils.showToast(getApplicationContext(), "请上传发票附件");
			return;
		}
		
		if(StringUtils.isBlank(mData.getInput().getInputMoney())){
			AppUtils.showToast(getApplicationContext(), "请填写进项票金额");
			return;
		}
		
		if(!StrUtils.isMoney(mData.getInput().getInputMoney())){
			AppUtils.showToast(getApplicationContext(), "填写的进项票金额格式不正确");
			return;
		}
		
		double nInputMoney = StrUtils.stringToDouble(mData.getInput().getInputMoney());
		if (1 > NumberUtils.doubleCompare(nInputMoney, 0)) {
			AppUtils.showToast(getApplicationContext(), "填写的进项票金额必须大于0");
			return;
		}
		
		showAlertDialog("确认信息无误\n\n进项收票金额："+mData.getInput().getPurchaseAmount()+"元\n采购总价："+StrUtils.formatPrice(nInputMoney)+"元", new OnDialogConfirmListener() {
			@Override
			public void onConfirm() {
				inputAuditFun();
			}
		});
	}
	
	/**
	 * 进项单确认进项审核
	 */
	private void inputAuditFun(){
		// Checked again because mData can change between showing the dialog and confirming it.
		if(null == mData || null == mData.getInput()){
			return;
		}
		
		// 显示加载状态
		showLoadingView(false);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id", mData.getId());
		map.put("node_type", mNodeType+"");
		map.put("handle_rank", mData.getInput().getHandleRank()+"");
		
		// --------------操作提交的数据格式-start----------------//
		SubmitInputBean inputUpper = new SubmitInputBean();
		inputUpper.setOrderUpperId(mData.getInput().getOrderUpperId());
		inputUpper.setCompanyId(mData.getInput().getCompanyId());
		
		// This path never rejects, so the remark is always empty.
		inputUpper.setNodeStatus("2");
		// 驳回理由
		inputUpper.setRemark("");
		
		SubmitInputContentBean inputUpperContent = new SubmitInputContentBean();
		// 进项金额
		inputUpperContent.setInputMoney(mData.getInput().getInputMoney());
		// 进项发票凭证
		inputUpperContent.setInputInvoiceAnnex(StringUtils.isNotBlank(mData.getInput().getInputInvoiceAnnex())?mData.getInput().getInputInvoiceAnnex():"");
		// 进项明细凭证
		inputUpperContent.setInputDetailAnnex(StringUtils.isNotBlank(mData.getInput().getInputDetailAnnex())?mData.getInput().getInputDetailAnnex():"");
		// As in paybackAuditFun, the content is a JSON string nested inside the outer JSON. Here
		// "upper" is a single object, while "lower" there is a one-element list.
		inputUpper.setContent(new Gson().toJson(inputUpperContent));
		// --------------操作提交的数据格式-end----------------//
		
		String upper = new Gson().toJson(inputUpper);
		upper = StringUtils.isNotBlank(upper)?upper:"";
		map.put("upper", upper);
		
        GsonRequest<BaseJsonBean> respRequest = new GsonRequest<BaseJsonBean>(PlanDetailActivity.this, Request.Method.POST, "/api/order/audit",
        		BaseJsonBean.class, new Response.Listener<BaseJsonBean>() {

					@Override
					public void onResponse(BaseJsonBean response) {
						AppUtils.showToast(getApplicationContext(), response.getMessage());
						dismissLoadingView();
						
						inputAuditFinishFun();
					}
				}, new GsonErrorListener(PlanDetailActivity.this) {
			
			@Override
			public void onGsonErrorRespinse(VolleyError error) {
				dismissLoadingView();
			}
          }, map,
          null);
		  
		VolleyRequestQueueManager.getInstance().addRequest(this, respRequest, sVolleyTag);
	}
	
	/**
	 * This runs only after a response, so getInput() was non-null when the request was built.
	 */
	private void inputAuditFinishFun(){
		Message msg = new Message();
        msg.what = 1000;
        msg.obj = mData.getInput().getHandleRank()+"";
        mHandler.sendMessage(msg);
        
        sendAppLocalBroadcastFun();
	}
}
