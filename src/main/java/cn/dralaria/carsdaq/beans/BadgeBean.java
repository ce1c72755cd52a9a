/*
 * Wraps a badge reply, adding its data payload to BaseJsonBean.
 */
package cn.dralaria.carsdaq.beans;

/**
 * 作用：徽章批量接口用实体类
 */
public class BadgeBean extends BaseJsonBean {

    private BadgeDataBean data;

    public BadgeDataBean getData() {
        return data;
    }
}
