/*
 * Holds the app's fixed settings and its server addresses, grouped into nested static classes. App
 * keeps identity constants and mutable server roots; all five roots are read from the same system
 * property and share one fallback. Url joins those roots with interface paths and H5 page names
 * when the class first initializes. Its iniConfig repeats the joins, so a root changed later only
 * reaches the addresses if it is assigned before iniConfig is called. File derives local folders
 * from external storage, and Common holds timeouts, preference and header names, and drawable
 * tables indexed by number.
 */
package com.app.yz.wnlproject.core;

import android.os.Environment;

import com.app.yz.wnlproject.R;

/// <summary>
/// 功　　能：常量类
/// </summary>
public class Config {

    /**
     * Identity values and server roots. The final primitive and String fields are compile-time
     * constants that javac copies into calling classes, so editing them needs those callers
     * recompiled. The non-final fields are read at run time and can be reassigned while the app
     * runs.
     */
    public static class App {
        /**
         * Non-final flag that starts as false. It is static, so a change made anywhere is seen by
         * every later reader in the same process.
         */
        public static boolean Config = false;

        /**
         * Kept as the String "1" rather than a number, so callers compare or send it as text.
         */
        public static final String AppType = "1";
        /**
         * Non-final, so the package string can be swapped at run time; no other field in this
         * class is built from it.
         */
        public static String RootZwtj = "com.app.yuanzhen.xjfs";// 应用包名称
        /**
         * Held as a plain non-final string; no other URL in Url is derived from it, and iniConfig
         * leaves it untouched.
         */
        public static String XjfshdownloadUrl = "http://download.example/xjfs/download?p=MQ%3D%3D";

        // 服务器根地址：系统属性HttpRoot(须以/结尾)优先，否则用固定地址
        public static String HttpRoot = System.getProperty("HttpRoot", "http://203.0.113.10:93/");
        /**
         * Reads the same "HttpRoot" key as HttpRoot with the same fallback, so one system property
         * moves the interface root and the H5 root together. Url builds every H5 page address from
         * this field.
         */
        public static String HttpH5Root = System.getProperty("HttpRoot", "http://203.0.113.10:93/");
        /**
         * Also keyed on "HttpRoot"; no field in Url is built from it here, so changing it alone
         * changes no address in this class.
         */
        public static String HttpResourceRoot = System.getProperty("HttpRoot", "http://203.0.113.10:93/");
        /**
         * Only UrlConfig is built from this root. Because UrlConfig is final and fixed when Url
         * initializes, reassigning this field afterwards has no effect on it, even after
         * iniConfig.
         */
        public static String HttpConfigRoot = System.getProperty("HttpRoot", "http://203.0.113.10:93/");

        /**
         * Same property key and fallback as the other roots; no address in Url is derived from it.
         */
        public static String HttpH5ShareRoot = System.getProperty("HttpRoot", "http://203.0.113.10:93/");
        /**
         * Version code and name are Strings rather than ints, so comparisons against them are text
         * comparisons. For example, "10" sorts before "3".
         */
        public static final String VersionCode = "3";              // 版本号
        public static final String VersionName = "2.0";            // 版本名称
        /**
         * A compile-time constant true, so any `if (DEBUG)` block in a caller is compiled as
         * always taken until this is changed and the caller rebuilt.
         */
        public static final boolean DEBUG = true;

        /**
         * Non-final channel identifier, so it can be replaced at run time, for example per build
         * flavour, and readers see the latest value.
         */
        public static String CHANNELED_ID = "1001";

    }

    /**
     * Server endpoint addresses. Interface paths are HttpRoot plus a path starting with "/", and
     * H5 pages are HttpH5Root plus a page name with no leading slash. Each initializer runs once,
     * when Url is first used, reading whatever the App roots hold at that moment. A later root
     * change is picked up only after iniConfig runs.
     */
    public static class Url {
        /**
         * The only final address. It is computed once from HttpConfigRoot at class initialization,
         * and iniConfig cannot and does not reassign it.
         */
        public static final String UrlConfig = App.HttpConfigRoot + "appconfig";

        /**
         * Each interface path here is written twice: once in its initializer and once in
         * iniConfig. If only one copy is edited, the address silently changes the first time
         * iniConfig runs.
         */
        public static String UrlLogin = App.HttpRoot + "/login";

        public static String UrlReg = App.HttpRoot + "/register";

        public static String UrlForgetPw = App.HttpRoot + "/findpassword";

        public static String UrlSendCode = App.HttpRoot + "/codesend";

        /**
         * Password change sits under the /userinfo group, unlike UrlForgetPw, which is a top-level
         * path used before login.
         */
        public static String UrlModifyPw = App.HttpRoot + "/userinfo/changepass";

        public static String UrlHome = App.HttpRoot + "/home/index";

        public static String UrlCategorydetil = App.HttpRoot + "/home/categorydetil";

        public static String UrlUserInfo = App.HttpRoot + "/userinfo/info";

        public static String UrlUserHeader = App.HttpRoot + "/userinfo/changeicon";
        public static String UrlUserBirthday = App.HttpRoot + "/userinfo/changebirthday";
        public static String UrlUserName = App.HttpRoot + "/userinfo/changename";
        public static String UrlUserSex = App.HttpRoot + "/userinfo/changesex";

