package unnamed

open class ArgumentException : IllegalArgumentException {
    constructor(msg: String) : super(msg)

    // The Int only tells this constructor apart from the one above
    constructor(message: String?, variant: Int) : super(message)

    /**
     * Keeps the cause attached to this exception.
     */
    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
