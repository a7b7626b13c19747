// Stand-in for the status saver's ad hook, an ad service that is not rebuilt here: it shows no ad.
package com.ixreren.kit.astrinomkit.whatsapp.home;

public class Ads {
    public static void onNavigateUp() {
    }
}
