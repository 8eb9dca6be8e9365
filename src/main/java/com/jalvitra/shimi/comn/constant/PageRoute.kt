package com.jalvitra.shimi.comn.constant

/**
 * Route values mix conventions. Most are PascalCase, but "main_page", "login" and "downloadApk"
 * are not. Matching is exact, so each must be sent exactly as written.
 */
object PageRoute {
    const val none = "None"//无操作
    const val find = "Find"//发现页
    const val valuePackage = "ValuePackage"//超值礼包
    const val figure = "Figure"//身材
    const val professional = "Professional"//专业
    const val audioMy = "AudioMy"//声优
    const val game = "Game"//游戏
    const val video = "Video"//视频
    const val marriage = "Marriage"//婚恋
    const val userCenter = "UserCenter"
    const val messagePopup = "MessagePopup"//弹框
    const val mainPage = "main_page"//主页
    const val url = "Url"//外部地址
    const val recoverDetail = "RecoverDetail"//封面美化详情页
    const val liveRoom = "LiveRoom"//打开直播间
    const val mineHomePage = "MineHomePage"//我的个人资料页
    const val otherHomePage = "OtherHomePage"//他人个人资料页
    const val accostWords = "AccostWords"//搭讪话术
    const val bindPhoneNum = "BindPhoneNum"//绑定手机号码
    const val messageSetting = "MessageSetting"//系统消息
    const val message = "Message"//消息
    const val recommend = "Recommend"//推荐
    const val login = "login"//登录页
    const val downloadApk = "downloadApk"//ApK下载地址
    const val chargeRelation = "ChargeRelation"//收费关系
    const val applyVideoAuth = "ApplyVideoAuth"
    const val friendAuth = "FriendAuth"//好友认证
    const val post = "Post"//帖子详情
    const val postDetail = "PostDetail"//动态详情
    const val homeTown = "HomeTown"//同城交友
    const val nearby = "Nearby"//附近交友
    const val vipCenter = "VipCenter"
    const val authCenter = "AuthCenter"//语音视频设置
    const val recharge = "Recharge"//打开充值页
    const val weChat = "WeChat"//拉起微信登录
    const val quickVoice = "QuickVoice"//速配语音
    const val familyList = "FamilyList"//百合/富贵榜
    const val familyHome = "FamilyHome"//家族主页
    const val familyTab = "FamilyTab"
    const val teenager = "Teenager"
    /**
     * This value is a button label, not a route key. No route comparison should ever see it.
     */
    const val chatButtonText = "打开私聊"
    const val enterFamily = "EnterFamily"//进入家族
    const val familyAction = "FamilyAction"//家族行为
    const val editMineHomePage = "EditMineHomePage"//修改资料
    /**
     * "JoinFamily" equals MessageType.joinFamily, and "SystemNotice" and "FriendNotice" also
     * appear in MessageType. Which object a value belongs to depends on the field it arrived in.
     */
    const val joinFamily = "JoinFamily"//加入家族
    const val shareActivity = "ShareActivity"//分享活动
    const val friendHome = "FriendHome"//密友入口
    const val aiChatPay = "AIChatPay"//收费关系
    const val aiRobotList = "AIRobotList"//打开AI将友
    const val mySign = "MySign"//个性签名
    const val voiceCallPrice = "VoiceCallPrice"//设置语音价格
    const val voice = "Voice"//语音悬浮入口
    const val videoCallPrice = "VideoCallPrice"//设置视频价格
    const val royalPage = "RoyalPage"//皇榜页
    const val realName = "RealName"//实名人脸
    const val realHead = "RealHead"//真头像认证
    const val realHeadCheck = "RealHeadCheck"//真头像认证审核页
    const val realNameCheck = "RealNameCheck"//实名认证审核页
    const val videoMatch = "VideoMatch"//打开视频相亲
    const val videoDating = "VideoDating"// 小视频详情
    const val birthday = "Birthday"//生日提醒弹框
    const val school = "School"//学校
    const val reportCenter = "ReportCenter"//举报中心
    const val reportDetail = "ReportDetail"//举报详情
    const val taskCenter = "TaskCenter"//任务中心
    const val dressUpCenter = "DressUpCenter"//装扮中心
    const val gameCenter = "GameCenter"//游戏中心
    const val friend = "Friend"//靓号交友
    const val follow = "Follow"//关注
    const val pubPost = "PubPost"//发布动态
    const val intimateFriend = "IntimateFriend"//密友列表
    const val intimateLevelUp = "IntimateLevelUp"
    const val openFamilyCard = "OpenFamilyCard"//密友奖励
    const val openFamilyOperation = "OpenFamilyOperation"//奖励
    const val level = "Level"//等级装扮
    const val report = "Report"//举报
    const val privateChat = "PrivateChat"//私聊
    const val openRedPacket = "OpenRedPacket"
    const val openVip = "OpenVip"//开通Vip万能路由
    const val plumFlower = "PlumFlower"// 首页特殊入口，在msg字段给出文案
    const val openAddFastReply = "OpenAddFastReply"//打开添加快速回复
    const val liveTeenager = "LiveTeenager"//直播青少年入口
    const val welcomeNewMember = "WelcomeNewMember"
    const val fateCome = "FateCome"//缘分当道
    const val systemNotice = "SystemNotice"//系统通知
    const val friendNotice = "FriendNotice"//好友通知
    const val welcomeVisitor = "WelcomeVisitor"//访客欢迎语
}
