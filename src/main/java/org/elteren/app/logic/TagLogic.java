/*
 * Handles tags attached to applications through AppTagAccessor for tags and
 * ApplicationAppTagAccessor for the app–tag relations. It lists tags by count, resolves tag names
 * to entities, creating missing ones and saving them with mergeAll, and maps relation rows to tag
 * names or LinkAppTag views. It also builds a word-cloud of tags used by public applications.
 * addCount and subCount recompute a count from the relation table and only set fields on the
 * entity; they do not save it. Each method creates its own accessor, and the logger is the only
 * field.
 */
package org.elteren.app.logic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.app.entity.result.LinkAppTag;
import org.elteren.app.util.CommonUtilAccessor;
import org.elteren.common.entity.param.SessionUser;
import org.elteren.common.entity.type.SortOption;
import org.elteren.service.accessor.db.AppTagAccessor;
import org.elteren.service.accessor.db.ApplicationAppTagAccessor;
import org.elteren.service.entity.db.AppTag;
import org.elteren.service.entity.db.ApplicationAppTag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.mcavallo.opencloud.Cloud;
import org.mcavallo.opencloud.Tag;
import org.springframework.stereotype.Component;

/**
 * 共通Tag用ロジック
 */
@Component
public class TagLogic {

    private static final Logger LOGGER = Logger.getLogger(TagLogic.class);

    /** タグ情報を取得（カウント順） */
    public List<LinkAppTag> getLinkTagList(Index index) {
        // 取得用Valueオブジェクト
        List<LinkAppTag> linkTagList = new ArrayList<LinkAppTag>();
        // 取得用DAO
        AppTagAccessor appTagAccessor = new AppTagAccessor();
        // タグ情報を取得
        List<AppTag> tagList = appTagAccessor.getTagList(SortOption.COUNT.getOption(), SortOrder.DESCENDING, index);
        // Keeps the accessor's order, which is count descending.
        for (AppTag tag : tagList) {
            // 取得データを格納する
            linkTagList.add(getLinkTagByTag(tag));
        }
        return linkTagList;
    }

    /** Tag Nameからエンティティを取得する */
    public AppTag getTagByName(String tagName) {
        AppTagAccessor accessor = new AppTagAccessor();
        // Returns null when the name is unknown; getCountByTag relies on that.
        return accessor.findByTagName(tagName);
    }

    /**
     * Tagのカウントを１上げる
     * @param tag 対象Tag
     * @param userId 更新ユーザーID
     * @param datetime 更新日時
     */
    public AppTag addCount(AppTag tag, long userId, Date datetime) {

        // 現在登録されているアプリ数をカウントする
        int tagCount = getCountByTag(tag.getName());
        // The tag's stored count is not read; the value is the number of linked apps plus one. For
        // example, 4 linked apps gives 5.
        tag.setCount(tagCount + 1);
        tag.setUpdateDate(datetime);
        tag.setUpdaterId(userId);

        // Returns the same instance after setting fields; nothing is saved here.
        return tag;
    }

    /**
     * Tagのカウントを１下げる
     * @param tagId 対象TagId
     * @param userId 更新ユーザーID
     * @param datetime 更新日時
     * @return 更新後のTag
     */
    public AppTag subCount(long tagId, long userId, Date datetime) {
        AppTagAccessor accessor = new AppTagAccessor();
        AppTag tag = accessor.findById(tagId);

        // Looks the tag up by id, then applies the same recount as the entity overload.
        return subCount(tag, userId, datetime);
    }

    /** Tagのカウントを１下げる */
    public AppTag subCount(AppTag tag, long userId, Date datetime) {

        // 現在登録されているアプリ数をカウントする
        int tagCount = getCountByTag(tag.getName());
        // Set from the relation count minus one. For example, 4 linked apps gives 3.
        tag.setCount(tagCount - 1);
        tag.setUpdateDate(datetime);
        tag.setUpdaterId(userId);

        return tag;
    }

