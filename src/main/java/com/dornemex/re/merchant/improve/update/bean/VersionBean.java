/*
 * Update details shown by UpdateDialog; constraint starts true, which makes the update mandatory
 * by hiding close and ignore.
 */
package com.dornemex.re.merchant.improve.update.bean;

public class VersionBean {
    public String version;
    public String minVersion;
    public String description;
    public String downloadUrl;
    public String apkDownLoadUrl = "https://download.example/app.apk";
    public boolean constraint = true;
    public boolean isIgnored = false;
}
