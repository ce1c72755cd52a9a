/*
 * Gson model for a response whose data is a list of members. Each MemberDataBean carries the
 * member's own fields, ranks, company record and one VAT record. @SerializedName maps keys whose
 * JSON name differs from the Java field, and a missing key leaves the field at null, 0 or false.
 * Only headerPicUrl, handleNotice and informNotice have setters, matching fields that
 * MineInfoUpdateBean returns; everything else stays as parsed. CompanyBean and CompanyVatBean
 * implement Serializable, while MemberDataBean and RankBean do not.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberListBean extends BaseJsonBean {

	/**
	 * Null when the response has no "data" key; otherwise it holds one entry per JSON array
	 * element, in the order sent.
	 */
	private ArrayList<MemberDataBean> data;

	public ArrayList<MemberDataBean> getData() {
		return data;
	}

	public class MemberDataBean {
		private String id;
		@SerializedName("company_id")
		private String companyId;
		private String name;
		private String phone;
		private String email;
		private String remark;
		@SerializedName("handle_id")
		private String handleId;
		@SerializedName("app_type")
		private String appType;
		private String status;
		/**
		 * Timestamps stay as the strings sent; nothing in this class parses or compares them.
		 */
		@SerializedName("created_at")
		private String createdAt;
		@SerializedName("updated_at")
		private String updatedAt;
		@SerializedName("deleted_at")
		private String deletedAt;
		@SerializedName("header_pic_url")
		private String headerPicUrl;
		@SerializedName("header_pic")
		private String headerPic;
		/**
		 * Notice settings are plain ints. No range or meaning is checked here, so any number in
		 * the JSON is kept.
		 */
		@SerializedName("handle_notice")
		private int handleNotice;
		@SerializedName("inform_notice")
		private int informNotice;
		/**
		 * The JSON key "rank" fills this list of the nested RankBean, which holds only an id and a
		 * name.
		 */
		@SerializedName("rank")
		private ArrayList<RankBean> ranks;
		private CompanyBean company;
		/**
		 * A single object from "company_vat". MineBean maps the same key to a list, so the two
		 * classes expect different JSON shapes there.
		 */
		@SerializedName("company_vat")
		private CompanyVatBean companyVats;

		public String getId() {
			return id;
		}

		public String getCompanyId() {
			return companyId;
		}

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}

		public String getEmail() {
			return email;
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

		public String getCreatedAt() {
			return createdAt;
		}

		public String getUpdatedAt() {
			return updatedAt;
		}

		public String getDeletedAt() {
			return deletedAt;
		}

		public String getHeaderPicUrl() {
			return headerPicUrl;
		}

		public String getHeaderPic() {
			return headerPic;
		}

		public int getHandleNotice() {
			return handleNotice;
		}

		public int getInformNotice() {
			return informNotice;
		}

		public ArrayList<RankBean> getRanks() {
			return ranks;
		}

		public CompanyBean getCompany() {
			return company;
		}

		public CompanyVatBean getCompanyVats() {
			return companyVats;
		}

		/**
		 * One of the three setters in this class; with the two notice setters below, it covers the
		 * only state that can change after parsing.
		 */
		public void setHeaderPicUrl(String headerPicUrl) {
			this.headerPicUrl = headerPicUrl;
		}

		public void setHandleNotice(int handleNotice) {
			this.handleNotice = handleNotice;
		}

		public void setInformNotice(int informNotice) {
			this.informNotice = informNotice;
		}
	}

	/**
	 * Company record kept as parsed strings; registered capital, dates and business terms are not
	 * converted. Its serialVersionUID must stay as it is for previously serialized copies to load.
	 */
	public class CompanyBean implements Serializable{
		private static final long serialVersionUID = -2664882865152024505L;
		private String id;
		@SerializedName("company_name")
		private String companyName;
		@SerializedName("company_tin")
		private String companyTin;
		@SerializedName("company_type")
		private String companyType;
		@SerializedName("registered_capital")
		private String registeredCapital;
		@SerializedName("establish_time")
		private String establishTime;
		@SerializedName("business_term_start")
		private String businessTermStart;
		@SerializedName("business_term_end")
		private String businessTermEnd;
		@SerializedName("business_scope")
		private String businessScope;
		@SerializedName("company_address")
		private String companyAddress;
		@SerializedName("company_phone")
		private String companyPhone;
		@SerializedName("bank_name")
		private String bankName;
		@SerializedName("bank_number")
		private String bankNumber;
		@SerializedName("business_entity")
		private String businessEntity;
		@SerializedName("business_license")
		private String businessLicense;
		@SerializedName("business_entity_id_pic")
		private String businessEntityIdPic;
		/**
		 * Unlike the other mappings, the JSON key here is camelCase "handleRank" while the Java
		 * field is snake_case. The getter keeps the field's name as getHandle_rank.
		 */
		@SerializedName("handleRank")
		private String handle_rank;
		private String remark;
		@SerializedName("handle_id")
		private String handleId;
		@SerializedName("app_type")
		private String appType;
		private String status;
		@SerializedName("created_at")
		private String createdAt;
		@SerializedName("updated_at")
		private String updatedAt;
		@SerializedName("deleted_at")
		private String deletedAt;

		public String getId() {
			return id;
		}

		public String getCompanyName() {
			return companyName;
		}

		public String getCompanyTin() {
			return companyTin;
		}

		public String getCompanyType() {
			return companyType;
		}

		public String getRegisteredCapital() {
			return registeredCapital;
		}

		public String getEstablishTime() {
			return establishTime;
		}

		public String getBusinessTermStart() {
			return businessTermStart;
		}

		public String getBusinessTermEnd() {
			return businessTermEnd;
		}

		public String getBusinessScope() {
			return businessScope;
		}

		public String getCompanyAddress() {
			return companyAddress;
		}

		public String getCompanyPhone() {
			return companyPhone;
		}

		public String getBankName() {
			return bankName;
		}

		public String getBankNumber() {
			return bankNumber;
		}

		public String getBusinessEntity() {
			return businessEntity;
		}

		public String getBusinessLicense() {
			return businessLicense;
		}

		public String getBusinessEntityIdPic() {
			return businessEntityIdPic;
		}

		public String getHandle_rank() {
			return handle_rank;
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

		public String getCreatedAt() {
			return createdAt;
		}

		public String getUpdatedAt() {
			return updatedAt;
		}

		public String getDeletedAt() {
			return deletedAt;
		}
	}

	/**
	 * VAT details for the company: company name, bank name, account number, branch and the bank's
	 * CNAPS code, all stored as strings.
	 */
	public class CompanyVatBean implements Serializable{
		private static final long serialVersionUID = -5572181860226070239L;
		private String id;
		@SerializedName("company_id")
		private String companyId;
		@SerializedName("vat_company_name")
		private String vatCompanyName;
		@SerializedName("vat_bank_name")
		private String vatBankName;
		@SerializedName("vat_bank_number")
		private String vatBankNumber;
		@SerializedName("vat_bank_branch")
		private String vatBankBranch;
		@SerializedName("vat_bank_cnaps_code")
		private String vatBankCnapsCode;

		public String getId() {
			return id;
		}

		public String getCompanyId() {
			return companyId;
		}

		public String getVatCompanyName() {
			return vatCompanyName;
		}

		public String getVatBankName() {
			return vatBankName;
		}

		public String getVatBankNumber() {
			return vatBankNumber;
		}

		public String getVatBankBranch() {
			return vatBankBranch;
		}

		public String getVatBankCnapsCode() {
			return vatBankCnapsCode;
		}
	}

	/**
	 * Rank entry with only an id and a name; not Serializable, unlike the company classes in this
	 * file.
	 */
	public class RankBean {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
