package com.gallavik.hbvaccine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gallavik.hbvaccine.ServerCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** BaseActivity's reply rules: which "result" counts as success, and what the user is told otherwise. */
public class BaseActivityTest extends ServerCase {

	public static class Probe extends BaseActivity {
		/**
		 * Set only when BaseActivity takes the reply as a success.
		 */
		String success;

		@Override
		protected void processSuccessResult(String response) {
			success = response;
		}
	}

	private Probe send(String url, String reply) throws Exception {
		server.on("t.echo", (p, d) -> p.get("reply"));
		Probe probe = open(Probe.class);
		// Clears earlier toasts so the wait below stops on this request's outcome.
		ShadowToast.reset();
		Map<String, String> map = new HashMap<String, String>();
		map.put("api_method", "t.echo");
		map.put("reply", reply);
		probe.getServer(url, map, false, null);
		waitUntil(() -> probe.success != null || toast() != null);
		return probe;
	}

	private String url() {
		return "http://127.0.0.1:" + server.getPort() + "/vacc0410/vac/mobile/t.action";
	}

	@Test
	public void successAndOneAreSuccess() throws Exception {
		assertEquals("{\"result\":\"success\"}", send(url(), "{\"result\":\"success\"}").success);
		// The whole reply text is handed over, not just its result field.
		assertEquals("{\"result\":\"1\",\"n\":2}", send(url(), "{\"result\":\"1\",\"n\":2}").success);
	}

	@Test
	public void otherResultsToastTheirMessageOrTheGenericError() throws Exception {
		assertNull(send(url(), "{\"result\":\"0\",\"msg\":\"已过期\"}").success);
		assertEquals("已过期", toast());
		send(url(), "{\"result\":\"error\"}");
		assertEquals("获取数据失败", toast());
		// A reply with no result field still has its msg shown.
		send(url(), "{\"msg\":\"无权限\"}");
		assertEquals("无权限", toast());
	}

	@Test
	public void emptyReplyAndNetworkError() throws Exception {
		send(url(), "");
		assertEquals("服务器无数据返回", toast());
		// Nothing answers on port 1, so the request fails and the network error toast appears.
		send("http://127.0.0.1:1/vacc0410/vac/mobile/t.action", "{\"result\":\"1\"}");
		assertEquals("网络连接错误", toast());
	}
}
