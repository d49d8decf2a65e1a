/*
 * Declares an empty class with no members or behavior.
 */
package org.garlefen.antiradar.ui.activities

class YourPayActivity
