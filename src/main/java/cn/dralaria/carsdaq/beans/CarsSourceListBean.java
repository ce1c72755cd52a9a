/*
 * Maps a paged car source list reply: the outer bean adds data to BaseJsonBean, and that data
 * holds total, limit, page and a nested data list of CarsSourceDataBean items. Each item carries
 * numeric values next to preformatted *_format display strings. Two coded ints are exposed only as
 * booleans, isSellout and isImportCar, and every member is read through getters, never set.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 作用：车源列表中,数据父类用实体类
 */
public class CarsSourceListBean extends BaseJsonBean {

    /**
     * The item list is reached as getData().getData(); the repeated name marks one level per JSON
     * object.
     */
    private CarsSourceListDataBean data;

    public CarsSourceListDataBean getData() {
        return data;
    }

    public class CarsSourceListDataBean {

        /**
         * Paging values are stored as sent; nothing here checks them against the size of the list.
         */
        private int total;
        private int limit;
        private int page;
        /**
         * Null when the reply has no data array.
         */
        private ArrayList<CarsSourceDataBean> data;

        public int getTotal() {
            return total;
        }

        public int getLimit() {
            return limit;
        }

        public int getPage() {
            return page;
        }

        public ArrayList<CarsSourceDataBean> getData() {
            return data;
        }
    }

    public class CarsSourceDataBean {

        private String id;
        @SerializedName("car_validity_time")
        private String carValidityTime;
        /**
         * The source type code is returned as a raw int with no mapping here.
         */
        @SerializedName("cars_source_type")
        private int carsSourceType;
        @SerializedName("brand_name")
        private String brandName;
        private String pic;
        @SerializedName("series_name")
        private String seriesName; //车系
        /**
         * Many prices come in pairs of a raw value and a *_format display string, for example
         * sell_price with sell_price_format; the raw types differ, some int and some string.
         */
        @SerializedName("guided_price")
        private int guidedPrice;
        @SerializedName("guided_price_format")
        private String guidedPriceFormat; //指导价
        @SerializedName("model_name")
        private String modelName; //车型
        @SerializedName("sell_price")
        private int sellPrice;
        @SerializedName("sell_price_format")
        private String sellPriceFormat; //车商出价
        @SerializedName("sell_deposit_one")
        private String sellDepositOne; //卖方预付款
        @SerializedName("sell_deposit_one_format")
        private String sellDepositOneFormat; //卖方定金
        @SerializedName("reduced_price")
        private int reducedPrice;
        @SerializedName("reduced_price_format")
        private String reducedPriceFormat; //降价
        @SerializedName("store_num")
        private int storeNum;
        @SerializedName("sold_num")
        private int soldNum;
        @SerializedName("match_price_all")
        private String matchPriceAll; //最高可收定金
        @SerializedName("match_price_all_format")
        private String matchPriceAllFormat; //最高可收定金
        @SerializedName("guided_match_price")
        private String guidedMatchPrice; //参考配车价
        @SerializedName("reduced_rate")
        private String reducedRate; // 降价百分比
        /**
         * With Object elements Gson builds generic values such as maps, lists, strings, doubles or
         * booleans, so callers must cast each element.
         */
        private ArrayList<Object> match; //配车
        @SerializedName("guided_match_price_format")
        private String guidedMatchPriceFormat; //参考配车价
        private int type; // 9-vip；10-新车；20-关注；30-配车；40-现车；60-未签订；61-未支付；70-下架；80-完结
        @SerializedName("type_name")
        private String typeName; //type对应中文
        @SerializedName("body_color")
        private String bodyColor; // 车身颜色
        @SerializedName("interior_color")
        private String interiorColor; //内饰颜色
        @SerializedName("sell_area")
        private String sellArea; // 出卖区域
        /**
         * priceType is returned as is; its codes are not interpreted here.
         */
        @SerializedName("price_type")
        private int priceType;
        /**
         * No getter; only isSellout reads it.
         */
        @SerializedName("on_sell_status")
        private int onSellStatus; //10;上架、20售出、30锁定、40未上架、50库存、60未签订、61未支付
        /**
         * A missing key leaves this false.
         */
        @SerializedName("without_trader")
        private boolean withoutTrader; //true是平台车源，false是车商车源
        @SerializedName("model_id")
        private int modelId; //车型ID
        /**
         * Raw value is a float, unlike the int guidedPrice and sellPrice; the related _format,
         * _float and rate fields are strings.
         */
        @SerializedName("recent_transaction_price")
        private float recentTransactionPrice; //最近成单指导价
        @SerializedName("recent_transaction_price_format")
        private String recentTransactionPriceFormat; //最近成单指导价
        @SerializedName("recent_transaction_price_float")
        private String recentTransactionPriceFloat; //最近成单升降价
        @SerializedName("recent_transaction_price_float_format")
        private String recentTransactionPriceFloatFormat; //最近成单升降价
        @SerializedName("recent_transaction_price_float_rate")
        private String recentTransactionPriceFloatRate; //推荐成单升降率
        @SerializedName("deposit_rate")
        private String depositRate; //平台定金比例
        @SerializedName("deposit_rate_name")
        private String depositRateName; //定金比例中文描述，比如：两成、一成
        @SerializedName("specification_name")
        private String specificationName; //车辆大标签
        /**
         * No getter; only isImportCar reads it.
         */
        @SerializedName("specification_type")
        private int specificationType; //车辆大标签类型,1:国产,2:进口
        @SerializedName("sell_location")
        private String sellLocation;
        @SerializedName("sell_location_sell_area")
        private String sellLocationSellArea;

