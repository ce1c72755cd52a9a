/*
 * Holds the trading-floor filter response: BaseJsonBean plus a data object with a specification
 * list and a map of brand lists. The raw shape is a three-level tree: brand, then son brand, then
 * series. getListData flattens it into two levels of processed beans: one FilterListDataBean per
 * brand, holding every series from all of that brand's son brands. Each series is also stamped
 * with its son brand's name and specification type. The processed beans have setters and an
 * isChecked flag for selection. Among the raw beans, only SpecificationBean can be changed,
 * through setChecked.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 大厅筛选所有列表bean
 *
 */
public class TradingFloorFilterBean extends BaseJsonBean implements
		Serializable {

	/**
	 * Fixed serialVersionUID so serialized copies stay readable while it is unchanged.
	 */
	private static final long serialVersionUID = -1225749199614907038L;

	private TradingFloorFilterDataBean data;

	public class TradingFloorFilterDataBean implements Serializable {

		private static final long serialVersionUID = 243765608436372238L;

		private ArrayList<SpecificationBean> specification;

		/**
		 * Map from a String key to a list of brands. getListData reads every list and uses the
		 * keys only to look them up.
		 */
		private Map<String, ArrayList<BrandListDataBean>> brand;

		public ArrayList<SpecificationBean> getSpecification() {
			return specification;
		}

		/**
		 * Builds a new list on every call, so isChecked values set on one result are not kept in
		 * the next. Brands follow the keySet order of the map that was deserialized. A null brand
		 * map gives an empty list, not null. Each brand must have a son_brand list and each son
		 * brand a series_sort list, because both are looped over directly. Example: brand X with
		 * son brand S1 (2 series) and S2 (1 series) gives one bean for X with 3 series. The first
		 * two get S1's name as brandName and the third gets S2's.
		 */
		public ArrayList<FilterListDataBean> getListData() {
			ArrayList<FilterListDataBean> filterList = new ArrayList<FilterListDataBean>();
			if (null != brand) {
				for (String key : brand.keySet()) {
					for (BrandListDataBean brandBean : brand.get(key)) {
						FilterListDataBean listDataBean = new FilterListDataBean();
						listDataBean.setId(brandBean.getId());
						listDataBean.setPinyin(brandBean.getPinyin());
						listDataBean.setName(brandBean.getName());
						listDataBean.setLogo(brandBean.getLogo());
						// The brand's own cars_count is copied as sent. It is not summed from its
						// series.
						listDataBean.setCarsCount(brandBean.getCarsCount());
						ArrayList<FilterListSeriesDataBean> listSeries = new ArrayList<FilterListSeriesDataBean>();
						for (SonBrandDataBean sonBrandBean : brandBean.getSonBrand()) {
							for (SeriesSortDataBean seriesBean : sonBrandBean.getSeriesSort()) {
								FilterListSeriesDataBean filterListSeriesDataBean = new FilterListSeriesDataBean();
								filterListSeriesDataBean.setId(seriesBean.getId());
								filterListSeriesDataBean.setName(seriesBean.getName());
								// brandId comes from the series' own brand_id. brandName and
								// specificationType come from the son brand the loop is in.
								filterListSeriesDataBean.setBrandId(seriesBean.getBrandId());
								filterListSeriesDataBean.setCarsCount(seriesBean.getCarsCount());
								filterListSeriesDataBean.setGuidedPriceMax(seriesBean.getGuidedPriceMax());
								filterListSeriesDataBean.setGuidedPriceMin(seriesBean.getGuidedPriceMin());
								filterListSeriesDataBean.setBrandName(sonBrandBean.getName());
								filterListSeriesDataBean.setSpecificationType(sonBrandBean.getSpecificationType());
								// Turns the raw int into a boolean through
								// SeriesSortDataBean.isBargain, so only a raw value of 2 becomes
								// true.
								filterListSeriesDataBean.setBargain(seriesBean.isBargain());
								listSeries.add(filterListSeriesDataBean);
							}
						}
						listDataBean.setSeriesListData(listSeries);
						filterList.add(listDataBean);
					}
				}
			}
			return filterList;
		}
	}

	public class SpecificationBean implements Serializable {

		private static final long serialVersionUID = -8571511697352657581L;

		private int id;

		private String name;

		private String remark;

		@SerializedName(value = "app_type")
		private int appType;

		@SerializedName(value = "handle_id")
		private int handleId;

		private int status;

		@SerializedName(value = "cars_count")
		private int carsCount;

		/**
		 * Has no annotated key. It starts false unless the JSON has a field with this exact name,
		 * and setChecked changes it.
		 */
		private boolean isChecked;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getRemark() {
			return remark;
		}

		public int getHandleId() {
			return handleId;
		}

		public int getAppType() {
			return appType;
		}

		public int getStatus() {
			return status;
		}

		public int getCarsCount() {
			return carsCount;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}
	}

	public class BrandListDataBean implements Serializable {

		private static final long serialVersionUID = 4020212859847385917L;

		private int id;

		private String name;

		private String logo;

		private String pinyin;

		@SerializedName(value = "cars_count")
		private int carsCount;

		/**
		 * Son brands under this brand. getListData walks them in list order.
		 */
		@SerializedName(value = "son_brand")
		private ArrayList<SonBrandDataBean> sonBrand;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPinyin() {
			return pinyin;
		}

		public int getCarsCount() {
			return carsCount;
		}

		public ArrayList<SonBrandDataBean> getSonBrand() {
			return sonBrand;
		}

		public String getLogo() {
			return logo;
		}

	}

	public class SonBrandDataBean implements Serializable {

		private static final long serialVersionUID = 2303393737091770264L;

		private int id;

		@SerializedName(value = "series_sort")
		private ArrayList<SeriesSortDataBean> seriesSort;

		private String name;

		private String pinyin;

		@SerializedName(value = "cars_count")
		private int carsCount;

		/**
		 * Copied into each flattened series, where FilterListSeriesDataBean.isImport checks it.
		 */
		@SerializedName(value = "specification_type")
		private int specificationType;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPinyin() {
			return pinyin;
		}

		public int getCarsCount() {
			return carsCount;
		}

		public ArrayList<SeriesSortDataBean> getSeriesSort() {
			return seriesSort;
		}

		public int getSpecificationType() {
			return specificationType;
		}

	}

	public class SeriesSortDataBean implements Serializable {

		private static final long serialVersionUID = -1911801201531279147L;

		@SerializedName(value = "brand_id")
		private int brandId;

		private int id;

		private String name;

		@SerializedName(value = "cars_count")
		private int carsCount;

		/**
		 * Guided prices are kept as raw Strings. Nothing in this file parses or compares them.
		 */
		@SerializedName(value = "guided_price_max")
		private String guidedPriceMax;

		@SerializedName(value = "guided_price_min")
		private String guidedPriceMin;

		private int bargain;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public int getBrandId() {
			return brandId;
		}

		public int getCarsCount() {
			return carsCount;
		}

		public String getGuidedPriceMax() {
			return guidedPriceMax;
		}

		public String getGuidedPriceMin() {
			return guidedPriceMin;
		}

		/**
		 * True only when the raw bargain value is exactly 2. Any other value, including 0 when the
		 * key is missing, gives false.
		 */
		public boolean isBargain() {
			return 2 == bargain;
		}

	}

	/* 下面的是处理后的bean */
	public class FilterListDataBean implements Serializable {
		/**
		 * Processed brand bean, filled only through its setters by getListData. It is not read
		 * directly from JSON.
		 */
		private static final long serialVersionUID = 7288965015941089859L;

		private int id;

		private String name;

		private String logo;

		private String pinyin;

		private int carsCount;

		/**
		 * All series from every son brand of this brand, flattened in son-brand order, then series
		 * order.
		 */
		private ArrayList<FilterListSeriesDataBean> seriesListData;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPinyin() {
			return pinyin;
		}

		public void setPinyin(String pinyin) {
			this.pinyin = pinyin;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public int getCarsCount() {
			return carsCount;
		}

		public void setCarsCount(int carsCount) {
			this.carsCount = carsCount;
		}

		public ArrayList<FilterListSeriesDataBean> getSeriesListData() {
			return seriesListData;
		}

		public void setSeriesListData(ArrayList<FilterListSeriesDataBean> seriesListData) {
			this.seriesListData = seriesListData;
		}
	}

	public class FilterListSeriesDataBean implements Serializable {
		/**
		 * Processed series bean. It joins fields from one series with its son brand's name and
		 * specificationType.
		 */
		private static final long serialVersionUID = -6038537582387398535L;

		private int id;

		private String name;

		private int carsCount;

		private int brandId;

		private String brandName;

		private String guidedPriceMax;

		private String guidedPriceMin;

		private boolean bargain;

		/**
		 * Selection flag. It starts false in each new bean that getListData makes.
		 */
		private boolean isChecked;

		private int specificationType;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getCarsCount() {
			return carsCount;
		}

		public void setCarsCount(int carsCount) {
			this.carsCount = carsCount;
		}

		public int getBrandId() {
			return brandId;
		}

		public void setBrandId(int brandId) {
			this.brandId = brandId;
		}

		public String getBrandName() {
			return brandName;
		}

		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}

		public String getGuidedPriceMax() {
			return guidedPriceMax;
		}

		public void setGuidedPriceMax(String guidedPriceMax) {
			this.guidedPriceMax = guidedPriceMax;
		}

		public String getGuidedPriceMin() {
			return guidedPriceMin;
		}

		public void setGuidedPriceMin(String guidedPriceMin) {
			this.guidedPriceMin = guidedPriceMin;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		public int getSpecificationType() {
			return specificationType;
		}

		public void setSpecificationType(int specificationType) {
			this.specificationType = specificationType;
		}

		public boolean isBargain() {
			return bargain;
		}

		public void setBargain(boolean bargain) {
			this.bargain = bargain;
		}

		/**
		 * True only when the specificationType copied from the son brand is exactly 2.
		 */
		public boolean isImport() {
			return 2 == specificationType;
		}
	}

	public TradingFloorFilterDataBean getData() {
		return data;
	}

}
