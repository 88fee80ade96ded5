/*
 * Maps one live channel from the server's JSON through the SerializedName keys and keeps it as a
 * Room row keyed by stream id.
 */
package model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A live channel. tvArchive is 1 for channels with catch-up, which On demand lists.
 */
@Entity
public class ChannelItem {
    /**
     * Starts at 0, so the non-null primary key has a value before Gson fills it from stream_id.
     */
    @PrimaryKey
    @NonNull
    @SerializedName("stream_id")
    public Integer streamId = 0;
    public String name;
    @SerializedName("stream_icon")
    public String streamIcon;
    @SerializedName("category_id")
    public String categoryId;
    /**
     * Filled from the server's num field and used as the channel's place in the list.
     */
    @SerializedName("num")
    public int position;
    /**
     * favorite and locked have no serialized name, so Gson fills them only from keys of the same
     * name; otherwise they stay false until the app sets them.
     */
    public boolean favorite;
    public boolean locked;
    @SerializedName("tv_archive")
    public int tvArchive;

    public Integer getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getPosition() {
        return position;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
