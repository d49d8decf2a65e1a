/*
 * Packages one analytics event time with a window index and a boolean so that a listener set can
 * replay it to each registered listener. invoke picks one of three static
 * DefaultAnalyticsCollector methods by mode and hands it the stored values plus the listener, cast
 * to AnalyticsListener. A call changes no state, so the same instance can be invoked once per
 * listener.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventInvoker implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final boolean flag;
    public final int windowIndex;
    /**
     * Selects the dispatch target in invoke: 0 and 1 each have their own case, and every other
     * value falls to the default case.
     */
    public final int mode;

    /**
     * Takes mode between windowIndex and flag, an order that differs from the field order, so
     * callers must pass it third.
     */
    public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, int windowIndex, int mode, boolean flag) {
        this.mode = mode;
        this.eventTime = eventTime;
        this.flag = flag;
        this.windowIndex = windowIndex;
    }

    /**
     * Fixes mode at 1, so events built this way always take the k0 branch.
     */
    public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, int windowIndex, boolean flag) {
        this.mode = 1;
        this.eventTime = eventTime;
        this.windowIndex = windowIndex;
        this.flag = flag;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listener) {
        switch (this.mode) {
            case 0:
                AnalyticsListener.EventTime eventTime = this.eventTime;
                DefaultAnalyticsCollector.o0(eventTime, this.windowIndex, this.flag, (AnalyticsListener) listener);
                break;
            case 1:
                AnalyticsListener.EventTime eventTime2 = this.eventTime;
                DefaultAnalyticsCollector.k0(eventTime2, this.windowIndex, this.flag, (AnalyticsListener) listener);
                break;
            default:
                AnalyticsListener.EventTime eventTime3 = this.eventTime;
                DefaultAnalyticsCollector.H(eventTime3, this.windowIndex, this.flag, (AnalyticsListener) listener);
                break;
        }
    }
}
