/*
 * Static accessors that hand out the app's constant strings, one method for each place a string is
 * used. A method returns either a value that the platform or another app defines (a service name,
 * intent action, package, component, MIME type or pattern) or a token. Where several methods
 * return the same token, a value written through one of them and read through another lands on the
 * same preference key or intent extra. The class holds no state, so a value changes only when its
 * method's body is edited.
 */
package obfuse3.obfuse;

import android.content.Context;
import android.content.Intent;

/**
 * The app's pooled strings. Values fixed by Android or another program are given as they are; every
 * other value is an opaque token: the method's own name, or, where one value is written under one
 * name and read under another, the writer's token.
 */
public final class StringPool {
    /**
     * The constructor is private, so the class is never instantiated; callers use the static
     * methods only.
     */
    private StringPool() {
    }

    // Android system service names
    public static String JIuSFl() { return Context.INPUT_METHOD_SERVICE; }
    /**
     * These five methods return the same platform constant, so each call site can keep its own
     * accessor; editing one body affects only that method's callers.
     */
    public static String Mosn() { return Context.INPUT_METHOD_SERVICE; }
    public static String mwkGSrF() { return Context.INPUT_METHOD_SERVICE; }
    public static String rTTpjBLS() { return Context.INPUT_METHOD_SERVICE; }
    public static String m() { return Context.INPUT_METHOD_SERVICE; }

    // Intent actions
    public static String PPgiKym() { return Intent.ACTION_VIEW; }
    /**
     * All six return the platform's view action. The tests check that this action is set on the
     * intent that hands a stream to an outside player.
     */
    public static String eigI() { return Intent.ACTION_VIEW; }
    public static String yAGYNm() { return Intent.ACTION_VIEW; }
    public static String lR() { return Intent.ACTION_VIEW; }
    public static String zIYXF() { return Intent.ACTION_VIEW; }
    public static String Q() { return Intent.ACTION_VIEW; }

    // App store address prefixes
    public static String phXWDM() { return "market://details?id="; }
    /**
     * One prefix uses the market: scheme and the other is a web page address. The tests only check
     * that the address opened ends with details?id= followed by the player's package.
     */
    public static String DUQkJ() { return "market://details?id="; }
    public static String aKG() { return "https://play.google.com/store/apps/details?id="; }
    public static String vCl() { return "https://play.google.com/store/apps/details?id="; }

    // External players: package, component and MIME type
    public static String XbllH() { return "com.mxtech.videoplayer.ad"; }
    /**
     * These package names are compared with the intent that the tests expect after a player app is
     * installed, so they must match that app's package exactly.
     */
    public static String yzwlFObsw() { return "com.mxtech.videoplayer.ad"; }
    public static String ZTuQ() { return "com.mxtech.videoplayer.ad"; }
    public static String PfWAJ() { return "com.mxtech.videoplayer.ad"; }
    public static String uF() { return "org.videolan.vlc"; }
    public static String pYjTJmNE() { return "org.videolan.vlc"; }
    public static String xMKAl() { return "org.videolan.vlc"; }
    public static String qyxB() { return "org.videolan.vlc"; }
    /**
     * Fully qualified activity class inside the VLC package, so the app can target that screen
     * directly rather than relying on any app that handles the view action.
     */
    public static String zd() { return "org.videolan.vlc.gui.video.VideoPlayerActivity"; }
    public static String eOrRb() { return "org.videolan.vlc.gui.video.VideoPlayerActivity"; }
    public static String uEPIz() { return "video/*"; }
    /**
     * A wildcard video MIME type, which the tests expect on the intent handed to an outside
     * player.
     */
    public static String FsORm() { return "video/*"; }
    public static String dTLRkZZWh() { return "video/*"; }
    public static String zJ() { return "video/*"; }

    // Time zone, date and number patterns
    public static String vXyAm() { return "UTC"; }
    /**
     * Same layout as the start part of the catch-up address that UrlBuilder.build takes. For
     * example, 14:05 is written as 14-05 after the colon that follows the day, so the time part of
     * the path holds no colon.
     */
    public static String KzjZnn() { return "yyyy-MM-dd:HH-mm"; }
    public static String CFcdi() { return "HH:mm"; }
    /**
     * Hour and minute on a 24-hour clock, so 9 PM shows as 21:00.
     */
    public static String SedcfSzP() { return "HH:mm"; }
    /**
     * A format pattern for a single integer, for example String.format("%d", 7) gives 7.
     */
    public static String faq() { return "%d"; }
    public static String OLsLFmbCk() { return "%d"; }

    // Stream path and suffix
    public static String nd() { return "live"; }
    /**
     * Path segment and suffix for live streams. Passed to UrlBuilder.buildStreamUrl, they make
     * server/live/user/password/101.m3u8 for stream 101; the catch-up addresses checked in the
     * tests end in .m3u8 as well.
     */
    public static String ulWWSteC() { return "live"; }
    public static String IMQrJmMr() { return "live"; }
    public static String SrNES() { return "live"; }
    public static String Pa() { return ".m3u8"; }
    public static String iPtYo() { return ".m3u8"; }
    public static String YbMRKjFj() { return ".m3u8"; }
    public static String CHaH() { return ".m3u8"; }

