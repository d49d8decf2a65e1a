/*
 * Implements many camera, configuration and listener interfaces in one class whose members mostly
 * do nothing or return fixed defaults. The only camera work is the pair of camcorder-profile
 * methods, which pass straight to CamcorderProfile. The class also carries two helpers unrelated
 * to cameras: reading a package's signatures and syncing a card's background drawable with its
 * CardView before setting shadow padding. The mode is read only by the profile methods; the shared
 * instances use 0, 1 and 2, and the five-argument constructor uses 7.
 */
package unnamed

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.hardware.camera2.CameraCharacteristics
import android.media.CamcorderProfile
import androidx.cardview.widget.CardView

open class CamcorderProvider(val mode: Int) : CamcorderProfileSource,
    ValueMapper,
    SessionConfigMatcher,
    ConfigLookup,
    CaptureSessionSource,
    DeviceRequestHandler,
    StateListenerRegistry,
    ResourceCloser {

    /**
     * The owner argument is ignored; only the mode is kept.
     */
    constructor(owner: Any?, mode: Int) : this(mode)

    /**
     * Whatever arguments are passed, the instance gets mode 7.
     */
    constructor(
        p0: CameraContext?,
        p1: CharacteristicsMap,
        p2: Environment?,
        p3: Lifecycle?,
        p4: CoroutineScopeHolder?
    ) : this(7) {
        // The hardware level is only read here, its value is not kept.
        val startupLevel =
            p1.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) as Int?
        if (startupLevel != null) {
            startupLevel.toInt()
        }
        EnvironmentQuirks(p2)
        LazyFactory.create(DispatchAdapter(p1, 7))
    }

    override fun close() {
    }

    /**
     * Both branches make the same call, so for every mode this returns the profile for camera id
     * p0 and quality p1.
     */
    override fun getCamcorderProfile(p0: Int, p1: Int): CamcorderProfile? {
        return if (mode == 6) {
            CamcorderProfile.get(p0, p1)
        } else {
            CamcorderProfile.get(p0, p1)
        }
    }

    override fun apply(input: Any?): Any? {
        return input
    }

    override fun reset() {
    }

    override fun cancel() {
    }

    /**
     * These shared instances differ only in mode.
     */
    companion object {
        @JvmField
        val FIRST = CamcorderProvider(0)

        @JvmField
        val SECOND = CamcorderProvider(1)

        @JvmField
        val THIRD = CamcorderProvider(2)
    }

    override fun setListener(configListener: ConfigListener?) {
    }

    override fun setLabel(label: String?) {
    }

    override fun addStateListener(info: ErrorInfo?) {
    }

    override fun register(adapter: DispatchAdapter?) {
    }

    /**
     * Every field name, null included, gets DefaultSettings.DEFAULT.
     */
    override fun lookupConfig(fieldName: String?): ConfigValue {
        return DefaultSettings.DEFAULT
    }

    override fun setEnabledState(request: DeviceRequest?, state: Boolean) {
    }

    /**
     * isEnabled, canHandle and matches return false for any input, and getCaptureSession returns
     * null for any index.
     */
    override fun isEnabled(value: Int): Boolean {
        return false
    }

    override fun canHandle(request: DeviceRequest?): Boolean {
        return false
    }

    override fun matches(sessionConfig: SessionConfig): Boolean {
        return false
    }

    override fun getCaptureSession(i: Int): CaptureSession? {
        return null
    }

    override fun hasCamcorderProfile(cameraId: Int, quality: Int): Boolean {
        return if (mode == 6) {
            CamcorderProfile.hasProfile(cameraId, quality)
        } else {
            CamcorderProfile.hasProfile(cameraId, quality)
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // GET_SIGNATURES asks PackageManager to fill the signatures array; an unknown package name
        // throws NameNotFoundException.
        val pkgInfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        return pkgInfo.signatures
    }

    fun setCardRadius(wrapper: CardViewWrapper, value: Float) {
        val d1 = wrapper.background as MaterialCardDrawable
        val cardView = wrapper.cardView as CardView
        val useCompatPadding = cardView.useCompatPadding
        val preventCornerOverlap = cardView.preventCornerOverlap
        // The drawable is updated, re-bounded and invalidated only when its padding or either flag
        // differs from the card, so an unchanged call triggers no redraw.
        if (value != d1.padding || d1.useCompatPadding != useCompatPadding || d1.preventCornerOverlap != preventCornerOverlap) {
            d1.padding = value
            d1.useCompatPadding = useCompatPadding
            d1.preventCornerOverlap = preventCornerOverlap
            d1.updateBounds(null)
            d1.invalidateSelf()
        }
        // Without compat padding the shadow insets are zeroed and no padding is computed.
        if (!cardView.useCompatPadding) {
            wrapper.setShadowPadding(0, 0, 0, 0)
            return
        }
        val d = wrapper.background as MaterialCardDrawable
        // Paddings are rounded up to whole pixels, so 3.2 becomes 4.
        val i1 = Math.ceil(
            CardViewUtils.calculateHorizontalPadding(
                d.padding,
                d.radius,
                cardView.preventCornerOverlap
            ).toDouble()
        ).toInt()
        val i = Math.ceil(
            CardViewUtils.calculateVerticalPadding(
                d.padding,
                d.radius,
                cardView.preventCornerOverlap
            ).toDouble()
        ).toInt()
        // Left and right get the horizontal value, top and bottom the vertical one.
        wrapper.setShadowPadding(i1, i, i1, i)
    }
}
