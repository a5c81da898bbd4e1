/*
 * Shows one service's detail page. The page opens with a HotServer or a nonzero serviceId taken
 * from the launching bundle. It fills the header at once when a HotServer is given, then requests
 * the detail and similar-service endpoints and rebuilds the image pager, comments, specs, detail
 * images, terms and similar list from the responses. Pull-down refresh and the collect toggle
 * repeat the same two requests. A background thread and a main-thread Handler share the
 * AtomicInteger `what` to auto-rotate the image pager until the activity finishes or is destroyed.
 * The buy and cart buttons open a BuyCarDialog whose confirm callback either starts
 * ConfirmOrderActivity or posts a cart item.
 */
package app.ui.activity.home;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bean.Result;
import app.bean.home.CommentsObj;
import app.bean.home.DetailImage;
import app.bean.home.HotServer;
import app.bean.home.HotServerListResult;
import app.bean.home.PicObj;
import app.bean.home.ServerDetail;
import app.bean.home.ServerDetailResult;
import app.bean.home.ServiceAttrsObj;
import app.bean.home.ServiceSpecsObj;
import app.ui.BaseActivity;
import app.ui.MainActivity;
import app.ui.activity.mine.ConfirmOrderActivity;
import app.ui.activity.mine.order.ConfirmViewBean;
import app.ui.activity.server.ServiceDetailActivity;
import app.ui.adapter.ViewPaperAdapter;
import app.ui.shared.Shared;
import app.ui.widget.ViewPagerFixed;
import app.ui.widget.calendarWeight.CalendarInterface;
import app.ui.widget.dialog.BuyCarDialog;
import app.ui.widget.serviceDateWeight.ServiceDateWindows;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.AppStaticMetaid;
import com.common.library.android.until.CommonTools;
import com.common.library.android.until.DisplayUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshVerticalScrollView;
import com.handmark.pulltorefresh.library.widget.VerticalScrollView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 商品详情Activity
 *
 */
public class GoodsDetailActivity extends BaseActivity implements Runnable , PullToRefreshBase.OnRefreshListener2<VerticalScrollView>{

    /**
     * Pull-to-refresh container, limited to pull-down in onCreate; a pull calls
     * onPullDownToRefresh, and getDetail passes this view to its task.
     */
    PullToRefreshVerticalScrollView refreshVerticalScrollView;

    /* 商品ID */
    Integer serviceId;
    /* 下单时用的Server对象 */
    HotServer hotServer;

    /**
     * Last parsed detail payload, null until the first detail response arrives; its spec list is
     * handed to BuyCarDialog, and null is passed while it is missing.
     */
    ServerDetail serverDetail;

    /* 返回键 */
    View breakView;
    /* 收藏 */
    CheckBox collectCheckBox;
    /* 显示多少图 */
    TextView imageIndexTextView;
    /**
     * Sell price, prefixed by the currency string and followed by the price unit (set in
     * initView).
     */
    TextView priceTextView;
    /* 打了横的原价 */
    TextView yuanPriceTextView;
    /* 图片viewpager */
    ViewPagerFixed viewPager;
    /* 商品名字 */
    TextView titleTextView;
    /* 收藏次数 */
    TextView collectTextView;
    /* 售卖次数 */
    TextView salesNumTextView;
    /* 特权 */
    TextView tequanTextView;
    /* 预约时间 */
    TextView reserveTimeTextView;

    /**
     * Clickable score and comment-count area; a tap opens the comments page, like the "more
     * comments" link.
     */
    LinearLayout scoreLinearLayout;
    /* 评分 */
    TextView scoreTextView;
    /* 更多评论 */
    View moreCommentView;
    /* 评价条数 */
    TextView commendNumTextView;
    /* 点赞条数 */
    TextView dianZanTextView;
    /* 优势服务 */
    LinearLayout advanceLayout;
    /* 优势服务父容器 */
    LinearLayout advanceModeLayout;
    /* 相关服务父容器 */
    LinearLayout likeGoodsFatherLayout;
    /* 相关服务 */
    LinearLayout likeGoodsLayout;
    /* 服务条款简介 */
    LinearLayout serviceContentLayout;
    /* 更多评论 */
    View moreCommend;
    /* 评论Layout */
    LinearLayout commendLayout;

    /* 明细图片父容器 */
    LinearLayout detailImageLayout;
    /**
     * Receives detail images and optional captions; its parent detailImageLayout is hidden when
     * the response has no images.
     */
    LinearLayout detailImageContentLayout;

