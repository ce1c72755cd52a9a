/*
 * Upload response: BaseJsonBean plus its data payload as an UploadDataBean.
 */
package cn.dralaria.carsdaq.beans;

public class UploadBean extends BaseJsonBean {

	private UploadDataBean data;

	public UploadDataBean getData() {
		return data;
	}

	public void setData(UploadDataBean data) {
		this.data = data;
	}

}
