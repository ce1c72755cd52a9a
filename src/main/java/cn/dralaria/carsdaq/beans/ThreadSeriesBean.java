/*
 * Gson fills these fields from the response JSON; getData gives the settings flag and the series
 * list, and setStatus lets a row's status be changed after parsing.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of /api/thread/series: whether the shop may change the clue settings, and the car
 * series with their clue status (1 open).
 */
public class ThreadSeriesBean extends BaseJsonBean {

    /**
     * Left null by Gson when the response has no data key.
     */
    private ThreadSeriesDataBean data;

    public ThreadSeriesDataBean getData() {
        return data;
    }

    public static class ThreadSeriesDataBean {
        private boolean update;
        /**
         * Read from series_list; null if that key is missing, empty for an empty array.
         */
        @SerializedName("series_list")
        private ArrayList<ThreadSeriesListBean> seriesList;

        public boolean isUpdate() {
            return update;
        }

        public ArrayList<ThreadSeriesListBean> getSeriesList() {
            return seriesList;
        }
    }

    public static class ThreadSeriesListBean {
        private String id;
        @SerializedName("brand_id")
        private String brandId;
        @SerializedName("brand_name")
        private String brandName;
        @SerializedName("series_name")
        private String seriesName;
        private int status;

        public String getId() {
            return id;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The only setter, so status is the one field that can differ from what the server sent.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
