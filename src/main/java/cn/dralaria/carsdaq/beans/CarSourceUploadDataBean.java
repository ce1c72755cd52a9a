package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

/**
 * A car-source file handed to H5: the SubmitFileBean keys plus the file's name and size.
 */
public class CarSourceUploadDataBean extends SubmitFileBean {

    @SerializedName("file_name")
    private String name;

    @SerializedName("file_size")
    private long size;

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
