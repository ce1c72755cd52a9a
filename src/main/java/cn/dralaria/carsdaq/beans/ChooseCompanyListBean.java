/*
 * Models the company-switch response that Gson parses: a list of companies, each flagged as
 * current or not. getData reorders that list in place so the current company comes last.
 * getBadgeCount adds up the hint counts of the other companies.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 切换公司动态数据对象
 *
 */

public class ChooseCompanyListBean extends BaseJsonBean {

	private ArrayList<ChooseCompanyBean> data;

	public ArrayList<ChooseCompanyBean> getData() {
		// Sorts the stored list itself on every call, ascending by current. The sort is stable, so
		// values [1, 0, 0] become [0, 0, 1] and the two 0 entries keep their order.
		Collections.sort(data, new Comparator<ChooseCompanyListBean.ChooseCompanyBean>() {
			@Override
			public int compare(ChooseCompanyBean chooseCompanyBean, ChooseCompanyBean t1) {
				if (chooseCompanyBean.getCurrent() < t1.getCurrent()) {
					return -1;
				} else if (chooseCompanyBean.getCurrent() > t1.getCurrent()) {
					return 1;
				} else {
					return 0;
				}
			}
		});
		return data;
	}

	/**
	 * Sums hintTotal over non-current entries only; with (current 1, hint 3), (0, 2), (0, 5) it
	 * returns 7, and a null list gives 0.
	 */
	public int getBadgeCount() {
		int ret = 0;
		if (data != null) {
			for (ChooseCompanyBean bean :
					data) {
				if (!bean.isCurrent()) {
					ret += bean.getHintTotal();
				}
			}
		}
		return ret;
	}

	public class ChooseCompanyBean {
		private String id;
		private int type;
		@SerializedName("company_name")
		private String companyName;
		/**
		 * Filled from the JSON key "default". isCurrent is true only for the value 1.
		 */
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

}
