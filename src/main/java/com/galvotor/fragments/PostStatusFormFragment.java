/*
 * Extends the shared post form with social sharing checkboxes for Facebook, Twitter and LinkedIn,
 * backed by a Janrain provider list. Once the activity exists it initializes Janrain Engage and
 * starts loading providers into the view model. When the base form finishes loading, an observer
 * on the provider items stores them in mData and syncs each checkbox, the sharing rows, the image
 * preview and the root view. Checkbox clicks record the choice in mData and start a link flow for
 * unlinked providers. updatePostData writes the content back and, for new posts, the ids of the
 * ticked providers. Each checkbox tag holds a provider name, which is the key into mData and into
 * JanrainProviderDTO.PROVIDER_IDS.
 */
package com.galvotor.fragments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.janrain.android.engage.JREngage;
import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.dto.JanrainProviderDTO;
import com.galvotor.db.models.Post;
import com.galvotor.db1.vo.JanrainProviderListItem;
import com.galvotor.uiactions.JanrainAuthLinkUiAction;
import com.galvotor.viewhelpers.PostFormData;
import com.galvotor.viewmodels.JanrainProviderListViewModel;

import java.util.ArrayList;
import java.util.List;

public class PostStatusFormFragment extends PostFormFragment {

    private static final String ENGAGE_APP_ID = "YOUR_ENGAGE_APP_ID";
    private static final String ENGAGE_TOKEN_URL = "";

    /**
     * Created in onActivityCreated and passed to JanrainAuthLinkUiAction, so onActivityCreated
     * must run before any checkbox click.
     */
    private JanrainProviderListViewModel viewModel;

    /**
     * Listed in the same order as sharingViews, because onLoadFinished pairs a checkbox with its
     * row by list index.
     */
    @BindViews({R.id.post_facebook_check, R.id.post_twitter_check, R.id.post_linkedin_check})
    List<CheckBox> sharingCheckBoxes;

    @BindViews({R.id.post_facebook, R.id.post_twitter, R.id.post_linkedin})
    List<View> sharingViews;

