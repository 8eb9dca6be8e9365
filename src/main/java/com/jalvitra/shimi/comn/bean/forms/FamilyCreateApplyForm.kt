package com.jalvitra.shimi.comn.bean.forms

class FamilyCreateApplyForm : SessionForm()
