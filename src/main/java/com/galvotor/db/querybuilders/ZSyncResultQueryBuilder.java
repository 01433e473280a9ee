/*
 * Query builder for sync_results with ZSyncResult's columns; a non-empty job param, the class name
 * that ZSyncResult stores, adds a sync_results.job filter.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.ZSyncResult;

import java.util.Map;

public class ZSyncResultQueryBuilder extends TableQueryBuilder {
    public static final String JOB_PARAM = "job";

    public ZSyncResultQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("sync_results", ZSyncResult.PROJECTION_MAP, projection, queryParams);
    }

    @Override
    public String[] getDefaultProjection() {
        return ZSyncResult.PROJECTION;
    }

    @Override
    public void readParams() {
        super.readParams();

        String job = getQueryParameter(JOB_PARAM);
        if (!StringUtils.isEmpty(job)) {
            mSqlBuilder.where("sync_results.job = ?", job);
        }
    }
}
