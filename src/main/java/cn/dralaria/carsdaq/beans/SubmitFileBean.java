package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

/**
 * One uploaded file as sent back to the server. The keys are those OrderUploadDataBean reads, so
 * CompanyInfoBean.getRiskAnnex can parse what setAnnex writes.
 */
public class SubmitFileBean {

    @SerializedName("file_hash")
    private String hash;

    @SerializedName("file_path")
    private String key;

    @SerializedName("file_postfix")
    private String ftype;

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }
}
