package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseModel;

import java.util.Map;

/**
 * A role that links a source item to a target item, e.g. role 8000: a poster presented at an
 * event.
 */
public class ItemRole {
    public static final String[] PROJECTION = {
        "role_id", "info", "source_id", "source_type_id", "target_id", "target_type_id"
    };

    /**
     * The target_ aliases need the target items join (query type 1).
     */
    public static final Map<String, String> PROJECTION_MAP = BaseModel.projectionMap(
        "role_id", "item_roles.role_id",
        "info", "item_roles.info",
        "source_id", "item_roles.source_id",
        "source_type_id", "item_roles.source_type_id",
        "target_id", "item_roles.target_id",
        "target_type_id", "item_roles.target_type_id",
        "target_display_value", "target_items.display_value",
        "target_icon_uri", "target_items.icon_uri"
    );
}
