/*
 * Holds a version-info response: BaseJsonBean plus a VersionDataBean that Gson fills from
 * snake_case keys through @SerializedName. The data bean has only getters, so every value comes
 * from deserialization, and any field whose key is missing keeps its default (null or 0). Codes
 * such as os_type, upgrade_type, status and is_push are passed on as raw ints, with no meaning
 * assigned here.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 版本信息
 * 
 */
public class VersionBean extends BaseJsonBean {

	private VersionDataBean data;

	public class VersionDataBean {

		private String id;

		@SerializedName(value = "os_type")
		private int OsType;

		@SerializedName(value = "version_code")
		private String VersionCode;

		@SerializedName(value = "version_description")
		private String versionDescription;

		@SerializedName(value = "version_introduce")
		private String versionIntroduce;

		@SerializedName(value = "version_tag")
		private String versionTag;

		@SerializedName(value = "upgrade_type")
		private int upgradeType;

		/**
		 * upgradeInfo and upgradeUrl are passed through as received. Nothing here checks them.
		 */
		@SerializedName(value = "upgrade_info")
		private String upgradeInfo;

		@SerializedName(value = "upgrade_url")
		private String upgradeUrl;

		private int status;

		@SerializedName(value = "handle_id")
		private String handleId;

		@SerializedName(value = "app_type")
		private int appType;

		/**
		 * Has no annotation, so it maps from the key "remark", held as an int.
		 */
		private int remark;

		@SerializedName(value = "is_push")
		private int isPush;

		@SerializedName(value = "created_at_format")
		private String createdAtFormat;

		public String getId() {
			return id;
		}

		public int getOsType() {
			return OsType;
		}

		public String getVersionCode() {
			return VersionCode;
		}

		public String getVersionDescription() {
			return versionDescription;
		}

		public String getVersionIntroduce() {
			return versionIntroduce;
		}

		public String getVersionTag() {
			return versionTag;
		}

		public int getUpgradeType() {
			return upgradeType;
		}

		public String getUpgradeInfo() {
			return upgradeInfo;
		}

		public String getUpgradeUrl() {
			return upgradeUrl;
		}

		public int getStatus() {
			return status;
		}

		public String getHandleId() {
			return handleId;
		}

		public int getAppType() {
			return appType;
		}

		public int getRemark() {
			return remark;
		}

		public int getIsPush() {
			return isPush;
		}

		public String getCreatedAtFormat() {
			return createdAtFormat;
		}

	}

	public VersionDataBean getData() {
		return data;
	}

}