    /** タグに紐づくアプリのカウントを取得する */
    public int getCountByTag(String tagName) {
        AppTag tag = getTagByName(tagName);
        // An unknown tag name counts as 0 without querying the relation table.
        if (tag == null) return 0;

        ApplicationAppTagAccessor accessor = new ApplicationAppTagAccessor();
        return accessor.getAppCountByTagId(tag.getId());
    }

    /** タグ名からタグエンティティ(ID:エンティティマップ)を取得（存在しない場合は新規作成） */
    public Map<Long, AppTag> getAppTagMapByNameList(List<String> tagNameList) {
        List<AppTag> list = getAppTagListByNameList(tagNameList);
        // Keys are the ids of the entities returned by mergeAll; entries with the same id share
        // one map key, so the last one wins.
        Map<Long, AppTag> result = new HashMap<>();
        for(AppTag appTag : list) {
            result.put(appTag.getId(), appTag);
        }
        return result;
    }

    /** タグ名からタグエンティティを取得（存在しない場合は新規作成） */
    public List<AppTag> getAppTagListByNameList(List<String> tagNameList) {
        AppTagAccessor appTagAccessor = new AppTagAccessor();
        // A logged-in user must be available; their id is stamped as creator and updater.
        SessionUser loginUser = CommonUtilAccessor.getLoginLogic().getLoginUser();
        // One timestamp is shared by every entity touched in this call.
        Calendar cal = Calendar.getInstance();
        List<AppTag> appTags = new ArrayList<>();
        // Tag情報を取得する。一件見つからなければ、DBに登録する
        for(String tagName : tagNameList) {
            // Blank or whitespace-only names are skipped.
            if (StringUtils.isNotBlank(tagName)) {
                AppTag appTag = appTagAccessor.findByTagName(tagName);
                if (appTag == null) {
                    // New tags start with count 0 and an empty delete flag.
                    AppTag entity = new AppTag();
                    entity.setName(tagName);
                    entity.setCount(0);
                    entity.setCreatorId(loginUser.getId());
                    entity.setCreateDate(cal.getTime());
                    entity.setUpdaterId(loginUser.getId());
                    entity.setUpdateDate(cal.getTime());
                    entity.setDeleteFlag(StringUtils.EMPTY);
                    appTags.add(entity);
                } else {
                    // Existing tags only get new updater and update-date fields.
                    appTag.setUpdateDate(cal.getTime());
                    appTag.setUpdaterId(loginUser.getId());
                    appTags.add(appTag);
                }
            }
        }
        // Skips the merge call when every name was blank or the list was empty.
        if (appTags.isEmpty())  return appTags;
        // Saves new and existing entities together and returns the result of mergeAll.
        return appTagAccessor.mergeAll(appTags);
    }

    /**
     * タグエンティティ一覧を更新する
     */
    public List<AppTag> mergeAppTagList(List<AppTag> appTagList) {
        AppTagAccessor appTagAccessor = new AppTagAccessor();
        return appTagAccessor.mergeAll(appTagList);
    }

    /**
     * アプリに設定されているタグ名一覧を取得する
     * @param appId アプリケーションId
     * @return タグ名一覧
     */
    public List<String> getTagNameListByAppId(long appId) {
        List<Long> tagIdList = new ArrayList<Long>();
        List<ApplicationAppTag> appTags = getApplicationAppTagListByAppId(appId);
        for (ApplicationAppTag appTag : appTags) {
            tagIdList.add(appTag.getTagId());
        }
        // Names follow the order of the relation rows.
        return getTagNameList(tagIdList);
    }
    /** タグID一覧からタグ名一覧を取得する */
    public List<String> getTagNameList(List<Long> tagIdList) {
        List<String> result = new ArrayList<String>();
        AppTagAccessor tagAccessor = new AppTagAccessor();
        for (long tagId : tagIdList) {
            // One lookup by id for each tag id.
            AppTag tag = tagAccessor.findById(tagId);
            result.add(tag.getName());
        }
        return result;
    }

