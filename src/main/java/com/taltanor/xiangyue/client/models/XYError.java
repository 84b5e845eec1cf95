/*
 * Holds an API error's status and message; displayString shows the message, or the status number
 * when the message is null.
 */
package com.taltanor.xiangyue.client.models;

public class XYError {
    public String detail;
    /**
     * Zero when the response body carried no status; buildError then fills it from the HTTP code.
     */
    public int status_code;

    public String displayString() {
        return detail != null ? detail : String.valueOf(status_code);
    }

    @Override
    public String toString() {
        return "XYError:" + status_code + ":" + detail;
    }
}
