package org.elteren.app.entity.result.community;

import java.util.ArrayList;
import java.util.List;

import org.elteren.app.entity.result.LinkUser;

/**
 * コミュニティエンティティクラス
 */
public class LinkCommunity {

    /** コミュニティID */
    private Long id;

    /** 名前 */
    private String name;

    /** Facebook ID */
    private long facebook;

    /** FacebookタブURL */
    private String facebookTabUrl;

    /** ログインユーザ */
    private LinkUser loginUser;

    /** コミュニティユーザリスト */
    private List<LinkCommunityUser> communityUserList;

    /** コミュニティカテゴリリスト */
    private List<LinkCommunityCategory> communityCategoryList;

    /** 作者 */
    private LinkUser creator;

    /**
     * コンストラクタ
     */
    public LinkCommunity() {
        super();
    }

    /**
     * has data
     * @return				true = data exists
     * 						false = no data exists
     */
    public boolean isAvailable() {
        boolean result = false;

        // The null test must come first. getId() > 0 unboxes the Long and would throw on null.
        // Null, zero and negative ids all mean no data.
        if (getId() != null && getId() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * コミュニティIDを取得する。
     * 
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * コミュニティIDを設定する。
     * 
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 名前を取得する。
     * 
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * 名前を設定する。
     * 
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * FacebookIDを取得する。
     * 
     * @return the facebook
     */
    public long getFacebook() {
        return facebook;
    }

    /**
     * FacebookIDを設定する。
     * 
     * @param facebook the facebook to set
     */
    public void setFacebook(long facebook) {
        this.facebook = facebook;
    }

    /**
     * FacebookタブURLを取得する。
     * 
     * @return the facebookTabUrl
     */
    public String getFacebookTabUrl() {
        return facebookTabUrl;
    }

    /**
     * FacebookタブURLを設定する。
     * 
     * @param facebookTabUrl the facebookTabUrl to set
     */
    public void setFacebookTabUrl(String facebookTabUrl) {
        this.facebookTabUrl = facebookTabUrl;
    }

    /**
     * ログインユーザを取得する。
     * 
     * @return the loginUser
     */
    public LinkUser getLoginUser() {
        // A missing user is replaced by an empty LinkUser and stored, so this getter never returns
        // null. Changes to the returned object stay on this community.
        if (loginUser == null) {
            loginUser = new LinkUser();
        }
        return loginUser;
    }

    /**
     * ログインユーザを設定する。
     * 
     * @param loginUser the loginUser to set
     */
    public void setLoginUser(LinkUser loginUser) {
        this.loginUser = loginUser;
    }

    /**
     * コミュニティユーザリストを取得する。
     * 
     * @return the communityUserList
     */
    public List<LinkCommunityUser> getCommunityUserList() {
        // Never returns null. The list returned is the stored one, so adding to it changes this
        // community.
        if (communityUserList == null) {
            communityUserList = new ArrayList<LinkCommunityUser>();
        }
        return communityUserList;
    }

    /**
     * コミュニティユーザリストを設定する。
     * 
     * @param communityUserList the communityUserList to set
     */
    public void setCommunityUserList(List<LinkCommunityUser> communityUserList) {
        // A null passed here is replaced by a new empty list on the next get.
        this.communityUserList = communityUserList;
    }

    /**
     * コミュニティカテゴリリストを取得する。
     * 
     * @return the communityCategoryList
     */
    public List<LinkCommunityCategory> getCommunityCategoryList() {
        // Same lazy rule as the user list: an empty list is created, stored and returned.
        if (communityCategoryList == null) {
            communityCategoryList = new ArrayList<LinkCommunityCategory>();
        }
        return communityCategoryList;
    }

    /**
     * コミュニティカテゴリリストを設定する。
     * 
     * @param communityCategoryList the communityCategoryList to set
     */
    public void setCommunityCategoryList(List<LinkCommunityCategory> communityCategoryList) {
        this.communityCategoryList = communityCategoryList;
    }

    /**
     * 作者を取得する。
     * 
     * @return the creator
     */
    public LinkUser getCreator() {
        // Like getLoginUser, a missing creator is replaced by an empty LinkUser that stays on this
        // object.
        if (creator == null) {
            creator = new LinkUser();
        }
        return creator;
    }

    /**
     * 作者を設定する。
     * 
     * @param creator the creator to set
     */
    public void setCreator(LinkUser creator) {
        this.creator = creator;
    }

}
