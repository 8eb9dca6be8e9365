package com.jalvitra.shimi.comn.bean.message

import java.io.Serializable

/**
 * The chat guide stage returned by the guide calls; no field of it is read yet.
 */
class GuideBean : Serializable
