package com.galvotor.db.models;

import com.galvotor.api.Galvotor;
import com.galvotor.db.models.gen.BaseModel;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A tag of the conference. Lists of tags travel between screens as JSON.
 */
public class Tag {
    public static final String[] PROJECTION = {"_id", "name"};

    public static final Map<String, String> PROJECTION_MAP = BaseModel.projectionMap(
        "_id", "tags._id",
        "name", "tags.name"
    );

    private long id;
    private String name;

    public Tag(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public static List<Tag> listFromJson(String json) {
        return Galvotor.GSON.fromJson(json, new TypeToken<List<Tag>>() {}.getType());
    }

    public static String listToJson(List<Tag> tags) {
        return Galvotor.GSON.toJson(tags);
    }

    /**
     * The distinct ids of the tags, in their order; null for a null list.
     */
    public static Set<Long> tagIdSetFromTags(List<Tag> tags) {
        if (tags == null) {
            return null;
        }

        Set<Long> tagIds = new LinkedHashSet<Long>();
        for (Tag tag : tags) {
            tagIds.add(tag.id);
        }
        return tagIds;
    }
}
