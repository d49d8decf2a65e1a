/*
 * Holds one shared ComposableLambda, built once when the class loads, that wraps
 * ComposableContent.INSTANCE as untracked content under a fixed key.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    public static final ComposableLambda composableLambda;

    static {
        ComposableLambda lambda = ComposableLambdaKt.composableLambdaInstance(-1212306355, false, ComposableContent.INSTANCE);
        composableLambda = lambda;
    }
}
