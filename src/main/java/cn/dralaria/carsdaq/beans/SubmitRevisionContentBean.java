/*
 * Holds two annex strings for the revision_annex and revision_trade_annex JSON keys, named through
 * Gson @SerializedName and exposed by plain getters and setters. No conversion happens.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

public class SubmitRevisionContentBean {
    @SerializedName("revision_annex")
    private String revisionAnnex;
    @SerializedName("revision_trade_annex")
    private String revisionTradeAnnex;

    public String getRevisionAnnex() {
        return revisionAnnex;
    }

    public void setRevisionAnnex(String revisionAnnex) {
        this.revisionAnnex = revisionAnnex;
    }

    public String getRevisionTradeAnnex() {
        return revisionTradeAnnex;
    }

    public void setRevisionTradeAnnex(String revisionTradeAnnex) {
        this.revisionTradeAnnex = revisionTradeAnnex;
    }
}
