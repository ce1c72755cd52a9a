/*
 * Gson maps one car line of a car source detail: order ids and number, purchase and sale prices,
 * remark, status and a nested CarBean with brand, series and model data. Every field of both
 * classes is read through a getter, and neither class has setters, so values only come from the
 * parsed reply.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 作用：车源详情中车辆信息用实体类
 */
public class CarInfoBean {

    private String id;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("order_cars_id")
    private String orderCarsId;
    @SerializedName("order_lower_id")
    private String orderLowerId;
    /**
     * Prices and totals are kept as the strings received; only purchaseAmount is an int, so any
     * arithmetic needs the caller to parse them first.
     */
    @SerializedName("purchase_price")
    private String purchasePrice;
    @SerializedName("purchase_amount")
    private int purchaseAmount;
    @SerializedName("sell_price")
    private String sellPrice;
    @SerializedName("sell_total")
    private String sellTotal;
    private String remark;
    @SerializedName("handle_id")
    private String handleId;
    @SerializedName("app_type")
    private String appType;
    private String status;
    @SerializedName("purchase_total")
    private String purchaseTotal; //进货总金额
    @SerializedName("actual_sales_one")
    private String actualSalesOne; //实际买单价

    /**
     * Stays null when the reply has no car object, so callers must check getCar before reading it.
     */
    private CarBean car;

    /**
     * A non-static inner class reached through getCar; it has its own order_cars_id, mapped from
     * the same key name as the outer orderCarsId field.
     */
    public class CarBean {

        private String id;
        @SerializedName("brand_id")
        private String brandId;
        @SerializedName("brand_name")
        private String brandName;
        @SerializedName("series_id")
        private String seriesId;
        @SerializedName("series_name")
        private String seriesName;
        @SerializedName("model_id")
        private String modelId;
        @SerializedName("model_name")
        private String modelName;
        /**
         * guidedPrice is the raw string and guidedPriceFormat the display form; both come from the
         * reply and neither is derived here.
         */
        @SerializedName("guided_price")
        private String guidedPrice;
        @SerializedName("guided_price_format")
        private String guidedPriceFormat;
        @SerializedName("order_cars_id")
        private String orderCarsId;

        public String getId() {
            return id;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getModelId() {
            return modelId;
        }

        public String getModelName() {
            return modelName;
        }

        public String getGuidedPrice() {
            return guidedPrice;
        }

        public String getOrderCarsId() {
            return orderCarsId;
        }

        public String getGuidedPriceFormat() {
            return guidedPriceFormat;
        }
    }

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderCarsId() {
        return orderCarsId;
    }

    public String getOrderLowerId() {
        return orderLowerId;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public int getPurchaseAmount() {
        return purchaseAmount;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getSellTotal() {
        return sellTotal;
    }

    public String getRemark() {
        return remark;
    }

    public String getHandleId() {
        return handleId;
    }

    public String getAppType() {
        return appType;
    }

    public String getStatus() {
        return status;
    }

    public String getPurchaseTotal() {
        return purchaseTotal;
    }

    public CarBean getCar() {
        return car;
    }

    public String getActualSalesOne() {
        return actualSalesOne;
    }
}
