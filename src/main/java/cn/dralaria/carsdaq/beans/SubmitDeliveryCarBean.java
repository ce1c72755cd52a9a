/*
 * Gson serialises this, so a company's node submission also carries order_lower_id;
 * SubmitDepartCarBean inherits these fields unchanged.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Delivery node submission of one lower company.
 */
public class SubmitDeliveryCarBean extends SubmitRiskControlCompayBean {
    @SerializedName("order_lower_id")
    private String orderLowerId;

    public void setOrderLowerId(String orderLowerId) {
        this.orderLowerId = orderLowerId;
    }
}
