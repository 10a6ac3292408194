/*
 * Holds the outcome of one push send: the sendno and msg_id strings and, when set, a
 * JPushServiceException. All three start null and change only through the setters.
 */
package com.zenrora.infrastructure.push;

public class PushedResult {
    private String sendno;
    private String msg_id;
    private JPushServiceException exception;

    /**
     * Prints all three fields, showing the text null for any field that was never set.
     */
    @Override
    public String toString() {
        return "PushedResult{" +
                "sendno='" + sendno + '\'' +
                ", msg_id='" + msg_id + '\'' +
                ", exception=" + exception +
                '}';
    }

    public String getSendno() {
        return sendno;
    }

    public void setSendno(String sendno) {
        this.sendno = sendno;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public JPushServiceException getException() {
        return exception;
    }

    public void setException(JPushServiceException exception) {
        this.exception = exception;
    }
}
