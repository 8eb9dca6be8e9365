package com.jalvitra.shimi.comn.bean.forms

/** The drama just finished; the answer is the one to watch next. */
class NextForm(var videoId: String = "") : SessionForm()
