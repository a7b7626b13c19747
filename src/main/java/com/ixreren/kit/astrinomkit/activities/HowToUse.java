/*
 * Reuses the AboutUs web view screen and overrides only the page, pointing it at the bundled
 * how_to_use.html asset.
 */
package com.ixreren.kit.astrinomkit.activities;

/**
 * The How to use page that ships with the app, in a web view.
 */
public class HowToUse extends AboutUs {
    @Override
    public String pageUrl() {
        return "file:///android_asset/how_to_use.html";
    }
}
