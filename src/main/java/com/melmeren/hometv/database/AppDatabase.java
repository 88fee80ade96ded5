package com.melmeren.hometv.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import model.Category;
import model.ChannelItem;
import model.ChannelState;
import model.Genre;
import model.Movie;
import model.Series;

/**
 * The downloaded catalogue and the user's channel states. Main-thread queries are allowed because
 * the reset in the user settings clears the tables from a click.
 */
@Database(entities = {Category.class, ChannelItem.class, ChannelState.class, Movie.class, Series.class, Genre.class},
        version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract AppDao dao();

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "hometv.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
