package org.elteren.app.entity.result.community;

import org.elteren.service.entity.type.AppCommunityStatus;

/**
 * コミュニティアプリエンティティクラス
 */
public class LinkAppCommunity {

    /** ID */
    private Long id;

    /** アプリ公式ID */
    private String appFormalId;

    /** アプリID */
    private long appId;

    /** コミュニティID */
    private long communityId;

    /** コミュニティカテゴリID */
    private long communityCategoryId;

    /** 名前 */
    private String name;

    /** ステータス */
    private AppCommunityStatus status;

    /** 人気度 */
    private int popularity;

    /**
     * コンストラクタ
     */
    public LinkAppCommunity() {
        super();
    }

    /**
     * has data
     * 
     * @return				true = data exists
     * 						false = no data exists
     */
    public boolean isAvailable() {
        boolean result;
        // Only a null id means no data. Unlike LinkCommunity, an id of zero or below still counts
        // as available.
        if (id == null) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * ステータスが承認済みかどうか
     * 
     * @return		true = 承認済み
     * 				false = 承認済み以外
     */
    public boolean isApproved() {
        // Enum constants can be compared with ==, and the check needs no null guard. While status
        // is null, isApproved, isDenied and isPending all return false.
        return AppCommunityStatus.APPROVED == status;
    }

    /**
     * ステータスが否認済みかどうか
     *
     * @return		true = 否認済み
     * 				false = 否認済み以外
     */
    public boolean isDenied() {
        // Returns false when status is null, like the other status checks.
        return AppCommunityStatus.DENIED == status;
    }

    /**
     * ステータスが審査中かどうか
     *
     * @return		true = 審査中
     * 				false = 審査中以外
     */
    public boolean isPending() {
        // Returns false when status is null, so an unset status is not treated as pending.
        return AppCommunityStatus.PENDING == status;
    }

    /**
     * IDを取得する。
     * 
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * IDを設定する。
     * 
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * アプリ公式IDを取得する。
     * 
     * @return the appFormalId
     */
    public String getAppFormalId() {
        return appFormalId;
    }

    /**
     * アプリ公式IDを設定する。
     * 
     * @param appFormalId the appFormalId to set
     */
    public void setAppFormalId(String appFormalId) {
        this.appFormalId = appFormalId;
    }

    /**
     * アプリIDを取得する。
     * 
     * @return the appId
     */
    public long getAppId() {
        return appId;
    }

    /**
     * アプリIDを設定する。
     * 
     * @param appId the appId to set
     */
    public void setAppId(long appId) {
        // appId, communityId and communityCategoryId are primitives, so an unset value reads as 0,
        // never null.
        this.appId = appId;
    }

    /**
     * コミュニティIDを取得する。
     * 
     * @return the communityId
     */
    public long getCommunityId() {
        return communityId;
    }

    /**
     * コミュニティIDを設定する。
     * 
     * @param communityId the communityId to set
     */
    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    /**
     * コミュニティカテゴリIDを取得する。
     * 
     * @return the communityCategoryId
     */
    public long getCommunityCategoryId() {
        return communityCategoryId;
    }

    /**
     * コミュニティカテゴリIDを設定する。
     * 
     * @param communityCategoryId the communityCategoryId to set
     */
    public void setCommunityCategoryId(long communityCategoryId) {
        this.communityCategoryId = communityCategoryId;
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
     * ステータスを取得する。
     * 
     * @return the status
     */
    public AppCommunityStatus getStatus() {
        return status;
    }

    /**
     * ステータスを設定する。
     * 
     * @param status the status to set
     */
    public void setStatus(AppCommunityStatus status) {
        this.status = status;
    }

    /**
     * 人気度を取得する。
     * 
     * @return the popularity
     */
    public int getPopularity() {
        return popularity;
    }

    /**
     * 人気度を設定する。
     * 
     * @param popularity the popularity to set
     */
    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

}
