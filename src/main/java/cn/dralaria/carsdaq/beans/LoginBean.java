/*
 * Gson model for the login response: data carries the access token, its type and expiry, and the
 * member profile with that member's company, ranks and thread access flags. Every nested class is
 * a non-static inner class. None of them implements Serializable, unlike the matching classes in
 * ChoosedCompanyBean.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoginBean extends BaseJsonBean {

	private LoginDataBean data;

	public LoginDataBean getData() {
		return data;
	}

	public class LoginDataBean {
		@SerializedName("access_token")
		private String accessToken;
		@SerializedName("token_type")
		private String tokenType;
		/**
		 * Expiry is kept as the raw string from "expires_in"; nothing here converts it to a number
		 * or a time.
		 */
		@SerializedName("expires_in")
		private String expiresIn;
		private MemberBean member;

		public String getAccessToken() {
			return accessToken;
		}

		public String getTokenType() {
			return tokenType;
		}

		public String getExpiresIn() {
			return expiresIn;
		}

		public MemberBean getMember() {
			return member;
		}
	}

	public class MemberBean {
		private String name;
		private String phone;
		/**
		 * Typed ChooseCompanyBean, but that class here has the fields of
		 * ChoosedCompanyBean.CompanyBean, not the "default" and "hint_total" fields of the
		 * switch-list entries.
		 */
		private ChooseCompanyBean company;
		private ArrayList<RankBean> rank;
		@SerializedName("thread_vip_status")
		private ThreadVipStatusBean threadVipStatus;

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}

		public ChooseCompanyBean getCompany() {
			return company;
		}

		public ArrayList<RankBean> getRank() {
			return rank;
		}

		public ThreadVipStatusBean getThreadVipStatus() {
			return threadVipStatus;
		}
	}

	public class ChooseCompanyBean {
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

	public class ThreadVipStatusBean {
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
