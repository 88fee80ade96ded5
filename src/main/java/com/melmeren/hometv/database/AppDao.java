package com.melmeren.hometv.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import model.Category;
import model.ChannelItem;
import model.ChannelState;
import model.Genre;
import model.Movie;
import model.Series;

@Dao
public interface AppDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCatalogue(List<Category> categories, List<ChannelItem> channels, List<Movie> movies,
                         List<Genre> genres, List<Series> series);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveStates(List<ChannelState> states);

    @Query("SELECT * FROM ChannelState")
    List<ChannelState> getStates();

    @Update
    void updateCategories(List<Category> categories);

    @Update
    void updateChannel(ChannelItem channel);

    @Query("SELECT * FROM Category ORDER BY position")
    List<Category> getCategories();

    @Query("SELECT * FROM ChannelItem ORDER BY position")
    List<ChannelItem> getChannels();

    @Query("SELECT * FROM ChannelItem WHERE categoryId = :categoryId ORDER BY position")
    List<ChannelItem> getChannels(String categoryId);

    @Query("SELECT * FROM ChannelItem WHERE name LIKE '%' || :query || '%' ORDER BY position")
    List<ChannelItem> searchChannels(String query);

    @Query("SELECT * FROM ChannelItem WHERE tvArchive = 1 ORDER BY position")
    List<ChannelItem> getVods();

    @Query("SELECT * FROM Movie WHERE :categoryId IS NULL OR categoryId = :categoryId ORDER BY name")
    List<Movie> getMovies(String categoryId);

    @Query("SELECT * FROM Movie WHERE name LIKE '%' || :query || '%' ORDER BY name")
    List<Movie> searchMovies(String query);

    @Query("SELECT * FROM Genre ORDER BY position")
    List<Genre> getGenres();

    @Query("SELECT * FROM Series WHERE :categoryId IS NULL OR categoryId = :categoryId ORDER BY name")
    List<Series> getSeries(String categoryId);

    @Query("SELECT * FROM Series WHERE name LIKE '%' || :query || '%' ORDER BY name")
    List<Series> searchSeries(String query);
}
