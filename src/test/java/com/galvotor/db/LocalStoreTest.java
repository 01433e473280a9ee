/*
 * Tests the local SQLite store and the content provider built on it, under Robolectric. setUp
 * builds an AppConfig for conference 7. store() seeds that store in two ways: through the models'
 * createOrUpdate methods, and through raw replace operations batched via DbHelper. The tests then
 * read data back through model finders, through provider queries whose URI parameters choose
 * filters and sort orders, and through direct row counts. Every provider query carries
 * current_conference_id 7 to match the AppConfig. The theme test uses the preferences manager and
 * the files directory instead.
 */
package com.galvotor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.MapDTO;
import com.galvotor.api.dto.PosterDTO;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.api.dto.UiSectionDTO;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Feature;
import com.galvotor.db.models.Poster;
import com.galvotor.db.models.Theme;
import com.galvotor.db.models.UiSection;
import com.galvotor.db.models.ZMap;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.db.querybuilders.ItemRoleQueryBuilder;
import com.galvotor.db.querybuilders.PosterQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.UriUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    /**
     * Recreated in setUp before each test.
     */
    private AppConfig mAppConfig;
    private DbHelper mDb;

    @Before
    public void setUp() {
        // Conference 7 must match the current_conference_id that query() sends, and no API config
        // is given.
        mAppConfig = new AppConfig(RuntimeEnvironment.getApplication(), 7, null);
        mDb = mAppConfig.getDbHelper();
    }

    /**
     * Lets fixtures be written with single quotes, which become double quotes before Gson parses
     * them. A fixture therefore cannot hold a literal apostrophe.
     */
    private static <T> T json(String json, Class<T> type) {
        return Galvotor.GSON.fromJson(json.replace('\'', '"'), type);
    }

    private void store() throws Exception {
        // The first feature's id, 100, sits inside its properties, while the second's, 101, is at
        // top level. Both must end up under map 10.
        String features = "{'features':[{'name':'f','properties':{'id':100,'displayValue':'Room 1'}},{'id':101,'name':'Foyer'}]}";
        // featuresJson is passed as a JSON string, so the feature collection is serialised again
        // with GSON.toJson to embed it as a quoted value.
        ZMap.createOrUpdate(mDb, Collections.singletonList(json("{'id':10,'displayValue':'Hall','facet':'PERSONAL',"
                + "'dataSources':[{'id':20,'featuresJson':" + Galvotor.GSON.toJson(features) + "}]}", MapDTO.class)));
        // Poster 1 carries location 100, group 5 and tag 50. Posters 2 and 3 go in as a list: 2
        // with tags 50 and 51, and 3 with no tags. That gives 3 tag rows, the item_tags count
        // asserted later.
        Poster.createOrUpdate(mDb, json("{'id':1,'title':'Solar cells','institution':'MIT','location':'Room 1','locationId':100,"
                + "'groupNames':'Energy','groupIds':[5],'tags':[{'id':50}],'updatedOn':'2018-01-01'}", PosterDTO.class));
        Poster.createOrUpdate(mDb, Arrays.asList(json("{'id':2,'title':'Wind farms','institution':'ETH','location':'Room 2',"
                + "'tags':[{'id':50},{'id':51}],'updatedOn':'2018-03-01'}", PosterDTO.class),
                json("{'id':3,'title':'Algae','updatedOn':'2018-02-01'}", PosterDTO.class)));
        // The remaining rows bypass the models. They are written column by column as replace
        // operations and run together by batchProcess.
        List<DbOperation> rows = new ArrayList<DbOperation>();
        // This my_items row for id 1 is what makes the mine filter select poster 1.
        rows.add(row("my_items", "z_id", 1, "z_type_id", 7));
        rows.add(row("my_items", "z_id", 40, "z_type_id", 4));
        rows.add(row("events", "_id", 40, "title", "Keynote", "location", "Room 1", "location_id", 100));
        rows.add(row("items", "z_id", 40, "z_type_id", 4, "display_value", "Keynote"));
        // Links source 2 to target 40 with role 8000, which is why the event_id 40 filter returns
        // poster 2.
        rows.add(row("item_roles", "source_id", 2, "source_type_id", 7, "role_id", 8000, "target_id", 40, "target_type_id", 4));
        rows.add(row("exhibitors", "_id", 30, "booth", "B12"));
        rows.add(row("items", "z_id", 30, "z_type_id", 3, "display_value", "Acme"));
        // The from_id 9 here is matched by the recommended query with current_user_id 9.
        rows.add(row("recommendations", "target_id", 30, "target_type_id", 3, "from_id", 9, "from_type_id", 2));
        mDb.batchProcess(rows, null);
    }

    private static DbOperation row(String table, Object... columnsAndValues) {
        ColumnValues values = new ColumnValues();
        // Arguments alternate as column name, then value. An odd count throws on the last name,
        // and a name that is not a String throws ClassCastException.
        for (int i = 0; i < columnsAndValues.length; i += 2) values.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        DbOperation operation = DbOperation.newReplace(table);
        operation.setColumnValues(values);
        return operation;
    }

    /**
     * Builds the table's provider URI with the conference id plus the given name/value pairs, then
     * queries through the ContentResolver. The provider's query builders therefore answer, not raw
     * SQL. Selection and sort are null, so all filtering and ordering come from the URI
     * parameters.
     */
    private Cursor query(String table, String[] projection, Object... params) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("current_conference_id", 7);
        for (int i = 0; i < params.length; i += 2) map.put((String) params[i], params[i + 1]);
        Uri uri = UriUtils.appendParameters(ConferenceProvider.tableUri(table), map);
        return RuntimeEnvironment.getApplication().getContentResolver().query(uri, projection, null, null, null);
    }

    /**
     * Reads the first projected column of each row as a long, then closes the cursor.
     */
    private List<Long> ids(String table, String column, Object... params) {
        List<Long> ids = new ArrayList<Long>();
        Cursor cursor = query(table, new String[]{column}, params);
        while (cursor.moveToNext()) ids.add(cursor.getLong(0));
        cursor.close();
        return ids;
    }

    /**
     * Counts rows straight from the database, bypassing the provider.
     */
    private long count(String table) {
        return DatabaseUtils.queryNumEntries(mDb.getReadableDatabase(), table);
    }

    @Test
    public void postersMapsAndUiSectionsAreStoredAndDeleted() throws Exception {
        store();
        UiSection.createOrUpdate(mDb, Collections.singletonList(json("{'id':3,'type':'UiSections::Event','position':0,"
                + "'parameters':{'count':'5'}}", UiSectionDTO.class)));

        // Both features belong to map 10 because their data source sits under that map.
        assertEquals(10, Feature.findById(mDb, 100).getMapId());
        assertEquals(10, Feature.findById(mDb, 101).getMapId()); // a feature with no properties keeps its own id
        // The poster fixture has no map id. The 10 asserted below comes from feature 100, which is
        // the poster's location.
        Poster poster = Poster.createFromRowSet(new AndroidDbRowSet(query("posters", PosterQueryBuilder.LIST_PROJECTION,
                "full_query", true, "id", 1)), true);
        assertEquals(Arrays.asList(10L, 100L, "Room 1"), Arrays.<Object>asList(poster.getMapId(), poster.getLocationId(), poster.getLocation()));
        UiSection section = UiSection.createFromRowSet(new AndroidDbRowSet(query("ui_sections", null, "id", 3)), true);
        // The count parameter arrives as the string "5" and reads back as the number 5. Position 0
        // makes it the first section.
        assertEquals(5, section.getCount());
        assertTrue(section.isFirstSection());
        assertEquals(3, count("item_tags"));

        // The deletes must also clear the dependent tables listed below: poster_groups and
        // item_tags with the posters, and features with the map.
        Poster.delete(mDb, Arrays.asList(1L, 2L, 3L));
        ZMap.delete(mDb, Collections.singletonList(10L));
        UiSection.delete(mDb, Collections.singletonList(3L));
        for (String table : new String[]{"posters", "poster_groups", "item_tags", "maps", "features", "ui_sections"}) {
            assertEquals(table, 0, count(table));
        }
        // Only the items rows seeded raw for 30 and 40 remain after the model deletes.
        assertEquals(Arrays.asList(30L, 40L), ids("items", "z_id", "order", "z_id"));
        assertNull(Feature.findById(mDb, 100));
    }

    @Test
    public void themeIsStoredWithItsFontAndReadBack() throws Exception {
        // No theme is stored yet, so findSettings starts out null.
        assertNull(Theme.findSettings(mAppConfig.getPrefsManager()));
        File filesDir = mAppConfig.getContext().getFilesDir();
        File font = new File(filesDir, "download.ttf");
        FileOutputStream out = new FileOutputStream(font);
        // Writing the six bytes of "glyphs" lets the copied font's length be checked below.
        out.write("glyphs".getBytes("UTF-8"));
        out.close();

        // The src is a file URI pointing at the font just written.
        Theme.createOrUpdate(mAppConfig.getPrefsManager(), filesDir, json("{'settings':{'icons':{'fontId':3,'src':'"
                + font.toURI() + "'},'body':{'primaryColor':'#336699'}}}", ThemeDTO.class));

        // The length of 6 matches the bytes written, so the whole file was copied to the name
        // built from fontId 3.
        assertEquals(6, new File(filesDir, "fonts/font_3").length());
        ThemeDTO.ThemeSettingsDTO settings = Theme.findSettings(mAppConfig.getPrefsManager());
        assertEquals("#336699", settings.body.primaryColor);
        assertEquals(3, settings.icons.fontId);
    }

    @Test
    public void providerAnswersTheListQueries() throws Exception {
        store();

        // Each filter is tried on its own. Mine and group 5 pick poster 1. Institution, event 40
        // and the upper-case term "WIND" pick poster 2, so the term match ignores case.
        assertEquals(Arrays.asList(1L), ids("posters", "_id", "full_query", true, "mine", true));
        assertEquals(Arrays.asList(1L), ids("posters", "_id", "full_query", true, "group_id", 5));
        assertEquals(Arrays.asList(2L), ids("posters", "_id", "full_query", true, "institution", "ETH"));
        assertEquals(Arrays.asList(2L), ids("posters", "_id", "full_query", true, "event_id", 40));
        assertEquals(Arrays.asList(2L), ids("posters", "_id", "full_query", true, "terms", "WIND"));
        // A blank term filters nothing and returns all three posters.
        assertEquals(3, ids("posters", "_id", "full_query", true, "terms", " ").size());
        // With tag_ids_count 2, a poster needs both tags. Only poster 2, tagged 50 and 51, passes;
        // poster 1 has only 50.
        assertEquals(Arrays.asList(2L), ids("posters", "_id", "full_query", true, "tag_ids", "50,51", "tag_ids_count", 2, "tag_purpose", "filter"));
        // Holds the expected first id for each entry of SORT_OPTIONS, in the same order, and every
        // sort must still return all three posters. Reordering SORT_OPTIONS means reordering this
        // array.
        long[] firstBySort = {3, 1, 2, 3, 3, 2};
        for (int i = 0; i < Poster.SORT_OPTIONS.size(); i++) {
            List<Long> sorted = ids("posters", "_id", "full_query", true, "order", Poster.SORT_OPTIONS.get(i));
            assertEquals(Poster.SORT_OPTIONS.get(i), Arrays.asList(firstBySort[i], 3L), Arrays.asList(sorted.get(0), (long) sorted.size()));
        }

        // Items tagged 50 are 1 and 2, returned ordered by z_id.
        assertEquals(Arrays.asList(1L, 2L), ids("items", "z_id", "tag_ids", "50", "tag_ids_count", 1, "order", "z_id"));
        // Discover returns item 2 when current_user_tag_ids is 51, and returns nothing without
        // that parameter.
        assertEquals(Arrays.asList(2L), ids("items", "z_id", "discover", true, "current_user_tag_ids", "51"));
        assertEquals(0, ids("items", "z_id", "discover", true).size());
        assertEquals(Arrays.asList(30L), ids("items", "z_id", "recommended", true, "current_user_id", 9));
        assertEquals(0, ids("items", "z_id", "hide_results", true).size());

        // query_type 1 with source 2 resolves the role's target and brings in the items row's
        // display_value as target_display_value.
        Cursor roles = query("item_roles", ItemRoleQueryBuilder.TARGET_ITEMS_PROJECTION, "query_type", 1, "source_id", 2);
        roles.moveToFirst();
        assertEquals("Keynote", roles.getString(roles.getColumnIndex("target_display_value")));
        roles.close();

        // This projection has no location column, so the location reads back null. The map id 10
        // still comes through location 100.
        Event event = Event.createFromRowSet(new AndroidDbRowSet(query("events", new String[]{"_id", "map_id", "location_id"},
                "query_type", 1, "id", 40)), true);
        assertEquals(Arrays.asList(10L, 100L, null), Arrays.<Object>asList(event.getMapId(), event.getLocationId(), event.getLocation()));
        // query_type 6 with the sessions projection supplies title, location name and map.
        // isMyEvent is true because of the my_items row for 40.
        event = Event.createFromRowSet(new AndroidDbRowSet(query("events", EventQueryBuilder.SESSIONS_PROJECTION,
                "query_type", 6, "id", 40)), true);
        assertEquals(Arrays.asList("Keynote", "Room 1", true, 10L), Arrays.<Object>asList(event.title, event.getLocation(), event.isMyEvent, event.getMapId()));
        assertEquals("B12", Exhibitor.createFromRowSet(new AndroidDbRowSet(query("exhibitors", new String[]{"_id", "booth"},
                "full_query", true, "id", 30)), true).getBooth());

        // A table with no query builder makes the provider throw IllegalArgumentException.
        try {
            query("speakers", null);
            fail("no query builder for an unknown table");
        } catch (IllegalArgumentException expected) {
        }
    }
}