        public static String UrlUserShare = App.HttpRoot + "/userinfo/shareinfo";
        public static String UrlUserSuggest = App.HttpRoot + "/userinfo/suggest";
        public static String UrlUserGetuserdata = App.HttpRoot + "/userinfo/getuserdata";
        public static String UrlUserAddresslist = App.HttpRoot + "/userinfo/useraddress";
        public static String UrlUserGetYuanFen = App.HttpRoot + "/userinfo/getyuanfen";
        public static String UrlUserQuestionList = App.HttpRoot + "/question/myquestionlist";
        public static String UrlUserQuestionProblem = App.HttpRoot + "/question/myproblem";


        /**
         * Service, order-list and message endpoints. Read and delete are separate paths under
         * /messagelist, and UrlTagReadMessage further down marks all messages read.
         */
        public static String UrlServicesClose = App.HttpRoot + "/services/closservice";
        public static String UrlServicesList = App.HttpRoot + "/services/getserviceslist";
        public static String UrlOrderlist = App.HttpRoot + "/orderlist";
        public static String UrlMessagelist = App.HttpRoot + "/messagelist";
        public static String UrlMessageRead = App.HttpRoot + "/messagelist/read";
        public static String UrlMessageDelete = App.HttpRoot + "/messagelist/delete";
        public static String UrlMasterinfo = App.HttpRoot + "/home/masterinfo";

        public static String UrlMasterlist = App.HttpRoot + "/home/masterlist";
        public static String UrlMasterQuestion = App.HttpRoot + "/home/masterquestion";
        public static String UrlArrentionactive = App.HttpRoot + "/services/arrentionactive";
        /**
         * Order creation and the pay-call paths below are separate endpoints. UrlCheckorderstatus
         * is the status query, distinct from the order-creation call.
         */
        public static String UrlAddorder = App.HttpRoot + "/order/addorder";
        public static String UrlTakeaccount = App.HttpRoot + "/paycall/takeaccount";

        public static String UrlCheckorderstatus = App.HttpRoot + "/paycall/checkorderstatus";
        public static String UrlZiwei = App.HttpRoot + "/ziwei/index";
        public static String UrlZiweidetail = App.HttpRoot + "/ziwei/ziweidetail";
        public static String UrlReckonlist = App.HttpRoot + "/ziwei/reckonlist";
        public static String UrlStoreGoodsMine = App.HttpRoot + "/store/goodsmine";
        public static String UrlCesuan = App.HttpRoot + "/store/cesuan";

        public static String UrlAddlistennum = App.HttpRoot + "/userinfo/addlistennum";
        public static String UrlBuyservice = App.HttpRoot + "/order/buyservice";
        public static String UrlBuyquestion = App.HttpRoot + "/order/buyquestion";
        public static String UrlWritePersMsg = App.HttpRoot + "/userinfo/changebirsex";

        //八字
        public static String UrlBaZiPaiPan = App.HttpRoot + "/bazi/bazipaipan";
        public static String UrlBaZiXingZuo = App.HttpRoot + "/bazi/xingzuo";

        public static String UrlDraGon = App.HttpRoot + "/dragon/homelist";

        /**
         * Temple group, all under /temple. The reward, bead and lamp endpoints further down use
         * the same prefix.
         */
        public static String UrlRandlist = App.HttpRoot + "/temple/randlist";
        public static String UrlTemple = App.HttpRoot + "/temple/mainlist";
        public static String UrlShoplist = App.HttpRoot + "/temple/shoplist";
        public static String UrlBless = App.HttpRoot + "/temple/bless";
        public static String UrlClifford = App.HttpRoot + "/temple/praypro";
        public static String UrlMylight = App.HttpRoot + "/temple/mylight";


        //长龙殿
        public static String UrlBooklist = App.HttpRoot + "/longtemple/booklist";
        /**
         * Sits in the 长龙殿 block but uses the /temple prefix, not /longtemple; the path string is
         * what gets requested.
         */
        public static String UrlRededmm = App.HttpRoot + "/temple/reddem";
        public static String UrlUseraid = App.HttpRoot + "/temple/useraid";
        public static String UrlBookdetail = App.HttpRoot + "/longtemple/bookdetail";
        public static String UrlBurn = App.HttpRoot + "/temple/burn";
        public static String UrlUserfree = App.HttpRoot + "/temple/userfree";
        public static String UrlMarriage = App.HttpRoot + "/temple/marriage";
        public static String UrlMarriagetree = App.HttpRoot + "/temple/marriagetree";
        public static String UrlFinishread = App.HttpRoot + "/longtemple/finishread";
        public static String UrlDonate = App.HttpRoot + "/temple/donation";
        public static String UrlLamp = App.HttpRoot + "/temple/lamp";
        public static String UrlLamplist = App.HttpRoot + "/temple/lamplist";

        /**
         * Ranking, daily quest and daily reward share the /userinfo prefix, while recharge goes
         * through /order.
         */
        public static String UrlRanklist = App.HttpRoot + "/userinfo/ranklist";
        public static String UrlDailyquest = App.HttpRoot + "/userinfo/dailyquest";
        public static String UrlDailyreward = App.HttpRoot + "/userinfo/dailyreward";
        public static String UrlRecharge = App.HttpRoot + "/order/recharge";
        public static String UrlMConfigure = App.HttpRoot + "/temple/getjadecon";


        public static String UrlFindlist = App.HttpRoot + "/dragon/findlist";
        public static String UrlShopDetail = App.HttpRoot + "/dragon/begshoplist";
        public static String UrlDipper = App.HttpRoot + "/discover/dipper";

