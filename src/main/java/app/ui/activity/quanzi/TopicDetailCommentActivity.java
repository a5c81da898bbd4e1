/*
 * Shows one topic with its paged comment list and lets the user reply, like the topic and follow
 * or unfollow it. setupViews takes the topic from the launching bundle and requests its detail.
 * Only the detail callback replaces topic, builds the header view, attaches the adapter and
 * refresh listener, then loads the first comment page and reports a visit. Comment paging state
 * lives in the list's ViewPageListView: toFirstPage resets it and toNextIndex advances it after
 * fresh results. The reply target is kept in toCommentsPid and toCommentNameString between tapping
 * a comment and pressing send.
 */
package app.ui.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bean.Result;
import app.bean.quanzi.CommentsObj;
import app.bean.quanzi.Topic;
import app.bean.quanzi.TopicCommentsRsult;
import app.bean.quanzi.TopicDetailResult;
import app.ui.ImageViewPageActivity;
import app.ui.TitleBarActivity;
import app.ui.activity.quanzi.vewpage.DetailCommentAdapter;
import app.ui.widget.InputMsgLinearLayout;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.AfinalFactory;
import com.common.library.android.until.CommonTools;
import com.common.library.android.until.LogUntil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
import com.handmark.pulltorefresh.library.widget.ViewPageListView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.ArrayList;

/**
 * 
 * 话题详情
 *
 */
public class TopicDetailCommentActivity extends TitleBarActivity   implements PullToRefreshBase.OnRefreshListener2<ViewPageListView>{
    /**
     * Starts as the bundle's topic, used for its id in the detail request. It is replaced by the
     * server's topic info once the detail loads, and the praise and follow callbacks later change
     * it in place.
     */
    Topic topic;
    PullToRefreshViewPageListView pageListView;
    TextView contentTextView;
    /**
     * Created only in the detail callback, and getTopicComments uses it, so comments can load only
     * after the detail request has succeeded.
     */
    DetailCommentAdapter detailCommentAdapter;
    InputMsgLinearLayout inputMsgLinearLayout;
    /**
     * Screen width in pixels, overwritten in setupViews; image rows are sized from it.
     */
    int wight=100;
    @Override
    public int getContentView() {
        return R.layout.activity_topic_detail;
    }

