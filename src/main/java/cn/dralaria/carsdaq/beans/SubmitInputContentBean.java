/*
 * Form content with an amount and two attachment fields, all strings written under input_money,
 * input_invoice_annex and input_detail_annex.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 提交表单数据
 */
public class SubmitInputContentBean {

    @SerializedName("input_money")
    private String inputMoney;

    @SerializedName("input_invoice_annex")
    private String inputInvoiceAnnex;

    @SerializedName("input_detail_annex")
    private String inputDetailAnnex;

    public String getInputMoney() {
        return inputMoney;
    }

    /**
     * The amount stays text, so its number format is whatever the caller passes; nothing here
     * parses or checks it.
     */
    public void setInputMoney(String inputMoney) {
        this.inputMoney = inputMoney;
    }

    public String getInputInvoiceAnnex() {
        return inputInvoiceAnnex;
    }

    public void setInputInvoiceAnnex(String inputInvoiceAnnex) {
        this.inputInvoiceAnnex = inputInvoiceAnnex;
    }

    public String getInputDetailAnnex() {
        return inputDetailAnnex;
    }

    public void setInputDetailAnnex(String inputDetailAnnex) {
        this.inputDetailAnnex = inputDetailAnnex;
    }

}
