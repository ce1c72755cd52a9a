/*
 * Holds the parsed order-detail response as a tree of Gson-annotated beans. Each field's
 * @SerializedName gives its JSON key, and Gson fills the fields during deserialization; the
 * getters then read them back. OrderDetailDataBean carries the order-level fields and one nested
 * object per workflow node. Each node class extends OrderDetailNodeDataBean, so all nodes share
 * its type, status, name and remark fields. Most methods return a field as stored, while the
 * boolean helpers derive a flag in one of three ways: a case-insensitive string match, an int
 * compared with a constant, or a cost string parsed after its commas are removed.
 */
package cn.dralaria.carsdaq.beans;

import cn.dralaria.carsdaq.utils.NumberUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 订单详情
 * 
 */
public class OrderDetailBean extends BaseJsonBean {

	/**
	 * Order payload; when the response has no "data" key it stays null, and getData returns it
	 * without a check.
	 */
	private OrderDetailDataBean data;

	public OrderDetailDataBean getData() {
		return data;
	}

	/**
	 * Inner, non-static class, so creating one outside deserialization needs an enclosing
	 * OrderDetailBean. When a key is absent, int fields keep 0, booleans keep false, and String
	 * and object fields stay null.
	 */
	public class OrderDetailDataBean {
		private String id;
		// 订单编号
		@SerializedName("order_number")
		private String orderNumber;
		// 买车公司ID
		@SerializedName("company_id")
		private String companyId;
		// 卖车公司ID
		@SerializedName("agent_company_id")
		private String agentCompanyId;
		// 资金来源ID
		@SerializedName("trader_id")
		private String traderId;
		// 代理公司id
		@SerializedName("agent_id")
		private String agentId;
		// 节点类型
		@SerializedName("node_type")
		private int nodeType;
		// 节点类型名称
		@SerializedName("node_type_name")
		private String nodeTypeName;
		// 节点创建时间
		@SerializedName("node_created_at")
		private String nodeCreatedAt;
		// 节点状态
		@SerializedName("node_status")
		private int nodeStatus;
		// 节点状态名称
		@SerializedName("node_status_name")
		private String nodeStatusName;
		// 业务类型
		@SerializedName("business_type")
		private int businessType;
		// 业务类型名称
		@SerializedName("business_type_name")
		private String businessTypeName;
		// 订单类型
		@SerializedName("order_type")
		private int orderType;
		// 订单类型名称
		@SerializedName("order_type_name")
		private String orderTypeName;
		// 买车公司/卖车公司标识
		@SerializedName("order_company_tag")
		private int orderCompanyTag;
		// 节点备注
		private String remark;
		// 处理人id
		@SerializedName("handle_id")
		private String handleId;
		@SerializedName("trader_name")
		private String traderName;
		// 上游公司名称
		@SerializedName("upper_company_name")
		private String upperCompanyName;
		// 状态
		private String status;
		// 规格化 1：普通发车 2：导入车辆
		@SerializedName("specification_type")
		private int specificationType;
		// 弹窗编辑权限
		@SerializedName("edit_handle")
		private String editHandle;
		// 上下游交易量(台)
		@SerializedName("total_car")
		private String totalCar;
		// 采购总车款
		@SerializedName("purchase_total")
		private String purchaseTotal;
		@SerializedName("company_name")
		private boolean companyName;
		@SerializedName("handle_trace")
		private String handleTrace;
		// 卖车总金额
		@SerializedName("sell_total")
		private String sellTotal;
		// 是否有权限
		@SerializedName("operate_rank")
		private boolean operateRank;
		@SerializedName("non_self_oa_audit")
		private boolean nonSelfOaAudit;
		/**
		 * Raw control code, read only through isOrderCompanyControlIsOa.
		 */
		@SerializedName("order_company_control")
		private int orderCompanyControl;
		@SerializedName("updated_at")
		private String updatedAt;
		@SerializedName("deleted_at")
		private String deletedAt;
		// 系统请求来源
		@SerializedName("app_type")
		private String appType;
		@SerializedName("created_at")
		private String createdAt;
		// 流程时长
		@SerializedName("interval_time")
		private String intervalTime;
		// 发票类型名称
		@SerializedName("invoice_type_name")
		private String invoiceTypeName;
		// 订购方式
		@SerializedName("order_model")
		private int orderModel;

