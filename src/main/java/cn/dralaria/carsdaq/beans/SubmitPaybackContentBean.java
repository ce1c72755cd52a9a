/*
 * Holds payment_* values keyed by Gson @SerializedName: annex references and operate times for the
 * wk and fwf variants, plus a service charge and a final payment amount. Every field is a string
 * with a matching getter and setter. Amounts and times therefore pass through unparsed, and a
 * missing JSON key leaves the field null.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

public class SubmitPaybackContentBean {

    @SerializedName("payment_trader_wk_annex")
    private String paymentTraderWkAnnex;

    @SerializedName("payment_trader_fwf_annex")
    private String paymentTraderFwfAnnex;
    @SerializedName("payment_operate_wk_time")
    private String paymentOperateWkTime;
    @SerializedName("payment_operate_fwf_time")
    private String paymentOperateFwfTime;
    /**
     * 服务费
     */
    @SerializedName("payment_service_charge")
    private String paymentServiceCharge;
    /**
     * Kept as text like the service charge, so formatting such as decimals or separators survives
     * a round trip unchanged. Any arithmetic needs parsing by the caller.
     */
    @SerializedName("payment_final_payment")
    private String paymentFinalPayment;

    public String getPaymentServiceCharge() {
        return paymentServiceCharge;
    }

    public void setPaymentServiceCharge(String paymentServiceCharge) {
        this.paymentServiceCharge = paymentServiceCharge;
    }

    public String getPaymentFinalPayment() {
        return paymentFinalPayment;
    }

    public void setPaymentFinalPayment(String paymentFinalPayment) {
        this.paymentFinalPayment = paymentFinalPayment;
    }


    public String getPaymentOperateWkTime() {
        return paymentOperateWkTime;
    }

    public void setPaymentOperateWkTime(String paymentOperateWkTime) {
        this.paymentOperateWkTime = paymentOperateWkTime;
    }

    public String getPaymentOperateFwfTime() {
        return paymentOperateFwfTime;
    }

    public void setPaymentOperateFwfTime(String paymentOperateFwfTime) {
        this.paymentOperateFwfTime = paymentOperateFwfTime;
    }

    /**
     * Annex references are stored exactly as given, with no check on their form.
     */
    public String getPaymentTraderWkAnnex() {
        return paymentTraderWkAnnex;
    }

    public void setPaymentTraderWkAnnex(String paymentTraderWkAnnex) {
        this.paymentTraderWkAnnex = paymentTraderWkAnnex;
    }

    public String getPaymentTraderFwfAnnex() {
        return paymentTraderFwfAnnex;
    }

    public void setPaymentTraderFwfAnnex(String paymentTraderFwfAnnex) {
        this.paymentTraderFwfAnnex = paymentTraderFwfAnnex;
    }
}
