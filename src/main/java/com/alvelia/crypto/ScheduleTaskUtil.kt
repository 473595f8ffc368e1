/*
 * Runs periodic maintenance from one self-repeating loop: runScheduledTask checks minute, hour,
 * day, seven-day and month intervals, then queues itself again through UiUtil.delay. Each check
 * compares now with its own last-run stamp in the shared Setting.instance, rewrites that stamp and
 * queues its task after a short delay. The tasks clean or reset CacheManager and
 * SqliteCacheManager, drop old StockQuoteNews and reload chart links.
 */
package com.alvelia.crypto

class ScheduleTaskUtil {
    companion object {

        fun runMinutelyTask() {
            CacheManager.cleanupAllInstance()
            SqliteCacheManager.cleanupAllInstance()
        }

        fun runHourlyTask() {
            forceResetCacheIfNeeded()
        }

        fun runDailyTask() {
            // The empty callback means nothing reacts to the load result.
            StockUtil.loadChartReferenceLinkFromServer {}
        }

        fun runWeeklyTask() {
            StockQuoteNews.clearOldStockQuoteNews()
            clearCacheData()
        }

        fun runMonthlyTask() {

        }

        /**
         * Each call starts its own chain of delayed re-calls, so start it once to keep a single
         * chain.
         */
        fun runScheduledTask() {
            runMinutelyTaskIfNeeded()
            runHourlyTaskIfNeeded()
            runDailyTaskIfNeeded()
            runWeeklyTaskIfNeeded()
            runMonthlyTaskIfNeeded()
            UiUtil.delay(60000L) {
                runScheduledTask()
            }
        }

        fun runMinutelyTaskIfNeeded() {
            val now = Util.time()
            val instance = Setting.instance
            // An empty stamp marks the first run: it records Util.dateDay(now) as a baseline and
            // runs nothing. The four checks below follow the same pattern.
            if (Util.isDateEmpty(instance.lastMinutelyTaskDate)) {
                instance.lastMinutelyTaskDate = Util.dateDay(now)
            } else if (now > Util.datetimeAddMinute(instance.lastMinutelyTaskDate, 1)) {
                // The stamp is written before the task is queued, so a failing task is not retried
                // until the next interval.
                instance.lastMinutelyTaskDate = now
                UiUtil.delay(680L) {
                    runMinutelyTask()
                }
            }
        }

        fun runHourlyTaskIfNeeded() {
            val now = Util.time()
            val instance = Setting.instance
            if (Util.isDateEmpty(instance.lastHourlyTaskDate)) {
                instance.lastHourlyTaskDate = Util.dateDay(now)
            } else if (now > Util.datetimeAddHour(instance.lastHourlyTaskDate, 1)) {
                instance.lastHourlyTaskDate = now
                UiUtil.delay(680L) {
                    runHourlyTask()
                }
            }
        }

        fun runDailyTaskIfNeeded() {
            val now = Util.time()
            val instance = Setting.instance
            if (Util.isDateEmpty(instance.lastDailyTaskDate)) {
                instance.lastDailyTaskDate = Util.dateDay(now)
            } else if (now > Util.datetimeAddDay(instance.lastDailyTaskDate, 1)) {
                instance.lastDailyTaskDate = now
                UiUtil.delay(680L) {
                    runDailyTask()
                }
            }
        }

        fun runWeeklyTaskIfNeeded() {
            val now = Util.time()
            val instance = Setting.instance
            if (Util.isDateEmpty(instance.lastWeeklyTaskDate)) {
                instance.lastWeeklyTaskDate = Util.dateDay(now)
            } else if (now > Util.datetimeAddDay(instance.lastWeeklyTaskDate, 7)) {
                instance.lastWeeklyTaskDate = now
                UiUtil.delay(680L) {
                    runWeeklyTask()
                }
            }
        }

        fun runMonthlyTaskIfNeeded() {
            val now = Util.time()
            val instance = Setting.instance
            if (Util.isDateEmpty(instance.lastMonthlyTaskDate)) {
                instance.lastMonthlyTaskDate = Util.dateDay(now)
            } else if (now > Util.datetimeAddMonth(instance.lastMonthlyTaskDate, 1)) {
                instance.lastMonthlyTaskDate = now
                UiUtil.delay(680L) {
                    runMonthlyTask()
                }
            }
        }

        fun clearCacheData() {
            SqliteCacheManager.resetCache()
        }

        fun forceResetCacheIfNeeded() {
            // A reset is due while none is recorded or the last one predates the request date.
            // With the request date in the past, one reset runs and stamps now, so later hours
            // skip it. With the request date in the future, every hourly pass resets again until
            // one runs after that date.
            if (Util.isDateEmpty(Setting.instance.forceResetCacheBeforeDate)) {
                // no forced reset requested
            } else if (Util.isDateEmpty(Setting.instance.lastForceResetCacheDate) || Setting.instance.lastForceResetCacheDate < Setting.instance.forceResetCacheBeforeDate) {
                CacheManager.resetAllInstance()
                SqliteCacheManager.resetCache()
                Setting.instance.lastForceResetCacheDate = Util.time()
            }
        }
    }
}
