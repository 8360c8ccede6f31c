/*
 * Immutable message carrier; subscribers tell events apart by comparing getMsg with agreed string
 * constants.
 */
package com.selvinex.util;

/**
 * greenrobot EventBus event holding one message string; subscribers receive it in
 * onEventMainThread(FirstEvent).
 */
public class FirstEvent {
	private String m_stringMsg;

	public FirstEvent(String msg) {
		m_stringMsg = msg;
	}

	public String getMsg() {
		return m_stringMsg;
	}
}
