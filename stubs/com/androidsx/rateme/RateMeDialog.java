// Stand-in for the RateMe dialog library (com.androidsx.rateme): the library is not served
// here. A dialog built in code: a header with the app icon and name, then a rating bar and the
// "Rate", "Share" and "×" (close) buttons. Settings travel in the fragment's arguments.
package com.androidsx.rateme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {
    private static final String PACKAGE_NAME = "package_name";
    private static final String APP_NAME = "app_name";
    private static final String HEADER_COLOR = "header_color";
    private static final String BODY_COLOR = "body_color";
    private static final String BODY_TEXT_COLOR = "body_text_color";
    private static final String FEEDBACK_EMAIL = "feedback_email";
    private static final String ICON = "icon";
    private static final String SHOW_SHARE = "show_share";
    private static final String SHOW_OK = "show_ok";
    private static final String LISTENER = "listener";
    private static final String RATE_PRESSED_COLOR = "rate_pressed_color";

    private RatingBar ratingBar;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int bodyColor = args.getInt(BODY_COLOR);
        int textColor = args.getInt(BODY_TEXT_COLOR);

        LinearLayout header = new LinearLayout(getActivity());
        header.setBackgroundColor(args.getInt(HEADER_COLOR));
        header.setPadding(24, 24, 24, 24);
        if (args.getInt(ICON) != 0) {
            ImageView icon = new ImageView(getActivity());
            icon.setImageResource(args.getInt(ICON));
            header.addView(icon, new LinearLayout.LayoutParams(96, 96));
        }
        TextView name = new TextView(getActivity());
        name.setText(args.getString(APP_NAME));
        name.setTextColor(Color.WHITE);
        name.setTextSize(20);
        name.setPadding(24, 0, 0, 0);
        header.addView(name);

        ratingBar = new RatingBar(getActivity());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);

        Button rate = button("Rate", textColor);
        StateListDrawable rateBackground = new StateListDrawable();
        rateBackground.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(args.getInt(RATE_PRESSED_COLOR)));
        rateBackground.addState(new int[0], new ColorDrawable(bodyColor));
        rate.setBackground(rateBackground);
        rate.setOnClickListener(v -> onRate());
        if (!args.getBoolean(SHOW_OK)) {
            // Without the OK button by default, it appears once a rating is chosen.
            rate.setVisibility(View.GONE);
            ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> rate.setVisibility(View.VISIBLE));
        }
        Button share = button("Share", textColor);
        share.setOnClickListener(v -> onShare());
        share.setVisibility(args.getBoolean(SHOW_SHARE) ? View.VISIBLE : View.GONE);
        Button close = button("×", textColor);
        close.setContentDescription("Close");
        close.setOnClickListener(v -> {
            notifyListener(OnRatingListener.RatingAction.DISMISSED_WITH_CROSS);
            dismiss();
        });

        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.addView(close);
        buttons.addView(share);
        buttons.addView(rate);

        LinearLayout body = new LinearLayout(getActivity());
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(bodyColor);
        body.setPadding(24, 24, 24, 24);
        body.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        body.addView(buttons);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header);
        root.addView(body);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private Button button(String text, int textColor) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setTextColor(textColor);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    private void onRate() {
        Bundle args = getArguments();
        String email = args.getString(FEEDBACK_EMAIL);
        if (ratingBar.getRating() >= 4) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + args.getString(PACKAGE_NAME))));
            RateMeDialogTimer.setRated(getActivity());
            notifyListener(OnRatingListener.RatingAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY);
        } else if (email != null) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_SUBJECT, args.getString(APP_NAME) + " feedback");
            startActivity(intent);
            notifyListener(OnRatingListener.RatingAction.LOW_RATING_GAVE_FEEDBACK);
        } else {
            notifyListener(OnRatingListener.RatingAction.LOW_RATING_REFUSED_TO_GIVE_FEEDBACK);
        }
        dismiss();
    }

    private void onShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + getArguments().getString(PACKAGE_NAME));
        startActivity(intent);
        notifyListener(OnRatingListener.RatingAction.SHARED_APP);
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyListener(OnRatingListener.RatingAction.DISMISSED_WITH_BACK_OR_CLICK);
    }

    private void notifyListener(OnRatingListener.RatingAction action) {
        OnRatingListener listener = getArguments().getParcelable(LISTENER);
        if (listener != null) {
            listener.onRating(action, ratingBar.getRating());
        }
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString(PACKAGE_NAME, packageName);
            args.putString(APP_NAME, appName);
            args.putInt(HEADER_COLOR, Color.DKGRAY);
            args.putInt(BODY_COLOR, Color.WHITE);
            args.putInt(BODY_TEXT_COLOR, Color.BLACK);
            args.putInt(RATE_PRESSED_COLOR, Color.LTGRAY);
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt(HEADER_COLOR, color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt(BODY_COLOR, color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt(BODY_TEXT_COLOR, color);
            return this;
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString(FEEDBACK_EMAIL, email);
            return this;
        }

        public Builder showAppIcon(int iconRes) {
            args.putInt(ICON, iconRes);
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            args.putBoolean(SHOW_SHARE, show);
            return this;
        }

        public Builder setShowOKButtonByDefault(boolean show) {
            args.putBoolean(SHOW_OK, show);
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener listener) {
            args.putParcelable(LISTENER, listener);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt(RATE_PRESSED_COLOR, color);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(new Bundle(args));
            return dialog;
        }
    }
}
