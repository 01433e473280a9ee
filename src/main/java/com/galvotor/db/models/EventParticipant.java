/*
 * Holds one participant of an event or meeting as findParticipants reads it, and sorts a list of
 * participants for display. sort orders participants by their state and name.
 */
package com.galvotor.db.models;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A participant of an event or meeting: a user (type id 2) or an exhibitor (3).
 */
public class EventParticipant {
    private Long id;
    private String name;
    private String state;
    private int typeId;
    private String iconUri;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /** The participant's type as the API names it. */
    public String getType() {
        // Any typeId other than 3, including 0 when unset, reads as "User".
        return typeId == 3 ? "Exhibitor" : "User";
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    /** Organizers first, then by name (case ignored, unnamed last). */
    public static void sort(List<EventParticipant> participants) {
        Collections.sort(participants, new Comparator<EventParticipant>() {
            @Override
            public int compare(EventParticipant a, EventParticipant b) {
                // Boolean.compare puts false before true, so an organizer (flag false) sorts ahead
                // of anyone else. For example, organizer a against attendee b gives compare(false,
                // true) = -1, so a comes first.
                int byRole = Boolean.compare(!"organizer".equals(a.state), !"organizer".equals(b.state));
                if (byRole != 0) return byRole;
                // When either name is null: both null gives 0; only a null gives compare(true,
                // false) = 1, which puts a after b.
                if (a.name == null || b.name == null) return Boolean.compare(a.name == null, b.name == null);
                // Case is ignored, so "anna" and "Anna" compare equal and keep their order.
                return a.name.compareToIgnoreCase(b.name);
            }
        });
    }
}
