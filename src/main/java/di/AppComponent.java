package di;

import android.app.Application;

import com.melmeren.hometv.QuickPlayerApp;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.support.AndroidSupportInjectionModule;

@Component(modules = {AndroidSupportInjectionModule.class, ScreenModule.class})
public interface AppComponent {
    void inject(QuickPlayerApp app);

    @Component.Factory
    interface Factory {
        AppComponent create(@BindsInstance Application application);
    }
}