    /**
     * The four bottom action buttons all route through onClickListener, which switches on the view
     * id.
     */
    Button buyButton;
    Button busMsgButton;
    Button callButton;
    Button buyCarButton;
    /* 分享 */
    ImageView sharedImageView;

    @Override
    protected void onCreate(Bundle bundle) {
        // Reads both bundle keys before deciding what to load; either one alone is enough to open
        // the page.
        super.onCreate(bundle);
        hotServer = getBundle("HotServer", HotServer.class);
        serviceId = getBundle("serviceId", Integer.class);

        // With no HotServer and a missing or zero serviceId there is nothing to load, so the
        // activity closes before any layout is inflated or request is sent.
        if (hotServer == null&& (serviceId == null || serviceId==0)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_goosdetail);
        refreshVerticalScrollView = (PullToRefreshVerticalScrollView) findViewById(R.id.pullRefresh_goodsDetailActivity);
        refreshVerticalScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        refreshVerticalScrollView.setOnRefreshListener(this);
        breakView = findViewById(R.id.button_backward);
        breakView.setOnClickListener(onClickListener);
        moreCommentView = findViewById(R.id.textview_goodsDetailActivity_moreComment);
        moreCommentView.setOnClickListener(onClickListener);
        // Must run after setContentView and before initView, because initView writes into the
        // views bound here.
        findViewId();
        // When a HotServer was passed, the header is filled right away and serviceId is replaced
        // by the HotServer's id, so the HotServer wins over any passed serviceId.
        if (hotServer != null) {
            initView();
            serviceId=Usual.f_getInteger(hotServer.getServiceId());
        }

        // Both requests use the resolved id and run independently on the shared executor; either
        // response can arrive first.
        getDetail(serviceId);

        getLikeGoods(serviceId);
    }

    /**
     * Sends a GET with serviceId, plus memberId only when a user is logged in, and rebuilds every
     * detail section from the response. The callback ignores isCache, so cached and fresh
     * responses are handled the same way.
     */
    private void getDetail(int serviceId){
        CommonStringTask commonStringTask = new CommonStringTask("get", null);
        commonStringTask.addParamter("serviceId", serviceId);
        if (AppConfig.user!=null) {
            commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
        }
        commonStringTask.setRefreshAdapterViewBase(refreshVerticalScrollView);
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
            @Override
            public void onPostExecute(String result, boolean isCache) {
                // All parsing and view building sit in one try block: if any getter in the chain
                // returns null, the exception is only printed and the sections after that point
                // keep their previous content.
                try {
                    ServerDetailResult serverDetailResult = JsonUtils.objectFromJson(result,ServerDetailResult.class);
                    if (serverDetailResult!=null&&serverDetailResult.getData()!=null) {
                        serverDetail=serverDetailResult.getData();
                        // The first service entry replaces hotServer, so the header, buying,
                        // sharing and the terms section then use server data instead of the bundle
                        // copy.
                        if (serverDetail.getService()!=null&&serverDetail.getService().getDataList().size()>0) {
                            hotServer =serverDetail.getService().getDataList().get(0);
                            initView();
                        }
                        setImagePage(serverDetailResult.getData().getServiceImages().getDataList());
                        addCommend(serverDetailResult.getData().getComments().getDataList());
                        addAdavance(serverDetailResult.getData().getServiceSpecs().getDataList());
                        addDetailImage(serverDetailResult.getData().getDetailImages().getDataList());
                        addServiceAttrs(serverDetailResult.getData().getServiceAttrs().getDataList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs on the shared limited executor against the service-detail URL; the result comes
        // back through onPostExecute.
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, new String[] {AppConfig.URL_Server_ServiceDetail});
    }

    /**
     * 获取类似商品
     */
    private void getLikeGoods(int serviceId){
        CommonStringTask commonStringTask = new CommonStringTask("get", null);
        commonStringTask.addParamter("serviceId", serviceId);
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
            @Override
            public void onPostExecute(String result, boolean isCache) {
                HotServerListResult resultList = JsonUtils.objectFromJson(result,HotServerListResult.class);
                // The section is rebuilt only when the whole chain down to the data list is
                // non-null; otherwise the current similar list stays as it is.
                if (resultList!=null&&resultList.getData()!=null&&resultList.getData().getDataList()!=null) {
                    addGoodsLike(resultList.getData().getDataList());
                }
            }
        });
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,new String[]{AppConfig.URL_Server_ServiceSimilars});
    }

