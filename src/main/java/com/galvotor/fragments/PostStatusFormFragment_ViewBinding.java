/*
 * Binds PostStatusFormFragment's sharing views to its fields and sends clicks on the three sharing
 * checkboxes to onCheckboxClick, on top of the bindings made by the parent binding. The
 * constructor looks up each view as a required view in source. It keeps the three clicked views so
 * that unbind can detach their listeners. unbind undoes all of this, then hands over to the
 * parent, and a second call throws.
 */
package com.galvotor.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvotor.R;

public class PostStatusFormFragment_ViewBinding extends PostFormFragment_ViewBinding {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private PostStatusFormFragment target;

    private View linkedinCheckView;
    private View twitterCheckView;
    private View facebookCheckView;

    @UiThread
    public PostStatusFormFragment_ViewBinding(final PostStatusFormFragment target, View source) {
        super(target, source);

        this.target = target;

        target.sharingOptionsContainer = Utils.findRequiredViewAsType(source, R.id.post_sharing_option_container, "field 'sharingOptionsContainer'", LinearLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.post_facebook_check, "method 'onCheckboxClick'");
        facebookCheckView = view;
        // The debouncing listener filters out rapid repeat clicks before calling the fragment.
        // Each listener captures target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckboxClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.post_twitter_check, "method 'onCheckboxClick'");
        twitterCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckboxClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.post_linkedin_check, "method 'onCheckboxClick'");
        linkedinCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckboxClick(p0);
            }
        });

        // Listed in Facebook, Twitter, LinkedIn order, the same order as sharingCheckBoxes,
        // because the fragment pairs the two lists by index.
        target.sharingViews = Utils.listOf(
                Utils.findRequiredView(source, R.id.post_facebook, "field 'sharingViews'"),
                Utils.findRequiredView(source, R.id.post_twitter, "field 'sharingViews'"),
                Utils.findRequiredView(source, R.id.post_linkedin, "field 'sharingViews'")
        );
        target.sharingCheckBoxes = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.post_facebook_check, "field 'sharingCheckBoxes'", CheckBox.class),
                Utils.findRequiredViewAsType(source, R.id.post_twitter_check, "field 'sharingCheckBoxes'", CheckBox.class),
                Utils.findRequiredViewAsType(source, R.id.post_linkedin_check, "field 'sharingCheckBoxes'", CheckBox.class)
        );
    }

    @Override
    public void unbind() {
        PostStatusFormFragment target = this.target;
        // Guards against a second unbind, which would otherwise call into listeners on views that
        // were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sharingOptionsContainer = null;
        target.sharingViews = null;
        target.sharingCheckBoxes = null;

        // Removing the listeners drops the views' hold on target through the anonymous classes
        // that captured it.
        facebookCheckView.setOnClickListener(null);
        facebookCheckView = null;
        twitterCheckView.setOnClickListener(null);
        twitterCheckView = null;
        linkedinCheckView.setOnClickListener(null);
        linkedinCheckView = null;

        // The subclass clears its own bindings first, then the parent clears the base form's
        // bindings.
        super.unbind();
    }
}
