package app.session

import app.auth.AccountService

/** The running session, as the package screens ask for it. */
object AppSessionHolder {
    @JvmStatic fun session() = AccountService
}
