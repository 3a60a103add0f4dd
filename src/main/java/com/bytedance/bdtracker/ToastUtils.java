/*
 * Every public method picks one of four Toasty styles and funnels into the private show. That
 * method drops empty text, picks a context and makes sure the toast appears on the main thread.
 * Overloads that take a string resource resolve it through text first, so an empty resource string
 * also shows nothing. Any method may be called from any thread.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sy277.app.App;

import es.dmoral.toasty.Toasty;

/**
 * Toasts: a and d show an error, b and c a success, e an error, f a warning, show plain
 * information. Without a Context the app's is used; an empty text shows nothing.
 */
public class ToastUtils {
    private static final int ERROR = 0, SUCCESS = 1, WARNING = 2, INFO = 3;

    private static void show(Context context, CharSequence text, int kind) {
        if (TextUtils.isEmpty(text)) return;
        // The application context is used even when an activity is passed, so a toast posted for
        // later does not hold on to that activity.
        Context ctx = context != null ? context.getApplicationContext() : App.getAppContext();
        // If no context was passed and no app context exists, the toast is dropped instead of
        // failing.
        if (ctx == null) return;
        Runnable toast = () -> {
            switch (kind) {
                case ERROR:
                    Toasty.error(ctx, text, Toast.LENGTH_SHORT).show();
                    break;
                case SUCCESS:
                    Toasty.success(ctx, text, Toast.LENGTH_SHORT).show();
                    break;
                case WARNING:
                    Toasty.warning(ctx, text, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toasty.info(ctx, text, Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast shows at once. From any other thread it is posted to the
        // main looper, because toasts need a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run();
        else new Handler(Looper.getMainLooper()).post(toast);
    }

    private static CharSequence text(Context context, int res) {
        // Unlike show, this reads the string with the given context as it is, without switching to
        // the application context.
        Context ctx = context != null ? context : App.getAppContext();
        return ctx.getString(res);
    }

    public static void a(Context context, CharSequence text) {
        show(context, text, ERROR);
    }

    public static void a(CharSequence text) {
        show(null, text, ERROR);
    }

    public static void a(int res) {
        show(null, text(null, res), ERROR);
    }

    public static void a(Context context, int res) {
        show(context, text(context, res), ERROR);
    }

    public static void b(Context context, CharSequence text) {
        show(context, text, SUCCESS);
    }

    public static void b(CharSequence text) {
        show(null, text, SUCCESS);
    }

    public static void b(Context context, int res) {
        show(context, text(context, res), SUCCESS);
    }

    public static void c(CharSequence text) {
        show(null, text, SUCCESS);
    }

    public static void d(CharSequence text) {
        show(null, text, ERROR);
    }

    public static void e(CharSequence text) {
        show(null, text, ERROR);
    }

    public static void f(Context context, CharSequence text) {
        show(context, text, WARNING);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, INFO);
    }

    public static void show(CharSequence text) {
        show(null, text, INFO);
    }
}
