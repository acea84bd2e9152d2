/*
 * Collects the app's shared constants: preference keys and file names, the database name, short
 * request tags, and full server URLs. Each URL is built during class initialization by joining
 * getHttpIp() with an action path. getHttpIp asks MyApplication for its getHttpIp() value and
 * returns the test base HOST_IP2 when that value equals UPDATE_ID; otherwise it returns the
 * production base HOST_IP1. Both bases start with IP, which is read from the hbvaccine.server
 * system property with a built-in default, and UPDATE_URL reads hbvaccine.update the same way.
 * Static fields initialize in textual order, so IP and both bases must stay above the URLs that
 * use them, and every URL is fixed once the class has loaded.
 */
package com.gallavik.hbvaccine.application;

public class MyConstant {

    /**
     * Same text as FILE_NAME below, so code that uses either name as a preference file name
     * reaches one shared store.
     */
    public static final String APP_SP = "HbVaccine";// sp数据名称

    /**
     * Changing only one of APP_SP and FILE_NAME would split data that is currently read and
     * written under a single name.
     */
    public static final String FILE_NAME = "HbVaccine";//sp保存类名称

    /**
     * If this is used as the database file name, changing it makes the app open a different file,
     * and rows stored under the old name are no longer seen.
     */
    public static final String DB_NAME = "hbvaccine.db";//db数据名称

    /**
     * Public, static and not final, so any class can change it; it lives only in memory and starts
     * as false again in a new process.
     */
    public static boolean flag = false;

    //添加农户信息--保存农户信息
    public static final String ADD_FARMER_INFO = "c.xqmianyifarmer.edit";

    //获取农户详细信息
    public static final String FARMER_INFO_DETAIL_ALL = "c.findFarmerEartagXqmyClByFarmerid.list";

    //获取地区信息--区域列表
    public static final String AREA_LIST = "c.area.list";

    //获取农户详细信息
    public static final String FARMER_INFO_LIST = "c.farmerListOrFOne.list";

    //保存乳牛数 与 猪羊数
    public static final String SAVE_CL_INFO = "c.updateCllInfo.update";

    //获取乡下面村的列表
    public static final String CUN_LIST = "c.findcunbyxiangid.find";

    //免疫情况统计--详情（免疫信息）
    public static final String IMMUNE_INFO = "c.mianYiInfoList.list";

    //是否是自己的农户的接口
    public static final String IS_MY = "c.xqmyJudge.list";

    /**
     * These short tags are plain strings with nothing in this class linking them to the matching
     * *_IP URL, so a caller must pair them itself, for example LOGIN with LOGIN_IP.
     */
    public static final String FARMER_NUM = "c.farmBreedInfo.list";// 农户数量

    public static final String LOGIN = "c.login";//登录

    public static final String NOTICE_INFOS_LIST = "c.noticefarmer.list";// 通知列表

    public static final String WAREHOUSE_INFO = "c.store.list";// 仓库信息

    public static final String IMMUNE_REGISTER_LIST = "c.xqMianYiListAll.list";//免疫登记列表接口

    public static final String IMMUNE_REGISTER_LOG_LIST = "c.xqmianyilog.list";//疫苗记录接口

    public static final String TODO = "c.message.num";// 代办数量

    public static final String TODO_LIST = "c.message.list";// 代办列表

    /**
     * getHttpIp compares MyApplication's value to this exact text: "2" picks HOST_IP2, and every
     * other value, including null, picks HOST_IP1.
     */
    public static final String UPDATE_ID = "2";

    public static final String EMPTY_BOTTLE_RECYCLE_LOG_LIST = "c.recyclelog.list";// 空瓶收回记录列表

    public static final String EMPTY_BOTTLE_RECYCLE_ALL_NUM_LIST = "c.recycle.list";// 空瓶收回 所有数量列表

    public static final String EMPTY_BOTTES_ADD = "c.recycle.add";// 月度 空瓶收回数量

    public static final String VACCINE_APPLY_LIST = "c.apply.list";// 疫苗申请

    public static final String EAR_FARMER_LIST = "c.getEarTagByFarmer.list";// 农户耳标列表查询接口

    public static final String EAR_CHANGE_FRAMER = "c.EarTagChange.list";// 耳标 调换

    public static final String EAR_CHULAN_FRAMER = "c.EarTagClOrWhh.list";// 耳标处理

    public static final String EAR_MANAGE_LIST = "c.getEarTagByVacDoctor.list";// 耳标 兽医员发放耳标列表查询接口

    public static final String EAR_ADD_FRAMER = "c.sendEarTags.list";// 耳标 发放  一盒或多盒

