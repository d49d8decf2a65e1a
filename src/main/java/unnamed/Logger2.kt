package unnamed

/** Holds the site address used for payment and terms pages. */
object Logger2 {
    var siteUrl = "https://radar-site.example"
}
