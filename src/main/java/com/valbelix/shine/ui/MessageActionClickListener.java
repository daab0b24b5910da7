package com.valbelix.shine.ui;

import android.content.DialogInterface;

/**
 * Sends the reply for the captured share id, whichever dialog button was pressed.
 */
class MessageActionClickListener implements DialogInterface.OnClickListener {
	final MessageActivity.FragmentMessage message;
	final String shineId;

	MessageActionClickListener(MessageActivity.FragmentMessage fragmentMessage, String shineId) {
		message = fragmentMessage;
		this.shineId = shineId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		message.sendReply(shineId);
	}
}
