package com.jalvitra.shimi.comn.bean.forms

class SendRedPacketForm : SessionForm()
