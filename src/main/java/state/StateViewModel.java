/*
 * Stores the settings a user makes on channels and categories as ChannelState rows through the
 * inherited write helper. Saving one state wraps it in a one-element list, so both paths reach the
 * DAO through the same saveStates call.
 */
package state;

import android.app.Application;

import androidx.annotation.NonNull;

import com.melmeren.hometv.database.RoomViewModel;

import java.util.Collections;
import java.util.List;

import model.ChannelState;

public class StateViewModel extends RoomViewModel {

    public StateViewModel(@NonNull Application application) {
        super(application);
    }

    public void saveState(ChannelState state) {
        saveStates(Collections.singletonList(state));
    }

    public void saveStates(List<ChannelState> states) {
        write(() -> dao.saveStates(states));
    }
}
