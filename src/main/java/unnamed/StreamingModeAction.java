/*
 * Acts as both a future step and a value step around one StreamController. apply ignores its input
 * and returns the future from the backend's request. applyValue switches the controller to
 * STREAMING and returns null.
 */
package unnamed;

public final class StreamingModeAction implements ValueFunction, FutureFunction {
    public final StreamController controller;

    public StreamingModeAction(StreamController streamController) {
        this.controller = streamController;
    }

    @Override // unnamed.FutureFunction
    public FutureValue apply(Object obj) {
        return this.controller.backend.request();
    }

    @Override // unnamed.ValueFunction
    public Object applyValue(Object obj) {
        this.controller.setState(StreamState.STREAMING);
        return null;
    }
}
