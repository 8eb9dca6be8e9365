package com.jalvitra.shimi.comn.interfaces

/*
* 选择id的监听器
* */
interface OnIdSelectListener {

    /*
    * 选中id
    * name-选中项名称
    * id-选中项id
    * */
    fun onIdSelected(name: String, id: Long?)
}
