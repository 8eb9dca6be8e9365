/*
 * Hosts one ContactsFragment in a plain activity that other modules can open through its ARouter
 * route. The base activity takes the layout id, then the header setup wires the back arrow and
 * title, and initViews places the fragment in the container.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.fragment.ContactsFragment

@Route(path = "/message/activity/ContactsSingleActivity")
class ContactsSingleActivity : BaseActivity()
{
    /**
     * lazy builds the fragment only once, when initViews first reads it, and reuses that instance
     * after that.
     */
    private val contactsFragment by lazy{
       ContactsFragment.newInstance("Intimate")
    }

    override fun getLayoutId(): Int {
        return R.layout.act_contacts_single
    }

    override fun setHeader() {
        findViewById<HeaderPageView>(R.id.header_page_view).imageViewBack.clickHandler {
            // Going through onBackPressed rather than finish lets the normal back handling run.
            onBackPressed()
        }
        findViewById<HeaderPageView>(R.id.header_page_view).textTitle.text = "联系人"
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

        // replace removes whatever the container already holds before adding the contacts
        // fragment, so the container never ends up with two fragments stacked.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_fragment_container, contactsFragment)
                .commit()
    }



}
