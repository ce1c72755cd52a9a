/*
 * Gson model for a response whose data holds four booleans, each false when its key is absent;
 * three of them repeat the thread_vip_status flags found in the member beans.
 */
package cn.dralaria.carsdaq.beans;

public class CompanyThreadStatusBean extends BaseJsonBean {

	private CompanyThreadStatusDataBean data;

	public CompanyThreadStatusDataBean getData() {
		return data;
	}

	public class CompanyThreadStatusDataBean{
		private boolean statistics;
		private boolean list;
		private boolean set;
		private boolean status;

		public boolean isStatistics() {
			return statistics;
		}

		public boolean isList() {
			return list;
		}

		public boolean isSet() {
			return set;
		}

		public boolean isStatus() {
			return status;
		}
	}
}
