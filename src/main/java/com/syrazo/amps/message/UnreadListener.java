/*
 * Callback that receives the new unread-message state whenever it is reported.
 */
package com.syrazo.amps.message;

/**
 * 未读消息监听器
 *
 */
public interface UnreadListener {
    void onUnreadChanged(boolean hasUnread);
}
