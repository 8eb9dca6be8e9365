package com.jalvitra.shimi.comn.bean

import java.io.Serializable

/**
 * Extra data sent beside an offset page; no field of it is read yet.
 */
class ExtBean : Serializable