        public String getId() {
            return id;
        }

        public String getCarValidityTime() {
            return carValidityTime;
        }

        public int getCarsSourceType() {
            return carsSourceType;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getPic() {
            return pic;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public int getGuidedPrice() {
            return guidedPrice;
        }

        public String getGuidedPriceFormat() {
            return guidedPriceFormat;
        }

        public String getModelName() {
            return modelName;
        }

        public int getSellPrice() {
            return sellPrice;
        }

        public String getSellPriceFormat() {
            return sellPriceFormat;
        }

        public String getSellDepositOne() {
            return sellDepositOne;
        }

        public String getSellDepositOneFormat() {
            return sellDepositOneFormat;
        }

        public int getReducedPrice() {
            return reducedPrice;
        }

        public String getReducedPriceFormat() {
            return reducedPriceFormat;
        }

        public int getStoreNum() {
            return storeNum;
        }

        public int getSoldNum() {
            return soldNum;
        }

        public String getMatchPriceAll() {
            return matchPriceAll;
        }

        public String getMatchPriceAllFormat() {
            return matchPriceAllFormat;
        }

        public String getGuidedMatchPrice() {
            return guidedMatchPrice;
        }

        public String getReducedRate() {
            return reducedRate;
        }

        public ArrayList<Object> getMatch() {
            return match;
        }

        public String getGuidedMatchPriceFormat() {
            return guidedMatchPriceFormat;
        }

        /**
         * Returned as the raw code listed on the field; typeName carries the readable form.
         */
        public int getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getBodyColor() {
            return bodyColor;
        }

        public String getInteriorColor() {
            return interiorColor;
        }

        public String getSellArea() {
            return sellArea;
        }

        public int getPriceType() {
            return priceType;
        }

        public boolean isSellout() {
            // True only for status 20; every other code, and a missing value that leaves 0, gives
            // false.
            return 20 == onSellStatus;
        }

        public boolean isWithoutTrader() {
            return withoutTrader;
        }

        public int getModelId() {
            return modelId;
        }

        public float getRecentTransactionPrice() {
            return recentTransactionPrice;
        }

        public String getRecentTransactionPriceFormat() {
            return recentTransactionPriceFormat;
        }

        public String getRecentTransactionPriceFloat() {
            return recentTransactionPriceFloat;
        }

        public String getRecentTransactionPriceFloatFormat() {
            return recentTransactionPriceFloatFormat;
        }

        public String getRecentTransactionPriceFloatRate() {
            return recentTransactionPriceFloatRate;
        }

        public String getDepositRate() {
            return depositRate;
        }

        public String getDepositRateName() {
            return depositRateName;
        }

        public String getSpecificationName() {
            return specificationName;
        }

        /**
         * 车辆大标签类型,1:国产,2:进口
         */
        public boolean isImportCar() {
            // A missing value leaves 0, which gives false like code 1.
            return 2 == specificationType;
        }

        public String getSellLocation() {
            return sellLocation;
        }

        public String getSellLocationSellArea() {
            return sellLocationSellArea;
        }
    }
}
