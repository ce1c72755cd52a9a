/*
 * Shows toast messages by posting Message objects to a Handler created in the constructor.
 * handleMessage maps what = 10 to the text carried in obj and what = 2 to the network error text.
 * Every other code shows DEFAULTMESSAGE. Both showDialogMessage overloads only choose the code and
 * send.
 */
package cn.dralaria.carsdaq.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.apache.commons.lang.StringUtils;

/**
 * 消息提示框
 */
public class MessageDialog {
	private Context context;

	public static final String DEFAULTMESSAGE = "请求数据异常!";

	private Handler handler = null;

	public MessageDialog(Context context) {
		// The handler reads the context field only when a message is handled, so creating it
		// before that field is assigned does no harm.
		initMsgHandler();
		this.context = context;
	}

	void initMsgHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Toast信息提示
				case 10:
					AppUtils.showToast(context, (String) msg.obj);
					break;
				// 网络异常提示
				case 2:
					AppUtils.showToast(context, "网络异常,请检查网络连接!");
					break;
				default:
					AppUtils.showToast(context, DEFAULTMESSAGE);
					break;
				}

			}
		};
	}

	/**
	 * 消息框
	 * 
	 * @param message
	 *            提示内容，为空时显示默认提示
	 */
	public void showDialogMessage(String message) {
		Message msg = new Message();
		if (StringUtils.isNotBlank(message)) {
			msg.what = 10;
			msg.obj = message;
		} else {
			// Code 4 has no case of its own, so a blank message falls through to DEFAULTMESSAGE.
			msg.what = 4;
		}
		handler.sendMessage(msg);
	}

	/**
	 * 消息框
	 * 
	 * @param messageType
	 *            2-网络异常信息，其他-默认信息
	 */
	public void showDialogMessage(int messageType) {
		Message msg = new Message();
		// Every branch sends messageType unchanged as what. So 2 shows the network error text, and
		// 1 or any other unmatched code shows the default text.
		switch (messageType) {
		case 1:
			msg.what = messageType;
			handler.sendMessage(msg);
			break;
		case 2:
			msg.what = messageType;
			handler.sendMessage(msg);
			break;
		default:
			msg.what = messageType;
			handler.sendMessage(msg);
			break;
		}
	}
}
