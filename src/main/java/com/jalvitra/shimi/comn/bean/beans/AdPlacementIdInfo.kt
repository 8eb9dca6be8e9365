package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

// The only positional caller passes placeholder ids (1, 2, 3, 1, 2, 3); the order below assumes
// old motivation/stream/insert ids first, then the new ones in the same order.
class AdPlacementIdInfo(
    var oldAdMotivationUnitId: String = "",
    var oldStreamUnitId: String = "",
    var oldInsertUnitId: String = "",
    var newAdMotivationUnitId: String = "",
    var newStreamUnitId: String = "",
    var newInsertUnitId: String = "",
) : Serializable
