/*
 * Renders a member's saved addresses as list rows and routes taps on a row's edit, delete and card
 * areas to an AddressCallback. getView reuses row views through a ViewHolder kept in the view tag,
 * fills the text fields from a MembersAddressData, and attaches new listeners on every call so
 * each row acts on the item it currently shows. Delete asks for confirmation first; only then does
 * callback.delete receive a MemberAddress built from the address id and the adapter's memberId.
 * Both flags are fixed at construction and decide which controls appear.
 */
package com.meldeto;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.helper.Utils;
import com.interfaces.AddressCallback;
import com.ralvivik.address.MemberAddress;
import com.ralvivik.address.MembersAddressData;
import com.zaldaren.R;

import java.util.ArrayList;

/**
 * Lists a member's saved addresses and forwards edit, delete and select actions to the callback.
 * isByMyAccount hides the selection radio and turns off row taps. hideDelete hides the delete action.
 */
public class AddressAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MembersAddressData> list;
	private AddressCallback callback;
	/**
	 * memberId is only sent along with each address id to callback.delete; it plays no part in
	 * what is displayed.
	 */
	private int memberId;
	private boolean isByMyAccount, hideDelete;

	public AddressAdapter(Context context, ArrayList<MembersAddressData> list,
	                      int memberId, boolean isByMyAccount, boolean hideDelete,
	                      AddressCallback callback) {
		this.context = context;
		this.list = list;
		this.memberId = memberId;
		this.isByMyAccount = isByMyAccount;
		this.callback = callback;
		this.hideDelete = hideDelete;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem and getView are never asked for a position.
		if(list != null) {
			return list.size();
		}

		return 0;
	}

	@Override
	public MembersAddressData getItem(int position) {
		// position indexes straight into list, and getItemId returns the same index, so ids shift
		// if the list is reordered.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// Inflation happens only when no view is offered for reuse; a recycled view already
		// carries its holder in the tag, which avoids looking up its child views again.
		if(view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_address,
					                            parent, false);

			holder = new ViewHolder(view);
			view.setTag(holder);
        } else {
			holder = (ViewHolder)view.getTag();
        }

		final MembersAddressData mAdd = getItem(position);

		if(isByMyAccount) {
			holder.radioBtn.setVisibility(View.GONE);
        } else {
			holder.radioBtn.setVisibility(View.VISIBLE);
			// The radio mirrors the item's isSelected flag; the adapter never changes that flag,
			// so the caller must update the data and refresh the list.
			holder.radioBtn.setChecked(mAdd.isSelected());
        }

		if((mAdd.getName() != null) && !mAdd.getName().isEmpty()) {
			holder.tvName.setText(mAdd.getName());
        } else {
			// Setting empty text explicitly clears any value left over from a recycled row.
			holder.tvName.setText("");
        }

		if((mAdd.getMobileNo() != null) && !mAdd.getMobileNo().isEmpty()) {
			holder.tvMobile.setText(mAdd.getMobileNo());
        } else {
			holder.tvMobile.setText("");
        }

		// The full line is built only when the street address is non-empty, e.g. "12 Main St",
		// "Ward 3", "PUNE", "GOA", "400001" gives "12 Main St, Ward 3, Pune, Goa - 400001".
		if((mAdd.getAddress() != null) && !mAdd.getAddress().isEmpty()) {
			holder.tvAddress.setText(String.format("%s, %s, %s, %s - %s",
					mAdd.getAddress(), mAdd.getLocality(), camelCase(mAdd.getCity()),
					camelCase(mAdd.getState()), mAdd.getPinCode()));
        } else {
			holder.tvAddress.setText("");
        }

		// Each listener captures this call's final mAdd and position, so replacing the listeners
		// on every bind stops a recycled row from acting on an earlier item.
		holder.layoutEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.edit(mAdd);
			}
		});

		// With delete hidden, the edit action is pushed to the end of its layout with 50 px of
		// right padding.
		if(hideDelete) {
			holder.layoutDelete.setVisibility(View.GONE);
			holder.layoutEdit.setGravity(Gravity.END);
			holder.layoutEdit.setPadding(0, 0, 50, 0);
        } else {
			holder.divider.setVisibility(View.VISIBLE);
        }

		holder.layoutDelete.setOnClickListener(new View.OnClickListener() {
			// The dialog listener is created once per delete listener and captures the same mAdd;
			// the negative action is passed to Utils.showAlertDialog as null.
			private DialogInterface.OnClickListener positiveClick = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Both ids are sent as strings, e.g. address id 57 and memberId 9 become "57"
					// and "9".
					callback.delete(new MemberAddress(String.valueOf(mAdd.getMemberAddressId()),
							String.valueOf(memberId)));
				}
			};

			@Override
			public void onClick(View v) {
				Utils.showAlertDialog(context, "Are you sure you want to delete this address?",
						positiveClick, null);
			}
		});

		// select receives the row position, not the item, so the callback must look the item up at
		// that index in its own list.
		if(!isByMyAccount) {
			holder.cardView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.select(position);
				}
			});
        }

		return view;
	}

	/**
	 * Expects a non-null, non-empty string; the first character is upper-cased and the rest
	 * lower-cased, e.g. "nEW delhi" becomes "New delhi".
	 */
	private String camelCase(String area) {
		return area.substring(0, 1).toUpperCase() + area.substring(1).toLowerCase();
	}

	/**
	 * Holds a row's child views; the fields are package-private so the binder in the same package
	 * can assign them.
	 */
	static class ViewHolder {
		@Bind(R.id.card_view)
		CardView cardView;

		@Bind(R.id.radio_btn)
		RadioButton radioBtn;

		@Bind(R.id.tv_name)
		TextView tvName;

		@Bind(R.id.tv_address)
		TextView tvAddress;

		@Bind(R.id.tv_mobile)
		TextView tvMobile;

		@Bind(R.id.layout_delete)
		LinearLayout layoutDelete;

		@Bind(R.id.layout_edit)
		LinearLayout layoutEdit;

		@Bind(R.id.divider)
		View divider;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
