/*
 * UI section model base: the ui_sections column lists and a fill of id, type, title, position and
 * parameter JSON from the row set's current row.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.UiSection;

import java.util.Map;

public class BaseUiSection extends BaseModel {
    /**
     * Default columns that UiSectionQueryBuilder returns from getDefaultProjection.
     */
    public static final String[] PROJECTION = {
        "_id", "type", "parent_id", "position", "title", "parameters_json"
    };

    public static final Map<String, String> PROJECTION_MAP = projectionMap(
        "_id", "ui_sections._id",
        "type", "ui_sections.type",
        "parent_id", "ui_sections.parent_id",
        "position", "ui_sections.position",
        "title", "ui_sections.title",
        "parameters_json", "ui_sections.parameters_json"
    );

    protected long id;
    protected String type;
    protected String title;
    protected int position;
    /**
     * JSON text as UiSectionReader stores it with Galvotor.GSON, or null when the section had no
     * parameters.
     */
    protected String parametersJson;

    /**
     * Builds a UiSection and fills it from the current row; close also closes the row set.
     */
    public static UiSection createFromRowSet(DbRowSet dbRowSet, boolean close) {
        return fromRowSet(new UiSection(), dbRowSet, close);
    }

    /**
     * parent_id is selected but not kept in a field here.
     */
    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
        id = dbRowSet.getLong("_id");
        type = dbRowSet.getString("type");
        title = dbRowSet.getString("title");
        position = dbRowSet.getInt("position");
        parametersJson = dbRowSet.getString("parameters_json");
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public String getParametersJson() {
        return parametersJson;
    }
}
