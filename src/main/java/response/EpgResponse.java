/*
 * Gson target for the short-EPG reply: the epg_listings array becomes a list of EpgItem, which
 * stays null if the key is missing.
 */
package response;

import com.google.gson.annotations.SerializedName;

import epg.EpgItem;

import java.util.List;

public class EpgResponse {
    @SerializedName("epg_listings")
    private List<EpgItem> listings;

    public List<EpgItem> getListings() {
        return listings;
    }
}
