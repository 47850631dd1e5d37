/*
 * Plain data holder for a saved file's id, URL and thumbnail URL, with a toString that prints each
 * field.
 */
package com.dornemex.re.merchant.improve.common.bean;

public class SaveFileBean {

    public String id;
    public String thumbUrl;
    public String url;

    @Override
    public String toString() {
        return "SaveFileBean{" +
                "id='" + id + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
