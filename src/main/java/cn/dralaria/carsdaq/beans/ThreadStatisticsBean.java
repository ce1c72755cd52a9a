/*
 * Response bean extending BaseJsonBean whose data field holds statistics read from JSON by Gson.
 * The inner bean mixes int counts for today, yesterday, the week and overall with string money
 * values such as costs, recharge, consume and cashes. No setters exist, so values arrive through
 * deserialization. data stays null when the response has no data key.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

public class ThreadStatisticsBean extends BaseJsonBean {

    private ThreadStatisticeDataBean data;

    public ThreadStatisticeDataBean getData() {
        return data;
    }

    public class ThreadStatisticeDataBean {
        private String cashes;
        /**
         * Counts are ints, so an absent key leaves 0, which cannot be told apart from a real zero.
         * The money fields stay strings and keep their text as sent.
         */
        @SerializedName("today_num")
        private int todayNum;
        @SerializedName("yesterday_num")
        private int yesterdayNum;
        @SerializedName("yesterday_cost")
        private String yesterdayCost;


        @SerializedName("week_num")
        private int weekNum;

        @SerializedName("week_cost")
        private String weekCost;


        @SerializedName("all_recharge")
        private String allRecharge;
        @SerializedName("all_consume")
        private String allConsume;

        @SerializedName("all_num")
        private int allNum;


        public String getCashes() {
            return cashes;
        }

        public int getTodayNum() {
            return todayNum;
        }

        public int getYesterdayNum() {
            return yesterdayNum;
        }

        public String getYesterdayCost() {
            return yesterdayCost;
        }

        public int getWeekNum() {
            return weekNum;
        }

        public String getWeekCost() {
            return weekCost;
        }



        public String getAllRecharge() {
            return allRecharge;
        }

        public String getAllConsume() {
            return allConsume;
        }

        public int getAllNum() {
            return allNum;
        }

    }
}
