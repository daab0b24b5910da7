/*
 * Serves as the template for network tasks. runTask returns NETWORK_UNAVAILABLE early when the
 * device is offline and otherwise hands off to the subclass's executeRequest. handleResult then
 * maps the outcome to a toast. parseResponse gives subclasses one place to turn the server's code
 * field into a TaskResult, and the useServerMessage flag decides whether the server's msg text is
 * kept.
 */
package com.valbelix.shine.task;

import android.content.Context;
import android.text.TextUtils;

import com.valbelix.lib.net.NetUtil;
import com.valbelix.lib.task.AsyncTaskBase;
import com.valbelix.lib.util.ToastUtil;

import org.json.JSONObject;

/**
 * Checks the network, runs the subclass request and turns results into toasts. Toasts are on by
 * default, while server messages are off and failure toasts are off until a failure text is set.
 */
public abstract class BaseTask extends AsyncTaskBase<Object, Void, TaskResult> {
	
	protected Context context;
	private boolean showToast = true;
	private boolean useServerMessage = false;
	private boolean showFailToast = false;
	/**
	 * A value above 0 is treated as a string resource id; -1 means none has been set.
	 */
	private int errorMessageRes = -1;
	private String errorMessage = null;
	
	public BaseTask(Context context) {
		this.context = context;
	}
	
	public void setShowToast(boolean showToast) {
		this.showToast = showToast;
	}
	
	public void setUseServerMessage(boolean flag) {
		this.useServerMessage = flag;
	}
	
	public void setErrorMessageRes(int errorMessageRes) {
		this.errorMessageRes = errorMessageRes;
		this.showFailToast = true;
	}
	
	protected TaskResult parseResponse(JSONObject response) {
		TaskResult result = null;
		// optInt returns 0 when the field is missing, so a response without a code counts as OK.
		int code = response.optInt("code");
		
		if (code == 0) {
			result = TaskResult.create(TaskResult.OK);
		} else if (code == 401) {
			result = TaskResult.create(TaskResult.UNAUTHENTICATED);
		}else if (!useServerMessage) {
			result = TaskResult.create(TaskResult.ERROR, code);
		} else {
			String msg = response.optString("msg");
			if (TextUtils.isEmpty(msg)) {
				result = TaskResult.create(TaskResult.ERROR, code);
			} else {
				result = TaskResult.create(TaskResult.ERROR_WITH_MESSAGE, code, msg);
			}
		}
		
		return result;
	}
	
	/**
	 * It is final so that every subclass gets the network check; subclasses implement
	 * executeRequest instead.
	 */
	@Override
	protected final TaskResult runTask(Object... params) {
		if (!NetUtil.isNetworkAvailable(context)) {
			return TaskResult.create(TaskResult.NETWORK_UNAVAILABLE);
		}
		
		return executeRequest(params);
	}
	
	@Override
	protected void handleResult(TaskResult result) {
		super.handleResult(result);
		// In effect a toast is considered only for a non-null result that is not UNAUTHENTICATED,
		// with toasts enabled and a context present. Unauthenticated results produce no toast
		// here.
		if ((result == null || result.code != TaskResult.UNAUTHENTICATED) && showToast && result != null && context != null) {
			switch (result.code) {
			case TaskResult.ERROR_WITH_MESSAGE:
				if (useServerMessage && !TextUtils.isEmpty(result.message)) {
					ToastUtil.show(context, result.message);
				}
				break;
			case TaskResult.NETWORK_UNAVAILABLE:
				// This fixed text is shown for the offline case whatever showFailToast is set to.
				ToastUtil.show(context, "\u6ca1\u6709\u7f51\u7edc\u8fde\u63a5");
				break;
			case TaskResult.ERROR:
				if (showFailToast) {
					// The order of preference is the resource id, then the errorMessage text, then
					// a built-in default.
					if (errorMessageRes > 0) {
						ToastUtil.show(context, errorMessageRes);
					} else if (!TextUtils.isEmpty(errorMessage)) {
						ToastUtil.show(context, errorMessage);
					} else {
						ToastUtil.show(context, "\u8bf7\u6c42\u5931\u8d25");
					}
				}
				break;
			default:
				// OK results show nothing.
				break;
			}
		}
	}
	
	protected abstract TaskResult executeRequest(Object... params);
}
