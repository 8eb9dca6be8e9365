/*
 * Collects integer result codes as compile-time constants, grouped by thousands from 1000 to 6000,
 * plus one string naming a filter model file.
 */
package com.jalvitra.shimi.comn.constant

/**
 *@description: 事件码常量
 */
object ResultCodeConstants {

    const val code1000 = 1000

    const val code1001 = 1001

    const val code1002 = 1002

    const val code1003 = 1003

    const val code1004 = 1004

    const val code1005 = 1005

    /**
     * 1025 is not contiguous with 1000 to 1005, so a range check such as 1000..1005 would exclude
     * it.
     */
    const val code1025 = 1025


    /**
     * This group runs from 2000 to 2003 with no gaps.
     */
    const val code2000 = 2000

    const val code2001 = 2001

    const val code2002 = 2002

    const val code2003 = 2003


    /**
     * This group runs from 3000 to 3003 with no gaps.
     */
    const val code3000 = 3000

    const val code3001 = 3001

    const val code3002 = 3002

    const val code3003 = 3003


    /**
     * This group runs from 4000 to 4014 with no gaps.
     */
    const val code4000 = 4000

    const val code4001 = 4001

    const val code4002 = 4002

    const val code4003 = 4003

    const val code4004 = 4004

    const val code4005 = 4005

    const val code4006 = 4006

    const val code4007 = 4007

    const val code4008 = 4008

    const val code4009 = 4009

    const val code4010 = 4010

    const val code4011 = 4011

    const val code4012 = 4012

    const val code4013 = 4013

    const val code4014 = 4014


    /**
     * This group runs from 5000 to 5015 with no gaps.
     */
    const val code5000 = 5000

    const val code5001 = 5001

    const val code5002 = 5002

    const val code5003 = 5003

    const val code5004 = 5004

    const val code5005 = 5005

    const val code5006 = 5006

    const val code5007 = 5007

    const val code5008 = 5008

    const val code5009 = 5009

    const val code5010 = 5010

    const val code5011 = 5011

    const val code5012 = 5012

    const val code5013 = 5013

    const val code5014 = 5014

    const val code5015 = 5015


    /**
     * 6000 is the only code in its thousand group.
     */
    const val code6000 = 6000

    /**
     * 滤镜模型文件
     */
    const val filterModelFile = "filter_style_soft51.model"
}
