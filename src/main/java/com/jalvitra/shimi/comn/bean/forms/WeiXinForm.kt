package com.jalvitra.shimi.comn.bean.forms

class WeiXinForm : SessionForm()
