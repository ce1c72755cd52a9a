/*
 * Holds one order record together with company, payment, attachment and car data, filled by Gson
 * from JSON with snake_case keys, plus extra fields the client fills through setters. Money
 * amounts arrive as strings that may contain thousands separators. The ...Number getters strip the
 * commas and parse the rest to double, falling back to 0. The ...NotZero checks parse the same way
 * but report only values above zero. Status words become booleans by a case-insensitive comparison
 * with "check", and integer codes by fixed equality tests. Attachment lists pass through content
 * both ways: setAnnex writes them as a one-key JSON object, and getRiskAnnex lazily reads the
 * risk_annex key back out.
 */
package cn.dralaria.carsdaq.beans;

import cn.dralaria.carsdaq.utils.NumberUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * Gson binds fields by reflection, so fields declared anywhere in the body are mapped, including
 * those placed after the methods. A key missing from the JSON leaves its field at the Java
 * default: null for strings and objects, 0 for ints, false for booleans.
 */
public class CompanyInfoBean {

	@SerializedName("company_id")
	private String companyId;
	@SerializedName("vat_company_name")
	private String vatCompanyName;
	@SerializedName("vat_bank_name")
	private String vatBankName;
	@SerializedName("vat_bank_number")
	private String vatBankNumber;
	@SerializedName("vat_bank_branch")
	private String vatBankBranch;
	@SerializedName("vat_bank_cnaps_code")
	private String vatBankCnapsCode;
	@SerializedName("company_name")
	private String companyName;
    @SerializedName("company_tin")
    private String companyTin;
	@SerializedName("company_address")
	private String companyAddress;
	@SerializedName("company_phone")
	private String companyPhone;
	@SerializedName("bank_name")
	private String bankName;
	@SerializedName("bank_number")
	private String bankNumber;
	@SerializedName("business_entity")
	private String businessEntity;
	@SerializedName("business_license")
	private String businessLicense;
	@SerializedName("business_entity_id_pic")
	private String businessEntityIdPic;
	@SerializedName("cooperation_time")
	private String cooperationTime;
	@SerializedName("order_number")
	private String orderNumber;
	private String id;
	@SerializedName("order_id")
	private String orderId;
	/**
	 * Primitive int, so an absent or null type key reads as 0, not as a missing value.
	 */
	@SerializedName("type")
	private int type;
    @SerializedName("type_name")
    private String typeName;
    @SerializedName("node_status_name")
    private String nodeStatusName;
	/**
	 * Primitive, so an order without node_status reports 0 until setNodeStatus overwrites it.
	 */
	@SerializedName("node_status")
	private int nodeStatus;
	@SerializedName("middle_remark")
    private String middleRemark;
	/**
	 * Read only through isMiddleNodeStatusAuditIng, which treats the value 1 as the in-progress
	 * state.
	 */
	@SerializedName("middle_node_status")
	private int middleNodeStatus;
    @SerializedName("order_upper_id")
    private String orderUpperId;
    @SerializedName("order_lower_id")
    private String orderLowerId;
	/**
	 * Carries attachment JSON of the form {"key":[...]}. setAnnex writes it, and getRiskAnnex
	 * parses it when riskAnnex has not been filled. setContent replaces it directly without
	 * touching riskAnnex.
	 */
	private String content;
	private String remark;
    @SerializedName("company_check")
    private int companyCheck;//2 checked
	@SerializedName("contract_number")
	private String contractNumber;
	@SerializedName("contract_path")
	private String contractPath;
	@SerializedName("contract_path_url")
	private String contractPathUrl;
    //transport
	@SerializedName("courier_number_receive")
	private String courierNumberReceive;
    @SerializedName("courier_number_send")
	private String courierNumberSend;
	@SerializedName("sell_deposit")
	private String sellDeposit;
	@SerializedName("sell_deposit_format")
	private String sellDepositFormat;
	@SerializedName("sell_total")
	private String sellTotal;
	@SerializedName("sell_price_total")
	private String sellPriceTotal;
	@SerializedName("service_charge")
	private String serviceCharge;
	@SerializedName("service_charge_format")
	private String serviceChargeFormat;
	@SerializedName("payment_period")
	private String paymentPeriod;
    @SerializedName("service_charge_payer_company")
	private CompanyInfoBean serviceChargePayerCompany;
	@SerializedName("pay_sell_deposit")
	private String paySellDeposit;
	@SerializedName("pay_service_charge")
	private String payServiceCharge;
	@SerializedName("final_payment")
	private String finalPayment;
	@SerializedName("final_residence_time")
	private String finalResidenceTime;
	@SerializedName("final_paytime")
	private String finalPaytime;
	@SerializedName("final_overdue_paid")
	private String finalOverduePaid;
	@SerializedName("final_overdue_paid_format")
	private String finalOverduePaidFormat;
	@SerializedName("final_overdue_date")
	private String finalOverdueDate;
	@SerializedName("final_overdue_mark")
	private String finalOverdueMark;
	@SerializedName("final_overdue")
	private String finalOverdue;
	@SerializedName("service_charge_residence_time")
	private String serviceChargeResidenceTime;
	@SerializedName("service_charge_paytime")
	private String serviceChargePaytime;
	@SerializedName("service_charge_overdue_paid")
	private String serviceChargeOverduePaid;
	@SerializedName("service_charge_overdue_paid_format")
	private String serviceChargeOverduePaidFormat;
	@SerializedName("service_charge_overdue_date")
	private String serviceChargeOverdueDate;
	@SerializedName("service_charge_overdue_mark")
	private String serviceChargeOverdueMark;
	@SerializedName("service_charge_overdue")
	private String serviceChargeOverdue;
	@SerializedName("purchase_total")
	private String purchaseTotal;

