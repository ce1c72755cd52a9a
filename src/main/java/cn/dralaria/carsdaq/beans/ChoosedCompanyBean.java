/*
 * Gson model for a response whose data object carries a list of companies and the member profile.
 * Each nested type reads its fields from JSON keys, with @SerializedName renaming the snake_case
 * keys, and a key missing from the JSON leaves its field at null, 0 or false. The nested types
 * implement Serializable with a fixed serialVersionUID. Changing one of those values stops
 * previously serialized copies from loading.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ChoosedCompanyBean extends BaseJsonBean {

	private ChoosedCompanyDataBean data;

	public ChoosedCompanyDataBean getData() {
		return data;
	}

	public class ChoosedCompanyDataBean implements Serializable{
		private static final long serialVersionUID = 8597997791667060511L;
		private ArrayList<ChooseCompanyBean> company;
		private MemberBean member;

		public ArrayList<ChooseCompanyBean> getCompany() {
			return company;
		}

		public MemberBean getMember() {
			return member;
		}
	}

	/**
	 * Same JSON shape as the entry in ChooseCompanyListBean, but a separate class. "default" fills
	 * current, and isCurrent holds only when it equals 1.
	 */
	public class ChooseCompanyBean implements Serializable{
		private static final long serialVersionUID = 5020123228608975674L;
		private String id;
		private int type;
		@SerializedName("company_name")
		private String companyName;
		@SerializedName("default")
		private int current;
		@SerializedName("hint_total")
		private int hintTotal;

		public String getId() {
			return id;
		}

		public int getType() {
			return type;
		}

		public String getCompanyName() {
			return companyName;
		}

		public int getCurrent() {
			return current;
		}

		public void setCurrent(int current) {
			this.current = current;
		}

		public boolean isCurrent() {
			return 1 == this.current;
		}

		public int getHintTotal() {
			return hintTotal;
		}
	}

	public class MemberBean implements Serializable{
		private static final long serialVersionUID = -3427598352683193637L;
		private String name;
		private String phone;
		private CompanyBean company;
		private ArrayList<RankBean> rank;
		/**
		 * Three access flags read from "thread_vip_status", the same trio that
		 * CompanyThreadStatusBean returns alongside status.
		 */
		@SerializedName("thread_vip_status")
		private ThreadVipStatusBean threadVipStatus;

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}

		public CompanyBean getCompany() {
			return company;
		}

		public ArrayList<RankBean> getRank() {
			return rank;
		}

		public ThreadVipStatusBean getThreadVipStatus() {
			return threadVipStatus;
		}
	}

	/**
	 * Company attached to the member. Unlike ChooseCompanyBean it has no "default" or
	 * "hint_total"; it carries client_attribute as a number and company_oa_audit as a boolean.
	 */
	public class CompanyBean implements Serializable{
		private static final long serialVersionUID = 2722975547949998020L;
		private String id;
		private int type;
		@SerializedName("company_name")
		private String companyName;
		@SerializedName("client_attribute")
		private int clientAttribute;
		@SerializedName("company_oa_audit")
		private boolean companyOaAudit;

		public String getId() {
			return id;
		}

		public int getType() {
			return type;
		}

		public String getCompanyName() {
			return companyName;
		}

		public int getClientAttribute() {
			return clientAttribute;
		}

		public boolean isCompanyOaAudit() {
			return companyOaAudit;
		}
	}

	public class ThreadVipStatusBean implements Serializable{
		private static final long serialVersionUID = -6057672456833318472L;
		private boolean statistics;
		private boolean list;
		private boolean set;

		public boolean isStatistics() {
			return statistics;
		}

		public boolean isList() {
			return list;
		}

		public boolean isSet() {
			return set;
		}
	}
}
