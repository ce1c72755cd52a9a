package cn.dralaria.carsdaq.beans;

/**
 * Does not extend BaseJsonBean. Only the "custom" key is read; other keys are ignored.
 */
public class MiPushBodyBean {

	private BadgeDataBean custom;

	public BadgeDataBean getCustom() {
		return custom;
	}
}
