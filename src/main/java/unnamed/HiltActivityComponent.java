/*
 * Declares no members of its own. It gathers Hilt's activity-scope contracts into one abstract
 * type, so a single component can supply view-model factories, build fragment and view components,
 * and inject the four activities named by its injector interfaces.
 */
package unnamed;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import org.garlefen.antiradar.ui.activities.HudActivity_GeneratedInjector;
import org.garlefen.antiradar.ui.activities.MapActivity_GeneratedInjector;
import org.garlefen.antiradar.ui.activities.MessageActivity_GeneratedInjector;
import org.garlefen.antiradar.ui.activities.WheelActivity_GeneratedInjector;

/**
 * The HudActivity, MapActivity, MessageActivity and WheelActivity injector interfaces are what tie
 * this type to those activities.
 */
public abstract class HiltActivityComponent implements
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint,
        GeneratedComponent,
        HudActivity_GeneratedInjector,
        MapActivity_GeneratedInjector,
        MessageActivity_GeneratedInjector,
        WheelActivity_GeneratedInjector {}
