/*
 * Plain data holder for push message fields, all kept as strings.
 */
package com.dornemex.re.merchant.improve.common.bean;

public class PushContentBean {

    public String notice_content;
    public String isToDetail;
    public String id;
    public String title;
    public String type;
    public String url;
    public String sound;


    @Override
    public String toString() {
        // Prints notice_content under the label content; null fields print as the text null.
        return "PushContentBean{" +
                "id='" + id + '\'' +
                ", isToDetail='" + isToDetail + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", content='" + notice_content + '\'' +
                ", sound='" + sound + '\'' +
                '}';
    }
}
