/*
 * Builds the JPQL for finding, listing and counting applications. Most queries are assembled from
 * three fixed fragments. VISIBLE needs the level at ?1 and the viewer at ?2.
 * CREATED_OR_COLLABORATED and PREFERRED take the number of their user parameter through
 * String.format, so they can sit at ?1 alone or at ?3 beside VISIBLE. Each params list is ordered
 * to match those numbers. Sorting goes through the shared orderBy. Most count methods repeat the
 * filter of a list method without paging.
 */
package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;

/**
 * アプリケーションの読み書き。
 * <p>
 * ユーザに見えるアプリケーションは、公開のもの、そのユーザが作ったもの、共同開発者になっているもの。
 */
public class ApplicationAccessor extends AbstractAccessor<Application> {

	/** ?1: 公開レベル, ?2: ユーザID */
	private static final String VISIBLE = "(a.securityLevel = ?1 or a.creatorId = ?2"
			+ " or exists (select u from ApplicationUser u where u.application = a and u.user.id = ?2))";

	/** ?N: ユーザID */
	private static final String CREATED_OR_COLLABORATED = "(a.creatorId = ?%1$d"
			+ " or exists (select u from ApplicationUser u where u.application = a and u.user.id = ?%1$d))";

	/** ?N: ユーザID */
	private static final String PREFERRED = "exists (select p from ApplicationPreference p where p.app = a"
			+ " and p.user.id = ?%1$d and p.type = org.elteren.service.entity.type.PreferenceType.LIKE)";

	/**
	 * The stored value of the public level, bound as ?1 wherever VISIBLE stands for the public
	 * case.
	 */
	private static final String PUBLIC = SecurityLevel.PUBLIC.getValue();

	public ApplicationAccessor() {
		super(Application.class);
	}

	/**
	 * Loads by primary key with no visibility check; getAnyApplicationById does the same.
	 */
	public Application findById(long id) {
		return find(id);
	}

	public Application findById(Long id) {
		return find(id);
	}

	/**
	 * @return そのレベルのアプリケーション。レベルが違えばnull
	 */
	public Application findById(long id, SecurityLevel securityLevel) {
		// The level is filtered in the query, so a row at another level gives null rather than an
		// error.
		return first("select a from Application a where a.id = ?1 and a.securityLevel = ?2", id, securityLevel.getValue());
	}

	public Application getAnyApplicationById(long id) {
		return find(id);
	}

	/**
	 * @return ユーザに見えるアプリケーション。見えなければnull
	 */
	public Application getApplicationById(long id, Long userId) {
		// VISIBLE uses ?1 and ?2, so the id takes ?3. A null userId becomes -1.
		return first("select a from Application a where " + VISIBLE + " and a.id = ?3", PUBLIC, userId(userId), id);
	}

	public List<Application> getApplicationList(Long loginUserId, Map<String, SortOrder> options, Index index) {
		// Sort keys come from options in its iteration order, and unknown keys sort by id.
		return list("select a from Application a where " + VISIBLE + orderBy("a", options), index, PUBLIC,
				userId(loginUserId));
	}

	public List<Application> getApplicationList(long loginUserId, String field, SortOrder order, Index index) {
		// The primitive loginUserId cannot be null, so it is bound without conversion.
		return list("select a from Application a where " + VISIBLE + orderBy("a", field, order), index, PUBLIC,
				loginUserId);
	}

	/**
	 * 公開アプリケーションの一覧
	 */
	public List<Application> getApplicationList(String field, SortOrder order, Index index) {
		// Only the level filter applies; no user is involved.
		return list("select a from Application a where a.securityLevel = ?1" + orderBy("a", field, order), index, PUBLIC);
	}

	public int getAuthorizedApplicationListCount(Long loginUserId) {
		// Counts the rows that getApplicationList with a Long user lists, without paging.
		return count("select count(a) from Application a where " + VISIBLE, PUBLIC, userId(loginUserId));
	}

	public int getAllApplicationCount(SecurityLevel securityLevel, String field, SortOrder order) {
		// field and order do not change the count; only the level filters.
		return count("select count(a) from Application a where a.securityLevel = ?1", securityLevel.getValue());
	}

	public List<Application> getAllApplications(SecurityLevel securityLevel, String field, SortOrder order, Index index) {
		return list("select a from Application a where a.securityLevel = ?1" + orderBy("a", field, order), index,
				securityLevel.getValue());
	}

