package com.jalvitra.shimi.comn.bean.forms

class ContentForm : SessionForm()
