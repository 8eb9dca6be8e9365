package com.jalvitra.shimi.comn.bean.forms

class WxForm : SessionForm()
