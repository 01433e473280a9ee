/*
 * Base fragment for screens built from a UiSection. It inflates a layout holding a RecyclerView, a
 * sticky header LinearLayout and a SwipeRefreshLayout, then loads the section with a
 * UiSectionLoader under loader id 0. When the section arrives it is handed to the list adapter,
 * given the shared message handler and told to start its own data loading, and its top sticky
 * group is rendered into the header layout without recycling. Subclasses supply the section type
 * and arguments and may add menu items, refresh behaviour and dividers, calling setupMenu to
 * rebuild the toolbar menu. The handler is paused and resumed with the fragment and cleared on
 * destroy.
 */
package com.galvotor.fragments.ui_sections;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.adapters.UiSectionItemAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.dbext.models.ui_sections.TopStickyGroupSection;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.BaseFragment;
import com.galvotor.fragments.SwipeRefreshRetainedFragment;
import com.galvotor.fragments.SyncTaskRetainedFragment;
import com.galvotor.interfaces.Screen;
import com.galvotor.loaders.UiSectionLoader;
import com.galvotor.ui.DividerItemDecoration;
import com.galvotor.util.Log;
import com.galvotor.util.NetworkUtils;
import com.galvotor.util.UiSectionMessageHandler;

public abstract class ParentSectionFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<UiSection>, SwipeRefreshLayout.OnRefreshListener, SyncTaskRetainedFragment.ResultHandler, Screen {
    private static final String TAG = "ParentSectionFragment";
    public static final int SECTION_UPDATE_DELAY_MILLIS = 500;

    /**
     * Set only in onCreateOptionsMenu or setMenu and null before that, which is how setupMenu
     * knows it cannot build items yet.
     */
    private Menu menu;
    private UiSectionItemAdapter adapter;
    private UiSectionItemAdapter topStickyGroupAdapter;
    private LinearLayoutManager llm;
    private RecyclerView recyclerView;
    private LinearLayout topStickyGroupSectionView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private UiSection section;
    private TopStickyGroupSection topStickyGroupSection;
    private SyncTaskRetainedFragment syncTaskRetainedFragment;
    /**
     * Shared by the section and its top sticky group; it follows this fragment's pause, resume and
     * destroy.
     */
    private UiSectionMessageHandler handler = new UiSectionMessageHandler(this);


    public UiSectionItemAdapter getAdapter() {
        return adapter;
    }

    public UiSection getSection() {
        return section;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return llm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the menu field stays null.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
        setupMenu();
    }

    public void setupMenu() {
        if (getMenu() != null) {
            // Clearing first keeps repeated calls, such as after a subclass loader finishes, from
            // adding duplicate items.
            getMenu().clear();
            setupMenuItems(getMenu());
        }
    }

