package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.querybuilders.QueryBuilder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Common base of the models: a model is filled from the current row of a DbRowSet.
 */
public abstract class BaseModel {

    public abstract void initFromRowSet(DbRowSet dbRowSet);

    /**
     * Runs the operations as one batch; the observers of the first operation's table are told.
     */
    public static void batchProcess(DbHelper dbHelper, List<DbOperation> dbOperations) throws Exception {
        String table = dbOperations.isEmpty() ? null : dbOperations.get(0).getTable();
        dbHelper.batchProcess(dbOperations, table);
    }

    protected static <T extends BaseModel> T fromRowSet(T model, DbRowSet dbRowSet, boolean close) {
        model.initFromRowSet(dbRowSet);
        if (close) {
            dbRowSet.close();
        }
        return model;
    }

    /**
     * Fills the model from the first row the table's query builder finds for the params, or
     * returns null when there is none.
     */
    protected static <T extends BaseModel> T findFirst(T model, DbHelper dbHelper, String table,
                                                       String[] projection, Map<String, Object> params) {
        DbRowSet dbRowSet = dbHelper.query(QueryBuilder.forTable(table, projection, params).getSqlQuery());
        if (dbRowSet.getCount() == 0) {
            dbRowSet.close();
            return null;
        }
        return fromRowSet(model, dbRowSet, true);
    }

    protected static Map<String, Object> idParams(long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(QueryBuilder.ID_PARAM, id);
        return params;
    }

    /**
     * Maps each alias to "<expression> AS <alias>", from alias, expression pairs.
     */
    public static Map<String, String> projectionMap(String... aliasesAndExpressions) {
        Map<String, String> projectionMap = new LinkedHashMap<String, String>();
        for (int i = 0; i < aliasesAndExpressions.length; i += 2) {
            String alias = aliasesAndExpressions[i];
            projectionMap.put(alias, aliasesAndExpressions[i + 1] + " AS " + alias);
        }
        return projectionMap;
    }
}
