/*
 * Delivery form content with three string fields, a time, a check sheet and a check video, each
 * written under its snake_case key. No format is enforced, so the time string is sent exactly as
 * set.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

public class SubmitDeliveryCarContentBean {

    /**
     * 交车时间
     */
    @SerializedName("delivery_time")
    private String deliveryTime;

    /**
     * 内部签收单
     */
    @SerializedName("delivery_check_sheet")
    private String deliveryCheckSheet;

    /**
     * 交车视频
     */
    @SerializedName("delivery_check_video")
    private String deliveryCheckVideo;

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getDeliveryCheckSheet() {
        return deliveryCheckSheet;
    }

    public void setDeliveryCheckSheet(String deliveryCheckSheet) {
        this.deliveryCheckSheet = deliveryCheckSheet;
    }

    public String getDeliveryCheckVideo() {
        return deliveryCheckVideo;
    }

    public void setDeliveryCheckVideo(String deliveryCheckVideo) {
        this.deliveryCheckVideo = deliveryCheckVideo;
    }

}
