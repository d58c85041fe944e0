// A plain stand-in for Firebase Cloud Messaging (not served by any registry here), written for this project.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Topic subscriptions: recorded here so a test can read them. */
public class FirebaseMessaging {

	private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

	private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

	public static FirebaseMessaging getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns void here; Firebase returns a Task.
	 */
	public void subscribeToTopic(String topic) {
		topics.add(topic);
	}

	/** The topics subscribed to so far, in order. */
	public Set<String> getSubscribedTopics() {
		synchronized (topics) {
			return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
		}
	}
}
