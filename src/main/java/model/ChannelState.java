package model;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * What the user set on a channel (type 1, id = stream id) or a category (type 2): it is kept when
 * the catalogue is loaded again and applied to the new items.
 */
@Entity(primaryKeys = {"id", "type"})
public class ChannelState {
    @NonNull
    public String id;
    public int position;
    public boolean favorite;
    public boolean locked;
    public int type;

    public ChannelState(@NonNull String id, int position, boolean favorite, boolean locked, int type) {
        this.id = id;
        this.position = position;
        this.favorite = favorite;
        this.locked = locked;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public boolean isLocked() {
        return locked;
    }
}
