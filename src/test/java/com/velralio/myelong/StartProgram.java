/*
 * Starts a StandInServer on the data folder and signs a member in unless told not to. It then
 * builds the chosen Activity under Robolectric with the requested string extras, lets it settle,
 * and prints its visible text followed by every request the server logged. The screen comes from
 * -Dscreen or, when that is empty, from the first launcher activity the package manager resolves.
 * The server is stopped in finally, so a screen that throws still releases it.
 */
package com.velralio.myelong;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The program's start (see README): the stand-in back end with the shipped data, then a screen
 * under Robolectric, printing what it shows. Not a test: surefire runs it only when named.
 * Settings: -Dscreen=class name (default: the manifest's launcher), -Dextras=key=value,key=value,
 * -Dcard=member card number to sign in with first (-Dcard= to stay signed out), -Ddata=folder.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        StandInServer server = Screens.serve(new File(System.getProperty("data", "stubs/data")));
        try {
            // The default card signs a member in; an explicitly empty -Dcard skips sign-in.
            String card = System.getProperty("card", "190000000001");
            if (!card.isEmpty()) {
                Screens.signIn(card);
            }
            String screen = System.getProperty("screen", "");
            if (screen.isEmpty()) {
                screen = launcher();
            }
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen);
            String extras = System.getProperty("extras", "");
            // Each comma-separated pair splits at its first '=', so values may contain '='. Pieces
            // with no '=' or an empty key are skipped, as is the single empty piece from an empty
            // property. Every extra is a String: id=7 becomes putExtra("id", "7").
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            // The cast is unchecked at runtime, so a class name that is not an Activity is not
            // caught on this line.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen);
            // setup() takes the activity through create, start, post-create, resume and visible,
            // so its views exist before the text is read.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Gives requests the screen sends on start time to answer before its text is printed.
            Screens.settle(1500);
            System.out.println("==== " + screen);
            System.out.print(Screens.visibleText(activity.getWindow().getDecorView()));
            System.out.println("==== requests to the stand-in back end");
            for (String line : server.requests()) {
                System.out.println(line);
            }
        } finally {
            server.stop();
        }
    }

    private static String launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Returns the first match only; an empty result falls through to the exception.
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            return info.activityInfo.name;
        }
        throw new IllegalStateException("no launcher activity in the manifest");
    }
}
