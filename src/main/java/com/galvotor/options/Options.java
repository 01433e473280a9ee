/*
 * Keeps a screen's list query options (search terms, sort index and selected tags) in an Android
 * Bundle, then turns them into a sort clause and URI query parameters. Subclasses supply the sort
 * options and the default index. setFragmentArguments loads OptionDefaults from menu item
 * parameters, which can override that index and add tags and a tag purpose. A sort index equal to
 * the option count marks search ranking. The terms, tags and sort accessors read the Bundle field
 * directly, so setArgs or getArgs must run first.
 */
package com.galvotor.options;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.config.Config;
import com.galvotor.db.models.Tag;
import com.galvotor.util.DBUtils;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class Options {
  public static final String SORT_INDEX_PARAM = "sort_index";
  public static final String TAGS_PARAM = "tags";

  private Config mConfig;
  private Bundle mArgs;
  private String mKeyPrefix;
  /**
   * Maps each short key to its full prefixed key; getKey fills it.
   */
  private Map<String, String> mKeys = new HashMap<String, String>();
  protected OptionDefaults mDefaults;

  public abstract int getDefaultSortIndex();
  public abstract List<String> getSortOptions();

  public void setFragmentArguments(Bundle args) {
    String menuItemParamsJson = null;
    if (args != null)
      menuItemParamsJson = args.getString("MENU_ITEM_PARAMETERS");

    // A null args Bundle passes null JSON; the subclass sort mapping is passed along with it.
    mDefaults = OptionDefaults.initFromMenuItemParameters(getConfig(), menuItemParamsJson, getSortMapping());
  }

  /**
   * Returns null unless a subclass overrides it; only setFragmentArguments uses it.
   */
  public Map<String, Integer> getSortMapping() {
    return null;
  }

  public Config getConfig() {
    return mConfig;
  }

  public void setConfig(Config config) {
    mConfig = config;
  }

  public Context getContext() {
    return getConfig().getContext();
  }

  public Resources getResources() {
    return getContext().getResources();
  }

  public void setArgs(Bundle args) {
    mArgs = args;
  }

  public Bundle getArgs() {
    // Created on first use so the typed get and put helpers work before setArgs is called.
    if (mArgs == null)
      mArgs = new Bundle();

    return mArgs;
  }

  public int getInt(String key, int defaultValue) {
    return getArgs().getInt(getKey(key), defaultValue);
  }

  public void putInt(String key, int value) {
    getArgs().putInt(getKey(key), value);
  }

  public long getLong(String key, long defaultValue) {
    return getArgs().getLong(getKey(key), defaultValue);
  }

  public void putLong(String key, long value) {
    getArgs().putLong(getKey(key), value);
  }

  public String getString(String key, String defaultValue) {
    return getArgs().getString(getKey(key), defaultValue);
  }

  public void putString(String key, String value) {
    getArgs().putString(getKey(key), value);
  }

  public String getKeyPrefix() {
    // The prefix is the concrete subclass's canonical name, so different option subclasses sharing
    // one Bundle do not collide.
    if (mKeyPrefix == null)
      mKeyPrefix = getClass().getCanonicalName();

    return mKeyPrefix;
  }

  public String getKey(String key) {
    String fullKey = mKeys.get(key);

    if (fullKey == null) {
      // For example, key "terms" in a subclass named a.b.SearchOptions becomes
      // "a.b.SearchOptions_terms".
      fullKey = getKeyPrefix() + "_" + key;
      mKeys.put(key, fullKey);
    }

    return fullKey;
  }


  public String getTerms() {
    return mArgs.getString(getKey("terms"));
  }

  public void setTerms(String terms) {
    String termsKey = getKey("terms");
    mArgs.putString(termsKey, terms);

    int sortIndex = getSortIndex();
    int numSortOptions = getSortOptions().size();

    // Clearing the terms resets the sort only when it sat on the search-ranking slot, so a sort
    // the user chose is left alone.
    if (TextUtils.isEmpty(terms)) {
      if (sortIndex == numSortOptions)
        setSortIndex(getBaseDefaultSortIndex());
    } else {
      // set sort so search results ranked higher
      setSortIndex(numSortOptions);
    }
  }

  public List<Tag> getTags() {
    List<Tag> tags = null;
    String jsonStr = mArgs.getString(getKey(TAGS_PARAM));

    // A missing or empty stored string gives an empty list instead of null, and so does a null
    // parse result.
    if (!TextUtils.isEmpty(jsonStr))
      tags = Tag.listFromJson(jsonStr);

    if (tags == null)
      tags = new ArrayList<Tag>();

    return tags;
  }

  public void setTags(List<Tag> tags) {
    mArgs.putString(getKey(TAGS_PARAM), Tag.listToJson(tags));
  }

  public int getSortIndex() {
    int baseDefaultIndex = getBaseDefaultSortIndex();

    return mArgs.getInt(getKey(SORT_INDEX_PARAM), baseDefaultIndex);
  }

  public int getBaseDefaultSortIndex() {
    int baseIndex = getDefaultSortIndex();

    // Menu item defaults win unless they are absent or set to -1.
    return mDefaults != null && mDefaults.getSortIndex() != -1 ? mDefaults.getSortIndex() : baseIndex;
  }

  public void setSortIndex(int sortIndex) {
    mArgs.putInt(getKey(SORT_INDEX_PARAM), sortIndex);
  }

  public String[] getSortDisplayOptions() {
    return new String[] {};
  }

  public String getSortBy() {
    List<String> sortOptions = getSortOptions();
    int sortIndex = getSortIndex();
    String sortBy;

    // With three sort options, index 3 is the search slot: non-empty terms give the ranking
    // clause; otherwise the base default is stored and that option is used.
    if (sortIndex < sortOptions.size()) {
      sortBy = sortOptions.get(sortIndex);
    } else {
      String terms = getTerms();

      if (!TextUtils.isEmpty(terms)) {
        sortBy = getSortByForTerms(terms);
      } else {
        int defaultIndex = getBaseDefaultSortIndex();

        // Storing the default means later getSortIndex calls stop returning the out-of-range slot.
        setSortIndex(defaultIndex);
        sortBy = sortOptions.get(defaultIndex);
      }
    }

    return sortBy;
  }

  public String getSortByForTerms(String terms) {
    // Builds an ORDER BY fragment with the LIKE(pattern, value) function form, which yields 1 on a
    // match and lowercases both sides: display values starting with the terms sort first, then
    // values containing them, then the rest alphabetically.
    String escTerms = DBUtils.sqlEscapeString(terms);
    StringBuilder builder = new StringBuilder();
    builder.append("LIKE(LOWER('");
    builder.append(escTerms).append("%'), ");
    builder.append("LOWER(items.display_value)) DESC, ");
    builder.append("LIKE(LOWER('%").append(escTerms).append("%'), ");
    builder.append("LOWER(items.display_value)) DESC, ");
    builder.append("items.display_value ASC");

    return builder.toString();
  }

  public List<Tag> getDefaultTags() {
    return mDefaults != null ? mDefaults.getTags() : new ArrayList<Tag>();
  }

  public Uri buildUri(Uri baseUri) {
    baseUri = getConfig().buildUri(baseUri);
    Map<String, Object> parameters = new HashMap<String, Object>();
    parameters.put("terms", getTerms());
    parameters.put("sort_index", getSortIndex());
    parameters.put("order", getSortBy());
    List<Tag> tags = new ArrayList<Tag>();
    // User tags and default tags are merged, and the id set collapses a tag present in both.
    tags.addAll(getTags());
    tags.addAll(getDefaultTags());
    Set<Long> tagIdSet = Tag.tagIdSetFromTags(tags);

    // The tag parameters, tag_purpose included, are added only when at least one tag id exists.
    if (tagIdSet != null && !tagIdSet.isEmpty()) {
      parameters.put("tag_ids", StringUtils.join(tagIdSet));
      parameters.put("tag_ids_count", tagIdSet.size());
      String tagPurpose = getTagPurpose();
      parameters.put("tag_purpose", tagPurpose);
    }

    return UriUtils.appendParameters(baseUri, parameters);
  }

  public String getTagPurpose() {
    return mDefaults == null || StringUtils.isEmpty(mDefaults.getTagPurpose()) ? null : mDefaults.getTagPurpose();
  }
}
