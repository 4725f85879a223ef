/*
 * Loads the texture groups for the running app's version code from TextureRepository, wraps each
 * texture page in a TextureGroupItem and publishes the list through a read-only StateFlow that starts
 * empty.
 */
package com.renrito.colorcatch.colordesign.presentation.components.textures

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrito.colorcatch.customization.Customization
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.renrito.colorcatch.textures.data.models.TexturePage
import unnamed.TextureGroupDefaults
import unnamed.TextureGroupItem
import unnamed.TextureRepository

class TexturesViewModel constructor(
    private val textureRepository: TextureRepository?
) : ViewModel() {

    private val logTag = "TexturesViewModel"


    private var textureGroups = MutableStateFlow<List<TextureGroupItem>>(emptyList())
    /**
     * A var with a private setter, so observers can read the flow but only this class can replace
     * it.
     */
    var textureGroupsFlow = textureGroups.asStateFlow()
        private set


    fun loadTextureGroups() {
        viewModelScope.launch {
            // without a repository, fall back to the default texture groups
            if (textureRepository == null) {
                textureGroups.value = TextureGroupDefaults.empty()
            } else {
                // If no record matches the version code, or the record has no textures, the
                // previous list is kept unchanged.
                textureRepository.findByServerId(Customization.getVersionCode())?.texturePages?.let {
                    textureGroups.value = it.filterIsInstance<TexturePage>().map { texture ->
                        TextureGroupItem(texture)
                    }
                }
            }
        }
    }

}
