package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Passed to the share screen through an intent extra read with getParcelableExtra.
@Parcelize
class FateCalculateResult() : Parcelable
