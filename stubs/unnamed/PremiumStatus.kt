// Stand-in for the store's billing service, which can't be had here: it answers unpaid, no purchase.
package unnamed

/** Premium state as the billing service reports it. */
enum class PremiumStatus { None, Premium }
