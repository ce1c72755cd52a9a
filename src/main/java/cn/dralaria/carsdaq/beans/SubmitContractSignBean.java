/*
 * Form body for a contract sign step: upper and lower order ids, a company id, a node status, a
 * remark, free content and sent and received courier numbers. Every value is a String with a plain
 * getter and setter, so callers fill it field by field before it is written out under the
 * snake_case keys given in the annotations.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

public class SubmitContractSignBean {

    /**
     * 订单客户表上级订单ID
     */
    @SerializedName("order_upper_id")
    private String orderUpperId;

    /**
     * 订单客户表下级订单ID
     */
    @SerializedName("order_lower_id")
    private String orderLowerId;

    /**
     * 公司ID
     */
    @SerializedName("company_id")
    private String companyId;

    /**
     * 节点状态
     */
    @SerializedName("node_status")
    private String nodeStatus;

    /**
     * 备注短语
     */
    private String remark;

    /**
     * 内容
     */
    private String content;

    /**
     * 快递单号发送
     */
    @SerializedName("courier_number_send")
    private String courierNumberSend;

    /**
     * 快递单号接收
     */
    @SerializedName("courier_number_receive")
    private String courierNumberReceive;

    /**
     * Accessors do no checks; a field left unset stays null, and a default Gson instance leaves
     * null fields out of the JSON it writes.
     */
    public String getOrderUpperId() {
        return orderUpperId;
    }

    public void setOrderUpperId(String orderUpperId) {
        this.orderUpperId = orderUpperId;
    }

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

    /**
     * Node status is text in this body, while OrderListBean reads node_status as an int; pass the
     * code's decimal string.
     */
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

    public String getCourierNumberSend() {
        return courierNumberSend;
    }

    public void setCourierNumberSend(String courierNumberSend) {
        this.courierNumberSend = courierNumberSend;
    }

    public String getCourierNumberReceive() {
        return courierNumberReceive;
    }

    public void setCourierNumberReceive(String courierNumberReceive) {
        this.courierNumberReceive = courierNumberReceive;
    }

}
