/*
 * Provider that builds a new TaskRunner on each get call from five injected sources: executor,
 * backend lookup, listener binder, event repository and scheduler.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class TaskRunnerFactory implements DependencyProvider {
    public final Provider executorProvider;
    public final Provider registryProvider;
    public final ValueHolder listenerBinderProvider;
    public final Provider eventRepositoryProvider;
    public final Provider schedulerProvider;

    public TaskRunnerFactory(Provider provider, Provider provider2, ValueHolder holder, Provider provider3, Provider provider4) {
        this.executorProvider = provider;
        this.registryProvider = provider2;
        this.listenerBinderProvider = holder;
        this.eventRepositoryProvider = provider3;
        this.schedulerProvider = provider4;
    }

    public final Object get() {
        // Every source's get is called again on each call, and each result is cast to the
        // constructor's parameter type, so a mismatched source fails with ClassCastException.
        return new TaskRunner((Executor) this.executorProvider.get(), (BackendLookup) this.registryProvider.get(), (ListenerBinder) this.listenerBinderProvider.get(), (EventRepository) this.eventRepositoryProvider.get(), (Scheduler) this.schedulerProvider.get());
    }
}
