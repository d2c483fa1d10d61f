/*
 * Refreshes stored user and application statistics; countAll runs the user count first, then the
 * application count, each through a newly created statistic logic object.
 */
package org.elteren.app.logic.scheduler;

import org.elteren.statistic.logic.AppStatisticLogic;
import org.elteren.statistic.logic.UserStatisticLogic;
import org.springframework.stereotype.Component;

@Component
public class StatisticCountLogic {

    /**
     * ユーザ統計とアプリ統計をまとめて更新する
     */
    public void countAll() {
        updateUserStatistics();
        updateApplicationStatistics();
    }

    /**
     * Static, so it can be called without going through the Spring bean.
     */
    public static void updateUserStatistics() {
        UserStatisticLogic userStatisticLogic = new UserStatisticLogic();
        userStatisticLogic.countUsers();
    }

    public static void updateApplicationStatistics() {
        AppStatisticLogic appStatisticLogic = new AppStatisticLogic();
        appStatisticLogic.countApps();
    }

}
