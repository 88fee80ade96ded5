/*
 * Holds the live categories as LiveData for the screens and sends category edits back through the
 * inherited dao.
 */
package category;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melmeren.hometv.database.RoomViewModel;

import java.util.Collections;
import java.util.List;

import model.Category;

/** The live categories (movies share them), headed by the "All" entry. */
public class CategoryViewModel extends RoomViewModel {
    private final MutableLiveData<List<Category>> categories = new MutableLiveData<>();

    public CategoryViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadCategories() {
        // A fresh Category is passed in as the head entry, which is why stored categories are
        // numbered from position 1.
        load(categories, () -> headedByAll(dao.getCategories(), new Category()));
    }

    public MutableLiveData<List<Category>> getCategories() {
        return categories;
    }

    public void updateCategory(Category category) {
        // A single edit goes down the same write path as a batch, wrapped in a one-element list.
        updateCategories(Collections.singletonList(category));
    }

    public void updateCategories(List<Category> categories) {
        write(() -> dao.updateCategories(categories));
    }
}
