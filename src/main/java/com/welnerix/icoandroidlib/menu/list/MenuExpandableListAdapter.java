/*
 * Presents a CustomMenu as a two-level expandable list, where each top-level entry of
 * menu.getChildren() is a group. A SubMenuItem group's children become its rows, and a
 * SingleMenuItem group has none. getGroupView and getChildView inflate a new view on each call and
 * use an empty layout for invisible items. They pass single items through
 * prepareSingleMenuItemView, which sets the title and check widget and attaches a click handler.
 * Clicks reach the caller through the listener given to setOnSingleMenuItemClickListener.
 */
package com.welnerix.icoandroidlib.menu.list;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welnerix.icoandroidlib.R;
import com.welnerix.icoandroidlib.menu.CustomMenu;
import com.welnerix.icoandroidlib.menu.CustomMenuItem;
import com.welnerix.icoandroidlib.menu.SingleMenuItem;
import com.welnerix.icoandroidlib.menu.SubMenuItem;

public class MenuExpandableListAdapter extends BaseExpandableListAdapter {

	protected static final String LOG_TAG = "IcoAndroidLib";

	public interface OnSingleMenuItemClickListener {
		void OnSingleMenuItemClick(SingleMenuItem item, int groupPosition, int childPosition);
	}
	
	private CustomMenu menu;
	private LayoutInflater inflater;
	private OnSingleMenuItemClickListener onSingleMenuItemClickListener = null;

	public MenuExpandableListAdapter(Activity activity, CustomMenu menu) {
		this.inflater = activity.getLayoutInflater();
		this.menu = menu;
	}

	@Override
	public SingleMenuItem getChild(int groupPosition, int childPosition) {
		// The cast assumes the group is a SubMenuItem; the list asks for children only when
		// getChildrenCount is above zero, and that count is zero for every SingleMenuItem group.
		SubMenuItem submenu = (SubMenuItem) menu.getChildren().get(groupPosition);
		return submenu.getChildren().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every row and group reports id 0, consistent with hasStableIds returning false.
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		CustomMenuItem menuitem = menu.getChildren().get(groupPosition);
		int result = 0;
		
		if (menuitem instanceof SingleMenuItem)
			result = 0;
		else {
			// Anything that is not a SingleMenuItem is cast to SubMenuItem here, so the menu's top
			// level must hold only these two kinds.
			SubMenuItem submenu = (SubMenuItem) menuitem;
			result = submenu.getChildren().size();
		}
		
		return result;
	}

	@Override
	public CustomMenuItem getGroup(int groupPosition) {
		return menu.getChildren().get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return menu.getChildren().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {

		// group stuff
		View result = null;
		
		final CustomMenuItem item = getGroup(groupPosition);
		
		if (item.isVisible()) {
			
			if (item instanceof SubMenuItem) {
				result = inflater.inflate(R.layout.ial__sub_menu_item, null);
				
				TextView title = (TextView) result.findViewById(R.id.txt_sub_menu_item_title);
				title.setText(item.getTitle());
			
			} else if (item instanceof SingleMenuItem) {
				
				result = inflater.inflate(R.layout.ial__single_menu_item_l1, null);
				// Top-level single items pass -1 as childPosition, and the click listener receives
				// it unchanged, which tells them apart from submenu rows.
				result = prepareSingleMenuItemView(groupPosition,-1,result, (SingleMenuItem) item); 
			} 
		} else
			result = inflater.inflate(R.layout.ial__null_layout, null);
		
		
		return result;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		// children stuff
		final SingleMenuItem item = getChild(groupPosition, childPosition);
		
		View result = null;
		
		if (item.isVisible()) {
			
			result = inflater.inflate(R.layout.ial__single_menu_item_l2, null);
			
			result = prepareSingleMenuItemView(groupPosition,childPosition,result,item);
		} else
			result = inflater.inflate(R.layout.ial__null_layout, null);
		
		return result;
	}

	private View prepareSingleMenuItemView(
			final int groupPosition,
			final int childPosition, 
			View convertView, 
			final SingleMenuItem item) {
		
		// title
		TextView title = (TextView) convertView.findViewById(R.id.txt_single_menu_item_title);
		title.setText(item.getTitle());
		
		// checked
		CheckBox check = (CheckBox) convertView.findViewById(R.id.chk_single_menu_item_checked);
		// Both widgets start hidden and unchecked so that at most one of them is shown, according
		// to the item's behavior value; INVISIBLE keeps their space in the row.
		check.setVisibility(View.INVISIBLE);
		check.setChecked(false);
		
		RadioButton radio = (RadioButton) convertView.findViewById(R.id.rad_single_menu_item_checked);
		radio.setVisibility(View.INVISIBLE);
		radio.setChecked(false);
		
		if (item.getCheckableBehavior() == SingleMenuItem.CHECKABLE_BEHAVIOR_MULTI) {
			check.setVisibility(View.VISIBLE);
			check.setChecked(item.isChecked());
		}
		else if (item.getCheckableBehavior() == SingleMenuItem.CHECKABLE_BEHAVIOR_SINGLE) {
			radio.setVisibility(View.VISIBLE);
			radio.setChecked(item.isChecked());
		}
		
		// listener for item click
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Log.d(LOG_TAG,"MENU: CLICK ON " + item.getTitle());
				
				// The field is read at click time, so a listener set after the views were built
				// still receives clicks; with none set, the click is only logged.
				if (onSingleMenuItemClickListener != null) 
					onSingleMenuItemClickListener.OnSingleMenuItemClick(item, groupPosition, childPosition);
				
			}
		});
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	
	public void setOnSingleMenuItemClickListener(
			OnSingleMenuItemClickListener onSingleMenuItemClickListener) {
		this.onSingleMenuItemClickListener = onSingleMenuItemClickListener;
	}
	
}