		public String getId() {
			return id;
		}

		public String getOrderNumber() {
			return orderNumber;
		}

		public String getHandleTrace() {
			return handleTrace;
		}

		public String getCompanyId() {
			return companyId;
		}

		public String getAgentCompanyId() {
			return agentCompanyId;
		}

		public String getTraderId() {
			return traderId;
		}

		public String getAgentId() {
			return agentId;
		}

		public int getBusinessType() {
			return businessType;
		}

		public String getPurchaseTotal() {
			return purchaseTotal;
		}

		public String getSellTotal() {
			return sellTotal;
		}

		public String getTotalCar() {
			return totalCar;
		}

		public int getNodeType() {
			return nodeType;
		}

		public int getOrderType() {
			return orderType;
		}

		public int getNodeStatus() {
			return nodeStatus;
		}

		public String getNodeCreatedAt() {
			return nodeCreatedAt;
		}

		public String getRemark() {
			return remark;
		}

		public String getHandleId() {
			return handleId;
		}

		public String getAppType() {
			return appType;
		}

		public String getStatus() {
			return status;
		}

		public String getCreatedAt() {
			return createdAt;
		}

		public String getUpdatedAt() {
			return updatedAt;
		}

		public String getDeletedAt() {
			return deletedAt;
		}

		public String getTraderName() {
			return traderName;
		}

		public String getUpperCompanyName() {
			return upperCompanyName;
		}

		public String getIntervalTime() {
			return intervalTime;
		}

		public String getNodeTypeName() {
			return nodeTypeName;
		}

		public String getNodeStatusName() {
			return nodeStatusName;
		}

		public String getOrderTypeName() {
			return orderTypeName;
		}

		public String getBusinessTypeName() {
			return businessTypeName;
		}

		public String getInvoiceTypeName() {
			return invoiceTypeName;
		}

		/**
		 * Case-insensitive match against "edit", so "Edit" or "EDIT" also give true. A null or any
		 * other value gives false, because commons-lang equalsIgnoreCase accepts null.
		 */
		public boolean isEditHandle() {
			return StringUtils.equalsIgnoreCase("edit", editHandle);
		}

		public int getOrderModel() {
			return orderModel;
		}

		public boolean isOperateRank() {
			return operateRank;
		}

		// 是否是导入车辆订单
		public boolean isImportCar() {
			// Only 2 matches; 1, or a missing key that leaves the int at 0, gives false.
			return (2 == specificationType);
		}

		public boolean isThirdOrder() {// 第三方订单
			// Only 2 counts; any other value, including 0 when order_model is absent, gives false.
			return orderModel == 2;
		}

		/**
		 * Nested node objects keyed "afd" and "calculate"; either one is null when its key is
		 * missing from the payload.
		 */
		@SerializedName("afd")
		private OrderDetailDataAfdBean afd;
		@SerializedName("calculate")
		private OrderDetailDataCalculateBean calculate;

		public OrderDetailDataAfdBean getAfd() {
			return afd;
		}

		public OrderDetailDataCalculateBean getCalculate() {
			return calculate;
		}

		/**
		 * Each stage object below is filled only when its key is present, so callers must
		 * null-check whatever getProject through getInterest return.
		 */
		@SerializedName("project")
		private OrderDetailDataProjectDataBean project;
		// 退回
		@SerializedName("revision")
		private OrderDetailDataRevisionDataBean revision;
		//电子合同
		@SerializedName("sign")
		private OrderDetailDataSignDataBean sign;
		@SerializedName("receipts")
		private OrderDetailDataReceiptsDataBean receipts;
		@SerializedName("payment")
		private OrderDetailDataPaymentDataBean payment;
		//出车
		@SerializedName("depart")
		private OrderDetailDataDepartDataBean depart;
		//送车
		@SerializedName("delivery")
		private OrderDetailDataDeliveryDataBean delivery;
		//回款
		@SerializedName("payback")
		private OrderDetailDataPaybackDataBean payback;
		//录入
		@SerializedName("input")
		private OrderDetailDataInputDataBean input;
		@SerializedName("output")
		private OrderDetailDataOutputDataBean output;
		//审核
		@SerializedName("interest")
		private OrderDetailDataInterestDataBean interest;
		
		/**
		 * Returns the stored reference, so changes made through the nested setters show up in this
		 * tree.
		 */
		public OrderDetailDataProjectDataBean getProject() {
			return project;
		}

