/*
 * Empty open class that other parameter types can extend.
 */
package com.jalvitra.shimi.comn.bean.beans

open class BaseParams {
}
