/*
 * Holds two constant strings: an opaque encoded value and a JSON literal with trial and
 * license-check settings.
 */
package org.garlefen.antiradar.utils

object MyDebug {

    val CONFIG_STR = "T+jtn+2bnuV8rD9SCcqPkmJX0g+h1U4vtqSSDgPIRVWhO7COmNuXBUXkDWSCMR3gsCAehjwpkTgT"
    val CONFIG_SRV_JSON =
        "{\"version\":\"1\",\"versionMsg\":\"\",\"promo\":\"1604\",\"trial_days\":240,\"check_lic_hours\":26," +
                "\"not_checked_hours\":48," +
                "\"message\":\"\",\"dummy\":true}"
}
