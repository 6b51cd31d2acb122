/*
 * One entry of the version query with name, version, download url and package name; the fields are
 * only read here, being filled from JSON by Gson.
 */
package com.welnevan.eteacher.bean;

/**
 * 容器或小应用的版本信息
 */
public class QueryContainerInfoBean {
    private String name;
    private String version;
    private String url;
    private String package_name;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getPackage_name() {
        return package_name;
    }
}
