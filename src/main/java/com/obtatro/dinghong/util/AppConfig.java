/*
 * Holds the app's global configuration in static fields: server endpoint addresses, cache type
 * keys, order and funding type codes, key name strings, shared runtime state, thread pools and
 * image display options. Every endpoint is built from SERVICEURL, and SERVICEURL is assembled from
 * IP and PORT when the class loads, so the whole address set follows those two values. Other
 * classes read the constants directly. The non-final fields, such as user, TOKEN, SERVICEURL_PIC
 * and the city and position fields, are shared state that any class can read and overwrite. All
 * other values are fixed once class initialization has run.
 */
package com.obtatro.dinghong.util;

import android.os.Environment;

import app.bean.mine.User;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppConfig
{   
    // 服务器地址可由系统属性 dinghong.ip / dinghong.port 设置
    public static final String IP=System.getProperty("dinghong.ip", "mobile.example");
    public final static String PORT=System.getProperty("dinghong.port", "80");
    /**
     * IP and PORT come from System.getProperty, so they and every URL built on them are not
     * compile-time constants. Other classes read them from this class at run time instead of
     * inlining them, and a property set after AppConfig has loaded changes nothing. The port is
     * always written out, even when it is the default 80.
     */
    public static final String SERVICEURL = "http://"+IP+":"+PORT+"/";
    
    public final static int SOUNCE_ID = 1;

    
    /**
     * Each endpoint is SERVICEURL followed by service/ and a name ending in .spi, so the path part
     * here is service/boot_loading.spi. Changing IP or PORT moves every endpoint together.
     */
    public static final String URL_BOOT_LOADING = SERVICEURL + "service/boot_loading.spi";
    
    public static final String URL_Basic_City           = SERVICEURL + "service/basic_city.spi";
    
    public static final String URL_Home_QueryAll              = SERVICEURL + "service/home_queryAll.spi";
    
    public static final String URL_Home_QueryFeature          = SERVICEURL + "service/home_queryFeature.spi";
    
    public static final String URL_Home_QuerySeller          = SERVICEURL + "service/home_querySeller.spi";
    
    public static final String URL_Home_QueryService            = SERVICEURL + "service/home_queryService.spi";
    
    public static final String URL_Home_QueryFunding              = SERVICEURL + "service/home_queryFunding.spi";
    
    public static final String URL_Home_queryTopic         = SERVICEURL + "service/home_queryTopic.spi";
    
	public static final String URL_Topic_TopicDetail                  = SERVICEURL + "service/topic_detail.spi";
	
    public static final String URL_Home_Hotwords           = SERVICEURL + "service/home_hotwords.spi";
    
    public static final String URL_Home_ScrollPic                  = SERVICEURL + "service/home_scrollPic.spi";
    
    public static final String URL_Home_HotServer            = SERVICEURL + "service/home_hotServices.spi";
    
    
    
    public static final String URL_Mine_queryMemAcoutCash           = SERVICEURL + "service/user_queryMemAcoutCash.spi";

    public static final String URL_Mine_queryTotal=SERVICEURL+"service/user_queryTotal.spi";

    public static final String URL_Mine_queryAddress=SERVICEURL+"service/user_queryAddress.spi";
      
    public final static String URL_Mine_myMembers=SERVICEURL+"service/user_myMembers.spi";
    
    public final static String URL_Mine_myTopic= SERVICEURL + "service/user_myTopic.spi";

    public static final String URL_Mine_queryRecommend=SERVICEURL+"service/user_mineRecommend.spi";
    
	/**
	 * Four order operation codes with the distinct values 1 to 4; a new operation needs a value
	 * not already used in this group.
	 */
	public static final int ORDER_OPR_QuXiao          = 1;
	public static final int ORDER_OPR_QuXiaoTuiKuan   = 2;
	public static final int ORDER_OPR_QueRenJiaoYi    = 3;
	public static final int ORDER_OPR_ShanChu         = 4;
	
	public static final String URL_SellerCategory          = SERVICEURL + "service/seller_category.spi";
	public static final String URL_Seller_SellerQuery      = SERVICEURL + "service/seller_query.spi";
	public static final String URL_Seller_SellerDetail     = SERVICEURL + "service/seller_SellerDetail.spi";
	public static final String URL_Seller_SellerServiceList= SERVICEURL + "service/seller_SellerServiceList.spi";
	
	public static final String URL_Mine_SellerCollections          = SERVICEURL + "service/user_sellerCollections.spi";
	
	public static final String URL_Mine_SellerServiceCollections   = SERVICEURL + "service/user_sellerServiceCollections.spi";
	public static final String URL_Mine_addSellerServiceComments   = SERVICEURL + "service/user_addSellerServiceComments.spi";
	
	
    
    
    public static final String URL_ServiceCategory         = SERVICEURL + "service/service_category.spi";
    public static final String URL_CommonServer_configAttr = SERVICEURL + "service/basic_configAttr.spi";
    public static final String URL_Home_FeaturedTopics     = SERVICEURL + "service/home_featuredTopics.spi";
    public static final String URL_Topic_CategoryChild    = SERVICEURL + "service/topic_categoryChild.spi";
    public static final String URL_Topic_topicRoomDetail    = SERVICEURL + "service/topic_topicRoomDetail.spi";
    
    public static final String URL_Topic_QueryFunding    = SERVICEURL + "service/funding_query.spi";	
    
    
    
    public static final String URL_Server_SellerCollections       = SERVICEURL + "service/seller_SellerCollections.spi";
    
    public static final String URL_Server_ServiceQuery             = SERVICEURL + "service/service_query.spi";
    
    public static final String URL_Server_ServiceDetail            = SERVICEURL + "service/service_detail.spi";

    public static final String URL_Server_ServiceSimilars          = SERVICEURL + "service/service_similars.spi";


    public static final String URL_Topic_TopicComments       = SERVICEURL + "service/topic_comments.spi";	

    public static final String URL_Mine_memberdetail       = SERVICEURL + "service/user_memberdetail.spi"; 
    public static final String URL_Mine_updateMember       = SERVICEURL + "service/user_updateMember.spi"; 
    
    
    public static final String URL_Server_ServiceComments       = SERVICEURL + "service/service_comments.spi"; 
    
    public static final String URL_Server_ServicePraise             = SERVICEURL + "service/service_praise.spi"; 
    
    public static final String URL_Server_ServiceCollect            = SERVICEURL + "service/service_collect.spi"; 
   
    public static final String URL_GET_TOKEN       = SERVICEURL + "service/token_get.spi";   
    
    public static final String URL_Mine_Login          = SERVICEURL + "service/user_check.spi";
    public static final String URL_Mine_ApplyMemAccountCash          = SERVICEURL + "service/user_applyMemAccountCash.spi";
    public static final String URL_Mine_queryMemAccount   = SERVICEURL + "service/user_queryMemAccount.spi";
    public static final String URL_Mine_getCashCode = SERVICEURL + "service/user_getCashCode.spi";
    public static final String URL_Mine_getRegCode    = SERVICEURL + "service/user_getRegCode.spi";
    public static final String URL_Mine_codeExists         = SERVICEURL + "service/user_codeExists.spi";
    public static final String URL_Mine_Register          =  SERVICEURL + "service/user_reg.spi";
    public static final String URL_Mine_RetrievePwd         = SERVICEURL + "service/user_retrievePwd.spi";
    public static final String URL_Mine_updatePwd          = SERVICEURL + "service/user_updatePwd.spi";
    public static final String URL_Mine_saveAddress          = SERVICEURL + "service/user_saveAddress.spi";
    public static final String URL_Mine_deleteAddress         = SERVICEURL + "service/user_deleteAddress.spi";
    
   
    public static final String URL_Mine_cartItemList      = SERVICEURL + "service/user_cartItemList.spi";
    public static final String URL_Mine_order_addCartItem = SERVICEURL + "service/user_addCartItem.spi";
    public static final String URL_Mine_delCartItem       = SERVICEURL + "service/user_delCartItem.spi";
    
    public static final String URL_Mine_order_queryComfirmOrder   = SERVICEURL + "service/order_queryComfirmOrder.spi";
    public static final String URL_Mine_order_create       = SERVICEURL + "service/order_create.spi";
    public static final String URL_Mine_orders          =SERVICEURL + "service/user_orders.spi";
    public static final String URL_Mine_order_orderStatusOpr    = SERVICEURL + "service/order_orderStatusOpr.spi";
    public static final String URL_Mine_pay_done             = SERVICEURL + "service/pay_done.spi";
    public static final String URL_Mine_orderPay              = SERVICEURL + "service/order_pay.spi";
    public static final String URL_Mine_orderDetail       = SERVICEURL + "service/user_orderDetail.spi";
    public static final String URL_PAY_wxPrePayRequest = SERVICEURL + "service/pay_wxPrePayRequest.spi";
    
    
    public static final String URL_Mine_queryLowerMembers     = SERVICEURL + "service/user_queryLowerMembers.spi";
    public static final String URL_Mine_recommnendMemAdd    =SERVICEURL + "service/user_recommnendMemAdd.spi";
    public static final String URL_Mine_queryIncomes         =SERVICEURL + "service/user_queryIncomes.spi";
    public static final String URL_Mine_queryHistoryIncomes       =SERVICEURL + "service/user_queryHistoryIncomes.spi";
    
    
    public static final String URL_Topic_MineFunding                  = SERVICEURL + "service/user_mineFunding.spi";
    /**
     * Resolves to the same address as URL_Funding_detail further down. They are separate
     * constants, so editing one path does not change the other.
     */
    public static final String URL_Topic_FundingDetail    = SERVICEURL + "service/funding_detail.spi";
   
    
    public static final String URL_TopicCategoryDetail = SERVICEURL + "service/topic_categoryDetail.spi";

    public static final String URL_TopicQuery=SERVICEURL+"service/topic_query.spi";
    
    public static final String URL_TopicAddPraises=SERVICEURL+"service/topic_addPraise.spi";

    public static final String URL_TopicAddPraisesNum=SERVICEURL+"service/topic_addPraisesNum.spi";
    public static final String URL_TopicAddVisitors=SERVICEURL+"service/topic_addVisitor.spi";
    public static final String URL_TopicAddConcern=SERVICEURL+"service/topic_addConcern.spi";
    public static final String URL_TopicRelease=SERVICEURL+"service/topic_add.spi";
    
    public static final String URL_TopicInsertComments=SERVICEURL+"service/topic_insertComments.spi";
    
   
    public static final String URL_TopicCategory=SERVICEURL+"service/topic_category.spi";

    public static final String URL_Server_FeaturedTopicDetail    = SERVICEURL+"service/home_featuredTopicDetail.spi";
    
    
	
    
    public static final String URL_Funding_crowdFundingServicen      = SERVICEURL+"service/funding_crowdFundingService.spi";
    
    public static final String URL_Funding_addFundingOrder      = SERVICEURL+"service/funding_addFundingOrder.spi";
    
    
    public static final String URL_Funding_addFundingAttention      = SERVICEURL+"service/funding_addFundingAttention.spi";
    
    public static final String URL_Funding_addFundingPraise      = SERVICEURL+"service/funding_addFundingPraise.spi";
    
    
    public static final String URL_Funding_goFunding      = SERVICEURL+"service/funding_goFunding.spi";
    
    
    public static final String URL_Funding_queryFundingByPerson      = SERVICEURL+"service/funding_queryFundingByPerson.spi";
    
    public static final String URL_Funding_CrowdFundingIncome      = SERVICEURL+"service/funding_crowdFundingIncome.spi";
    
    
    public static final String URL_FundingServer_orderPayed      = SERVICEURL+"service/funding_orderPayed.spi";
    
    public static final String URL_Funding_delFundingOrder      = SERVICEURL+"service/funding_delFundingOrder.spi";
    
    
    public static final String URL_Funding_detail      = SERVICEURL+"service/funding_detail.spi";
    
    public static final String URL_Funding_queryAttrs      = SERVICEURL+"service/funding_queryAttrs.spi";
    
    
    
    /**
     * Unlike the other endpoints, this path has no .spi suffix, so it is the bare service/upload
     * address.
     */
    public static final String URL_Upload          = SERVICEURL+"service/upload";
    
    public static final String URL_Topic_QueryTopicRoom       = SERVICEURL + "service/topic_queryTopicRoom.spi";

	/**
	 * Cache type keys are fixed strings and are not derived from SERVICEURL, so changing the
	 * server leaves them as they are. Every value in this group is distinct, and several repeat
	 * their endpoint's name, such as boot_loading.
	 */
	public static final String CacheType_Boot_loading          = "boot_loading";
	public static final String CacheType_Home_Hotwords         = "home_hotwords";
	
	public static final String CacheType_Home_scrollPic=            "home_scrollPic";
	public static final String CacheType_Home_HotServer           = "home_HotServer";
	
	public static final String CacheType_Home_featuredTopics         = "home_featuredTopics";
	public static final String CacheType_Mine_queryAddress           ="user_queryAddress";
	public static final String CacheType_Mine_Login        = "mine_Login";
	
	public static final String CacheType_ZhongChou_scrollPic =            "zhongChou_scrollPic";
	public static final String CacheType_ZhongChou_Funding  = "funding_query"; 
	
	public static final String CacheType_SellerCategory = "seller_category";
	public static final String CacheType_ServiceCategory = "service_category";
	
	
	public static final String CacheType_TopicCategory = "topic_category";
	
	/**
	 * Four keys that differ only in the trailing digit, 1 to 4.
	 */
	public static final String CacheType_TopicCategoryChild_1 = "topic_CategoryChild_1";
	public static final String CacheType_TopicCategoryChild_2 = "topic_CategoryChild_2";
	public static final String CacheType_TopicCategoryChild_3 = "topic_CategoryChild_3";
	public static final String CacheType_TopicCategoryChild_4 = "topic_CategoryChild_4";
	
	public static final String CacheType_Seller_sellerQueryList           = "seller_query";
	
	public static final String CacheType_Server_ServiceQuery           = "service_query";
	
	

	public static final String CacheType_Server_ServiceDetail           = "service_detail";
	
	public static final String CacheType_Service_ServiceList           = "service_serviceList";
 	
 	
 	public static final String CacheType_BasicCity          = "basic_city";
	
	/**
	 * Display labels for three funding types; their int codes follow below.
	 */
	public static  final String ZhongChou_type_GuQuan="股权众筹";
	public static  final String ZhongChou_type_HuiBao="回报众筹";
	public static  final String ZhongChou_type_FuWu="服务众筹";
	/**
	 * In declaration order the int codes are 1, 5, 3 and 4, so they are not consecutive. JuanZeng
	 * has a code but no label string above.
	 */
	public static  final int ZhongChou_Type_GuQuan=1;
	public static  final int ZhongChou_Type_HuiBao=5;
	public static  final int ZhongChou_Type_FuWu=3;
	public static  final int ZhongChou_Type_JuanZeng=4;
	


	/**
	 * Key name strings. Each value is the field name without the Shared_ prefix, so
	 * Shared_UserCode is UserCode. Only the names are kept here, not the values stored under them.
	 */
	public static final String Shared_AliPay_PARTNER="AliPay_PARTNER";
	public static final String Shared_AliPay_RSA_PRIVATE="AliPay_RSA_PRIVATE";
	public static final String Shared_AliPay_RSA_PUBLIC="AliPay_RSA_PUBLIC";
	public static final String Shared_AliPay_SELLER="AliPay_SELLER";
	public static final String Shared_PassWord="PassWord";
	public static final String Shared_SERVICEURL_PIC = "SERVICEURL_PIC";
	public static final String Shared_UserCode="UserCode";
	public static final String Shared_WX_API_KEY="WX_API_KEY";
	public static final String Shared_WX_APP_ID="WX_APP_ID";
	public static final String Shared_WX_MCH_ID="WX_MCH_ID";
	
	
	/**
	 * A photo size of 854 by 480: a landscape frame with a width-to-height ratio of about 1.78.
	 */
	public static final int photoWidth = 854;
	public static final int photoHeight = 480;
	
	public static final int ViewPageChangeTime = 3000;
	
	/**
	 * Mutable global state starts here. These fields are not final and keep their initial values
	 * until some code assigns them. user starts as null because a static object field with no
	 * initializer defaults to null.
	 */
	public static User user;
	public static String TOKEN         = ""; 
	/**
	 * Starts equal to SERVICEURL. That value is already set here because static fields initialize
	 * in declaration order. Unlike SERVICEURL this field can be reassigned, so the picture base
	 * can differ from the endpoint base.
	 */
	public static String SERVICEURL_PIC = SERVICEURL;
	/**
	 * Default city name, kept until reassigned; CITY_SERVER is a separate field that starts empty.
	 */
	public static String  CITY               = "福州";
	public static String  CITY_SERVER                 = "";
	/**
	 * LAT and LON both start at 0.0, and ADDRESS starts as null, until assigned.
	 */
	public static double LAT=0,LON=0;
	public static String ADDRESS        =null;
	/**
	 * Root of external storage plus a trailing slash, computed once at class load. Concatenating
	 * the File uses its path form, while CACHE_FILEPATH_STRING below builds the same root with
	 * getAbsolutePath.
	 */
	public  static final String FILE_STORE_PATH = Environment.getExternalStorageDirectory()+"/";
	
	/**
	 * Single-thread executor: tasks run one at a time in submission order, so work sent here never
	 * overlaps.
	 */
	public static ExecutorService SINGLE_TASK_EXECUTOR  = Executors.newSingleThreadExecutor();
	/**
	 * Fixed pool of 7 threads: while 7 tasks are running, an eighth waits in the pool's unbounded
	 * queue until a thread frees up.
	 */
	public static ExecutorService LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(7);
	/**
	 * Cached pool: it starts a new thread whenever none is idle and reuses idle ones, so the
	 * number of threads has no fixed cap. Threads left idle for 60 seconds are released.
	 */
	public static ExecutorService FULL_TASK_EXECUTOR    = Executors.newCachedThreadPool();
	
	
	 /**
	  * Same external storage root as FILE_STORE_PATH, taken from getAbsolutePath, with a trailing
	  * slash so a file name can be appended directly.
	  */
	 public static final String CACHE_FILEPATH_STRING=
		      Environment.getExternalStorageDirectory().getAbsolutePath()+ "/";
	 
	 /**
	  * A single image display option set, built at class load and shared. Loaded images are cached
	  * both in memory and on disk, and EXIF data is considered when decoding, so orientation
	  * metadata is applied. The field is not final, so assigning a new Builder result changes the
	  * options for every later use.
	  */
	 public static DisplayImageOptions DISPLAYIMAGEOPTIONS =
				new DisplayImageOptions.Builder()  
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)  
				.build();


}
