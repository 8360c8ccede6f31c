/*
 * Stand-in for the AndroidEventBus library: a process-wide bus that delivers post(event, tag) to
 * the @Subscriber(tag) methods of registered objects whose parameter accepts the event, on the
 * main thread (at once when posted there, else through a Handler on the main Looper).
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
	private static final EventBus DEFAULT = new EventBus();

	private final List<Object[]> m_listSubscriptions = new CopyOnWriteArrayList<Object[]>(); // {target, method, tag}

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public void register(Object subscriber) {
		unregister(subscriber);
		for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Subscriber s = m.getAnnotation(Subscriber.class);
				if (s != null && m.getParameterTypes().length == 1) {
					m.setAccessible(true);
					m_listSubscriptions.add(new Object[] { subscriber, m, s.tag() });
				}
			}
		}
	}

	public void unregister(Object subscriber) {
		for (Object[] s : m_listSubscriptions) {
			if (s[0] == subscriber) {
				m_listSubscriptions.remove(s);
			}
		}
	}

	/**
	 * Only the tagged form exists here; AndroidEventBus also has post(event) with the default tag,
	 * and sticky posts.
	 */
	public void post(final Object event, String tag) {
		for (final Object[] s : m_listSubscriptions) {
			final Method m = (Method) s[1];
			if (!s[2].equals(tag) || !m.getParameterTypes()[0].isInstance(event)) {
				continue;
			}
			Runnable deliver = new Runnable() {
				@Override
				public void run() {
					if (!m_listSubscriptions.contains(s)) {
						return; // unregistered meanwhile
					}
					try {
						m.invoke(s[0], event);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			};
			// Every subscriber runs on the main thread, whereas the library lets @Subscriber
			// choose another thread mode.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				deliver.run();
			} else {
				new Handler(Looper.getMainLooper()).post(deliver);
			}
		}
	}
}
