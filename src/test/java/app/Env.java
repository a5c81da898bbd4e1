package app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import com.obtatro.dinghong.util.AppConfig;

import stubserver.StubServer;

/** 测试环境: 进程内启动替代后台, 等待异步请求完成. */
public final class Env {
	private Env() {
	}

	/** 启动替代后台 (须在 AppConfig 载入前调用); 应用的静态状态回到新启动时: 全部城市, 未登录. */
	public static StubServer server() {
		StubServer server;
		try {
			server = StubServer.start(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		AppConfig.CITY_SERVER = "";
		AppConfig.user = null;
		return server;
	}

	/** 处理主线程消息直到条件成立, 最多 10 秒. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** 让请求跑完: 处理主线程消息一段时间. */
	public static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
