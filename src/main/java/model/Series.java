/*
 * A series row read from the server's JSON and kept in Room; its episode list is fetched from the
 * address that getUrl builds.
 */
package model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import helpers.UrlBuilder;

/** A series; its episodes come from the series-info address. */
@Entity
public class Series {
    @PrimaryKey
    @NonNull
    @SerializedName("series_id")
    public Integer seriesId = 0;
    public String name;
    public String cover;
    @SerializedName("category_id")
    public String categoryId;

    public String getTitle() {
        return name;
    }

    public String getPosterUrl() {
        return cover;
    }

    /**
     * Adds the numeric series id to the get_series_info API address, which already carries the
     * encoded account name and password.
     */
    public String getUrl() {
        return UrlBuilder.buildApiUrl("get_series_info") + "&series_id=" + seriesId;
    }
}
