/*
 * Lets a tester read and overwrite one stored URL in the common MMKV store, reusing the main
 * environment layout with its list and current-environment label hidden. The save button writes
 * the typed text, then rereads the store to refresh the label.
 */
package com.jalvitra.shimi.ui.test

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.constant.PreferenceKeys

/**
 * The partner server switch opened from the environment screen's "羚萌的环境" row: shows and replaces the
 * stored MMKV "lm_url" (the value EnvironmentConfigurationActivity pairs with a main server).
 */
class EnvironmentConfigForLMActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_environment_configuration

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<View>(R.id.tv_current_env).visibility = View.GONE
        findViewById<View>(R.id.rvList).visibility = View.GONE
        showCurrent()
    }

    override fun initEvents(rootView: View) {
        findViewById<Button>(R.id.btn).clickHandler {
            val url = findViewById<EditText>(R.id.etUrl).text.toString()
            // Only text starting with "http" is saved, which also admits https; anything else is
            // dropped without a message.
            if (!url.startsWith("http")) return@clickHandler
            MmkvStore.commonMMKV.encode(PreferenceKeys.lmUrlKey, url)
            showCurrent()
        }
    }

    private fun showCurrent() {
        // Nothing stored yet reads as null and shows as an empty value.
        val lmUrl = MmkvStore.commonMMKV.decodeString(PreferenceKeys.lmUrlKey).orEmpty()
        findViewById<TextView>(R.id.tv_current_lm_env).text = "羚萌的环境：${lmUrl}"
    }
}
