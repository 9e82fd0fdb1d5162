package com.microsoft.windowsazure.mobileservices;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stand-in for the Azure mobile services client, which no registry here serves: its tables insert
 * rows into the mobile service at the given URL.
 */
public class MobileServiceClient {

    private final String appUrl;

    public MobileServiceClient(String appUrl, Context context) throws MalformedURLException {
        this.appUrl = new URL(appUrl).toString();
    }

    /**
     * The table is named after the class of its rows.
     */
    public <E> MobileServiceTable<E> getTable(Class<E> clazz) {
        return new MobileServiceTable<>(appUrl + "tables/" + clazz.getSimpleName(), clazz);
    }
}