	@SerializedName("finance_dj")
	private String financeDj;
	@SerializedName("finance_fwf")
	private String financeFwf;
	@SerializedName("finance_wk")
	private String financeWk;
	@SerializedName("interest_wk_info")
    private OutputInfo interestWkInfo;
    @SerializedName("interest_fwf_info")
    private OutputInfo interestFwfInfo;

    @SerializedName("output_info")
    private OutputInfo outputInfo;
	@SerializedName("output_fwf_info")
    private OutputInfo outputFwfInfo;
	@SerializedName("output_service_charge_annex")
	private String outputServiceChargeAnnex;
	@SerializedName("output_service_charge_detail_annex")
	private String outputServiceChargeDetailAnnex;

	@SerializedName("trader_wk")
	private String traderWk;
	@SerializedName("trader_fwf")
	private String traderFwf;
	@SerializedName("pic_wk")
	private String picWk;
	@SerializedName("pic_fwf")
	private String picFwf;

	/**
	 * These exemption fields carry no JSON key annotation and are set by the client through the
	 * setters. The switch starts false, and the string fields start null.
	 */
	private boolean interestWkExemptionSwitch;
    private String interestWkExemptionPrice;
	private String interestWkPaymentReceipt;
	private String interestWkNote;
	private String interestWkRemark;
	/**
	 * The amount read by getInterestWkExemptionNumber and isInterestWkExemptionNotZero. It is
	 * separate from interestWkExemptionPrice, which only the setter fills.
	 */
	@SerializedName("interest_wk_exemption")
	private String interestWkExemption;

	private boolean interestFwfExemptionSwitch;
    private String interestFwfExemptionPrice;
    private String interestFwfNote;
    private String interestFwfPaymentReceipt;
    private String interestFwfRemark;
	@SerializedName("interest_fwf_exemption")
	private String interestFwfExemption;

	@SerializedName("trade_number")
    private String tradeNumber;
    @SerializedName("trade_path")
    private String tradePath;
    @SerializedName("trade_path_url")
    private String tradePathUrl;

    @SerializedName("revision_annex")
    private String revisionAnnex;
    @SerializedName("revision_trade_annex")
    private String revisionTradeAnnex;
	@SerializedName("sign_trade_annex")
    private String signTradeAnnex;
	@SerializedName("sign_annex")
    private String signAnnex;

	@SerializedName("depart_sell_time")
	private String departSellTime;
	@SerializedName("depart_vin_annex")
	private String departVinAnnex;
	@SerializedName("depart_start_video")
	private String departStartVideo;
	@SerializedName("depart_formalities")
	private String departFormalities;
	@SerializedName("delivery_time")
	private String deliveryTime;
	@SerializedName("delivery_check_sheet")
	private String deliveryCheckSheet;
	@SerializedName("delivery_check_video")
	private String deliveryCheckVideo;

	@SerializedName("payment_operate_wk_time")
    private String paymentOperateWkTime;
    @SerializedName("payment_operate_fwf_time")
    private String paymentOperateFwfTime;
    @SerializedName("payment_trader_wk_annex")
    private String paymentTraderWkAnnex;
    @SerializedName("payment_trader_fwf_annex")
    private String paymentTraderFwfAnnex;

    @SerializedName("revision_operate_dj_time")
    private String revisionOperateDjTime;
    @SerializedName("revision_operate_fwf_time")
    private String revisionOperateFwfTime;
    private String revisionTraderDjAnnex;
    private String revisionTraderFwfAnnex;

    //税务信息
    @SerializedName("invoice_type_name")
    private String invoiceTypeName;

    //carInfo
    @SerializedName("lower_cars")
    private ArrayList<CarInfoBean> lowerCars;
    /**
     * A client-side flag set through setServiecFee, independent of serviceCharge.
     * isServiecFeeNotZero never reads it; that method parses serviceCharge instead.
     */
    private boolean isServiecFee =  false;

	/**
	 * Gson skips transient fields by default in both directions, so this annotation has no effect
	 * under default settings. The list stays null after deserialization until getRiskAnnex fills
	 * it from content.
	 */
	@SerializedName("risk_annex")
	private transient ArrayList<OrderUploadDataBean> riskAnnex;//key是risk_annex，未设置时从content解析

	/**
	 * Minimal shape used only to extract the risk_annex array from content. Any other keys present
	 * in content are ignored during parsing.
	 */
	public class ContentDataBean {
		@SerializedName("risk_annex")
		private ArrayList<OrderUploadDataBean> riskAnnex;

        public ArrayList<OrderUploadDataBean> getRiskAnnex() {
            return riskAnnex;
        }

    }

