/*
 * Holds two parallel groups of string fields, one keyed interest_wk_* and one keyed
 * interest_fwf_*, that Gson maps to and from JSON through @SerializedName. Each group carries a
 * time, status, exemption, exemption price, preformatted exemption price, payment receipt, remark
 * and note. Status and exemption stay as the text received. The four *Val getters turn them into
 * ints on demand, folding blank or unparseable text to 0. No method shares state with another
 * beyond reading the field it wraps.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.StringUtils;

public class SubmitInterestContentBean {

    @SerializedName("interest_wk_time")
    private String interestWkTime;
    @SerializedName("interest_wk_status")
    private String interestWkStatus;


    public String getInterestWkTime() {
        return interestWkTime;
    }

    public void setInterestWkTime(String interestWkTime) {
        this.interestWkTime = interestWkTime;
    }

    /**
     * Returns 0 without parsing when the status is null, empty or whitespace only. Otherwise it
     * parses with Integer.parseInt, so "2" gives 2. Text such as " 2", "1.5" or "abc" throws
     * NumberFormatException, prints its stack trace and also gives 0. A real 0 and a missing value
     * therefore look the same to callers.
     */
    public int getInterestWkStatusVal() {
        if (!StringUtils.isNotBlank(interestWkStatus)) {
            return 0;
        }
        try {
            return Integer.parseInt(interestWkStatus);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getInterestWkStatus() {
        return interestWkStatus;
    }

    public void setInterestWkStatus(String interestWkStatus) {
        this.interestWkStatus = interestWkStatus;
    }

    @SerializedName("interest_wk_exemption")
    private String interestWkExemption;


    @SerializedName("interest_wk_exemption_price")
    private String interestWkExemptionPrice;

    public String getInterestWkExemption() {
        return interestWkExemption;
    }

    /**
     * Same parse-or-0 rule as the status getter, applied to the exemption text: null or blank
     * gives 0 and "1" gives 1. A value too large for int, such as "3000000000", fails parsing and
     * also gives 0.
     */
    public int getInterestWkExemptionVal() {
        if (!StringUtils.isNotBlank(interestWkExemption)) {
            return 0;
        }
        try {
            return Integer.parseInt(interestWkExemption);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setInterestWkExemption(String interestWkExemption) {
        this.interestWkExemption = interestWkExemption;
    }

    public String getInterestWkExemptionPrice() {
        return interestWkExemptionPrice;
    }

    public void setInterestWkExemptionPrice(String interestWkExemptionPrice) {
        this.interestWkExemptionPrice = interestWkExemptionPrice;
    }

    /**
     * Has a getter but no setter, so this value is filled in through deserialization rather than
     * by callers. The interest_fwf_exemption_price_format field follows the same pattern.
     */
    @SerializedName("interest_wk_exemption_price_format")
    private String interestWkExemptionPriceFormat;

    public String getInterestWkExemptionPriceFormat() {
        return interestWkExemptionPriceFormat;
    }

    public void setInterestWkPaymentReceipt(String interestWkPaymentReceipt) {
        this.interestWkPaymentReceipt = interestWkPaymentReceipt;
    }

    public String getInterestWkPaymentReceipt() {
        return interestWkPaymentReceipt;
    }

    @SerializedName("interest_wk_payment_receipt")
    private String interestWkPaymentReceipt;

    public String getInterestWkRemark() {
        return interestWkRemark;
    }

    public void setInterestWkRemark(String interestWkRemark) {
        this.interestWkRemark = interestWkRemark;
    }

    @SerializedName("interest_wk_remark")
    private String interestWkRemark;
    @SerializedName("interest_wk_note")
    private String interestWkNote;

    public String getInterestWkNote() {
        return interestWkNote;
    }

    public void setInterestWkNote(String interestWkNote) {
        this.interestWkNote = interestWkNote;
    }

    @SerializedName("interest_fwf_time")
    private String interestFwfTime;

    public String getInterestFwfTime() {
        return interestFwfTime;
    }

    public void setInterestFwfTime(String interestFwfTime) {
        this.interestFwfTime = interestFwfTime;
    }

    public String getInterestFwfStatus() {
        return interestFwfStatus;
    }

    /**
     * Parses interest_fwf_status by the same rule as the wk status getter: blank gives 0 without
     * parsing, and bad digits print a stack trace and give 0.
     */
    public int getInterestFwfStatusVal() {
        if (!StringUtils.isNotBlank(interestFwfStatus)) {
            return 0;
        }
        try {
            return Integer.parseInt(interestFwfStatus);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setInterestFwfStatus(String interestFwfStatus) {
        this.interestFwfStatus = interestFwfStatus;
    }

    public String getInterestFwfExemption() {
        return interestFwfExemption;
    }

    /**
     * Integer view of interest_fwf_exemption. Null, blank or non-numeric text all collapse to 0.
     */
    public int getInterestFwfExemptionVal() {
        if (!StringUtils.isNotBlank(interestFwfExemption)) {
            return 0;
        }
        try {
            return Integer.parseInt(interestFwfExemption);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setInterestFwfExemption(String interestFwfExemption) {
        this.interestFwfExemption = interestFwfExemption;
    }

    public String getInterestFwfExemptionPrice() {
        return interestFwfExemptionPrice;
    }

    public void setInterestFwfExemptionPrice(String interestFwfExemptionPrice) {
        this.interestFwfExemptionPrice = interestFwfExemptionPrice;
    }

    public String getInterestFwfExemptionPriceFormat() {
        return interestFwfExemptionPriceFormat;
    }

    public String getInterestFwfPaymentReceipt() {
        return interestFwfPaymentReceipt;
    }

    public void setInterestFwfPaymentReceipt(String interestFwfPaymentReceipt) {
        this.interestFwfPaymentReceipt = interestFwfPaymentReceipt;
    }

    public String getInterestFwfRemark() {
        return interestFwfRemark;
    }

    public void setInterestFwfRemark(String interestFwfRemark) {
        this.interestFwfRemark = interestFwfRemark;
    }

    @SerializedName("interest_fwf_status")
    private String interestFwfStatus;

    @SerializedName("interest_fwf_exemption")
    private String interestFwfExemption;

    @SerializedName("interest_fwf_exemption_price")
    private String interestFwfExemptionPrice;

    public String getInterestFwfNote() {
        return interestFwfNote;
    }

    public void setInterestFwfNote(String interestFwfNote) {
        this.interestFwfNote = interestFwfNote;
    }

    @SerializedName("interest_fwf_exemption_price_format")
    private String interestFwfExemptionPriceFormat;

    @SerializedName("interest_fwf_payment_receipt")
    private String interestFwfPaymentReceipt;
    /**
     * 服务费备注
     */
    @SerializedName("interest_fwf_remark")
    private String interestFwfRemark;
    @SerializedName("interest_fwf_note")
    private String interestFwfNote;
}