    // LibVLC option
    public static String IEMyzK() { return "--network-caching=1500"; }

    // Update server (the stand-in server's default port on this machine)
    public static String XHQY() { return "http://127.0.0.1:8085/update"; }

    // Remote digit keys
    public static String UzovJYnv() { return "0"; }
    /**
     * Three accessors for each digit from 0 to 9; each returns that digit as a one-character
     * string.
     */
    public static String llw() { return "0"; }
    public static String C() { return "0"; }
    public static String jAgOp() { return "1"; }
    public static String FOOMJ() { return "1"; }
    public static String VqXzAr() { return "1"; }
    public static String OmJd() { return "2"; }
    public static String mF() { return "2"; }
    public static String uHqa() { return "2"; }
    public static String aIuaA() { return "3"; }
    public static String DiNhfpETf() { return "3"; }
    public static String lXoCcHFL() { return "3"; }
    public static String DBN() { return "4"; }
    public static String HsR() { return "4"; }
    public static String ZVYgyc() { return "4"; }
    public static String ePxN() { return "5"; }
    public static String uqwK() { return "5"; }
    public static String OXLVNcBWN() { return "5"; }
    public static String sxkaMiBbR() { return "6"; }
    public static String bDRwWws() { return "6"; }
    public static String ykoj() { return "6"; }
    public static String HHZ() { return "7"; }
    public static String skWqbTMK() { return "7"; }
    public static String MP() { return "7"; }
    public static String CvdtNHZ() { return "8"; }
    public static String yVLcNQ() { return "8"; }
    public static String o() { return "8"; }
    public static String Cj() { return "9"; }
    public static String jRkiH() { return "9"; }
    public static String uuVHDlXm() { return "9"; }

    // Cleared or reset values: typed number, search text, EPG fields, password fields
    public static String y() { return ""; }
    public static String ldpkcw() { return ""; }
    public static String mfMZbZjJ() { return ""; }
    public static String PKx() { return ""; }
    public static String qSBBhliqP() { return ""; }
    public static String cwNcuYW() { return ""; }
    public static String TSJcPXk() { return ""; }
    public static String n() { return ""; }
    public static String JuteH() { return ""; }
    public static String s() { return ""; }
    public static String LXfCaBT() { return ""; }
    public static String TAEy() { return ""; }
    public static String UUum() { return ""; }
    public static String CEoXWlZC() { return ""; }
    public static String uozSzEI() { return ""; }
    public static String z() { return ""; }
    public static String dyHTTjWiR() { return ""; }

    // One key for each value written under one name and read under another: the password
    public static String TETT() { return "Xl"; }
    /**
     * Every method in this group returns the same token as Xl(), so every writer and reader of
     * this value uses one key; changing the text in only some of them would split the value across
     * two keys.
     */
    public static String kbP() { return "Xl"; }
    public static String XfHE() { return "Xl"; }
    public static String azqv() { return "Xl"; }
    public static String LlEmVhSA() { return "Xl"; }
    public static String q() { return "Xl"; }
    public static String QmIUqmem() { return "Xl"; }
    public static String CbAcZ() { return "Xl"; }
    public static String qKVfx() { return "Xl"; }
    public static String cVT() { return "Xl"; }
    public static String vXqYbaq() { return "Xl"; }
    public static String LdoQGHML() { return "Xl"; }
    public static String PrXjqueSw() { return "Xl"; }
    public static String hUzvspPx() { return "Xl"; }
    public static String nxpGXOMfN() { return "Xl"; }
    public static String CBsZ() { return "Xl"; }
    public static String YURjLW() { return "Xl"; }
    public static String x() { return "Xl"; }
    public static String kQzKLh() { return "Xl"; }
    public static String hMCgJeGhP() { return "Xl"; }
    public static String Xl() { return "Xl"; }

    // The id of the "All" category and genre
    public static String jGI() { return "QZAlyy"; }
    /**
     * All five return the same token as QZAlyy(), so every place that builds or checks the All
     * entry's id agrees on one value.
     */
    public static String sDCyUS() { return "QZAlyy"; }
    public static String QZAlyy() { return "QZAlyy"; }
    public static String Xeho() { return "QZAlyy"; }
    public static String OpsSIFbw() { return "QZAlyy"; }

