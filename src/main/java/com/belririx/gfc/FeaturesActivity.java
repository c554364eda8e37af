/*
 * Shows a list of features that the user can toggle, and writes each toggle into the shared order
 * proxy. The list comes from the order proxy's own features. The screen closes with RESULT_OK on
 * back, and also on the first feature checked. Launcher starts this activity for a result, with
 * OrderActivity's features request code.
 */
package com.belririx.gfc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.ls.model.Model;
import com.belririx.adapters.FeaturesAdapter;
import com.belririx.gfc.domain.Feature;
import com.belririx.gfc.domain.OrderProxy;
import com.belririx.ui.NavigationBarView;

import java.util.List;

public class FeaturesActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCreate(Bundle theSavedInstanceState) {
        super.onCreate(theSavedInstanceState);
        setContentView(R.layout.view_features);
        initView();
    }

    private void initView() {
        View view = findViewById(R.id.inclNavBar);
        NavigationBarView navView = new NavigationBarView(view);
        navView.initBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        ListView list = (ListView) findViewById(R.id.list);
        // Reads the proxy that App registered at startup, so the adapter starts from the order's
        // current feature list.
        OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
        FeaturesAdapter adapter = new FeaturesAdapter(this, orderProxy.getFeatures());
        adapter.setListener(this);
        list.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Back press and the nav bar back button both return RESULT_OK, so the caller gets the
        // same result however the screen is left.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton theButtonView, boolean isChecked) {
        // The cast assumes each toggle's tag holds the Feature it stands for.
        Feature item = (Feature) theButtonView.getTag();
        OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
        if (isChecked) {
            orderProxy.addFeature(item);
            List <Feature> features = orderProxy.getFeatures();
            // The screen closes only when the list has exactly one feature after an add. For
            // example, with an empty list, checking one feature gives size 1 and closes the
            // screen. With one feature already chosen, checking another gives size 2 and the
            // screen stays open. Unchecking never closes it.
            if (features != null && features.size() == 1) {
                // previously was no features
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else {
            orderProxy.removeFeature(item);
        }

    }

}