    /**
     * アプリに設定されているタグ一覧を取得する
     * @param appId アプリケーションId
     * @return タグ一覧
     */
    public List<LinkAppTag> getLinkAppTagListByAppId(long appId) {
        List<LinkAppTag> result = new ArrayList<LinkAppTag>();
        AppTagAccessor tagAccessor = new AppTagAccessor();
        List<ApplicationAppTag> appTags = getApplicationAppTagListByAppId(appId);
        for (ApplicationAppTag appTag : appTags) {
            LinkAppTag linkAppTag = new LinkAppTag();

            // TAG テーブルより TAG 名を取得
            AppTag tag = tagAccessor.findById(appTag.getTagId());

            linkAppTag.setTagId(tag.getId());
            linkAppTag.setName(tag.getName());
            linkAppTag.setCount(tag.getCount());
            result.add(linkAppTag);
        }
        return result;
    }

    /**
     * アプリに設定されているタグOjectを取得する
     * @param appId アプリケーションId
     * @return アプリ・タグ間リレーションエンティティ一覧
     */
    public List<ApplicationAppTag> getApplicationAppTagListByAppId(long appId) {
        ApplicationAppTagAccessor applicationAppTagAccessor = new ApplicationAppTagAccessor();
        return applicationAppTagAccessor.findByApplicationId(appId);
    }

    /**
     * タグに関連するアプリO,Objectを取得する
     * @param tagId タグID
     * @param index スキップ数・制限数
     * @return アプリ・タグ間リレーションエンティティ一覧
     */
    public List<ApplicationAppTag> getApplicationAppTagListByTagId(long tagId, Index index) {
        ApplicationAppTagAccessor applicationAppTagAccessor = new ApplicationAppTagAccessor();
        return applicationAppTagAccessor.findByTagId(tagId, index);
    }

    /**
     * タグIDに関連するタグを取得する
     * @param tagId タグID
     * @return タグエンティティ
     */
    public AppTag getTagByTagId(long tagId) {
        AppTagAccessor accessor = new AppTagAccessor();
        return accessor.findById(tagId);
    }

    /**
     * タグクラウドのアイテムを取得する
     * @param name タグ名
     * @param count タグに対するアプリケーション数
     * @return TagItem
     */
    public Tag getCloudTag(String name, int count) {
        String encodedName = StringUtils.EMPTY;
        try {
            // The encoded name becomes the tag's link value; if encoding fails, the error is
            // logged and the link stays empty. The Java platform requires UTF-8 support.
            encodedName = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.error(e.getMessage(), e);
        }
        return new Tag(name, encodedName, count) ;
    }

    /** タグクラウドを取得する */
    public Cloud getTagCloud() {

        ApplicationAppTagAccessor applicationAppTagAccessor = new ApplicationAppTagAccessor();
        // Distinct tag ids linked to applications at the PUBLIC security level, paged with
        // Index.DEFAULT.
        List<Object> tagObjectIdList = applicationAppTagAccessor.getDistinctTagIdBySecurityLevel(SecurityLevel.PUBLIC.getValue(), Index.DEFAULT);

        List<AppTag> tagList = new ArrayList<>();
        for (Object obj : tagObjectIdList) {
            // Rows must be Long ids; null ids are skipped.
            Long tagId = (Long)obj;
            if (tagId == null) continue;
            tagList.add(getTagByTagId(tagId));
        }

        // タグクラウドの作成
        Cloud cloud = new Cloud();
        for (AppTag tag : tagList) {
            // Each cloud entry is weighted by the tag's stored count.
            cloud.addTag(getCloudTag(tag.getName(), tag.getCount()));
        }

        // Display weights are scaled into the range 1.0 to 6.0.
        cloud.setMaxWeight(6.0);

        cloud.setMinWeight(1.0);

        // 表示するタグは上位50件まで
        cloud.setMaxTagsToDisplay(50);

        return cloud;
    }

    /** TagエンティティをLinkTagに変換する */
    private LinkAppTag getLinkTagByTag(AppTag tag) {
        LinkAppTag linkTag = new LinkAppTag();
        // A null tag still yields an empty LinkAppTag instead of being skipped.
        if (tag != null) {
            linkTag.setTagId(tag.getId());
            linkTag.setName(tag.getName());
            linkTag.setCount(tag.getCount());
        }
        return linkTag;
    }
}
