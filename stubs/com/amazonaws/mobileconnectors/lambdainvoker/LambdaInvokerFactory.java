package com.amazonaws.mobileconnectors.lambdainvoker;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.google.gson.Gson;
import com.selrelor.puppyoo.configs.Endpoints;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the AWS Lambda invoker factory (aws-android-sdk-lambda is not served): build()
 * makes a proxy of an interface whose methods carry {@link LambdaFunction}; each call posts its one
 * argument as JSON to the function's invocation URL (on the local stand-in when the app's local
 * setting is on) and reads the reply with Gson into the method's return type.
 */
public class LambdaInvokerFactory {
    private static final Gson GSON = new Gson();

    private final Regions region;
    private final AWSCredentialsProvider credentialsProvider;

    public LambdaInvokerFactory(Context context, Regions region, AWSCredentialsProvider credentialsProvider) {
        this.region = region;
        // The context is ignored and the credentials are only stored, so calls here go out
        // unsigned, while the SDK's invoker signs each invoke with these credentials.
        this.credentialsProvider = credentialsProvider;
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    @SuppressWarnings("unchecked")
    public <T> T build(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                LambdaFunction function = method.getAnnotation(LambdaFunction.class);
                if (function == null || args == null || args.length != 1) {
                    throw new UnsupportedOperationException("Not a cloud function: " + method.getName());
                }
                String name = function.functionName().isEmpty() ? method.getName() : function.functionName();
                return GSON.fromJson(call(name, GSON.toJson(args[0])), method.getGenericReturnType());
            }
        });
    }

    private String call(String function, String payload) {
        String base = Endpoints.getLocalBase() != null ? Endpoints.getLocalBase()
                : "https://lambda." + region.getName() + ".amazonaws.com";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/2015-03-31/functions/" + function
                    + "/invocations").openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            String reply = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (status >= 300) {
                throw new AmazonClientException("Lambda " + function + " answered " + status + ": " + reply);
            }
            if (connection.getHeaderField("X-Amz-Function-Error") != null) {
                throw new LambdaFunctionException(connection.getHeaderField("X-Amz-Function-Error"), reply);
            }
            return reply;
        } catch (IOException e) {
            throw new AmazonClientException("Lambda " + function + " could not be reached", e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream stream = in) {
            for (int n; stream != null && (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toString("UTF-8");
    }
}
