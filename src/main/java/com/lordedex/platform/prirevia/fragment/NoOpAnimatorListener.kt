/*
 * Animator listener that ignores start, end, cancel and repeat events; being private, only this
 * file can use it.
 */
package com.lordedex.platform.prirevia.fragment

import android.animation.Animator

private class NoOpAnimatorListener : Animator.AnimatorListener {

  override fun onAnimationStart(animation: Animator) {}

  override fun onAnimationEnd(animation: Animator) {}

  override fun onAnimationCancel(animation: Animator) {}

  override fun onAnimationRepeat(animation: Animator) {}
}
