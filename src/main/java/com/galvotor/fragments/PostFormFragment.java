/*
 * Base of the post editors. Subclasses supply the layout, the post type and the copying of their
 * fields into the post. This class inflates and binds the views, builds the form data from the
 * args and sends the post. The order is onCreateView (root hidden, views bound), then onStart
 * (mData built once), then the toolbar's save, which needs mData. Picking an image writes its URI
 * straight into mData's post. The request runs on an AsyncTask whose result string is null on
 * success and otherwise the message to show.
 */
package com.galvotor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.config.Config;
import com.galvotor.db.models.Post;
import com.galvotor.util.Log;
import com.galvotor.viewhelpers.PostFormData;

import java.io.IOException;
import java.io.InputStream;

/**
 * A post's form: a new post about the item in the fragment args (about_id, about_type_id), with an
 * image picked from the device. The toolbar's post action sends it to the server, then closes the
 * screen.
 */
public abstract class PostFormFragment extends BaseFragment {
    private static final String TAG = "PostFormFragment";
    /**
     * Request code matched in onActivityResult to recognise the image picker's result.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    /**
     * Null until onLoadFinished runs; the post action and onActivityResult read it.
     */
    PostFormData mData;
    View mRootView;

    @BindView(R.id.post_content)
    EditText mContentEditText;

    @BindView(R.id.post_image_preview_layout)
    View mImagePreviewLayout;

    @BindView(R.id.post_image_preview)
    ImageView mImagePreviewView;

    @BindView(R.id.post_add_photo)
    View mAddPhotoBtn;

    private Unbinder mUnbinder;

    public abstract int getLayoutResId();

    public abstract String getPostType();

    /** Copies the form into mData's post before it is sent. */
    public abstract void updatePostData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the post action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        // Subclasses show it once the form has what it needs
        mRootView.setVisibility(View.INVISIBLE);
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Here, after subclasses set up in onActivityCreated what onLoadFinished uses
        if (mData == null) {
            Bundle args = getFragmentArgs();
            // A missing about_id or about_type_id in the args reads as 0.
            onLoadFinished(new PostFormData(new Post(args.getLong("about_id"), args.getInt("about_type_id"))));
        }
    }

    public void onLoadFinished(PostFormData postData) {
        mData = postData;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the bound views are released here; the view fields
        // stay null until the next onCreateView.
        mUnbinder.unbind();
    }

    /**
     * The base post is built from these args; public and overridable, so a subclass can return
     * others.
     */
    public Bundle getFragmentArgs() {
        return getArguments();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Its title comes through Config's t lookup, and SHOW_AS_ACTION_ALWAYS keeps it in the
        // toolbar instead of the overflow.
        menu.add(0, R.id.menu_post_save, 0, getConfig().t(R.string.actions_post)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ignored until mData exists, so tapping the action before onStart has built the data
        // falls through to super.
        if (item.getItemId() == R.id.menu_post_save && mData != null) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Sends the post; the screen closes once the server keeps it, else shows the server's message. */
    public void save() {
        // Runs first, so the post read on the next line already holds the form's content.
        updatePostData();
        final Post post = mData.getPost();
        final String type = getPostType();
        // Post, type and config are captured on the UI thread; the background step reads no
        // fragment fields.
        final Config config = getConfig();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    Galvotor.getInstance(config.getAppConfig().getApiConfig()).getService().createPost(type, post.getAboutId(),
                            post.getAboutTypeId(), post.getContent(), post.getImageUri(), post.getSharingOptions());
                    return null;
                } catch (GalvotorError e) {
                    Log.e(TAG, e.toString(), e);
                    // Returns the server's error body when there is one, else the generic retry
                    // text; either non-null string marks a failure for onPostExecute.
                    return e.getErrorBody() != null ? e.getErrorBody() : config.t(R.string.errors_try_again);
                }
            }

            @Override
            protected void onPostExecute(String error) {
                // The fragment may be detached while the request runs; then there is no activity
                // to show the result in or to finish.
                if (getActivity() == null) {
                    return;
                }
                if (error != null) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                } else {
                    getActivity().finish();
                }
            }
        }.execute();
    }

    @OnClick(R.id.post_add_photo)
    public void onAddPhotoClick(View view) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick that carries data is used; cancelling leaves the post without an
        // image.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            // Stored on the post as a string; this is the value createPost sends later.
            String imageUri = data.getData().toString();
            mData.getPost().setImageUri(imageUri);
            mImagePreviewLayout.setVisibility(View.VISIBLE);
            loadImage(mImagePreviewView, imageUri, R.drawable.image);
        }
    }

    /** Shows the placeholder until the image at the URI is read. */
    public void loadImage(ImageView imageView, String uri, int placeholderResId) {
        imageView.setImageResource(placeholderResId);
        // Reads and decodes on the calling thread; try-with-resources closes the stream even when
        // decoding throws.
        try (InputStream in = getActivity().getContentResolver().openInputStream(Uri.parse(uri))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode, and the placeholder then stays.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (IOException | SecurityException e) {
            // An unreadable or forbidden URI is only logged, and the placeholder stays shown.
            Log.e(TAG, e.toString(), e);
        }
    }
}