		public OrderDetailDataRevisionDataBean getRevision() {
			return revision;
		}

		public OrderDetailDataSignDataBean getSign() {
			return sign;
		}

		public OrderDetailDataReceiptsDataBean getReceipts() {
			return receipts;
		}
		
		public OrderDetailDataPaymentDataBean getPayment() {
			return payment;
		}
		
		public OrderDetailDataDepartDataBean getDepart() {
			return depart;
		}
		
		public OrderDetailDataDeliveryDataBean getDelivery() {
			return delivery;
		}
		
		public OrderDetailDataPaybackDataBean getPayback() {
			return payback;
		}
		
		public OrderDetailDataInputDataBean getInput() {
			return input;
		}
		
		public OrderDetailDataOutputDataBean getOutput() {
			return output;
		}
		
		public OrderDetailDataInterestDataBean getInterest() {
			return interest;
		}
		
		public boolean isNonSelfOaAudit() {
			return nonSelfOaAudit;
		}

		public boolean isOrderCompanyTagIsSeller() {
			// True only when order_company_tag is 1; 0 from a missing key and any other code give
			// false.
			return (1 == orderCompanyTag);
		}

		public boolean isOrderCompanyControlIsOa() {//是否是OA
			// True only for code 2; a missing key leaves 0 and gives false.
			return (2 == orderCompanyControl);
		}
		
		public boolean isCompanyName() {
			return companyName;
		}

	}
	
	/**
	 * Node with one upstream company, one agent company and a list of downstream companies.
	 */
	public class OrderDetailDataAfdBean extends OrderDetailNodeDataBean {

		@SerializedName("upper")
		private CompanyInfoBean upper;
		@SerializedName("agent_company")
		private CompanyInfoBean agentCompany;

		@SerializedName("lower")
		private ArrayList<CompanyInfoBean> lower;

		public CompanyInfoBean getAgentCompany() {
			return agentCompany;
		}
		/**
		 * Overwrites the parsed agent company in place; the new value is kept for as long as this
		 * object is.
		 */
		public void setAgentCompany(CompanyInfoBean agentCompany) {
			this.agentCompany = agentCompany;
		}

		public CompanyInfoBean getUpper() {
			return upper;
		}

		public ArrayList<CompanyInfoBean> getLower() {
			return lower;
		}
	}

	/**
	 * Calculation node. Amounts stay as the strings received, which may carry comma grouping such
	 * as "12,000.00". Only the NotZero helpers parse them into numbers.
	 */
	public class OrderDetailDataCalculateBean extends OrderDetailNodeDataBean {
		// 采购总金额
		@SerializedName("purchase_total")
		private String purchaseTotal;
		// 卖车定金
		@SerializedName("sell_deposit_total")
		private String sellDepositTotal;
		// 卖车总金额
		@SerializedName("sell_total")
		private String sellTotal;
		// 资金成本
		@SerializedName("capital_cost")
		private String capitalCost;
		// 差价率
		@SerializedName("cars_spread")
		private String carsSpread;
		// 资金预算
		@SerializedName("available_funds")
		private String availableFunds;
		// 上游预拿款
		private String advance;
		// 上游打款时间
		@SerializedName("upper_pay_at_day_format")
		private String upperPayAtDayFormat;
		// 上游打款时间
		@SerializedName("upper_pay_at_sub")
		private String upperPayAtSub;
		// 总利润
		@SerializedName("gross_profit")
		private String grossProfit;
		// 质押日费用
		@SerializedName("service_charge")
		private String serviceCharge;
		// 毛利率
		@SerializedName("gross_margin")
		private String grossMargin;
		// 净利润
		@SerializedName("net_profit")
		private String netProfit;
		// 贸易备注
		private String specialermitRemark;
		// 下游公司信息
		@SerializedName("lower")
		private ArrayList<CompanyInfoBean> lower;

