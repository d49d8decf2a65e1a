// Stand-in for the store's billing service, which can't be had here: it answers unpaid, no purchase.
package unnamed

import javax.inject.Inject
import javax.inject.Singleton

/** Stand-in for the store's billing client: nothing is bought; only tests may set [paid]. */
@Singleton
class BillingManager @Inject constructor() {
    /** Set only by test code; main code never sets it. */
    var paid = false

    val premiumStatus: PremiumStatus
        get() = if (paid) PremiumStatus.Premium else PremiumStatus.None
}
