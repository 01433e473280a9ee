/*
 * Represents one UI section row together with a set of string constants in the form
 * "UiSections::<Name>". After initFromRowSet, an instance holds a string parameter map parsed from
 * the row's JSON, and getCount and getParameter read from that map. The caller must set
 * mSectionCount before isLastSection gives a useful answer. The static methods follow the other
 * models: reader-parsed DTOs and delete operations go through the inherited batchProcess, and sync
 * runs its job only when the time comparison returns 1.
 */
package com.galvotor.db.models;

import com.google.gson.reflect.TypeToken;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.UiSectionDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.jobs.SyncUiSectionsJob;
import com.galvotor.db.models.gen.BaseUiSection;
import com.galvotor.db.readers.UiSectionReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UiSection extends BaseUiSection {
    /**
     * Each value is "UiSections::" followed by a name. Since these are plain strings, any match
     * against them is by exact text, including case.
     */
    public static final String UI_SECTION_ACTIVITY_FEED             = "UiSections::ActivityFeed";
    public static final String UI_SECTION_AD_BANNER                 = "UiSections::AdBanner";
    public static final String UI_SECTION_AD_SPONSORED_POSTS        = "UiSections::AdSponsoredPosts";
    public static final String UI_SECTION_BANNER                    = "UiSections::Banner";
    public static final String UI_SECTION_BRAND_BANNER              = "UiSections::BrandBanner";
    public static final String UI_SECTION_CUSTOM_CONTENT            = "UiSections::CustomContent";
    public static final String UI_SECTION_CUSTOM_DATA_MAP           = "UiSections::CustomDataMap";
    public static final String UI_SECTION_CUSTOM_DATA_LIST          = "UiSections::CustomDataList";
    public static final String UI_SECTION_CUSTOM_DATA_PAIR          = "UiSections::CustomDataPair";
    public static final String UI_SECTION_CUSTOM_DATA_TEXT          = "UiSections::CustomDataText";
    public static final String UI_SECTION_CUSTOM_DATA_VIDEO         = "UiSections::CustomDataVideo";
    public static final String UI_SECTION_DISCOVER_EVENT_LIST       = "UiSections::DiscoverEventList";
    public static final String UI_SECTION_DISCOVER_EXHIBITOR_LIST   = "UiSections::DiscoverExhibitorList";
    public static final String UI_SECTION_DISCOVER_POSTER_LIST      = "UiSections::DiscoverPosterList";
    public static final String UI_SECTION_DISCOVER_SPONSOR_LIST     = "UiSections::DiscoverSponsorList";
    public static final String UI_SECTION_DISCOVER_USER_LIST        = "UiSections::DiscoverUserList";
    public static final String UI_SECTION_EVENT                     = "UiSections::Event";
    public static final String UI_SECTION_EVENT_BASIC_INFO          = "UiSections::EventBasicInfo";
    public static final String UI_SECTION_EVENT_PARENT              = "UiSections::EventParent";
    public static final String UI_SECTION_EVENTS                    = "UiSections::Events";
    public static final String UI_SECTION_EVENTS_UPCOMING           = "UiSections::EventsUpcoming";
    public static final String UI_SECTION_EVENT_POSTER_LIST      = "UiSections::EventPosterList";
    public static final String UI_SECTION_EVENT_SPEAKER_LIST        = "UiSections::EventSpeakerList";
    public static final String UI_SECTION_EVENT_SURVEY              = "UiSections::EventSurvey";
    public static final String UI_SECTION_EXHIBITOR                 = "UiSections::Exhibitor";
    public static final String UI_SECTION_EXHIBITOR_BASIC_INFO      = "UiSections::ExhibitorBasicInfo";
    public static final String UI_SECTION_EXHIBITOR_CONTACT_INFO    = "UiSections::ExhibitorContactInfo";
    public static final String UI_SECTION_EXHIBITOR_CONTACT_LIST    = "UiSections::ExhibitorContactList";
    public static final String UI_SECTION_EXHIBITOR_EMPLOYEE_LIST   = "UiSections::ExhibitorEmployeeList";
    public static final String UI_SECTION_EXHIBITOR_LIST            = "UiSections::ExhibitorList";
    public static final String UI_SECTION_EXHIBITORS                = "UiSections::Exhibitors";
    public static final String UI_SECTION_GAME                      = "UiSections::Game";
    public static final String UI_SECTION_GDS_PROJECT               = "UiSections::GdsProject";
    public static final String UI_SECTION_HOME                      = "UiSections::Home";
    public static final String UI_SECTION_ITEM_DESCRIPTION          = "UiSections::ItemDescription";
    public static final String UI_SECTION_COLLATERAL_LIST           = "UiSections::CollateralList";
    public static final String UI_SECTION_LEAD                      = "UiSections::Lead";
    public static final String UI_SECTION_LEADERBOARD               = "UiSections::Leaderboard";
    public static final String UI_SECTION_LOGIN                     = "UiSections::Login";
    public static final String UI_SECTION_MEETING                   = "UiSections::Meeting";
    public static final String UI_SECTION_MEETING_BASIC_INFO        = "UiSections::MeetingBasicInfo";
    public static final String UI_SECTION_MEETINGS_UPCOMING         = "UiSections::MeetingsUpcoming";
    public static final String UI_SECTION_MEETING_PARTICIPANT_LIST  = "UiSections::MeetingParticipantList";
    public static final String UI_SECTION_MESSAGE_LIST              = "UiSections::MessageList";
    public static final String UI_SECTION_MY_GDS_PROJECT            = "UiSections::MyGdsProject";
    public static final String UI_SECTION_NOTE_LIST                 = "UiSections::NoteList";
    public static final String UI_SECTION_POSTER                 = "UiSections::Poster";
    public static final String UI_SECTION_POSTER_BASIC_INFO      = "UiSections::PosterBasicInfo";
    public static final String UI_SECTION_POSTERS                = "UiSections::Posters";
    public static final String UI_SECTION_POSTER_EVENT_LIST      = "UiSections::PosterEventList";
    public static final String UI_SECTION_POST_CREATOR              = "UiSections::PostCreator";
    public static final String UI_SECTION_POST_NOTE_LIST            = "UiSections::PostNoteList";
    public static final String UI_SECTION_POST_STATUS_LIST          = "UiSections::PostStatusList";
    public static final String UI_SECTION_POST_TOPIC_LIST           = "UiSections::PostTopicList";
    public static final String UI_SECTION_RECOMMENDATION_USER       = "UiSections::RecommendationUser";
    public static final String UI_SECTION_RECOMMENDATION_USER_INFO  = "UiSections::RecommendationUserInfo";
    public static final String UI_SECTION_RECOMMENDED_EXHIBITOR_CAROUSEL = "UiSections::RecommendedExhibitorCarousel";
    public static final String UI_SECTION_RECOMMENDED_SPONSOR_CAROUSEL   = "UiSections::RecommendedSponsorCarousel";
    public static final String UI_SECTION_RECOMMENDED_USER_CAROUSEL = "UiSections::RecommendedUserCarousel";
    public static final String UI_SECTION_SCHEDULE_LIST             = "UiSections::ScheduleList";
    public static final String UI_SECTION_SPEAKER_EVENT_LIST        = "UiSections::SpeakerEventList";
    public static final String UI_SECTION_SPEAKERS                  = "UiSections::Speakers";
    public static final String UI_SECTION_SPONSOR_LIST              = "UiSections::SponsorList";
    public static final String UI_SECTION_TAGS                      = "UiSections::Tags";
    public static final String UI_SECTION_TAGS_DESCRIBE             = "UiSections::TagsDescribes";
    public static final String UI_SECTION_TAGS_DESIRES              = "UiSections::TagsDesires";
    public static final String UI_SECTION_TRACK_LIST                = "UiSections::TrackList";
    public static final String UI_SECTION_USER                      = "UiSections::User";
    public static final String UI_SECTION_USER_BASIC_INFO           = "UiSections::UserBasicInfo";
    public static final String UI_SECTION_USER_CONTACT_INFO         = "UiSections::UserContactInfo";
    public static final String UI_SECTION_USERS                     = "UiSections::Users";
    public static final String UI_SECTION_WEB_LINK_LIST             = "UiSections::WebLinkList";
    public static final String UI_SECTION_FEED                      = "UiSections::Feed";
    public static final String UI_SECTION_CHILD_EVENT_LIST          = "UiSections::ChildEventList";

    /**
     * Stays null until setParameters or initFromRowSet assigns it. Gson gives null for a null JSON
     * string, so every reader here checks for null first.
     */
    private HashMap<String, String> mParameters;
    /**
     * This value is not loaded from the row and starts at 0. Whoever builds the list of sections
     * must set it to the total number of sections.
     */
    private int mSectionCount;

    public int getSectionCount() {
        return mSectionCount;
    }

    public void setSectionCount(int sectionCount) {
        mSectionCount = sectionCount;
    }

    /**
     * Fallback count used by getCount when no usable "count" parameter exists.
     */
    public int getDefaultCount() {
        return 3;
    }

    public HashMap<String, String> getParameters() {
        return mParameters;
    }

    public void setParameters(HashMap<String, String> parameters) {
        mParameters = parameters;
    }

    /**
     * Examples: {"count":"5"} gives 5, and a null map, a missing key or an empty value gives the
     * default 3. A non-numeric value such as "five" makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getCount() {
        int count = getDefaultCount();

        if (mParameters != null) {
            String countStr = mParameters.get("count");
            if (!StringUtils.isEmpty(countStr)) {
                count = Integer.parseInt(countStr);
            }
        }

        return count;
    }

    /**
     * Returns null both when no map is set and when the key is absent, so callers cannot tell
     * these cases apart.
     */
    public String getParameter(String key) {
        String parameter = null;

        if (mParameters != null) {
            parameter = mParameters.get(key);
        }

        return parameter;
    }

    /**
     * The superclass must fill the columns first, so that getParametersJson returns this row's
     * stored JSON. The anonymous TypeToken subclass keeps the generic type HashMap<String,
     * String>, so Gson builds a map of strings rather than falling back to a raw type.
     */
    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
        super.initFromRowSet(dbRowSet);

        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        this.setParameters(Galvotor.GSON.fromJson(this.getParametersJson(), type));
    }

    /**
     * batchProcess here is the static one inherited from the base class. Unlike Poster, it is
     * called without a table name.
     */
    public static void createOrUpdate(DbHelper dbHelper, List<UiSectionDTO> uiSectionDTOs) throws Exception {
        UiSectionReader uiSectionReader = new UiSectionReader(dbHelper);
        List<DbOperation> dbOperations = uiSectionReader.parse(uiSectionDTOs);

        batchProcess(dbHelper, dbOperations);
    }

    /**
     * Same shape as createOrUpdate: one batch for all ids, and an empty list still produces one
     * call.
     */
    public static void delete(DbHelper dbHelper, List<Long> ids) throws Exception {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        for (Long id : ids) {
            dbOperations.addAll(getDeleteOperations(id));
        }

        UiSection.batchProcess(dbHelper, dbOperations);
    }

    /**
     * Removes only the ui_sections row. No other table is touched for a section.
     */
    public static List<DbOperation> getDeleteOperations(Long id) {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        DbOperation dbOperation;

        dbOperation = DbOperation.newDelete("ui_sections");
        dbOperation.setSelection("ui_sections._id = ?", id);
        dbOperations.add(dbOperation);

        return dbOperations;
    }

    /**
     * Treats positions as zero-based, with getPosition coming from the base class.
     */
    public boolean isFirstSection() {
        return getPosition() == 0;
    }

    /**
     * Example: with mSectionCount set to 4, position 3 is last. If mSectionCount is left at 0, the
     * comparison is against -1, so no non-negative position is ever reported as last.
     */
    public boolean isLastSection() {
        return getPosition() == mSectionCount - 1;
    }

    /**
     * Runs a single SyncUiSectionsJob only when DateUtils.compare returns exactly 1. Any other
     * result skips the download.
     */
    public static void sync(AppConfig appConfig, String time) throws Exception {
        String lastUpdateTime = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncUiSectionsJob.class);
        int timeDiff = DateUtils.compare(time, lastUpdateTime);

        if (timeDiff == 1) {
            SyncUiSectionsJob syncUiSectionJob = new SyncUiSectionsJob(appConfig);
            syncUiSectionJob.execute();
        }
    }
}
