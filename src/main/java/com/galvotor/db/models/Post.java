package com.galvotor.db.models;

import java.util.ArrayList;
import java.util.List;

/** A post about an item (about id and type), with its image and the providers it is shared to. */
public class Post {
    /** None until the server keeps the post. */
    private Long mId;
    private final long mAboutId;
    private final int mAboutTypeId;
    private String mContent;
    private String mImageUri;
    private List<Long> mSharingOptions = new ArrayList<>();

    public Post(long aboutId, int aboutTypeId) {
        mAboutId = aboutId;
        mAboutTypeId = aboutTypeId;
    }

    public boolean isNewRecord() {
        return mId == null;
    }

    public long getAboutId() {
        return mAboutId;
    }

    public int getAboutTypeId() {
        return mAboutTypeId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getImageUri() {
        return mImageUri;
    }

    public void setImageUri(String imageUri) {
        mImageUri = imageUri;
    }

    /** The ids (JanrainProviderDTO.PROVIDER_IDS) of the providers the post is shared to. */
    public List<Long> getSharingOptions() {
        return mSharingOptions;
    }

    public void setSharingOptions(List<Long> sharingOptions) {
        mSharingOptions = sharingOptions;
    }
}
