/*
 * Collects click and scan statistics in an in-memory queue and uploads them in batches, while
 * preload, quick and share reports go out at once. enqueue adds an item and, if no flush is
 * pending, posts flushTask on the handler to run after 30 seconds. flushTask calls flushPending,
 * which merges clicks by eventCode, appends scans, empties the queue and uploads the batch as JSON
 * in a coroutine. enqueue, flushTask and clearPending share flushScheduled, so enqueue posts a new
 * flush only while none is pending.
 */
package com.jalvitra.shimi.comn.manager.statistics

import android.os.Handler

import com.jalvitra.shimi.comn.bean.forms.ShareForm
import com.jalvitra.shimi.comn.bean.forms.StatisticForm
import com.jalvitra.shimi.comn.bean.forms.StatisticItem
import com.jalvitra.shimi.comn.bean.forms.StatisticPreloadAdForm
import com.jalvitra.shimi.comn.bean.forms.StatisticQuickForm
import com.jalvitra.shimi.comn.ext.DensityUtils
import com.jalvitra.shimi.comn.ext.RequestHelper
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.StatisticApi
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.LogUtils

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedList

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object StatisticManager {
    const val EVENT_CLICK = "Click"          // 点击类事件，支持合并
    const val EVENT_SCAN = "Scan"            // 浏览时长，保持原值

    private const val FLUSH_DELAY_MS = 30_000L // 30 秒发送

    private val logger = LogUtils.getLogger("StatisticManager")

    // 内存队列，按顺序发送
    private val pendingItems = LinkedList<StatisticItem>()

    /**
     * Handler() binds to the Looper of the thread that first reads this property, so flushTask
     * runs on that thread.
     */
    private val handler by lazy { Handler() }
    private val statisticService by lazy { ApiClient.createService(StatisticApi::class.java) }
    private val shareService by lazy { ApiClient.createService(UserService::class.java) }


    private var flushScheduled = false

    /**
     * Reposts itself if the queue still holds items after flushPending returns; otherwise it
     * resets flushScheduled so the next enqueue starts a fresh 30-second window.
     */
    private val flushTask: Runnable by lazy {
        Runnable {
            flushScheduled = true
            flushPending()
            // 若在发送期间又有新的 pending，再安排下一轮
            if (pendingItems.isNotEmpty()) {
                handler.postDelayed(flushTask, FLUSH_DELAY_MS)
            } else {
                flushScheduled = false
            }
        }
    }

    private fun flushPending() {
        logger.info("handler post:${Thread.currentThread().name}")
        val toSend = ArrayList<StatisticItem>()
        val scans = ArrayList<StatisticItem>()
        // Gathers the Click items for merging; Scan items are added to the batch later.
        pendingItems.forEach {
            if (it.eventType == EVENT_CLICK) {
                scans.add(it)
            }
        }

        // LinkedHashMap keeps groups in first-seen order. For example, the queue [Click A 1, Scan
        // B, Click A 1, Click C 1] becomes [Click A 2, Click C 1, Scan B], so scans always follow
        // the merged clicks.
        val scanMap = LinkedHashMap<String?, MutableList<StatisticItem>>()
        scans.forEach {
            val bucket = scanMap.getOrPut(it.eventCode) { mutableListOf() }
            bucket.add(it)
        }
        // Click 按 eventCode 合并，累计 clickNum 后输出
        scanMap.forEach { (_, group) ->
            val merged = StatisticItem()
            var totalClick = 0
            val seed = group.firstOrNull()
            group.forEach {item ->
                totalClick += item.clickNum
            }
            if(seed != null) {
                merged.eventCode = seed.eventCode
                merged.eventType = seed.eventType
                merged.clickNum = totalClick
            }
            toSend.add(merged)
        }
        //不合并
        pendingItems.forEach {
            if (it.eventType == EVENT_SCAN) {
                toSend.add(it)
            }
        }

        // The queue is emptied before the upload starts, and the coroutine works only on toSend,
        // so items enqueued afterwards belong to the next batch.
        pendingItems.clear()

        // 异步序列化后上传
        GlobalScope.launch(DensityUtils.dispatcher()) {
            val datas = JsonUtils.toJson(toSend)
            logger.info("launch:${Thread.currentThread().name}")
            val form = StatisticForm(datas)
            RequestHelper.send(statisticService.reportStatistic(form))
        }
    }

    /**
     * Drops queued items without sending them and removes every callback on the handler, including
     * a pending flushTask, so the next enqueue starts a new timer.
     */
    fun clearPending() {
        pendingItems.clear()
        handler.removeCallbacksAndMessages(null)
        flushScheduled = false
    }

    fun recordScene(adInfo: String, sceneType: String = "", acton : String ) {
    }

    /**
     * The first item after an idle period starts the 30-second timer; later items join the queue
     * until that flush runs.
     */
    fun enqueue(data: StatisticItem) {
        pendingItems.add(data)
        if (!flushScheduled) {
            logger.info("handler post:${Thread.currentThread().name}")
            flushScheduled = true
            handler.postDelayed(flushTask, FLUSH_DELAY_MS)
        }
    }

    /**
     * Each call counts as one click; the flush adds them up per eventCode.
     */
    fun reportClick(eventCode: String) {
        enqueue(
            StatisticItem(
                eventType = EVENT_CLICK,
                eventCode = eventCode,
                clickNum = 1,
            )
        )
    }

    fun reportScan(eventCode: String, startTime: Long, endTime: Long) {
        enqueue(
            StatisticItem(
                eventType = EVENT_SCAN,
                eventCode = eventCode,
                startTime = startTime, endTime = endTime
            )
        )
    }

    /**
     * Unlike clicks and scans, preload and quick reports bypass the queue and go to RequestHelper
     * at once.
     */
    fun reportAdPreload(adInfo: String, adType: String = "") {
        //预加载
        RequestHelper.send(
            statisticService.reportPreloadAd(
                StatisticPreloadAdForm(
                    adInfo = adInfo,
                    adType = adType
                )
            )
        )

    }

    fun reportQuick(code: String, extra: String?) {
        RequestHelper.send(
            statisticService.reportQuickData(
                StatisticQuickForm(
                    code, extra
                )
            )
        )
    }

    /**
     * The share log request is sent inside a coroutine on DensityUtils.dispatcher(), not through
     * the queue.
     */
    fun shareLog(form: ShareForm) {
        GlobalScope.launch(DensityUtils.dispatcher()) {
            RequestHelper.send(shareService.logShare(form))
        }
    }
}
