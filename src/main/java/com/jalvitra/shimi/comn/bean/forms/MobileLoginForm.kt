package com.jalvitra.shimi.comn.bean.forms

class MobileLoginForm : SessionForm()