    public static final String EAR_ADD_FRAMER_DUAN = "c.sendEarTagsByNum.list";// 耳标 发放  按流水号段发放

    public static final String EAR_USE = "c.updateFarmUseEB.update";// 修改农户 耳标领用状态（修改自定义农户耳标状态为已用状态

    /**
     * The VR_ tags below have no comments, but their names match URLs later in the class; for
     * example, VR_HOME_LIST pairs with VR_HOME_IP, whose path ends in xqmy_xqMianYiList.action.
     */
    public static final String VR_HOME_LIST = "c.xqMianYiList.list";
    public static final String VR_QIANSHOU = "c.bill.list";
    public static final String VR_QIANSHOU_TO = "c.bill.add";
    public static final String VR_ADD = "c.xqmianyi.add";
    public static final String YIMIAO_LIST = "c.xqmianyimiao.list";
    public static final String INVALID_WARNING_LIST = "c.storedestory.list";

    //乡下面村空瓶收回总数量接口
    public static final String VILLAGE_RECYCLE_LIST = "c.xiangrecycle.list";

    //乡下面村月度空瓶收回接口
    public static final String VILLAGE_RECYCLE_ADD = "c.xiangrecycle.add";

    //出纳人存栏总数
    public static final String CUN_LAN_NUM = "c.clCount.list";

    //免疫人员已经免疫的农户总数
    public static final String MIANYI_NUM = "c.xqmyCount.list";

    //乡村兽医
    //乡饶下面村定点服务发放耳标（耳标管理）
    public static final String VILLAGE_ABOVE_EAR_TAG_MANAGE = "c.EarTagSendRecord.list";

    //疫苗管理
    public static final String VACCINE_STOCK_STATISTICS = "c.storeCount.count";

    //查耳标
    public static final String EAR_TAG_SEARCH = "c.getEarTagByTag.list";

    //耳标追溯
    public static final String EAR_TAG_ZS = "c.findTagByBh.list";


    /**
     * Not final, so it can be reassigned at run time. Its value 106 differs from
     * ACTIVITY_UPLOAD_DATA_OK (102) and ACTIVITY_ADD_VR_OK (104), so an equality check never
     * mistakes one for another.
     */
    public static int V_ADD_OK = 106;

    //vr新功能引导图的SP名字
    public static final String SP_VR_GUIDE = "vr_guide";
    /**
     * Each guide image has its own preference key, so a value stored for one does not overwrite
     * the others.
     */
    public static final String SP_VR_GUIDE_1 = "vr_guide_1";
    public static final String SP_VR_GUIDE_2 = "vr_guide_2";
    public static final String SP_VR_GUIDE_3 = "vr_guide_3";
    public static final String SP_VR_INFOS = "vr_infos";


    //下载更新和版本检测
    public static final String UPDATE_URL = System.getProperty("hbvaccine.update", "https://appupdate.example/") + "appUpdate/admin/appupdate/appupdate_hqobj.action";

    //IP地址的更改
    public static String IP = System.getProperty("hbvaccine.server", "http://203.0.113.10:7099/");

    //--测试环境URL
    public final static String HOST_IP2 = IP + "vaccTEST/vac/mobile/";

    //--正式环境URL
    private static String HOST_IP1 = IP + "vacc0410/vac/mobile/";

    //选择测试 或 正式的URL

    private static String getHttpIp() {
        // Called once for each URL constant while the class initializes, so the value read here is
        // built into every URL; a different value returned later changes nothing that has already
        // been built.
        String post = MyApplication.getInstance().getHttpIp();
        // A null value skips the comparison and falls through to HOST_IP1.
        if (post != null) {
            // Only an exact match with UPDATE_ID selects the test base; a value such as "1" falls
            // through to production.
            if (UPDATE_ID.equals(post)) {
                // Example: LOGIN_IP becomes IP followed by
                // vaccTEST/vac/mobile/core/core_loginApp.action.
                return HOST_IP2;
            }
        }
        // HOST_IP1 is declared above the URL constants. If it were moved below them, it would
        // still be null here, and every URL would start with the text "null", e.g.
        // "nullcore/core_loginApp.action".
        return HOST_IP1;
    }

    //--登陆
    public static final String LOGIN_IP = getHttpIp() + "core/core_loginApp.action";
    //--通知列表
    public static final String NOTICE_INFOS_LIST_IP = getHttpIp() + "notice/notice_noticeFarmerList.action";
    //待办数量
    public static final String TODO_IP = getHttpIp() + "msg/msg_messageNum.action";
    //待办列表
    public static final String TODO_LIST_IP = getHttpIp() + "msg/msg_messageList.action";
    //仓库信息
    public static final String WAREHOUSE_INFO_IP = getHttpIp() + "store/store_storeList.action";

