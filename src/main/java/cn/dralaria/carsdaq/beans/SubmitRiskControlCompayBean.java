package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

/**
 * One company's part of a node submission. content is the node's content bean already turned into
 * JSON text. SubmitInputBean, SubmitDeliveryCarBean and SubmitDepartCarBean add the order id.
 */
public class SubmitRiskControlCompayBean {
    @SerializedName("company_id")
    private String companyId;
    @SerializedName("node_status")
    private String nodeStatus;
    private String remark;
    private String content;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setNodeStatus(String nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
