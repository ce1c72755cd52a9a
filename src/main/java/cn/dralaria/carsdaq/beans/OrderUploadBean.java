/*
 * Upload response wrapper whose data key holds one OrderUploadDataBean; setData lets callers
 * attach one directly.
 */
package cn.dralaria.carsdaq.beans;

/**
 * 文件上传返回信息实体
 */
public class OrderUploadBean extends BaseJsonBean {

    private OrderUploadDataBean data;

    public OrderUploadDataBean getData() {
        return data;
    }

    public void setData(OrderUploadDataBean data) {
        this.data = data;
    }

}