    @Override
    public void setupViews() {
        // Set before getTopicDetail so the header's image rows, built in that request's callback,
        // use the real width.
        wight=CommonTools.getDisplayMetrics(this).widthPixels;
        topic = getBundle("Topic", Topic.class);
        showBackwardView(0, true);
        setTitle(R.string.text_topic);
        showRightTextView(getString(R.string.text_Concern), true);
          pageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_quanZiTopicDetail_list);
          // Asynchronous; the list's adapter, header and refresh listener are attached only when
          // the result arrives.
          getTopicDetail();
          inputMsgLinearLayout=(InputMsgLinearLayout) findViewById(R.id.InputMsgLinearLayout);
          inputMsgLinearLayout.addFaceView();
          inputMsgLinearLayout.setViewInit(this,null,true,false);
          // The send button posts the edit box text through relaseCommentTask.
          inputMsgLinearLayout.getSendTextView().setOnClickListener(sendClickListener);

    }



    /**
     * Id of the comment the next post replies to; 0 means no target, and relaseCommentTask sends
     * it only when positive.
     */
    int toCommentsPid=0;
    /**
     * Prefix put into the edit box when a comment is tapped; at send time the text must still
     * start with it for the post to count as a reply.
     */
    String toCommentNameString="";
    AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent,
                View view, int position, long id) {
            try
            {
                // The item is read from the adapter the list reports, the one the clicked position
                // indexes; any failure, such as a row that is not a CommentsObj, is caught and
                // only printed.
                Adapter adapter = parent.getAdapter();
                CommentsObj commentsObj=(CommentsObj) adapter.getItem(position);
               // Checked only when a user is logged in; tapping your own comment shows a toast and
               // leaves the reply state unchanged.
               if (AppConfig.user!=null&&AppConfig.user.getMemberId() == Usual.f_getInteger(commentsObj.getPerson()))
               {
                   ToastShow("不能回复自己");
               }
               else
               {
                   String userNameString=commentsObj.getNickName();
                   // A missing nickname gives the prefix "@:", while a nickname "Tom" gives
                   // "@Tom:".
                   if(Usual.f_isNullOrEmpty(userNameString))
                   {
                       userNameString="";
                   }
                   toCommentNameString="@"+userNameString+":";
                   toCommentsPid= commentsObj.getCommentsId();  
                   // Replaces anything already typed with the bare prefix.
                   inputMsgLinearLayout.getEditText().setText(toCommentNameString);

               }
            }catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    };
    
    View.OnClickListener sendClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           relaseCommentTask();
        }
    };
    private void relaseCommentTask()
    {
        if (StaticMethood.isLogin(this))
        {
            String contentString = inputMsgLinearLayout.getEditText()
                    .getText().toString();
            if (Usual.f_isNullOrEmpty(contentString))
            {
                ToastShow("亲，好歹也写点内容吧");
            } else
            {
                CommonStringTask commonStringTask=new CommonStringTask("post");
                commonStringTask.addParamter("topicId", topic.getTopicId());
                // AppConfig.user is read without a null check here; this relies on the isLogin
                // check above.
                commonStringTask.addParamter("person", AppConfig.user.getMemberId());
                // only a reply when the "@name:" prefix is still in the text
                if(contentString.startsWith(toCommentNameString)&&toCommentsPid>0)
                {
                    commonStringTask.addParamter("commentsPid", toCommentsPid);
                }
                commonStringTask.addParamter("content", contentString);
                commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
                    @Override
                    public void onPostExecute(String object, boolean isCache) {
                        Result result=JsonUtils.objectFromJson(object, Result.class);
                    if(ResultCode.isSuccess(result))
                    {
                        // Tells the caller a comment was posted.
                        setResult(RESULT_OK);
                        ToastShow("发布成功");
                        hideInputWindow();
                        inputMsgLinearLayout.getEditText().setText("");
                        // Paging is reset before the reload so the request starts again from the
                        // first page's start index.
                        pageListView.getRefreshableView().toFirstPage();
                        getTopicComments();
                    }
                    else
                    {
                        ToastShow("请稍后重试");
                    }
                    }
                });
                commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_TopicInsertComments);
            }
        }
    }
      
    /**
     * Requests the topic's detail. On a result with topic info, it swaps in that topic, adds the
     * header, creates an empty adapter and wires refresh and item clicks. It then starts the first
     * comment load and the visitor report. If the result lacks data, nothing is attached and no
     * comments are requested.
     */
    private void getTopicDetail()
    {
        LogUntil.e("getTopicComments","查询话题详情");
        CommonStringTask commonStringTask=new CommonStringTask("get", null);
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
            @Override
            public void onPostExecute(Object object, boolean isCache) {
                TopicDetailResult topicDetailResult = JsonUtils.objectFromJson(object.toString(), TopicDetailResult.class);
                if (topicDetailResult!= null)
                {
                    if(topicDetailResult.getData()!=null&&topicDetailResult.getData().getTopicInfo()!=null)
                    {
                        topic=topicDetailResult.getData().getTopicInfo();
                        ArrayList<CommentsObj> entityObjects=new ArrayList<CommentsObj>();
                        pageListView.getRefreshableView().addHeaderView(getHeadView(topic));
                        detailCommentAdapter = new DetailCommentAdapter(entityObjects, TopicDetailCommentActivity.this);
                        // BOTH turns on pull-down, which reloads from the first page, and pull-up,
                        // which loads the next page; both are handled by this activity's refresh
                        // callbacks.
                        pageListView.setMode(PullToRefreshBase.Mode.BOTH);
                        pageListView.setOnRefreshListener(TopicDetailCommentActivity.this);
                        pageListView.setAdapter(detailCommentAdapter);
                        pageListView.setOnItemClickListener(onItemClickListener);
                        getTopicComments();
                        zanVisitors(topic.getTopicId());
                    }
                }
            }
        });
        commonStringTask.addParamter("topicId", topic.getTopicId());
        // Anonymous users request the detail without a member id.
        if(AppConfig.user!=null)
        {
            commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
        }
        commonStringTask.executeOnExecutor( AppConfig.LIMITED_TASK_EXECUTOR,  AppConfig.URL_Topic_TopicDetail);
    
    }
    
    
    /**
     * Requests one page of comments, sending the list's current start index and page size as start
     * and offset. The adapter is told whether the list is on its first page along with the
     * returned rows.
     */
    private void getTopicComments()
    {
        LogUntil.e("getTopicComments","查询交流列表");
        CommonStringTask commonStringTask=new CommonStringTask("get", null);
        commonStringTask.setRefreshAdapterViewBase(pageListView);
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
            @Override
            public void onPostExecute(Object object, boolean isCache) {
                TopicCommentsRsult  resultList = JsonUtils.objectFromJson(object.toString(), TopicCommentsRsult.class);
                if (resultList != null &&  resultList.getData() != null) {

                    detailCommentAdapter.notifyDataSetChanged( resultList.getData().getDataList(), pageListView.getRefreshableView().isFirstPage());
                    // Cached results are shown but do not move paging forward; only a fresh server
                    // page advances the index, by the number of rows received, for example 10.
                    if (!isCache) {
                        pageListView.getRefreshableView().toNextIndex( resultList.getData().getDataList().size());
                    }
                }
            }
        });
        commonStringTask.addParamter("topicId", topic.getTopicId());
        commonStringTask.addParamter("start", pageListView.getRefreshableView().getStartIndex());
        commonStringTask.addParamter("offset", pageListView.getRefreshableView().getPageSize());
        commonStringTask.executeOnExecutor( AppConfig.LIMITED_TASK_EXECUTOR,  AppConfig.URL_Topic_TopicComments);
    
    }
    
    
    
    /**
     * The right-hand label follows topic.isGz(); it is called when the header is built and after
     * each successful follow toggle.
     */
    private void setGuanZhu() {
        if(topic.isGz())
        {
            showRightTextView("取消关注", true);
        }else
        {
            showRightTextView("关注", true);
        }
    }

    /**
     * Fills the header from the given topic, including title, avatar, praise and comment counts,
     * friendly time and content. It also rebuilds filePathArrayList and the image rows from the
     * topic's pic field, and wires the praise and content clicks.
     */
    private View getHeadView(Topic topic) {
        View view= LayoutInflater.from(this).inflate(R.layout.v_topic_detail_head, null);
        ImageView logoImageView = ((ImageView) view.findViewById(R.id.imageView_topicDetailHead_logo));
        TextView titleTextView = (((TextView) view.findViewById(R.id.textview_topicDetailHead_title)));
        contentTextView = ((TextView) view.findViewById(R.id.textview_topicDetailHead_content));

        TextView timeTextView = ((TextView) view.findViewById(R.id.textview_topicDetailHead_time));
        TextView recomNumTextView = (((TextView) view.findViewById(R.id.textview_topicDetailHead_recomNum)));
        TextView zanTextView = (((TextView) view.findViewById(R.id.textview_topicDetailHead_zanNum)));
        LinearLayout imageContentLayout=(LinearLayout) view.findViewById(R.id.LinearLayout_topicDetailHead_imageContent); 
        StaticMethood.setImageViewFile(topic.getHeadImg(), logoImageView);
        titleTextView.setText(topic.getTitle());
        setGuanZhu();
        zanTextView.setText(String.valueOf(topic.getPraises()));
       
        StaticMethood.setMsgContentTextView(this,topic.getContent(), contentTextView);

        timeTextView.setText(CommonTools.friendly_time(topic.getPublishTime()));


        recomNumTextView.setText(String.valueOf(topic.getComments()));
        zanTextView.setOnClickListener(new zanClick(topic,zanTextView));
        if(!Usual.f_isNullOrEmpty(topic.getPic()))
        {
            // pic is comma separated and empty pieces are skipped, so "a.jpg,,b.jpg" yields two
            // images.
            String[] filePathStrings=topic.getPic().split(",");
            // Cleared first so positions in the list match the order of the thumbnails added
            // below.
            filePathArrayList.clear();
            for (String string : filePathStrings) {
                if(!Usual.f_isNullOrEmpty(string))
                {
                    filePathArrayList.add(string);
                    addImageToLayout(imageContentLayout, string);
                }
            }
        }
        // Tapping the content opens TextContentActivity with the full text under the key
        // "Content".
        contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopicDetailCommentActivity.this,
                        TextContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Content", topic.getContent());
                intent.putExtras(bundle);
               startActivity(intent);
            }
        });
        return view;
    }



    /**
     * Keeps the topic and count view it was built with; a click triggers zanTask only after the
     * login check passes.
     */
    class zanClick implements View.OnClickListener{
        zanClick(Topic topic, TextView textView) {
            this.topic = topic;
            this.textView = textView;
        }
        Topic topic;
        TextView textView;
        @Override
        public void onClick(View v) {
            if(StaticMethood.isLogin(TopicDetailCommentActivity.this))
            {
                zanTask(topic.getTopicId(), textView);
            }
        }
        
    }

    /**
     * Posts a like with oprType 1. On success the local praise count goes up by one and is shown,
     * for example 5 becomes 6, without reloading the topic.
     */
    private  void zanTask(int topicId,final TextView textView)
    {
        CommonStringTask commonStringTask=new CommonStringTask("post");
        commonStringTask.addParamter("topicId", topicId);
        commonStringTask.addParamter("oprType", 1);
        if(AppConfig.user!=null)
        {
            commonStringTask.addParamter("person", AppConfig.user.getMemberId());
        }
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
            @Override
            public void onPostExecute(String object, boolean isCache) {
            Result result=JsonUtils.objectFromJson(object, Result.class);
          StaticMethood.ToastResult(TopicDetailCommentActivity.this, result, "点赞成功",null);
          if(ResultCode.isSuccess(result))
          {
              topic.setPraises(topic.getPraises()+1);
              textView.setText(String.valueOf(topic.getPraises()));
          }
            }
        });
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_TopicAddPraises);
    }

    /**
     * Reports a visit once the detail has loaded. The result is parsed and checked, but the
     * outcome is discarded, so the screen does not change.
     */
    private  void zanVisitors(int topicId)
    {
        CommonStringTask commonStringTask=new CommonStringTask("post");
        commonStringTask.addParamter("topicId", topicId);
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
            @Override
            public void onPostExecute(String object, boolean isCache) {
            Result result=JsonUtils.objectFromJson(object, Result.class);
          ResultCode.isSuccess(result);
            }
        });
        commonStringTask.executeOnExecutor( AppConfig.LIMITED_TASK_EXECUTOR,  AppConfig.URL_TopicAddVisitors);
    }

    
    /**
     * Right title-bar text handler: the base handling runs first, then the follow toggle runs only
     * for a logged-in user.
     */
    @Override
    protected void onRight(View v) {
        super.onRight(v);
        if(StaticMethood.isLogin(this))
        {
            addConcernTask();
        }
    }
    
    
    private void addConcernTask() {
        CommonStringTask commonStringTask=new CommonStringTask("post");
        commonStringTask.addParamter("topicId", topic.getTopicId());
        if(AppConfig.user!=null)
        {
            commonStringTask.addParamter("person", AppConfig.user.getMemberId());
        }
        // Requests the opposite of the current state: 0 when the topic is followed, 1 when it is
        // not.
        commonStringTask.addParamter("oprType", topic.isGz()?0:1);
        commonStringTask.addParamter("categoryId", topic.getCategoryId());
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
            @Override
            public void onPostExecute(String object, boolean isCache) {
                Result result=JsonUtils.objectFromJson(object, Result.class);
                if(ResultCode.isSuccess(result))
                {
                    // The local flag flips only after a successful response, then the label is
                    // refreshed to match.
                    if(topic.isGz())
                    {
                        topic.setGzFlag(0);
                    }else
                    {
                        topic.setGzFlag(1);
                    }
                    setGuanZhu();
                }
            }
        });
        commonStringTask.executeOnExecutor( AppConfig.LIMITED_TASK_EXECUTOR,  AppConfig.URL_TopicAddConcern);
    }

    
    /**
     * Header image paths in display order; the viewer receives this list and an index into it.
     */
    ArrayList<String> filePathArrayList=new ArrayList<String>();
    /**
     * Finds the tapped thumbnail's path, stored in its tag, in filePathArrayList and opens the
     * viewer at that position. With duplicate paths the first match wins, and an unmatched path
     * opens at index 0.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
           String fileString=(String) v.getTag();
           int index=0;
           for (int i = 0; i < filePathArrayList.size(); i++) {
               if(fileString.equals(filePathArrayList.get(i)))
               {
                   index=i;
                   break;
               }
           }
            Intent intent = new Intent(TopicDetailCommentActivity.this,
                    ImageViewPageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("imageList", filePathArrayList);
            bundle.putInt("imageNum", index);
            intent.putExtras(bundle);
           startActivity(intent);
        }
    };
    
    /**
     * Puts the image into the first free slot of the last row. If that row has no free slot, or
     * there is no row yet, it inflates a new row sized three quarters by one quarter of the width.
     * For width 1080 that is 810 by 270, so four images fill one row and start a second.
     */
    private void addImageToLayout(LinearLayout imageContentLayout, String fileUrl) {

        if (imageContentLayout.getChildCount() > 0) {
            LinearLayout linearLayout = (LinearLayout) imageContentLayout
                    .getChildAt(imageContentLayout.getChildCount() - 1);
            boolean result = addImageToRowLayout(linearLayout, fileUrl);
            if (result) {
                return;
            }
        }
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.view_imageview_content_row, null);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(wight / 4 * 3,
                wight / 4));
        imageContentLayout.addView(linearLayout);
        addImageToRowLayout(linearLayout, fileUrl);

    }

    /**
     * The short-circuit || fills the leftmost free slot of the three; it returns false only when
     * all three are taken.
     */
    private boolean addImageToRowLayout(LinearLayout linearLayout, String fileUrl) {
        RelativeLayout relativeLayout1 = (RelativeLayout) linearLayout
                .findViewById(R.id.RelativeLayout_imageviewRow_Content_image1);
        RelativeLayout relativeLayout2 = (RelativeLayout) linearLayout
                .findViewById(R.id.RelativeLayout_imageviewRow_Content_image2);
        RelativeLayout relativeLayout3 = (RelativeLayout) linearLayout
                .findViewById(R.id.RelativeLayout_imageviewRow_Content_image3);

        return addImgageToChildView(relativeLayout1, fileUrl)
                || addImgageToChildView(relativeLayout2, fileUrl)
                || addImgageToChildView(relativeLayout3, fileUrl);

    }

    /**
     * A free slot gets the image loaded from the server URL, becomes visible and clickable, and is
     * marked taken by storing the path in its tag, which the viewer click later reads.
     */
    private boolean addImgageToChildView(RelativeLayout relativeLayout, String fileUrl) {
        ImageView imageView = (ImageView) relativeLayout
                .findViewById(R.id.imageView_imageviewRow_Content_image);
        boolean result = false;
        // an empty tag marks a free image slot
        if (imageView.getTag() == null) {
            AfinalFactory.getFinalBitmap(this).display(imageView, StaticMethood.getImageServerUrl(fileUrl));
            imageView.setTag(fileUrl);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(onClickListener);
            result = true;
        }
        return result;
    }

    /**
     * Resets the index before loading, so a pull-down always fetches the first page.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
        refreshView.getRefreshableView().toFirstPage();
        getTopicComments();
    }

    /**
     * Keeps the index advanced by earlier fresh loads, so a pull-up fetches the following page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
        getTopicComments();
        
    }

    
}