        public static String UrlPleasewill = App.HttpRoot + "/discover/pleasewill";

        /**
         * Address management: list (UrlUserAddresslist above), read default, add, update and set
         * default are distinct paths under /userinfo.
         */
        public static String UrlDefaultAddress = App.HttpRoot + "/userinfo/userchooseaddress";
        public static String UrlUserAddaddress = App.HttpRoot + "/userinfo/addaddress";
        public static String UrlUserUpdateaddress = App.HttpRoot + "/userinfo/updateaddress";
        public static String UrlUserSetchooseaddress = App.HttpRoot + "/userinfo/setchooseaddress";

        /**
         * Shop orders and order detail under /orderlist. These differ from UrlShareOrderdetail,
         * which points to /persion/orderdetail.
         */
        public static String UrlShoporder = App.HttpRoot + "/orderlist/shoporder";
        public static String UrlOrderdetail = App.HttpRoot + "/orderlist/orderdetail";

        public static String UrlYuyShop = App.HttpRoot + "/discover/buyshop";

        //vip
        public static String UrlUpgradevip = App.HttpRoot + "/userinfo/upgradevip";

        public static String UrlGetvipmoney = App.HttpRoot + "/dragon/getvipmoney";

        /**
         * Update check is a top-level path directly under the root, like /login and /register.
         */
        public static String UrlUpdateapp = App.HttpRoot + "/updateapp";
        public static String UrlActive = App.HttpRoot + "/dragon/activelist";

        public static String UrlReceiver = App.HttpRoot + "/temple/getaward";

        public static String UrlUserinviteinfo = App.HttpRoot + "/userinfo/userinviteinfo";
        public static String UrlUserinvitereward = App.HttpRoot + "/userinfo/userinvitereward";

        /**
         * Reward path for the currency also explained by UrlH5deslingdou; it belongs to the
         * /userinfo group, not /temple.
         */
        public static String Urlrewardlingdou = App.HttpRoot + "/userinfo/rewardlingdou";

        public static String UrlHitclock = App.HttpRoot + "/longtemple/hitclock";
        public static String Urllevelreward = App.HttpRoot + "/temple/gradelist";
        public static String UrlgetReward = App.HttpRoot + "/temple/getgrade";
        /**
         * Bead endpoints: list, user count, save and ranking. Saving and reading the count are
         * separate calls, so a saved count is only seen on the next count request.
         */
        public static String UrlBead = App.HttpRoot + "/temple/beadslist";
        public static String UrlBeadNum = App.HttpRoot + "/temple/userbeadnum";
        public static String UrlBeadSaveNum = App.HttpRoot + "/temple/savebead";
        public static String UrlBeadRank = App.HttpRoot + "/temple/beadrandlist";
        public static String UrlHuixiang = App.HttpRoot + "/longtemple/huixiang";


        //八字天机
        public static String UrlBaziHome = App.HttpRoot + "/bazi/home";
        public static String UrlZiweilocking = App.HttpRoot + "/discover/ziweilocking";


        public static String UrlZerihome = App.HttpRoot + "/bazi/zerihome";
        public static String UrlZeridetail = App.HttpRoot + "/bazi/zeridetail";
        public static String UrlEightDetail = App.HttpRoot + "/bazi/bazidetail";

        public static String UrlGetRecomshop = App.HttpRoot + "/discover/getrecomshopinfo";
        public static String UrlCreateReComOrder = App.HttpRoot + "/discover/buyrecomshop";

        public static String UrlshareBack = App.HttpRoot + "/userinfo/usershare";
        public static String UrlClickjpush = App.HttpRoot + "/dragon/clickjpush";

        public static String UrlShopcatlist = App.HttpRoot + "/dragon/shopcatlist";

        /**
         * Payment order creation goes to the /paycall group, alongside takeaccount and
         * checkorderstatus.
         */
        public static String Urlzhifubao = App.HttpRoot + "/paycall/tposaddorder";

        public static String UrlUseronline = App.HttpRoot + "/longtemple/useronline";

        public static String UrlActivestatus = App.HttpRoot + "/longtemple/activestatus";

        public static String UrlTagReadMessage = App.HttpRoot + "/messagelist/allread";

        public static String UrlKefuinfo = App.HttpRoot + "/longtemple/kefuinfo";

        public static String UrlSharehome = App.HttpRoot + "/persion/sharehome";


        public static String UrlMyBookBox = App.HttpRoot + "/longtemple/mybooklist";

        public static String UrlAllbook = App.HttpRoot + "/longtemple/allbook";
        public static String UrlAddRemoveBook = App.HttpRoot + "/longtemple/opbook";

        /**
         * Quick login lives under /register, not /login, so it does not share a prefix with
         * UrlLogin.
         */
        public static String UrlQuickLogin = App.HttpRoot + "/register/quicklogin";
        public static String UrlBookhome = App.HttpRoot + "/longtemple/bookhome";//长龙殿首页面的数据

        public static String UrlBooksave = App.HttpRoot + "/longtemple/booksave";//保存书本状态

        public static String UrlBookiconlist = App.HttpRoot + "/longtemple/bookiconlist";//获取功德簿信息
        public static String UrlBookrecord = App.HttpRoot + "/longtemple/bookrecord";

        public static String UrlBeadsshop = App.HttpRoot + "/temple/beadsshop";//念珠商城
        public static String UrlBuybeads = App.HttpRoot + "/temple/buybeads";//购买念珠

