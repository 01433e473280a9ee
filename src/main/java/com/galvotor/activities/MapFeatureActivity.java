/*
 * Looks up the map's name in the maps table for the title, then lists the features of that map,
 * ordered by name, in a single-choice list. The feature whose id equals the feature_id extra is
 * shown checked.
 */
package com.galvotor.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.querybuilders.SqlQuery;

/**
 * A map (extra map_id): its name as the title and its features, the one of feature_id marked.
 */
public class MapFeatureActivity extends BaseActivity {
    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);
        setContentView(R.layout.activity_section);
        // A missing extra gives 0, which selects whatever rows have map id 0.
        long mapId = getIntent().getLongExtra("map_id", 0);
        DbHelper dbHelper = getConfig().getDbHelper();
        DbRowSet map = dbHelper.query(new SqlQuery.Builder("maps").projection(new String[]{"name"}).where("_id = ?", mapId).build());
        setTitle(map.getString("name"));
        map.close();

        ListView list = new ListView(this);
        // Single choice lets setItemChecked below mark exactly the row being shown.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ArrayAdapter<String> names = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice);
        list.setAdapter(names);
        Cursor features = dbHelper.rawQuery(new SqlQuery.Builder("features").projection(new String[]{"_id", "name"})
                .where("map_id = ?", mapId).order("name").build());
        while (features.moveToNext()) {
            names.add(features.getString(1));
            // Each cursor row adds exactly one name, so the cursor position is also the list
            // position being checked. With no feature_id extra the comparison is against 0, which
            // usually checks nothing.
            list.setItemChecked(features.getPosition(), features.getLong(0) == getIntent().getLongExtra("feature_id", 0));
        }
        // The cursor is read fully into the adapter first, so closing it here leaves the list
        // intact.
        features.close();
        ((ViewGroup) findViewById(R.id.fragment_container)).addView(list);
    }

    @Override
    public void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }
}
