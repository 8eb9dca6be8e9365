package com.jalvitra.shimi.comn.bean.forms

class ListenListForm : SessionForm()
