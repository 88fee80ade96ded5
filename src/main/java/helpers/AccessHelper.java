package helpers;

import android.content.Context;

import com.melmeren.hometv.activities.SplashScreen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import obfuse3.obfuse.StringPool;

/**
 * The account's expiry check: screens play only while the expiry stored at login lies ahead.
 */
public class AccessHelper {

    public static boolean isAllowed(Context context) {
        String expiry = PrefUtils.getString(StringPool.QftkFQ());
        if (expiry == null) return false;
        try {
            return new SimpleDateFormat(SplashScreen.SERVER_DATE, Locale.US).parse(expiry).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
