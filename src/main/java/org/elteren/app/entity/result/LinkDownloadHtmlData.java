/*
 * Carries the values a downloadable HTML page is rendered from: title, URLs, license, creator,
 * attachment lists and the application's work files. Several getters compute a value on their
 * first call and keep it. The API and system URLs come from SystemProperties when they are unset,
 * the list getters create empty lists, and the work file map groups the work file list by work id.
 * That map is built only once, so the work file list must be complete before getWorkFileMap or
 * getWorkCount is first called.
 */
package org.elteren.app.entity.result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.entity.param.WorkId;
import org.elteren.app.util.SystemProperties;

public class LinkDownloadHtmlData {
    private String                                      appId;
    private String                                      title;
    private String                                      apiVersion;
    private String                                      systemDomain;
    private String                                      systemUrl;
    private String                                      applicationUrl;
    private String                                      userUrl;
    private String                                      customIframeUrl;
    private String                                      htmlContent;
    private String                                      jsonApiUrl;
    private LinkLicense                                 license;
    private List<LinkAttachmentFile>                    cssAttachmentList;
    private List<LinkAttachmentFile>                    jsAttachmentList;
    private List<LinkApplicationWorkFile>               workFileList;
    private List<String>                                jsonUrlList;
    private Map<WorkId, List<LinkApplicationWorkFile>>  workFileMap;
    private LinkUser                                    creater;


    /**
     * Counts distinct work ids, not files: files with work ids A, A and B give a map with two keys
     * and a count of 2. Calling this builds the map and fixes its contents.
     */
    public int getWorkCount() {

        return getWorkFileMap().keySet().size();
    }

    public String getJsonApiUrl() {
        // Computed only while the field is blank, so a value set or computed earlier is kept even
        // if the test-mode flag changes later.
        if(StringUtils.isBlank(jsonApiUrl)) {
            jsonApiUrl = getUrl(SystemProperties.getInstance().getApiUri());
        }
        return jsonApiUrl;
    }

    public String getSystemUrl() {
        // Computed and kept the same way as the JSON API URL; an empty or whitespace-only value
        // counts as unset.
        if(StringUtils.isBlank(systemUrl)) {
            systemUrl = getUrl(SystemProperties.getInstance().getSystemUrl());
        }
        return systemUrl;

    }

    public String getAppId() {
        return appId;
    }
    public void setAppId(String appId) {
        this.appId = appId;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getApiVersion() {
        return apiVersion;
    }
    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }
    public String getSystemDomain() {
        return systemDomain;
    }
    public void setSystemDomain(String systemDomain) {
        this.systemDomain = systemDomain;
    }
    public String getApplicationUrl() {
        return applicationUrl;
    }
    public void setApplicationUrl(String applicationUrl) {
        this.applicationUrl = applicationUrl;
    }
    public String getUserUrl() {
        return userUrl;
    }
    public String getCustomIframeUrl() {
        return customIframeUrl;
    }
    public void setCustomIframeUrl(String customIframeUrl) {
        this.customIframeUrl = customIframeUrl;
    }
    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }
    public String getHtmlContent() {
        return htmlContent;
    }
    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }
    public LinkLicense getLicense() {
        return license;
    }
    public void setLicense(LinkLicense license) {
        this.license = license;
    }
    public List<String> getJsonUrlList() {
        if(jsonUrlList == null) {
            jsonUrlList = new ArrayList<>();
        }
        return jsonUrlList;
    }
    public void setJsonUrlList(String jsonUrlList) {
        // Appends one URL to the list and creates the list if needed; each call adds an entry,
        // duplicates included.
        getJsonUrlList().add(jsonUrlList);
    }
    public List<LinkAttachmentFile> getCssAttachmentList() {
        if(cssAttachmentList == null) {
            cssAttachmentList = new ArrayList<>();
        }
        return cssAttachmentList;
    }
    public void setCssAttachmentList(List<LinkAttachmentFile> cssAttachmentList) {
        this.cssAttachmentList = cssAttachmentList;
    }
    public List<LinkAttachmentFile> getJsAttachmentList() {
        if(jsAttachmentList == null) {
            jsAttachmentList = new ArrayList<>();
        }
        return jsAttachmentList;
    }
    public void setJsAttachmentList(List<LinkAttachmentFile> jsAttachmentList) {
        this.jsAttachmentList = jsAttachmentList;
    }
    public boolean isWorkFileListExist() {
        // Goes through getWorkFileList, so a missing list counts as empty.
        return getWorkFileList().size() > 0;
    }
    public List<LinkApplicationWorkFile> getWorkFileList() {
        if(workFileList == null) {
            workFileList = new ArrayList<>();
        }
        return workFileList;
    }
    public void setWorkFileList(List<LinkApplicationWorkFile> workFileList) {
        this.workFileList = workFileList;
    }

    public Map<WorkId, List<LinkApplicationWorkFile>> getWorkFileMap() {
        // Built once from the work file list and then reused; setWorkFileList calls or additions
        // to the list after this point do not show up in the map.
        if(workFileMap == null) {
            workFileMap = new HashMap<WorkId, List<LinkApplicationWorkFile>>();
            for(LinkApplicationWorkFile applicationWorkFile : getWorkFileList()) {
                // The first file for a work id creates its bucket, and later files with the same
                // id are appended in list order.
                if(!workFileMap.containsKey(applicationWorkFile.getWorkId())) {
                    workFileMap.put(applicationWorkFile.getWorkId(), new ArrayList<LinkApplicationWorkFile>());
                }
                workFileMap.get(applicationWorkFile.getWorkId()).add(applicationWorkFile);
            }
        }
        return workFileMap;
    }

    public LinkUser getCreater() {
        return creater;
    }
    public void setCreater(LinkUser creater) {
        this.creater = creater;
    }
    private String getUrl(String url) {
        // In system test mode, the fixed user-info text in the literal below is inserted after
        // every "://" in the URL, so the URL gains it just before the host. Outside test mode the
        // URL is returned as is.
        if(SystemProperties.getInstance().isSystemTestMode()) {
            return url.replace("://", "://username:password@");
        }
        return url;

    }
    public boolean isCustomUrlExists() {
        // Uses an empty check rather than a blank check, so a whitespace-only iframe URL counts as
        // present.
        return StringUtils.isEmpty(customIframeUrl) ? false : true;
    }
}
