/*
 * Maps five revision_* JSON keys onto string fields through Gson @SerializedName and nests inside
 * SubmitReceiptsBean as its content. It carries a fee, operate times for the dj and fwf variants,
 * and trader annex references for the same two variants, all kept as raw text.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

public class SubmitReceiptsContentBean {

    /**
     * The fee stays a string, so a value such as 100.50 keeps its exact text. The bean does no
     * rounding or validation.
     */
    @SerializedName("revision_trader_fee")
    private String revisionTraderFee;
    @SerializedName("revision_operate_dj_time")
    private String revisionOperateDjTime;
    @SerializedName("revision_operate_fwf_time")
    private String revisionOperateFwfTime;
    /**
     * Declaration order differs from accessor order. Gson matches by key name, so this does not
     * affect the mapping.
     */
    @SerializedName("revision_trader_fwf_annex")
    private String revisionTraderFwfAnnex;
    @SerializedName("revision_trader_dj_annex")
    private String revisionTraderDjAnnex;

    public String getRevisionTraderFee() {
        return revisionTraderFee;
    }

    public void setRevisionTraderFee(String revisionTraderFee) {
        this.revisionTraderFee = revisionTraderFee;
    }

    public String getRevisionOperateDjTime() {
        return revisionOperateDjTime;
    }

    public void setRevisionOperateDjTime(String revisionOperateDjTime) {
        this.revisionOperateDjTime = revisionOperateDjTime;
    }

    public String getRevisionOperateFwfTime() {
        return revisionOperateFwfTime;
    }

    public void setRevisionOperateFwfTime(String revisionOperateFwfTime) {
        this.revisionOperateFwfTime = revisionOperateFwfTime;
    }

    public String getRevisionTraderDjAnnex() {
        return revisionTraderDjAnnex;
    }

    public void setRevisionTraderDjAnnex(String revisionTraderDjAnnex) {
        this.revisionTraderDjAnnex = revisionTraderDjAnnex;
    }

    public String getRevisionTraderFwfAnnex() {
        return revisionTraderFwfAnnex;
    }

    public void setRevisionTraderFwfAnnex(String revisionTraderFwfAnnex) {
        this.revisionTraderFwfAnnex = revisionTraderFwfAnnex;
    }
}
