package com.galvotor.db.models;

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

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }
}
