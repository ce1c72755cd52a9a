/*
 * Gson model for a response whose data is one member profile. It has the same member fields as
 * MemberListBean's entries plus a list of base_info records. Here company_vat is a list rather
 * than one object, and each base_info record nests its own CompanyBean along with lists of named
 * city and brand entries. The nested classes are non-static inner classes of MineBean, separate
 * from the like-named classes in MemberListBean, so a value of one cannot be assigned to the
 * other.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MineBean extends BaseJsonBean {

	private MineDataBean data;

	public MineDataBean getData() {
		return data;
	}

	public class MineDataBean {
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
		 * created_at, updated_at and deleted_at are stored as the raw strings sent, with no date
		 * parsing.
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
		 * Notice settings are ints copied from the JSON without checks. Their setters below let
		 * the values be replaced, for example with those in MineInfoUpdateBean.
		 */
		@SerializedName("handle_notice")
		private int handleNotice;
		@SerializedName("inform_notice")
		private int informNotice;
		@SerializedName("rank")
		private ArrayList<RankBean> ranks;
		private CompanyBean company;
		/**
		 * A list here but a single object in MemberListBean, so a response sending one object
		 * under "company_vat" would not parse into this field.
		 */
		@SerializedName("company_vat")
		private ArrayList<CompanyVatBean> companyVats;
		/**
		 * Holds one BaseInfoBean per element of the "base_info" array; its getter sits after the
		 * setters below.
		 */
		@SerializedName("base_info")
		private ArrayList<BaseInfoBean> baseInfo;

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

		public ArrayList<CompanyVatBean> getCompanyVats() {
			return companyVats;
		}

		/**
		 * This and the two notice setters below are the only mutators on a parsed profile; every
		 * other field keeps the value Gson gave it.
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

		public ArrayList<BaseInfoBean> getBaseInfo() {
			return baseInfo;
		}
	}

	/**
	 * Same fields, JSON keys and serialVersionUID as MemberListBean.CompanyBean, yet a separate
	 * class. Capital, dates and terms remain raw strings.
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
		 * The key "handleRank" is camelCase while the field is snake_case, the reverse of the
		 * other mappings here; getHandle_rank keeps the field name.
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
	 * VAT details with company name, bank name, account number, branch and CNAPS code as strings.
	 * It is one of possibly several entries in companyVats.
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

	/**
	 * Base information record: dealer name, address, phone, category, its own CompanyBean, lists
	 * of collect-city and brand entries, and a single city. Each of those entries is reduced to
	 * its name.
	 */
	public class BaseInfoBean implements Serializable{
		private static final long serialVersionUID = -8134302637059236592L;
		@SerializedName("dealer_name")
		private String dealerName;
		private String address;
		private String tel;
		@SerializedName("category_name")
		private String categoryName;
		private CompanyBean company;
		/**
		 * Each element of "collect_city_names" and "brand_names" is read as an object whose only
		 * mapped key is "name"; Gson ignores any other keys in it.
		 */
		@SerializedName("collect_city_names")
		private ArrayList<BaseInfoSubBean> collectCityNames;
		@SerializedName("brand_names")
		private ArrayList<BaseInfoSubBean> brandNames;
		private BaseInfoSubBean city;

		public String getDealerName() {
			return dealerName;
		}

		public String getAddress() {
			return address;
		}

		public String getTel() {
			return tel;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public CompanyBean getCompany() {
			return company;
		}

		public ArrayList<BaseInfoSubBean> getCollectCityNames() {
			return collectCityNames;
		}

		public ArrayList<BaseInfoSubBean> getBrandNames() {
			return brandNames;
		}

		public BaseInfoSubBean getCity() {
			return city;
		}
	}

	/**
	 * Holds just a name; used for city, collect-city and brand entries alike.
	 */
	public class BaseInfoSubBean implements Serializable{
		private static final long serialVersionUID = 8109798280670997687L;
		private String name;

		public String getName() {
			return name;
		}
	}
}
