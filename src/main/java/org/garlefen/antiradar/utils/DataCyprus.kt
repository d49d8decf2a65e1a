/*
 * Declares DataCyprus, an empty class with no members or behaviour.
 */
package org.garlefen.antiradar.utils

class DataCyprus
