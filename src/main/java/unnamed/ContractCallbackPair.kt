/*
 * Pairs an IntentContract with its ResultCallback, and both are fixed at construction.
 */
package unnamed

class ContractCallbackPair(
    val contract: IntentContract,
    val callback: ResultCallback
    ) {
}
