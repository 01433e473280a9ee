/*
 * Query builder for users, built on ItemQueryBuilder with User's columns; it joins each user's
 * items row of type 2 and selects by users._id when the id param is non-empty.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.User;

import java.util.Map;

public class UserQueryBuilder extends ItemQueryBuilder {
    public UserQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("users", User.PROJECTION_MAP, projection, queryParams);
    }

    @Override
    public String[] getDefaultProjection() {
        return User.PROJECTION;
    }

    @Override
    public void readParams() {
        // Users are items of type 2; the item filters read items.*.
        mSqlBuilder.joins("JOIN items ON items.z_id = users._id AND items.z_type_id = 2");

        // The plain JOIN is added first, so users without an items row of type 2 never appear in
        // results.
        super.readParams();

        String id = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(id)) {
            mSqlBuilder.where("users._id = ?", id);
        }
    }
}
