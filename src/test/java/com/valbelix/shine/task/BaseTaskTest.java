/*
 * Checks BaseTask's handling of server JSON and its toasts. parseResponse treats a missing code as
 * OK, 401 as UNAUTHENTICATED and any other code as ERROR with the server code kept in subCode.
 * Once server messages are on, an error that has a msg becomes ERROR_WITH_MESSAGE carrying it,
 * while one without a msg stays ERROR. handleResult shows a toast for a plain error only after a
 * failure text is set, shows the server text for ERROR_WITH_MESSAGE, a fixed text for
 * NETWORK_UNAVAILABLE and none for UNAUTHENTICATED.
 */
package com.valbelix.shine.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valbelix.shine.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {

	/**
	 * A minimal subclass so parseResponse and handleResult can be called directly; executeRequest
	 * is never run here.
	 */
	static class PlainTask extends BaseTask {
		PlainTask() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		protected TaskResult executeRequest(Object... uri) {
			return null;
		}
	}

	@Test
	public void serverCodesBecomeResultsAndOnlyMessagesAndNoNetworkToast() throws Exception {
		PlainTask task = new PlainTask();
		assertEquals(TaskResult.OK, task.parseResponse(new JSONObject("{}")).code);
		assertEquals(TaskResult.UNAUTHENTICATED, task.parseResponse(new JSONObject("{\"code\":401,\"msg\":\"x\"}")).code);
		TaskResult plain = task.parseResponse(new JSONObject("{\"code\":7,\"msg\":\"坏了\"}"));
		assertEquals(TaskResult.ERROR, plain.code);
		assertEquals(7, plain.subCode);

		task.setUseServerMessage(true);
		// With server messages on, a code without a msg still gives plain ERROR.
		assertEquals(TaskResult.ERROR, task.parseResponse(new JSONObject("{\"code\":7}")).code);
		TaskResult withMessage = task.parseResponse(new JSONObject("{\"code\":7,\"msg\":\"坏了\"}"));
		assertEquals(TaskResult.ERROR_WITH_MESSAGE, withMessage.code);
		assertEquals("坏了", withMessage.message);

		// A plain ERROR stays silent until a failure text is set; UNAUTHENTICATED always does.
		task.handleResult(plain);
		assertNull(ShadowToast.getTextOfLatestToast());
		task.setErrorMessageRes(R.string.shine_create_failed);
		task.handleResult(TaskResult.create(TaskResult.UNAUTHENTICATED));
		// Still null, since an UNAUTHENTICATED result shows no toast even with a failure text set.
		assertNull(ShadowToast.getTextOfLatestToast());
		task.handleResult(plain);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.shine_create_failed),
				ShadowToast.getTextOfLatestToast());
		task.handleResult(withMessage);
		assertEquals("坏了", ShadowToast.getTextOfLatestToast());
		// The network text does not depend on the failure text set above.
		task.handleResult(TaskResult.create(TaskResult.NETWORK_UNAVAILABLE));
		assertEquals("没有网络连接", ShadowToast.getTextOfLatestToast());
	}
}
