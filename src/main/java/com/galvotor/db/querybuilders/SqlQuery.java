/*
 * Holds the pieces of one SELECT statement and renders them as SQL text with positional
 * placeholders. A Builder collects the table, projection, joins, WHERE fragments and their string
 * arguments; build hands that state to a SqlQuery, joining the fragments with AND. toSql emits the
 * parts in SQL clause order, or returns a raw query unchanged when one is set, and the selection
 * arguments supply values for the ? marks in the order where was called.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlQuery {

    private String tableName;
    private List<String> joins;
    private String selection;
    private List<String> selectionArgs;
    private String[] projection;
    private java.util.Map<String, String> projectionMap;
    private String order;
    private Integer limit;
    private String groupBy;
    private String rawQuery;
    private boolean distinct;

    public SqlQuery(Builder builder) {
        // The selection text is fixed here, but the argument and join lists are the builder's own
        // objects, so later where or joins calls on that builder also change this query's
        // arguments and joins.
        tableName = builder.tableName;
        selection = StringUtils.join(builder.selections, " AND ");
        selectionArgs = builder.selectionArgs;
        projection = builder.projection;
        projectionMap = builder.projectionMap;
        joins = builder.joins;
        order = builder.order;
        limit = builder.limit;
        groupBy = builder.groupBy;
        rawQuery = builder.rawQuery;
        distinct = builder.distinct;
    }

    public String toSql() {
        if (StringUtils.isEmpty(rawQuery)) {
            StringBuilder sqlBuilder = new StringBuilder();

            sqlBuilder.append("SELECT ");

            if (distinct) {
                sqlBuilder.append("DISTINCT ");
            }
            // A null or empty projection selects every column.
            if (projection == null || projection.length == 0) {
                sqlBuilder.append("*");
            } else {
                // A lone count(*) bypasses the projection map.
                if (projection != null && projection.length == 1 && projection[0].equals("count(*)")) {
                    sqlBuilder.append("count(*)");
                } else {
                    if (projectionMap == null) {
                        sqlBuilder.append(StringUtils.join(projection, ", "));
                    } else {
                        List<String> columns = new ArrayList<String>();
                        // Each alias is replaced by its mapped expression; an alias absent from
                        // the map yields null from get.
                        for (String columnAlias : projection) {
                            columns.add(projectionMap.get(columnAlias));
                        }

                        sqlBuilder.append(StringUtils.join(columns, ", "));
                    }
                }
            }
            sqlBuilder.append(" FROM ").append(tableName);

            // Joins are written in the order they were added, each preceded by a space.
            if (joins != null && !joins.isEmpty()) {
                for (String sqlJoin : joins) {
                    sqlBuilder.append(" ").append(sqlJoin);
                }
            }

            if (!StringUtils.isEmpty(selection)) {
                sqlBuilder.append(" WHERE ").append(selection);
            }
            if (!StringUtils.isEmpty(groupBy)) {
                sqlBuilder.append(" GROUP BY ").append(groupBy);
            }
            if (!StringUtils.isEmpty(order)) {
                sqlBuilder.append(" ORDER BY ").append(order);
            }
            if (limit != null) {
                sqlBuilder.append(" LIMIT ").append(limit);
            }

            return sqlBuilder.toString();
        } else {
            // A raw query replaces all other parts, including the WHERE text, while the selection
            // arguments still come from where calls.
            return rawQuery;
        }
    }

    public List<String> getSelectionArgs() {
        return selectionArgs;
    }

    public String[] getSelectionArgsArray() {
        // Converts the argument list for APIs that take a String array; it is empty when where was
        // never given arguments.
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    public static class Builder {
        private String tableName;
        private List<String> joins = new ArrayList<String>();
        private List<String> selections = new ArrayList<String>();
        private List<String> selectionArgs = new ArrayList<String>();
        private String[] projection;
        private java.util.Map<String, String> projectionMap;
        private String order;
        private Integer limit;
        private String groupBy;
        private String rawQuery;
        private boolean distinct;

        public Builder(String tableName) {
            this.tableName = tableName;
        }

        public SqlQuery.Builder projection(String[] columns) {
            projection = columns;
            return this;
        }

        public SqlQuery.Builder joins(String sqlJoin) {
            // An exact duplicate join string is dropped, so readers that add the same join twice
            // do not repeat it.
            if (!joins.contains(sqlJoin)) joins.add(sqlJoin);

            return this;
        }


        public SqlQuery.Builder where(String selection, Object... selectionArgs) {
            // Each fragment is wrapped in parentheses so an OR inside it cannot bind across the
            // AND placed between fragments. Example: where("a = ? OR b = ?", "1", 2) adds "(a = ?
            // OR b = ?)" and the arguments "1" and "2".
            selections.add("(" + selection + ")");
            // A null varargs array adds no arguments; every other value, a null element included,
            // is stored as its String.valueOf text.
            if (selectionArgs != null) {
                for (int i = 0; i < selectionArgs.length; i++){
                    this.selectionArgs.add(String.valueOf(selectionArgs[i]));
                }
            }

            return this;
        }

        public SqlQuery.Builder order(String order) {
            this.order = order;
            return this;
        }

        public SqlQuery.Builder limit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public SqlQuery.Builder groupBy(String groupBy) {
            this.groupBy = groupBy;
            return this;
        }

        public String getTableName() {
            return tableName;
        }

        public String[] getProjection() {
            return projection;
        }

        public void setRawQuery(String rawQuery) {
            this.rawQuery = rawQuery;
        }

        public void setDistinct(boolean distinct) {
            this.distinct = distinct;
        }

        public void setProjectionMap(java.util.Map<String, String> projectionMap) {
            this.projectionMap = projectionMap;
        }

        public SqlQuery build() {
            return new SqlQuery(this);
        }
    }
}
