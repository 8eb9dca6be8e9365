package com.jalvitra.shimi.comn.viewmodel

 /**
  * Shared callback that does nothing, reused without allocating per call.
  */
 internal object NoOpAction : () -> Unit { override fun invoke() {} }
