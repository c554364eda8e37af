/*
 * Sets up shared state when the process starts. It opens the database facade, then registers a
 * profile proxy filled with login and password from string resources, and an order proxy, in the
 * shared model. It also keeps the application context in a static field.
 */
package com.belririx.gfc;

import android.app.Application;
import android.content.Context;

import com.ls.database.DatabaseFacade;
import com.ls.model.Model;
import com.belririx.gfc.domain.OrderProxy;
import com.belririx.gfc.domain.ProfileProxy;

public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        initModel();

        // Assigned only after initModel returns, so getContext returns null to any code run during
        // model setup.
        context = getApplicationContext();
    }

    private void initModel() {
        DatabaseFacade.instance(this);

        // login and password are read from string resources
        String profileLogin = getText(R.string.profile_login).toString();
        String profilePassword = getText(R.string.profile_password).toString();
        ProfileProxy profile = new ProfileProxy();
        profile.initialize(getApplicationContext());
        profile.setLogin(profileLogin);
        profile.setPassword(profilePassword);
        Model.INSTANCE.registerProxy(profile);

        OrderProxy order = new OrderProxy();
        Model.INSTANCE.registerProxy(order);
    }

    public static Context getContext() {
        return context;
    }

}
