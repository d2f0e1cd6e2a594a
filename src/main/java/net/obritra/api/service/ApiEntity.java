/*
 * Holds one documented endpoint: its id, URI, accepted methods, default method, headers, content
 * type, parameters and response example. toString renders it as a single JSON object. Plain string
 * fields go through quote, while the header, parameter and response fields are spliced in
 * unquoted. The output is therefore valid JSON only when whoever sets those three fields stores
 * valid JSON text in them.
 */
package net.obritra.api.service;

/**
 * @description: 接口实体，描述一个API的地址、请求方式、请求头、参数与返回值
 */
public class ApiEntity {
    private Integer id;
    private String uri;
    private String method;
    /**
     * The one method shown by default, such as GET, or ALL when the mapping accepts every method
     * while method lists GET,POST,PUT,DELETE.
     */
    private String defaultMethod;
    /**
     * requestHeader、requestParams、responseData 已经是JSON，输出时原样写入
     */
    private String requestHeader;
    private String requestContentType;
    private String requestParams;
    private String responseData;
    private String responseDataType;
    /**
     * Set for file uploads, which pair with content type multipart/form-data.
     */
    private boolean multipart;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getDefaultMethod() {
        return defaultMethod;
    }

    public void setDefaultMethod(String defaultMethod) {
        this.defaultMethod = defaultMethod;
    }

    public String getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(String requestHeader) {
        this.requestHeader = requestHeader;
    }

    public String getRequestContentType() {
        return requestContentType;
    }

    public void setRequestContentType(String requestContentType) {
        this.requestContentType = requestContentType;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getResponseDataType() {
        return responseDataType;
    }

    public void setResponseDataType(String responseDataType) {
        this.responseDataType = responseDataType;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    /**
     * 输出为一个JSON对象
     */
    @Override
    public String toString() {
        // An unset id prints as null, which is still valid JSON.
        return "{\"id\":" + id +
                ",\"uri\":" + quote(uri) +
                ",\"method\":" + quote(method) +
                ",\"defaultMethod\":" + quote(defaultMethod) +
                ",\"requestHeader\":" + requestHeader +
                ",\"requestContentType\":" + quote(requestContentType) +
                ",\"requestParams\":" + requestParams +
                ",\"responseData\":" + responseData +
                ",\"responseDataType\":" + quote(responseDataType) +
                ",\"multipart\":" + multipart +
                "}";
    }

    // 普通字符串加引号，null原样输出
    private static String quote(String value) {
        if (value == null) {
            return "null";
        }
        // Backslashes are escaped before quotes, so a\"b becomes "a\\\"b"; in the reverse order,
        // the backslash added for the quote would itself be doubled.
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