        /**
         * The /persion group covers profile, guestbook, collection, account and coupon endpoints;
         * the 缘分祈禧 calls below use the same prefix.
         */
        public static String UrlAddUserpersioninfo = App.HttpRoot + "/persion/userpersioninfo"; //添加用户信息
        public static String UrlAddGuestbookadd = App.HttpRoot + "/persion/guestbookadd";
        public static String UrlAddGuestbooklist = App.HttpRoot + "/persion/guestbooklist";
        public static String UrlAddPersioninfo = App.HttpRoot + "/persion/persioninfo";
        public static String UrlAddCollectuser = App.HttpRoot + "/persion/collectuser";
        public static String UrlUseraccount = App.HttpRoot + "/persion/useraccount";
        public static String UrlMycoupon = App.HttpRoot + "/persion/mycoupon";  //我的优惠劵
        public static String UrlBookdelete = App.HttpRoot + "/longtemple/bookdelete";
        public static String UrlCollectlist = App.HttpRoot + "/persion/collectlist";//收藏夹数据
        public static String UrlLampcircle = App.HttpRoot + "/temple/lampcircle";//点燃指定数量循环
        public static String UrlAppmyfriend = App.HttpRoot + "/userinfo/appmyfriend";//好友添加列表
        /**
         * Question checking and coupon use go through /order, beside UrlBuyquestion.
         */
        public static String UrlCheckquestion = App.HttpRoot + "/order/checkquestion";
        public static String UrlUsequestioncoupon = App.HttpRoot + "/order/usequestioncoupon";
        public static String UrlFatehome = App.HttpRoot + "/persion/fatehome";//缘分祈禧——缘分视图、我的缘分券
        public static String UrlConvertshop = App.HttpRoot + "/persion/convertshop";//缘分祈禧——缘分商城商品信息
        public static String UrlConvertcoupon = App.HttpRoot + "/persion/convertcoupon";//缘分祈禧——缘分兑换券提交
        public static String UrlFateshopdetail = App.HttpRoot + "/persion/fateshopdetail";//缘分祈禧——商品兑换详情页
        public static String UrlConvertorder = App.HttpRoot + "/persion/convertorder";//缘分祈禧——商品兑换提交
        /**
         * Same last segment as UrlOrderdetail but under /persion, so the two return from different
         * server handlers.
         */
        public static String UrlShareOrderdetail = App.HttpRoot + "/persion/orderdetail";
        public static String UrlGetusablecoupon = App.HttpRoot + "/persion/getusablecoupon";//缘分祈禧——点击免费鉴定所有优惠卷
        public static String UrlCalculateprice = App.HttpRoot + "/persion/calculateprice";
        /**
         * Built from HttpRoot even though its path starts with appconfig, so it follows the
         * interface root rather than HttpConfigRoot.
         */
        public static String UrlGuanggaoimg = App.HttpRoot + "/appconfig/guanggaoimg";//获取广告图片接口
        public static String UrlBookclear = App.HttpRoot + "/longtemple/bookclear";
        /**
         * The /zixun pair. Both are reassigned at the end of iniConfig's interface block.
         */
        public static String UrlGetunlock = App.HttpRoot + "/zixun/getunlock";//购买付费推荐
        public static String UrlGetTjAppList = App.HttpRoot + "/zixun/getapplylist";//列表

        /* H5地址集合 */

        public static String UrlH5_Status = App.HttpH5Root + "todaystatus.html?";

        //关于我们
        public static String UrlH5_About = App.HttpH5Root + "wnl/about.html";

        /**
         * The trailing "?" lets a caller append a query string directly. For a root R, this gives
         * R + "desuse.html?" + "k=v", with no separator to add.
         */
        public static String UrlH5_Desuse = App.HttpH5Root + "desuse.html?";       //使用说明
        public static String UrlH5_Desguize = App.HttpH5Root + "desguize.html?";     //规矩说明
        /**
         * Pages without a trailing "?" need the caller to add "?" itself before any parameters.
         */
        public static String UrlH5_Share = App.HttpH5Root + "share.html";  //app分享的H5页面
        public static String UrlH5_ZX = App.HttpH5Root + "news.html";        //资讯页
        /**
         * H5 description pages follow a des*.html naming. Each is joined to HttpH5Root without a
         * slash, so the root must end in "/" for the page name to form a proper path.
         */
        public static String UrlH5_SetFree = App.HttpH5Root + "desfangsheng.html";//放生典故
        public static String UrlMeritDescription = App.HttpH5Root + "deslongshen.html";//功德详情

        public static String UrlH5ShopDaoZhang = App.HttpH5Root + "shopdaozhang.html";//商品购买提示
        public static String UrlH5ShopDaoGuan = App.HttpH5Root + "shopdaoguan.html";//商品购买提示
        public static String UrlH5ProductDetail = App.HttpH5Root + "shopdetail.html";
        public static String UrlSign = App.HttpH5Root + "sign.html";//签到页面
        public static String UrlH5SignRule = App.HttpH5Root + "signrule.html";
        public static String UrlXieyi = App.HttpH5Root + "xieyi.html"; //功德箱协议

        //抽签
        public static String UrlH5Chouqianmsg = App.HttpH5Root + "chouqianmsg.html";

