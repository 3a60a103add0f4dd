// Stand-in for Toasty (es.dmoral.toasty), not served here: coloured toasts over android.widget.Toast.
// Config's setters keep the short names the app calls: e warning, b error, c info, d success, a text.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    static int textColor = Color.WHITE;
    static int errorColor = Color.parseColor("#D50000");
    static int infoColor = Color.parseColor("#3F51B5");
    static int successColor = Color.parseColor("#388E3C");
    static int warningColor = Color.parseColor("#FFA900");
    static int textSize = 16;

    public static Toast error(Context context, CharSequence message, int duration) {
        return custom(context, message, errorColor, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return custom(context, message, infoColor, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return custom(context, message, successColor, duration);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return custom(context, message, warningColor, duration);
    }


    private static Toast custom(Context context, CharSequence message, int backgroundColor, int duration) {
        // Unlike Toasty's toasts, this one has no icon and is drawn on a plain rounded rectangle;
        // the corner radius and padding are raw pixels.
        Toast toast = new Toast(context);
        TextView view = new TextView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(24f);
        view.setBackground(background);
        view.setTextColor(textColor);
        view.setTextSize(textSize);
        view.setPadding(32, 16, 32, 16);
        view.setText(message);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }

    public static class Config {
        private int textColor = Toasty.textColor;
        private int errorColor = Toasty.errorColor;
        private int infoColor = Toasty.infoColor;
        private int successColor = Toasty.successColor;
        private int warningColor = Toasty.warningColor;
        private int textSize = Toasty.textSize;

        public static Config getInstance() {
            return new Config();
        }

        public Config a(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Config b(int errorColor) {
            this.errorColor = errorColor;
            return this;
        }

        public Config c(int infoColor) {
            this.infoColor = infoColor;
            return this;
        }

        public Config d(int successColor) {
            this.successColor = successColor;
            return this;
        }

        public Config e(int warningColor) {
            this.warningColor = warningColor;
            return this;
        }

        public Config setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public void apply() {
            Toasty.textColor = textColor;
            Toasty.errorColor = errorColor;
            Toasty.infoColor = infoColor;
            Toasty.successColor = successColor;
            Toasty.warningColor = warningColor;
            Toasty.textSize = textSize;
        }
    }
}
