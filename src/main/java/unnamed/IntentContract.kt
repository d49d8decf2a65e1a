/*
 * Base contract: subclasses build an Intent from an input and parse a result code and Intent back;
 * options default to null.
 */
package unnamed

import android.content.Context
import android.content.Intent

abstract class IntentContract {
    open fun createOptions(context: Context, input: Any?): ContractOptions? = null
    abstract fun createIntent(context: Context, input: Any): Intent
    abstract fun parseResult(resultCode: Int, intent: Intent?): Any
}
