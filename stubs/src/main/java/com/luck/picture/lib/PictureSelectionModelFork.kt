package com.luck.picture.lib

/**
 * Stand-in for a member of the private PictureSelector fork the code was written against, which the served
 * PictureSelector lacks: the size its gallery list decodes thumbnails at. The served list decodes at the size of
 * its cells, so there is nothing to keep.
 */
fun PictureSelectionModel.glideOverride(width: Int, height: Int): PictureSelectionModel = this
