package com.jalvitra.shimi.comn.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.utils.IntentUtils
import org.greenrobot.eventbus.EventBus

/**
 * 描述：界面跳转能力-视图 通用接口
 * **/
interface JumpableView {

    /**
     * 获取XML布局资源ID
     *
     * @return XML布局资源ID
     */
    fun getLayoutId(): Int

    /**
     * 初始化视图组件
     *
     * @param rootView 当前实例对象所关联的 XML 布局容器控件. 根据此控件，可以找到 XML 布局中所有组件控件实例
     */
    fun initView(rootView: View,savedInstanceState: Bundle?)

    /**
     * 用于初始化或重写 BaseActivity 中 clickListener 的响应, 完成各个事件监听器的注册;
     * 全部写在 initView 方法中不利于代码清晰, 将和 Click 点击事件的响应写在这里便于查看某个组件的事件响应 ;
     * @param rootView 当前实例对象所关联的 XML 布局容器控件. 根据此控件，可以找到 XML 布局中所有组件控件实例
     */
    fun initEvents(rootView: View){
    }

    /**
     * @return True-是  False-否
     * **/
    fun isFullScreen():Boolean{
        return false
    }

    /**
     * 返回当前页面是否开启 EventBus 事件分发
     * @return True-是  False-否
     * **/
    fun isEventBusEnabled():Boolean{
        return false
    }

    /**
     * 注册当前组件到 EventBus
     * **/
    fun registerEventBus(){
        // Registration happens only when isEventBusEnabled returns true, because EventBus rejects
        // an object that has no subscriber methods. Pages that override it to true must declare at
        // least one.
        if (isEventBusEnabled()) EventBus.getDefault().register(this)
    }

    /**
     * 反注册当前组件到 EventBus
     * **/
    fun unregisterEventBus(){
        // Uses the same flag as registerEventBus, so isEventBusEnabled must return the same value
        // for the whole lifetime or the calls stop pairing up.
        if (isEventBusEnabled()) EventBus.getDefault().unregister(this)
    }

    /**
     * 从 MessageProcessor 中移除当前组件
     * **/
    fun clearMessages(){
        // Runs whether or not EventBus is enabled.
        MessageProcessor.unregister(this)
    }

    /**
     * 跳转方法【模拟startActivity】
     * @param next 跳转目标组件类型：Activity
     * @param flags 跳转设置标识
     * @param bundle 打包数据
     * **/
    fun jump(next : Class<out Activity>, flags: Int = 0, bundle: Bundle? = null){
        // Only BaseActivity and BaseFragment are handled. Any other implementer throws here.
        when(this){
            //【远期】非简单的业务相适配，可以重写本通用方法
            is BaseActivity -> {
                val intent = Intent(this, next)
                // Replaces all flags on the intent. The default 0 sets none.
                intent.flags = flags
                bundle?.let { intent.putExtras(it) }  //打包数据传递到目标页面
                // When isSafe rejects the intent, nothing starts and no error is raised.
                if (IntentUtils.isSafe(intent)) this.startActivity(intent)
            }
            is BaseFragment -> {
                val intent = Intent(this.activity, next)
                intent.flags = flags
                intent.flags = flags
                bundle?.let { intent.putExtras(it) }  //打包数据传递到目标页面
                if (IntentUtils.isSafe(intent)) this.activity?.startActivity(intent)
            }
            else -> throw UnsupportedOperationException(this.javaClass.name + " 对象不是视图容器...")
        }
    }

    /**
     * 跳转方法【模拟startActivityForResult】【需要重写Activity的onActivityResult方法】【Fragment则需要重写其所在Activity的onActivityResult方法】
     * @param target 跳转目标Activity
     * @param requestCode 请求码\识别码
     * @param extra 打包数据
     * **/
    fun jumpForResult(target: Class<out BaseActivity>,requestCode : Int, vararg extra : Bundle){
        val bundle = Bundle()  //打包数据传递到目标页面
        // On duplicate keys a later bundle overwrites an earlier one. With no extras the intent
        // carries an empty bundle.
        extra.forEach { bundle.putAll(it) }
        when(this){
            is BaseActivity -> {
                val intent = Intent(this,target)
                intent.putExtras(bundle)
                // Unlike jump, this skips the isSafe check and sets no flags.
                this.startActivityForResult(intent,requestCode)
            }
            is BaseFragment -> {
                val intent = Intent(this.activity,target)
                intent.putExtras(bundle)
                this.startActivityForResult(intent,requestCode)
            }
            else -> throw UnsupportedOperationException(this.javaClass.name + " 对象不是视图容器...")
        }
    }

}
