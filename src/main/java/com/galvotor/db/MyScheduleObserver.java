package com.galvotor.db;

import com.galvotor.config.Config;

import java.util.Collections;

/**
 * Keeps My Schedule (my_items, events of type 4) in step with what the user adds to it.
 */
public class MyScheduleObserver {
    private final Config mConfig;

    public MyScheduleObserver(Config config) {
        mConfig = config;
    }

    /** Puts the event (a meeting under its negated server id) into My Schedule and arms its alarms. */
    public void onAdd(long id) {
        ColumnValues values = new ColumnValues();
        values.put("z_id", id);
        values.put("z_type_id", 4);
        DbOperation dbOperation = DbOperation.newReplace("my_items");
        dbOperation.setColumnValues(values);
        mConfig.getDbHelper().batchProcess(Collections.singletonList(dbOperation), "my_items");
        mConfig.getMyScheduleAlarmHelper().scheduleAlarms(id);
    }
}
