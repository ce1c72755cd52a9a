/*
 * Holds the data part of the badge reply as Gson maps it: per-stage counters, a badge value and
 * the fields of one notice (tag, order id, order type, node type, detail url, handle rank).
 * getBadgeCount adds fifteen of the counters into one total, leaving out badge and the notice
 * fields.
 */
package cn.dralaria.carsdaq.beans;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * 作用：徽章接口中数据用实体类
 */
public class BadgeDataBean {

    /**
     * Fields with no SerializedName take their JSON key from the field name; a key missing from
     * the reply leaves the int at 0, so it adds nothing to getBadgeCount.
     */
    private int plan; //待开计划
    private int afd; //收定
    private int calculate; //待算价
    private int project; //立项中
    private int revision; //修订中
    private int sign; //签字中
    private int receipts; //回款中
    private int payment; //付款中
    private int depart; //待出库
    private int delivery; //已通知出库
    private int payback; //服务费中
    private int input; //输入金任务
    private int output; //输出金任务
    private int interest; //已接利息
    /**
     * Read only through getBadge and not part of the getBadgeCount total.
     */
    private int badge;
    /**
     * The notice fields below have getters only, no setters.
     */
    @SerializedName("notice_tag")
    private int noticeTag; //消息标识
    @SerializedName("order_id")
    private String orderId; //订单ID
    @SerializedName("order_type")
    private int orderType; //订单类型
    @SerializedName("order_url")
    private String orderUrl; //获取详情url
    @SerializedName("node_type")
    private int nodeType; //节点类型
    @SerializedName("handle_rank")
    private int handleRank; //操作等级
    /**
     * Declared after the notice fields but counted in getBadgeCount like the other counters.
     */
    private int entrust; //委托中

    public int getPlan() {
        return plan;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

    public int getAfd() {
        return afd;
    }

    public void setAfd(int afd) {
        this.afd = afd;
    }

    public int getCalculate() {
        return calculate;
    }

    public void setCalculate(int calculate) {
        this.calculate = calculate;
    }

    public int getProject() {
        return project;
    }

    public void setProject(int project) {
        this.project = project;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getReceipts() {
        return receipts;
    }

    public void setReceipts(int receipts) {
        this.receipts = receipts;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public int getDepart() {
        return depart;
    }

    public void setDepart(int depart) {
        this.depart = depart;
    }

    public int getDelivery() {
        return delivery;
    }

    public void setDelivery(int delivery) {
        this.delivery = delivery;
    }

    public int getPayback() {
        return payback;
    }

    public void setPayback(int payback) {
        this.payback = payback;
    }

    public int getInput() {
        return input;
    }

    public void setInput(int input) {
        this.input = input;
    }

    public int getOutput() {
        return output;
    }

    public void setOutput(int output) {
        this.output = output;
    }

    public int getInterest() {
        return interest;
    }

    public void setInterest(int interest) {
        this.interest = interest;
    }

    /**
     * 获取徽章数量
     */
    public int getBadgeCount(Context context) {
        // The context is only checked for null and is otherwise unused; a null context gives 0
        // whatever the counters hold.
        if (null == context) {
            return 0;
        }
        // For example, with plan 2, sign 1, entrust 3 and the rest 0 the total is 6; handleRank,
        // nodeType, orderType and noticeTag never count.
        return plan + afd + calculate + project + revision + sign + receipts + payment + depart + delivery + payback
                + input + output + interest + entrust;
    }

    public int getBadge() {
        return badge;
    }

    public int getHandleRank() {
        return handleRank;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getNodeType() {
        return nodeType;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setEntrust(int entrust) {
        this.entrust = entrust;
    }

    public int getEntrust() {
        return entrust;
    }

    public int getNoticeTag() {
        return noticeTag;
    }
}
