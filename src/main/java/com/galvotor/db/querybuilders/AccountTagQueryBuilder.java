/*
 * Query builder for account_tags with AccountTag's columns, adding a purpose filter to the id
 * filter of TableQueryBuilder.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.AccountTag;

import java.util.Map;

public class AccountTagQueryBuilder extends TableQueryBuilder {
    public static final String PURPOSE_PARAM = "purpose";

    public AccountTagQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("account_tags", AccountTag.PROJECTION_MAP, projection, queryParams);
    }

    @Override
    public String[] getDefaultProjection() {
        return AccountTag.PROJECTION;
    }

    @Override
    public void readParams() {
        super.readParams();

        // An empty or absent purpose adds no purpose condition.
        String purpose = getQueryParameter(PURPOSE_PARAM);
        if (!StringUtils.isEmpty(purpose)) {
            mSqlBuilder.where("account_tags.purpose = ?", purpose);
        }
    }
}
