/*
 * A new bean reports failure, because status starts at STATUS_ERROR, and reports success only
 * after setStatusOK or setStatus("1"). The payload and info text are independent of status, so a
 * failed result may still carry an object.
 */
package com.selrelor.puppyoo.model;

/**
 * The result of a request: status "1" is success, anything else (the default "-100") a failure,
 * with the payload in {@code object} and a text in {@code info}.
 */
public class ResponseBean<T> {
    public static final String STATUS_OK = "1";
    public static final String STATUS_ERROR = "-100";

    private String status = STATUS_ERROR;
    private String info;
    private T object;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusOK() {
        status = STATUS_OK;
    }

    public void setStatusError() {
        status = STATUS_ERROR;
    }

    /**
     * Calls STATUS_OK.equals(status) rather than the reverse, so a status set to null returns
     * false instead of throwing.
     */
    public boolean isSuccess() {
        return STATUS_OK.equals(status);
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    @Override
    public String toString() {
        // Builds the text from object's own toString; any null field prints as "null".
        return "ResponseBean{status=" + status + ", info=" + info + ", object=" + object + "}";
    }
}
