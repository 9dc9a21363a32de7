package com.lordedex.platform.dialog

/** The full-screen progress dialog the screens show while they wait. */
typealias ProgressDialog = app.ui.dialogs.ProgressDialog2
