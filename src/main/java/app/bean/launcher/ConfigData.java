/*
 * Holds a DataList of AppInfo, a DataList of PayConfig and the picture_server string. Each has a
 * getter and setter that store and return values unchanged, and unset fields read as null.
 */
package app.bean.launcher;

import app.bean.AppInfo;
import app.bean.DataList;
import app.bean.pay.PayConfig;

public class ConfigData {

    private DataList<AppInfo> appInfo;
    private DataList<PayConfig> payConfig;
    private String picture_server;

    public String getPicture_server() {
        return picture_server;
    }

    public void setPicture_server(String picture_server) {
        this.picture_server = picture_server;
    }

    public DataList<AppInfo> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(DataList<AppInfo> appInfo) {
        this.appInfo = appInfo;
    }

    public DataList<PayConfig> getPayConfig() {
        return payConfig;
    }

    public void setPayConfig(DataList<PayConfig> payConfig) {
        this.payConfig = payConfig;
    }
}
