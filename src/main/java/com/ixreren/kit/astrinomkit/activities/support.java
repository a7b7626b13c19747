/*
 * Reuses the AboutUs web view screen, loading the bundled support.html asset instead.
 */
package com.ixreren.kit.astrinomkit.activities;

/**
 * The Support page that ships with the app, in a web view.
 */
public class support extends AboutUs {
    @Override
    public String pageUrl() {
        return "file:///android_asset/support.html";
    }
}
