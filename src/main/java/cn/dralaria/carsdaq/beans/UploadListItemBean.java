/*
 * Tracks one file in an upload list: its state (one of four STATE_ constants), its name, path,
 * bytes sent and total length, the multipart request that sends it, and the view holder that shows
 * it. The UploadDataBean returned after upload also serves as a source for the file name.
 * getProgressInt turns the byte counts into a percentage, and getFormatFileLength formats the
 * total length for display. Callers move state and progress forward through the setters. The class
 * makes no state changes of its own.
 */
package cn.dralaria.carsdaq.beans;

import cn.dralaria.carsdaq.common.uploadlist.UploadListItemViewHolder;
import cn.dralaria.carsdaq.common.volley.MultipartGsonRequest;
import cn.dralaria.carsdaq.utils.FileUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 上传列表的每一项相关信息
 */
public class UploadListItemBean {

	/**
	 * 等待上传状态
	 */
	public static final int STATE_WAITING = 0;

	/**
	 * 已经开始上传状态
	 */
	public static final int STATE_STARTED = 1;

	/**
	 * 上传成功状态
	 */
	public static final int STATE_SUCCESS = 2;

	/**
	 * 上传错误状态
	 */
	public static final int STATE_ERROR = 3;

	/** 当前上传状态 */
	private int state = STATE_WAITING;

	/** 文件名 */
	private String name;

	/** 文件路径 */
	private String path;

	/** 此项文件的上传进度 */
	private long progress = 0l;

	/** 此项文件的总长度 */
	private long fileLength = 0l;

	/** 返回的UploadDataBean */
	private UploadDataBean uploadDataBean;

	/** 此项的上传请求 */
	private MultipartGsonRequest<UploadBean> request;

	/** 对应的ViewHolder */
	private UploadListItemViewHolder itemViewHolder;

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
		// When no name was set, it takes the last path segment of the returned url and stores it
		// in name, so later calls skip the split. Example: "img/2/a.jpg" splits to [img, 2,
		// a.jpg], giving "a.jpg". StringUtils.split drops empty tokens, so a url with a trailing
		// slash such as "x/y/" gives "y".
		if (StringUtils.isBlank(name) && uploadDataBean != null && StringUtils.isNotBlank(uploadDataBean.getUrl())) {
			List<String> splitArray = Arrays.asList(StringUtils.split(uploadDataBean.getUrl(), "/"));
			name = splitArray.get(splitArray.size() - 1);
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
		// Returns an empty string when the length is zero or negative, so the size formatter only
		// sees positive values.
		return fileLength > 0 ? FileUtils.FormetFileSize(fileLength) : StringUtils.EMPTY;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public UploadDataBean getUploadDataBean() {
		return uploadDataBean;
	}

	public void setUploadDataBean(UploadDataBean uploadDataBean) {
		this.uploadDataBean = uploadDataBean;
	}

	public MultipartGsonRequest<UploadBean> getRequest() {
		return request;
	}

	public void setRequest(MultipartGsonRequest<UploadBean> request) {
		this.request = request;
	}

	public UploadListItemViewHolder getItemViewHolder() {
		return itemViewHolder;
	}

	public void setItemViewHolder(UploadListItemViewHolder itemViewHolder) {
		this.itemViewHolder = itemViewHolder;
	}

	public int getProgressInt() {
		// Integer percent from the byte counts. Example: progress 512 of fileLength 2048 gives
		// 512*100/2048 = 25. The multiply is done in long before dividing. With no known length
		// (0), it returns 100.
		return fileLength > 0 ? (int) (progress * 100 / fileLength) : 100;
	}

}
