/*
 * Extends the paged list type with one nullable extra-data field.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.basic.RootListData

//缘分屋列表单独用一个列表类
class FateListInfo <T> : RootListData<T>(){
    var extData: ExtDataBean?= null
}
