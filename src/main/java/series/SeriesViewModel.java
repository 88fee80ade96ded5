/*
 * Holds three series lists in separate LiveData objects: all series, one genre's series, and
 * search results. Each is filled by handing a DAO query to the inherited load helper. A screen
 * calls refreshSeries, filterByGenre or search and then observes the matching getter, so the three
 * results never overwrite one another.
 */
package series;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melmeren.hometv.database.RoomViewModel;

import java.util.List;

import model.Series;

public class SeriesViewModel extends RoomViewModel {
    private final MutableLiveData<List<Series>> series = new MutableLiveData<>();
    private final MutableLiveData<List<Series>> filteredSeries = new MutableLiveData<>();
    private final MutableLiveData<List<Series>> searchResults = new MutableLiveData<>();

    public SeriesViewModel(@NonNull Application application) {
        super(application);
    }

    /** Loads every series, whatever the genre. */
    public void refreshSeries() {
        load(series, () -> dao.getSeries(null));
    }

    public MutableLiveData<List<Series>> getSeries() {
        return series;
    }

    /**
     * Runs the same getSeries query as refreshSeries, but with a genre id in place of null.
     */
    public void filterByGenre(String genreId) {
        load(filteredSeries, () -> dao.getSeries(genreId));
    }

    public MutableLiveData<List<Series>> getFilteredSeries() {
        return filteredSeries;
    }

    public void search(String query) {
        load(searchResults, () -> dao.searchSeries(query));
    }

    public MutableLiveData<List<Series>> getSearchResults() {
        return searchResults;
    }
}
