/*
 * Holds three movie lists in separate LiveData objects: all movies, one category's movies, and
 * search results. Each is filled by handing a DAO query to the inherited load helper. A screen
 * calls the load or search method and then observes the matching getter. Since the lists are
 * separate, a search does not replace the category grid's data.
 */
package movies;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melmeren.hometv.database.RoomViewModel;

import java.util.List;

import model.Movie;

public class MovieViewModel extends RoomViewModel {
    private final MutableLiveData<List<Movie>> allMovies = new MutableLiveData<>();
    private final MutableLiveData<List<Movie>> categoryMovies = new MutableLiveData<>();
    private final MutableLiveData<List<Movie>> searchResults = new MutableLiveData<>();

    public MovieViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadAllMovies() {
        // Uses the same getMovies query that loadMoviesByCategory uses, but passes null where that
        // method passes a category id.
        load(allMovies, () -> dao.getMovies(null));
    }

    public MutableLiveData<List<Movie>> getAllMovies() {
        return allMovies;
    }

    public void loadMoviesByCategory(String categoryId) {
        load(categoryMovies, () -> dao.getMovies(categoryId));
    }

    public MutableLiveData<List<Movie>> getCategoryMovies() {
        return categoryMovies;
    }

    public void searchMovies(String query) {
        load(searchResults, () -> dao.searchMovies(query));
    }

    public MutableLiveData<List<Movie>> getSearchResults() {
        return searchResults;
    }
}
