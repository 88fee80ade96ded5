package com.melmeren.hometv.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.maven.hometv.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick the video, audio and text tracks of the playing stream, one exoplayer-ui
 * track selection view per renderer; OK applies the choice to the track selector.
 */
public final class TrackSelectionDialog extends AppCompatDialogFragment {
    private DefaultTrackSelector trackSelector;
    private DialogInterface.OnDismissListener onDismissListener;
    private final Map<Integer, TrackSelectionView> views = new LinkedHashMap<>();

    /** True when the selector knows tracks of a video, audio or text renderer. */
    public static boolean willHaveContent(DefaultTrackSelector trackSelector) {
        MappedTrackInfo info = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        if (info == null) return false;
        for (int i = 0; i < info.getRendererCount(); i++) {
            if (hasContent(info, i)) return true;
        }
        return false;
    }

    public static TrackSelectionDialog createForTrackSelector(DefaultTrackSelector trackSelector,
                                                              DialogInterface.OnDismissListener onDismissListener) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    private static boolean hasContent(MappedTrackInfo info, int renderer) {
        int type = info.getRendererType(renderer);
        return info.getTrackGroups(renderer).length > 0
                && (type == C.TRACK_TYPE_VIDEO || type == C.TRACK_TYPE_AUDIO || type == C.TRACK_TYPE_TEXT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < info.getRendererCount(); i++) {
            if (!hasContent(info, i)) continue;
            DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(i, info.getTrackGroups(i));
            TrackSelectionView view = new TrackSelectionView(requireContext());
            view.init(info, i, parameters.getRendererDisabled(i),
                    override == null ? Collections.emptyList() : Collections.singletonList(override), null, null);
            layout.addView(view);
            views.put(i, view);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.track_selection_title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> apply(info))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void apply(MappedTrackInfo info) {
        DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
        for (Map.Entry<Integer, TrackSelectionView> entry : views.entrySet()) {
            int renderer = entry.getKey();
            List<DefaultTrackSelector.SelectionOverride> overrides = entry.getValue().getOverrides();
            builder.clearSelectionOverrides(renderer).setRendererDisabled(renderer, entry.getValue().getIsDisabled());
            if (!overrides.isEmpty()) {
                builder.setSelectionOverride(renderer, info.getTrackGroups(renderer), overrides.get(0));
            }
        }
        trackSelector.setParameters(builder);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        onDismissListener.onDismiss(dialog);
    }
}
