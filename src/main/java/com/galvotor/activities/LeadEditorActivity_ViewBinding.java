/*
 * Connects the submit, lookup-by-email and cancel buttons in the lead editor layout to the
 * activity's submit, lookup and cancel methods. It removes those connections again in unbind. By
 * default, views are searched in the activity's decor view, and each click goes through a
 * debouncing ButterKnife listener.
 */
package com.galvotor.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvotor.R;

public class LeadEditorActivity_ViewBinding implements Unbinder {
  private LeadEditorActivity target;

  private View leadAddSubmitButton;
  private View lookupByEmailButton;
  private View leadAddCancelButton;

  @UiThread
  public LeadEditorActivity_ViewBinding(LeadEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeadEditorActivity_ViewBinding(final LeadEditorActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes this throw, and the text names the method in the error.
    view = Utils.findRequiredView(source, R.id.lead_add_submit_button, "method 'submit'");
    leadAddSubmitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lookup_by_email_button, "method 'lookup'");
    lookupByEmailButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookup(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lead_add_cancel_button, "method 'cancel'");
    leadAddCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding can happen only once; a second call throws. After it, all three listeners and view
    // references are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    leadAddSubmitButton.setOnClickListener(null);
    leadAddSubmitButton = null;
    lookupByEmailButton.setOnClickListener(null);
    lookupByEmailButton = null;
    leadAddCancelButton.setOnClickListener(null);
    leadAddCancelButton = null;
  }
}
