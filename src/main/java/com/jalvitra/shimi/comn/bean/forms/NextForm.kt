package com.jalvitra.shimi.comn.bean.forms

class NextForm : SessionForm()
