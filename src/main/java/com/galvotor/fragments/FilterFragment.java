/*
 * Subclasses add FilterComponents in setupFilterComponents. The base class inflates the shared
 * layout, wires the apply button and saves each component's state. The target fragment must be an
 * ItemSearchListFragment, because both the options and the reload go through a cast to it.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.components.FilterComponent;
import com.galvotor.config.Config;
import com.galvotor.options.Options;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter screen of a list, its target fragment. Apply puts what its components hold into the
 * list's Options, reloads the list and returns to it.
 */
public abstract class FilterFragment extends DialogFragment {
    private final List<FilterComponent> mComponents = new ArrayList<FilterComponent>();

    public abstract void setupFilterComponents(View fragmentView, Bundle savedInstanceState);

    public Config getConfig() {
        return ((BaseActivity) getActivity()).getConfig();
    }

    public Options getOptions() {
        return ((ItemSearchListFragment) getTargetFragment()).getOptions();
    }

    public void addComponent(FilterComponent component) {
        mComponents.add(component);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        // Cleared first because onCreateView can run again for the same fragment, and the list
        // would otherwise keep components from the old view.
        mComponents.clear();
        setupFilterComponents(view, savedInstanceState);
        view.findViewById(R.id.filter_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Components write into the list's live Options before the restart, so the new
                // loader builds its URI from the new choices.
                for (FilterComponent component : mComponents) {
                    component.apply(getOptions());
                }
                ((ItemSearchListFragment) getTargetFragment()).restartLoader();
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (FilterComponent component : mComponents) {
            // Each component writes its own keys into the shared bundle, and setupFilterComponents
            // later receives that bundle as savedInstanceState.
            component.saveState(outState);
        }
    }
}
