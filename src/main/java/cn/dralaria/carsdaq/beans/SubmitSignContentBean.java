/*
 * Binds the sign_trade_annex and sign_annex JSON keys to two string fields with plain accessors.
 * signAnnex is declared after its accessors, which does not matter because Gson maps by key.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

public class SubmitSignContentBean {
    @SerializedName("sign_trade_annex")
    private String signTradeAnnex;

    public String getSignTradeAnnex() {
        return signTradeAnnex;
    }

    public void setSignTradeAnnex(String signTradeAnnex) {
        this.signTradeAnnex = signTradeAnnex;
    }

    public String getSignAnnex() {
        return signAnnex;
    }

    public void setSignAnnex(String signAnnex) {
        this.signAnnex = signAnnex;
    }

    @SerializedName("sign_annex")
    private String signAnnex;
}
