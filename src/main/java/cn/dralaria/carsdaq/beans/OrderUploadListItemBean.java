/*
 * Tracks one file in an upload list: its local path, display name, a state among the four STATE_
 * constants, bytes sent against total length, and the request and view holder tied to it. Once the
 * server answers, the OrderUploadDataBean set through setUploadDataBean can supply a name from its
 * URL when none was set. getProgressInt and getFormatFileLength turn the byte counts into a
 * percent and a size label.
 */
package cn.dralaria.carsdaq.beans;

import cn.dralaria.carsdaq.common.uploadlist.UploadListItemViewHolder;
import cn.dralaria.carsdaq.common.volley.MultipartGsonRequest;
import cn.dralaria.carsdaq.utils.FileUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * OrderUploadListItemBean，保存上传文件状态
 */
public class OrderUploadListItemBean {

    /**
     * 等待
     */
    public static final int STATE_WAITING = 0;

    /**
     * 开始
     */
    public static final int STATE_STARTED = 1;

    /**
     * 成功
     */
    public static final int STATE_SUCCESS = 2;

    /**
     * 失败
     */
    public static final int STATE_ERROR = 3;

    /**
     * 当前状态
     */
    private int state = STATE_WAITING;

    /**
     * 文件路径
     */
    private String path;

    /**
     * Display name; getName may fill it lazily from the upload URL.
     */
    private String name;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        // 未设置名称时，取上传地址的最后一段
        if (StringUtils.isBlank(name) && uploadDataBean != null && StringUtils.isNotBlank(uploadDataBean.getUrl())) {
            // StringUtils.split drops empty pieces, so a trailing slash adds no empty segment;
            // e.g. a/b/c.jpg yields c.jpg. The result is stored in name, so later calls return it
            // without splitting again.
            List<String> list = Arrays.asList(StringUtils.split(uploadDataBean.getUrl(), "/"));
            name = list.get(list.size() - 1);
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFormatFileLength() {
        // Empty string when the length is unknown or zero; otherwise the text comes from
        // FileUtils.FormetFileSize.
        if (fileLength > 0) {
            return FileUtils.FormetFileSize(fileLength);
        }
        return "";
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * Bytes sent so far; divided by fileLength in getProgressInt.
     */
    private long progress = 0;

    private long fileLength = 0;

    private OrderUploadDataBean uploadDataBean;

    public OrderUploadDataBean getUploadDataBean() {
        return uploadDataBean;
    }

    public void setUploadDataBean(OrderUploadDataBean uploadDataBean) {
        this.uploadDataBean = uploadDataBean;
    }

    /**
     * Multipart request whose response type is OrderUploadBean, kept on the item beside its state.
     */
    private MultipartGsonRequest<OrderUploadBean> request;

    public MultipartGsonRequest<OrderUploadBean> getRequest() {
        return request;
    }

    public void setRequest(MultipartGsonRequest<OrderUploadBean> request) {
        this.request = request;
    }

    /**
     * View holder stored with this item; the item only holds the reference.
     */
    private UploadListItemViewHolder itemViewHolder;

    public UploadListItemViewHolder getItemViewHolder() {
        return itemViewHolder;
    }

    public void setItemViewHolder(UploadListItemViewHolder itemViewHolder) {
        this.itemViewHolder = itemViewHolder;
    }

    public int getProgressInt() {
        int progressInt;
        // The product is computed as a long before the cast, so large files do not overflow int;
        // e.g. progress 512 of fileLength 2048 gives 51200 / 2048 = 25. A zero length reports 100.
        if (fileLength > 0) {
            progressInt = (int) (progress * 100 / fileLength);
        } else {
            progressInt = 100;
        }
        return progressInt;
    }

}
