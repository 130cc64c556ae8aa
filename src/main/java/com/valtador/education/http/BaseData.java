/*
 * A generic response envelope: `dataInfo` holds the typed payload, and four public strings carry
 * the status, message, code and url.
 */
package com.valtador.education.http;

public class BaseData<T> {
    public T dataInfo;
    public String succeed;
    public String sucInfo;
    public String code;
    public String url;


    @Override
    public String toString() {
        return "BaseData{" +
                "dataInfo=" + dataInfo +
                ", succeed='" + succeed + '\'' +
                ", sucInfo='" + sucInfo + '\'' +
                ", code='" + code + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
