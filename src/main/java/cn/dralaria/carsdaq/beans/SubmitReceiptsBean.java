/*
 * Request bean for an order_lower_id and company_id, with node_status and a remark. Its content is
 * a SubmitReceiptsContentBean instead of a string, so Gson serializes content as a nested JSON
 * object of revision_* keys, not as an escaped string.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

public class SubmitReceiptsBean {
    @SerializedName("order_lower_id")
    private String orderLowerId;
    @SerializedName("company_id")
    private String companyId;
    @SerializedName("node_status")
    private String nodeStatus;
    private String remark;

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

    public SubmitReceiptsContentBean getContent() {
        return content;
    }

    public void setContent(SubmitReceiptsContentBean content) {
        this.content = content;
    }

    /**
     * Declared after its accessors. A null content is left out of Gson output by default.
     */
    private SubmitReceiptsContentBean content;

}
