package cn.dralaria.carsdaq.beans;

/**
 * Depart node submission of one lower company: the same fields as SubmitDeliveryCarBean.
 */
public class SubmitDepartCarBean extends SubmitDeliveryCarBean {
}
