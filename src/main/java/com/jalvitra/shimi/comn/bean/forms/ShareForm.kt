package com.jalvitra.shimi.comn.bean.forms

import com.jalvitra.shimi.comn.bean.beans.ShareObject

// Callers pass the ShareObject being shared; only its keys and platform are copied, since the
// object also carries the share bitmap.
class ShareForm(shareObject: ShareObject = ShareObject()) : SessionForm() {
    var shareKeyType = shareObject.shareKeyType
    var shareKeyId = shareObject.shareKeyId
    var platForm = shareObject.platForm
}
