package com.jalvitra.shimi.comn.bean.forms

class MyListenForm : SessionForm()
