/*
 * Holds the outcome of a task. code is one of the five constants, subCode carries the server's own
 * code for errors, message is an optional text and data an optional payload. Objects are built
 * only through the create overloads, each of which fills a different subset of fields and leaves
 * the rest at 0 or null.
 */
package com.valbelix.shine.task;

public class TaskResult {
	// 正常返回
	public static final int OK = 0;

	// 服务器返回错误
	public static final int ERROR = 1;

	// 没有网络连接
	public static final int NETWORK_UNAVAILABLE = 2;

	// 返回错误信息
	public static final int ERROR_WITH_MESSAGE = 3;
	
	// 返回未授权操作
	public static final int UNAUTHENTICATED = 4;

	public int code;
	/**
	 * Stays 0 unless create(int, int) or create(int, int, String) is used.
	 */
	public int subCode;
	public String message;
	public Object data;

	private TaskResult(int code) {
		this.code = code;
	}

	private TaskResult(int code, String message, Object data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	private TaskResult(int code, int subCode) {
		this.code = code;
		this.subCode = subCode;
	}

	private TaskResult(int code, int subCode, String message) {
		this.code = code;
		this.subCode = subCode;
		this.message = message;
	}

	public static TaskResult create(int code) {
		return new TaskResult(code);
	}

	public static TaskResult create(int code, int subCode) {
		return new TaskResult(code, subCode);
	}

	public static TaskResult create(int code, int subCode, String message) {
		return new TaskResult(code, subCode, message);
	}

	/**
	 * Passing a literal null as the message selects this overload rather than create(int, int,
	 * String), because null cannot be an int.
	 */
	public static TaskResult create(int code, String message, Object data) {
		return new TaskResult(code, message, data);
	}

}
