package com.cylero.android.app.viewer.vo;

/**
 * Result of one API call as returned by URLConnectionManager and APITaskLoader. The content is
 * the raw response body and stays null when the server sent none.
 */
public class APIResponseInfo {

    private byte[] content;
    private int statusCode;
    private boolean success;
    private String message;

    public APIResponseInfo() {

    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
