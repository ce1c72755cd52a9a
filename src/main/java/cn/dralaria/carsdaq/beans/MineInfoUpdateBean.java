/*
 * Gson model for the profile-update response: data returns header_pic, header_pic_url and the two
 * notice ints. Three of them match the only setters on MineBean.MineDataBean and
 * MemberListBean.MemberDataBean; header_pic has no matching setter.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

public class MineInfoUpdateBean extends BaseJsonBean {

	private MineInfoUpdateDataBean data;

	public MineInfoUpdateDataBean getData() {
		return data;
	}

	public class MineInfoUpdateDataBean {
		@SerializedName("header_pic")
		private String headerPic;
		@SerializedName("header_pic_url")
		private String headerPicUrl;
		@SerializedName("handle_notice")
		private int handleNotice;
		@SerializedName("inform_notice")
		private int informNotice;

		public String getHeaderPic() {
			return headerPic;
		}

		public String getHeaderPicUrl() {
			return headerPicUrl;
		}

		public int getHandleNotice() {
			return handleNotice;
		}

		public int getInformNotice() {
			return informNotice;
		}
	}
}
