/*
 * Shows a grid of movies that the user filters by category radio buttons or by a text search, and
 * opens a details screen for a clicked movie. onCreate injects the view model factory.
 * onViewCreated then builds both view models, the grid and the search field, and loads the
 * category list last. Categories arrive through LiveData and become radio buttons, and checking
 * one drives loadMovies. Search results go into the same adapter, so the grid shows whichever
 * source answered last. Each movie loader removes earlier observers before observing, so repeated
 * loads keep one observer per LiveData.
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

import butterknife.BindView;

import com.maven.hometv.R;
import com.melmeren.hometv.activities.MovieDetailsActivity;
import com.melmeren.hometv.adapter.MovieAdapter;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import javax.inject.Inject;

import movies.MovieViewModel;

import obfuse3.obfuse.StringPool;

import dagger.android.support.AndroidSupportInjection;

import category.CategoryViewModel;

import factory.ViewModelFactory;

import base.BaseFragment;

import model.Category;
import model.Movie;

import helpers.PrefUtils;
import helpers.ScreenUtils;

public class MoviesFragment extends BaseFragment implements MovieAdapter.OnItemClickListener {

    private MovieViewModel movieViewModel;
    private CategoryViewModel categoryViewModel;
    private MovieAdapter movieAdapter;
    /**
     * Id of the checked category. It is reused when an empty search is submitted, to bring back
     * that category's list.
     */
    private String selectedCategory;

    @Inject
    ViewModelFactory viewModelFactory;

    @BindView(R.id.rv_movies)
    RecyclerView mMoviesRV;
    @BindView(R.id.pac_content)
    RadioGroup radioGroup;
    @BindView(R.id.search_view)
    SearchView searchView;

    /**
     * Restyles the search field and its icons through the SearchView's own child ids.
     */
    private void setupSearchView() {
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.colorPrimary));
        searchEditText.setHintTextColor(getResources().getColor(R.color.grey_light));
        // The keyboard comes up only when the text field is clicked, since the view's focus is
        // cleared below.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });

        ImageView close = searchView.findViewById(R.id.search_close_btn);
        close.setImageResource(R.drawable.ic_close_white_24dp);

        ImageView searchButton = searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.ic_search_white_24dp);

        // Expands the view so the text field stays visible, then drops the focus it gains so the
        // screen does not open with the field focused.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!query.isEmpty()) {
                    movieViewModel.searchMovies(query);
                    // Dropping earlier observers first keeps one observer however many searches
                    // run, so setItems fires once per result.
                    movieViewModel.getSearchResults().removeObservers(MoviesFragment.this);
                    movieViewModel.getSearchResults().observe(MoviesFragment.this, new Observer<List<Movie>>() {
                        @Override
                        public void onChanged(List<Movie> movies) {
                            movieAdapter.setItems(movies);
                        }
                    });
                } else {
                    loadMovies(selectedCategory);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    private void loadMovies(String categoryId) {
        // The id returned by StringPool.jGI() selects the full catalogue; any other id loads that
        // category only. Both branches scroll back to the top once a new list arrives.
        if (categoryId.equals(StringPool.jGI())) {
            try {
                movieViewModel.loadAllMovies();
                movieViewModel.getAllMovies().removeObservers(this);
                movieViewModel.getAllMovies().observe(this, new Observer<List<Movie>>() {
                    @Override
                    public void onChanged(List<Movie> movies) {
                        movieAdapter.setItems(movies);
                        mMoviesRV.smoothScrollToPosition(0);
                    }
                });
            } catch (Exception ex) {

            }

        } else {
            movieViewModel.loadMoviesByCategory(categoryId);
            movieViewModel.getCategoryMovies().removeObservers(this);
            movieViewModel.getCategoryMovies().observe(this, new Observer<List<Movie>>() {
                @Override
                public void onChanged(List<Movie> movies) {
                    movieAdapter.setItems(movies);
                    mMoviesRV.smoothScrollToPosition(0);
                }
            });
        }
    }

    private void loadCategories() {
        categoryViewModel.loadCategories();
        // A null list is ignored; buttons appear only once categories have arrived.
        categoryViewModel.getCategories().observe(this, new Observer<List<Category>>() {
            @Override
            public void onChanged(List<Category> categories) {
                if (categories != null) {
                    showCategories(categories);
                }
            }
        });
    }

    private void showCategories(final List<Category> categories) {
        // Each button's view id is its index in categories, which lets the checked-change listener
        // map checkedId straight back to a Category. For three categories the ids are 0, 1 and 2.
        for (int i = 0; i < categories.size(); i++) {
            RadioButton packageItemView = (RadioButton) LayoutInflater.from(getActivity())
                    .inflate(R.layout.package_item, radioGroup, false);
            packageItemView.setText(categories.get(i).getName());
            packageItemView.setId(i);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            // A 3 dp margin on the left, top and right and none below, converted to pixels for
            // this screen.
            params.setMargins(PrefUtils.dpToPx(getActivity(), 3.0F), PrefUtils.dpToPx(getActivity(), 3.0F), PrefUtils.dpToPx(getActivity(), 3.0F), 0);
            radioGroup.addView(packageItemView, params);

        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the index set above, so this returns the category shown on that
                // button. The listener also fires for the initial check below, which loads the
                // first list.
                Category category = categories.get(checkedId);
                selectedCategory = category.getId();
                loadMovies(selectedCategory);
            }
        });

        // With an empty category list nothing is checked, so no movies load. Index 1 opens first,
        // or "All" when it stands alone.
        if (categories.size() > 0) {
            radioGroup.check(Math.min(1, categories.size() - 1));
            radioGroup.requestFocus();
        }
    }

    private void showKeyboard(View view) {
        // The service name comes from StringPool.JIuSFl(). The result is cast to
        // InputMethodManager and checked for null before use.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(StringPool.JIuSFl());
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
        // Both view models come from the injected factory, so the injection in onCreate must run
        // before this point.
        movieViewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(MovieViewModel.class);


        categoryViewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(CategoryViewModel.class);

        setupRecyclerView();
        setupSearchView();
        loadCategories();
    }

    public void setupRecyclerView() {
        // The column count comes from ScreenUtils.calculateSpanCount for the current activity, so
        // the grid adapts to the screen width.
        int columnCount = ScreenUtils.calculateSpanCount(getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),
                columnCount, GridLayoutManager.VERTICAL, false);

        mMoviesRV.setLayoutManager(gridLayoutManager);
        mMoviesRV.setHasFixedSize(true);
        // The adapter reports clicks back to this fragment through onItemClick.
        movieAdapter = new MovieAdapter(getActivity(), this);
        mMoviesRV.setAdapter(movieAdapter);
    }


    @Override
    public void onItemClick(View view, int position) {
        // position is the adapter position delivered by MovieAdapter. The movie's stream URI goes
        // to the details screen as a string extra.
        Movie selectedItem = movieAdapter.getItem(position);

        Intent intent = new Intent(getActivity(), MovieDetailsActivity.class);

        String streamUrl = selectedItem.getStreamUri().toString();
        intent.putExtra(StringPool.nHEKJohHi(), streamUrl);

        // Shares the clicked card's poster view with the details screen under the
        // transition_poster name, so the poster animates between the two screens.
        ActivityOptions options = ActivityOptions
                .makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.iv_poster),
                        getString(R.string.transition_poster));

        startActivity(intent, options.toBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before onViewCreated reads viewModelFactory.
        AndroidSupportInjection.inject(this);
    }

}
