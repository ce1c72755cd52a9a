package cn.dralaria.carsdaq.beans;

/**
 * Data of an /api/upload response. Same fields as OrderUploadDataBean; callers of this type spell
 * the file type getter getFtype.
 */
public class UploadDataBean extends OrderUploadDataBean {

    public String getFtype() {
        return getfType();
    }
}
