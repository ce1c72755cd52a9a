/*
 * Gson model for a response whose data is a list of company relations. Each relation links
 * company_id to agent_company_id and has a numeric type, a text status and the related company's
 * details in company.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CompanyRelateBean extends BaseJsonBean {

	private ArrayList<CompanyRelateDataBean> data;

	public ArrayList<CompanyRelateDataBean> getData() {
		return data;
	}

	public class CompanyRelateDataBean {
		private String id;
		@SerializedName("company_id")
		private String companyId;
		@SerializedName("agent_company_id")
		private String agentCompanyId;
		private int type;
		private String remark;
		@SerializedName("handle_id")
		private String handleId;
		@SerializedName("app_type")
		private String appType;
		private String status;
		private CompanyInfoBean company;

		public String getId() {
			return id;
		}

		public String getCompanyId() {
			return companyId;
		}

		public String getAgentCompanyId() {
			return agentCompanyId;
		}

		public int getType() {
			return type;
		}

		public String getRemark() {
			return remark;
		}

		public String getHandleId() {
			return handleId;
		}

		public String getAppType() {
			return appType;
		}

		public String getStatus() {
			return status;
		}

		public CompanyInfoBean getCompany() {
			return company;
		}
	}

}