		@SerializedName("advance_ratio")
		private String advanceRatio;
		@SerializedName("upper_pay_at_format")
		private String upperPayAtFormat;
		@SerializedName("upper_pay_at")
		private String upperPayAt;
		@SerializedName("sell_ratio")
		private String sellRatio;
		// 计划回款日期
		@SerializedName("planned_backward")
		private String plannedBackward;
		// 净息差
		@SerializedName("net_interest_rate")
		private String netInterestRate;
		// 尾款
		@SerializedName("final_payment")
		private String finalPayment;
		// 质押服务费用
		@SerializedName("service_billing_cost")
		private String serviceBillingCost;
		// 垫资资金成本
		@SerializedName("buy_car_advance_fund_cost")
		private String buyCarAdvanceFundCost;
		// 发票费
		@SerializedName("invoice_cost")
		private String invoiceCost;
		// 运输费
		@SerializedName("carriage_cost")
		private String carriageCost;
		// 清库存费
		@SerializedName("inventory_cost")
		private String inventoryCost;
		// 运营其他
		@SerializedName("other_cost")
		private String otherCost;
		// 计算费用
		@SerializedName("billing_cost")
		private String billingCost;

		public String getPurchaseTotal() {
			return purchaseTotal;
		}

		public String getSellDepositTotal() {
			return sellDepositTotal;
		}

		public String getSellTotal() {
			return sellTotal;
		}

		public String getCapitalCost() {
			return capitalCost;
		}

		public String getSellRatio() {
			return sellRatio;
		}

		public String getAdvance() {
			return advance;
		}
		
		public String getBillingCost() {
			return billingCost;
		}

		public String getGrossProfit() {
			return grossProfit;
		}

		public String getServiceCharge() {
			return serviceCharge;
		}

		/**
		 * Flags a positive service charge. Blank or null gives false at once. Otherwise commas are
		 * removed and the text is parsed, and the flag is set only when NumberUtils.doubleCompare
		 * against 0 is greater than zero. Example: "1,234.50" becomes "1234.50", parses to 1234.5
		 * and gives true; "-5" parses but gives false here.
		 */
		public boolean isServiceChargeNotZero() {
			boolean flag = false;// 默认为0
			if (StringUtils.isNotBlank(serviceCharge)) {
				// Without this, grouped text such as "1,200" would throw in parseDouble and fall
				// back to 0.
				String serviceChargeText = StringUtils.replace(serviceCharge, ",", "");// 过滤逗号
				double tempServiceCharge = 0D;// 默认为0.0D
				// Any parse failure, such as "abc" or a currency sign, is swallowed and leaves the
				// value at 0, so the method returns false.
				try {
					tempServiceCharge = Double.parseDouble(serviceChargeText);
				} catch (Exception e) {
				}
				// Uses > 0, so negative values read as zero for this flag; the other cost helpers
				// test != 0 instead.
				if (NumberUtils.doubleCompare(tempServiceCharge, 0D) > 0) {
					flag = true;
				}
			}
			return flag;
		}

		public String getGrossMargin() {
			return grossMargin;
		}

		public String getNetProfit() {
			return netProfit;
		}

		public String getNetInterestRate() {
			return netInterestRate;
		}

		public ArrayList<CompanyInfoBean> getLower() {
			return lower;
		}

		public String getSpecialermitRemark() {
			return specialermitRemark;
		}

		public void setSpecialermitRemark(String specialermitRemark) {
			this.specialermitRemark = specialermitRemark;
		}

		public String getAdvanceRatio() {
			return advanceRatio;
		}

		public String getServiceBillingCost() {
			return serviceBillingCost;
		}

		public String getCarsSpread() {
			return carsSpread;
		}

		public String getFinalPayment() {
			return finalPayment;
		}

		public String getUpperPayAt() {
			return upperPayAt;
		}

		public String getUpperPayAtFormat() {
			return upperPayAtFormat;
		}

		public String getUpperPayAtSub() {
			return upperPayAtSub;
		}

		public String getUpperPayAtDayFormat() {
			return upperPayAtDayFormat;
		}

		public String getAvailableFunds() {
			return availableFunds;
		}

		public String getPlannedBackward() {
			return plannedBackward;
		}

