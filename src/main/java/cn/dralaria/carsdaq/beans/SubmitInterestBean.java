/*
 * Request body with the lower order id, company id, output handle type, remark and content, all
 * strings with plain getters and setters.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 意向单
 */
public class SubmitInterestBean {

    @SerializedName("order_lower_id")
    private String orderLowerId;

    @SerializedName("company_id")
    private String companyId;

    @SerializedName("output_handle_type")
    private String outputHandleType;

    private String remark;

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

    public String getOutputHandleType() {
        return outputHandleType;
    }

    /**
     * The handle type goes into the body as text, so callers pass any code as its string form;
     * fields never set remain null and, with a default Gson, are left out of the JSON.
     */
    public void setOutputHandleType(String outputHandleType) {
        this.outputHandleType = outputHandleType;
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
