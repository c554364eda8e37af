/*
 * Shows LocalServiceOperator entries as rows with the operator's name and phone, reusing inflated
 * rows through a ViewHolder kept in the row tag. One click listener, set through setListener, is
 * attached to each row's container. The container's tag holds the bound operator, so the listener
 * can read it from the View it receives.
 */
package com.belririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ls.utils.L;
import com.belririx.gfc.R;
import com.belririx.gfc.domain.LocalServiceOperator;

import java.util.List;

public class ReferralAdapter extends BaseAdapter{

	private List<LocalServiceOperator> list;
	
	private LayoutInflater inflater;

    private View.OnClickListener listener;

	public ReferralAdapter(Context theContext, List<LocalServiceOperator> theValues) {
		this.list = theValues;
		this.inflater = LayoutInflater.from(theContext);		
	}
	
	public void setData(List<LocalServiceOperator> theList) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Logs at error level on every bind, including each rebind while scrolling.
        L.e("getView =[" + position + "]");
		View myConvertView = convertView;
		ViewHolder holder = null;
		if (myConvertView == null) {
			myConvertView = inflater.inflate(R.layout.item_referral, null);
			holder = new ViewHolder();
			// The container is looked up under the rb_feature id in item_referral and must be a
			// LinearLayout for this cast to succeed.
			holder.layout = (LinearLayout) myConvertView.findViewById(R.id.rb_feature);
			holder.txtName = (TextView) myConvertView.findViewById(R.id.txtName);
			holder.txtNumber = (TextView) myConvertView.findViewById(R.id.txtNumber);
			myConvertView.setTag(holder);
		} else {
			holder = (ViewHolder) myConvertView.getTag();
		}		
		
		LocalServiceOperator item = (LocalServiceOperator) getItem(position);

        // Set again on every bind, so a listener changed after rows exist reaches each row as it
        // is rebound.
        holder.layout.setOnClickListener(this.getListener());
        holder.txtName.setText(item.getOperatorName());
        holder.txtNumber.setText(item.getOperatorPhone());
        // Rebinding replaces the tag, so a recycled row reports the operator it currently shows.
        holder.layout.setTag(item);

		return myConvertView;
	}

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    private class ViewHolder {
        LinearLayout layout;
		TextView txtName;
		TextView txtNumber;
	}

}
