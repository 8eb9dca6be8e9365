package com.jalvitra.shimi.comn.bean.forms

class ReplyIdForm : SessionForm()