    @BindView(R.id.post_sharing_option_container)
    LinearLayout sharingOptionsContainer;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_post_status_form;
    }

    @Override
    public String getPostType() {
        return "status";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        JREngage.initInstance(getActivity(), ENGAGE_APP_ID, ENGAGE_TOKEN_URL, null);

        viewModel = ViewModelProviders.of(this).get(JanrainProviderListViewModel.class);
        viewModel.load(this.getConfig());
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so isChecked() here already gives
     * the new state.
     */
    @OnClick({R.id.post_facebook_check, R.id.post_twitter_check, R.id.post_linkedin_check})
    public void onCheckboxClick(View clickedView) {
        String providerName = (String)clickedView.getTag();
        final CheckBox clickedCheckbox = (CheckBox)clickedView;

        if (clickedCheckbox.isChecked()) {
            final JanrainProviderListItem clickedProvider = mData.getProviderByName(providerName);
            // The checked flag goes into mData even for an unlinked provider. When the observer
            // later sees that provider as linked, it ticks the box again because this flag is
            // still set.
            mData.checkProvider(providerName, true);

            if (!clickedProvider.isLinked()) {
                final BaseActivity baseActivity = (BaseActivity)getActivity();

                JanrainAuthLinkUiAction linkProviderAction = new JanrainAuthLinkUiAction(baseActivity, viewModel, clickedProvider);
                linkProviderAction.execute();

                // Clearing the tick keeps an unlinked provider out of updatePostData until linking
                // succeeds and the provider list is delivered again.
                clickedCheckbox.setChecked(false);
            }
        } else {
            mData.checkProvider(providerName, false);
        }
    }

    /**
     * Reads mData right after super returns, so it relies on the base load having filled it. The
     * observer is tied to this fragment's lifecycle and runs again on each new provider list.
     */
    @Override
    public void onLoadFinished(PostFormData postData) {
        super.onLoadFinished(postData);

        final Post post = mData.getPost();

        mContentEditText.setText(post.getContent());

        viewModel.getItems().observe(this, new Observer<List<JanrainProviderListItem>>() {
            @Override
            public void onChanged(@Nullable List<JanrainProviderListItem> items) {
                // If no form data is present, the observer does nothing, and that includes leaving
                // the root view hidden.
                if (mData != null) {
                    mData.setProviders(items);

                    // First pass: a box stays ticked only if its provider is in the list, is
                    // checked in mData and is linked. For example, a Twitter box checked in mData
                    // but not linked ends up unticked.
                    for (int i = 0; i < sharingCheckBoxes.size(); i++) {
                        final CheckBox checkbox = sharingCheckBoxes.get(i);
                        final String providerName = (String)checkbox.getTag();
                        final JanrainProviderListItem provider = mData.getProviderByName(providerName);

                        if ((provider != null) && mData.isProviderChecked(providerName) && provider.isLinked()) {
                            checkbox.setChecked(true);
                        } else {
                            checkbox.setChecked(false);
                        }
                    }

                    // Sharing is offered only when the post is new and at least one provider was
                    // loaded. When an existing post is edited, the whole container is hidden.
                    if (mData.getPost().isNewRecord() && (mData.getProviders().size() > 0)) {
                        sharingOptionsContainer.setVisibility(View.VISIBLE);

                        for (int i = 0; i < sharingCheckBoxes.size(); i++) {
                            final CheckBox checkbox = sharingCheckBoxes.get(i);
                            final View sharingOptionView = sharingViews.get(i);
                            final String providerName = (String)checkbox.getTag();
                            final JanrainProviderListItem provider = mData.getProviderByName(providerName);

                            // A provider missing from the list loses both its row and its tick, so
                            // updatePostData cannot pick it up.
                            if (provider == null) {
                                sharingOptionView.setVisibility(View.GONE);
                                checkbox.setChecked(false);
                            } else {
                                sharingOptionView.setVisibility(View.VISIBLE);

                                final long providerId = JanrainProviderDTO.PROVIDER_IDS.get(providerName);
                                boolean sharingCheckedBoolean = false;

                                // This second pass also honors sharing options already saved on
                                // the post. If Facebook is linked and the post's options hold the
                                // Facebook id, the box is ticked even though mData has no checked
                                // flag for it.
                                if (provider.isLinked() &&
                                    (post.getSharingOptions().contains(providerId) || mData.isProviderChecked(providerName)))
                                {
                                    sharingCheckedBoolean = true;
                                }
                                checkbox.setChecked(sharingCheckedBoolean);
                            }
                        }
                    } else {
                        sharingOptionsContainer.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(post.getImageUri())) {
                        mImagePreviewLayout.setVisibility(View.VISIBLE);
                        loadImage(mImagePreviewView, post.getImageUri(), R.drawable.image);
                    } else {
                        mImagePreviewLayout.setVisibility(View.GONE);
                    }

                    // open the image picker once for a new post when requested by the fragment args
                    if (mData.getPost().isNewRecord() && getFragmentArgs().getBoolean("SHOW_IMAGE_PICKER", false)) {
                        // The flag is reset before the picker opens, so later emissions of the
                        // provider list do not open the picker again.
                        getFragmentArgs().putBoolean("SHOW_IMAGE_PICKER", false);
                        onAddPhotoClick(mAddPhotoBtn);
                    }

                    // The form becomes visible only from inside the observer, after provider items
                    // have arrived and form data is present.
                    mRootView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Content is always copied back. For new posts only, the sharing options are rebuilt from the
     * ticked boxes in list order, so ticked Facebook and LinkedIn give [Facebook id, LinkedIn id].
     * An existing post keeps its saved options.
     */
    @Override
    public void updatePostData() {
        Post post = mData.getPost();

        post.setContent(this.mContentEditText.getText().toString());

        if (post.isNewRecord()) {
            final List<Long> sharingOptions = new ArrayList<>();

            for (CheckBox checkbox : sharingCheckBoxes) {
                if (checkbox.isChecked()) {
                    final String providerName = (String)checkbox.getTag();
                    final Long providerId = JanrainProviderDTO.PROVIDER_IDS.get(providerName);
                    sharingOptions.add(providerId);
                }
            }

            post.setSharingOptions(sharingOptions);
        }
    }
}