    /**
     * The default adds nothing; subclasses add items here based on their own fields.
     */
    public void setupMenuItems(Menu menu) {
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so none run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, which has already assigned recyclerView.
        initSyncTaskFragment();
        // The adapter starts without a section; setupSection supplies it once the loader delivers.
        adapter = new UiSectionItemAdapter(null);
        llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        if (showDividers()) recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 15));

        recyclerView.setAdapter(adapter);

        // Initialize the loader if the args contain info needed to query
        // unless it is already running, in which case just reconnect
        if (getArgs() != null) {
            // The base getArgs and each shown override return a new Bundle, so this check passes
            // for them.
            getLoaderManager().initLoader(0, null, this);
        }
    }


    public void restartSectionLoader() {
        if (getArgs() != null) {
            // Unlike initLoader, restartLoader discards any existing loader with id 0 and queries
            // again with the current args.
            getLoaderManager().restartLoader(0, null, this);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.parent_section_rv);
        topStickyGroupSectionView  = (LinearLayout) rootView.findViewById(R.id.top_sticky_section_layout);
        setupSwipeRefreshLayout(rootView);
        return rootView;
    }

    public void setupSwipeRefreshLayout(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // isRefreshable is false by default, so pull-to-refresh stays disabled unless a subclass
        // overrides it.
        if (isRefreshable()) {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setDistanceToTriggerSync(50);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }

    }

    @Override
    public Loader<UiSection> onCreateLoader(int id, Bundle args) {
        // The subclass's section type and a fresh args Bundle decide what the loader builds.
        return new UiSectionLoader(getContext(), getConfig(), getSectionType(), getArgs());
    }

    @Override
    public void onLoadFinished(Loader<UiSection> loader, UiSection section) {
        Log.v(TAG, "Section loaded");
        // A null section is stored but otherwise ignored.
        setupSection(section);
    }

    public void setupSection(UiSection section) {
        this.section = section;
        if (this.section != null) {
            Log.v(TAG, "Section item count before loading data = " + this.section.getItemCount());
            // The handler and adapter are wired before initDataLoading, so the section already has
            // them when its loaders begin.
            this.section.setHandler(handler);
            adapter.setSection(this.section);
            adapter.notifyDataSetChanged();
            this.section.initDataLoading(getLoaderManager());
            setupTopStickySection();
        }
    }

    public void setupTopStickySection() {
        // The sticky group gets the same handler and LoaderManager as the main section; its own
        // adapter is used only to create and bind views.
        topStickyGroupSection = section.getTopStickyGroupSection();
        topStickyGroupSection.setHandler(handler);
        topStickyGroupSection.initDataLoading(getLoaderManager());
        topStickyGroupAdapter = new UiSectionItemAdapter(topStickyGroupSection);
        loadTopStickyGroupSection();
    }

    public void loadTopStickyGroupSection() {
        // Removing old views first makes a repeated call rebuild the header rather than append to
        // it.
        topStickyGroupSectionView.removeAllViews();
        // Loads all items into one layout, unlike the main list which uses a recycler view
        for (int i = 0; i < topStickyGroupAdapter.getItemCount(); i++) {
            int viewType = topStickyGroupAdapter.getItemViewType(i);
            RecyclerView.ViewHolder holder = topStickyGroupAdapter.onCreateViewHolder(topStickyGroupSectionView, viewType);
            topStickyGroupSectionView.addView(holder.itemView);
            topStickyGroupAdapter.onBindViewHolder(holder, i);
        }
    }

    public void loadTopStickyGroupSectionItem(int i) {
        // Index i must match a child added by loadTopStickyGroupSection, which adds children in
        // item order; the new view goes back at the same index so the order is kept.
        topStickyGroupSectionView.removeViewAt(i);
        int viewType = topStickyGroupAdapter.getItemViewType(i);
        RecyclerView.ViewHolder holder = topStickyGroupAdapter.onCreateViewHolder(topStickyGroupSectionView, viewType);
        topStickyGroupSectionView.addView(holder.itemView, i);
        // beforeChange is called on the item before its new view is bound.
        topStickyGroupAdapter.getItem(i).beforeChange();
        topStickyGroupAdapter.onBindViewHolder(holder, i);
    }

    @Override
    public void onLoaderReset(Loader<UiSection> loader) {

    }

    public void initSyncTaskFragment() {
        syncTaskRetainedFragment = SwipeRefreshRetainedFragment.getInstance(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (syncTaskRetainedFragment != null) {
            // Clearing the target means the retained fragment holds no reference to this instance
            // while it is recreated.
            syncTaskRetainedFragment.setTargetFragment(null, 0);
            syncTaskRetainedFragment.updateLayout();
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // The pull gesture's spinner is hidden right away in every case.
        swipeRefreshLayout.setRefreshing(false);

        // Offline devices get a toast and no refresh.
        if (!NetworkUtils.isDeviceOnline(getApplicationContext())) {
            Toast.makeText(getActivity(), getConfig().t(R.string.errors_cannot_sync_device_offline), Toast.LENGTH_SHORT).show();
        } else {
            // refreshData is empty here, so a refresh does nothing unless a subclass overrides it.
            refreshData();
        }
    }

    public void refreshData() {
    }

    @Override
    public void handleResult(DataSyncTask.Result result) {
        // Do nothing, to be extended and implemented in fragments that extend this one
    }

    public void runDataSyncTask(DataSyncTask dataSyncTask) {
        // Tasks are dropped silently if this is called before onActivityCreated has created the
        // retained fragment.
        if (syncTaskRetainedFragment != null) {
            syncTaskRetainedFragment.startTask(dataSyncTask);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen reports it again.
        getBaseActivity().trackScreen(getScreenName());
    }

    public Bundle getArgs() {
        // The default is an empty Bundle, never null.
        return new Bundle();
    }

    public abstract String getSectionType();

    public boolean isRefreshable() {
        return false;
    }

    public boolean showDividers() { return false; }

    public int getLayoutResId() {
        return R.layout.fragment_parent_section;
    }

}
