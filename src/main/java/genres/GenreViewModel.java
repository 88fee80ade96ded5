package genres;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melmeren.hometv.database.RoomViewModel;

import java.util.List;

import model.Genre;

/** The series genres, headed by the "All" entry. */
public class GenreViewModel extends RoomViewModel {
    private final MutableLiveData<List<Genre>> genres = new MutableLiveData<>();

    public GenreViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadGenres() {
        load(genres, () -> headedByAll(dao.getGenres(), new Genre()));
    }

    public MutableLiveData<List<Genre>> getGenres() {
        return genres;
    }
}
