/*
 * Supplies EventBus with a prebuilt lookup from subscriber classes to their handler methods, so
 * registering those classes need not scan them by reflection. The static initializer builds one
 * SimpleSubscriberInfo per class. Each one lists handler method names, the event type each takes
 * and the thread it runs on, and putIndex files them in one shared map keyed by class. EventBus
 * calls getSubscriberInfo when an object is registered. After class initialization the map is only
 * read, and a class with no entry yields null.
 */
package com.jalvitra.shimi;

import com.jalvitra.shimi.comn.bean.beans.OpenGuardResult;
import com.jalvitra.shimi.comn.bean.beans.ProfessionInfo;
import com.jalvitra.shimi.comn.bean.beans.RemoveFamilyEvent;
import com.jalvitra.shimi.comn.bean.beans.SchoolInfo;
import com.jalvitra.shimi.comn.bean.beans.UserProcessBean;
import com.jalvitra.shimi.comn.bean.beans.UserUpLevelBean;
import com.jalvitra.shimi.comn.bean.beans.WxInfoBean;
import com.jalvitra.shimi.comn.bean.events.AliAuthCodeEvent;
import com.jalvitra.shimi.comn.bean.events.AnnouncementBean;
import com.jalvitra.shimi.comn.bean.events.ChatRoomRefreshEvent;
import com.jalvitra.shimi.comn.bean.events.ChatRoomRefreshUserInfo;
import com.jalvitra.shimi.comn.bean.events.DisbandFamilyEvent;
import com.jalvitra.shimi.comn.bean.events.ImagePositionEvent;
import com.jalvitra.shimi.comn.bean.events.LoginEvent;
import com.jalvitra.shimi.comn.bean.events.PayResultEvent;
import com.jalvitra.shimi.comn.bean.events.QuitFamilyEvent;
import com.jalvitra.shimi.comn.bean.events.RPVerifyResult;
import com.jalvitra.shimi.comn.bean.events.RedPacketBean;
import com.jalvitra.shimi.comn.bean.events.RefreshAupStrikeUpEvent;
import com.jalvitra.shimi.comn.bean.events.RefreshVoiceCardEvent;
import com.jalvitra.shimi.comn.bean.events.RongConnectEvent;
import com.jalvitra.shimi.comn.bean.events.ShareSuccessEvent;
import com.jalvitra.shimi.comn.bean.events.StartRedEnvelopeRainGame;
import com.jalvitra.shimi.comn.bean.events.WeiXinCodeEvent;
import com.jalvitra.shimi.comn.bean.forms.UpdateUserInfoForm;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Maps each subscriber class to its EventBus subscriber methods. */
public class ShimiSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact Class object, so a subclass of a listed class does not match its parent's
     * entry. Only the static block below fills it, during class initialization, which the JVM
     * finishes before any other thread can call getSubscriberInfo; nothing changes it afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<Class<?>, SubscriberInfo>();

    static {
        // Each string must name a method declared in that exact class that takes exactly the
        // listed event type. EventBus resolves it by reflection at registration and throws an
        // EventBusException if no such method exists, so renaming a handler or changing its
        // parameter type requires editing its entry here. The true argument is the library's
        // shouldCheckSuperclass flag. MAIN delivers on the Android main thread, calling the
        // handler directly when the post already happens there.
        putIndex(new SimpleSubscriberInfo(com.abc.hnmenglong.qianpan.core.ui.message.QPMessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshChatRoom", ChatRoomRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginChange", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshAupStrikeUpEvent", RefreshAupStrikeUpEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.recharge.FirstRechargeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.abc.hnmenglong.qianpan.core.ui.vip.QPVipCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // The extra arguments are priority 0 and sticky true. On registration, the last LoginEvent
        // posted with postSticky is delivered at once, so this activity sees a login change made
        // before it was registered.
        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.message.activity.SubAccountMessageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("loginEvent", LoginEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The two-argument form takes the library defaults of POSTING, priority 0 and not sticky.
        // So receiveOpenGuard runs on whichever thread posts the OpenGuardResult, and touching
        // views there is only valid when that poster is on the main thread.
        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.dialog.GuardListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveOpenGuard", OpenGuardResult.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.message.fragment.SendGiftFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("levelUp", UserUpLevelBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.message.fragment.family.FamilyNoticeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("announcementChange", AnnouncementBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.recharge.AIRechargeDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.vip.VipCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // One class may handle several event types, and each entry becomes its own subscription:
        // an UpdateUserInfoForm post reaches userInfoUpdate only, and a SchoolInfo post reaches
        // schoolChange only.
        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.homepage.EditInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("userInfoUpdate", UpdateUserInfoForm.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("userProcessChange", UserProcessBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("schoolChange", SchoolInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("professChange", ProfessionInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateWxSuccess", WxInfoBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.recharge.RechargeCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // Unlike QPHomePageActivity near the end, this entry also subscribes receiveOpenGuard, in
        // POSTING mode like GuardListFragment's.
        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.homepage.HomePageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveImagePosition", ImagePositionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveOpenGuard", OpenGuardResult.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.recharge.RechargeMCoinFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // Lists the same four handlers as QPMessageFragment at the top. Entries are keyed per
        // class and independent, so editing one list leaves the other unchanged.
        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.message.fragment.MessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshChatRoom", ChatRoomRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginChange", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshAupStrikeUpEvent", RefreshAupStrikeUpEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square.QPDynamicTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("shareSuccess", ShareSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveLoginCode", LoginEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.dialog.GameHallDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.message.activity.PrivateConversationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("startRedEnvelopeRainGame", StartRedEnvelopeRainGame.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshVoiceCard", RefreshVoiceCardEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("levelUp", UserUpLevelBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("connectSuccess", RongConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("realNameChange", RPVerifyResult.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.vip.VipCenterDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // disbandFamily here takes RemoveFamilyEvent, while FamilyPagerActivity's method of the
        // same name takes DisbandFamilyEvent. Matching is by event type, not by method name, so
        // the two are reached by different posts unless one event class extends the other.
        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.message.activity.GroupConversationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("levelUp", UserUpLevelBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("connectSuccess", RongConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("quitFamily", QuitFamilyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("disbandFamily", RemoveFamilyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshUserInfo", ChatRoomRefreshUserInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("redPacket", RedPacketBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.message.activity.FamilyPagerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("quitFamily", QuitFamilyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("disbandFamily", DisbandFamilyEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.game.GameHallActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveRP", RPVerifyResult.class, ThreadMode.MAIN),
        }));

        // Subscribers need not be screens: this entry covers a view model, and any object whose
        // class is listed gets these handlers when it is passed to register.
        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.recharge.RechargeCenterViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.abc.hnmenglong.qianpan.core.ui.recharge.QPRechargeCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.withdraw.WithdrawActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveWeiXinCode", WeiXinCodeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveAliCode", AliAuthCodeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.main.dynamic_square.DynamicTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("shareSuccess", ShareSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveLoginCode", LoginEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.jalvitra.shimi.core.ui.recharge.RechargeFastDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.abc.hnmenglong.qianpan.core.ui.homepage.QPHomePageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveImagePosition", ImagePositionEvent.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        // A second entry for the same subscriber class would replace the first, since HashMap.put
        // keeps only the latest value per key. Each class therefore needs all its handlers in one
        // array.
        subscriberInfos.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // This is an exact-class lookup. A registered object whose runtime class is not listed,
        // such as a subclass of a listed class, gets null here, and EventBus then looks up that
        // class's handlers by reflection instead.
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            // Both branches yield the map's value, so callers see null exactly when the class has
            // no entry. A null argument also returns null, because HashMap accepts a null key.
            return info;
        } else {
            return null;
        }
    }
}