    /****
     * 进入评论页
     */
    private void toGoodsDetailCommentsActivity() {
        // Passes whatever hotServer holds now. That is null when the page was opened by serviceId
        // and the detail response has not yet supplied a service.
        Intent intent = new Intent(this, GoodsDetailCommentsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("HotServer", hotServer);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * PS：判断该产品价格是否为空
     */
    private boolean isCanBuy(){
        // Buying is blocked when no service is loaded or its sell price is zero or negative; for
        // example, a price of 0 shows the text_server_priceIsNull toast and returns false.
        if (hotServer == null || hotServer.getSellPrice() <= 0) {
            ToastShow(getString(R.string.text_server_priceIsNull));
            return false;
        }
        return true;
    }

    /**
     * 加入到购物车
     */
    private void addToBuyCarTask(final int num,final int specId,float price){
        CommonStringTask commonStringTask = new CommonStringTask("post");
        commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
        commonStringTask.addParamter("cartId", AppConfig.user.getCartId());
        commonStringTask.addParamter("item", hotServer.getServiceId());
        commonStringTask.addParamter("itemType", hotServer.getCategoryId());
        commonStringTask.addParamter("itemPrice", price);
        commonStringTask.addParamter("amout", num*price);
        commonStringTask.addParamter("itemNum", num);
        commonStringTask.addParamter("serviceSpecId", specId);
        commonStringTask.addParamter("sellerId", hotServer.getSellerId());
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
            @Override
            public void onPostExecute(Object result, boolean isCache) {
                // The raw response is turned into text and parsed as a generic Result; the toast
                // shows the success text when the result allows it.
                Result strResult = JsonUtils.objectFromJson(result.toString(), Result.class);
                StaticMethood.ToastResult(GoodsDetailActivity.this, strResult, "已加入购物车", "");
            }
        });
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, new String[] {AppConfig.URL_Mine_order_addCartItem});
    }

    /**
     * 立即下单
     */
    private void toConfirmOrder(final int specId){
        if (StaticMethood.isLogin(this)) {
            ArrayList<ServiceSpecsObj> list=null;
            if (serverDetail!=null&&serverDetail.getServiceSpecs()!=null&&serverDetail.getServiceSpecs().getDataList()!=null) {
                list =serverDetail.getServiceSpecs().getDataList();
            }

            BuyCarDialog buyCarDialog=new BuyCarDialog(GoodsDetailActivity.this,hotServer,list,specId);
            buyCarDialog.setBuyCarIterface(new BuyCarDialog.BuyCarIterface() {
                @Override
                public void clickConfirm(int num,int guiGe,float price) {
                    // The dialog reports the chosen quantity, spec id and price, and these go
                    // straight to confirmOrder.
                    confirmOrder(num,guiGe,price);
                }
            });
            buyCarDialog.show();
        }
    }

    /**
     * 下单
     */
    private void confirmOrder(int num,int specId,float price){
        if (StaticMethood.isLogin(this)) {
            String postString = ConfirmViewBean.getOrderJson(new ConfirmViewBean(Usual.f_getInteger(hotServer.getServiceId()),specId,num,Usual.f_getInteger(hotServer.getSellerId()),null));
            Intent intent = new Intent(this, ConfirmOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("post", postString);
            bundle.putString("serviceTime", reserveTimeTextView.getText().toString());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Binds the views that initView and the section builders write to, and attaches click
     * listeners. The collect checkbox gets its listener later in initView.
     */
    private void findViewId() {
        collectCheckBox = (CheckBox) findViewById(R.id.CheckBox_GoosDetailActivity_collect);
        imageIndexTextView = (TextView) findViewById(R.id.textView_GoosDetailActivity_imageIndex);
        priceTextView = (TextView) findViewById(R.id.textView_GoosDetailActivity_price);
        yuanPriceTextView = (TextView) findViewById(R.id.textView_GoosDetailActivity_yuanPrice);
        // Combines strike-through with anti-aliasing so the original price is drawn crossed out
        // and smooth.
        yuanPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        viewPager = (ViewPagerFixed) findViewById(R.id.viewpager_GoosDetailActivity_viewpage);
        // Sizes the pager to the full screen width stored in MainActivity and half that height;
        // for example, width 1080 gives 1080 × 540.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(MainActivity.width, MainActivity.width / 2));
        titleTextView = (TextView) findViewById(R.id.textView_GoosDetailActivity_title);
        collectTextView = (TextView) findViewById(R.id.textView_GoosDetailActivity_collectNum);
        salesNumTextView = (TextView) findViewById(R.id.textView_GoosDetailActivity_salesNum);
        tequanTextView = (TextView) findViewById(R.id.textView_GoosDetailActivity_teQuan);
        scoreTextView = (TextView) findViewById(R.id.textview_evaluateTop_score);
        commendNumTextView = (TextView) findViewById(R.id.textview_evaluateTop_commendNum);
        dianZanTextView = (TextView) findViewById(R.id.textview_evaluateTop_dianZanNum);

        reserveTimeTextView = (TextView) findViewById(R.id.textview_goodsDetailActivity_reserveTime);
        // The default reservation is today's date in format 1 of CommonTools with a midnight time
        // appended; the user can change it through reserveTimeClickListener.
        String timeString = CommonTools.currentTimeMillisToFormat(1, System.currentTimeMillis());
        timeString += " 00:00:00";
        reserveTimeTextView.setText(timeString);
        reserveTimeTextView.setOnClickListener(reserveTimeClickListener);

        scoreLinearLayout = (LinearLayout) findViewById(R.id.LinearLayout_evaluateTop_commendNum);
        // The score row shares the general click listener, which sends it to the comments page.
        scoreLinearLayout.setOnClickListener(onClickListener);

        serviceContentLayout = (LinearLayout) findViewById(R.id.linearLayout_goodsDetailActivity_serviceContent);

        moreCommend = findViewById(R.id.textview_goodsDetailActivity_moreComment);
        commendLayout = (LinearLayout) findViewById(R.id.linearLayout_GoosDetailActivity_commentLayout);
        // 详情图片
        detailImageLayout=(LinearLayout) findViewById(R.id.linearLayout_goodsDetailActivity_detailImage);
        detailImageContentLayout=(LinearLayout) findViewById(R.id.linearLayout_goodsDetailActivity_detailImageContent);

        advanceModeLayout=(LinearLayout) findViewById(R.id.linearLayout_goodsDetailActivity_advanceMode);
        advanceLayout = (LinearLayout) findViewById(R.id.linearLayout_goodsDetailActivity_advance);
        likeGoodsLayout = (LinearLayout) findViewById(R.id.LinearLayout_goodsDetailActivity_likeGoods);
        likeGoodsFatherLayout=(LinearLayout) findViewById(R.id.LinearLayout_goodsDetailActivity_likeGoodsFather);
        buyButton = (Button) findViewById(R.id.button_goodsDetailActivity_buy);
        busMsgButton = (Button) findViewById(R.id.button_goodsDetailActivity_busMsg);
        callButton = (Button) findViewById(R.id.button_goodsDetailActivity_callPhone);
        buyCarButton=(Button) findViewById(R.id.button_goodsDetailActivity_buyCar);

        buyButton.setOnClickListener(onClickListener);
        busMsgButton.setOnClickListener(onClickListener);
        callButton.setOnClickListener(onClickListener);
        buyCarButton.setOnClickListener(onClickListener);
        // 分享
        sharedImageView = (ImageView) findViewById(R.id.imageView_GoosDetailActivity_shared);
        sharedImageView.setOnClickListener(onClickListener);

    }

    /**
     * Central dispatcher for back, comments, buy, call, seller info, share and cart; each case
     * checks that hotServer is present when it needs service data.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_backward:
                    finish();
                    break;
                case R.id.textview_goodsDetailActivity_moreComment:
                    toGoodsDetailCommentsActivity();
                    break;
                case R.id.button_goodsDetailActivity_buy:
                    if (isCanBuy()) {
                        // Buy-now starts without a preselected spec (0); the spec is picked in the
                        // dialog.
                        toConfirmOrder(0);
                    }
                    break;
                case R.id.button_goodsDetailActivity_callPhone:
                    // Calls only when a seller phone is present; otherwise it toasts that there is
                    // no contact.
                    if (hotServer != null && !Usual.f_isNullOrEmpty(hotServer.getSellerPhone())) {
                        AppStaticMetaid.callPhone(GoodsDetailActivity.this, hotServer.getSellerPhone());
                    } else {
                        ToastShow("没有联系方式");
                    }
                    break;
                case R.id.button_goodsDetailActivity_busMsg:
                    if (hotServer != null) {
                        Intent intent = new Intent(GoodsDetailActivity.this,ServiceDetailActivity.class);
                        Bundle busbundle = new Bundle();
                        // Opens the seller's page using only the seller id from the current
                        // service.
                        busbundle.putSerializable("sellerId", hotServer.getSellerId());
                        intent.putExtras(busbundle);
                        startActivity(intent);
                    }
                    break;
                case R.id.LinearLayout_evaluateTop_commendNum:
                    toGoodsDetailCommentsActivity();
                    break;
                case R.id.imageView_GoosDetailActivity_shared:
                    if (hotServer != null) {
                        // Sharing needs hotServer, because getShared reads its image, title and
                        // id.
                        showShare(getShared());
                    }
                    break;
                case R.id.button_goodsDetailActivity_buyCar:
                    // isCanBuy runs first, so a zero price shows its toast before any login
                    // prompt; the login check guarantees AppConfig.user for addToBuyCarTask.
                    if (isCanBuy()&&StaticMethood.isLogin(GoodsDetailActivity.this)) {
                        ArrayList<ServiceSpecsObj> list=null;
                        if (serverDetail!=null&&serverDetail.getServiceSpecs()!=null&&serverDetail.getServiceSpecs().getDataList()!=null) {
                            list =serverDetail.getServiceSpecs().getDataList();
                        }
                        BuyCarDialog buyCarDialog=new BuyCarDialog(GoodsDetailActivity.this,hotServer,list,0);
                        buyCarDialog.setBuyCarIterface(new BuyCarDialog.BuyCarIterface() {
                            @Override
                            public void clickConfirm(int num,int guiGe,float price) {
                                addToBuyCarTask(num,guiGe,price);
                            }
                        });
                        buyCarDialog.show();
                    }
                    break;
            }
        }
    };

    /**
     * Handles the collect checkbox. It is attached only after initView sets the checked state, so
     * only user taps reach it.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.CheckBox_GoosDetailActivity_collect:
                    if (StaticMethood.isLogin(GoodsDetailActivity.this)) {
                        // Checked sends oprType 1 and unchecked sends 0; nothing is sent when
                        // isLogin fails.
                        collectService(isChecked?1:0);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sends a collect or uncollect GET for the current serviceId with the member id; the listener
     * checks login first because AppConfig.user is read directly.
     */
    private void collectService(int oprType){
        CommonStringTask commonStringTask=new CommonStringTask("get",null);
        commonStringTask.addParamter("serviceId", serviceId);
        commonStringTask.addParamter("oprType", oprType);
        commonStringTask.addParamter("person", AppConfig.user.getMemberId());
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
            @Override
            public void onPostExecute(Object object, boolean isCache) {
                Result result= JsonUtils.objectFromJson(object.toString(),Result.class);
                StaticMethood.ToastResult(getBaseContext(),result,null,null);
                // After any response both requests are repeated, so the collection count and
                // scFlag are reloaded and initView re-syncs the checkbox.
                onPullDownToRefresh(refreshVerticalScrollView);
            }
        });
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,new String[]{AppConfig.URL_Server_ServiceCollect});
    }

    /**
     * Page views shared by the pager adapter, the "n/total" label and the wrap-around in
     * whatOption.
     */
    private List<View> mViewPicture = new ArrayList<View>();
    private ViewPaperAdapter mAdapter;

    /**
     * Rebuilds the image pager from the response. An empty or null list returns early, so earlier
     * pages, and the rotation thread, stay in place.
     */
    private synchronized void setImagePage(ArrayList<PicObj> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        if (mViewPicture.size() > 0) {
            mViewPicture.clear();
        }
        for (int i=0;i<dataList.size() ;i++) {
            ImageView pictureView = new ImageView(this);
            pictureView.setScaleType(ImageView.ScaleType.FIT_XY);
            StaticMethood.setImageViewFile(dataList.get(i).getUrl(), pictureView);
            mViewPicture.add(pictureView);
        }
        mAdapter = new ViewPaperAdapter(mViewPicture);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(onPageChangeListener);
        // The label restarts at "1/total" because a new adapter shows page 0.
        imageIndexTextView.setText("1/" + mViewPicture.size());
        // Starts the rotation thread only when run() has not marked one as running.
        if (!isRunThread) {
            new Thread(this).start();
        }
    }

    /**
     * Copies hotServer fields into the header; hotServer must be non-null. Called from onCreate
     * for a bundled service and again from each detail response.
     */
    private void initView() {
        titleTextView.setText(hotServer.getTitle());
        collectTextView.setText(getString(R.string.text_collect_num)+String.valueOf(hotServer.getCollections()));
        salesNumTextView.setText(getString(R.string.text_salesMonth_num)+ hotServer.getSaleNum());

        scoreTextView.setText(String.valueOf(hotServer.getScore()));
        commendNumTextView.setText(String.valueOf(hotServer.getComments()));
        dianZanTextView.setText(String.valueOf(hotServer.getCollections()));

        priceTextView.setText(getString(R.string.text_rmb)+hotServer.getSellPrice()+hotServer.getPriceUnit());
        yuanPriceTextView.setText(getString(R.string.text_rmb)+hotServer.getMarketPrice()+hotServer.getPriceUnit());

        // The listener is detached while the state is set from scFlag, so a programmatic change
        // does not send a collect request. Without this, each refresh would send a request that
        // triggers another refresh.
        collectCheckBox.setOnCheckedChangeListener(null);
        if (hotServer.getScFlag() == 0) {
            collectCheckBox.setChecked(false);
        } else {
            collectCheckBox.setChecked(true);
        }
        collectCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);

    }
    /**
     * Opens ServiceDateWindows seeded with the current text; the selected value is written back
     * and later sent as serviceTime by confirmOrder.
     */
    View.OnClickListener reserveTimeClickListener =new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ServiceDateWindows calendarWindows = new ServiceDateWindows(GoodsDetailActivity.this,
                    reserveTimeTextView,
                    reserveTimeTextView.getText().toString());
            calendarWindows.setCalendarInterface(new CalendarInterface() {
                @Override
                public void onSelectData(String data) {
                    reserveTimeTextView.setText(data);
                }
            });
        }
    };

    /**
     * 详情图片
     */
    private void addDetailImage(List<DetailImage> list){
        if (detailImageContentLayout.getChildCount()>0) {
            detailImageContentLayout.removeAllViews();
        }
        if (list==null||list.size()==0) {
            detailImageLayout.setVisibility(View.GONE);
            return;
        }
        detailImageLayout.setVisibility(View.VISIBLE);
        // The content_padding dimension, already in pixels from getDimension, is passed through
        // dip2px again to get the caption padding.
        int padding=DisplayUtil.dip2px(this, getResources().getDimension(R.dimen.content_padding));
        for (DetailImage detailImage : list) {
            ImageView imageView = new ImageView(this);
            StaticMethood.setDetailImageViewFile(detailImage.getUrl(), imageView);
            detailImageContentLayout.addView(imageView);
            // A caption TextView follows an image only when its content text is non-empty.
            if (!Usual.f_isNullOrEmpty(detailImage.getContent())) {
                TextView textView =new TextView(this);
                textView.setPadding(padding, padding, padding, padding);
                textView.setText(detailImage.getContent());
                detailImageContentLayout.addView(textView);
            }
        }
    }

    /**
     * Click handler bound to one spec: it orders quantity 1 of that spec at hotServer's sell
     * price, skipping the quantity dialog.
     */
    class AdavanceClick implements View.OnClickListener{
        ServiceSpecsObj serviceSpecsObj;
        public AdavanceClick(ServiceSpecsObj serviceSpecsObj) {
            this.serviceSpecsObj=serviceSpecsObj;
        }
        @Override
        public void onClick(View v) {
            confirmOrder(1, serviceSpecsObj.getSpecId(),hotServer.getSellPrice());
        }

    }

    /**
     * Rebuilds the spec cards from the response; an empty list hides the whole section.
     */
    private void addAdavance(List<ServiceSpecsObj> list){
        if (advanceLayout.getChildCount()>0) {
            advanceLayout.removeAllViews();
        }
        if (list==null||list.size()==0) {
            advanceModeLayout.setVisibility(View.GONE);
            return;
        }
        advanceModeLayout.setVisibility(View.VISIBLE);
        for (ServiceSpecsObj serviceSpecsObj : list) {
            View view=LayoutInflater.from(this).inflate(R.layout.v_goodsdetail_advance_childitem, null);
            LinearLayout lable=(LinearLayout) view.findViewById(R.id.linearLayout__goodsDetailAdvance_lable) ;
            TextView nameTextView =(TextView) view.findViewById(R.id.textview_goodsDetailAdvance_name) ;
            TextView minNameTextView =(TextView) view.findViewById(R.id.textview_goodsDetailAdvance_minName) ;
            TextView sumbitView =(TextView) view.findViewById(R.id.textview_goodsDetailAdvance_sumbit) ;
            TextView priceTextView =(TextView) view.findViewById(R.id.textview_goodsDetailAdvance_price) ;
            TextView sallPriceTextView =(TextView) view.findViewById(R.id.textview_goodsDetailAdvance_salePrice) ;
            nameTextView.setText(serviceSpecsObj.getName());
            minNameTextView.setText(serviceSpecsObj.getMinName());
            priceTextView.setText("预付:"+getString(R.string.text_rmb)+String.valueOf(serviceSpecsObj.getPrice()));
            sallPriceTextView.setText("价格:"+getString(R.string.text_rmb)+String.valueOf(serviceSpecsObj.getSalePrice()));
            sumbitView.setOnClickListener(new AdavanceClick(serviceSpecsObj));
            // A positive prepay price makes the button read "付款"; zero or an unparsable price
            // makes it read "预定". Both go to the same order action.
            if (Usual.f_getFloat(serviceSpecsObj.getPrice())>0) {
                sumbitView.setText("付款");
            } else {
                sumbitView.setText("预定");
            }
            // Labels come as one comma-separated string and are split into separate tag views.
            String[] lableStrings=serviceSpecsObj.getLabels().split(",");
            if (lableStrings!=null&&lableStrings.length>0) {
                LinearLayout layout=null;
                int index=0;
                // 每行放三个标签
                for (String string : lableStrings) {
                    // A new horizontal row starts at every third label; for example, 5 labels
                    // start rows at index 0 and 3, giving rows of 3 and 2.
                    if (index%3==0) {
                        layout = new LinearLayout(this);
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        lable.addView(layout);
                    }
                    View labelView = LayoutInflater.from(this).inflate(R.layout.tv_service_specs_box, null);
                    ((TextView) labelView.findViewById(R.id.textview_serviceSpecsBox_lable)).setText(string);
                    layout.addView(labelView);
                    index++;
                }
            }
            advanceLayout.addView(view);
        }
    }

    /**
     * Replaces the comment previews; the "more comments" link is shown only when at least one
     * comment arrived.
     */
    private void addCommend(List<CommentsObj> list){
        if (commendLayout.getChildCount()>0) {
            commendLayout.removeAllViews();
        }
        if (list!=null&&list.size()!=0) {
            for (CommentsObj commentsObj : list) {
                View view=LayoutInflater.from(this).inflate(R.layout.v_goodsdetail_comment_childitem, null);
                TextView nameTextView=(TextView) view.findViewById(R.id.textView_goodsDetailComment_name);
                TextView contentTextView=(TextView) view.findViewById(R.id.textView_goodsDetailComment_content);
                TextView timeTextView=(TextView) view.findViewById(R.id.textView_goodsDetailComment_time);
                ImageView logoImageView=(ImageView) view.findViewById(R.id.ImageView_goodsDetailComment_logo);
                nameTextView.setText(commentsObj.getNickName());
                StaticMethood.setImageViewFile(commentsObj.getImg(), logoImageView);
                // Creation time is shown as relative text through CommonTools.friendly_time, and
                // the content goes through setMsgContentTextView.
                timeTextView.setText(CommonTools.friendly_time(commentsObj.getCreateTime()));
                StaticMethood.setMsgContentTextView(this, commentsObj.getContent(), contentTextView);
                commendLayout.addView(view);
            }

            moreCommend.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebuilds the similar-services list; each row keeps its HotServer as a tag so one shared
     * click listener can tell the rows apart.
     */
    private void addGoodsLike(List<HotServer> list){
        if (likeGoodsLayout.getChildCount()>0) {
            likeGoodsLayout.removeAllViews();
        }
        if (list==null||list.size()==0) {
            likeGoodsFatherLayout.setVisibility(View.GONE);
            return;
        }
        likeGoodsFatherLayout.setVisibility(View.VISIBLE);
        for (HotServer hotServer : list) {
            View view=LayoutInflater.from(this).inflate(R.layout.v_goodsdetail_similar, null);
            view.setTag(hotServer);
            TextView nameTextView=(TextView) view.findViewById(R.id.textView_goodsDetailSimilar_title);
            TextView contentTextView=(TextView) view.findViewById(R.id.textView_goodsDetailSimilar_content);
            ImageView logoImageView=(ImageView) view.findViewById(R.id.imageView_goodsDetailSimilar_logo);
            nameTextView.setText(hotServer.getTitle());
            contentTextView.setText(hotServer.getContent());
            StaticMethood.setImageViewFile(hotServer.getImage(), logoImageView);
            likeGoodsLayout.addView(view);
            view.setOnClickListener(goodsClickListener);
        }

    }

    /**
     * Opens a new instance of this activity for the tapped service, placed on top of the current
     * page.
     */
    View.OnClickListener goodsClickListener=new View.OnClickListener() {
        public void onClick(View v) {
            HotServer hotServer=(HotServer) v.getTag();
            Intent intent = new Intent(GoodsDetailActivity.this, GoodsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("HotServer", hotServer);
            intent.putExtras(bundle);
            startActivity(intent);
        };
    };

    /**
     * 服务条款
     */
    private void addServiceAttrs(List<ServiceAttrsObj> list){
        if (serviceContentLayout.getChildCount()>0) {
            serviceContentLayout.removeAllViews();
        }
        // 首选服务内容，再加附加服务条款
        addServerContent(getString(R.string.text_serverContent),hotServer.getContent());
        if (list==null||list.size()==0) {
            return;
        }
        for (ServiceAttrsObj serviceAttrsObj : list) {
            addServerContent(serviceAttrsObj.getName(),serviceAttrsObj.getVal());
        }
    }

    /**
     * Inflates one title/value row into the terms block and makes it tappable when the value holds
     * a link.
     */
    private void addServerContent(String title,final String value){
        View view =LayoutInflater.from(this).inflate(R.layout.layout_goosddetail_servicecontent_item, null);
        TextView nameTextView=(TextView) view.findViewById(R.id.textView_goodsDetailServiceContent_item_title);
        TextView contentTextView=(TextView) view.findViewById(R.id.textView_goodsDetailServiceContent_item_content);
        nameTextView.setText(title);
        contentTextView.setText(value);
        serviceContentLayout.addView(view);
        // The match is case-insensitive through toLowerCase, and the whole value, including any
        // text around the link, is passed to the browser.
        if (value != null && value.toLowerCase().contains("http://")) {
            contentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonTools.openBrowser(getBaseContext(), value);
                }
            });
        }
    }


    /**
     * 初始化分享的内容
     * @return
     */
    private Shared getShared() {
        Shared shared = new Shared();
        shared.setImageUrl(StaticMethood.getImageServerUrl(hotServer.getImage()));
        shared.setSite(hotServer.getTitle());
        shared.setText(hotServer.getTitle());
        shared.setTitle(hotServer.getTitle());
        shared.setTitleUrl(StaticMethood.getShardUrlByServer(Usual.f_getInteger(hotServer.getServiceId())));
        shared.setUrl(StaticMethood.getShardUrlByServer(Usual.f_getInteger(hotServer.getServiceId())));
        return shared;
    }

    /**
     * Page index shared by the rotation thread and the page listener; AtomicInteger keeps the
     * updates from both threads consistent.
     */
    private AtomicInteger what = new AtomicInteger(0);
    /**
     * The rotation loop posts page changes only while this is true.
     */
    private boolean isContinue = true;

    /* 监听页面切换 */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Syncs the shared index with a user swipe, so rotation continues from the visible
            // page; the label is 1-based, e.g. position 2 of 5 shows "3/5".
            what.getAndSet(position);
            imageIndexTextView.setText(position + 1 + "/" + mViewPicture.size());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Created as a field of the activity, so it is bound to the main looper; the background thread
     * sends page indices as msg.what and the pager is changed on the UI thread.
     */
    private final Handler viewHandler = new Handler() {
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        };
    };

    /**
     * Moves to the next page and wraps past the end; with 4 pictures, 3 becomes 4, which is
     * greater than 3, so it becomes 0. Then it sleeps ViewPageChangeTime before the next post.
     */
    private void whatOption() {
        what.incrementAndGet();
        if (what.get() > (mViewPicture.size() - 1)) {
            what.getAndAdd(-(mViewPicture.size()));
        }
        try {
            Thread.sleep(AppConfig.ViewPageChangeTime);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Set and cleared by run() itself, so setImagePage does not start a second rotation thread on
     * later refreshes.
     */
    boolean isRunThread = false;
    /* 转屏等不经finish的销毁 */
    volatile boolean isDestroy = false;

    /**
     * Rotation loop: it posts the current index and then advances and sleeps. It ends once the
     * activity is finishing or isDestroy is set.
     */
    @Override
    public void run() {
        isRunThread = true;
        while (!GoodsDetailActivity.this.isFinishing() && !isDestroy) {
            if (isContinue) {
                viewHandler.sendEmptyMessage(what.get());
                whatOption();
            }
        }

        isRunThread = false;
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so the rotation loop stops even when the activity is
        // destroyed without finish, as on rotation.
        isDestroy = true;
        super.onDestroy();
    }

    /**
     * A pull-down refresh repeats both requests for the current serviceId; collectService also
     * calls this directly.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<VerticalScrollView> refreshView) {
        getDetail(serviceId);
        getLikeGoods(serviceId);
    }

    /**
     * Left empty because the mode set in onCreate allows only pull-down.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<VerticalScrollView> refreshView) {
    }
}
