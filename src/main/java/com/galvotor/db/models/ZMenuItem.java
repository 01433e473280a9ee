/*
 * Keeps the app's menu in menu_items and rebuilds its tree from there. createOrUpdate deletes
 * every stored entry and writes the server's entries with _id set to their position, so ordering
 * by _id gives back the server's order. topLevelItems picks the entries whose menu_id is no
 * entry's page_id. children follows an entry's page_id to the entries whose menu_id equals it and,
 * when asked, goes depth first. Both read through list, which fills one ZMenuItem per cursor row
 * with initFromRowSet.
 */
package com.galvotor.db.models;

import android.database.Cursor;

import com.galvotor.api.dto.MenuItemDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseModel;
import com.galvotor.db.querybuilders.SqlQuery;
import com.galvotor.dbext.AndroidDbRowSet;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the app's menu. The entries of menu N are the children of the entry whose page is
 * N; the entries of no such page are the top-level ones, which the drawer lists. Rows keep the
 * server's order.
 */
public class ZMenuItem extends BaseModel {
    /**
     * The id of the menu this entry opens, or null when it opens none.
     */
    private Long pageId;
    private String label;
    private String actionType;
    private String parametersJson;
    private boolean authenticationRequired;

    /** Replaces the stored menu with the server's. */
    public static void createOrUpdate(DbHelper dbHelper, List<MenuItemDTO> menuItemDTOs) throws Exception {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        dbOperations.add(DbOperation.newDelete("menu_items"));
        // Positions restart at 0 on every call, which works because the delete above has already
        // emptied the table.
        int position = 0;
        for (MenuItemDTO menuItemDTO : menuItemDTOs) {
            ColumnValues columnValues = new ColumnValues();
            // Pre-increment makes ids start at 1: the first DTO gets _id 1, the third gets _id 3.
            columnValues.put("_id", ++position);
            columnValues.put("menu_id", menuItemDTO.menuId);
            // An entry without parameters, or whose parameters name no page, gets a null page_id
            // and so has no children.
            columnValues.put("page_id", menuItemDTO.parameters == null ? null : menuItemDTO.parameters.pageId);
            columnValues.put("label", menuItemDTO.i18nLabel);
            // A missing action type is stored as "", which is why getActionType does not return
            // null.
            columnValues.put("action_type", menuItemDTO.actionType == null ? "" : menuItemDTO.actionType);
            columnValues.put("parameters_json", menuItemDTO.parameters == null ? null : menuItemDTO.parameters.toJson());
            columnValues.put("authentication_required", menuItemDTO.isAuthenticationRequired());
            DbOperation dbOperation = DbOperation.newReplace("menu_items");
            dbOperation.setColumnValues(columnValues);
            dbOperations.add(dbOperation);
        }
        // Uses BaseModel's batchProcess helper instead of calling the DbHelper directly as the
        // other models do.
        batchProcess(dbHelper, dbOperations);
    }

    public static List<ZMenuItem> topLevelItems(AppConfig appConfig) {
        // The IS NOT NULL filter matters: a NULL inside a NOT IN list makes the test unknown for
        // every row, and the query would then return no entries.
        return list(appConfig, new SqlQuery.Builder("menu_items")
                .where("menu_id NOT IN (SELECT page_id FROM menu_items WHERE page_id IS NOT NULL)"));
    }

    /** The entries of this entry's page, and with recursive their entries after each. */
    public List<ZMenuItem> children(AppConfig appConfig, boolean recursive) {
        List<ZMenuItem> children = new ArrayList<ZMenuItem>();
        // A null pageId means the entry opens no submenu, so the result is empty.
        if (pageId != null) {
            for (ZMenuItem child : list(appConfig, new SqlQuery.Builder("menu_items").where("menu_id = ?", pageId))) {
                children.add(child);
                if (recursive) {
                    // Each child's own entries come right after it, so for A with children B
                    // (which holds C) and D, the recursive result is B, C, D.
                    children.addAll(child.children(appConfig, true));
                }
            }
        }
        return children;
    }

    private static List<ZMenuItem> list(AppConfig appConfig, SqlQuery.Builder query) {
        List<ZMenuItem> menuItems = new ArrayList<ZMenuItem>();
        // Ordering by _id gives back the server's order that createOrUpdate recorded as positions.
        Cursor cursor = appConfig.getDbHelper().rawQuery(query.order("_id").build());
        DbRowSet dbRowSet = new AndroidDbRowSet(cursor);
        // The row set is built on this same cursor, so each initFromRowSet reads the row just
        // moved to; moveToPosition returns false after the last row, which ends the loop.
        for (int i = 0; cursor.moveToPosition(i); i++) {
            ZMenuItem menuItem = new ZMenuItem();
            menuItem.initFromRowSet(dbRowSet);
            menuItems.add(menuItem);
        }
        dbRowSet.close();
        return menuItems;
    }

    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
        // page_id is checked as a string first so that a SQL NULL gives a null pageId instead of a
        // number from getLong.
        pageId = dbRowSet.getString("page_id") == null ? null : dbRowSet.getLong("page_id");
        label = dbRowSet.getString("label");
        actionType = dbRowSet.getString("action_type");
        parametersJson = dbRowSet.getString("parameters_json");
        // The flag is stored as an integer, and any non-zero value reads as true.
        authenticationRequired = dbRowSet.getInt("authentication_required") != 0;
    }

    public String getLabel() {
        return label;
    }

    /** Never null: "" when the server gives none. */
    public String getActionType() {
        return actionType;
    }

    /** The parameters as MenuItemDTO.ParametersDTO JSON, or null. */
    public String getParametersJson() {
        return parametersJson;
    }

    public boolean isAuthenticationRequired() {
        return authenticationRequired;
    }
}
