package com.galvotor.db1.vo;

/** A sharing provider and whether it is linked to the user's account. */
public class JanrainProviderListItem {
    private final String mName;
    private final boolean mLinked;

    public JanrainProviderListItem(String name, boolean linked) {
        mName = name;
        mLinked = linked;
    }

    public String getName() {
        return mName;
    }

    public boolean isLinked() {
        return mLinked;
    }
}
