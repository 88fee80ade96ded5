/*
 * Holds four separate LiveData lists of channels. Each one is filled by handing a DAO query to the
 * inherited load helper: every channel, the channels of one category, the channels that match a
 * search, and the list that getVods returns. A screen calls a load or search method and then
 * observes the matching getter. Because each list has its own LiveData, running a search leaves
 * the category list as it was. Changes to a channel go through the inherited write helper instead.
 */
package live;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melmeren.hometv.database.RoomViewModel;

import java.util.List;

import model.ChannelItem;

public class LiveViewModel extends RoomViewModel {
    private final MutableLiveData<List<ChannelItem>> allChannels = new MutableLiveData<>();
    private final MutableLiveData<List<ChannelItem>> channels = new MutableLiveData<>();
    private final MutableLiveData<List<ChannelItem>> searchResults = new MutableLiveData<>();
    private final MutableLiveData<List<ChannelItem>> vods = new MutableLiveData<>();

    public LiveViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadAllChannels() {
        load(allChannels, dao::getChannels);
    }

    public MutableLiveData<List<ChannelItem>> getAllChannels() {
        return allChannels;
    }

    /**
     * The lambda captures categoryId, so the query runs with the id given at call time, even when
     * the DAO runs it later.
     */
    public void loadChannels(String categoryId) {
        load(channels, () -> dao.getChannels(categoryId));
    }

    public MutableLiveData<List<ChannelItem>> getChannels() {
        return channels;
    }

    public void search(String query) {
        load(searchResults, () -> dao.searchChannels(query));
    }

    public MutableLiveData<List<ChannelItem>> getSearchResults() {
        return searchResults;
    }

    /** The channels with catch-up. */
    public void loadVods() {
        load(vods, dao::getVods);
    }

    public MutableLiveData<List<ChannelItem>> getVods() {
        return vods;
    }

    public void updateChannel(ChannelItem channel) {
        write(() -> dao.updateChannel(channel));
    }
}