    // Player settings: live, movies, series, on demand
    public static String TOE() { return "TOE"; }
    /**
     * Keys for the four player choices, with each group returning its first method's token. The
     * tests store 0, 1 or 2 under these keys and read a missing key as 1. For live, 0 opens
     * LiveActivityVlc, 1 opens LiveActivity and 2 opens ExternalActivity.
     */
    public static String eWTv() { return "TOE"; }
    public static String f() { return "TOE"; }
    public static String acxLj() { return "acxLj"; }
    public static String bvcEDVZ() { return "acxLj"; }
    public static String UeqqbzB() { return "UeqqbzB"; }
    public static String IFmjmEEix() { return "UeqqbzB"; }
    /**
     * The on-demand choice: aOUIq, which the settings test reads, and EdGkqd, which the download
     * test writes, share this key, so both tests meet one setting.
     */
    public static String EdGkqd() { return "EdGkqd"; }
    public static String bN() { return "EdGkqd"; }
    public static String aOUIq() { return "EdGkqd"; }

    // Run on start
    public static String UBxmHWbR() { return "UBxmHWbR"; }
    /**
     * Both methods return the same token, so the code that writes this setting and the code that
     * reads it share one key.
     */
    public static String qUWwgUSzX() { return "UBxmHWbR"; }

    // Account facts: name, expiry, creation date, trial flag
    public static String lFNT() { return "lFNT"; }
    /**
     * Each pair returns its first method's token, so the code that writes an account fact and the
     * code that shows it use the same key.
     */
    public static String VU() { return "lFNT"; }
    public static String QftkFQ() { return "QftkFQ"; }
    public static String tSGv() { return "QftkFQ"; }
    public static String hUijmQDM() { return "hUijmQDM"; }
    public static String hSa() { return "hUijmQDM"; }
    public static String g() { return "g"; }
    public static String CPVeXgUuq() { return "g"; }

    // Everything else: preference keys, labels, messages and binding descriptions
    public static String CChHzW() { return "CChHzW"; }
    public static String CyQLsYFH() { return "CyQLsYFH"; }
    public static String DOCY() { return "DOCY"; }
    public static String DPnXxYRh() { return "DPnXxYRh"; }
    public static String FFyx() { return "FFyx"; }
    public static String GQpqkVOR() { return "GQpqkVOR"; }
    public static String JKhvuf() { return "JKhvuf"; }
    public static String Kcrsvmay() { return "Kcrsvmay"; }
    public static String Ke() { return "Ke"; }
    public static String Kg() { return "Kg"; }
    public static String KwpoTn() { return "KwpoTn"; }
    public static String LEBgwhtLr() { return "LEBgwhtLr"; }
    public static String LnFwbA() { return "LnFwbA"; }
    public static String LoJTxW() { return "LoJTxW"; }
    public static String OY() { return "OY"; }
    public static String OvzYlvES() { return "OvzYlvES"; }
    public static String QHx() { return "QHx"; }
    public static String QeM() { return "QeM"; }
    public static String RbNlUm() { return "RbNlUm"; }
    public static String RxSyr() { return "RxSyr"; }
    public static String UiOdSy() { return "UiOdSy"; }
    public static String Uk() { return "Uk"; }
    public static String WMf() { return "WMf"; }
    public static String WbZqFcV() { return "WbZqFcV"; }
    public static String WedtcCkSi() { return "WedtcCkSi"; }
    public static String WgFvsTH() { return "WgFvsTH"; }
    public static String XWgQEg() { return "XWgQEg"; }
    public static String YdGyIBs() { return "YdGyIBs"; }
    public static String ZSIvpGj() { return "ZSIvpGj"; }
    public static String bC() { return "bC"; }
    public static String dDlj() { return "dDlj"; }
    public static String dEKB() { return "dEKB"; }
    public static String e() { return "e"; }
    public static String iGTCm() { return "iGTCm"; }
    public static String ijoYscYE() { return "ijoYscYE"; }
    public static String jlQgNCV() { return "jlQgNCV"; }
    public static String lPGTVGv() { return "lPGTVGv"; }
    public static String lUtbX() { return "lUtbX"; }
    public static String lbPhiB() { return "lbPhiB"; }
    public static String lxcOqkTG() { return "lxcOqkTG"; }
    public static String mG() { return "mG"; }
    public static String mqu() { return "mqu"; }
    public static String mtKUPG() { return "mtKUPG"; }
    public static String nHEKJohHi() { return "nHEKJohHi"; }
    public static String nJaFAzARU() { return "nJaFAzARU"; }
    public static String nMetkyzd() { return "nMetkyzd"; }
    public static String onn() { return "onn"; }
    public static String pci() { return "pci"; }
    public static String qEr() { return "qEr"; }
    public static String qNEm() { return "qNEm"; }
    public static String qlCK() { return "qlCK"; }
    public static String rTpeRg() { return "rTpeRg"; }
    public static String rxLbXdD() { return "rxLbXdD"; }
    public static String supxoC() { return "supxoC"; }
    public static String uODNUzAk() { return "uODNUzAk"; }
    public static String vraAXW() { return "vraAXW"; }
    public static String wItP() { return "wItP"; }
    public static String zHPM() { return "zHPM"; }
    public static String zMeedx() { return "zMeedx"; }
    public static String zNRGN() { return "zNRGN"; }
}
