/*
 * Declares a camera description: facing, name, label, sensor orientation, active array size,
 * physical ids, key sets and entry lists, plus callback registration and support and availability
 * checks. Only two members have bodies. asCamera returns the same instance.
 */
package unnamed

import android.graphics.Rect
import android.util.Range

import java.util.concurrent.Executor

public interface CameraInfo {

    public fun getKeys(): Set<*>

    public fun getConfigurations(): gl0

    public fun getFacing(): Int

    public fun getName(): String

    public fun getActiveArraySize(): Rect

    public fun getSensorOrientation(): Int

    public fun getEntries(key: Int): List<*>

    public fun getNativeHandle(): Any?

    public fun getStreamConfig(): mo

    public fun getExtraEntries(key: Int): List<*>

    public fun getAvailableRequestKeys(): Set<*>

    public fun handle(value: ck)

    public fun isSupported(): Boolean

    public fun addCallback(executor: Executor, callback: mi)

    public fun asCamera(): CameraInfo {
        return this
    }

    public fun getEntriesInRange(range: Range<*>): List<*>

    public fun isAvailable(): Boolean

    public fun getSensor(): nm1

    public fun getLabel(): String

    public fun mapValue(value: Int): Int

    public fun getSensorInfo(): a50

    public fun getAllEntries(): List<*>

    public fun setConfig(config: fx0) {
        // Writes to the shared field d01.n rather than to the instance, so the latest call from
        // any implementer replaces the value.
        d01.n = config
    }

    public fun getPhysicalIds(): Set<String>
}
