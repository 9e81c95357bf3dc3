/*
 * Lays out every item of a BaseAdapter as a real child of a vertical LinearLayout, so the list
 * does not scroll or recycle rows on its own and can sit inside another scrolling view. setAdapter
 * registers a DataSetObserver whose onChanged calls reset, which throws away all children and
 * builds one fresh view per adapter position. After each rebuild, and whenever a listener is set,
 * the click and long-click handlers are reattached to every row. Checked state follows ListView's
 * single and multiple choice modes, kept in the row views themselves when they implement
 * Checkable.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velralio.android.myelong.R;

import java.util.ArrayList;

public class FlatternListView extends LinearLayout{
	protected BaseAdapter m_adapter;
	/**
	 * Never shown; it only stands in as the AdapterView argument given to item listeners, carrying
	 * this view's id as set in init.
	 */
	ListView m_fakeListView;
	/**
	 * Holds the row views in adapter order, so an index here equals the adapter position.
	 */
	private ArrayList<View> m_items;
	/**
	 * -1 means no row is checked; only maintained in single choice mode.
	 */
	private int m_checkedItemPosition = -1;
	private int m_choiceMode;
	AdapterView.OnItemClickListener m_onItemClickListener;
	AdapterView.OnItemLongClickListener m_onItemLongClickListener;
	AdapterView.OnItemSelectedListener m_onItemSelectedListener;
	public FlatternListView(Context context) {
		super(context);
		init();
	}
	
	public FlatternListView(Context context, AttributeSet attrs ) {
		super(context, attrs);
		init();
	}
	
	public void init() {
		
		m_items = new ArrayList<View>();
		setOrientation(LinearLayout.VERTICAL);
		m_dataObeserver = new ListDataSetObserver(this);
		m_fakeListView = new ListView(getContext());
		// Copies the id at construction time, so an id assigned later is not reflected in the
		// listener argument.
		m_fakeListView.setId(getId());
	}
	
	public BaseAdapter getAdapter() {
		return m_adapter;
	}
	
	public void setAdapter(BaseAdapter adapter) {
		if (m_adapter != null) {
			// Detaching from the previous adapter stops its data changes from rebuilding this
			// view.
			m_adapter.unregisterDataSetObserver(m_dataObeserver);		
		}
		m_adapter = adapter;
		m_adapter.registerDataSetObserver(m_dataObeserver);
		reset();
	}
	
	public void setSelection(int position) {
		
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		m_onItemClickListener = listener;
		checkChildrenListener();
	}
	
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		m_onItemLongClickListener = listener;
		checkChildrenListener();
	}
	
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		m_onItemSelectedListener = listener;
		checkChildrenListener();
	}
	
	private void checkChildrenListener() {
		int len = m_items.size();
		for (int i = 0; i<len; ++i) {
			// Each row's handlers capture its index, so they are rebound after every rebuild.
			checkChildListener(m_items.get(i), i);
		}
	}
	
	private void checkChildListener(final View child, final int position){
		if (m_onItemClickListener != null) {
			child.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// In single mode a click checks the tapped row and unchecks the previous one;
					// in multiple mode it toggles a Checkable row; other modes leave check state
					// untouched.
					if (m_choiceMode == ListView.CHOICE_MODE_SINGLE) {
						setItemChecked(position, true);
					} else if (m_choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
						if (v instanceof Checkable) {
							setItemChecked(position, !((Checkable)v).isChecked());
						}
					}
					// The id argument is always passed as 0, not the adapter's item id.
					m_onItemClickListener.onItemClick(m_fakeListView, child, position, 0);
				}
			});
		}
		
		if (m_onItemLongClickListener != null) {
			child.setLongClickable(true);
			child.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					m_onItemLongClickListener.onItemLongClick(m_fakeListView, child, position, 0);
					// Returning true consumes the long press so a normal click does not follow it.
					return true;
				}
			});
		}
	}

	public void reset() {
		if (m_adapter != null) {
			removeAllViews();
			m_items.clear();
			int len = m_adapter.getCount();
			for (int i = 0; i < len; ++i) {
				// Passing null as convertView makes the adapter create a new view for every
				// position on each rebuild.
				View v = m_adapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = v.getLayoutParams();
				if (lp != null) {
					// Width is forced to fill the container only when the row already has layout
					// params.
					lp.width = LayoutParams.MATCH_PARENT;
					v.setLayoutParams(lp);
				}
					
				m_items.add(v);
				addView(v);
				// Device-specific pause between adding items
				if(Build.MODEL.contains("Moto X Pro")){
				    SystemClock.sleep(100L);
				}
			}
		}
		// Runs even without an adapter so any set listeners are reapplied to the current rows.
		checkChildrenListener();
	}
	
	public void setChoiceMode(int choiceMode) {
		m_choiceMode = choiceMode;
	}
	
	public int getChoiceMode() {
		return m_choiceMode;
	}

	public int getCheckedItemPosition() {
		// Outside single mode this reports INVALID_POSITION regardless of any stored index.
		if (m_choiceMode == ListView.CHOICE_MODE_SINGLE) {
			return m_checkedItemPosition;
		} else {
			return ListView.INVALID_POSITION;
		}
	}
	
	public SparseBooleanArray getCheckedItemPositions() {
		SparseBooleanArray checkedPositions = null;
		// Returns null unless in multiple mode; otherwise every index gets an entry, false for
		// rows that are not Checkable.
		if (m_choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
			checkedPositions = new SparseBooleanArray();
			int len = m_items.size();
			for (int i = 0; i < len; ++i) {
				View item = m_items.get(i);
				boolean checked = false;
				if (item instanceof Checkable) {
					checked = ((Checkable)item).isChecked();
				}
				checkedPositions.append(i, checked);
			}
		}
		return checkedPositions;
		
	}
	
	public void setItemChecked(int position, boolean checked) {
		// position must lie within the current rows or ArrayList throws; rows that are not
		// Checkable are ignored.
		View item = m_items.get(position);
		if (item instanceof Checkable) {
			Checkable checker = (Checkable)item;
			if (m_choiceMode == ListView.CHOICE_MODE_SINGLE) {
				if (checked) {
					if (m_checkedItemPosition != position) {
						// The size check skips a stale index left from before a rebuild: if row 5
						// was checked and the adapter shrank to 3 rows, checking row 1 just
						// records 1.
						if (m_checkedItemPosition != -1 && m_items.size() > m_checkedItemPosition)
							((Checkable)m_items.get(m_checkedItemPosition)).setChecked(false);
						m_checkedItemPosition = position;
					}
					
					checker.setChecked(true);
				} else {
					checker.setChecked(false);
					if (m_checkedItemPosition == position) {
						m_checkedItemPosition = -1;
					}
				}
			} else if (m_choiceMode == ListView.CHOICE_MODE_MULTIPLE){
				if (checker.isChecked() != checked) {
					checker.setChecked(checked);
				}
			}
		}
	}
	
	public void setItemValidate(int position, boolean validate) {
        View item = m_items.get(position);
        // Only rows that are CheckableContainer instances are affected; their holder_checkbox
        // child is enabled or disabled.
        if (item instanceof CheckableContainer) {
             View checker = item.findViewById(R.id.holder_checkbox);
             checker.setEnabled(validate);
        }
    }
	
	ListDataSetObserver m_dataObeserver;
	
	private class ListDataSetObserver extends DataSetObserver {
		private FlatternListView m_list;
		public ListDataSetObserver(FlatternListView list) {
			m_list = list;
		}
		@Override
		public void onChanged() {
			// Every data change rebuilds all rows from scratch.
			m_list.reset();
		}
	}
}
