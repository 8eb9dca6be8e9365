/*
 * Manages the user's list of common words through UsefulWordViewModel. The view model's
 * currentWordsBean is the shared edit target: a row tap sets it and opens the action sheet, the
 * sheet's choice arrives through actionData, and the save button edits that word while it is set
 * and adds a new one otherwise. Results come back as LiveData: wordsList replaces the list,
 * wordsAddResult clears the input, and needUpdateWords replaces one row and ends editing.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.bean.beans.SingleUsefulWords
import com.jalvitra.shimi.comn.constant.RoutePaths
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.fragment.WordsActionFragment
import com.jalvitra.shimi.core.ui.message.viewmodel.UsefulWordViewModel
import kotlinx.android.synthetic.main.act_useful_word.*

/**
 * 常用语: the user's common words, added from the input at the bottom; a tap on a row opens
 * [WordsActionFragment] (edit / delete), whose choice comes back through the shared view model.
 */
@Route(path = RoutePaths.USEFUL_WORD_ACTIVITY)
class UsefulWordActivity : BaseVMActivity<UsefulWordViewModel>() {

    private val wordsAdapter = UsefulWordAdapter()

    override fun getLayoutId(): Int = R.layout.act_useful_word

    override fun showLoadState(state: NetState) {
    }

    override fun setHeader() {
        header_page_view.imageViewBack.clickHandler {
            onBackPressed()
        }
        header_page_view.textTitle.text = "常用语"
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rv_words.layoutManager = LinearLayoutManager(this)
        rv_words.adapter = wordsAdapter
        wordsAdapter.setOnItemClickListener { _, _, position ->
            mViewModel.currentWordsBean = wordsAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            WordsActionFragment().show(supportFragmentManager, "WordsActionFragment")
        }
        tv_save.clicks {
            val words = et_words.text.toString().trim()
            if (words.isEmpty()) {
                ToastUtils.show("请输入常用语")
                return@clicks
            }
            // currentWordsBean stays set from a row tap until an update result or a delete clears
            // it, so save edits that word for that whole time.
            val editing = mViewModel.currentWordsBean
            if (editing != null) {
                mViewModel.editSingleWords(editing.wordsId, words)
            } else {
                mViewModel.saveSingleWords(words)
            }
        }

        mViewModel.wordsList.observe(this) {
            wordsAdapter.setList(it)
        }
        mViewModel.wordsAddResult.observe(this) {
            et_words.setText("")
        }
        mViewModel.needUpdateWords.observe(this) { updated ->
            val index = wordsAdapter.data.indexOfFirst { it.wordsId == updated.wordsId }
            if (index >= 0) {
                wordsAdapter.setData(index, updated)
            }
            mViewModel.currentWordsBean = null
            et_words.setText("")
        }
        mViewModel.actionData.observe(this) { action ->
            val current = mViewModel.currentWordsBean ?: return@observe
            when (action) {
                UsefulWordViewModel.actionEdit -> {
                    et_words.setText(current.wordsContent)
                    et_words.setSelection(et_words.text.length)
                }
                UsefulWordViewModel.actionDelete -> {
                    // The target is cleared before the delete request, so the next save adds a new
                    // word.
                    mViewModel.currentWordsBean = null
                    mViewModel.deleteSingleWords(current.wordsId)
                }
            }
        }
        // Asks for the initial list, which the wordsList observer registered above shows.
        mViewModel.getWordsList()
    }

    // Binds only wordsContent into tv_words; taps are handled by the listener set in initViews.
    private class UsefulWordAdapter :
        BaseQuickAdapter<SingleUsefulWords, BaseViewHolder>(R.layout.recycler_item_useful_word) {
        override fun convert(holder: BaseViewHolder, item: SingleUsefulWords) {
            holder.setText(R.id.tv_words, item.wordsContent)
        }
    }
}
