/*
 * Extends Result with one ConfigData field exposed through a plain getter and setter.
 */
package app.bean.launcher;

import app.bean.Result;

public class BootLoadingResult extends Result {

    private ConfigData data;


    public ConfigData getData() {
        return data;
    }

    public void setData(ConfigData data) {
        this.data = data;
    }
}
