/*
 * Describes one uploaded file as returned by the server: id, hash, stored path, URL, extension,
 * name and size. The path and name fields are transient, so Java serialization skips them, and
 * Gson also skips transient fields by default; they hold only values set locally through their
 * setters.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class OrderUploadDataBean implements Serializable {

    private static final long serialVersionUID = 30772044148937564L;

    private String id;

    @SerializedName("file_hash")
    private String hash;

    @SerializedName("file_path")
    private String key;

    @SerializedName("file_url")
    private String url;

    @SerializedName("file_postfix")
    private String fType;

    @SerializedName("file_name")
    private String fileName;

    @SerializedName("file_size")
    private String fileLength;

    private transient String path;

    private transient String name;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns 0 when the size string is null, blank or contains a non-digit, e.g. "2048" gives
     * 2048 but "2.5" or "-1" gives 0; a digit string beyond the long range makes Long.parseLong
     * throw NumberFormatException.
     */
    public long getFileLength() {
        if (StringUtils.isNotBlank(fileLength) && StringUtils.isNumeric(fileLength)) {
            return Long.parseLong(fileLength);
        }
        return 0;
    }

    /**
     * Stores the number as its decimal string so getFileLength can read it back; e.g. 2048 becomes
     * "2048".
     */
    public void setFileLength(long fileLength) {
        this.fileLength = fileLength + "";
    }

    public String getId() {
        return id;
    }

    public String getHash() {
        return hash;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getfType() {
        return fType;
    }

    public String getFileName() {
        // Adds the extension only when name and fType are both non-blank and the name does not
        // already end with a dot plus fType: report with pdf gives report.pdf, while report.pdf is
        // returned as is.
        if (StringUtils.isNotBlank(fileName) && StringUtils.isNotBlank(fType)) {
            if (!fileName.endsWith("." + fType)) {
                return fileName + "." + fType;
            }
        }
        return fileName;
    }

}
