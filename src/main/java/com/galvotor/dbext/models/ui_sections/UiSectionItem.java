/*
 * Each item is built from a section row plus the shown item's id and type id. UiSection.addItem
 * gives it its index, and UiSection.initDataLoading gives it a loader id. The row type then
 * chooses which loader runs. When data arrives it is flattened into text rows and held as pending,
 * and the section is told through onItemChanged. The visible rows change only when beforeChange is
 * called. Because of this order, setSection must have run before any load finishes.
 */
package com.galvotor.dbext.models.ui_sections;

import static com.galvotor.db.models.UiSection.UI_SECTION_AD_BANNER;
import static com.galvotor.db.models.UiSection.UI_SECTION_CUSTOM_DATA_VIDEO;
import static com.galvotor.db.models.UiSection.UI_SECTION_EXHIBITOR_CONTACT_INFO;
import static com.galvotor.db.models.UiSection.UI_SECTION_ITEM_DESCRIPTION;
import static com.galvotor.db.models.UiSection.UI_SECTION_MEETING_PARTICIPANT_LIST;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.galvotor.api.dto.ConferenceDto;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Creative;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.MeetingTimeSlot;
import com.galvotor.loaders.CreativeLoader;
import com.galvotor.loaders.CustomDataVideoLoader;
import com.galvotor.loaders.EventParticipantListLoader;
import com.galvotor.loaders.ExhibitorContactInfoLoader;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A child of a section: its title and text rows that, by its type, show the item's basic info,
 * description, participants or contact info, a custom-data video link or an ad banner. Other
 * types show their title only.
 */
@SuppressWarnings("unchecked")
public class UiSectionItem implements LoaderManager.LoaderCallbacks<Object> {
    private final Config mConfig;
    /**
     * This is the section definition row. Its type chooses the loader, and its title and
     * parameters are passed on as given.
     */
    private final com.galvotor.db.models.UiSection mRow;
    private final long mZId;
    /**
     * The type id, together with mZId, names the shown item. The type id also chooses the
     * basic-info table and columns.
     */
    private final int mZTypeId;
    private UiSection mSection;
    private int mIndex;
    /**
     * Built in initDataLoading and handed back by onCreateLoader. It stays null for types that
     * have no loader.
     */
    private Loader<?> mLoader;
    /**
     * The rows getRows returns. They are replaced only inside beforeChange.
     */
    private List<String> mRows = new ArrayList<String>();
    /**
     * Rows from the latest load that are not yet shown. Null means nothing new has arrived.
     */
    private List<String> mPendingRows;

    public UiSectionItem(Config config, com.galvotor.db.models.UiSection row, long zId, int zTypeId) {
        mConfig = config;
        mRow = row;
        mZId = zId;
        mZTypeId = zTypeId;
    }

    /** The table, then the columns, that basic info shows for an item type. */
    private static String[] basicInfo(int zTypeId) {
        // For type id 3, basic info queries the exhibitors table for name and booth. Any other
        // type id not listed gives null, and newLoader then falls through to its later type
        // checks.
        switch (zTypeId) {
            case 2: return new String[]{"users", "first_name", "last_name", "icon_uri", "email"};
            case 3: return new String[]{"exhibitors", "name", "booth"};
            // Finish must come directly after start, because onLoadFinished reads the column after
            // start as the finish.
            case 4: return new String[]{"events", "title", "start", "finish", "location"};
            case 7: return new String[]{"posters", "title", "institution", "location"};
            default: return null;
        }
    }

    /**
     * Called by UiSection.addItem with the item's position in the section. onLoadFinished passes
     * that position back through onItemChanged.
     */
    void setSection(UiSection section, int index) {
        mSection = section;
        mIndex = index;
    }

    public String getTitle() {
        return mRow.getTitle();
    }

    public List<String> getRows() {
        return mRows;
    }

    /** Shows the data that arrived since the last call. */
    public void beforeChange() {
        // Until this runs, getRows keeps returning the previous list, so a load that arrives in
        // between does not change rows already handed out.
        if (mPendingRows != null) {
            mRows = mPendingRows;
            mPendingRows = null;
        }
    }

    void initDataLoading(LoaderManager loaderManager, int loaderId) {
        mLoader = newLoader();
        // A type with no loader never registers one. Such an item shows its title only, and
        // onLoadFinished never runs for it.
        if (mLoader != null) {
            // If a loader already exists under this id, initLoader reuses it and delivers its last
            // data again, without calling onCreateLoader.
            loaderManager.initLoader(loaderId, null, this);
        }
    }

