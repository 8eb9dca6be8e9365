package com.jalvitra.shimi.comn.aliyunlistplayer.adapter

// 普通列表项的视图类型
private const val VIEW_TYPE_ITEM = 1

// 加载中的视图类型
private const val VIEW_TYPE_LOADING = 2
