/*
 * Supplies a new MutableLiveData for a nullable AIChatRechargeGuideBean on each invocation,
 * holding null until a value is set.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.AIChatRechargeGuideBean

object RechargeGuideLiveDataProvider : () -> MutableLiveData<AIChatRechargeGuideBean?> {
    override fun invoke(): MutableLiveData<AIChatRechargeGuideBean?> {
        return MutableLiveData<AIChatRechargeGuideBean?>()
    }
}