        /**
         * Result pages, both joined straight onto the H5 root.
         */
        public static String UrlH5LEFT = App.HttpH5Root + "smlsresult.html";
        public static String UrlH5Zodiac = App.HttpH5Root + "sxpdresult.html";

        public static String UrlH5Desgongde = App.HttpH5Root + "desgongde.html";

        /**
         * VIP page and its help page (UrlH5VipHelp below) are separate documents.
         */
        public static String UrlH5Vip = App.HttpH5Root + "vip.html";

        public static String UrlH5_Love = App.HttpH5Root + "desyinyuan.html";    //缘分----红尘系统(姻缘缘分)
        public static String UrlH5_Lamp = App.HttpH5Root + "deslongyin.html";
        public static String UrlH5_Book = App.HttpH5Root + "descangjing.html";
        public static String UrlH5VipHelp = App.HttpH5Root + "desvip.html";

        public static String UrlH5TodayDesc = App.HttpH5Root + "todaydesc.html";//每日运势

        public static String UrlH5Desxiuxing = App.HttpH5Root + "desxiuxing.html";
        public static String UrlH5Desxxsm = App.HttpH5Root + "desxxsm.html";
        public static String UrlH5Realservice = App.HttpH5Root + "realservice.html";
        public static String UrlH5Deszhuangz = App.HttpH5Root + "deszhuangz.html";
        public static String UrlH5Desnianzhu = App.HttpH5Root + "desnianzhu.html";
        public static String UrlH5Friends = App.HttpH5Root + "friends.html";
        public static String UrlH5Desearn = App.HttpH5Root + "desearn.html";
        public static String UrlH5Descj = App.HttpH5Root + "descj.html";
        public static String UrlH5Descard = App.HttpH5Root + "descard.html";

        public static String UrlH5_XT = App.HttpH5Root + "school.html";
        /**
         * One of two pages placed in the wnl/ subfolder of the H5 root, along with UrlH5_About.
         */
        public static String UrlH5_Calendar = App.HttpH5Root + "wnl/lunar.html";        //万年历

        public static String UrlH5_PushSetting = App.HttpH5Root + "setting.html";     //推送设置


        /**
         * The last H5 pages declared; iniConfig reassigns these three last of all.
         */
        public static String UrlH5deslingdou = App.HttpH5Root + "deslingdou.html";
        public static String UrlH5destianyu = App.HttpH5Root + "destianyu.html";
        public static String UrlH5desinvite = App.HttpH5Root + "desinvite.html";