    private Loader<?> newLoader() {
        String type = mRow.getType();
        String[] basicInfo = basicInfo(mZTypeId);
        // Any type whose name ends in BasicInfo uses the table for the item's type, and the item
        // is selected by an id query parameter.
        if (type.endsWith("BasicInfo") && basicInfo != null) {
            Uri uri = UriUtils.appendParameter(tableUri(basicInfo[0]), "id", mZId);
            // The copy skips element 0, the table name. For example, {posters, title, institution,
            // location} projects title, institution and location.
            return new CursorLoader(mConfig.getContext(), uri, Arrays.copyOfRange(basicInfo, 1, basicInfo.length), null, null, null);
        } else if (type.equals(UI_SECTION_ITEM_DESCRIPTION)) {
            // Items are selected by the pair z_id and z_type_id, both added as query parameters.
            Uri uri = UriUtils.appendParameter(UriUtils.appendParameter(tableUri("items"), "z_id", mZId), "z_type_id", mZTypeId);
            return new CursorLoader(mConfig.getContext(), uri, new String[]{"description"}, null, null, null);
        } else if (type.equals(UI_SECTION_MEETING_PARTICIPANT_LIST)) {
            return new EventParticipantListLoader(mConfig, mZId);
        } else if (type.equals(UI_SECTION_EXHIBITOR_CONTACT_INFO)) {
            return new ExhibitorContactInfoLoader(mConfig, mZId);
        } else if (type.equals(UI_SECTION_CUSTOM_DATA_VIDEO)) {
            String source = mRow.getParameter("source");
            // Without a source parameter, item.data is used. The key parameter is passed as is and
            // may be null.
            return new CustomDataVideoLoader(mConfig, mZId, mZTypeId, source == null ? "item.data" : source, mRow.getParameter("key"));
        } else if (type.equals(UI_SECTION_AD_BANNER)) {
            return new CreativeLoader(mConfig, mRow.getParameter("type"));
        }
        return null;
    }

    private Uri tableUri(String table) {
        return mConfig.buildUri(ConferenceProvider.tableUri(table));
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        // Returns the loader built in initDataLoading rather than a new one. This unchecked cast
        // is what the class-level suppression covers.
        return (Loader<Object>) mLoader;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        // The rows are rebuilt from scratch on each delivery, so a reload replaces the old rows
        // instead of adding to them.
        List<String> rows = new ArrayList<String>();
        if (data instanceof Cursor) {
            Cursor cursor = (Cursor) data;
            // Only the first row is read, since the basic-info and description queries select a
            // single item.
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Example: columns title, start, finish and location give three rows: the
                    // title, one combined time slot, and the location. The increment of i below
                    // keeps finish from being shown a second time.
                    String row = cursor.getString(i);
                    if ("start".equals(cursor.getColumnName(i))) {
                        // start and finish (the next column) as the meeting editor shows a slot
                        String finish = cursor.getString(++i);
                        // If either end is null, the raw start string is kept and the finish is
                        // dropped.
                        if (row != null && finish != null) row = MeetingTimeSlot.displayValue(row, finish, timezone());
                    }
                    addRow(rows, row);
                }
            }
        } else if (data instanceof Exhibitor) {
            Exhibitor exhibitor = (Exhibitor) data;
            if (exhibitor.getAddress() != null) addRow(rows, exhibitor.getAddress().getFullAddress());
            if (exhibitor.getPhone() != null) addRow(rows, exhibitor.getPhone().getNumber());
        } else if (data instanceof Creative) {
            addRow(rows, ((Creative) data).getTitle());
            // Asset URLs are added without the empty-string check that the title gets.
            rows.addAll(((Creative) data).getAssetUrls());
        } else if (data instanceof List) {
            for (EventParticipant participant : (List<EventParticipant>) data) {
                // Each participant becomes one row in the form "name (state)".
                addRow(rows, participant.getName() + " (" + participant.getState() + ")");
            }
        } else if (data != null) {
            // Any other non-null data is shown through its toString. Null data gives no rows at
            // all.
            addRow(rows, data.toString());
        }
        // These rows wait here until beforeChange. The section then tells its handler that
        // something changed.
        mPendingRows = rows;
        mSection.onItemChanged(mIndex);
    }

    private String timezone() {
        ConferenceDto conference = mConfig.getConference();
        // With no conference, displayValue receives a null timezone.
        return conference == null ? null : conference.getTimezone();
    }

    private static void addRow(List<String> rows, String row) {
        // Null and empty strings are dropped, so an item with no values ends up with no rows.
        if (!TextUtils.isEmpty(row)) rows.add(row);
    }

    /**
     * Nothing needs releasing here, because the rows were copied into strings and no cursor is
     * kept.
     */
    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }
}