		public String getBuyCarAdvanceFundCost() {
			return buyCarAdvanceFundCost;
		}
		/**
		 * Same steps as isServiceChargeNotZero, but any non-zero result counts. Example: "-300"
		 * parses to -300.0, the comparison with 0 is not equal, and the method returns true.
		 * Blank, null or unparseable text gives false.
		 */
		public boolean isBuyCarAdvanceFundCostNotZero() {
			boolean flag = false;// 默认为0
			if (StringUtils.isNotBlank(buyCarAdvanceFundCost)) {
				String buyCarAdvanceFundCostText = StringUtils.replace(buyCarAdvanceFundCost, ",", "");// 过滤逗号
				double tempBuyCarAdvanceFundCost = 0D;// 默认为0.0D
				try {
					tempBuyCarAdvanceFundCost = Double
							.parseDouble(buyCarAdvanceFundCostText);
				} catch (Exception e) {
				}
				// Non-zero in either direction sets the flag.
				if (NumberUtils.doubleCompare(tempBuyCarAdvanceFundCost, 0D) != 0) {
					flag = true;
				}
			}
			return flag;
		}

		public String getInvoiceCost() {
			return invoiceCost;
		}
		/**
		 * Strips commas from invoiceCost and parses it; true for any non-zero value. Null, blank
		 * or unparseable text stays at 0 and gives false.
		 */
		public boolean isInvoiceCostNotZero() {
			boolean flag = false;// 默认为0
			if (StringUtils.isNotBlank(invoiceCost)) {
				String invoiceCostText = StringUtils.replace(invoiceCost, ",", "");// 过滤逗号
				double tempInvoiceCost = 0D;// 默认为0.0D
				try {
					tempInvoiceCost = Double
							.parseDouble(invoiceCostText);
				} catch (Exception e) {
				}
				if (NumberUtils.doubleCompare(tempInvoiceCost, 0D) != 0) {
					flag = true;
				}
			}
			return flag;
		}
		public String getCarriageCost() {
			return carriageCost;
		}
		/**
		 * Same comma-strip, parse and non-zero test, applied to carriageCost; "0.00" parses to 0
		 * and gives false.
		 */
		public boolean isCarriageCostNotZero() {
			boolean flag = false;// 默认为0
			if (StringUtils.isNotBlank(carriageCost)) {
				String carriageCostText = StringUtils.replace(carriageCost, ",", "");// 过滤逗号
				double tempCarriageCost = 0D;// 默认为0.0D
				try {
					tempCarriageCost = Double
							.parseDouble(carriageCostText);
				} catch (Exception e) {
				}
				if (NumberUtils.doubleCompare(tempCarriageCost, 0D) != 0) {
					flag = true;
				}
			}
			return flag;
		}

		public String getInventoryCost() {
			return inventoryCost;
		}
		/**
		 * Same pattern for inventoryCost: for example "2,500" becomes 2500.0, which is non-zero,
		 * so the method returns true.
		 */
		public boolean isInventoryCostNotZero() {
			boolean flag = false;// 默认为0
			if (StringUtils.isNotBlank(inventoryCost)) {
				String inventoryCostText = StringUtils.replace(inventoryCost, ",", "");// 过滤逗号
				double tempInventoryCost = 0D;// 默认为0.0D
				try {
					tempInventoryCost = Double
							.parseDouble(inventoryCostText);
				} catch (Exception e) {
				}
				if (NumberUtils.doubleCompare(tempInventoryCost, 0D) != 0) {
					flag = true;
				}
			}
			return flag;
		}
		
		public String getOtherCost() {
			return otherCost;
		}
		/**
		 * Same pattern for otherCost; a parse exception is ignored and leaves 0, so the method
		 * returns false.
		 */
		public boolean isOtherCostNotZero() {
			boolean flag = false;// 默认为0
			if (StringUtils.isNotBlank(otherCost)) {
				String otherCostText = StringUtils.replace(otherCost, ",", "");// 过滤逗号
				double tempOtherCost = 0D;// 默认为0.0D
				try {
					tempOtherCost = Double
							.parseDouble(otherCostText);
				} catch (Exception e) {
				}
				if (NumberUtils.doubleCompare(tempOtherCost, 0D) != 0) {
					flag = true;
				}
			}
			return flag;
		}

	}

	/**
	 * Base class for every stage node. Gson collects fields along the class hierarchy and rejects
	 * two fields that map to one JSON name. A subclass must therefore not add a field keyed
	 * handle_rank, interval_time, node_type, business_type, business_type_name, node_status,
	 * node_status_name, name or remark.
	 */
	public class OrderDetailNodeDataBean {
		@SerializedName("handle_rank")
		private int handleRank;
		@SerializedName("interval_time")
		private String intervalTime;
		// 节点类型
		@SerializedName("node_type")
		private int nodeType;
		// 业务类型
		@SerializedName("business_type")
		private int businessType;
		@SerializedName("business_type_name")
		private String businessTypeName;
		// 节点状态
		@SerializedName("node_status")
		private int nodeStatus;
		@SerializedName("node_status_name")
		private String nodeStatusName;
		// 名称
		private String name;

