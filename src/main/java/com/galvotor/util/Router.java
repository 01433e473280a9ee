package com.galvotor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galvotor.activities.HomeActivity;
import com.galvotor.activities.ItemSearchActivity;
import com.galvotor.activities.MapFeatureActivity;
import com.galvotor.activities.MeetingEditorActivity;
import com.galvotor.activities.PostActivity;
import com.galvotor.activities.SectionActivity;
import com.galvotor.db.models.UiSection;

/**
 * Every change of screen goes through here.
 */
public class Router {
    private final Context mContext;

    public Router(Context context) {
        mContext = context;
    }

    public Intent getLinkIntent(String title, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, title);
    }

    public Intent getHomeIntent() {
        return new Intent(mContext, HomeActivity.class);
    }

    /** There is no meetings, inbox or contacts list screen: those lists open Home. */
    public Intent getMeetingsIntent() {
        return getHomeIntent();
    }

    public Intent getInboxIntent() {
        return getHomeIntent();
    }

    public Intent getMyContactsIntent() {
        return getHomeIntent();
    }

    /** The items matching the query; a search screen on top takes it as a new search. */
    public void showSearch(String query) {
        mContext.startActivity(new Intent(mContext, ItemSearchActivity.class).putExtra("query", query).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public void showUser(long userId) {
        showItem(userId, 2);
    }

    /** A meeting is an event (type 4) under its local id, the negated server id. */
    public Intent getItemIntent(long zId, int zTypeId) {
        return new Intent(mContext, SectionActivity.class).putExtra("z_id", zId).putExtra("z_type_id", zTypeId);
    }

    public void showItem(long zId, int zTypeId) {
        mContext.startActivity(getItemIntent(zId, zTypeId));
    }

    public Intent getEventIntent(long id) {
        return getItemIntent(id, 4);
    }

    public Intent getMeetingIntent(long id) {
        return getItemIntent(id, 4);
    }

    public void showMeeting(long id) {
        mContext.startActivity(getMeetingIntent(id));
    }

    /** The editor of a stored meeting (its local id), or a new request to the invitee (event id 0). */
    public void showMeetingEditor(long eventId, long inviteeId, int inviteeTypeId) {
        mContext.startActivity(new Intent(mContext, MeetingEditorActivity.class).putExtra("event_id", eventId)
                .putExtra("invitee_id", inviteeId).putExtra("invitee_type_id", inviteeTypeId));
    }

    public Intent getUserIntent(long userId) {
        return getItemIntent(userId, 2);
    }

    public void showLead(long id) {
        mContext.startActivity(getItemIntent(id, 2).putExtra("section_type", UiSection.UI_SECTION_LEAD));
    }

    public void showMapFeature(Long mapId, Long featureId, String featureName) {
        mContext.startActivity(new Intent(mContext, MapFeatureActivity.class).putExtra("map_id", mapId).putExtra("feature_id", featureId));
    }

    /** The status form is the one post form there is; args say what the post is about. */
    public void showPostCreator(String postType, Bundle args) {
        mContext.startActivity(new Intent(mContext, PostActivity.class).putExtras(args));
    }
}
