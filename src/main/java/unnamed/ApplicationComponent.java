/*
 * Builds an application-level component that creates seven provider fields once in its constructor
 * and hands out child builders for retained and service scopes. Each provider is
 * ProviderFactory2.create applied to a ComponentInitializer that receives this component and a
 * distinct index from 0 to 6.
 */
package unnamed;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import java.util.Set;

import org.garlefen.antiradar.MyApp;

public final class ApplicationComponent extends ComponentBase {
    /**
     * Holds the same reference as this, and is what the child builders receive as their parent.
     */
    public final ApplicationComponent self = this;
    public final ApplicationContextModule contextModule;
    public final CachedFactory cacheProvider;
    public final CachedFactory repoProvider;
    public final CachedFactory networkProvider;
    public final CachedFactory databaseProvider;
    public final CachedFactory prefsProvider;
    public final CachedFactory locationProvider;
    public final CachedFactory alarmProvider;

    /**
     * contextModule is assigned before any initializer is created, so it is already set when an
     * initializer first receives this component. Provider fields assigned later in this
     * constructor are still null at that moment.
     */
    public ApplicationComponent(ApplicationContextModule contextModule) {
        this.contextModule = contextModule;
        this.cacheProvider = ProviderFactory2.create(new ComponentInitializer(this, 0));
        this.repoProvider = ProviderFactory2.create(new ComponentInitializer(this, 1));
        this.networkProvider = ProviderFactory2.create(new ComponentInitializer(this, 2));
        this.databaseProvider = ProviderFactory2.create(new ComponentInitializer(this, 3));
        this.prefsProvider = ProviderFactory2.create(new ComponentInitializer(this, 4));
        this.locationProvider = ProviderFactory2.create(new ComponentInitializer(this, 5));
        this.alarmProvider = ProviderFactory2.create(new ComponentInitializer(this, 6));
    }

    @Override
    public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Both builders are the same ComponentBuilder class, told apart only by the int passed
        // with the parent: 17 here and 18 for services.
        return new ComponentBuilder(this.self, 17);
    }

    @Override
    public final ServiceComponentBuilder serviceComponentBuilder() {
        return new ComponentBuilder(this.self, 18);
    }

    @Override
    public final Set getDisableFragmentGetContextFix() {
        int current = Versions.current;
        return ConfigValues.DEFAULT_SET;
    }

    @Override
    public final void injectMyApp(MyApp app) {
    }
}