		private String remark;

		public String getName() {
			return name;
		}

		public int getNodeType() {
			return nodeType;
		}

		public int getBusinessType() {
			return businessType;
		}

		public String getBusinessTypeName() {
			return businessTypeName;
		}

		public String getIntervalTime() {
			return intervalTime;
		}

		public int getHandleRank() {
			return handleRank;
		}

		public int getNodeStatus() {
			return nodeStatus;
		}

		public String getNodeStatusName() {
			return nodeStatusName;
		}

		public String getRemark() {
			return remark;
		}

		/**
		 * Lets callers replace the parsed remark on any node subclass.
		 */
		public void setRemark(String remark) {
			this.remark = remark;
		}
	}

	/**
	 * Project node holding upstream company identity and summary totals. purchase_total and
	 * sell_total are also read by the calculate node, which is a separate object.
	 */
	public class OrderDetailDataProjectDataBean extends OrderDetailNodeDataBean {
		@SerializedName("upper_company_id")
		private String upperCompanyId;
		@SerializedName("upper_company_name")
		private String upperCompanyName;
		// 平均账期
		@SerializedName("average_payment_period")
		private String averagePaymentPeriod;
		// 采购总金额
		@SerializedName("purchase_total")
		private String purchaseTotal;
		// 卖车总金额
		@SerializedName("sell_total")
		private String sellTotal;
		// 预拿款
		private String advance;
		// 计算备注
		@SerializedName("calculate_remark")
		private String calculateRemark;

		// 毛利率
		@SerializedName("gross_margin")
		private String grossMargin;
		// 净利润
		@SerializedName("net_profit")
		private String netProfit;

		public String getAdvance() {
			return advance;
		}

		public String getGrossMargin() {
			return grossMargin;
		}

		public String getNetProfit() {
			return netProfit;
		}

		public String getUpperCompanyName() {
			return upperCompanyName;
		}

		public String getPurchaseTotal() {
			return purchaseTotal;
		}

		public String getSellTotal() {
			return sellTotal;
		}

		public String getCalculateRemark() {
			return calculateRemark;
		}

		public String getUpperCompanyId() {
			return upperCompanyId;
		}

		public String getAveragePaymentPeriod() {
			return averagePaymentPeriod;
		}
	}

	public class OrderDetailDataRevisionDataBean extends
			OrderDetailNodeDataBean {
		//上游公司信息
		@SerializedName("upper")
		private CompanyInfoBean upper;
		//下游公司信息
		@SerializedName("lower")
		private ArrayList<CompanyInfoBean> lower;
		//更新标识
		private boolean isRejectedUpdate=false;
		@SerializedName("contract_handle_type")
		private String contractHandleType; 
		@SerializedName("service_charge_company_type")
		private int serviceChargeCompanyType;
		//备注
		@SerializedName("amending_remark")
		private String amendingRemark;

		public String getContractHandleType() {
			return contractHandleType;
		}
		
		public CompanyInfoBean getUpper() {
			return upper;
		}
		
		public ArrayList<CompanyInfoBean> getLower() {
			return lower;
		}
		
		public int getServiceChargeCompanyType() {
			return serviceChargeCompanyType;
		}

		/**
		 * Reads the isRejectedUpdate flag, which starts false.
		 */
		public boolean isRejectedUpdate() {
			return isRejectedUpdate;
		}

		/**
		 * Only way the isRejectedUpdate flag changes after construction, apart from Gson matching
		 * a key with the same name.
		 */
		public void setRejectedUpdate(boolean isRejectedUpdate) {
			this.isRejectedUpdate = isRejectedUpdate;
		}

		public String getAmendingRemark() {
			return amendingRemark;
		}

		/**
		 * Overwrites the amending remark parsed from amending_remark.
		 */
		public void setAmendingRemark(String amendingRemark) {
			this.amendingRemark = amendingRemark;
		}

		public String getRejectedRemark() {
			return rejectedRemark;
		}

		public void setRejectedRemark(String rejectedRemark) {
			this.rejectedRemark = rejectedRemark;
		}

		/**
		 * Declared after its accessors; where a field sits in the class does not affect Gson's
		 * mapping.
		 */
		@SerializedName("rejected_remark")
		private String rejectedRemark;
	}
	
