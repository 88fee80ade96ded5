package model;

import androidx.room.Entity;

/** A series category: the same fields as a live category, in a table of its own. */
@Entity
public class Genre extends Category {
}