	/**
	 * そのユーザたちが作った、そのレベルのアプリケーション
	 */
	public List<Application> getApplications(List<Long> creatorIds, SecurityLevel securityLevel, String field,
			SortOrder order, Index index) {
		// 'in ?1' binds the whole creatorIds list.
		return list("select a from Application a where a.creatorId in ?1 and a.securityLevel = ?2"
				+ orderBy("a", field, order), index, creatorIds, securityLevel.getValue());
	}

	public List<Application> getApplicationsByIds(List<Long> ids, String field, SortOrder order) {
		return getApplicationsByIds(ids, field, order, new Index());
	}

	public List<Application> getApplicationsByIds(List<Long> ids, String field, SortOrder order, Index index) {
		// An empty id list returns at once without a query, so 'in ?1' never receives an empty
		// collection.
		if (ids.isEmpty()) {
			return new ArrayList<Application>();
		}
		return list("select a from Application a where a.id in ?1" + orderBy("a", field, order), index, ids);
	}

	public List<Application> getApplicationsByIds(List<Long> ids, SecurityLevel securityLevel, String field,
			SortOrder order, Index index) {
		if (ids.isEmpty()) {
			return new ArrayList<Application>();
		}
		return list("select a from Application a where a.id in ?1 and a.securityLevel = ?2"
				+ orderBy("a", field, order), index, ids, securityLevel.getValue());
	}

	public List<Application> getPublicApplicationsByIds(List<Long> ids, String field, SortOrder order, Index index) {
		// Same as the level-taking overload with PUBLIC.
		return getApplicationsByIds(ids, SecurityLevel.PUBLIC, field, order, index);
	}

	/**
	 * creatorId のユーザが作ったアプリケーション。本人には全部、ほかの人には公開のものだけ
	 */
	public List<Application> getUserApplicationList(Long creatorId, Long loginUserId, String field, SortOrder order,
			Index index) {
		// When the viewer is the creator, the level clause is dropped and ?2 is never bound;
		// otherwise ?2 is PUBLIC. creatorId must not be null. A null loginUserId never equals it.
		String level = creatorId.equals(loginUserId) ? "" : " and a.securityLevel = ?2";
		return list("select a from Application a where a.creatorId = ?1" + level + orderBy("a", field, order), index,
				level.isEmpty() ? new Object[] { creatorId } : new Object[] { creatorId, PUBLIC });
	}

	/**
	 * ユーザが作った、appId 以外のアプリケーションを更新日時の順に
	 */
	public List<Application> getUserRecentApplicationList(long appId, long loginUserId, SortOrder order, Index index) {
		// updateDate is a fixed sort key. ?1 is the creator and ?2 the excluded appId, so the
		// parameters are bound in the reverse of the method's argument order.
		return list("select a from Application a where a.creatorId = ?1 and a.id <> ?2" + orderBy("a", "updateDate", order),
				index, loginUserId, appId);
	}

	/**
	 * ids のうち、そのレベルのもの、または creatorId のユーザが作ったか共同開発者のもの
	 */
	public List<Application> findCollaboratedApplications(List<Long> ids, Long creatorId, String securityLevel,
			Index index) {
		if (ids.isEmpty()) {
			return new ArrayList<Application>();
		}
		// securityLevel takes VISIBLE's ?1 place, so the level here is the caller's rather than
		// always PUBLIC. ids go to ?3. Newest updates come first.
		return list("select a from Application a where " + VISIBLE + " and a.id in ?3" + orderBy("a", "updateDate",
				SortOrder.DESCENDING), index, securityLevel, userId(creatorId), ids);
	}

	/**
	 * appId をフォークした、ユーザに見えるアプリケーション
	 */
	public List<Application> getForkedApplicationListById(long appId, Long userId, Map<String, SortOrder> options,
			Index index) {
		// Lists only forks the user can see, sorted by options.
		return list("select a from Application a where " + VISIBLE + " and a.forkId = ?3" + orderBy("a", options), index,
				PUBLIC, userId(userId), appId);
	}

	public int countForkingWork(long appId) {
		// Counts every fork of appId, whatever its level or viewer.
		return count("select count(a) from Application a where a.forkId = ?1", appId);
	}

	public List<Application> getCreatedAndCollaboratedApplications(Long userId, String field, SortOrder order,
			Index index) {
		// Formatting with 1 turns ?%1$d into ?1 in both places, so the one userId serves both the
		// creator test and the collaborator test.
		return list("select a from Application a where " + String.format(CREATED_OR_COLLABORATED, 1)
				+ orderBy("a", field, order), index, userId);
	}

