/*
 * Exercises the topic-circle screens under Robolectric against the stub server: category buttons,
 * room search, a room's two topic lists, topic detail with comments, praise and follow, the image
 * pager and posting a new topic. The helpers build on each other. room() searches "美食" and opens
 * its single result, and topic() loads a second page in that room and opens a topic by title.
 * Server effects are checked by reading stub tables through Env.table, and UI effects are polled
 * with Env.waitFor because every load is asynchronous. The user set by login() is cleared after
 * each test, so every test starts logged out.
 */
package app.ui.activity.quanzi;

import static app.Env.list;
import static app.Env.login;
import static app.Env.next;
import static app.Env.open;
import static app.Env.rows;
import static app.Env.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import app.Env;
import app.bean.quanzi.CommentsObj;
import app.bean.quanzi.Topic;
import app.bean.quanzi.TopicRoomObj;
import app.ui.ImageViewPageActivity;
import app.ui.activity.quanzi.vewpage.TopicRecommentAdapter;
import app.ui.widget.imageselect.imageloader.PhotoChoiceActivity;
import uk.co.senab.photoview.PhotoView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.AppConfig;
import stubserver.StubServer;

/** 圈子: 分类与搜索, 圈子的话题, 话题详情与评论, 看图, 发帖 */
@RunWith(RobolectricTestRunner.class)
public class QuanziTest {
	@BeforeClass
	public static void server() {
		Env.server();
	}

	@After
	public void logout() {
		AppConfig.user = null;
	}

	/** 列表中的数据 (不算头尾) */
	static List<Object> items(ListView lv) {
		List<Object> items = new ArrayList<>();
		// Positions index the wrapped adapter, whose count includes headers and footers. For
		// example, with 1 header, 12 topics and 1 footer the loop reads positions 1 to 12.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) items.add(lv.getItemAtPosition(i));
		return items;
	}

