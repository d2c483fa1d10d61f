/*
 * Reads, converts and updates users and their per-language names and descriptions. Lookups use a
 * new accessor per call and are turned into LinkUser results by getLinkUserByUser, which also
 * loads the name and description lists. Those list loaders have a side effect: when a user has no
 * stored rows, they create one from the account name or the User's own description under the
 * request's preferred language, so reading a user can write to the database. Updates copy editable
 * fields from a LinkUser onto the stored User and merge it after sanitizing the account name.
 */
package org.elteren.app.logic.user;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.app.annotation.LinkdataIdentical;
import org.elteren.app.entity.result.LinkUser;
import org.elteren.app.entity.result.common.LangValuePair;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.app.logic.ApplicationUserLogic;
import org.elteren.common.logic.statistics.StatisticsAppLogic;
import org.elteren.service.accessor.db.ApplicationPreferenceAccessor;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.accessor.db.UserDescriptionAccessor;
import org.elteren.service.accessor.db.UserImageAccessor;
import org.elteren.service.accessor.db.UserNameAccessor;
import org.elteren.service.entity.db.ApplicationPreference;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserDescription;
import org.elteren.service.entity.db.UserImage;
import org.elteren.service.entity.db.UserName;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.Language;
import org.elteren.service.entity.type.MailStatus;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.StatisticsKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserLogic {
    private static final Logger LOGGER = Logger.getLogger(UserLogic.class);

    @Autowired
    private ApplicationUserLogic appUserLogic;

    /**
     * @param userId usre id
     * @return LinkUser object
     */
    @LinkdataIdentical
    public LinkUser getUserByUserId(long userId) {
        UserAccessor userAccessor = new UserAccessor();
        User user = userAccessor.findByUserId(userId);
        if (user != null) {
            return getLinkUserByUser(user);
        }
        // An unknown id gives a fresh LinkUser instead of null; unlike getLinkUserByUser(null),
        // setAvailable(false) is not called on this path.
        return new LinkUser();
    }

    /**
     * @param option option
     * @param index indexs
     * @return LinkUser list
     */
    public List<LinkUser> getUserListOrderByRunCount(String option, Index index) {
        UserAccessor userAccessor = new UserAccessor();
        // Sorting is always descending; option is passed straight to the accessor, which decides
        // how it is used.
        List<User> list = userAccessor.getUserList(option, SortOrder.DESCENDING, index);
        List<LinkUser> userList = new ArrayList<>();
        for (User user : list) {
            userList.add(getLinkUserByUser(user));
        }
        return userList;
    }

    /**
     * @return The number of registered users
     */
    public int getUserListCount() {
        // Reads the stored USER_COUNT statistic rather than counting rows, so the value is only as
        // fresh as that stored statistic.
        return StatisticsAppLogic.getStatistic(StatisticsKey.USER_COUNT).getCount();
    }

    /**
     * <p>ユーザ名が未登録の場合はアカウント名を優先言語の名前として保存して返す
     *
     * @param userId user id
     * @param oldName 未登録時にはアカウント名で上書きされる
     * @return LangValuePairのリスト
     */
    @LinkdataIdentical
    public static List<LangValuePair> getUserNameListByUserId(long userId, String oldName) {
        UserNameAccessor userNameAccessor = new UserNameAccessor();
        List<UserName> userNameList = userNameAccessor.findByUserId(userId);
        List<LangValuePair> list = new ArrayList<>();
        // First read for a user with no name rows: the account name becomes the name under the
        // preferred language, is returned as the only pair, and is saved so later calls take the
        // loop below.
        if (userNameList.isEmpty()) {
            User user = getUserById(userId);
            oldName = user.getAccount();
            Language language = LinkActionContext.getPreferedLanguage();
            LangValuePair pair = new LangValuePair();
            pair.setLangCode(language.getCode());
            pair.setValue(oldName);
            list.add(pair);
            saveUserName(userId, oldName, language.getCode());
            return list;
        }

        for (UserName userName : userNameList) {
            LangValuePair pair = null;
            // Rows whose language code Language does not recognise are skipped, so the list can be
            // empty even when rows exist.
            if (Language.hasLanguage(userName.getLangCode())) {
                pair = new LangValuePair();
                pair.setLangCode(userName.getLangCode());
                pair.setValue(userName.getName());
                list.add(pair);
            }
        }
        return list;
    }

    /**
     * @param account user account
     * @return LinkUser object
     */
    @LinkdataIdentical
    public LinkUser getLinkUserByAccount(String account) {
        UserAccessor userAccessor = new UserAccessor();
        User user = userAccessor.findByUserAccount(account);
        // A missing account gives a LinkUser marked unavailable rather than null.
        return getLinkUserByUser(user);
    }

    /**
     * @param linkUser Link user
     * @return User object
     */
    @LinkdataIdentical
    public User updateLinkUserBase(LinkUser linkUser) {
        return updateUser(linkUser);
    }

    /**
     * @return uuid
     */
    @LinkdataIdentical
    public String generateUuid() {
        // Returns a random version-4 UUID string; nothing is stored.
        return UUID.randomUUID().toString();
    }

    /**
     * @param appId application id
     * @param type ApplicationPreferenceアクセス権限のenum
     * @param index index (pageing)
     * @return List of LinkUser represents users prefer this application
     */
    @LinkdataIdentical
    public List<LinkUser> getPreferUserList(long appId, PreferenceType type, Index index) {
        ApplicationPreferenceAccessor applicationPreferenceAccessor = new ApplicationPreferenceAccessor();
        UserAccessor userAccessor = new UserAccessor();
        List<ApplicationPreference> applicationPreferenceList = applicationPreferenceAccessor.findListByAppId(appId);
        List<Long> userIdList = new ArrayList<>();
        for (ApplicationPreference applicationPreference : applicationPreferenceList) {
            // Enum identity comparison keeps only preferences of the requested type; the Index is
            // applied afterwards to the user lookup, not to the preference rows.
            if (type == applicationPreference.getType()) {
                userIdList.add(applicationPreference.getUser().getId());
            }
        }
        // Users are fetched in one lookup over the collected ids, so the result order follows the
        // accessor rather than the preference rows.
        List<User> userList = userAccessor.findByUserIdList(userIdList, index);
        List<LinkUser> result = new ArrayList<>();
        for (User user : userList) {
            result.add(getLinkUserByUser(user));
        }
        return result;
    }

    /**
     * @param userId user id
     * @return LinkUser object
     */
    @LinkdataIdentical
    public static LinkUser getLinkUserById(long userId) {
        UserAccessor userAccessor = new UserAccessor();
        User user = userAccessor.findByUserId(userId);
        // Static counterpart of getUserByUserId, but an unknown id yields a LinkUser marked
        // unavailable.
        return getLinkUserByUser(user);
    }

    /**
     * @param userId user id
     * @return base64 expression
     */
    @LinkdataIdentical
    public String getUserImageBase64ByUserId(long userId) {
        UserImageAccessor userImageAccessor = new UserImageAccessor();
        UserImage userImage = userImageAccessor.findByUserId(userId);
        String result = "";
        if (userImage != null) {
            // An absent image row gives the empty string; otherwise the stored image value is
            // returned unchanged.
            result = userImage.getImage();
        }
        return result;
    }

    /**
     * <p>テーブルにユーザをマージするメソッド
     *
     * @param user ユーザ
     */
    @LinkdataIdentical
    private void mergeUser(User user) {
        UserAccessor userAccessor = new UserAccessor();
        // The account is rewritten before every merge, so a null account is replaced with a random
        // one and forbidden characters become underscores.
        user.setAccount(generateValidUserAccount(user.getAccount()));
        userAccessor.merge(user);
    }

    /**
     * @param userId ユーザID
     * @return ユーザ
     */
    @LinkdataIdentical
    public static User getUserById(long userId) {
        UserAccessor userAccessor = new UserAccessor();
        return userAccessor.findByUserId(userId);
    }

    /**
     * <p>アカウント名に含まれる非許可文字を「_」に置き換える
     *
     * <p>非許可文字 ---> ! ' / @ : ? [ ^ { ~ " "(空白文字)
     *
     * @param account 変更前のアカウント名
     * @return 変更後のアカウント名
     */
    @LinkdataIdentical
    private String generateValidUserAccount(String account) {

        //nullならランダムなアカウントを割り当てる
        if (account == null) {
            // Ten random capital letters from A to Z.
            account = "";
            Random rnd = new Random();
            for (int i = 0; i < 10; i++) {
                account += (char) ('A' + rnd.nextInt(26));
            }
        }

        // Each of ! ' / @ : ? [ ^ { ~ and space becomes one underscore, for example "a b@c"
        // becomes "a_b_c"; all other characters are kept.
        return account.replaceAll("[\\!\\'\\/\\@\\:\\?\\[\\^\\{\\~\\ ]", "_");
    }
    /**
     * @param account ユーザ名
     * @return ユーザ
     */
    @LinkdataIdentical
    public static User getUserByAccount(String account) {
        UserAccessor userAccessor = new UserAccessor();
        return userAccessor.findByUserAccount(account);
    }

    /**
     * <p>ユーザ名をテーブルに格納するメソッド
     *
     * @param userId ユーザID
     * @param oldName ユーザ名
     * @param langCode 言語コード
     */
    @LinkdataIdentical
    private static void saveUserName(long userId, String oldName, String langCode) {
        UserNameAccessor userNameAccessor = new UserNameAccessor();
        UserName userName = new UserName();
        userName.setUserId(userId);
        userName.setLangCode(langCode);
        userName.setName(oldName);
        // The new row is stamped with the current time as both creation and update date.
        userName.setCreateDate(new Date());
        userName.setUpdateDate(new Date());
        userName.setDeleteFlag("");
        userNameAccessor.merge(userName);
    }

    /**
     * <p>既存のユーザが存在したらアカウント名の重複を避けるために
     * 日付を末尾につけるメソッド
     *
     * @param account linkdataアカウント名
     * @param count 回数（複数回日付を末尾に加えることがあるかもしれないので）
     * @return 変換後のアカウント名
     */
    @LinkdataIdentical
    private String createTempUserAccount(String account, int count) {
        String tempAccount = "";
        // Only the first call adds the sanitized account, an underscore, a yyMMddHHmmss timestamp
        // and the count; later calls append just the new count to the already-suffixed name. For a
        // taken "bob" the candidates run bob_T1, bob_T12, bob_T123 and so on, where T is the
        // twelve-digit timestamp.
        if (count == 1) {
            SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
            tempAccount = generateValidUserAccount(account) + "_" + df.format(new Date()) + count;
        } else {
            tempAccount = account + count;
        }

        // Recurses with count plus one until getUserByAccount finds no user for the candidate.
        User user = getUserByAccount(tempAccount);
        if (user != null) {
            count++;
            tempAccount = createTempUserAccount(tempAccount, count);
        }
        return tempAccount;
    }

    /**
     * <p>User(Model)からLinkUserへ変換するメソッド
     *
     * @param user User(Model) object
     * @return LinkUser object
     */
    @LinkdataIdentical
    public static LinkUser getLinkUserByUser(User user) {
        LinkUser linkUser = new LinkUser();
        // A null user yields an unavailable LinkUser instead of throwing, which
        // getLinkUserByAccount and getLinkUserById rely on.
        if (user == null) {
            linkUser.setAvailable(false);
            return linkUser;
        }
        linkUser.setUserId(user.getId());
        linkUser.setAccount(user.getAccount());
        // Name and description loading costs one query each per converted user, plus a possible
        // insert, which multiplies in the list methods above.
        linkUser.setNameList(getUserNameListByUserId(user.getId(), user.getName()));
        linkUser.setMail(user.getMail());
        // MailStatus.getStatus maps the stored string back to the type that updateUser later
        // writes back with toString.
        linkUser.setMailStatus(MailStatus.getStatus(user.getMailStatus()));
        linkUser.setUuid(user.getUuid());
        linkUser.setUrl(user.getUrl());
        linkUser.setDownloadCount(user.getDownloadCount());
        linkUser.setRunCount(user.getRunCount());
        linkUser.setPopularity(user.getPopularity());
        linkUser.setDescriptionList(getUserDescriptionListByUserId(user.getId(), user.getDescription()));
        linkUser.setAvailable(true);

        linkUser.setMailAccessLevel(user.getMailAccessLevel());
        linkUser.setBelongsTo(user.getBelongingTo());
        linkUser.setBelongsToAccessLevel(user.getBelongingToAccessLevel());

        return linkUser;
    }

    /**
     * <p>ユーザの説明のリスト取り出しメソッド
     *
     * @param userId ユーザId
     * @param oldDescription ユーザの説明
     * @return LangValuePairのリスト
     */
    @LinkdataIdentical
    private static List<LangValuePair> getUserDescriptionListByUserId(long userId, String oldDescription) {
        UserDescriptionAccessor userDescriptionAccessor = new UserDescriptionAccessor();
        List<UserDescription> userDescriptionList = userDescriptionAccessor.findByUserId(userId);
        List<LangValuePair> list = new ArrayList<>();
        // Unlike names, the value saved here is the description the caller passed, stored
        // unchanged.
        if (userDescriptionList.isEmpty()) {
            //説明が未登録なら渡された説明を優先言語のものとして保存する
            Language language = LinkActionContext.getPreferedLanguage();
            LangValuePair pair = new LangValuePair();
            pair.setLangCode(language.getCode());
            pair.setValue(oldDescription);
            list.add(pair);

            saveUserDescription(userId, oldDescription, language.getCode());
            return list;
        }

        for (UserDescription userDescription : userDescriptionList) {
            LangValuePair pair = null;
            // Same filter as for names: unrecognised language codes are dropped.
            if (Language.hasLanguage(userDescription.getLangCode())) {
                pair = new LangValuePair();
                pair.setLangCode(userDescription.getLangCode());
                pair.setValue(userDescription.getDescription());
                list.add(pair);
            }
        }
        return list;
    }

    /**
     * <p>ユーザの説明をテーブルに格納するメソッド
     *
     * @param userId ユーザID
     * @param description ユーザの説明
     * @param langCode 言語コード
     */
    @LinkdataIdentical
    private static void saveUserDescription(long userId, String description, String langCode) {
        UserDescriptionAccessor userDescriptionAccessor = new UserDescriptionAccessor();
        UserDescription userDescription = new UserDescription();
        userDescription.setUserId(userId);
        userDescription.setLangCode(langCode);
        userDescription.setDescription(description);
        userDescription.setCreateDate(new Date());
        userDescription.setUpdateDate(new Date());
        userDescription.setDeleteFlag("");
        userDescriptionAccessor.merge(userDescription);
    }

    /**
     * @param linkUser linkuser
     * @return updated user object
     */
    @LinkdataIdentical
    private User updateUser(LinkUser linkUser) {
        // Returns null for a null LinkUser or an id with no stored user, and nothing is written in
        // either case.
        if (linkUser == null) {
            return null;
        }
        User user = getUserById(linkUser.getUserId());
        if (user == null) {
            return null;
        }

        // Only these fields are copied; name, description, counts and popularity keep their stored
        // values. getMailStatus must be non-null, since toString is called on it.
        user.setAccount(linkUser.getAccount());
        user.setMail(linkUser.getMail());
        user.setMailStatus(linkUser.getMailStatus().toString());
        user.setUuid(linkUser.getUuid());
        user.setUrl(linkUser.getUrl());
        user.setUpdateDate(linkUser.getUpdateDate());
        user.setDeleteFlag(linkUser.getDeleteFlag());
        user.setMailAccessLevel(linkUser.getMailAccessLevel());
        user.setBelongingTo(linkUser.getBelongsTo());
        user.setBelongingToAccessLevel(linkUser.getBelongsToAccessLevel());
        // The account is sanitized inside mergeUser, so the returned User may carry a different
        // account than linkUser supplied.
        mergeUser(user);

        return user;
    }

    /**
     * <p>名前ででユーザを検索
     *
     * @param term 検索語句
     * @return ユーザ名のリスト
     */
    public List<UserName> getUserNamesByName(String term) {
        UserNameAccessor userNameAccessor = new UserNameAccessor();
        return userNameAccessor.findByUserNameTerm(term);
    }

    /**
     * <p>User access by account term
     *
     * @param term 検索語句
     * @return ユーザ名のリスト
     */
    public List<User> getUserNameListByAccountTerm(String term) {
        UserAccessor userAccessor = new UserAccessor();
        return userAccessor.getUsersByAccountTerm(term);
    }

    /**
     * @param userId ユーザーID
     * @return ページ言語に応じた名前、なければ最初の名前、未登録なら空文字
     */
    public String getUserNameByCurrentLanguage(long userId) {
        // Starts null so the blank check below also covers the case where no language matched.
        String name = null;

        UserNameAccessor nameAccessor = new UserNameAccessor();

        List<UserName> userNameList = nameAccessor.findByUserId(userId);

        if (userNameList != null && userNameList.size() > 0) {
            for (UserName userName : userNameList) {
                // Uses the page language, not the preferred language used when names are first
                // created. Codes are trimmed on both sides, and the loop does not stop, so if
                // several rows match the last one wins.
                if (userName.getLangCode().trim().equals(LinkActionContext.getPageLanguage().getCode().trim())) {
                    name = userName.getName();
                }
            }
        } else {
            return "";
        }

        if (StringUtils.isBlank(name)) {
            // With no match the first row's name is used; for example rows [en:Bob, de:Robert]
            // under page language ja give Bob.
            name = userNameList.get(0).getName();
        }

        return name;
    }
}
