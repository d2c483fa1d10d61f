/*
 * Seeds one user with a public and a private application, runs the scheduler's sync once, and
 * checks the stored user count and popularity values. The user count is read before and after the
 * sync, so users left by other tests do not matter.
 */
package org.elteren.app.scheduler;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.elteren.app.WebTestSupport;
import org.elteren.common.logic.statistics.StatisticsAppLogic;
import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.StatisticsKey;
import org.junit.Test;

/**
 * The scheduled sync counts users, public applications and runs, and rates applications and users.
 */
public class StatisticSchedulerTest {

	private static Application app(long creatorId, SecurityLevel level, int runs, int likes, int unlikes, int forks) {
		Application app = new Application();
		app.setCreatorId(creatorId);
		app.setSecurityLevel(level.getValue());
		app.setRunCount(runs);
		app.setLikeCount(likes);
		app.setUnlikeCount(unlikes);
		app.setForkedCount(forks);
		app.setUpdateDate(new Date());
		return new ApplicationAccessor().merge(app);
	}

	@Test
	public void syncCountsAndRates() {
		WebTestSupport.startRequest(null);
		int users = StatisticsAppLogic.getStatistic(StatisticsKey.USER_COUNT).getCount();
		User user = new User();
		user.setAccount("counted");
		user = new UserAccessor().merge(user);
		Application shown = app(user.getId(), SecurityLevel.PUBLIC, 4, 2, 1, 1);
		Application hidden = app(user.getId(), SecurityLevel.PRIVATE, 7, 0, 9, 0);

		WebTestSupport.getBean(StatisticScheduler.class).syncStatistic();

		// One more user than before the sync: the one saved above.
		assertEquals(users + 1, StatisticsAppLogic.getStatistic(StatisticsKey.USER_COUNT).getCount());
		// runs + 3 x likes - unlikes + 5 x forks, never below 0
		assertEquals(4 + 6 - 1 + 5, new ApplicationAccessor().findById(shown.getId()).getPopularity());
		// Its score is 7 + 0 - 9 + 0 = -2, so the floor of 0 applies.
		assertEquals(0, new ApplicationAccessor().findById(hidden.getId()).getPopularity());
		// a user is rated by the public applications only
		assertEquals(14, new UserAccessor().findByUserId(user.getId()).getPopularity());
	}
}
