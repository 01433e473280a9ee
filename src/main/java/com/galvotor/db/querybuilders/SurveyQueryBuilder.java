/*
 * Query builder for the surveys table with no projection map or filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class SurveyQueryBuilder extends TableQueryBuilder {
    public SurveyQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("surveys", null, projection, queryParams);
    }
}
