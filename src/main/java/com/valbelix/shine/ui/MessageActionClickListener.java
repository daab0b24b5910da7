package com.valbelix.shine.ui;

import android.content.DialogInterface;

/**
 * Sends the captured text as a reply, whichever dialog button was pressed.
 */
class MessageActionClickListener implements DialogInterface.OnClickListener {
	final MessageActivity.FragmentMessage message;
	final String text;

	MessageActionClickListener(MessageActivity.FragmentMessage fragmentMessage, String s) {
		message = fragmentMessage;
		text = s;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		message.sendReply(text);
	}
}
