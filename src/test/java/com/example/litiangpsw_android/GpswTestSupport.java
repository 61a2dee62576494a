package com.example.litiangpsw_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.litiangpsw_android.mode.User_mode;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/** The stand-in server for the tracking part's tests, a signed-in tracking user, and waiting for replies. */
public class GpswTestSupport {
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer(0, new File("stubs/backend-seed.json"), null).start();
        System.setProperty("lt.api.base", server.getBase());
        Globle_Mode.configBean = null;
        Globle_Mode.config_msg = null;
        return server;
    }

    /** Signs the tracking user in through the app's own operation and stores it, as Login does. */
    public static UserBean signIn(Context context, String name, String password) {
        AtomicReference<UserBean> user = new AtomicReference<>();
        User_mode.login(context, name, password, new User_mode.LoginListener() {
            @Override
            public void onLogin(boolean isSuccess, UserBean bean, String msg) {
                user.set(bean);
            }

            @Override
            public void netWorkErr() {
            }

            @Override
            public void netConnectTimeOut() {
            }
        });
        waitFor(() -> user.get() != null);
        Globle.setUserInfo(context, user.get());
        return user.get();
    }

    /** Runs the main looper until the condition holds (the app answers on worker threads and posts back). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
