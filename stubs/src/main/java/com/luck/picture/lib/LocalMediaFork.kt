package com.luck.picture.lib

import com.luck.picture.lib.entity.LocalMedia
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Stand-in for two fields of the private PictureSelector fork's LocalMedia, which the served LocalMedia lacks:
 * the url an item was uploaded to and whether the server refused it. Kept per item, by identity.
 */
private val ossUrls: MutableMap<LocalMedia, String?> = Collections.synchronizedMap(IdentityHashMap())
private val failed: MutableMap<LocalMedia, Boolean> = Collections.synchronizedMap(IdentityHashMap())

var LocalMedia.ossUrl: String?
    get() = ossUrls[this]
    set(value) { ossUrls[this] = value }

var LocalMedia.isFail: Boolean
    get() = failed[this] ?: false
    set(value) { failed[this] = value }
