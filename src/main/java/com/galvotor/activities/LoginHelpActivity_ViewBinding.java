/*
 * Connects the reset-password button in the login help layout to requestResetPassword and removes
 * that connection in unbind. By default, the view is searched in the activity's decor view, and
 * clicks go through a debouncing ButterKnife listener, so a repeated tap before the first is
 * handled is dropped.
 */
package com.galvotor.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvotor.R;

public class LoginHelpActivity_ViewBinding implements Unbinder {
  private LoginHelpActivity target;

  private View requestResetPasswordButton;

  @UiThread
  public LoginHelpActivity_ViewBinding(LoginHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginHelpActivity_ViewBinding(final LoginHelpActivity target, View source) {
    this.target = target;

    View view;
    // A missing button makes this throw, and the text names the method in the error.
    view = Utils.findRequiredView(source, R.id.request_reset_password_button, "method 'requestResetPassword'");
    requestResetPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestResetPassword(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding can happen only once; a second call throws. After it, the listener and button
    // reference are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    requestResetPasswordButton.setOnClickListener(null);
    requestResetPasswordButton = null;
  }
}
