/*
 * Lets the user pick a whole number between minCount and maxCount by tapping or holding the reduce
 * and add buttons, or by typing into et_count. Every accepted change ends in refreshView, which
 * enables or disables the buttons, writes the number back into the field and reports it to
 * mListener.
 */
package com.jalvitra.shimi.comn.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.interfaces.OnIntValueListener
import com.trello.rxlifecycle4.kotlin.bindToLifecycle

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.view_count_sm.view.*

class CountView : ConstraintLayout {
    // Initial values go straight to the backing field without the setter, so refreshView does not
    // run before the layout is inflated; later assignments refresh at once.
    var maxCount = 999;set(value)  {field = value;refreshView() }//最大数量
    var minCount = 1;set(value) {field = value;refreshView()}//最小数量
    var currentCount = 1;set(value) {field = value;refreshView()}//当前数量
    // Still null during the constructor's refresh, so the initial value is never reported to it.
    var mListener: OnIntValueListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_count_sm, this)
        refreshView()
        // A press starts repeating after 500 ms, then every 50 ms; any non-move end of the press,
        // such as release or cancel, takes one more step and stops the timer, so a quick tap steps
        // once.
        iv_reduce.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN)
                startReduce()
            else if (event.action != MotionEvent.ACTION_MOVE) {
                reduceCount()
                reduceDisposable?.dispose()

            }
            true
        }

        iv_add.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN)
                startIncrement()
            else if (event.action != MotionEvent.ACTION_MOVE) {
                addCount()
                addDisposable?.dispose()
            }
            true
        }

        et_count.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // refreshView writes the count back into this field, which calls this watcher again;
            // the equality check below then returns early and ends the loop.
            override fun afterTextChanged(p0: Editable?) {
                // Blank or non-numeric text makes toLong throw, which is caught and leaves the
                // field as typed.
                val number = p0?.toString()?.trim() ?: "0"
                try {
                    var num = number.toLong()
                    et_count.setSelection(p0?.length ?: 0)
                    if (num == currentCount.toLong()) return
                    // With maxCount 999, typing 1500 clamps to 999; if the count was already 999,
                    // the field is simply rewritten to show 999.
                    if (num > maxCount) {
                        num = maxCount.toLong()
                    } else if (num < minCount) {
                        num = minCount.toLong()
                    }
                    if (num.toInt() != currentCount) {
                        currentCount = num.toInt()
                        refreshView()
                    } else et_count.setText(currentCount.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    // Repeat timers, disposed on release, on a new press and when addCount or reduceCount hits a
    // bound.
    private var addDisposable: Disposable? = null
    private var reduceDisposable: Disposable? = null

    private fun addCount() {
        if (currentCount < maxCount) {
            currentCount++
            refreshView()
        } else addDisposable?.dispose()
    }

    private fun reduceCount() {
        if (currentCount > minCount) {
            currentCount--
            refreshView()
        } else reduceDisposable?.dispose()
    }

    private fun refreshView() {
        iv_reduce.isEnabled = currentCount > minCount
        iv_add.isEnabled = currentCount < maxCount
        et_count.setText(currentCount.toString())
        mListener?.onValueChanged(currentCount)
    }

    @SuppressLint("CheckResult")
    private fun startIncrement() {
        addDisposable?.dispose()
        // Ticks are moved to the main thread before touching views, and the subscription is bound
        // to this view's lifecycle.
        val observable = Observable.interval(500, 50, TimeUnit.MILLISECONDS)
        addDisposable =
            observable.bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe({
                addCount()
            }) {

            }
    }

    @SuppressLint("CheckResult")
    private fun startReduce() {
        reduceDisposable?.dispose()
        val observable = Observable.interval(500, 50, TimeUnit.MILLISECONDS)
        reduceDisposable =
            observable.bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe({
                reduceCount()
            }) {
            }
    }
}
