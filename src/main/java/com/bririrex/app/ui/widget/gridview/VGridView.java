package com.bririrex.app.ui.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * GridView whose items can be reordered: a long press picks an item up, moving over another cell
 * moves that cell's item into the dragged item's place, lifting the finger drops it.
 */
public class VGridView extends GridView {

	private DragGridBaseAdapter dragAdapter;
	/** The hidden cell that holds the dragged item; null when no drag runs. */
	private View dragView;
	private int dragPosition = INVALID_POSITION;

	public VGridView(Context context) {
		super(context);
	}

	public VGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** With draggable, a long press on an item starts sorting. */
	public void setAdapter(DragGridBaseAdapter adapter, boolean draggable) {
		super.setAdapter(adapter);
		dragAdapter = adapter;
		if (draggable) {
			setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					dragView = view;
					dragPosition = position;
					dragAdapter.hideView(view);
					getParent().requestDisallowInterceptTouchEvent(true);
					return true;
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION && position != dragPosition) {
				View target = getChildAt(position - getFirstVisiblePosition());
				dragAdapter.animateMove(target, dragView);
				dragView = target;
				dragPosition = position;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			dragAdapter.showView(dragView);
			dragView = null;
			dragPosition = INVALID_POSITION;
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		}
		return true;
	}
}
