package cn.dralaria.carsdaq.beans;

/**
 * Common part of every response: success flag, code and message. GsonRequest reads these to
 * tell success, an expired session (40001) and a forced upgrade (40003) apart.
 */
public class BaseJsonBean {

    private boolean success;
    private int code;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
