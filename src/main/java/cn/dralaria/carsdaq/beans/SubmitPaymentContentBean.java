/*
 * Request bean keyed by order_upper_id rather than order_lower_id. Its content string can be
 * filled directly through setContent or built from a pay time through setContentPaymentPayTime.
 * Both setters overwrite the same field, so whichever runs last decides the content.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.StringUtils;

public class SubmitPaymentContentBean {
    @SerializedName("order_upper_id")
    private String orderUpperId;
    @SerializedName("company_id")
    private String companyId;
    @SerializedName("node_status")
    private String nodeStatus;
    private String remark;
    private String content;

    /**
     * A null, empty or whitespace-only pay time sets content to an empty string rather than null.
     * Otherwise content becomes a one-key JSON text, so a pay time of 12:30 yields
     * {"payment_pay_time":"12:30"}.
     */
    public void setContentPaymentPayTime(String payTime) {
        if (StringUtils.isNotBlank(payTime)) {
            // built as a JSON object so the value is escaped properly
            JsonObject json = new JsonObject();
            json.addProperty("payment_pay_time", payTime);
            content = json.toString();
        } else {
            content = "";
        }
    }

    public String getOrderUpperId() {
        return orderUpperId;
    }

    public void setOrderUpperId(String orderUpperId) {
        this.orderUpperId = orderUpperId;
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
}
