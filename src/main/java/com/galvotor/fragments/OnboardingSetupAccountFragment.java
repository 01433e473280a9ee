package com.galvotor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.config.Config;
import com.galvotor.databinding.FragmentOnboardingSetupAccountBinding;
import com.galvotor.db.models.Theme;
import com.galvotor.viewmodels.OnboardingSetupAccountViewModel;

/**
 * The set-up-account step, shown after a login whose user has no password yet.
 */
public class OnboardingSetupAccountFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The session of the login that just ended, newer than the activity's Config.
        Config config = new Config(getActivity());
        FragmentOnboardingSetupAccountBinding binding = FragmentOnboardingSetupAccountBinding.inflate(inflater, container, false);
        binding.setFragment(this);
        binding.setViewModel(new OnboardingSetupAccountViewModel(this, config));
        binding.setThemeSettings(Theme.findSettings(config.getAppConfig().getPrefsManager()));
        return binding.getRoot();
    }
}
