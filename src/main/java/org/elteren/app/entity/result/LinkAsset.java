/*
 * Holds an application id and a file name for an asset. The id is built from a string, and blank
 * input leaves the current id unchanged.
 */
package org.elteren.app.entity.result;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.entity.param.AppId;

public class LinkAsset {
    private AppId       appId;
    private String      fileName;

    public AppId getAppId() {
        return appId;
    }
    public void setAppId(String appId) {
        if(StringUtils.isNotBlank(appId)){
            this.appId = AppId.create(appId);
        }
    }

    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
