/*
 * Response wrapper extending BaseJsonBean whose data object carries a single code string, read
 * through getData().getCode().
 */
package cn.dralaria.carsdaq.beans;

/**
 * 发送验证码实体
 */
public class SendCodeBean extends BaseJsonBean {

    private SendCodeDataBean data;

    public SendCodeDataBean getData() {
        return data;
    }

    public class SendCodeDataBean {

        private String code;

        public String getCode() {
            return code;
        }

    }

}