	public List<Application> getCreatedAndCollaboratedApplications(Long userId, SecurityLevel securityLevel,
			String field, SortOrder order, Index index) {
		// With the user at ?1, the level takes ?2.
		return list("select a from Application a where " + String.format(CREATED_OR_COLLABORATED, 1)
				+ " and a.securityLevel = ?2" + orderBy("a", field, order), index, userId, securityLevel.getValue());
	}

	/**
	 * userId のユーザのアプリケーションのうち、そのレベルのものと loginUserId のユーザに見えるもの
	 */
	public List<Application> getCreatedAndCollaboratedApplications(Long userId, Long loginUserId,
			SecurityLevel securityLevel, String field, SortOrder order, Index index) {
		// Formatting with 3 moves the user to ?3, so VISIBLE keeps ?1 for the level and ?2 for the
		// viewer; params follow as level, loginUserId, userId. Example: user 5 viewed by user 7 at
		// PUBLIC lists 5's apps that are public, made by 7, or shared with 7.
		return list("select a from Application a where " + String.format(CREATED_OR_COLLABORATED, 3) + " and " + VISIBLE
				+ orderBy("a", field, order), index, securityLevel.getValue(), loginUserId, userId);
	}

	public int getCreatedAndCollaboratedApplicationsCount(Long userId) {
		return count("select count(a) from Application a where " + String.format(CREATED_OR_COLLABORATED, 1), userId);
	}

	public int getCreatedAndCollaboratedApplicationsCount(Long userId, SecurityLevel securityLevel) {
		return count("select count(a) from Application a where " + String.format(CREATED_OR_COLLABORATED, 1)
				+ " and a.securityLevel = ?2", userId, securityLevel.getValue());
	}

	public int getCreatedAndCollaboratedApplicationsCount(Long userId, Long loginUserId, SecurityLevel securityLevel) {
		// Same filter and parameter order as the list overload that takes loginUserId.
		return count("select count(a) from Application a where " + String.format(CREATED_OR_COLLABORATED, 3) + " and "
				+ VISIBLE, securityLevel.getValue(), loginUserId, userId);
	}

	/**
	 * ユーザが「いいね」したアプリケーション
	 */
	public List<Application> getUserPreferredApplications(long userId, String field, SortOrder order, Index index) {
		// PREFERRED matches a LIKE preference by this user, with the user at ?1.
		return list("select a from Application a where " + String.format(PREFERRED, 1) + orderBy("a", field, order),
				index, userId);
	}

	public List<Application> getUserPreferredApplications(long userId, SecurityLevel securityLevel, String field,
			SortOrder order, Index index) {
		return list("select a from Application a where " + String.format(PREFERRED, 1) + " and a.securityLevel = ?2"
				+ orderBy("a", field, order), index, userId, securityLevel.getValue());
	}

	public List<Application> getUserPreferredApplications(long userId, long loginUserId, SecurityLevel securityLevel,
			String field, SortOrder order, Index index) {
		// Numbered like the created-or-collaborated case: the level, then the viewer, then the
		// user whose likes are listed.
		return list("select a from Application a where " + String.format(PREFERRED, 3) + " and " + VISIBLE
				+ orderBy("a", field, order), index, securityLevel.getValue(), loginUserId, userId);
	}

	public int getUserPreferredApplicationsCount(long userId) {
		return count("select count(a) from Application a where " + String.format(PREFERRED, 1), userId);
	}

	public int getUserPreferredApplicationsCount(long userId, SecurityLevel securityLevel) {
		return count("select count(a) from Application a where " + String.format(PREFERRED, 1)
				+ " and a.securityLevel = ?2", userId, securityLevel.getValue());
	}

	public int getUserPreferredApplicationsCount(long userId, long loginUserId, SecurityLevel securityLevel) {
		return count("select count(a) from Application a where " + String.format(PREFERRED, 3) + " and " + VISIBLE,
				securityLevel.getValue(), loginUserId, userId);
	}

	/**
	 * A signed-out visitor (null) matches no creator or collaborator.
	 */
	private static long userId(Long userId) {
		// Example: getApplicationById(3, null) binds PUBLIC, -1 and 3, and returns application 3
		// only if it is public.
		return userId == null ? -1L : userId;
	}
}
