package factory;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Inject;

/**
 * Creates the app's view models, which all take the Application. It makes the same models as the
 * default factory, so a screen whose factory is not injected gets them too.
 */
public class ViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    @Inject
    public ViewModelFactory(Application application) {
        super(application);
    }
}
