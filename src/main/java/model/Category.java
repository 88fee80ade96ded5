package model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A live category, as the server sends it and as Room keeps it. position orders the list, locked
 * asks for the password before it opens.
 */
@Entity
public class Category {
    @PrimaryKey
    @NonNull
    @SerializedName("category_id")
    public String id = "";
    @SerializedName("category_name")
    public String name;
    public int position;
    public boolean locked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
