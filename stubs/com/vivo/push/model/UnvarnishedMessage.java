// Stand-in for the vivo push SDK (com.vivo.push): a pass-through (data) message.
package com.vivo.push.model;

public class UnvarnishedMessage {
    private String message;

    public String getMessage() {
        return message;
    }
}
