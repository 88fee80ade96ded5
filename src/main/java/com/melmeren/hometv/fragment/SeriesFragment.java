/*
 * Shows the series catalogue in a grid and lets the user narrow it by submitting a search or
 * picking a genre radio button. onViewCreated builds both view models, prepares the grid and its
 * adapter, wires the search field, loads every series and then loads the genres. All three list
 * sources (every series, search results and genre filter) are observed with the fragment as
 * lifecycle owner and feed the same adapter, so the grid shows whichever source emitted last.
 * Tapping a cell opens the detail screen for that series' URL, with a shared poster transition.
 */
package com.melmeren.hometv.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import butterknife.BindView;

import com.maven.hometv.R;
import com.melmeren.hometv.activities.SeriesDetailsActivity;
import com.melmeren.hometv.adapter.SeriesAdapter;
import androidx.recyclerview.widget.GridLayoutManager;

import factory.ViewModelFactory;

import genres.GenreViewModel;

import helpers.PrefUtils;
import helpers.ScreenUtils;

import model.Genre;
import model.Series;

import obfuse3.obfuse.StringPool;

import dagger.android.support.AndroidSupportInjection;

import series.SeriesViewModel;

import java.util.List;

/**
 * Also acts as the adapter's click listener, so the adapter set up in setupRecyclerView reports
 * taps back to onItemClick.
 */
public class SeriesFragment extends BaseFragment implements SeriesAdapter.OnItemClickListener {

    @BindView(R.id.rv_movies)
    RecyclerView mSeriesRV;
    @BindView(R.id.pac_content)
    RadioGroup radioGroup;
    @BindView(R.id.search_view)
    SearchView searchView;
    /**
     * Read in onViewCreated to build both view models, so it must be set by then; the injection
     * call in onCreate runs before that point.
     */
    ViewModelFactory viewModelFactory;

    private SeriesViewModel seriesViewModel;
    private GenreViewModel genreViewModel;
    // recycler view
    private SeriesAdapter seriesAdapter;

