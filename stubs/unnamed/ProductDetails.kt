// Stand-in for the store's billing service, which can't be had here: it answers unpaid, no purchase.
package unnamed

/** A product the store offers; the stand-in offers none. */
class ProductDetails
