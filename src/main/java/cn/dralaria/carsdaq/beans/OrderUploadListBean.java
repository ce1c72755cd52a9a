/*
 * Upload response wrapper whose data key holds a list of OrderUploadDataBean entries.
 */
package cn.dralaria.carsdaq.beans;

import java.util.ArrayList;

/**
 * 文件上传返回信息实体
 */
public class OrderUploadListBean extends BaseJsonBean {

    private ArrayList<OrderUploadDataBean> data;

    public ArrayList<OrderUploadDataBean> getData() {
        return data;
    }

}
