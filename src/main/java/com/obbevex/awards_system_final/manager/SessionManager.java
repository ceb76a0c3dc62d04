/*
 * Keeps one lazily created shared SessionManager that holds a single MessageFragment reference;
 * callers set it through a chainable setter, read it back, and call clear to drop both the
 * fragment and the shared instance.
 */
package com.obbevex.awards_system_final.manager;

import com.obbevex.awards_system_final.message.MessageFragment;

public class SessionManager {
    private MessageFragment messageFragment;

    private static SessionManager instance;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public SessionManager setMessageFragment(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
        return this;
    }

    public MessageFragment getMessageFragment() {
        return messageFragment;
    }

    public void clear() {
        this.messageFragment = null;
        this.instance = null;
    }
}
