/*
 * Gives a new member one collected service, one followed seller, one followed topic and one topic
 * of their own, then logs in. For the collection, follow and post lists, it checks that tapping
 * the first row starts a detail screen carrying the matching Serializable extra. Service 2, seller
 * 1 and topic 1 must already exist in the server data, since their rows and ids are asserted.
 */
package app.ui.activity.mine;

import static app.ui.activity.mine.Mine.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.Env;
import app.bean.home.HotServer;
import app.bean.quanzi.Topic;
import app.bean.server.SellerObj;

/** 我的收藏, 我的关注, 我的帖子: 各行打开对应的详情 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	@BeforeClass
	public static void server() {
		Env.server();
	}

	@Test
	public void collectionsFollowsAndPosts() {
		int me = member(phone(), 0);
		add("collect", "person", me, "serviceId", 2);
		add("concern", "person", me, "sellerId", 1);
		add("topicConcern", "person", me, "topicId", 1);
		// The id 9000 + memberId gives each member's own post a different topicId.
		add("topic", "topicId", 9000 + me, "person", me, "title", "我的新帖", "publishTime", "2026-12-01 10:00:00");
		login(row("member", "memberId", me).get("memberCode").getAsString(), "123456");

		MineCollectActivity c = open(MineCollectActivity.class, null);
		clickFirst(c.pageListView, 1);
		Intent i = shadowOf(c).getNextStartedActivity();
		assertEquals(row("service", "serviceId", 2).get("title").getAsString(), ((HotServer) i.getSerializableExtra("HotServer")).getTitle());
		// 以适配器自己的列表清空重填, 收藏仍在
		c.serverAdapter.notifyDataSetChanged(c.serverAdapter.getEntitys(), true);
		assertEquals(1, c.serverAdapter.getCount());

		MineConcernActivity f = open(MineConcernActivity.class, null);
		clickFirst(f.pageListView, 1);
		assertEquals(1, ((SellerObj) shadowOf(f).getNextStartedActivity().getSerializableExtra("SellerObj")).getSellerId());

		PostsActivity p = open(PostsActivity.class, null);
		clickFirst(p.pageListView1, 1);
		assertEquals("我的新帖", ((Topic) shadowOf(p).getNextStartedActivity().getSerializableExtra("Topic")).getTitle());
		// Checking the second radio button switches to pageListView2, whose only row is followed
		// topic 1.
		p.radioButton2.setChecked(true);
		clickFirst(p.pageListView2, 1);
		assertEquals(1, ((Topic) shadowOf(p).getNextStartedActivity().getSerializableExtra("Topic")).getTopicId());
	}
}