    //-----------------------------------------------------------
    //免疫登记
    //免疫登记列表接口
    public static final String IMMUNE_REGISTER_LIST_IP = getHttpIp() + "xqmy/xqmy_xqMianYiListAll.action";
    // 疫苗记录接口
    public static final String IMMUNE_REGISTER_LOG_LIST_IP = getHttpIp() + "xqmy/xqmy_xqMianYiLogList.action";
    // 疫苗记录接口(6个原苗)
    public static final String IMMUNE_REGISTER_LOG_LIST_IP6 = getHttpIp() + "xqmy/xqmyFarm_mianYiInfoList.action";
    // 疫苗记录添加
    public static final String IMMUNE_REGISTER_LOG_ADD_IP = getHttpIp() + "xqmy/xqmy_xqMianYiLogEdit.action";
    // 空瓶收回 所有数量列表
    public static final String EMPTY_BOTTLE_RECYCLE_ALL_NUM_LIST_IP = getHttpIp() + "recycle/recycle_recycleList.action";
    // 空瓶收回记录列表
    public static final String EMPTY_BOTTLE_RECYCLE_LOG_LIST_IP = getHttpIp() + "recycle/recycle_recycleLogList.action";
    // 疫苗申请--领苗信息查询
    public static final String VACCINE_APPLY_LIST_IP = getHttpIp() + "apply/apply_applyList.action";
    //获取地区信息--区域列表
    public static final String AREA_LIST_IP = getHttpIp() + "area/area_areaList.action";
    //获取乡下面的村的信息
    public static final String CUN_LIST_IP = getHttpIp() + "area/area_findCunByXiangId.action";
    //添加农户信息--保存农户信息
    public static final String ADD_FARMER_INFO_IP = getHttpIp() + "xqmy/xqmy_xqMianYiFarmerAdd.action";
    //获取农户详细信息
    public static final String FARMER_INFO_LIST_IP = getHttpIp() + "xqmy/xqmy_farmerListOrFOne.action";
    //免疫登记--空瓶cc的值获取
    public static final String EMPTY_BOTTOM_SPINNER_IP = getHttpIp() + "plan/plan_vacData.action";
    //耳标管理--查询接口
    public static final String EAR_MANAGE_IP = getHttpIp() + "earTag/earTag_getEarTagByVacDoctor.action";
    //免疫登记--疫苗种类的获取 ，用的是免疫里面的空瓶cc的值接口--接口返回的数据不变
    public static final String VACCINE_KIND_IP = getHttpIp() + "plan/plan_vacData.action";
    // 空瓶收回
    public static final String EMPTY_BOTTES_IP = getHttpIp() + "recycle/recycle_recycleAdd.action";
    //签收流程--收苗查询
    public static final String VR_QIANSHOU_IP = getHttpIp() + "store/store_billList.action";
    //签收流程--保存签收
    public static final String VR_QIANSHOU_TO_IP = getHttpIp() + "store/store_billAdd.action";
    // 耳标 农户列表查询接口
    public static final String EAR_FARMER_IP = getHttpIp() + "earTag/earTag_getEarTagByFarmer.action";
    // 耳标 发放  一盒或多盒
    public static final String EAR_ADD_FRAMER_IP = getHttpIp() + "earTag/earTag_sendEarTags.action";
    // 耳标 处理
    public static final String EAR_CHULAN_FRAMER_IP = getHttpIp() + "earTag/earTag_EarTagClOrWhh.action";
    // 耳标 调换
    public static final String EAR_CHANGE_FRAMER_IP = getHttpIp() + "earTag/earTag_EarTagChange.action";
    //免疫情况--jiekou
    public static final String VR_ADD_IP = getHttpIp() + "xqmy/xqmy_xqMianYiMultiAdd.action";
    //加载疫苗名称Spinner的接口
    public static final String YIMIAO_LIST_IP = getHttpIp() + "xqmy/xqmy_xqMianYiMiaoList.action";
    //失效预警列表接口
    public static final String INVALID_WARNING_LIST_IP = getHttpIp() + "store/store_storeDestoryList.action";
    //VR免疫主界面列表接口
    public static final String VR_HOME_IP = getHttpIp() + "xqmy/xqmy_xqMianYiList.action";
    //耳标 发放  按流水号段发放
    public static final String EAR_ADD_FRAMER_DUAN_IP = getHttpIp() + "earTag/earTag_sendEarTagsByNum.action";
    //出纳存栏总数
    public static final String CUNLAN_NUM_IP = getHttpIp() + "xqmy/xqmy_clCount.action";
    //免疫人员免疫总数
    public static final String MIANYI_NUM_IP = getHttpIp() + "xqmy/xqmy_xqmyCount.action";
    //是否是自己登记的农户的url
    public static final String IS_MY_IP = getHttpIp() + "xqmy/xqmy_xqmyJudge.action";