	/**
	 * Sign node: upstream company, downstream list and an int company-type code that is 0 when
	 * absent.
	 */
	public class OrderDetailDataSignDataBean extends  OrderDetailNodeDataBean {
		@SerializedName("upper")
		private CompanyInfoBean upper;
		@SerializedName("lower")
		private ArrayList<CompanyInfoBean> lower;
		@SerializedName("service_charge_company_type")
		private int serviceChargeCompanyType;

		public CompanyInfoBean getUpper() {
			return upper;
		}
		public ArrayList<CompanyInfoBean> getLower() {
			return lower;
		}
		public int getServiceChargeCompanyType() {
			return serviceChargeCompanyType;
		}
	}
	
	/**
	 * Receipts node with the same upper and lower company shape as the sign node, but no
	 * company-type code.
	 */
	public class OrderDetailDataReceiptsDataBean extends  OrderDetailNodeDataBean {

		@SerializedName("upper")
		private CompanyInfoBean upper;
		@SerializedName("lower")
		private ArrayList<CompanyInfoBean> lower;
		
		public CompanyInfoBean getUpper() {
			return upper;
		}
		public ArrayList<CompanyInfoBean> getLower() {
			return lower;
		}
	}
	
	/**
	 * Payment node. The purchase amount comes both as purchaseAmount and as purchaseAmountHanzi,
	 * and the parser keeps the two separate with no link between them. carsAmount is an int and is
	 * 0 when absent.
	 */
	public class OrderDetailDataPaymentDataBean extends OrderDetailNodeDataBean {
		@SerializedName("agent_company_name")
		private String agentCompanyName;
		@SerializedName("contract_number")
		private String contractNumber;
		@SerializedName("company_id")
		private String companyId;//上游提供
		@SerializedName("purchase_amount")
		private String purchaseAmount;
		@SerializedName("purchase_amount_hanzi")
		private String purchaseAmountHanzi;
		private String cars;
		@SerializedName("cars_amount")
		private int carsAmount;
		@SerializedName("contract_path")
		private String contractPath;
		@SerializedName("contract_path_url")
		private String contractPathUrl;
		//上游提供    公司名称
		@SerializedName("vat_company_name")
		private String vatCompanyName;
		//上游提供   开户银行
		@SerializedName("vat_bank_name")
		private String vatBankName;
		@SerializedName("vat_bank_number")
		private String vatBankNumber;
		//签约人
		@SerializedName("sign_content")
		private String signContent;
		
		@SerializedName("finance_content")
		private String financeContent;
		@SerializedName("operate_content")
		private String operateContent;
		@SerializedName("operate_remark")
		private String operateRemark;
		//打款时间
		@SerializedName("pay_at")
		private String payAt; 

		public String getAgentCompanyName() {
			return agentCompanyName;
		}
		public String getContractNumber() {
			return contractNumber;
		}
		public String getCars() {
			return cars;
		}
		public int getCarsAmount() {
			return carsAmount;
		}
		public String getPurchaseAmount() {
			return purchaseAmount;
		}
		public String getPurchaseAmountHanzi() {
			return purchaseAmountHanzi;
		}
		public String getContractPath() {
			return contractPath;
		}
		public String getContractPathUrl() {
			return contractPathUrl;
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
		public String getSignContent() {
			return signContent;
		}
		public String getFinanceContent() {
			return financeContent;
		}
		/**
		 * Replaces the parsed finance content in place.
		 */
		public void setFinanceContent(String financeContent) {
			this.financeContent = financeContent;
		}
		public String getOperateContent() {
			return operateContent;
		}
		public String getOperateRemark() {
			return operateRemark;
		}
		public String getPayAt() {
			return payAt;
		}
		// 备注
		public void setOperateRemark(String operateRemark) {
			this.operateRemark = operateRemark;
		}
		// 打款时间
		public void setPayAt(String payAt) {
			this.payAt = payAt;
		}
		public String getCompanyId() {
			return companyId;
		}
		public String getOrderUpperid() {
			return orderUpperid;
		}
		
		/**
		 * Reads key order_upper_id, the same key OrderDetailDataInputDataBean maps to
		 * orderUpperId; the two fields are separate copies on separate node objects.
		 */
		@SerializedName("order_upper_id")
		private String orderUpperid;
	}
	
