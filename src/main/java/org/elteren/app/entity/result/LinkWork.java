/*
 * Describes a work: its counts, creator and updater, dates, delete flag, security level and
 * attached work files. It implements LinkPreferable through its update date and popularity.
 * Several getters fill in defaults on first read: an empty LinkUser for creator and updater, an
 * empty file list, and PUBLIC for a missing security level, which is stored back. The date-string
 * getters format in the preferred language from LinkActionContext, so that context must be
 * available when they are called.
 */
package org.elteren.app.entity.result;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.entity.param.WorkId;
import org.elteren.app.entity.result.linkwork.LinkWorkFile;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.common.util.LinkCommonDateUtils;
import org.elteren.service.entity.type.SecurityLevel;

public class LinkWork implements LinkPreferable {
    /**
     * File names for the graph's coordinates map page and image; getGraphImage returns the image
     * name.
     */
    public static final String GRAPH_COORDS_MAP_FILE_NAME       = "graph.html";
    public static final String GRAPH_IMAGE_FILE_NAME            = "graph.png";

    private WorkId                  workId;
    private String                  name;
    private String                  description;
    private int                     licenseId;
    private int                     downloadCount;
    private int                     instanceCount;
    private int                     linkCount;
    private int                     appCount;
    private int                     popularity;
    private LinkUser                creator;
    private Date                    createDate;
    private LinkUser                updater;
    private Date                    updateDate;

    /**
     * The value "D" marks the work as deleted for isAvailable.
     */
    private String                  deleteFlag;
    private SecurityLevel           securityLevel;
    private String                  securityKey;

    private String                  graphImageCoordsMap;

    private List<LinkWorkFile>      linkWorkFileList;

    public boolean isAvailable() {
        // Requires both a work id and a delete flag other than "D"; a null flag counts as not
        // deleted.
        return (this.getWorkId() != null && !"D".equals(getDeleteFlag()));
    }

    public boolean isLimited(){
        // These three checks compare the raw field, so with no level set all of them return false
        // until getSecurityLevel stores the PUBLIC default.
        return SecurityLevel.LIMITED == securityLevel;
    }
    public boolean isPrivate(){
        return SecurityLevel.PRIVATE == securityLevel;
    }
    public boolean isPublic(){
        return SecurityLevel.PUBLIC == securityLevel;
    }

    public String getGraphImage(){
        return GRAPH_IMAGE_FILE_NAME;
    }
    public WorkId getWorkId() {
        return workId;
    }
    public void setWorkId(String workId) {
        // The string is parsed into a WorkId here, so getWorkId returns the parsed form.
        this.workId = WorkId.createWorkId(workId);
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public int getLicenseId() {
        return licenseId;
    }
    public void setLicenseId(int licenseId) {
        this.licenseId = licenseId;
    }
    public int getDownloadCount() {
        return downloadCount;
    }
    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }
    public int getInstanceCount() {
        return instanceCount;
    }
    public void setInstanceCount(int instanceCount) {
        this.instanceCount = instanceCount;
    }
    public int getLinkCount() {
        return linkCount;
    }
    public void setLinkCount(int linkCount) {
        this.linkCount = linkCount;
    }
    public int getAppCount() {
        return appCount;
    }
    public void setAppCount(int appCount) {
        this.appCount = appCount;
    }
    @Override
    public int getPopularity() {
        return popularity;
    }
    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }
    public LinkUser getCreator() {
        // When no creator was set, an empty LinkUser is created and kept, so callers can read
        // creator fields without a null check.
        if(this.creator == null) {
            creator = new LinkUser();
        }
        return creator;
    }
    public void setCreator(LinkUser creator) {
        this.creator = creator;
    }
    public String getCreateDateAsString() {
        // Formats the creation date with the code of the preferred language from the action
        // context.
        return LinkCommonDateUtils.getDateAsString(createDate, LinkActionContext.getPreferedLanguage().getCode());
    }

    public Date getCreateDate() {
        return createDate;
    }
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public LinkUser getUpdater() {
        // Gets the same empty-user default as the creator.
        if(this.updater == null) {
            updater = new LinkUser();
        }
        return updater;
    }
    public void setUpdater(LinkUser updater) {
        this.updater = updater;
    }
    public String getUpdateDateAsString() {
        return LinkCommonDateUtils.getDateAsString(updateDate, LinkActionContext.getPreferedLanguage().getCode());
    }
    @Override
    public Date getUpdateDate() {
        return updateDate;
    }
    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }
    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
    public String getSecurityLevel() {
        // A missing level defaults to PUBLIC and is stored. This getter therefore changes state,
        // and later isPublic calls return true.
        if(securityLevel == null) {
            securityLevel = SecurityLevel.PUBLIC;
        }
        return securityLevel.getValue();
    }

    public void setSecurityLevel(String securityLevel) {
        // Converts the string through SecurityLevel.getLevel; getLevel and setLevel work with the
        // enum directly.
        this.securityLevel = SecurityLevel.getLevel(securityLevel);
    }

    public SecurityLevel getLevel() {
        return securityLevel;
    }
    public void setLevel(SecurityLevel securityLevel) {
        this.securityLevel = securityLevel;
    }
    public String getSecurityKey() {
        return securityKey;
    }
    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public boolean isExistGraphImageCoordsMap() {
        // True only for a non-blank coordinates map, so an empty or whitespace-only string counts
        // as absent.
        return StringUtils.isNotBlank(graphImageCoordsMap);
    }

    public String getGraphImageCoordsMap() {
        return graphImageCoordsMap;
    }

    public void setGraphImageCoordsMap(String graphImageCoordsMap) {
        this.graphImageCoordsMap = graphImageCoordsMap;
    }

    public List<LinkWorkFile> getLinkWorkFileList() {
        // Created on first read so callers can add files to the returned list.
        if(linkWorkFileList == null) {
            linkWorkFileList = new ArrayList<LinkWorkFile>();
        }
        return linkWorkFileList;
    }

    public void setLinkWorkFileList(List<LinkWorkFile> linkWorkFileList) {
        this.linkWorkFileList = linkWorkFileList;
    }

}
