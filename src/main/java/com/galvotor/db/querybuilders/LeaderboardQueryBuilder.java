/*
 * Query builder for the leaderboard table, with no projection map and no filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class LeaderboardQueryBuilder extends TableQueryBuilder {
    public LeaderboardQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("leaderboard", null, projection, queryParams);
    }
}
