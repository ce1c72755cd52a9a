/*
 * Holds workbench status flags from a BaseJsonBean response. Gson fills the inner data bean
 * through @SerializedName keys. Most flags are JSON booleans that default to false when missing.
 * Two are strings that count as true only when they equal "post".
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.StringUtils;

/**
 * 工作台状态
 * 
 */
public class WorkbenchStatusBean extends BaseJsonBean {

	private WorkbenchStatusBeanDataBean data;

	public class WorkbenchStatusBeanDataBean {

		@SerializedName(value = "post_cars_source")
		private String postCarsSource;

		@SerializedName(value = "release_plan")
		private boolean releasePlan;

		@SerializedName(value = "oa_audit")
		private boolean oaAudit;

		@SerializedName(value = "non_self_oa_audit")
		private boolean nonSelfOaAudit;

		@SerializedName(value = "cars_source_module")
		private boolean carsSourceModule;

		@SerializedName(value = "archive_operation")
		private boolean archiveperation;

		@SerializedName(value = "payment_calendar")
		private boolean paymentCalendar;

		@SerializedName(value = "cars_source_archive")
		private String carsSourceArchive;
		
		@SerializedName(value = "capital_look")
		private boolean capitalLook;
		
		@SerializedName(value = "capital_change")
		private boolean capitalChange;

		/**
		 * Has no annotation, so it maps from the key "statement".
		 */
		private boolean statement;

		public boolean isPostCarsSource() {
			// StringUtils.equals accepts null, so a missing value, null or any text other than
			// exactly "post" gives false.
			return StringUtils.equals("post", postCarsSource);
		}

		public boolean isReleasePlan() {
			return releasePlan;
		}

		public boolean isOaAudit() {
			return oaAudit;
		}

		public boolean isNonSelfOaAudit() {
			return nonSelfOaAudit;
		}

		public boolean isCarsSourceModule() {
			return carsSourceModule;
		}

		public boolean isArchiveperation() {
			return archiveperation;
		}

		public boolean isPaymentCalendar() {
			return paymentCalendar;
		}

		public boolean isCarsSourceArchive() {
			// Same rule as isPostCarsSource: true only for the exact string "post".
			return StringUtils.equals("post", carsSourceArchive);
		}

		public boolean isCapitalLook() {
			return capitalLook;
		}

		public boolean isCapitalChange() {
			return capitalChange;
		}

		public boolean isStatement() {
			return statement;
		}
	}

	public WorkbenchStatusBeanDataBean getData() {
		return data;
	}

}
