package com.jalvitra.shimi.comn.constant

/*
* 服务类型
* */
object ServiceTypes {

    /*
    * 个人小卡
    * */
    const val MINI = "Mini"

    /*
    * 技能服务
    * */
    const val SKILL = "Skill"
}
