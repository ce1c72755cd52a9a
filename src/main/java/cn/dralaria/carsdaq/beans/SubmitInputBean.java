package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Input node submission of the upper company.
 */
public class SubmitInputBean extends SubmitRiskControlCompayBean {
    @SerializedName("order_upper_id")
    private String orderUpperId;

    public void setOrderUpperId(String orderUpperId) {
        this.orderUpperId = orderUpperId;
    }
}
