/*
 * Builds its layout in code. Builder collects the title, the message and one button, and create()
 * stacks three centered TextViews in a white vertical box that becomes the dialog's content.
 * Nothing is checked, so a null title or message just shows an empty line.
 */
package com.valtador.education.realnameauth.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog with a title and one button, made by its Builder.
 */
public class DefaultDialog extends Dialog {

    public DefaultDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before the content is set, and create() sets
        // the content only afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String buttonText;
        private DialogInterface.OnClickListener buttonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            buttonText = text;
            buttonListener = listener;
            return this;
        }

        public DefaultDialog create() {
            final DefaultDialog dialog = new DefaultDialog(context);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            // These padding values are raw pixels, not dp, so the spacing changes with screen
            // density.
            box.setPadding(48, 36, 48, 12);
            box.addView(text(title, 18));
            box.addView(text(message, 15));
            TextView button = text(buttonText, 16);
            button.setTextColor(0xFF2196F3);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A given listener replaces the default dismiss and receives BUTTON_NEGATIVE.
                    // It must close the dialog itself if the dialog should close.
                    if (buttonListener != null) {
                        buttonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            box.addView(button);
            dialog.setContentView(box);
            return dialog;
        }

        /**
         * Text size is in sp and padding is in pixels. Every text is black except the button,
         * which is recolored after this helper returns.
         */
        private TextView text(String s, int sp) {
            TextView view = new TextView(context);
            view.setText(s);
            view.setTextSize(sp);
            view.setTextColor(Color.BLACK);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 24, 0, 24);
            return view;
        }
    }
}
