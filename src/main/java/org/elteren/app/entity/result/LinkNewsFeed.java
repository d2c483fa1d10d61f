/*
 * Represents one news feed entry: an event of some NewsFeedType about an app or work. It records
 * the acting user, an optional followed user, the last updater and a like or unlike preference.
 * Display getters turn the type, id and preference into short strings and return "#" when the id
 * is zero or the preference is missing. Equality and hashing use the entry's name and type, or the
 * followed user's name when the name is null, so entries for the same item and event merge in sets
 * and maps.
 */
package org.elteren.app.entity.result;

import java.util.Date;

import org.elteren.app.entity.param.AppId;
import org.elteren.service.entity.type.PreferenceType;

public class LinkNewsFeed  {
    private Date                 updateDate;
    private Date                 createdDate;
    private long                 id;
    private long                 preferenceId;
    /**
     * Must be set before getCurrentNewsFeedType, equals or hashCode is used, because they read it
     * without a null check.
     */
    private NewsFeedType         newsFeedType;

    private long                 userId;
    private String               userName;
    private String               name;
    private String               userAccountName;

    /**
     * Read by getWorkPreferenceType, where only LIKE and UNLIKE map to a word.
     */
    private PreferenceType       preferenceType;

    // Follow
    private long                 followUserId;
    /**
     * When name is null, equals and hashCode use this in its place, so follow entries need it set.
     */
    private String               followUserName;
    private String               followUserAccountName;

    // Last Updater
    private long                 updaterId;
    private String               updaterName;
    private String               updaterAccountName;

    public enum NewsFeedType {
        app,
        app_preference,
        work,
        work_preference,
        follower,
        following,
        work_file,
        app_fork,
        file_resource,
        app_home,
        collaborate
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public NewsFeedType getNewsFeedType() {
        return newsFeedType;
    }

    public void setNewsFeedType(NewsFeedType newsFeedType) {
        this.newsFeedType = newsFeedType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPreferenceId() {
        return preferenceId;
    }

    public void setPreferenceId(long preferenceId) {
        this.preferenceId = preferenceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PreferenceType getPreferenceType() {
        return preferenceType;
    }

    public void setPreferenceType(PreferenceType preferenceType) {
        this.preferenceType = preferenceType;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getUserAccountName() {
        return userAccountName;
    }

    public void setUserAccountName(String userAccountName) {
        this.userAccountName = userAccountName;
    }

    /**
     * Maps the type to the string callers use. It matches the enum constant name, except that
     * app_preference and work_preference are shortened to app_pref and work_pref.
     */
    public String getCurrentNewsFeedType(){
        if (newsFeedType.equals(NewsFeedType.app)) {
            return "app";
        }
        if (newsFeedType.equals(NewsFeedType.app_home)) {
            return "app_home";
        }
        else if (newsFeedType.equals(NewsFeedType.app_preference)) {
            return "app_pref";
        }
        else if (newsFeedType.equals(NewsFeedType.app_fork)) {
            return "app_fork";
        }
        else if (newsFeedType.equals(NewsFeedType.work)) {
            return "work";
        }
        else if (newsFeedType.equals(NewsFeedType.work_preference)){
            return "work_pref";
        }
        else if (newsFeedType.equals(NewsFeedType.collaborate)){
            return "collaborate";
        }
        else if (newsFeedType.equals(NewsFeedType.file_resource)){
            return "file_resource";
        }
        else if (newsFeedType.equals(NewsFeedType.work_file)){
            return "work_file";
        }
        else if(newsFeedType.equals(NewsFeedType.follower)){
            return "follower";
        }
        else if(newsFeedType.equals(NewsFeedType.following)){
            return "following";
        }
        else {
            return "";
        }
    }


    public String getUrlAppId() {
        // Zero counts as no id and gives "#". Otherwise the number is wrapped in an AppId and that
        // AppId's formal id is returned.
        if(this.id != 0) {
            AppId id = AppId.create(String.valueOf(this.id));
            return id.getFormalId();
        }
        else{
            return "#";
        }
    }

    public String getUrlWorkId(){
        // Builds the work id string by framing the number with fixed text: id 42 gives "rdf1s42i",
        // and zero gives "#".
        if(id != 0){
            return "rdf1s" + id  + "i";
        }else{
            return "#";
        }
    }

    public String getWorkPreferenceType(){
        // Returns "like" or "unlike" for those two preferences, and "#" for null or any other
        // preference type.
        if(preferenceType != null){
            if(preferenceType == PreferenceType.LIKE){
                return "like";
            }
            else if(preferenceType == PreferenceType.UNLIKE){
                return "unlike";
            }
        }
        return "#";
    }

    public long getFollowUserId() {
        return followUserId;
    }

    public void setFollowUserId(long followUserId) {
        this.followUserId = followUserId;
    }

    public String getFollowUserName() {
        return followUserName;
    }

    public void setFollowUserName(String followUserName) {
        this.followUserName = followUserName;
    }

    public String getFollowUserAccountName() {
        return followUserAccountName;
    }

    public void setFollowUserAccountName(String followUserAccountName) {
        this.followUserAccountName = followUserAccountName;
    }

    public long getUpdaterId() {
        return updaterId;
    }

    public void setUpdaterId(long updaterId) {
        this.updaterId = updaterId;
    }

    public String getUpdaterName() {
        return updaterName;
    }

    public void setUpdaterName(String updaterName) {
        this.updaterName = updaterName;
    }

    public String getUpdaterAccountName() {
        return updaterAccountName;
    }

    public void setUpdaterAccountName(String updaterAccountName) {
        this.updaterAccountName = updaterAccountName;
    }

    @Override
    public boolean equals(Object object){
        // Anything that is not a LinkNewsFeed, including null, is unequal.
        if(!(object instanceof LinkNewsFeed ) || object == null) {
            return false;
        }

        LinkNewsFeed newsFeed = (LinkNewsFeed) object;
        // With a name, two entries match when name and type are equal. Without one, the type and
        // the followed user's name must match. Types are compared with == because they are enum
        // constants.
        if(name != null){
            if(name.equals(newsFeed.getName()) && newsFeedType == newsFeed.getNewsFeedType()){
                return true;
            }
            return false;
        }
        else{
            if(newsFeedType == newsFeed.getNewsFeedType() && followUserName.equals(newsFeed.getFollowUserName())){
                return true;
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        // Mirrors equals. It adds the hash of the name, or of the followed user's name when name
        // is null, to the hash of the type's string form, so equal entries get equal hash codes.
        if(name != null){
            hashCode = name.hashCode() + newsFeedType.toString().hashCode();
        }
        else{
            hashCode = followUserName.hashCode() + newsFeedType.toString().hashCode();
        }
        return hashCode;
    }

}
