/*
 * Holds the post under edit, the provider list, and the set of provider names ticked for sharing;
 * the ticks are kept by name, apart from the list.
 */
package com.galvotor.viewhelpers;

import com.galvotor.db.models.Post;
import com.galvotor.db1.vo.JanrainProviderListItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The post being edited, the user's providers, and which providers the user ticked to share to. */
public class PostFormData {
    private final Post mPost;
    /**
     * Replaced as a whole by setProviders, which keeps the caller's list itself.
     */
    private List<JanrainProviderListItem> mProviders = new ArrayList<>();
    /**
     * A ticked name stays in the set even if a later provider list no longer contains it, and
     * ticking a name twice keeps one entry.
     */
    private final Set<String> mCheckedProviders = new HashSet<>();

    public PostFormData(Post post) {
        mPost = post;
    }

    public Post getPost() {
        return mPost;
    }

    public List<JanrainProviderListItem> getProviders() {
        return mProviders;
    }

    public void setProviders(List<JanrainProviderListItem> providers) {
        mProviders = providers;
    }

    /** The provider of that name, or null. */
    public JanrainProviderListItem getProviderByName(String name) {
        for (JanrainProviderListItem provider : mProviders) {
            // The match is exact and case-sensitive, and the first provider with that name wins.
            if (provider.getName().equals(name)) {
                return provider;
            }
        }
        return null;
    }

    public void checkProvider(String name, boolean checked) {
        if (checked) {
            mCheckedProviders.add(name);
        } else {
            mCheckedProviders.remove(name);
        }
    }

    public boolean isProviderChecked(String name) {
        return mCheckedProviders.contains(name);
    }
}
