package helpers;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /** One grid column per 180dp of screen width, at least two. */
    public static int calculateSpanCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(2, (int) (metrics.widthPixels / metrics.density / 180));
    }
}
