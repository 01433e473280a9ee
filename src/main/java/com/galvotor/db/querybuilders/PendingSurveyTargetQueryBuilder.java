/*
 * Query builder for pending_survey_targets that also filters on non-empty target_z_id and
 * target_z_type_id params, each an equality condition.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class PendingSurveyTargetQueryBuilder extends TableQueryBuilder {
    public PendingSurveyTargetQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("pending_survey_targets", null, projection, queryParams);
    }

    @Override
    protected String[] getFilterColumns() {
        return new String[]{"target_z_id", "target_z_type_id"};
    }
}
