/*
 * Request bean for an order_lower_id and company_id that Gson serializes with node_status and
 * pay_service_charge keys. Remark and content lack @SerializedName, so they serialize under their
 * own field names.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

public class SubmitPaybackBean {
    @SerializedName("order_lower_id")
    private String orderLowerId;
    @SerializedName("company_id")
    private String companyId;
    @SerializedName("node_status")
    private String nodeStatus;
    @SerializedName("pay_service_charge")
    private String payServiceCharge;
    private String remark;
    /**
     * A string rather than a nested bean, so any JSON placed here is written as one escaped string
     * value.
     */
    private String content;

    public String getOrderLowerId() {
        return orderLowerId;
    }

    public void setOrderLowerId(String orderLowerId) {
        this.orderLowerId = orderLowerId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(String nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The charge is kept as text, and nothing checks that it is numeric before it is stored.
     */
    public String getPayServiceCharge() {
        return payServiceCharge;
    }

    public void setPayServiceCharge(String payServiceCharge) {
        this.payServiceCharge = payServiceCharge;
    }
}