        /**
         * 初使化服务器配置接口参数
         */
        public static void iniConfig() {
            // Recomputes the addresses from the current App roots, so a caller that changes
            // HttpRoot or HttpH5Root must call this afterwards. Without that call, the
            // initializers' values from class-load time stay in use. Each assignment stands alone,
            // so their order here does not need to match the declaration order. Calling it twice
            // with unchanged roots gives the same strings.
            UrlLogin = App.HttpRoot + "/login";

            // Listed out of declaration order; this is harmless because no assignment reads
            // another Url field.
            UrlUpdateapp = App.HttpRoot + "/updateapp";
            UrlReg = App.HttpRoot + "/register";
            UrlForgetPw = App.HttpRoot + "/findpassword";
            UrlSendCode = App.HttpRoot + "/codesend";

            UrlModifyPw = App.HttpRoot + "/userinfo/changepass";

            UrlHome = App.HttpRoot + "/home/index";

            UrlCategorydetil = App.HttpRoot + "/home/categorydetil";

            UrlUserInfo = App.HttpRoot + "/userinfo/info";

            UrlUserHeader = App.HttpRoot + "/userinfo/changeicon";
            UrlUserBirthday = App.HttpRoot + "/userinfo/changebirthday";
            UrlUserName = App.HttpRoot + "/userinfo/changename";
            UrlUserSex = App.HttpRoot + "/userinfo/changesex";
            UrlUserShare = App.HttpRoot + "/userinfo/shareinfo";
            UrlUserSuggest = App.HttpRoot + "/userinfo/suggest";
            UrlUserGetuserdata = App.HttpRoot + "/userinfo/getuserdata";
            UrlUserAddresslist = App.HttpRoot + "/userinfo/useraddress";
            UrlUserGetYuanFen = App.HttpRoot + "/userinfo/getyuanfen";
            UrlUserQuestionList = App.HttpRoot + "/question/myquestionlist";
            UrlUserQuestionProblem = App.HttpRoot + "/question/myproblem";
            UrlServicesClose = App.HttpRoot + "/services/closservice";
            UrlServicesList = App.HttpRoot + "/services/getserviceslist";
            UrlOrderlist = App.HttpRoot + "/orderlist";
            UrlMessagelist = App.HttpRoot + "/messagelist";
            UrlMessageRead = App.HttpRoot + "/messagelist/read";
            UrlMessageDelete = App.HttpRoot + "/messagelist/delete";
            UrlMasterinfo = App.HttpRoot + "/home/masterinfo";
            UrlMasterlist = App.HttpRoot + "/home/masterlist";
            UrlMasterQuestion = App.HttpRoot + "/home/masterquestion";
            UrlArrentionactive = App.HttpRoot + "/services/arrentionactive";
            UrlAddorder = App.HttpRoot + "/order/addorder";
            UrlTakeaccount = App.HttpRoot + "/paycall/takeaccount";
            UrlCheckorderstatus = App.HttpRoot + "/paycall/checkorderstatus";
            UrlZiwei = App.HttpRoot + "/ziwei/index";
            UrlStoreGoodsMine = App.HttpRoot + "/store/goodsmine";
            UrlCesuan = App.HttpRoot + "/store/cesuan";
            UrlReckonlist = App.HttpRoot + "/ziwei/reckonlist";
            UrlAddlistennum = App.HttpRoot + "/userinfo/addlistennum";
            UrlBaZiPaiPan = App.HttpRoot + "/bazi/bazipaipan";
            UrlBaZiXingZuo = App.HttpRoot + "/bazi/xingzuo";
            // The path must match the one in UrlWritePersMsg's initializer.
            UrlWritePersMsg = App.HttpRoot + "/userinfo/changebirsex";

            UrlDraGon = App.HttpRoot + "/dragon/homelist";

            UrlRandlist = App.HttpRoot + "/temple/randlist";
            UrlTemple = App.HttpRoot + "/temple/mainlist";
            UrlShoplist = App.HttpRoot + "/temple/shoplist";
            UrlBless = App.HttpRoot + "/temple/bless";
            UrlClifford = App.HttpRoot + "/temple/praypro";
            UrlMylight = App.HttpRoot + "/temple/mylight";
            UrlRededmm = App.HttpRoot + "/temple/reddem";
            UrlUseraid = App.HttpRoot + "/temple/useraid";

            // These /longtemple and /temple assignments mirror the initializers; a path edited
            // above must be edited here too.
            UrlBooklist = App.HttpRoot + "/longtemple/booklist";
            UrlBookdetail = App.HttpRoot + "/longtemple/bookdetail";
            UrlBurn = App.HttpRoot + "/temple/burn";
            UrlUserfree = App.HttpRoot + "/temple/userfree";
            UrlMarriage = App.HttpRoot + "/temple/marriage";
            UrlMarriagetree = App.HttpRoot + "/temple/marriagetree";
            UrlFinishread = App.HttpRoot + "/longtemple/finishread";
            UrlDonate = App.HttpRoot + "/temple/donation";
            UrlLamp = App.HttpRoot + "/temple/lamp";
            UrlLamplist = App.HttpRoot + "/temple/lamplist";
            UrlMConfigure = App.HttpRoot + "/temple/getjadecon";
            UrlRanklist = App.HttpRoot + "/userinfo/ranklist";
            UrlDailyquest = App.HttpRoot + "/userinfo/dailyquest";
            UrlDailyreward = App.HttpRoot + "/userinfo/dailyreward";
            UrlRecharge = App.HttpRoot + "/order/recharge";

            UrlFindlist = App.HttpRoot + "/dragon/findlist";
            UrlShopDetail = App.HttpRoot + "/dragon/begshoplist";
            UrlDipper = App.HttpRoot + "/discover/dipper";
            UrlPleasewill = App.HttpRoot + "/discover/pleasewill";
            UrlDefaultAddress = App.HttpRoot + "/userinfo/userchooseaddress";
            UrlUserAddaddress = App.HttpRoot + "/userinfo/addaddress";
            UrlUserUpdateaddress = App.HttpRoot + "/userinfo/updateaddress";
            UrlUserSetchooseaddress = App.HttpRoot + "/userinfo/setchooseaddress";
            UrlShoporder = App.HttpRoot + "/orderlist/shoporder";
            UrlOrderdetail = App.HttpRoot + "/orderlist/orderdetail";
            UrlYuyShop = App.HttpRoot + "/discover/buyshop";
            UrlBuyservice = App.HttpRoot + "/order/buyservice";
            UrlBuyquestion = App.HttpRoot + "/order/buyquestion";
            // VIP upgrade under /userinfo, while the VIP money query below is under /dragon.
            UrlUpgradevip = App.HttpRoot + "/userinfo/upgradevip";

            UrlActive = App.HttpRoot + "/dragon/activelist";
            UrlGetvipmoney = App.HttpRoot + "/dragon/getvipmoney";
            UrlReceiver = App.HttpRoot + "/temple/getaward";

            UrlUserinviteinfo = App.HttpRoot + "/userinfo/userinviteinfo";
            UrlUserinvitereward = App.HttpRoot + "/userinfo/userinvitereward";
            Urllevelreward = App.HttpRoot + "/temple/gradelist";
            UrlgetReward = App.HttpRoot + "/temple/getgrade";

            UrlHitclock = App.HttpRoot + "/longtemple/hitclock";

            UrlBead = App.HttpRoot + "/temple/beadslist";
            UrlBeadNum = App.HttpRoot + "/temple/userbeadnum";
            UrlBeadSaveNum = App.HttpRoot + "/temple/savebead";
            UrlBeadRank = App.HttpRoot + "/temple/beadrandlist";
            UrlHuixiang = App.HttpRoot + "/longtemple/huixiang";
            // UrlZiweidetail is set here, apart from UrlZiwei earlier in the method; both must
            // track their initializers.
            UrlZiweidetail = App.HttpRoot + "/ziwei/ziweidetail";
            //八字天机
            UrlBaziHome = App.HttpRoot + "/bazi/home";
            UrlZiweilocking = App.HttpRoot + "/discover/ziweilocking";
            UrlEightDetail = App.HttpRoot + "/bazi/bazidetail";
            UrlZerihome = App.HttpRoot + "/bazi/zerihome";
            UrlZeridetail = App.HttpRoot + "/bazi/zeridetail";

            UrlGetRecomshop = App.HttpRoot + "/discover/getrecomshopinfo";
            UrlCreateReComOrder = App.HttpRoot + "/discover/buyrecomshop";
            UrlshareBack = App.HttpRoot + "/userinfo/usershare";
            UrlClickjpush = App.HttpRoot + "/dragon/clickjpush";
            //支付宝
            Urlzhifubao = App.HttpRoot + "/paycall/tposaddorder";
            //长龙殿在线人数
            UrlUseronline = App.HttpRoot + "/longtemple/useronline";

            UrlActivestatus = App.HttpRoot + "/longtemple/activestatus";
            UrlTagReadMessage = App.HttpRoot + "/messagelist/allread";
            UrlKefuinfo = App.HttpRoot + "/longtemple/kefuinfo";
            UrlMyBookBox = App.HttpRoot + "/longtemple/mybooklist";
            UrlAllbook = App.HttpRoot + "/longtemple/allbook";

            UrlAddRemoveBook = App.HttpRoot + "/longtemple/opbook";

            UrlQuickLogin = App.HttpRoot + "/register/quicklogin";
            UrlBookhome = App.HttpRoot + "/longtemple/bookhome";

            UrlBooksave = App.HttpRoot + "/longtemple/booksave";
            // Profile and guestbook paths; UrlAddGuestbooklist is assigned further down, not
            // beside these.
            UrlAddUserpersioninfo = App.HttpRoot + "/persion/userpersioninfo"; //添加用户信息
            UrlAddGuestbookadd = App.HttpRoot + "/persion/guestbookadd";
            UrlSharehome = App.HttpRoot + "/persion/sharehome";

            UrlBookiconlist = App.HttpRoot + "/longtemple/bookiconlist";
            UrlBookrecord = App.HttpRoot + "/longtemple/bookrecord";

            UrlBeadsshop = App.HttpRoot + "/temple/beadsshop";

            UrlBuybeads = App.HttpRoot + "/temple/buybeads";

            UrlAddGuestbooklist = App.HttpRoot + "/persion/guestbooklist";
            UrlAddPersioninfo = App.HttpRoot + "/persion/persioninfo";
            UrlAddCollectuser = App.HttpRoot + "/persion/collectuser";
            UrlUseraccount = App.HttpRoot + "/persion/useraccount";
            UrlMycoupon = App.HttpRoot + "/persion/mycoupon";
            UrlBookdelete = App.HttpRoot + "/longtemple/bookdelete";
            UrlCollectlist = App.HttpRoot + "/persion/collectlist";
            UrlLampcircle = App.HttpRoot + "/temple/lampcircle";
            UrlAppmyfriend = App.HttpRoot + "/userinfo/appmyfriend";
            UrlCheckquestion = App.HttpRoot + "/order/checkquestion";
            UrlUsequestioncoupon = App.HttpRoot + "/order/usequestioncoupon";
            UrlFatehome = App.HttpRoot + "/persion/fatehome";
            UrlConvertshop = App.HttpRoot + "/persion/convertshop";
            UrlConvertcoupon = App.HttpRoot + "/persion/convertcoupon";
            UrlFateshopdetail = App.HttpRoot + "/persion/fateshopdetail";
            UrlConvertorder = App.HttpRoot + "/persion/convertorder";
            UrlShareOrderdetail = App.HttpRoot + "/persion/orderdetail";
            UrlShopcatlist = App.HttpRoot + "/dragon/shopcatlist";
            UrlGetusablecoupon = App.HttpRoot + "/persion/getusablecoupon";
            UrlCalculateprice = App.HttpRoot + "/persion/calculateprice";
            UrlGuanggaoimg = App.HttpRoot + "/appconfig/guanggaoimg";
            Urlrewardlingdou = App.HttpRoot + "/userinfo/rewardlingdou";
            UrlBookclear = App.HttpRoot + "/longtemple/bookclear";

            // The two /zixun addresses close the interface block; everything after this uses
            // HttpH5Root.
            UrlGetunlock = App.HttpRoot + "/zixun/getunlock";
            UrlGetTjAppList = App.HttpRoot + "/zixun/getapplylist";

            // H5 block. Page names keep their trailing "?" exactly as in the initializers, so
            // callers that append parameters keep working after a reload.
            UrlH5_Status = App.HttpH5Root + "todaystatus.html?";
            UrlH5_About = App.HttpH5Root + "wnl/about.html";
            UrlH5_Desuse = App.HttpH5Root + "desuse.html?";
            UrlH5_Desguize = App.HttpH5Root + "desguize.html?";

            UrlH5_Share = App.HttpH5Root + "share.html";
            UrlH5_XT = App.HttpH5Root + "school.html";
            UrlH5_ZX = App.HttpH5Root + "news.html";

            // The wnl/ subfolder must be kept here as in the initializer, or the calendar page
            // path changes after this method runs.
            UrlH5_Calendar = App.HttpH5Root + "wnl/lunar.html";     //万年历

            UrlH5_SetFree = App.HttpH5Root + "desfangsheng.html";
            UrlMeritDescription = App.HttpH5Root + "deslongshen.html";
            UrlH5ProductDetail = App.HttpH5Root + "shopdetail.html";
            UrlH5ShopDaoZhang = App.HttpH5Root + "shopdaozhang.html";
            UrlH5ShopDaoGuan = App.HttpH5Root + "shopdaoguan.html";

            UrlH5SignRule = App.HttpH5Root + "signrule.html";
            UrlSign = App.HttpH5Root + "sign.html";
            UrlXieyi = App.HttpH5Root + "xieyi.html";

            UrlH5Chouqianmsg = App.HttpH5Root + "chouqianmsg.html";

            UrlH5LEFT = App.HttpH5Root + "smlsresult.html";
            UrlH5Zodiac = App.HttpH5Root + "sxpdresult.html";

            UrlH5Desgongde = App.HttpH5Root + "desgongde.html";
            UrlH5Vip = App.HttpH5Root + "vip.html";
            UrlH5VipHelp = App.HttpH5Root + "desvip.html";
            UrlH5TodayDesc = App.HttpH5Root + "todaydesc.html";

            UrlH5_Love = App.HttpH5Root + "desyinyuan.html";
            UrlH5_Lamp = App.HttpH5Root + "deslongyin.html";
            UrlH5_Book = App.HttpH5Root + "descangjing.html";

            UrlH5Desxiuxing = App.HttpH5Root + "desxiuxing.html";
            UrlH5Desxxsm = App.HttpH5Root + "desxxsm.html";
            UrlH5Realservice = App.HttpH5Root + "realservice.html";
            UrlH5Deszhuangz = App.HttpH5Root + "deszhuangz.html";
            UrlH5Desnianzhu = App.HttpH5Root + "desnianzhu.html";
            UrlH5Friends = App.HttpH5Root + "friends.html";
            UrlH5Descj = App.HttpH5Root + "descj.html";
            UrlH5Descard = App.HttpH5Root + "descard.html";
            UrlH5Desearn = App.HttpH5Root + "desearn.html";


            // Push-settings page, reassigned like the others so it follows a changed H5 root.
            UrlH5_PushSetting = App.HttpH5Root + "setting.html";

            UrlH5deslingdou = App.HttpH5Root + "deslingdou.html";
            UrlH5destianyu = App.HttpH5Root + "destianyu.html";
            UrlH5desinvite = App.HttpH5Root + "desinvite.html";
        }