	/** 标题为 title 的话题所在位置, 没有时 -1 */
	static int topicRow(ListView lv, String title) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Every position is scanned, headers included; non-Topic rows fail the instanceof
			// test. The returned position can be passed straight to performItemClick.
			if (lv.getItemAtPosition(i) instanceof Topic && title.equals(((Topic) lv.getItemAtPosition(i)).getTitle())) return i;
		}
		return -1;
	}

	/** 把画面按 480x800 排版, 让 ViewPager 等放好子项 */
	static void layout(Activity a) {
		// Exact 480x800 specs force a full measure and layout pass, so views that only build
		// children during layout get their children.
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	static <T extends View> T find(View v, Class<T> cls, String text) {
		// Depth-first, first match wins. A non-null text casts the view to TextView, so it only
		// works for TextView subclasses such as Button; with null, the first instance of cls is
		// returned.
		if (cls.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) return cls.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls, text);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** 搜"美食"得到的圈子, 点开它的话题页 */
	static TopicDetailActivity room() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicSearchActivity.class);
		intent.putExtra("keyWord", "美食");
		// The search screen is opened directly with the keyword extra rather than through the
		// category screen.
		TopicSearchActivity s = open(TopicSearchActivity.class, intent);
		ListView rooms = list(s.getWindow().getDecorView(), R.id.refreshListView_searchingView_list);
		Env.waitFor(() -> rows(rooms) == 1);
		assertEquals("福州美食", ((TopicRoomObj) rooms.getItemAtPosition(0)).getTitle());
		rooms.performItemClick(null, 0, 0);
		TopicDetailActivity d = next(s, TopicDetailActivity.class);
		// The first page holds 10 topics, so a full page is awaited before the activity is
		// returned.
		Env.waitFor(() -> rows(d.pageListView1.getRefreshableView()) == 10);
		return d;
	}

	/** 在圈子的话题中点开一个 */
	static TopicDetailCommentActivity topic(String title) {
		TopicDetailActivity d = room();
		ListView lv = d.pageListView1.getRefreshableView();
		// Loading the next page lets a topic past the first ten be found.
		d.onPullUpToRefresh(d.pageListView1);
		Env.waitFor(() -> topicRow(lv, title) >= 0);
		// The position is looked up again after the wait, once the row is known to exist.
		lv.performItemClick(null, topicRow(lv, title), 0);
		TopicDetailCommentActivity c = next(d, TopicDetailCommentActivity.class);
		// The comment adapter only exists once the detail has loaded, so its presence marks the
		// screen as ready.
		Env.waitFor(() -> c.detailCommentAdapter != null);
		return c;
	}

	@Test
	public void aCategoryOpensItsTopicsOverEveryRoomAndTextOpensTheRoomSearch() {
		TopicCategoryActivity a = open(TopicCategoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), TopicCategoryActivity.class));
		Env.waitFor(() -> find(a.getWindow().getDecorView(), Button.class, "吃喝玩乐") != null);
		find(a.getWindow().getDecorView(), Button.class, "吃喝玩乐").performClick();
		TopicDetailActivity d = next(a, TopicDetailActivity.class);
		ListView lv = d.pageListView1.getRefreshableView();
		// Waiting for a full first page before pulling up keeps the second load from racing the
		// first.
		Env.waitFor(() -> rows(lv) == 10);
		d.onPullUpToRefresh(d.pageListView1);
		Env.waitFor(() -> rows(lv) > 10);
		// 分类1 有两个圈子的话题, 翻到第二页也不只剩一个圈子的
		assertTrue(topicRow(lv, "周末一起跑步") >= 0);
		// Even after paging, every topic must belong to category 1.
		for (Object t : items(lv)) assertEquals(1, ((Topic) t).getCategoryId());

		((EditText) a.findViewById(R.id.edit_title)).setText("美食");
		a.findViewById(R.id.imageButton_search).performClick();
		// The search button starts the search screen and finishes the category screen. The started
		// intent is only recorded, so it is opened by hand with the same extras.
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(TopicSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("美食", search.getStringExtra("keyWord"));
		assertTrue(a.isFinishing());
		TopicSearchActivity s = open(TopicSearchActivity.class, search);
		ListView rooms = list(s.getWindow().getDecorView(), R.id.refreshListView_searchingView_list);
		Env.waitFor(() -> rows(rooms) == 1);
		((EditText) s.findViewById(R.id.edit_title)).setText("读书");
		s.findViewById(R.id.imageButton_search).performClick();
		// A second search must replace the rows, not append them, which is why the count is still
		// 1 afterwards.
		Env.waitFor(() -> "读书会".equals(((TopicRoomObj) rooms.getItemAtPosition(0)).getTitle()));
		assertEquals(1, rows(rooms));
	}

	@Test
	public void aRoomShowsItsHeaderAndTwoPagedTopicLists() {
		TopicDetailActivity d = room();
		assertEquals("福州美食", ((TextView) d.headeView1.findViewById(R.id.textView_topicRecommend_Head_title)).getText().toString());
		ListView hot = d.pageListView1.getRefreshableView(), latest = d.pageListView2.getRefreshableView();
		// 置顶的在前
		assertEquals("荔枝肉家常做法", ((Topic) hot.getItemAtPosition(hot.getHeaderViewsCount())).getTitle());
		d.onPullUpToRefresh(d.pageListView1);
		Env.waitFor(() -> rows(hot) > 10);
		for (Object t : items(hot)) assertEquals(1, ((Topic) t).getCategoryId());

		// Switching to the second tab shows the latest list and hides the hot list.
		d.radioButton2.performClick();
		assertEquals(View.VISIBLE, d.pageListView2.getVisibility());
		assertEquals(View.VISIBLE, latest.getVisibility());
		assertEquals(View.GONE, d.pageListView1.getVisibility());
		Env.waitFor(() -> rows(latest) == 10);
		List<Object> topics = items(latest);
		for (int i = 2; i < topics.size(); i++) {
			// Each topic's publishTime must compare as not earlier than the next one, so the list
			// runs newest first.
			assertTrue(((Topic) topics.get(i - 1)).getPublishTime().compareTo(((Topic) topics.get(i)).getPublishTime()) >= 0);
		}
	}

	/** 首页广告只带圈子编号打开圈子: 第一页就只有这个圈子的话题 */
	@Test
	public void aRoomOpenedByItsIdListsOnlyItsTopics() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
		intent.putExtra("topicRoomId", 1);
		// Only the room id is passed, with no room object.
		TopicDetailActivity d = open(TopicDetailActivity.class, intent);
		ListView latest = d.pageListView2.getRefreshableView();
		Env.waitFor(() -> rows(latest) > 0);
		// The room's own topics are read from the stub table by topicroomId, and every title in
		// the list must be among them.
		List<JsonObject> own = table("topic", o -> o.has("topicroomId") && o.get("topicroomId").getAsInt() == 1);
		for (Object t : items(latest)) {
			assertTrue(own.stream().anyMatch(o -> o.get("title").getAsString().equals(((Topic) t).getTitle())));
		}
	}

	@Test
	public void aCommentIsSentAsAReplyButNotToYourself() {
		int member = login();
		// The visit count is read before the topic is opened, so an increase of exactly one can be
		// checked.
		int visits = table("topic", o -> o.get("topicId").getAsInt() == 1).get(0).get("visits").getAsInt();
		TopicDetailCommentActivity c = topic("鱼丸哪家强");
		Env.waitFor(() -> table("topic", o -> o.get("topicId").getAsInt() == 1).get(0).get("visits").getAsInt() == visits + 1);
		ListView lv = c.pageListView.getRefreshableView();
		Env.waitFor(() -> c.detailCommentAdapter.getCount() >= 3);
		int count = c.detailCommentAdapter.getCount();
		int row = -1;
		// The loop keeps overwriting row, so the last comment by "阿王" is the one clicked.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getItemAtPosition(i) instanceof CommentsObj && "阿王".equals(((CommentsObj) lv.getItemAtPosition(i)).getNickName())) row = i;
		}
		lv.performItemClick(null, row, 0);
		EditText input = c.inputMsgLinearLayout.getEditText();
		// Clicking another user's comment prefills the input with "@nickname:".
		assertEquals("@阿王:", input.getText().toString());
		input.append("我也去");
		c.inputMsgLinearLayout.getSendTextView().performClick();
		Env.waitFor(() -> c.detailCommentAdapter.getCount() == count + 1);
		// The sent comment is found by its author, the member logged in at the start.
		JsonObject sent = table("topicComment", o -> o.get("person").getAsInt() == member).get(0);
		assertEquals("@阿王:我也去", sent.get("content").getAsString());
		// A parent id is stored with the comment, so it is saved as a reply and not as a top-level
		// comment.
		assertEquals(2, sent.get("commentsPid").getAsInt());

		// The last data row is the comment this member just sent, so clicking it must be refused
		// with a toast.
		lv.performItemClick(null, lv.getAdapter().getCount() - lv.getFooterViewsCount() - 1, 0);
		assertEquals("不能回复自己", ShadowToast.getTextOfLatestToast());

		c.contentTextView.performClick();
		TextContentActivity t = next(c, TextContentActivity.class);
		CharSequence text = ((TextView) t.findViewById(R.id.textview_topicDetailHead_content)).getText();
		// The full text view must render exactly one inline image span.
		assertEquals(1, ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length);
	}

	@Test
	public void praiseAndFollowStayOnTheServer() {
		int member = login();
		TopicDetailCommentActivity c = topic("锅边糊的做法");
		// This matches rows for topic 2 that belong to the logged-in member, and is reused for the
		// praise and follow tables.
		Predicate<JsonObject> mine = o -> o.get("topicId").getAsInt() == 2 && o.get("person").getAsInt() == member;
		// The praise counter sits in the same header as the content text, so it is found through
		// that view's parent.
		TextView zan = ((View) c.contentTextView.getParent()).findViewById(R.id.textview_topicDetailHead_zanNum);
		int praises = Integer.parseInt(zan.getText().toString());
		zan.performClick();
		// Both the server row and the incremented label must appear before moving on.
		Env.waitFor(() -> table("topicPraise", mine).size() == 1 && zan.getText().toString().equals(String.valueOf(praises + 1)));

		TextView right = c.findViewById(R.id.text_right);
		assertEquals("关注", right.getText().toString());
		right.performClick();
		Env.waitFor(() -> table("topicConcern", mine).size() == 1 && "取消关注".equals(right.getText().toString()));
		right.performClick();
		// A second click must delete the follow row and restore the label, so following works as a
		// toggle.
		Env.waitFor(() -> table("topicConcern", mine).isEmpty() && "关注".equals(right.getText().toString()));
	}

	/** 取消关注按钮连点两行: 先到的回复不让后到的删错话题 */
	@Test
	public void unfollowingTwoRowsRemovesThoseTwoTopics() {
		int member = login();
		TopicDetailActivity d = room();
		TopicRecommentAdapter adapter = d.topicRecommentAdapter1;
		// The unfollow button is turned on for each row.
		adapter.setShowQuXiaoGuanZhu(true);
		List<Topic> clicked = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			clicked.add(adapter.getItem(i));
			JsonObject o = new JsonObject();
			o.addProperty("topicId", adapter.getItem(i).getTopicId());
			o.addProperty("person", member);
			// Follow rows for the first two topics are seeded straight into the stub table, under
			// its lock, because server threads read it at the same time.
			synchronized (StubServer.get()) {
				StubServer.get().table("topicConcern").add(o);
			}
		}
		int count = adapter.getCount();
		for (int i = 0; i < 2; i++) {
			// Both clicks fire before either reply arrives. Each row view is built fresh with
			// getView for its own position.
			adapter.getView(i, null, d.pageListView1.getRefreshableView()).findViewById(R.id.TextView_topicRecomment_Item_quXiaoGuanZhu).performClick();
		}
		// Both follow rows must be gone and the adapter must shrink by exactly two.
		Env.waitFor(() -> table("topicConcern", o -> o.get("person").getAsInt() == member).isEmpty() && adapter.getCount() == count - 2);
		// The removed topics must be the ones clicked, not neighbours shifted by the first
		// removal.
		for (Topic t : clicked) assertFalse(adapter.getEntitys().contains(t));
	}

	@Test
	public void aPictureOpensTheZoomablePagerAtThatPicture() {
		TopicDetailCommentActivity c = topic("锅边糊的做法");
		View head = (View) c.contentTextView.getParent();
		// The click goes to the image inside the second picture cell.
		ViewGroup second = head.findViewById(R.id.RelativeLayout_imageviewRow_Content_image2);
		second.findViewById(R.id.imageView_imageviewRow_Content_image).performClick();
		Intent intent = shadowOf(c).getNextStartedActivity();
		// The pager is given every picture of the topic, not just the one clicked.
		assertEquals(2, intent.getStringArrayListExtra("imageList").size());
		// setup() takes the pager through create, start and resume so its views exist.
		ImageViewPageActivity pager = Robolectric.buildActivity(ImageViewPageActivity.class, intent).setup().get();
		ViewPager vp = find(pager.getWindow().getDecorView(), ViewPager.class, null);
		// The pager must open at index 1, the picture that was clicked.
		assertEquals(1, vp.getCurrentItem());
		assertTrue(find(vp, PhotoView.class, null) != null);
	}

	/** 手机相册: 两张图片 */
	public static class Photos extends ContentProvider {
		/**
		 * The list is static so the test can fill it before Robolectric creates the provider.
		 */
		static List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Projection, selection and sort are ignored. One DATA column is returned, with one
			// row per stored path.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String p : paths) cursor.addRow(new Object[] { p });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aTopicIsPostedWithFacesAndPhotosAndShowsInTheRoom() throws Exception {
		for (int i = 0; i < 2; i++) {
			File f = File.createTempFile("photo", ".png");
			// The last byte differs for each file, so the two photos have different content.
			Files.write(f.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', (byte) i });
			Photos.paths.add(f.getPath());
		}
		// The provider is registered under the MediaStore authority, so the photo picker's queries
		// reach it.
		Robolectric.buildContentProvider(Photos.class).create(MediaStore.AUTHORITY);
		int member = login();
		TopicDetailActivity d = room();
		d.findViewById(R.id.text_release).performClick();
		// The release button starts the post screen for a result. The intent is recorded and
		// opened by hand, and is kept for sending the result back.
		ShadowActivity.IntentForResult post = shadowOf(d).getNextStartedActivityForResult();
		TopicRelaseActivity r = open(TopicRelaseActivity.class, post.intent);
		r.contentEditText.setText("今天吃了鱼丸");
		// The cursor is placed after the six typed characters, so the face is inserted at the end.
		r.contentEditText.setSelection(6);

		r.findViewById(R.id.imageView_releaseTopic_face).performClick();
		layout(r);
		// 面板只给随应用发布的表情: 最后一个 (删除键前) 是 emoji_8
		GridView faces = find(r.findViewById(R.id.viewPage_faceLayout_contains), GridView.class, null);
		// The last cell is the delete key, so the cell before it is the last face.
		faces.performItemClick(null, faces.getAdapter().getCount() - 2, 0);
		assertEquals("今天吃了鱼丸[emoji_8]", r.contentEditText.getText().toString());

		r.findViewById(R.id.imageView_releaseTopic_image).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(r).getNextStartedActivityForResult();
		PhotoChoiceActivity p = open(PhotoChoiceActivity.class, pick.intent);
		GridView grid = p.findViewById(R.id.id_gridView);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 0);
		p.findViewById(R.id.textView_photo_next).performClick();
		assertTrue(p.isFinishing());
		// The picker's result code is passed back with null data.
		shadowOf(r).receiveResult(pick.intent, shadowOf(p).getResultCode(), null);
		r.findViewById(R.id.text_right).performClick();
		// Submitting before any title is set is refused with this toast.
		Env.waitFor(() -> "亲，好歹也写点内容吧".equals(ShadowToast.getTextOfLatestToast()));

		r.titleEditText.setText("鱼丸打卡");
		r.isSharedCheckBox.setChecked(true);
		r.findViewById(R.id.text_right).performClick();
		Env.waitFor(() -> !table("topic", o -> o.get("person").getAsInt() == member).isEmpty());
		// Each poll idles the main looper for 50 ms so delayed posts run, including the one that
		// finishes the screen.
		Env.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return r.isFinishing();
		});
		JsonObject topic = table("topic", o -> o.get("person").getAsInt() == member).get(0);
		assertEquals("鱼丸打卡", topic.get("title").getAsString());
		assertEquals(1, topic.get("topicroomId").getAsInt());
		// 勾了分享: 不隐藏
		assertEquals(0, topic.get("isHide").getAsInt());
		// pic holds the uploaded paths joined by commas: one per chosen photo, each under upload/.
		String[] pics = topic.get("pic").getAsString().split(",");
		assertEquals(2, pics.length);
		assertTrue(pics[1].startsWith("upload/"));

		// The post screen's result is sent back to the room, which must then show the new topic in
		// its latest list.
		shadowOf(d).receiveResult(post.intent, shadowOf(r).getResultCode(), null);
		ListView latest = d.pageListView2.getRefreshableView();
		Env.waitFor(() -> topicRow(latest, "鱼丸打卡") >= 0);
	}
}
