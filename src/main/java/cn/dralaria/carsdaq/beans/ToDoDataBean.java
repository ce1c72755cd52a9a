package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ToDoDataBean implements Serializable {

	/**
	 * Fixed so that serialized copies still load after the class changes, as long as this number
	 * is kept.
	 */
	private static final long serialVersionUID = 331247027451754878L;
	private String id;

	@SerializedName(value = "company_id")
	private String companyId;

	@SerializedName(value = "business_type")
	private int businessType;

	@SerializedName(value = "order_type")
	private int orderType;

	@SerializedName(value = "node_type")
	private int nodeType;

	/**
	 * Read from "node_status". The field and its getter keep the spelling nodeSTtatus, so callers
	 * must use getNodeSTtatus.
	 */
	@SerializedName(value = "node_status")
	private int nodeSTtatus;

	@SerializedName(value = "node_created_at")
	private String nodeCreatedAt;

	@SerializedName(value = "trader_id")
	private String traderId;

	@SerializedName(value = "agent_id")
	private String agentId;

	@SerializedName(value = "trader_name")
	private String traderName;

	/**
	 * Taken as sent. Nothing checks it against the size of cars.
	 */
	@SerializedName(value = "cars_total")
	private int carsTotal;

	@SerializedName(value = "notice_message")
	private String noticeMessage;

	@SerializedName(value = "interval_time")
	private String intervalTime;

	/**
	 * Each *Name field arrives next to its numeric code (nodeType, nodeStatus, orderType,
	 * businessType). Nothing here derives a name from its code.
	 */
	@SerializedName(value = "node_type_name")
	private String nodeTypeName;

	@SerializedName(value = "node_status_name")
	private String nodeStatusName;

	@SerializedName(value = "order_type_name")
	private String orderTypeName;

	@SerializedName(value = "business_type_name")
	private String businessTypeName;
	
	@SerializedName(value = "invoice_type_name")
	private String invoiceTypeName;

	/**
	 * Has no annotation, so it maps from the key "member". It stays null when that key is missing.
	 */
	private MemberBean member;

	/**
	 * Maps from the key "cars". It stays null when that key is missing, not an empty list.
	 */
	private ArrayList<CarBean> cars;
	
	@SerializedName(value = "handle_rank")
	private int handleRank;

	public class MemberBean implements Serializable{
		private static final long serialVersionUID = -7950203649377738121L;

		private String id;

		private String name;
		
		@SerializedName(value = "header_pic_url")
		private String headerPicUrl;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getHeaderPicUrl() {
			return headerPicUrl;
		}

	}

	/**
	 * One car under this entry. purchaseAmount is kept as a String, exactly as sent.
	 */
	public class CarBean implements Serializable{
		private static final long serialVersionUID = -5851065901672487829L;

		@SerializedName(value = "order_id")
		private String orderId;

		@SerializedName(value = "model_id")
		private String modelId;
		
		@SerializedName(value = "purchase_amount")
		private String purchaseAmount;
		
		@SerializedName(value = "order_cars_id")
		private String orderCarsId;

		public String getOrderId() {
			return orderId;
		}

		public String getModelId() {
			return modelId;
		}

		public String getPurchaseAmount() {
			return purchaseAmount;
		}

		public String getOrderCarsId() {
			return orderCarsId;
		}
	}

	public String getId() {
		return id;
	}

	public String getCompanyId() {
		return companyId;
	}

	public int getBusinessType() {
		return businessType;
	}

	public int getOrderType() {
		return orderType;
	}

	public int getNodeType() {
		return nodeType;
	}

	public int getNodeSTtatus() {
		return nodeSTtatus;
	}

	public String getNodeCreatedAt() {
		return nodeCreatedAt;
	}

	public String getTraderId() {
		return traderId;
	}

	public String getAgentId() {
		return agentId;
	}

	public int getCarsTotal() {
		return carsTotal;
	}

	public String getTraderName() {
		return traderName;
	}

	public String getNoticeMessage() {
		return noticeMessage;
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

	public MemberBean getMember() {
		return member;
	}

	/**
	 * Returns the list itself, so changes a caller makes to it show up in this bean.
	 */
	public ArrayList<CarBean> getCars() {
		return cars;
	}

	public int getHandleRank() {
		return handleRank;
	}

}
