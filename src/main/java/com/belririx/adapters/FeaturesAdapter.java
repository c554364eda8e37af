/*
 * Binds a list of Feature items to checkbox rows, reusing inflated rows through a ViewHolder kept
 * in each row's tag. Each checkbox is ticked when the OrderProxy held by the Model singleton
 * contains its feature. It also carries that Feature as its own tag, so the change listener
 * supplied through setListener can tell which feature was toggled.
 */
package com.belririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ls.model.Model;
import com.belririx.gfc.R;
import com.belririx.gfc.domain.Feature;
import com.belririx.gfc.domain.OrderProxy;

import java.util.List;

public class FeaturesAdapter extends BaseAdapter{

	private List<Feature> list;
	private LayoutInflater inflater;
    private CompoundButton.OnCheckedChangeListener listener;

	public FeaturesAdapter(Context theContext, List<Feature> theValues) {
		this.list = theValues;
		this.inflater = LayoutInflater.from(theContext);
	}

	/**
	 * Swaps the backing list by reference; getCount and getItem read it directly, so the new list
	 * is used from the next bind onward.
	 */
	public void setData(List<Feature> theList) {
		this.list = theList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id can point to a different feature after setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View myConvertView = convertView;
		ViewHolder holder = null;
		if (myConvertView == null) {
			myConvertView = inflater.inflate(R.layout.item_feature, null);
			holder = new ViewHolder();
			holder.feature = (CheckBox) myConvertView.findViewById(R.id.rb_feature);
			myConvertView.setTag(holder);
		} else {
			holder = (ViewHolder) myConvertView.getTag();
		}		
		
		Feature item = (Feature) getItem(position);

        // No listener is set while the row is bound, so the programmatic check below reports
        // nothing.
        holder.feature.setOnCheckedChangeListener(null);
        holder.feature.setText(item.getValue());
        // The checkbox's own tag holds the Feature, separate from the row's tag that holds the
        // ViewHolder.
        holder.feature.setTag(item);

        // Checked state is looked up in the proxy registered under OrderProxy.NAME; a recycled row
        // is unticked when its new feature is not selected.
        OrderProxy orderProxy = (OrderProxy) Model.INSTANCE.getProxy(OrderProxy.NAME);
        holder.feature.setChecked(orderProxy.contains(item));
        // Attached only after setChecked, so the listener hears user taps and not binding; null if
        // setListener was never called.
        holder.feature.setOnCheckedChangeListener(this.getListener());

		return myConvertView;
	}

    public CompoundButton.OnCheckedChangeListener getListener() {
        return listener;
    }

    public void setListener(CompoundButton.OnCheckedChangeListener theListener) {
        this.listener = theListener;
    }

    private class ViewHolder {
		CheckBox feature;
	}

}