    /**
     * Styles the search field's text, hint and icons, and sends a submitted query to the view
     * model; typing alone does nothing.
     */
    private void initSearchView() {

        EditText editText = searchView.findViewById(R.id.search_src_text);
        editText.setTextColor(getResources().getColor(R.color.colorPrimary));
        editText.setHintTextColor(getResources().getColor(R.color.grey_light));
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });

        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp); // set the icon
        ImageView searchButton = searchView.findViewById(R.id.search_button); // get the reference of the search icon
        searchButton.setImageResource(R.drawable.ic_search_white_24dp); // set the icon

        // Expands the field so the text box shows at once, then drops focus so the keyboard does
        // not open until the box is tapped.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A blank submit brings back the full list instead of searching for an empty
                // string.
                if (!query.isEmpty()) {
                    seriesViewModel.search(query);
                    // Clears earlier observers first; otherwise each submit would add another
                    // observer and setItems would run once per past search.
                    seriesViewModel.getSearchResults().removeObservers(SeriesFragment.this);
                    seriesViewModel.getSearchResults().observe(SeriesFragment.this, new Observer<List<Series>>() {
                        @Override
                        public void onChanged(List<Series> series) {
                            seriesAdapter.setItems(series);
                        }
                    });
                } else loadAllSeries();
                // Returning false leaves the SearchView to run its own default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });
    }

    /**
     * Asks the view model to reload and then re-observes its series list, removing old observers
     * first so a repeat call keeps a single observer.
     */
    private void loadAllSeries() {
        seriesViewModel.refreshSeries();
        seriesViewModel.getSeries().removeObservers(this);
        seriesViewModel.getSeries().observe(this, new Observer<List<Series>>() {
            @Override
            public void onChanged(List<Series> series) {
                seriesAdapter.setItems(series);
            }
        });
    }

    /**
     * The genre id arrives from the checked radio button; one special id means no filter and
     * reloads the whole list, and any other id asks the view model to filter by it.
     */
    private void filterSeries(String genre) {
        // For the special id the full list is reloaded and the grid scrolls back to the first
        // cell, matching the filtered branch.
        if (genre.equals(StringPool.sDCyUS())) {
            try {
                seriesViewModel.refreshSeries();
                seriesViewModel.getSeries().removeObservers(this);
                seriesViewModel.getSeries().observe(this, new Observer<List<Series>>() {
                    @Override
                    public void onChanged(List<Series> series) {
                        seriesAdapter.setItems(series);
                        mSeriesRV.smoothScrollToPosition(0);
                    }
                });
            } catch (Exception ignored) {
            }
        } else {
            // Same pattern as the search: start the filter, drop stale observers, observe the
            // filtered list and jump to the top on each change.
            seriesViewModel.filterByGenre(genre);
            seriesViewModel.getFilteredSeries().removeObservers(this);
            seriesViewModel.getFilteredSeries().observe(this, new Observer<List<Series>>() {
                @Override
                public void onChanged(List<Series> series) {
                    seriesAdapter.setItems(series);
                    mSeriesRV.smoothScrollToPosition(0);
                }
            });
        }

    }

    /**
     * Genres are observed without removing earlier observers, so it relies on being called once
     * per view creation, and a null list adds no buttons.
     */
    private void loadGenres() {
        genreViewModel.loadGenres();
        genreViewModel.getGenres().observe(this, new Observer<List<Genre>>() {
            @Override
            public void onChanged(List<Genre> genres) {
                if (genres != null) {
                    addGenreButtons(genres);
                }
            }
        });
    }

    /**
     * Inflates one radio button per genre and gives it the genre's list index as its view id,
     * which the check listener uses to look the genre up again.
     */
    private void addGenreButtons(final List<Genre> genres) {
        for (int i = 0; i < genres.size(); i++) {
            RadioButton genreButton =
                    (RadioButton) LayoutInflater.from(getActivity())
                            .inflate(R.layout.package_item, radioGroup, false); //radioGroup is your radio group
            genreButton.setText(genres.get(i).getName());
            // The id doubles as an index into genres, e.g. the third genre gets id 2 and
            // genres.get(2) is read when it is checked.
            genreButton.setId(i);

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Margins are 3 dp on left, top and right converted to pixels, with no bottom margin.
            params.setMargins(PrefUtils.dpToPx(getActivity(), 3), PrefUtils.dpToPx(getActivity(), 3), PrefUtils.dpToPx(getActivity(), 3), 0);
            radioGroup.addView(genreButton, params);
        }
        // Registered after all buttons are added, so adding them triggers no filtering; only a
        // real check change does.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                Genre genre = genres.get(checkedId);
                filterSeries(genre.getId());
            }
        });
        if (genres.size() > 0) {
            // Starts on the second genre when there are at least two and on the first otherwise:
            // with 5 genres it checks id 1, with 1 genre it checks id 0, and this check fires the
            // listener, so an initial filter is applied.
            radioGroup.check(Math.min(1, genres.size() - 1));
            radioGroup.requestFocus();
        }
    }

    /**
     * Opens the soft keyboard for the given view; nothing happens if the input method service
     * cannot be obtained.
     */
    private void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getActivity().getSystemService(
                        StringPool.Mosn());
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmen_movies;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both view models come from the same factory and are scoped to this fragment, so they
        // live as long as it does.
        seriesViewModel = ViewModelProviders.of(this, viewModelFactory).get(SeriesViewModel.class);
        genreViewModel = ViewModelProviders.of(this, viewModelFactory).get(GenreViewModel.class);

        // The adapter must exist before loadAllSeries and loadGenres, since their observers call
        // setItems on it and the genre check triggers a filter right away.
        setupRecyclerView();
        initSearchView();
        loadAllSeries();
        loadGenres();
    }

    public void setupRecyclerView() {
        // The column count comes from the screen size, so wider screens get more columns in the
        // vertical grid.
        int numberOfColumns = ScreenUtils.calculateSpanCount(getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), numberOfColumns, GridLayoutManager.VERTICAL, false);
        mSeriesRV.setLayoutManager(gridLayoutManager);
        // Tells the list that item changes do not alter its own size, which lets it skip
        // re-measuring itself on each update.
        mSeriesRV.setHasFixedSize(true);
        seriesAdapter = new SeriesAdapter(getActivity(), this);
        mSeriesRV.setAdapter(seriesAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        Series series = seriesAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), SeriesDetailsActivity.class);
        String url = series.getUrl();
        intent.putExtra(StringPool.OY(), url);
        ActivityOptions options;
        // Uses the poster image inside the tapped cell as the shared element under the transition
        // name from resources, so the detail screen can animate it in.
        options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.iv_poster),
                getString(R.string.transition_poster));
        startActivity(intent, options.toBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidSupportInjection.inject(this);
    }
}
