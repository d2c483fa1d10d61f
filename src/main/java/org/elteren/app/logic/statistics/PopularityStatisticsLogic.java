/*
 * Recomputes and returns a popularity score for a work, an application or a user, with the
 * overload chosen by argument type. Each call builds a popularity object keyed by the entity's id
 * and delegates to it. The work variant also passes the linkdata URL from the SystemProperties
 * singleton.
 */
package org.elteren.app.logic.statistics;

import org.elteren.app.util.SystemProperties;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.Work;
import org.elteren.statistic.popularity.AppPopularity;
import org.elteren.statistic.popularity.UserPopularity;
import org.elteren.statistic.popularity.WorkPopularity;

public class PopularityStatisticsLogic {

    public static int updateAndGetPopularity(Work work) {
        WorkPopularity workPopularity = new WorkPopularity(work.getId(), SystemProperties.getInstance().getLinkdataUrl());
        return workPopularity.updateAndGetPopularity(work);
    }

    public static int updateAndGetPopularity(Application app) {
        AppPopularity appPopularity = new AppPopularity(app.getId());
        return appPopularity.updateAndGetPopularity(app);
    }

    public static int updateAndGetPopularity(User user) {
        UserPopularity userPopularity = new UserPopularity(user.getId());
        return userPopularity.updateAndGetPopularity(user);
    }
}
