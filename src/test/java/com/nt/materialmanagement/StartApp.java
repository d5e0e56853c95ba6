/*
 * Boots the app against the stub server to show its first screen; it asserts nothing. The runner
 * starts the server before the test, and setup() drives MainActivity to resumed. Idling the main
 * looper then runs the work already posted there before the screen is read. Finally the content
 * view tree is walked depth-first and each visible text is printed.
 */
package com.nt.materialmanagement;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (not a test): starts the stub server and MainActivity under Robolectric and prints the
 * title and the texts of the screen that opens. Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(StubServerTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Try-with-resources closes the controller at the end, which tears the activity down.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Runs the main-thread tasks queued during setup, so the first screen has been
            // attached before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            MainActivity activity = controller.get();
            System.out.println("Server: " + System.getProperty("base.url"));
            System.out.println("Title: " + activity.getSupportActionBar().getTitle());
            print(activity.findViewById(android.R.id.content));
        }
    }

    private static void print(View view) {
        // Returning here skips the hidden view's whole subtree, since none of its children is on
        // screen.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // A TextInputLayout prints its hint; its inner EditText is reached among the children and
        // printed on its own.
        CharSequence text = view instanceof TextInputLayout ? ((TextInputLayout) view).getHint()
                : view instanceof TextView ? ((TextView) view).getText() : null;
        // An empty TextView falls back to its hint; for example, an empty field prints its
        // placeholder.
        if (view instanceof TextView && text.length() == 0)
            text = ((TextView) view).getHint();
        if (text != null && text.length() > 0)
            System.out.println("  " + text);
        // Depth-first recursion prints a parent's text before its children's, in child order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
