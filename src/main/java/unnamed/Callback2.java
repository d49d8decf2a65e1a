/*
 * Single-method callback that delivers a ResultEvent to onEvent.
 */
package unnamed;

public interface Callback2 {
    void onEvent(ResultEvent event);
}
