/*
 * Fragment base that, on API 21 and up, slides in from the right and out to the left.
 * Utils.replaceFragment sets the same direction as XML animations only below API 21, so the two
 * split the versions between them.
 */
package com.altarex.rushapp.helper;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.transition.Slide;
import android.view.Gravity;

public class BaseFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide(Gravity.RIGHT);
            setEnterTransition(slide);

            slide = new Slide(Gravity.LEFT);
            setExitTransition(slide);
        }
    }
}
