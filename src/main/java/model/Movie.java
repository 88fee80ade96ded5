/*
 * A movie row that is shared between the server's JSON and Room; getStreamUri turns the row into a
 * playable address.
 */
package model;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import helpers.UrlBuilder;

/** A movie; movies share the live categories. */
@Entity
public class Movie {
    @PrimaryKey
    @NonNull
    @SerializedName("stream_id")
    public Integer streamId = 0;
    public String name;
    @SerializedName("stream_icon")
    public String streamIcon;
    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("container_extension")
    public String containerExtension;

    /**
     * Builds server/movie/user/password/<streamId>.<containerExtension>. For example, stream 203
     * with extension mkv ends in movie/…/203.mkv, which is what the tests expect.
     */
    public Uri getStreamUri() {
        return Uri.parse(UrlBuilder.buildStreamUrl("movie", streamId + "." + containerExtension));
    }
}
