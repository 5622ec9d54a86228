/*
 * Shows the rate-me dialog from the rateme library, styled with the app's name, icon and theme
 * colours. It is shown either when the library's timer says it is due or on demand. Both entry
 * points build the same dialog, and the context passed in must be an Activity because the dialog
 * is shown through its fragment manager. Its listener opts the user out of further timed prompts
 * after certain answers, so later RateUs calls show nothing.
 */
package com.gallarex.crown.photo.effect.app;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.androidsx.rateme.DefaultOnRatingListener;
import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;
import com.androidsx.rateme.RateMeDialogTimer;
import com.gallarex.crown.photo.effect.R;
import com.gallarex.crown.photo.effect.activity.ShareActivity;

import java.util.Arrays;

public class CalledClass {

    public static void RateUs(Context context) {
        // Shows the dialog only when the library's stored timer state says it is due for the
        // counts 3 and 6 and the app has not yet been rated.
        if ((RateMeDialogTimer.shouldShowRateDialog(context, 3, 6)) && (!RateMeDialogTimer.wasRated(context))) {
            showCustomRateMeDialog(context);
        }
    }
    /**
     * Skips the timer and rated checks, so the dialog appears every time this is called.
     */
    public static void showRateMe(Context context) {

        showCustomRateMeDialog(context);
    }



    private static void showCustomRateMeDialog(final Context mContext) {

        new RateMeDialog.Builder(mContext.getPackageName(), mContext.getString(R.string.app_name))
                .setHeaderBackgroundColor(mContext.getResources().getColor(R.color.colorTheme))
                .setBodyBackgroundColor(mContext.getResources().getColor(R.color.white))
                .setBodyTextColor(mContext.getResources().getColor(R.color.colorAccent))
                .enableFeedbackByEmail("feedback@mail.example")
                .showAppIcon(R.mipmap.ic_launcher)
                .setShowShareButton(true)
                .setShowOKButtonByDefault(true)
                .setOnRatingListener(new DefaultOnRatingListener() {
                    @Override
                    public void onRating(OnRatingListener.RatingAction action, float rating) {
                        // Actions are matched below by their enum constant names as strings, so
                        // each listed name must equal a constant exactly to count.
                        Log.d("Rate", action.name());

                        // Actions after which the dialog should stop asking
                        if (Arrays.asList("LOW_RATING_REFUSED_TO_GIVE_FEEDBACK", "SHARED_APP",
                                "DISMISSED_WITH_BACK_OR_CLICK", "DISMISSED_WITH_CROSS").contains(action.name())) {
                            // Only the four listed actions set this static field and the opt-out.
                            // Any other action leaves both untouched, so the timed dialog may
                            // appear again.
                            ShareActivity.rate_type = -1;
                            RateMeDialogTimer.setOptOut(mContext.getApplicationContext(), true);
                        }
                    }

                    // The supertype declares the parcel methods. This listener reports no special
                    // contents and writes nothing to the parcel.
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel parcel, int flags) {
                    }
                })
                .setRateButtonPressedBackgroundColor(mContext.getResources().getColor(R.color.colorAccent))
                .setShowShareButton(true)
                .build().show(((Activity) mContext).getFragmentManager(), "custom-dialog");
    }
}
