package com.jalvitra.shimi.comn.bean.forms

class VideoDetailForm : SessionForm()