	/**
	 * Depart node, holding only a downstream company list beyond the base fields; getLower returns
	 * that list itself, or null when absent.
	 */
	public class OrderDetailDataDepartDataBean  extends OrderDetailNodeDataBean {
		@SerializedName("lower")
		private ArrayList<CompanyInfoBean> lower;

		public ArrayList<CompanyInfoBean> getLower() {
			return lower;
		}
	}
	
	/**
	 * Delivery node with the same lower-list shape as the depart node.
	 */
	public class OrderDetailDataDeliveryDataBean extends OrderDetailNodeDataBean {

		@SerializedName("lower")
		private ArrayList<CompanyInfoBean> lower;

		public ArrayList<CompanyInfoBean> getLower() {
			return lower;
		}
	}
	
	/**
	 * Payback node with the same lower-list shape; the list is returned as stored.
	 */
	public class OrderDetailDataPaybackDataBean extends OrderDetailNodeDataBean {

		@SerializedName("lower")
		private ArrayList<CompanyInfoBean> lower;

		public ArrayList<CompanyInfoBean> getLower() {
			return lower;
		}
		
		
	}
	
	//录入
	public class OrderDetailDataInputDataBean extends  OrderDetailNodeDataBean{
		/**
		 * Input node. It repeats order-level keys such as order_number and company_id inside this
		 * node's own JSON object, and these do not clash with the base class fields.
		 */
		@SerializedName("order_id")
		private String orderId;
		@SerializedName("order_number")
		private String orderNumber;
		@SerializedName("order_upper_id")
		private String orderUpperId;
		@SerializedName("purchase_amount")
		private String purchaseAmount;
		@SerializedName("company_id")
		private String companyId;
		@SerializedName("company_name")
		private String companyName;
		private String content;
		@SerializedName("input_money")
		private String inputMoney;
		@SerializedName("input_invoice_annex")
		private String inputInvoiceAnnex;
		@SerializedName("input_detail_annex")
		private String inputDetailAnnex;
		
		public String getOrderUpperId() {
			return orderUpperId;
		}
		public String getOrderId() {
			return orderId;
		}
		public String getOrderNumber() {
			return orderNumber;
		}
		
		public String getPurchaseAmount() {
			return purchaseAmount;
		}
		public String getCompanyId() {
			return companyId;
		}
		public String getCompanyName() {
			return companyName;
		}
		public String getContent() {
			return content;
		}
		public String getInputMoney() {
			return inputMoney;
		}
		/**
		 * The three setters let callers replace input_money and the two annex values after
		 * parsing.
		 */
		public void setInputMoney(String inputMoney) {
			this.inputMoney = inputMoney;
		}
		public String getInputInvoiceAnnex() {
			return inputInvoiceAnnex;
		}
		public void setInputInvoiceAnnex(String inputInvoiceAnnex) {
			this.inputInvoiceAnnex = inputInvoiceAnnex;
		}
		public String getInputDetailAnnex() {
			return inputDetailAnnex;
		}
		public void setInputDetailAnnex(String inputDetailAnnex) {
			this.inputDetailAnnex = inputDetailAnnex;
		}
		
		
	}
	
	/**
	 * Output node, holding only a downstream company list beyond the base fields.
	 */
	public class OrderDetailDataOutputDataBean extends  OrderDetailNodeDataBean {
		//下游公司信息
		@SerializedName("lower")
		private ArrayList<CompanyInfoBean> lower;
		
		public ArrayList<CompanyInfoBean> getLower() {
			return lower;
		}

	}
	
	//审核
	public class OrderDetailDataInterestDataBean extends  OrderDetailNodeDataBean {
		//下游公司信息
		@SerializedName("lower")
		private ArrayList<CompanyInfoBean> lower;
		/**
		 * Raw handle string read by isInterestHandle.
		 */
		@SerializedName("interest_handle")
		private String interestHandle;
		public ArrayList<CompanyInfoBean> getLower() {
			return lower;
		}
		/**
		 * True only when interest_handle equals "check" ignoring case; null or any other text
		 * gives false.
		 */
		public boolean isInterestHandle() {
			return StringUtils.equalsIgnoreCase(interestHandle, "check");
		}

	}
	

}