    //乡饶下面村定点服务发放耳标（耳标管理）
    public static final String VILLAGE_ABOVE_EAR_TAG_MANAGE_IP = getHttpIp() + "earTag/earTag_EarTagSendRecord.action";

    //疫苗管理
    public static final String VACCION_MANAGE_IP = getHttpIp() + "store/store_storeListApp.action";

    //查耳标
    public static final String EAR_TAG_SEARCH_IP = getHttpIp() + "earTag/earTag_getEarTagByTag.action";

    //耳标追溯
    public static final String EAR_TAG_ZS_IP = getHttpIp() + "earTag/earTag_findTagByBh.action";

    //乡下面村空瓶收回总数量接口
    public static final String VILLAGE_RECYCLE_LIST_IP = getHttpIp() + "recycle/recycle_xiangRecycleAddList.action";
    //乡下面村月度空瓶收回接口
    public static final String VILLAGE_RECYCLE_ADD_IP = getHttpIp() + "recycle/recycle_xiangRecycleAdd.action";

    //疫苗管理统计
    public static final String VACCINE_STOCK_STATISTICS_IP = getHttpIp() + "store/store_storeCountApp.action";

    //获取农户详细信息
    public static final String FARMER_INFO_DETAIL = getHttpIp() + "xqmy/xqmy_findFarmerEartagXqmyClByFarmerid.action";

    //--农户数信息
    public static final String FARMER_NUM_IP = getHttpIp() + "xqmy/xqmyFarm_farmBreedInfo.action";
    //保存乳牛数 与 猪羊数
    public static final String SAVE_CL_INFO_IP = getHttpIp() + "xqmy/xqmyFarm_updateCllInfo.action";
    // 耳标 修改农户 耳标领用状态（修改自定义农户耳标状态为已用状态--
    public static final String EAR_USE_IP = getHttpIp() + "earTag/earTag_updateFarmUseEB.action";
    //免疫登记--免疫信息（详情）
    public static final String IMMUNE_INFO_IP = getHttpIp() + "xqmy/xqmyFarm_mianYiInfoList.action";

    // 设置获取 本地SP名字
    public static final String SP_NAME = "userName"; // 登录用户名
    public static final String SP_PWD = "password"; // 登录用户密码
    public static final String SP_PHONE = "userPhone";// 联系方式
    public static final String SP_USERID = "userId";
    /**
     * The key text is spelled "uesrRole", as is the next one; reads and writes must go through
     * these constants rather than retyped text, or they miss the saved value.
     */
    public static final String SP_USERROLE = "uesrRole";// 角色名
    public static final String SP_USERROLE_NAME = "uesrRoleName";// 角色名
    public static final String SP_USERADDRESSID = "userAddressId";// 技术员地址
    public static final String SP_USERDEGREE = "userDegree";// 权限
    public static final String SP_NICKNAME = "nickname";// 昵称（部门）
    public static final String SP_IsFirst = "isFirst";//是否是第一次启动应用
    public static final String SP_HTTPIP = "httpip";//请求URL的IP地址
    /**
     * SP_ISNET and SP_IS_NET hold the same key, so both read and write one stored value.
     */
    public static final String SP_ISNET = "isnet";//是否联网
    public static final String SP_IS_NET = "isnet";//是否联网
    /**
     * "headPic" is a different key from ACTION_SELF_HEADIMG ("headImg") below, so the two never
     * share a value.
     */
    public static final String SP_HEADPIC = "headPic";// 头像图片

    //----------个人信息用到的字段
    public static String ACTION_SELF_NAME = "self_name";
    /**
     * These ACTION_SELF_ fields are not final, so reassigning one changes the key for every caller
     * from then on.
     */
    public static String ACTION_SELF_NICK = "self_nick";
    public static String ACTION_SELF_PHONE = "self_phone";
    public static String ACTION_SELF_EMAIL = "self_email";
    public static String ACTION_SELF_PROFESSIONAL = "self_professional";
    public static String ACTION_SELF_HEADIMG = "headImg";
    //--------------------------------------------------------------------------

    public static  String ACTION_CL_NU = "cl_nu";
    /**
     * Also mutable like ACTION_CL_NU, so its text can be replaced at run time.
     */
    public static  String ACTION_EAR_NU = "ear_nu";

    //上传数据成功的resultCode
    public static int ACTIVITY_UPLOAD_DATA_OK = 102;
    //添加免疫成功的resultCode
    public static final int ACTIVITY_ADD_VR_OK = 104;
}
