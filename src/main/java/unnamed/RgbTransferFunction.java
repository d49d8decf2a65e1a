/*
 * DoubleFunction holding a gamma value that it passes, together with each input, to one of two
 * static Rgb helpers: kind 0 selects one, any other kind the other.
 */
package unnamed;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

public final class RgbTransferFunction implements DoubleFunction {
    public final int kind;
    public final double gamma;

    public RgbTransferFunction(double d, int i) {
        this.kind = i;
        this.gamma = d;
    }

    public final double invoke(double d) {
        switch (this.kind) {
            case 0:
                return Rgb.f(this.gamma, d);
                default:
                    return Rgb.i(this.gamma, d);
        }
    }
}