        /**
         * 手机验证码发送类型——注册
         */
        public static final String SendCodeTypeReg = "1";

        /**
         * 手机验证码发送类型——找回密码
         */
        public static final String SendCodeTypeFindPw = "2";
    }

    /**
     * Local storage folders. BasePath is computed once, when this nested class first initializes,
     * from the external storage directory's absolute path plus "/zwtjwnl/". temp/, log/ and img/
     * are joined onto it, so with a storage path S the log folder is S + "/zwtjwnl/log/". The
     * strings only name folders; nothing here creates them. Inside Config, the simple name File
     * refers to this class, so java.io.File must be written out in full here.
     */
    public static class File {
        /// <summary>
        /// File存储跟路径
        /// </summary>
        public static final String BasePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zwtjwnl/";
        /// <summary>
        /// 文件夹——临时下载数据
        /// </summary>
        public static final String TempDataPath = BasePath + "temp/";
        /// <summary>
        /// 文件夹——日志文件
        /// </summary>
        public static final String LogDataPath = BasePath + "log/";
        /// <summary>
        /// 文件夹——图片
        /// </summary>
        public static final String ImgDataPath = BasePath + "img/";
    }

    /**
     * Shared constants. CnnTime is 60 * 1000 = 60000 milliseconds, one minute, for server
     * requests, and TOAST_TIME is 2000 milliseconds.
     */
    public static class Common {
        /**
         * 请求服务器的超时时间
         */
        public static final int CnnTime = 60 * 1000;
        /// <summary>
        /// 吐司显示时间(毫秒)
        /// </summary>
        public static final int TOAST_TIME = 2000;

