/*
 * Wraps a plain lambda as an Animation.AnimationListener that runs it only when the animation
 * ends, ignoring start and repeat events.
 */
package com.image.recognition.activity

import android.view.animation.Animation

class AnimationEndCallback(private val callback: () -> Unit) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) = Unit

    override fun onAnimationEnd(animation: Animation?) {
        callback()
    }

    override fun onAnimationRepeat(animation: Animation?) = Unit

}
