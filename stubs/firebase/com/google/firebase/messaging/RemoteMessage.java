// A plain stand-in for Firebase Cloud Messaging (not served by any registry here), written for this project.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A push message: its sender, its data map and, where given, a notification body. */
public class RemoteMessage {

	private final String from;
	private final Map<String, String> data;
	private final Notification notification;

	/**
	 * Public here; Firebase builds messages with RemoteMessage.Builder.
	 */
	public RemoteMessage(String from, Map<String, String> data, String notificationBody) {
		this.from = from;
		this.data = data == null ? Collections.<String, String>emptyMap()
				: Collections.unmodifiableMap(new LinkedHashMap<>(data));
		this.notification = notificationBody == null ? null : new Notification(notificationBody);
	}

	public RemoteMessage(Map<String, String> data) {
		this(null, data, null);
	}

	public String getFrom() {
		return from;
	}

	public Map<String, String> getData() {
		return data;
	}

	/** null when the message carries no notification body. */
	public Notification getNotification() {
		return notification;
	}

	public static class Notification {

		private final String body;

		public Notification(String body) {
			this.body = body;
		}

		public String getBody() {
			return body;
		}
	}
}
