/*
 * Connects the select-tags and skip buttons in the activity's layout to saveSelection and skip. It
 * removes those connections again in unbind. By default, views are searched in the activity's
 * decor view. Both listeners are debouncing ButterKnife listeners, so a second tap arriving before
 * the first is handled is dropped.
 */
package com.galvotor.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvotor.R;

public class InterestTagListActivity_ViewBinding implements Unbinder {
  private InterestTagListActivity target;

  private View selectTags;
  private View skipButton;

  @UiThread
  public InterestTagListActivity_ViewBinding(InterestTagListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterestTagListActivity_ViewBinding(final InterestTagListActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the view is missing, and the text given names the method in that error.
    view = Utils.findRequiredView(source, R.id.select_tags, "method 'saveSelection'");
    selectTags = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_button, "method 'skip'");
    skipButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding can happen only once; a second call throws. After it, the listeners and view
    // references are cleared, so the binding no longer holds the activity or its buttons.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    selectTags.setOnClickListener(null);
    selectTags = null;
    skipButton.setOnClickListener(null);
    skipButton = null;
  }
}
