/*
 * Generic envelope holding an integer Code, a Body of type T and a String Message. It is
 * Serializable with a fixed serialVersionUID of 1, and serializing it succeeds only when Body is
 * null or itself serializable.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import java.io.Serializable;

@SuppressWarnings("HardCodedStringLiteral")
public class QuickSubmitVerificationModel<T> implements Serializable{
    private static final long serialVersionUID = 1L;

    private int Code;
    private T Body;
    private String Message;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public T getBody() {
        return Body;
    }

    public void setBody(T body) {
        Body = body;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    @Override
    public String toString() {
        return "QuickSubmitVerificationModel{" +
                "Code=" + Code +
                ", Body=" + Body +
                ", Message='" + Message + '\'' +
                '}';
    }

    /**
     * Uses the raw type, so the type argument plays no part: two envelopes with equal Code, Body
     * and Message are equal whatever T each was declared with. Body is compared through its own
     * equals, and hashCode uses the same three fields in the same order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof QuickSubmitVerificationModel)) { return false; }

        QuickSubmitVerificationModel that = (QuickSubmitVerificationModel) o;

        if (getCode() != that.getCode()) { return false; }
        if (getBody() != null ? !getBody().equals(that.getBody()) : that.getBody() != null) { return false; }
        return getMessage() != null ? getMessage().equals(that.getMessage()) : that.getMessage() == null;
    }

    @Override
    public int hashCode() {
        int result = getCode();
        result = 31 * result + (getBody() != null ? getBody().hashCode() : 0);
        result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
        return result;
    }
}
