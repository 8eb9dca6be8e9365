package com.abc.hnmenglong.qianpan.ui.login

import com.jalvitra.shimi.ui.login.PhoneLoginActivity

/** The skin's phone-login screen is the main skin's phone login. */
typealias QPPhoneLoginActivity = PhoneLoginActivity