	public String getId() {
		return id;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public int getType() {
		return type;
	}

    public String getTypeName() {
        return typeName;
    }

    public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

    public String getVatCompanyName() {
        return vatCompanyName;
    }

    public String getVatBankName() {
        return vatBankName;
    }

    public String getVatBankNumber() {
        return vatBankNumber;
    }

    public String getVatBankBranch() {
        return vatBankBranch;
    }

    public String getVatBankCnapsCode() {
        return vatBankCnapsCode;
    }

    public String getCompanyName() {
		return companyName;
	}

	public String getCompanyTin() {
        return companyTin;
    }

    public String getCompanyAddress() {
		return companyAddress;
	}

	public String getCompanyPhone() {
		return companyPhone;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankNumber() {
		return bankNumber;
	}

	public String getBusinessEntity() {
		return businessEntity;
	}

	public String getBusinessLicense() {
		return businessLicense;
	}

	public String getBusinessEntityIdPic() {
		return businessEntityIdPic;
	}

	public String getCooperationTime() {
		return cooperationTime;
	}

	public int getNodeStatus() {
		return nodeStatus;
	}

    public void setNodeStatus(int nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public String getNodeStatusName() {
        return nodeStatusName;
    }

    public String getMiddleRemark() {
        return middleRemark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPaymentPeriod() {
        return paymentPeriod;
    }

    public String getOrderUpperId() {
        return orderUpperId;
    }

    public String getOrderLowerId() {
        return orderLowerId;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public String getContractPath() {
        return contractPath;
    }

    public String getContractPathUrl() {
        return contractPathUrl;
    }

    public String getCourierNumberReceive() {
        return courierNumberReceive;
    }

    public void setCourierNumberReceive(String courierNumberReceive) {
        this.courierNumberReceive = courierNumberReceive;
    }

    public String getCourierNumberSend() {
        return courierNumberSend;
    }

    public void setCourierNumberSend(String courierNumberSend) {
        this.courierNumberSend = courierNumberSend;
    }

    public String getSellDeposit() {
        return sellDeposit;
    }

	/**
	 * Trace: "12,500.00" loses its comma to become "12500.00", which parses to 12500.0. A null,
	 * empty or whitespace-only value returns 0 without parsing. Text that does not parse, such as
	 * "--", also ends at 0. Every ...Number getter in this class follows the same steps on its own
	 * field.
	 */
	public double getSellDepositNumber() {
		double result = 0;
		if (StringUtils.isNotBlank(sellDeposit)) {
			// Commas are removed first because Double.parseDouble rejects grouping separators.
			// Without this step "1,000" would fail to parse and silently return 0.
			String tmpPrice = StringUtils.replace(sellDeposit, ",", "");
			try {
				// A parse failure is caught and ignored, leaving result at 0. Callers therefore
				// cannot tell a real zero apart from an invalid amount.
				result = Double.parseDouble(tmpPrice);
			} catch (Exception ex) {
			}
		}
		return result;
	}

    public String getSellDepositFormat() {
        return sellDepositFormat;
    }

    public String getServiceCharge() {
		return serviceCharge;
	}

	/**
	 * Same comma-stripping parse as getSellDepositNumber, applied to serviceCharge.
	 */
	public double getServiceChargeNumber() {
		double result = 0;
		if (StringUtils.isNotBlank(serviceCharge)) {
			String tmpPrice = StringUtils.replace(serviceCharge, ",", "");
			try {
				result = Double.parseDouble(tmpPrice);
			} catch (Exception ex) {
			}
		}
		return result;
	}

    public CompanyInfoBean getServiceChargePayerCompany() {
        return serviceChargePayerCompany;
    }

    /**
     * StringUtils.equalsIgnoreCase is null-safe, so "check" or "CHECK" gives true, while null or
     * any other word gives false. The other "check" flags below work the same way on their own
     * fields.
     */
    public boolean isFinanceDj() {
		return StringUtils.equalsIgnoreCase(financeDj, "check");
	}

	public boolean isFinanceFwf() {
		return StringUtils.equalsIgnoreCase(financeFwf, "check");
	}

    public String getRevisionTraderDjAnnex() {
        return revisionTraderDjAnnex;
    }

    public void setRevisionTraderDjAnnex(String revisionTraderDjAnnex) {
        this.revisionTraderDjAnnex = revisionTraderDjAnnex;
    }

    public String getRevisionTraderFwfAnnex() {
        return revisionTraderFwfAnnex;
    }

    public void setRevisionTraderFwfAnnex(String revisionTraderFwfAnnex) {
        this.revisionTraderFwfAnnex = revisionTraderFwfAnnex;
    }

    public boolean isServiecFee() {
        return isServiecFee;
    }

    public void setServiecFee(boolean serviecFee) {
        isServiecFee = serviecFee;
    }

    public ArrayList<CarInfoBean> getLowerCars() {
        return lowerCars;
    }

    /**
     * Parses sellDeposit as getSellDepositNumber does, then returns true only when
     * NumberUtils.doubleCompare ranks the number above 0.0. For example, "1,000" is true, while
     * "0.00", "-5", blank and unparseable text are all false. The other ...NotZero methods repeat
     * this on their own fields.
     */
    public boolean isSellDepositNotZero(){
		if(StringUtils.isNotBlank(sellDeposit)){
			String tmpStr = StringUtils.replace(sellDeposit, ",", "");
			double number = 0;
			try{
				number = Double.parseDouble(tmpStr);
			}catch (Exception ex){
			}
			if(NumberUtils.doubleCompare(number, 0.0d) > 0){
				return true;
			}
		}
		return false;
	}

    /**
     * Despite the name, this checks the serviceCharge amount, not the isServiecFee flag.
     */
    public boolean isServiecFeeNotZero(){
		if(StringUtils.isNotBlank(serviceCharge)){
			String tmpStr = StringUtils.replace(serviceCharge, ",", "");
			double number = 0;
			try{
				number = Double.parseDouble(tmpStr);
			}catch (Exception ex){
			}
			if(NumberUtils.doubleCompare(number, 0.0d) > 0){
				return true;
			}
		}
		return false;
	}

    public String getRevisionOperateDjTime() {
        // Returns "" for null, empty or whitespace-only values, so a stored "  " comes back as "".
        // Callers can display or concatenate the result without a null check.
        return StringUtils.isNotBlank(revisionOperateDjTime)?revisionOperateDjTime:"";
    }

    public void setRevisionOperateDjTime(String revisionOperateDjTime) {
        this.revisionOperateDjTime = revisionOperateDjTime;
    }

    public String getRevisionOperateFwfTime() {
        // Same blank-to-empty rule as getRevisionOperateDjTime, applied to the Fwf time.
        return StringUtils.isNotBlank(revisionOperateFwfTime)?revisionOperateFwfTime:"";
    }

    public void setRevisionOperateFwfTime(String revisionOperateFwfTime) {
        this.revisionOperateFwfTime = revisionOperateFwfTime;
    }

    public String getDepartSellTime() {
        return departSellTime;
    }

    public void setDepartSellTime(String departSellTime) {
        this.departSellTime = departSellTime;
    }

    public String getDepartVinAnnex() {
        return departVinAnnex;
    }

    public void setDepartVinAnnex(String departVinAnnex) {
        this.departVinAnnex = departVinAnnex;
    }

    public String getDepartStartVideo() {
        return departStartVideo;
    }

    public void setDepartStartVideo(String departStartVideo) {
        this.departStartVideo = departStartVideo;
    }

    public String getDepartFormalities() {
        return departFormalities;
    }

    public void setDepartFormalities(String departFormalities) {
        this.departFormalities = departFormalities;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getDeliveryCheckSheet() {
        return deliveryCheckSheet;
    }

    public void setDeliveryCheckSheet(String deliveryCheckSheet) {
        this.deliveryCheckSheet = deliveryCheckSheet;
    }

    public String getDeliveryCheckVideo() {
        return deliveryCheckVideo;
    }

    public void setDeliveryCheckVideo(String deliveryCheckVideo) {
        this.deliveryCheckVideo = deliveryCheckVideo;
    }

	/**
	 * Same case-insensitive "check" test as isFinanceDj, on financeWk.
	 */
	public boolean isFinanceWk() {
		return StringUtils.equalsIgnoreCase(financeWk, "check");
	}

	public String getPaySellDeposit() {
		return paySellDeposit;
	}

    public String getSellPriceTotal() {
        return sellPriceTotal;
    }

	public String getFinalPayment() {
		return finalPayment;
	}

	/**
	 * Positive-only test on finalPayment, with the same comma stripping and zero fallback as
	 * isSellDepositNotZero.
	 */
	public boolean isFinalPaymentNotZero(){
		if(StringUtils.isNotBlank(finalPayment)){
			String tmpStr = StringUtils.replace(finalPayment, ",", "");
			double number = 0;
			try{
				number = Double.parseDouble(tmpStr);
			}catch (Exception ex){
			}
			if(NumberUtils.doubleCompare(number, 0.0d) > 0){
				return true;
			}
		}
		return false;
	}

	public String getPurchaseTotal() {
		return purchaseTotal;
	}

	public String getPayServiceCharge() {
		return payServiceCharge;
	}

	/**
	 * Positive-only test on payServiceCharge; blank or unparseable text gives false.
	 */
	public boolean isPayServiceChargeNotZero(){
		if(StringUtils.isNotBlank(payServiceCharge)){
			String tmpStr = StringUtils.replace(payServiceCharge, ",", "");
			double number = 0;
			try{
				number = Double.parseDouble(tmpStr);
			}catch (Exception ex){
			}
			if(NumberUtils.doubleCompare(number, 0.0d) > 0){
				return true;
			}
		}
		return false;
	}

    public String getPaymentOperateWkTime() {
        return paymentOperateWkTime;
    }

    public void setPaymentOperateWkTime(String paymentOperateWkTime) {
        this.paymentOperateWkTime = paymentOperateWkTime;
    }

    public String getPaymentOperateFwfTime() {
        return paymentOperateFwfTime;
    }

    public void setPaymentOperateFwfTime(String paymentOperateFwfTime) {
        this.paymentOperateFwfTime = paymentOperateFwfTime;
    }

    public String getPaymentTraderWkAnnex() {
        return paymentTraderWkAnnex;
    }

    public void setPaymentTraderWkAnnex(String paymentTraderWkAnnex) {
        this.paymentTraderWkAnnex = paymentTraderWkAnnex;
    }

    public String getPaymentTraderFwfAnnex() {
        return paymentTraderFwfAnnex;
    }

    public void setPaymentTraderFwfAnnex(String paymentTraderFwfAnnex) {
        this.paymentTraderFwfAnnex = paymentTraderFwfAnnex;
    }

    /**
     * Lazily fills riskAnnex from content and caches it. Parsing happens only when the list is
     * null or empty and content is not blank; otherwise the current list is returned, which may be
     * null. Once a non-empty list is cached, later changes to content through setAnnex or
     * setContent are not reflected. The caller receives the cached list itself, not a copy.
     */
    public ArrayList<OrderUploadDataBean> getRiskAnnex() {
		// An empty list is handled like a missing one, so content is parsed again on every call
		// for as long as the result stays empty.
		if(riskAnnex == null || riskAnnex.isEmpty()){
			if(StringUtils.isNotBlank(content)){
				Gson gson = new Gson();
				// Malformed JSON in content makes Gson throw, and nothing here catches it, so the
				// exception reaches the caller.
				ContentDataBean contentData = gson.fromJson(content, ContentDataBean.class);
				if(contentData != null){
					// If content has no risk_annex key, this stores null, and the next call tries
					// to parse content again.
					riskAnnex = contentData.getRiskAnnex();
				}
			}
		}
		return riskAnnex;
	}

	public String getSellTotal() {
		return sellTotal;
	}

	/**
	 * Parses sellTotal, not a separate interest field, using the same comma stripping and zero
	 * fallback.
	 */
	public double getInterestSellTotalNumber() {
		double result = 0;
		if (StringUtils.isNotBlank(sellTotal)) {
			String tmpPrice = StringUtils.replace(sellTotal, ",", "");
			try {
				result = Double.parseDouble(tmpPrice);
			} catch (Exception ex) {
			}
		}
		return result;
	}

	public String getInterestWkExemption() {
		return interestWkExemption;
	}

	/**
	 * Reads the JSON-supplied interestWkExemption, not interestWkExemptionPrice, which only the
	 * setter fills.
	 */
	public double getInterestWkExemptionNumber() {
		double result = 0;
		if (StringUtils.isNotBlank(interestWkExemption)) {
			String tmpPrice = StringUtils.replace(interestWkExemption, ",", "");
			try {
				result = Double.parseDouble(tmpPrice);
			} catch (Exception ex) {
			}
		}
		return result;
	}

	public boolean isInterestWkExemptionNotZero(){
		if(StringUtils.isNotBlank(interestWkExemption)){
			String tmpStr = StringUtils.replace(interestWkExemption, ",", "");
			double number = 0;
			try{
				number = Double.parseDouble(tmpStr);
			}catch (Exception ex){
			}
			if(NumberUtils.doubleCompare(number, 0.0d) > 0){
				return true;
			}
		}
		return false;
	}

	public String getInterestFwfExemption() {
		return interestFwfExemption;
	}

	/**
	 * Same parse as getInterestWkExemptionNumber, on the Fwf exemption amount.
	 */
	public double getInterestFwfExemptionNumber() {
		double result = 0;
		if (StringUtils.isNotBlank(interestFwfExemption)) {
			String tmpPrice = StringUtils.replace(interestFwfExemption, ",", "");
			try {
				result = Double.parseDouble(tmpPrice);
			} catch (Exception ex) {
			}
		}
		return result;
	}

	public boolean isInterestFwfExemptionNotZero(){
		if(StringUtils.isNotBlank(interestFwfExemption)){
			String tmpStr = StringUtils.replace(interestFwfExemption, ",", "");
			double number = 0;
			try{
				number = Double.parseDouble(tmpStr);
			}catch (Exception ex){
			}
			if(NumberUtils.doubleCompare(number, 0.0d) > 0){
				return true;
			}
		}
		return false;
	}

	public String getServiceChargeOverdue() {
		return serviceChargeOverdue;
	}

	/**
	 * Positive-only test on serviceChargeOverdue; "0" and negative values give false.
	 */
	public boolean isServiceChargeOverdueNotZero(){
		if(StringUtils.isNotBlank(serviceChargeOverdue)){
			String tmpStr = StringUtils.replace(serviceChargeOverdue, ",", "");
			double number = 0;
			try{
				number = Double.parseDouble(tmpStr);
			}catch (Exception ex){
			}
			if(NumberUtils.doubleCompare(number, 0.0d) > 0){
				return true;
			}
		}
		return false;
	}

	public String getServiceChargeOverdueMark() {
		return serviceChargeOverdueMark;
	}

	/**
	 * Parses the overdue mark as a number, so any non-numeric mark comes back as 0.
	 */
	public double getServiceChargeOverdueMarkNumber() {
		double result = 0;
		if (StringUtils.isNotBlank(serviceChargeOverdueMark)) {
			String tmpPrice = StringUtils.replace(serviceChargeOverdueMark, ",", "");
			try {
				result = Double.parseDouble(tmpPrice);
			} catch (Exception ex) {
			}
		}
		return result;
	}

	public String getServiceChargeOverduePaid() {
		return serviceChargeOverduePaid;
	}

	public double getServiceChargeOverduePaidNumber() {
		double result = 0;
		if (StringUtils.isNotBlank(serviceChargeOverduePaid)) {
			String tmpPrice = StringUtils.replace(serviceChargeOverduePaid, ",", "");
			try {
				result = Double.parseDouble(tmpPrice);
			} catch (Exception ex) {
			}
		}
		return result;
	}

	/**
	 * Pairs with getServiceChargeOverduePaidNumber: it is true exactly when that getter would
	 * return a value above zero by NumberUtils.doubleCompare.
	 */
	public boolean isServiceChargeOverduePaidNotZero(){
		if(StringUtils.isNotBlank(serviceChargeOverduePaid)){
			String tmpStr = StringUtils.replace(serviceChargeOverduePaid, ",", "");
			double number = 0;
			try{
				number = Double.parseDouble(tmpStr);
			}catch (Exception ex){
			}
			if(NumberUtils.doubleCompare(number, 0.0d) > 0){
				return true;
			}
		}
		return false;
	}

	public String getServiceChargeOverdueDate() {
		return serviceChargeOverdueDate;
	}

	public String getServiceChargePaytime() {
		return serviceChargePaytime;
	}

	public String getServiceChargeResidenceTime() {
		return serviceChargeResidenceTime;
	}

	public String getFinalOverdue() {
		return finalOverdue;
	}

	public boolean isFinalOverdueNotZero(){
		if(StringUtils.isNotBlank(finalOverdue)){
			String tmpStr = StringUtils.replace(finalOverdue, ",", "");
			double number = 0;
			try{
				number = Double.parseDouble(tmpStr);
			}catch (Exception ex){
			}
			if(NumberUtils.doubleCompare(number, 0.0d) > 0){
				return true;
			}
		}
		return false;
	}

	public String getFinalOverdueMark() {
		return finalOverdueMark;
	}

	/**
	 * Same numeric reading of a mark string as getServiceChargeOverdueMarkNumber, on the
	 * final-payment mark.
	 */
	public double getFinalOverdueMarkNumber() {
		double result = 0;
		if (StringUtils.isNotBlank(finalOverdueMark)) {
			String tmpPrice = StringUtils.replace(finalOverdueMark, ",", "");
			try {
				result = Double.parseDouble(tmpPrice);
			} catch (Exception ex) {
			}
		}
		return result;
	}

	public String getFinalOverduePaid() {
		return finalOverduePaid;
	}

	public double getFinalOverduePaidNumber() {
		double result = 0;
		if (StringUtils.isNotBlank(finalOverduePaid)) {
			String tmpPrice = StringUtils.replace(finalOverduePaid, ",", "");
			try {
				result = Double.parseDouble(tmpPrice);
			} catch (Exception ex) {
			}
		}
		return result;
	}

	/**
	 * Positive-only test on finalOverduePaid, parsed like getFinalOverduePaidNumber.
	 */
	public boolean isFinalOverduePaidNotZero(){
		if(StringUtils.isNotBlank(finalOverduePaid)){
			String tmpStr = StringUtils.replace(finalOverduePaid, ",", "");
			double number = 0;
			try{
				number = Double.parseDouble(tmpStr);
			}catch (Exception ex){
			}
			if(NumberUtils.doubleCompare(number, 0.0d) > 0){
				return true;
			}
		}
		return false;
	}

	public String getFinalOverdueDate() {
		return finalOverdueDate;
	}

	public String getFinalPaytime() {
		return finalPaytime;
	}

	public String getFinalResidenceTime() {
		return finalResidenceTime;
	}

	/**
	 * Reads interestWk, which is declared near the end of the class. Gson fills it like the fields
	 * at the top.
	 */
	public boolean isInterestWk() {
		return StringUtils.equalsIgnoreCase(interestWk, "check");
	}

	public boolean isInterestFwf() {
		return StringUtils.equalsIgnoreCase(interestFwf, "check");
	}

    public boolean isOutputFwf() {
        return StringUtils.equalsIgnoreCase(outputFwf, "check");
    }

    /**
     * True only when the output key holds "check" in any letter case; an absent key gives false.
     */
    public boolean isOutput() {
        return StringUtils.equalsIgnoreCase(output, "check");
    }

    public String getOutputAnnex() {
        return outputAnnex;
    }

    public void setOutputAnnex(String outputAnnex) {
        this.outputAnnex = outputAnnex;
    }

    public String getOutputDetailAnnex() {
        return outputDetailAnnex;
    }

    public void setOutputDetailAnnex(String outputDetailAnnex) {
        this.outputDetailAnnex = outputDetailAnnex;
    }

    public String getOutputWkAnnex() {
        return outputWkAnnex;
    }

    public void setOutputWkAnnex(String outputWkAnnex) {
        this.outputWkAnnex = outputWkAnnex;
    }

    public String getOutputWkDetailAnnex() {
        return outputWkDetailAnnex;
    }

    public void setOutputWkDetailAnnex(String outputWkDetailAnnex) {
        this.outputWkDetailAnnex = outputWkDetailAnnex;
    }

    public String getOutputFwfAnnex() {
        return outputFwfAnnex;
    }

    public void setOutputFwfAnnex(String outputFwfAnnex) {
        this.outputFwfAnnex = outputFwfAnnex;
    }

    public String getOutputFwfDetailAnnex() {
        return outputFwfDetailAnnex;
    }

    public void setOutputFwfDetailAnnex(String outputFwfDetailAnnex) {
        this.outputFwfDetailAnnex = outputFwfDetailAnnex;
    }

    public String getOutputServiceChargeAnnex() {
		return outputServiceChargeAnnex;
	}

	public void setOutputServiceChargeAnnex(String outputServiceChargeAnnex) {
		this.outputServiceChargeAnnex = outputServiceChargeAnnex;
	}

	public String getOutputServiceChargeDetailAnnex() {
		return outputServiceChargeDetailAnnex;
	}

	public void setOutputServiceChargeDetailAnnex(String outputServiceChargeDetailAnnex) {
		this.outputServiceChargeDetailAnnex = outputServiceChargeDetailAnnex;
	}

	/**
	 * Each trader and pic flag compares its own string field with "check" independently; nothing
	 * ties the Wk and Fwf variants together.
	 */
	public boolean isTraderFwf() {
		return StringUtils.equalsIgnoreCase(traderFwf, "check");
	}

	public boolean isTraderWk() {
		return StringUtils.equalsIgnoreCase(traderWk, "check");
	}

	public boolean isPicFwf() {
		return StringUtils.equalsIgnoreCase(picFwf, "check");
	}

	public boolean isPicWk() {
		return StringUtils.equalsIgnoreCase(picWk, "check");
	}

    /**
     * Plain client-side state that Gson leaves at false unless a JSON key under the field's own
     * name is present.
     */
    public boolean isInterestWkExemptionSwitch() {
        return interestWkExemptionSwitch;
    }

    public void setInterestWkExemptionSwitch(boolean interestWkExemptionSwitch) {
        this.interestWkExemptionSwitch = interestWkExemptionSwitch;
    }

    public String getInterestWkExemptionPrice() {
        return interestWkExemptionPrice;
    }

    public void setInterestWkExemptionPrice(String interestWkExemptionPrice) {
        this.interestWkExemptionPrice = interestWkExemptionPrice;
    }

    public String getInterestWkPaymentReceipt() {
        return interestWkPaymentReceipt;
    }

    public void setInterestWkPaymentReceipt(String interestWkPaymentReceipt) {
        this.interestWkPaymentReceipt = interestWkPaymentReceipt;
    }

    public String getInterestWkNote() {
        return interestWkNote;
    }

    public void setInterestWkNote(String interestWkNote) {
        this.interestWkNote = interestWkNote;
    }

    public String getInterestWkRemark() {
        return interestWkRemark;
    }

    public void setInterestWkRemark(String interestWkRemark) {
        this.interestWkRemark = interestWkRemark;
    }

    public boolean isInterestFwfExemptionSwitch() {
        return interestFwfExemptionSwitch;
    }

    public void setInterestFwfExemptionSwitch(boolean interestFwfExemptionSwitch) {
        this.interestFwfExemptionSwitch = interestFwfExemptionSwitch;
    }

    public String getInterestFwfExemptionPrice() {
        return interestFwfExemptionPrice;
    }

    public void setInterestFwfExemptionPrice(String interestFwfExemptionPrice) {
        this.interestFwfExemptionPrice = interestFwfExemptionPrice;
    }

    public String getInterestFwfNote() {
        return interestFwfNote;
    }

    public void setInterestFwfNote(String interestFwfNote) {
        this.interestFwfNote = interestFwfNote;
    }

    public String getInterestFwfPaymentReceipt() {
        return interestFwfPaymentReceipt;
    }

    public void setInterestFwfPaymentReceipt(String interestFwfPaymentReceipt) {
        this.interestFwfPaymentReceipt = interestFwfPaymentReceipt;
    }

    public String getInterestFwfRemark() {
        return interestFwfRemark;
    }

    public void setInterestFwfRemark(String interestFwfRemark) {
        this.interestFwfRemark = interestFwfRemark;
    }

    public String getTradeNumber() {
        return tradeNumber;
    }

    public String getTradePath() {
        return tradePath;
    }

    public String getTradePathUrl() {
        return tradePathUrl;
    }

    public String getRevisionAnnex() {
        return revisionAnnex;
    }

    public void setRevisionAnnex(String revisionAnnex) {
        this.revisionAnnex = revisionAnnex;
    }

    public String getRevisionTradeAnnex() {
        return revisionTradeAnnex;
    }

    public void setRevisionTradeAnnex(String revisionTradeAnnex) {
        this.revisionTradeAnnex = revisionTradeAnnex;
    }

    public String getSignTradeAnnex() {
        return signTradeAnnex;
    }

    public void setSignTradeAnnex(String signTradeAnnex) {
        this.signTradeAnnex = signTradeAnnex;
    }

    public String getSignAnnex() {
        return signAnnex;
    }

    public void setSignAnnex(String signAnnex) {
        this.signAnnex = signAnnex;
    }

    public String getPlatformServiceFee() {
        return platformServiceFee;
    }

    /**
     * Comma-stripping parse of platformServiceFee, with 0 for blank or unparseable text.
     */
    public double getPlatformServiceFeeNumber() {
        double result = 0;
        if (StringUtils.isNotBlank(platformServiceFee)) {
            String tmpPrice = StringUtils.replace(platformServiceFee, ",", "");
            try {
                result = Double.parseDouble(tmpPrice);
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * Positive-only test on platformServiceFee, matching getPlatformServiceFeeNumber's parsing.
     */
    public boolean isPlatformServiceFeeNumberNotZero(){
        if(StringUtils.isNotBlank(platformServiceFee)){
            String tmpStr = StringUtils.replace(platformServiceFee, ",", "");
            double number = 0;
            try{
                number = Double.parseDouble(tmpStr);
            }catch (Exception ex){
            }
            if(NumberUtils.doubleCompare(number, 0.0d) > 0){
                return true;
            }
        }
        return false;
    }

    public String getActualSalesAmount() {
        return actualSalesAmount;
    }

    /**
     * Parses actualSalesAmount with the same comma stripping; "3,200.5" gives 3200.5.
     */
    public double getActualSalesAmountNumber() {
        double result = 0;
        if (StringUtils.isNotBlank(actualSalesAmount)) {
            String tmpPrice = StringUtils.replace(actualSalesAmount, ",", "");
            try {
                result = Double.parseDouble(tmpPrice);
            } catch (Exception ex) {
            }
        }
        return result;
    }

    public String getOutputPlatformServiceAnnex() {
        return outputPlatformServiceAnnex;
    }

    public void setOutputPlatformServiceAnnex(String outputPlatformServiceAnnex) {
        this.outputPlatformServiceAnnex = outputPlatformServiceAnnex;
    }

    public String getOutputPlatformServiceDetailAnnex() {
        return outputPlatformServiceDetailAnnex;
    }

    public void setOutputPlatformServiceDetailAnnex(String outputPlatformServiceDetailAnnex) {
        this.outputPlatformServiceDetailAnnex = outputPlatformServiceDetailAnnex;
    }

    public boolean isOutputPlatformService() {
        return StringUtils.equalsIgnoreCase(outputPlatformService, "check");
    }

	/**
	 * Converts uploaded files into submit entries and stores them in content as a one-key JSON
	 * object. Trace: key "risk_annex" with two files makes content {"risk_annex":[entry1,entry2]},
	 * which getRiskAnnex can later read through ContentDataBean. A null or empty list clears
	 * content to "". riskAnnex itself is left as it is.
	 */
	public void setAnnex(ArrayList<OrderUploadDataBean> fileDatas, String key) {
		if(fileDatas != null && !fileDatas.isEmpty()){
			ArrayList<SubmitFileBean> submitFiles = new ArrayList<SubmitFileBean>();
			// Copies only hash, key and file type from each file, keeping the list order. Any
			// other data on OrderUploadDataBean is dropped.
			for(OrderUploadDataBean fileBean : fileDatas){
				SubmitFileBean submitFile = new SubmitFileBean();
				submitFile.setHash(fileBean.getHash());
				submitFile.setKey(fileBean.getKey());
				submitFile.setFtype(fileBean.getfType());
				submitFiles.add(submitFile);
			}
			String operateStr = new Gson().toJson(submitFiles);
			if (StringUtils.isNotBlank(operateStr)) {
				// The key is placed between quotes without escaping, so it must already be valid
				// inside a JSON string. A key containing a quote would make content unparseable
				// for getRiskAnnex.
				content = "{\"" + key + "\":" + operateStr + "}";
			}else{
				content = "";
			}
		}else{
			content = "";
		}
	}

	/**
	 * Builds the same JSON as setAnnex but returns it and leaves content untouched. A blank key
	 * returns the bare array, for example [entry1]. A non-blank key wraps it as {"key":[entry1]}.
	 * A null or empty list returns "".
	 */
	public String getAnnex(ArrayList<OrderUploadDataBean> fileDatas, String key) {
		if(fileDatas != null && !fileDatas.isEmpty()){
			ArrayList<SubmitFileBean> submitFiles = new ArrayList<SubmitFileBean>();
			for(OrderUploadDataBean fileBean : fileDatas){
				SubmitFileBean submitFile = new SubmitFileBean();
				submitFile.setHash(fileBean.getHash());
				submitFile.setKey(fileBean.getKey());
				submitFile.setFtype(fileBean.getfType());
				submitFiles.add(submitFile);
			}
			String operateStr = new Gson().toJson(submitFiles);
			if (StringUtils.isNotBlank(operateStr)) {
				// A blank key skips the wrapping object, so callers can get either form from one
				// method.
				if (StringUtils.isNotBlank(key)) {
					operateStr = "{\"" + key + "\":" + operateStr + "}";
				}
			}else{
				operateStr = "";
			}
			return operateStr;
		}else{
			return "";
		}
	}

    public void setVatCompanyName(String vatCompanyName) {
        this.vatCompanyName = vatCompanyName;
    }

    public void setVatBankName(String vatBankName) {
        this.vatBankName = vatBankName;
    }

    public void setVatBankNumber(String vatBankNumber) {
        this.vatBankNumber = vatBankNumber;
    }

    public void setVatBankCnapsCode(String vatBankCnapsCode) {
        this.vatBankCnapsCode = vatBankCnapsCode;
    }

	/**
	 * Only the code 1 counts as auditing in progress; 0 from an absent key and every other value
	 * give false.
	 */
	public boolean isMiddleNodeStatusAuditIng(){
		return 1 == middleNodeStatus;
	}

	/**
	 * Both courier checks treat only the value 2 as done, and an absent key leaves the field at 0,
	 * which gives false.
	 */
	public boolean isCourierAccessoryReceiveStatus(){
        return 2 == courierAccessoryReceiveStatus;
    }

    public boolean isCourierAccessorySendStatus(){
        return 2 == courierAccessorySendStatus;
    }

    public void setCompanyCheck(int companyCheck) {
        this.companyCheck = companyCheck;
    }

    /**
     * Equivalent to reading companyCheck against 2. setCompanyCheck lets the client mark the
     * company checked before the server reports it.
     */
    public boolean isAgentCompanyChecked(){
        return companyCheck == 2;
    }

    public String getInvoiceTypeName() {
        return invoiceTypeName;
    }

    public OutputInfo getInterestWkInfo() {
        return interestWkInfo;
    }

    public OutputInfo getInterestFwfInfo() {
        return interestFwfInfo;
    }

    public OutputInfo getOutputFwfInfo() {
        return outputFwfInfo;
    }

    public OutputInfo getOutputInfo() {
        return outputInfo;
    }

    /**
     * Returns null when output_platform_service_info is absent, so callers must check it before
     * using the OutputInfo accessors.
     */
    public OutputInfo getOutputPlatformServiceInfo() {
        return outputPlatformServiceInfo;
    }

    public String getActualSalesAmountFormat() {
        return actualSalesAmountFormat;
    }

    public String getPlatformServiceFeeFormat() {
        return platformServiceFeeFormat;
    }

    public String getServiceChargeFormat() {
        return serviceChargeFormat;
    }

    public String getServiceChargeOverduePaidFormat() {
        return serviceChargeOverduePaidFormat;
    }

    public String getFinalOverduePaidFormat() {
        return finalOverduePaidFormat;
    }

    /**
     * These fields sit after the methods but map to JSON exactly like the ones at the top, since
     * Gson ignores declaration position.
     */
    @SerializedName("output_platform_service")
	private String outputPlatformService;
    @SerializedName("output_platform_service_annex")
    private String outputPlatformServiceAnnex;
    @SerializedName("output_platform_service_detail_annex")
    private String outputPlatformServiceDetailAnnex;
    @SerializedName("output_platform_service_info")
    private OutputInfo outputPlatformServiceInfo;
	@SerializedName("actual_sales_amount")
	private String actualSalesAmount;//实际销售金额
	@SerializedName("actual_sales_amount_format")
	private String actualSalesAmountFormat;
	@SerializedName("platform_service_fee")
	private String platformServiceFee;//平台服务费
	@SerializedName("platform_service_fee_format")
	private String platformServiceFeeFormat;
	/**
	 * A status word, not an attachment: isOutput compares it with "check". outputAnnex and
	 * outputDetailAnnex hold the files.
	 */
	@SerializedName("output")
	private String output;
	@SerializedName("output_annex")
	private String outputAnnex;
	@SerializedName("output_detail_annex")
	private String outputDetailAnnex;
	@SerializedName("output_wk_annex")
	private String outputWkAnnex;
	@SerializedName("output_wk_detail_annex")
	private String outputWkDetailAnnex;

	/**
	 * Read by isOutputFwf. The matching attachments sit in outputFwfAnnex and
	 * outputFwfDetailAnnex, and the handling details in outputFwfInfo.
	 */
	@SerializedName("output_fwf")
	private String outputFwf;
	@SerializedName("output_fwf_annex")
	private String outputFwfAnnex;
	@SerializedName("output_fwf_detail_annex")
	private String outputFwfDetailAnnex;
	@SerializedName("interest_wk")
	private String interestWk;
	@SerializedName("interest_fwf")
	private String interestFwf;

	/**
	 * Both courier status ints are read only by comparisons with 2 in the isCourierAccessory
	 * methods.
	 */
	@SerializedName("courier_accessory_receive_status")
    private int courierAccessoryReceiveStatus;
    @SerializedName("courier_accessory_send_status")
    private int courierAccessorySendStatus;

    /**
     * Shared shape for the interest and output sub-objects. Each OutputInfo field of the outer
     * bean is a separate instance, or null when its key is missing.
     */
    public class OutputInfo{
        @SerializedName("handle_rank")
        private int handleRank;
        @SerializedName("handle_type")
        private String handleType;//处理类型 check 可以处理
        /**
         * Has no annotation, so under Gson's default naming it binds to the JSON key invoice; an
         * absent key gives false.
         */
        private boolean invoice;
        @SerializedName("interest_invoice_no")
        private boolean interestInvoiceNo;

        public int getHandleRank() {
            return handleRank;
        }

        /**
         * Null-safe and case-insensitive, so an absent handle_type gives false, and "CHECK" gives
         * true.
         */
        public boolean isHandleTypeChecked(){
            return StringUtils.equalsIgnoreCase(handleType, "check");
        }

        public boolean isInvoice() {
            return invoice;
        }

        public boolean isInterestInvoiceNo() {
            return interestInvoiceNo;
        }
    }
}
