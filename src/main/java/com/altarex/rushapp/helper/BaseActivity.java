/*
 * Base activity for the app's screens. It wraps the base context with Calligraphy so its font
 * handling covers the views of every subclass. It also hides the soft keyboard when a touch that
 * starts with an EditText in focus ends outside the focused view.
 */
package com.altarex.rushapp.helper;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is read before the event is dispatched, so the check below depends on whether an
        // EditText had focus when the touch began.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];

            if (w != null) {
                w.getLocationOnScreen(scrcoords);
                // Turns the raw screen touch into the focused view's parent coordinates, the space
                // used by getLeft and getTop. For example, a view at screen x 100 with left 20,
                // touched at raw x 50, gives 50 + 20 - 100 = -30. That is below left 20, so the
                // touch is outside.
                float x = event.getRawX() + w.getLeft() - scrcoords[0];
                float y = event.getRawY() + w.getTop() - scrcoords[1];

                // The keyboard is hidden only when the finger lifts, so a drag that starts inside
                // the field does not close it early.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && (x < w.getLeft() || x >= w.getRight()
                        || y < w.getTop() || y > w.getBottom()) ) {

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(w.getWindowToken(), 0);
                }
            }
        }
        // Returns the normal dispatch result, so hiding the keyboard never consumes or changes the
        // touch.
        return ret;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
