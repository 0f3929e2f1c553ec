/*
 * Declares the callbacks that a media picker adapter raises to its host.
 */
package app.media.picker.adapter

import android.view.View

import com.doris.media.picker.model.MediaModel

interface MediaActionListener {
    fun onSelectLimitReached()
    fun onCoverClick(view: View, item: MediaModel)
}
