// Stand-in for the OPPO/Heytap push SDK (com.heytap.msp.push): a data message.
package com.heytap.msp.push.mode;

public class DataMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
