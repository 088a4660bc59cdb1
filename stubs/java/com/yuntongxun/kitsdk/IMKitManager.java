package com.yuntongxun.kitsdk;

import java.util.Map;

/**
 * Stand-in for the vendor's chat kit's IMKitManager (no registry serves the kit). The kit's chat
 * screen is not part of the stand-in: startConversationActivity keeps what it was given.
 */
public class IMKitManager {
	/** The peer's account (the doctor's voip account). */
	public String peer;
	/** The conversation title (the doctor's name). */
	public String title;
	/** The logged-in user. */
	public Map<String, Object> user;
	/** "Y" if the user may still consult, else "N". */
	public String canConsult;

	/** Opens the chat with peer under the given title. */
	public void startConversationActivity(String peer, String title, Map<String, Object> user, String canConsult) {
		this.peer = peer;
		this.title = title;
		this.user = user;
		this.canConsult = canConsult;
	}
}
