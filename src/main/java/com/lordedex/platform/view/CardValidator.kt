/*
 * Keeps a Boolean callback and exposes it as validityCallback for callers.
 */
package com.lordedex.platform.view

class CardValidator(isValidCard: (Boolean) -> Unit) {
     val validityCallback: (Boolean) -> Unit = isValidCard
}
