/*
 * Maps a flat JSON object of output_* keys onto string fields through Gson @SerializedName. The
 * fields form parallel families: an annex and a detail annex for each of the plain, wk, fwf,
 * service charge and platform service variants, then a status and a status-at value for the same
 * five variants. The ten annex fields have getters and setters. The ten status and status-at
 * fields have getters only, so this class lets them be filled only by deserialization. All values
 * stay raw strings with no parsing or validation.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

public class SubmitOutputContentBean {
    @SerializedName("output_annex")
    private String outputAnnex;
    @SerializedName("output_detail_annex")
    private String outputDetailAnnex;
    @SerializedName("output_wk_annex")
    private String outputWkAnnex;
    @SerializedName("output_wk_detail_annex")
    private String outputWkDetailAnnex;
    @SerializedName("output_fwf_annex")
    private String outputFwfAnnex;
    @SerializedName("output_fwf_detail_annex")
    private String outputFwfDetailAnnex;
    @SerializedName("output_service_charge_annex")
    private String outputServiceChargeAnnex;
    @SerializedName("output_service_charge_detail_annex")
    private String outputServiceChargeDetailAnnex;
    @SerializedName("output_platform_service_annex")
    private String outputPlatformServiceAnnex;
    @SerializedName("output_platform_service_detail_annex")
    private String outputPlatformServiceDetailAnnex;
    /**
     * Status values arrive as text and, unlike the interest bean, are not converted to ints here.
     * A caller comparing them must parse them or compare the strings itself.
     */
    @SerializedName("output_status")
    private String outputStatus;
    @SerializedName("output_platform_service_status")
    private String outputPlatformServiceStatus;
    @SerializedName("output_wk_status")
    private String outputWkStatus;
    @SerializedName("output_fwf_status")
    private String outputFwfStatus;
    @SerializedName("output_service_charge_status")
    private String outputServiceChargeStatus;
    /**
     * Each *_status_at field pairs with the status of the same variant above. Its format is
     * whatever the JSON sent, since nothing here parses it.
     */
    @SerializedName("output_status_at")
    private String outputStatusAt;
    @SerializedName("output_platform_service_status_at")
    private String outputPlatformServiceStatusAt;
    @SerializedName("output_wk_status_at")
    private String outputWkStatusAt;
    @SerializedName("output_fwf_status_at")
    private String outputFwfStatusAt;
    @SerializedName("output_service_charge_status_at")
    private String outputServiceChargeStatusAt;

    /**
     * Annex getters return the stored string unchanged, including null when the key was absent
     * from the JSON.
     */
    public String getOutputAnnex() {
        return outputAnnex;
    }

    public void setOutputAnnex(String outputAnnex) {
        this.outputAnnex = outputAnnex;
    }

    public String getOutputDetailAnnex() {
        return outputDetailAnnex;
    }

    public void setOutputDetailAnnex(String outputDetailAnnex) {
        this.outputDetailAnnex = outputDetailAnnex;
    }

    public String getOutputWkAnnex() {
        return outputWkAnnex;
    }

    public void setOutputWkAnnex(String outputWkAnnex) {
        this.outputWkAnnex = outputWkAnnex;
    }

    public String getOutputWkDetailAnnex() {
        return outputWkDetailAnnex;
    }

    public void setOutputWkDetailAnnex(String outputWkDetailAnnex) {
        this.outputWkDetailAnnex = outputWkDetailAnnex;
    }

    public String getOutputFwfAnnex() {
        return outputFwfAnnex;
    }

    public void setOutputFwfAnnex(String outputFwfAnnex) {
        this.outputFwfAnnex = outputFwfAnnex;
    }

    public String getOutputFwfDetailAnnex() {
        return outputFwfDetailAnnex;
    }

    public void setOutputFwfDetailAnnex(String outputFwfDetailAnnex) {
        this.outputFwfDetailAnnex = outputFwfDetailAnnex;
    }

    public String getOutputServiceChargeAnnex() {
        return outputServiceChargeAnnex;
    }

    public void setOutputServiceChargeAnnex(String outputServiceChargeAnnex) {
        this.outputServiceChargeAnnex = outputServiceChargeAnnex;
    }

    public String getOutputServiceChargeDetailAnnex() {
        return outputServiceChargeDetailAnnex;
    }

    public void setOutputServiceChargeDetailAnnex(String outputServiceChargeDetailAnnex) {
        this.outputServiceChargeDetailAnnex = outputServiceChargeDetailAnnex;
    }

    public String getOutputPlatformServiceAnnex() {
        return outputPlatformServiceAnnex;
    }

    public void setOutputPlatformServiceAnnex(String outputPlatformServiceAnnex) {
        this.outputPlatformServiceAnnex = outputPlatformServiceAnnex;
    }

    public String getOutputPlatformServiceDetailAnnex() {
        return outputPlatformServiceDetailAnnex;
    }

    public void setOutputPlatformServiceDetailAnnex(String outputPlatformServiceDetailAnnex) {
        this.outputPlatformServiceDetailAnnex = outputPlatformServiceDetailAnnex;
    }

    /**
     * These status getters are read-only, so a bean built in code keeps null here. Serializing
     * such a bean writes no status keys, since Gson omits null fields by default.
     */
    public String getOutputStatus() {
        return outputStatus;
    }

    public String getOutputPlatformServiceStatus() {
        return outputPlatformServiceStatus;
    }

    public String getOutputWkStatus() {
        return outputWkStatus;
    }

    public String getOutputFwfStatus() {
        return outputFwfStatus;
    }

    public String getOutputServiceChargeStatus() {
        return outputServiceChargeStatus;
    }

    public String getOutputStatusAt() {
        return outputStatusAt;
    }

    public String getOutputPlatformServiceStatusAt() {
        return outputPlatformServiceStatusAt;
    }

    public String getOutputWkStatusAt() {
        return outputWkStatusAt;
    }

    public String getOutputFwfStatusAt() {
        return outputFwfStatusAt;
    }

    public String getOutputServiceChargeStatusAt() {
        return outputServiceChargeStatusAt;
    }

}
