package cn.dralaria.carsdaq.common.volley;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * Text fields of a multipart upload. getEntity builds a new body from them each time it is
 * called; the files are then added to that body through getMultipartEntity.
 */
public class MultipartRequestParams {

    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private ProgressResponseListener progressResponseListener;
    private MultipartEntity multipartEntity;

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public void setProgressResponseListener(ProgressResponseListener progressResponseListener) {
        this.progressResponseListener = progressResponseListener;
    }

    public HttpEntity getEntity() {
        multipartEntity = new MultipartEntity(progressResponseListener);
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            multipartEntity.addPart(entry.getKey(), entry.getValue());
        }
        return multipartEntity;
    }

    public MultipartEntity getMultipartEntity() {
        return multipartEntity;
    }
}
