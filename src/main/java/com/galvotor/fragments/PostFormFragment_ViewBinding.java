/*
 * Connects PostFormFragment's view fields to the views under its root, and clears them again in
 * unbind. The constructor fails if any of the four views is missing. unbind can run only once: it
 * nulls the target first, so a second call throws.
 */
package com.galvotor.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvotor.R;

/**
 * Binds the base post form's views and routes the add-photo click to onAddPhotoClick.
 */
public class PostFormFragment_ViewBinding implements Unbinder {
    private PostFormFragment target;

    /**
     * Kept so that unbind can remove the click listener from the same view.
     */
    private View addPhotoView;

    @UiThread
    public PostFormFragment_ViewBinding(final PostFormFragment target, View source) {
        this.target = target;

        View view;
        target.mContentEditText = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'mContentEditText'", EditText.class);
        target.mImagePreviewLayout = Utils.findRequiredView(source, R.id.post_image_preview_layout, "field 'mImagePreviewLayout'");
        target.mImagePreviewView = Utils.findRequiredViewAsType(source, R.id.post_image_preview, "field 'mImagePreviewView'", ImageView.class);
        // This view fills both a field and a click handler, hence the combined description used in
        // the missing-view error.
        view = Utils.findRequiredView(source, R.id.post_add_photo, "field 'mAddPhotoBtn' and method 'onAddPhotoClick'");
        target.mAddPhotoBtn = view;
        addPhotoView = view;
        // The debouncing listener drops a second click that comes right after the first, so a fast
        // double tap opens the picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddPhotoClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PostFormFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentEditText = null;
        target.mImagePreviewLayout = null;
        target.mImagePreviewView = null;
        target.mAddPhotoBtn = null;

        // Removing the listener drops its reference to the fragment.
        addPhotoView.setOnClickListener(null);
        addPhotoView = null;
    }
}
