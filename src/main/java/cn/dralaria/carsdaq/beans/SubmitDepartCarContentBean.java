/*
 * Form content for a car leaving the store: VIN attachments, a start video, transfer paperwork and
 * a chosen departure time, each a string under its depart_ key.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 离店车辆(表单数据)
 */
public class SubmitDepartCarContentBean {

    //    车辆Vin码相关附件
    @SerializedName("depart_vin_annex")
    private String departVinAnnex;


    //    车辆启动视频附件
    @SerializedName("depart_start_video")
    private String departStartVideo;


    //    过户文件
    @SerializedName("depart_formalities")
    private String departFormalities;


    /**
     * 离店选择时间
     */
    @SerializedName("depart_sell_time")
    private String departSellTime;

    public String getDepartSellTime() {
        return departSellTime;
    }

    public void setDepartSellTime(String departSellTime) {
        this.departSellTime = departSellTime;
    }


    /**
     * Setters and getters copy the field as is; each attachment field takes one string built by
     * the caller, and a null leaves that key out when a default Gson writes the object.
     */
    public void setDepartVinAnnex(String departVinAnnex) {
        this.departVinAnnex = departVinAnnex;
    }

    public void setDepartStartVideo(String departStartVideo) {
        this.departStartVideo = departStartVideo;
    }

    public void setDepartFormalities(String departFormalities) {
        this.departFormalities = departFormalities;
    }


    public String getDepartVinAnnex() {
        return departVinAnnex;
    }

    public String getDepartStartVideo() {
        return departStartVideo;
    }

    public String getDepartFormalities() {
        return departFormalities;
    }
}
