/*
 * Builds API user entities straight from the local user tables. For each user in the page it sets
 * the ID, account, page URL and image URL. It adds per-language names only when USER_NAME is among
 * the requested parts. The page URL's base depends on which LinkData site asked, and a linear
 * lookup lets callers pick one user back out of a built list.
 */
package org.elteren.common.consumer.api.helper;

import java.util.ArrayList;
import java.util.List;

import org.elteren.app.util.SystemProperties;
import org.elteren.common.api.entity.ApiLangValue;
import org.elteren.common.api.entity.ApiUser;
import org.elteren.common.entity.type.LinkSystem;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.accessor.db.UserNameAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserName;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * API で渡すユーザを、UserLinkData と共有するデータベースから作る。ユーザのページの URL は、求められたサイトのもの
 */
public final class ApiUserHelper {

	/**
	 * This is the base for user page URLs when the request comes from USERLINKDATA; getInstance
	 * passes the caller's URL through unchanged.
	 */
	private final String userLinkDataUrl;

	private ApiUserHelper(String userLinkDataUrl) {
		this.userLinkDataUrl = userLinkDataUrl;
	}

	/**
	 * @param url UserLinkData の URL ("/" で終わる)
	 */
	public static ApiUserHelper getInstance(String url, String userName, String password) {
		return new ApiUserHelper(url);
	}

	/**
	 * ID の順に並べたユーザを start から size 人。USER_NAME を求められたときは言語ごとの名前も付ける
	 */
	public List<ApiUser> getApiUserList(List<Long> userIds, List<ConsumerRequestEntityPart> entityParts, String sortField,
			SortOrder sortOrder, int start, int size, LinkSystem linkSystem) {
		List<ApiUser> result = new ArrayList<ApiUser>();
		// The paging window (start, size) goes to the accessor through an Index, so only that
		// slice of the given IDs is turned into API users.
		for (User user : new UserAccessor().findByUserIdList(userIds, new Index(start, size))) {
			ApiUser apiUser = new ApiUser();
			apiUser.setId(user.getId());
			apiUser.setAccount(user.getAccount());
			// Only USERLINKDATA uses the stored URL; any other value, including null, falls back
			// to this system's own URL. Both bases are expected to end in "/", giving for example
			// "<base>user/alice".
			String site = LinkSystem.USERLINKDATA == linkSystem ? userLinkDataUrl : SystemProperties.getInstance().getSystemUrl();
			apiUser.setEntityUrl(site + "user/" + user.getAccount());
			// The image URL is built from the external host and the numeric ID rather than the
			// account, so it has the form "<host>/download/image/user/42".
			apiUser.setEntityImageUrl(SystemProperties.getInstance().getExternalHost() + "/download/image/user/" + user.getId());
			// A null parts list means "no extra parts", so no name query runs and the names stay
			// null.
			if (entityParts != null && entityParts.contains(ConsumerRequestEntityPart.USER_NAME)) {
				List<ApiLangValue> names = new ArrayList<ApiLangValue>();
				// There is one database lookup per user, so a page of n users costs n extra name
				// queries when names are requested.
				for (UserName userName : new UserNameAccessor().findByUserId(user.getId())) {
					ApiLangValue name = new ApiLangValue();
					name.setLangCode(userName.getLangCode());
					name.setValue(userName.getName());
					names.add(name);
				}
				apiUser.setNames(names);
			}
			result.add(apiUser);
		}
		return result;
	}

	/**
	 * @return リストの中のそのユーザ。いなければnull
	 */
	public ApiUser getApiUserByUserId(List<ApiUser> users, long userId) {
		// A null list and an absent ID both give null. When IDs repeat, the first match in list
		// order wins.
		if (users != null) {
			for (ApiUser user : users) {
				if (user.getId() == userId) {
					return user;
				}
			}
		}
		return null;
	}
}
