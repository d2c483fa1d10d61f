/*
 * Runs one statistics count pass, logging start and end around the injected count logic's
 * countAll.
 */
package org.elteren.app.scheduler;

import org.apache.log4j.Logger;
import org.elteren.app.logic.scheduler.StatisticCountLogic;
import org.springframework.beans.factory.annotation.Autowired;

public class StatisticScheduler {
    private final static Logger LOGGER = Logger.getLogger(StatisticScheduler.class);

    @Autowired
    private StatisticCountLogic statisticCountLogic;

    /**
     * If countAll throws, the exception propagates and no END line is logged.
     */
    public void syncStatistic() {
        LOGGER.info("START - syncStatistic");
        statisticCountLogic.countAll();
        LOGGER.info("END - syncStatistic");
    }
}
