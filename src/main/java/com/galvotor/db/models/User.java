/*
 * Stores users from the API and reads a user's icon back. For each DTO the list form of
 * createOrUpdate queues a replace into users, a replace into items as type 2 and, when tags are
 * present, the tag operations that ItemTagReader builds; everything runs in one batch. The
 * single-DTO form wraps its DTO in a list and delegates to the list form.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseModel;
import com.galvotor.db.readers.ItemTagReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A user as read from the users table; only icon_uri is kept on the object.
 */
public class User extends BaseModel {
    public static final String[] PROJECTION = {"_id", "first_name", "last_name", "email", "icon_uri"};

    public static final Map<String, String> PROJECTION_MAP = projectionMap(
        "_id", "users._id",
        "first_name", "users.first_name",
        "last_name", "users.last_name",
        "email", "users.email",
        "icon_uri", "users.icon_uri"
    );

    private String iconUri;

    public static User findById(DbHelper dbHelper, Long id) {
        return findFirst(new User(), dbHelper, "users", null, idParams(id));
    }

    /**
     * Stores the user's row, its item row (type 2) and, when the DTO carries them, its tags.
     */
    public static void createOrUpdate(DbHelper dbHelper, UserDTO userDTO, Long currentUserId) throws Exception {
        List<UserDTO> userDTOs = new ArrayList<UserDTO>();
        userDTOs.add(userDTO);
        createOrUpdate(dbHelper, userDTOs);
    }

    public static void createOrUpdate(DbHelper dbHelper, List<UserDTO> userDTOs) throws Exception {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        for (UserDTO userDTO : userDTOs) {
            // A user without an icon gets a null icon_uri in both the users row and the items row.
            String iconUri = userDTO.icon == null ? null : userDTO.icon.uri;
            ColumnValues user = new ColumnValues();
            user.put("_id", userDTO.id);
            user.put("first_name", userDTO.firstName);
            user.put("last_name", userDTO.lastName);
            user.put("email", userDTO.email);
            user.put("icon_uri", iconUri);
            DbOperation dbOperation = DbOperation.newReplace("users");
            dbOperation.setColumnValues(user);
            dbOperations.add(dbOperation);

            // The full name becomes the display value of the user's item row, and together with
            // the email it forms the text that searches match.
            String fullName = userDTO.getFullName();
            ColumnValues item = new ColumnValues();
            item.put("z_id", userDTO.id);
            item.put("z_type_id", 2);
            item.put("display_value", fullName);
            item.put("icon_uri", iconUri);
            // The full name and the email are joined with a space into one search string.
            item.put("search_value", StringUtils.join(new String[]{fullName, userDTO.email}, " "));
            item.put("updated_on", userDTO.updatedOn);
            dbOperation = DbOperation.newReplace("items");
            dbOperation.setColumnValues(item);
            dbOperations.add(dbOperation);

            // A null tags field leaves the user's stored tag links untouched, while a list, even
            // an empty one, goes to ItemTagReader for the type 2 item.
            if (userDTO.tags != null) {
                dbOperations.addAll(new ItemTagReader(dbHelper).parse(userDTO.id, 2, userDTO.tags));
            }
        }
        // Every user's operations run in one batch, in the order they were queued.
        dbHelper.batchProcess(dbOperations, "users");
    }

    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
        iconUri = dbRowSet.getString("icon_uri");
    }

    public String getIconUri() {
        return iconUri;
    }
}
