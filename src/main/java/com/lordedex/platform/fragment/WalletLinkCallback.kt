/*
 * Declares one callback receiving a LinkWalletFragment instance and returning nothing.
 */
package com.lordedex.platform.fragment

interface WalletLinkCallback {
    fun onWalletLinked(linkWalletFragment: LinkWalletFragment)
}
