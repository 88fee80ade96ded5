/*
 * Offers four spinners, one per content section, each choosing among the same three options, and
 * keeps the choices in preferences. onCreateView inflates and binds the layout. setupSpinners then
 * fills the shared option list, gives every spinner an adapter over it, and restores the saved
 * positions. Each spinner then writes its new position through PrefUtils.setInt whenever the
 * selection changes.
 */
package com.melmeren.hometv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.maven.hometv.R;

import java.util.ArrayList;
import java.util.List;

import obfuse3.obfuse.StringPool;

import helpers.PrefUtils;

public class PlayerFragment extends Fragment {

    @BindView(R.id.spinner_live)
    Spinner mLiveSpinner;
    @BindView(R.id.spinner_movies)
    Spinner mMoviesSpinner;
    @BindView(R.id.spinner_series)
    Spinner mSeriesSpinner;
    @BindView(R.id.spinner_ondemand)
    Spinner mOnDemandSpinner;

    /**
     * All four adapters share this list. setupSpinners refills it, so a recreated view shows each
     * option once.
     */
    private List<String> items = new ArrayList<>();

    private void setupSpinners() {
        items.clear();
        // Option labels come from StringPool. Their order fixes which option each saved index
        // refers to.
        items.add(StringPool.CyQLsYFH());
        items.add(StringPool.OvzYlvES());
        items.add(StringPool.JKhvuf());

        // Each adapter wraps this same items list, so a later change to items shows in all four
        // spinners once they are notified.
        ArrayAdapter<String> adapterLive =
                new ArrayAdapter<>(getActivity(), R.layout.spinner_item, items);
        mLiveSpinner.setAdapter(adapterLive);

        ArrayAdapter<String> adapterMovies =
                new ArrayAdapter<>(getActivity(), R.layout.spinner_item, items);
        mMoviesSpinner.setAdapter(adapterMovies);

        ArrayAdapter<String> adapterSeries =
                new ArrayAdapter<>(getActivity(), R.layout.spinner_item, items);
        mSeriesSpinner.setAdapter(adapterSeries);

        ArrayAdapter<String> adapterOnDemand =
                new ArrayAdapter<>(getActivity(), R.layout.spinner_item, items);
        mOnDemandSpinner.setAdapter(adapterOnDemand);

        restoreSelections();
    }

    private void restoreSelections() {
        // Saved positions are read under StringPool keys with a default of 1, the second of the
        // three options.
        int livePosition = PrefUtils.prefs.getInt(StringPool.eWTv(), 1);
        int moviesPosition = PrefUtils.prefs.getInt(StringPool.bvcEDVZ(), 1);
        int seriesPosition = PrefUtils.prefs.getInt(StringPool.IFmjmEEix(), 1);
        int onDemandPosition = PrefUtils.prefs.getInt(StringPool.bN(), 1);

        // Positions index into items, so a stored value must be 0, 1 or 2 to match an option.
        mLiveSpinner.setSelection(livePosition);
        mMoviesSpinner.setSelection(moviesPosition);
        mSeriesSpinner.setSelection(seriesPosition);
        mOnDemandSpinner.setSelection(onDemandPosition);

        // The write keys come from StringPool methods separate from the read keys above. Each
        // listener stores only the index, not the label.
        mLiveSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PrefUtils.setInt(StringPool.TOE(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mMoviesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PrefUtils.setInt(StringPool.acxLj(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSeriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PrefUtils.setInt(StringPool.UeqqbzB(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mOnDemandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PrefUtils.setInt(StringPool.EdGkqd(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Focus starts on the first spinner once all four are set up.
        mLiveSpinner.requestFocus();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        // Binding must come before setupSpinners, which uses the four spinner fields.
        ButterKnife.bind(this, view);

        setupSpinners();

        return view;
    }
}
