/*
 * Reads and writes exhibitors, with their items row (type 3), address, phones and tags.
 * createOrUpdate turns a page of ExhibitorDTOs into one batch. initFromRowSet fills only id, booth
 * and icon; address and phone are set by callers through their setters.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.api.dto.PhoneDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseModel;
import com.galvotor.db.readers.ItemTagReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Exhibitor extends BaseModel {
    public static final String[] PROJECTION = {"_id", "name", "booth", "icon_uri"};

    /**
     * Maps public column names to columns qualified by exhibitors, for queries that join other
     * tables.
     */
    public static final Map<String, String> PROJECTION_MAP = projectionMap(
        "_id", "exhibitors._id",
        "name", "exhibitors.name",
        "booth", "exhibitors.booth",
        "icon_uri", "exhibitors.icon_uri"
    );

    private long id;
    private String booth;
    private String iconUri;
    /**
     * Not read from rows; stays null until setAddress is called.
     */
    private Address address;
    private Phone phone;

    public static Exhibitor createFromRowSet(DbRowSet dbRowSet, boolean close) {
        return fromRowSet(new Exhibitor(), dbRowSet, close);
    }

    public static Exhibitor findById(DbHelper dbHelper, Long id) {
        return findFirst(new Exhibitor(), dbHelper, "exhibitors", null, idParams(id));
    }

    /** Stores each exhibitor, its item (type 3), its address, phones and tags. */
    public static void createOrUpdate(DbHelper dbHelper, List<ExhibitorDTO> exhibitorDTOs) throws Exception {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        for (ExhibitorDTO exhibitorDTO : exhibitorDTOs) {
            long id = exhibitorDTO.id;
            // The icon may be missing. In that case icon_uri is stored as null in both the
            // exhibitors and items rows.
            String iconUri = exhibitorDTO.icon == null ? null : exhibitorDTO.icon.uri;
            dbOperations.add(DbOperation.newReplace("exhibitors", "_id", id, "name", exhibitorDTO.name,
                    "booth", exhibitorDTO.booth, "icon_uri", iconUri));
            // search_value joins name and booth with a space, so a search can match either.
            dbOperations.add(DbOperation.newReplace("items", "z_id", id, "z_type_id", 3, "display_value", exhibitorDTO.name,
                    "icon_uri", iconUri, "search_value", StringUtils.join(new String[]{exhibitorDTO.name, exhibitorDTO.booth}, " "),
                    "custom_data", exhibitorDTO.customData, "description", exhibitorDTO.description,
                    "updated_on", exhibitorDTO.updatedOn));
            // The exhibitor's addresses and phones are deleted before the new ones are added in
            // the same batch. A null address or phones list therefore clears them rather than
            // keeping the old rows.
            for (String table : new String[]{"addresses", "phones"}) {
                DbOperation delete = DbOperation.newDelete(table);
                delete.setSelection("z_id = ? AND z_type_id = 3", id);
                dbOperations.add(delete);
            }
            if (exhibitorDTO.address != null) {
                dbOperations.add(DbOperation.newReplace("addresses", "z_id", id, "z_type_id", 3, "street", exhibitorDTO.address.street,
                        "city", exhibitorDTO.address.city, "country", exhibitorDTO.address.country));
            }
            if (exhibitorDTO.phones != null) {
                for (PhoneDTO phone : exhibitorDTO.phones) {
                    // One phones row is written per number. Duplicate numbers give duplicate rows
                    // unless the table's keys merge them.
                    dbOperations.add(DbOperation.newReplace("phones", "z_id", id, "z_type_id", 3, "number", phone.number));
                }
            }
            if (exhibitorDTO.tags != null) {
                // A null tags list adds no tag operations, so the exhibitor's stored tags are left
                // as they are.
                dbOperations.addAll(new ItemTagReader(dbHelper).parse(id, 3, exhibitorDTO.tags));
            }
        }
        // The exhibitors of the whole page go through one batch.
        dbHelper.batchProcess(dbOperations, "exhibitors");
    }

    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
        id = dbRowSet.getLong("_id");
        booth = dbRowSet.getString("booth");
        iconUri = dbRowSet.getString("icon_uri");
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBooth() {
        return booth;
    }

    public String getIconUri() {
        return iconUri;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Phone getPhone() {
        return phone;
    }

    public void setPhone(Phone phone) {
        this.phone = phone;
    }
}
