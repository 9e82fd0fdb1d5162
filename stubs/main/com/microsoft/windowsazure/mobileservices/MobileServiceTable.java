package com.microsoft.windowsazure.mobileservices;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a table of the Azure mobile services client: insert sends the row as JSON by HTTP
 * POST, off the calling thread.
 */
public class MobileServiceTable<E> {

    private static final Gson GSON = new Gson();

    private final String tableUrl;
    private final Class<E> clazz;

    MobileServiceTable(String tableUrl, Class<E> clazz) {
        this.tableUrl = tableUrl;
        this.clazz = clazz;
    }

    /**
     * Completes with the row the service sends back, its id set, or fails with the error.
     */
    public ListenableFuture<E> insert(E element) {
        final SettableFuture<E> result = SettableFuture.create();
        // Serialized at once, so later changes of the element are not sent.
        final byte[] body = GSON.toJson(element).getBytes(StandardCharsets.UTF_8);
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(tableUrl).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_CREATED
                            && connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("Insert into " + tableUrl + " failed: HTTP " + connection.getResponseCode());
                    }
                    try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                        result.set(GSON.fromJson(in, clazz));
                    }
                } catch (Exception e) {
                    result.setException(e);
                }
            }
        }.start();
        return result;
    }
}
