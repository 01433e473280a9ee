package com.galvotor.db.models;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseModel;

import java.util.Map;

public class Exhibitor extends BaseModel {
    public static final String[] PROJECTION = {"_id", "name", "booth", "icon_uri"};

    public static final Map<String, String> PROJECTION_MAP = projectionMap(
        "_id", "exhibitors._id",
        "name", "exhibitors.name",
        "booth", "exhibitors.booth",
        "icon_uri", "exhibitors.icon_uri"
    );

    private long id;
    private String booth;
    private String iconUri;
    private Address address;
    private Phone phone;

    public static Exhibitor createFromRowSet(DbRowSet dbRowSet, boolean close) {
        return fromRowSet(new Exhibitor(), dbRowSet, close);
    }

    public static Exhibitor findById(DbHelper dbHelper, Long id) {
        return findFirst(new Exhibitor(), dbHelper, "exhibitors", null, idParams(id));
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