        // sharePre文件名
        public static final String SHARE_APP_NAME = "tj";
        /**
         * Second preference file name, kept apart from SHARE_APP_NAME so user data and app data
         * live in separate files.
         */
        public static final String SHARE_USER_NAME = "user";
        // header头key
        public static final String HTTP_HEAD_KEY = "zwtj";
        /**
         * Header key names sent with requests; the values sent under them are supplied by callers.
         */
        public static final String HTTP_HEAD_TYPE_KEY = "type";

        /**
         * Indexed directly by grade number: index 0 holds 0 rather than a drawable, and 1 to 4 map
         * to the new, low, middle and high images. For example, grade 3 gives
         * R.drawable.grade_middle. An index of 5 or more throws ArrayIndexOutOfBoundsException.
         * The array is not final, so its contents can be replaced at run time.
         */
        public static int[] Imgs = new int[]{
                0,//错误
                R.drawable.grade_new,
                R.drawable.grade_low,
                R.drawable.grade_middle,
                R.drawable.grade_high
        };

        /**
         * Fourteen entries at positions 0 to 13 hold star1 to star14, so a number counted from 1
         * must be reduced by one. For example, 12 reads StarTxtIds[11], which is
         * R.drawable.star12. Any index outside 0 to 13 throws ArrayIndexOutOfBoundsException.
         */
        public static int[] StarTxtIds = {
                R.drawable.star1,
                R.drawable.star2,
                R.drawable.star3,
                R.drawable.star4,
                R.drawable.star5,
                R.drawable.star6,
                R.drawable.star7,
                R.drawable.star8,
                R.drawable.star9,
                R.drawable.star10,
                R.drawable.star11,
                R.drawable.star12,
                R.drawable.star13,
                R.drawable.star14,
        };
    }
}
