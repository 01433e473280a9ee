package com.galvotor.db;

import java.util.Collections;

/**
 * Keeps My Schedule (my_items, events of type 4) in step with what the user adds to it.
 */
public class MyScheduleObserver {
    private final DbHelper mDbHelper;

    public MyScheduleObserver(DbHelper dbHelper) {
        mDbHelper = dbHelper;
    }

    /** Puts the event (a meeting under its negated server id) into My Schedule. */
    public void onAdd(long id) {
        ColumnValues values = new ColumnValues();
        values.put("z_id", id);
        values.put("z_type_id", 4);
        DbOperation dbOperation = DbOperation.newReplace("my_items");
        dbOperation.setColumnValues(values);
        mDbHelper.batchProcess(Collections.singletonList(dbOperation), "my_items");
        // The event's start and finish alarms (MyScheduleAlarmService) are to be armed here.
    }
}
