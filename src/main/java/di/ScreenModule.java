package di;

import com.melmeren.hometv.activities.ExternalActivity;
import com.melmeren.hometv.activities.LiveActivity;
import com.melmeren.hometv.activities.LiveActivityVlc;
import com.melmeren.hometv.fragment.MoviesFragment;
import com.melmeren.hometv.fragment.OnDemandFragment;
import com.melmeren.hometv.fragment.SeriesFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/** One injector for each screen that asks to be injected. */
@Module
public abstract class ScreenModule {
    @ContributesAndroidInjector
    abstract LiveActivity liveActivity();

    @ContributesAndroidInjector
    abstract LiveActivityVlc liveActivityVlc();

    @ContributesAndroidInjector
    abstract ExternalActivity externalActivity();

    @ContributesAndroidInjector
    abstract MoviesFragment moviesFragment();

    @ContributesAndroidInjector
    abstract SeriesFragment seriesFragment();

    @ContributesAndroidInjector
    abstract OnDemandFragment onDemandFragment();
}
