/*
 * Maps one page of an order list response: OrdersDataBean carries the paging numbers total, limit
 * and page, a create_plan_button value and the OrderListDataBean rows. Each row holds order, node
 * and company fields plus nested MemberBean, UpperCompanyBean, CarBean and LowerBean objects,
 * where LowerBean reuses UpperCompanyBean for the lower company. Most getters return the parsed
 * values unchanged; isEditHandle, isPlatformOrder, isRedIcon and archiveTypeIsNon turn coded
 * fields into booleans so callers test those instead of raw codes.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class OrderListBean extends BaseJsonBean {

    private OrdersDataBean data;

    public OrdersDataBean getData() {
        return data;
    }

    public class OrdersDataBean {

        /**
         * Paging numbers as parsed; nothing here checks them against the size of data or derives
         * one from another.
         */
        private int total;

        private int limit;

        private int page;

        /**
         * Kept as the raw string from create_plan_button; no method here interprets it.
         */
        @SerializedName("create_plan_button")
        private String createPlanButton;

        private ArrayList<OrderListDataBean> data;

        public int getTotal() {
            return total;
        }

        public int getLimit() {
            return limit;
        }

        public int getPage() {
            return page;
        }

        public String getCreatePlanButton() {
            return createPlanButton;
        }

        public ArrayList<OrderListDataBean> getData() {
            return data;
        }
    }


    /**
     * One order row. Amounts and counts such as purchaseTotal, sellTotal and totalCar stay
     * strings, so callers parse them when they need numbers; sellTotalFormat and createdAtFormat
     * come from their own keys and are not derived here.
     */
    public class OrderListDataBean {

        private String id;

        @SerializedName("order_number")
        private String orderNumber;

        @SerializedName("company_id")
        private String companyId;

        @SerializedName("trader_id")
        private String traderId;

        @SerializedName("agent_id")
        private String agentId;

        @SerializedName("business_type")
        private String businessType;

        @SerializedName("business_type_name")
        private String businessTypeName;

        @SerializedName("purchase_total")
        private String purchaseTotal;

        @SerializedName("sell_total")
        private String sellTotal;

        @SerializedName("sell_total_format")
        private String sellTotalFormat;

        @SerializedName("total_car")
        private String totalCar;

        /**
         * Read from the field_2 key and returned unchanged by getField2.
         */
        @SerializedName("field_2")
        private String field2;

        /**
         * Node type and status arrive as int codes, each with a separate *_name string from the
         * response; nothing here converts one into the other.
         */
        @SerializedName("node_type")
        private int nodeType;

        @SerializedName("node_type_name")
        private String nodeTypeName;

        @SerializedName("node_status")
        private int nodeStatus;

        @SerializedName("node_status_name")
        private String nodeStatusName;

        @SerializedName("node_created_at")
        private String nodeCreatedAt;

        private String remark;

        @SerializedName("handle_id")
        private String handleId;

        @SerializedName("app_type")
        private String appType;

        private String status;

        @SerializedName("created_at")
        private String createdAt;

        @SerializedName("updated_at")
        private String updatedAt;

        @SerializedName("deleted_at")
        private String deletedAt;

        @SerializedName("trader_name")
        private String traderName;

        @SerializedName("upper_company_name")
        private String upperCompanyName;

        @SerializedName("interval_time")
        private String intervalTime;

        /**
         * Nested object under the member key; stays null when the key is missing or null in the
         * JSON.
         */
        private MemberBean member;

        /**
         * Parsed from upper_company; the flat upperCompanyName field comes from its own key and is
         * not read from this object.
         */
        @SerializedName("upper_company")
        private UpperCompanyBean upperCompany;

        private ArrayList<CarBean> cars;

        @SerializedName("order_type")
        private int orderType;

        @SerializedName("order_type_name")
        private String orderTypeName;

        /**
         * Has no plain getter; it is read only through archiveTypeIsNon, which compares it with 2.
         */
        @SerializedName("archive_type")
        private int archiveType;

        /**
         * Raw text from edit_handle, exposed only as a boolean through isEditHandle.
         */
        @SerializedName("edit_handle")
        private String editHandle;

        /**
         * Int code; isPlatformOrder treats 2 as a platform order and any other value, including 0
         * from a missing key, as not.
         */
        @SerializedName("order_model")
        private int orderModel;

        /**
         * Flag code from red_icon, read through isRedIcon.
         */
        @SerializedName("red_icon")
        private int redIcon;

        /**
         * Lower-company links; each LowerBean wraps one UpperCompanyBean under lower_company.
         */
        private ArrayList<LowerBean> lower;

        @SerializedName("created_at_format")
        private String createdAtFormat;

        @SerializedName("handle_trace")
        private String handleTrace;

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

        public String getTraderId() {
            return traderId;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getBusinessType() {
            return businessType;
        }

        public String getBusinessTypeName() {
            return businessTypeName;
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

        public String getField2() {
            return field2;
        }

        public int getNodeType() {
            return nodeType;
        }

        public String getNodeTypeName() {
            return nodeTypeName;
        }

        public int getNodeStatus() {
            return nodeStatus;
        }

        public String getNodeStatusName() {
            return nodeStatusName;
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

        public MemberBean getMember() {
            return member;
        }

        public UpperCompanyBean getUpperCompany() {
            return upperCompany;
        }

        public ArrayList<CarBean> getCars() {
            return cars;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getOrderTypeName() {
            return orderTypeName;
        }

        /**
         * True only when edit_handle equals edit ignoring case, so EDIT or Edit also pass; a null
         * or missing value gives false, since StringUtils.equalsIgnoreCase returns false when
         * exactly one side is null.
         */
        public boolean isEditHandle() {
            return StringUtils.equalsIgnoreCase("edit", editHandle);
        }

        public int getOrderModel() {
            return orderModel;
        }

        /**
         * 是否是平台订单
         *
         * @return
         */
        public boolean isPlatformOrder() {
            // Only the code 2 counts; e.g. orderModel 1, or 0 from a missing key, returns false.
            if (orderModel == 2) {
                return true;
            }
            return false;
        }

        public String getCreatedAtFormat() {
            return createdAtFormat;
        }

        public String getSellTotalFormat() {
            return sellTotalFormat;
        }

        /**
         * 红色标志开关 1是 0否
         *
         * @return
         */
        public boolean isRedIcon() {
            // Values other than 1, such as 2 or a negative code, are also treated as off.
            if (1 == redIcon) {
                return true;
            }
            return false;
        }

        /**
         * True only when archiveType is 2; e.g. 0 from a missing key, or 1, returns false.
         */
        public boolean archiveTypeIsNon() {
            if (2 == archiveType) {
                return true;
            }
            return false;
        }

        public ArrayList<LowerBean> getLower() {
            return lower;
        }

    }

    /**
     * Wrapper for one entry of lower; its lower_company object has the same shape as
     * UpperCompanyBean: id, order_id, company_id and company_name.
     */
    public class LowerBean {

        @SerializedName("lower_company")
        private UpperCompanyBean lowerCompany;

        public UpperCompanyBean getLowerCompany() {
            return lowerCompany;
        }

    }

    /**
     * Member summary nested in an order row: id, name and company_id, read-only after parsing.
     */
    public class MemberBean {

        private String id;

        private String name;

        @SerializedName("company_id")
        private String companyId;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCompanyId() {
            return companyId;
        }

    }

    /**
     * Company link record with its own id, the order_id it belongs to and the company's id and
     * name; used for upper_company and for each lower_company.
     */
    public class UpperCompanyBean {

        private String id;

        @SerializedName("order_id")
        private String orderId;

        @SerializedName("company_id")
        private String companyId;

        @SerializedName("company_name")
        private String companyName;

        public String getId() {
            return id;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }
    }


    /**
     * One car line of an order; amounts stay strings, and guidedPriceFormat comes preformatted
     * from the guided_price_format key.
     */
    public class CarBean {

        private String id;

        @SerializedName("order_id")
        private String orderId;

        @SerializedName("model_id")
        private String modelId;

        @SerializedName("series_name")
        private String seriesName;

        @SerializedName("model_name")
        private String modelName;

        @SerializedName("purchase_amount")
        private String purchaseAmount;

        @SerializedName("guided_price_format")
        private String guidedPriceFormat;

        public String getId() {
            return id;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getModelId() {
            return modelId;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getModelName() {
            return modelName;
        }

        public String getPurchaseAmount() {
            return purchaseAmount;
        }

        public String getGuidedPriceFormat() {
            return guidedPriceFormat;
        }

    }


}
