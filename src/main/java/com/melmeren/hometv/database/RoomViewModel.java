package com.melmeren.hometv.database;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.maven.hometv.R;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import model.Category;

import obfuse3.obfuse.StringPool;

/**
 * Base of the view models: Room is read and written on one background thread, in call order,
 * and results are posted to LiveData.
 */
public abstract class RoomViewModel extends AndroidViewModel {
    private static final Executor DB_THREAD = Executors.newSingleThreadExecutor();

    protected final AppDao dao;

    protected RoomViewModel(@NonNull Application application) {
        super(application);
        dao = AppDatabase.getInstance(application).dao();
    }

    protected <T> void load(MutableLiveData<T> target, Supplier<T> query) {
        DB_THREAD.execute(() -> target.postValue(query.get()));
    }

    protected void write(Runnable change) {
        DB_THREAD.execute(change);
    }

    /** Puts the "All" entry, whose id is the pool's all-id, before the list. */
    protected <T extends Category> List<T> headedByAll(List<T> list, T all) {
        all.id = StringPool.QZAlyy();
        all.name = getApplication().getString(R.string.all);
        list.add(0, all);
        return list;
    }
}
