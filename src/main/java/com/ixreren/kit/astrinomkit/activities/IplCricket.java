/*
 * Reuses the AboutUs web view screen to load the remote Cricbuzz mobile site.
 */
package com.ixreren.kit.astrinomkit.activities;

/**
 * The Cricbuzz site in a web view.
 */
public class IplCricket extends AboutUs {
    @Override
    public String pageUrl() {
        return "https://m.cricbuzz.com/";
    }
}
