package com.amazonaws.mobileconnectors.lambdainvoker;

/** Stand-in for the invoker's exception: the cloud function itself failed (X-Amz-Function-Error). */
public class LambdaFunctionException extends RuntimeException {
    private final String details;

    public LambdaFunctionException(String message, String details) {
        super(message);
        this.details = details;
    }

    public String getDetails() {
        return details;
    }
}
